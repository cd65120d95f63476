package com.obdalix;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps one SharedPreferences file with a setter and getter per field. Each setter writes one key,
 * and each getter falls back to "" for strings, false for the login flag or 0 for ints when the
 * key is absent. Keys are case-sensitive and sometimes differ from the method names: setSchName
 * writes "sch" and setClass_id writes "class_id".
 */
public class Shared_preference {


    //Creating Shared Preference
    SharedPreferences sharedPref;
    Context context;
    public Shared_preference(Context context)
    {

        // All values below live in one private preferences file named "login". Every instance,
        // whatever Context it was built from, reads and writes that same file, so a value set
        // through one instance is visible through another.
        sharedPref = context.getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    //Storing Username
    public void setUserName(String UserName)
    {
        SharedPreferences.Editor editor = sharedPref.edit();
        // Passing null removes the key, so getUserName then returns the empty default.
        editor.putString("usrname",UserName);
        // apply() updates the in-memory values at once, so a getter called right after sees the
        // new name. The disk write happens later in the background and returns no success result.
        editor.apply();
    }


    //Getting Username
    public String getUserName()
    {

        // Returns "" both when no name was stored and after ClearePreference, so callers cannot
        // tell an empty name from a missing one.
        String UserName = sharedPref.getString("usrname","");
        return UserName;
    }


    //Storing User Password
    public void setUserPassward(String pwd)
    {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("pwd",pwd);
        editor.apply();

    }

    //Getting User Password
    public String getUserPassward()
    {
       String pwd = sharedPref.getString("pwd", "");

        return pwd;
    }


    //Storing School Id
    public void setSchId(String SchId)
    {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("SchId",SchId);
        editor.apply();
    }


    //Getting School ID
    public String getSchId()
    {
        String SchId = sharedPref.getString("SchId", "");
        return SchId;
    }


    //Storing Login Status
    public void setLoginStatus(Boolean Login)
    {
        SharedPreferences.Editor editor = sharedPref.edit();
        // The key "login" matches the file name but is only one boolean entry inside it. A null
        // Login throws NullPointerException here, because putBoolean takes a primitive boolean.
        editor.putBoolean("login",Login);
        editor.apply();
    }

    //Getting Login Status
    public Boolean getLoginStatus()
    {
        Boolean Login = sharedPref.getBoolean("login", false);
        return Login;
    }

    //Storing FirstName
    public void setFirstName(String fName)
    {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("fName",fName);
        editor.apply();
    }

    //Getting First Name
    public String getFirstName()
    {
        String fName = sharedPref.getString("fName", "");
        return fName;
    }

    //Storing Last Name
    public void setLastName(String lName)
    {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("lName",lName);
        editor.apply();
    }

    //Getting LastName
    public String getLastName()
    {
        String lName = sharedPref.getString("lName", "");
        return lName;
    }



    //Storing Mobile No
    public void setMobileNum(String Mobile_No)
    {

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("mobilenum",Mobile_No);
        editor.apply();
    }


    //Getting Mobile No
    public String getMobileNum()
    {
        String Mobile_No = sharedPref.getString("mobilenum", "");
        return Mobile_No;
    }



    //Storing School Name
    public void setSchName(String schname)
    {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("sch",schname);
        editor.apply();
    }


    //Getting School Name
    public String getSchName()
    {
        String scnamehool = sharedPref.getString("sch", "");
        return scnamehool;
    }


    //Storing Category
    public void setCategory(String category)
    {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("category",category);
        editor.apply();
    }


    public String getCategory()
    {

        String category = sharedPref.getString("category", "");
        return category;
    }


    //Storing Class Name
    public void setClassName(String ClassName)
    {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("ClassName",ClassName);
        editor.apply();
    }


    //Getting Class Name
    public String getClassName()
    {

        String ClassName = sharedPref.getString("ClassName", "");
        return ClassName;
    }


//Storing WeekstartDay
    public void setWeekStartDay(String WeekStartDay)
    {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("WeekStartDay",WeekStartDay);
        editor.apply();
    }


    //Getting WeekStrtDay
    public String getWeekStartDay()
    {
        String WeekStartDay = sharedPref.getString("WeekStartDay", "");
        return WeekStartDay;
    }


    //Storing Week1End
    public void setWeekEnd1(String WeekEnd1)
    {

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("WeekEnd1",WeekEnd1);
        editor.apply();
    }


    //Getting Week1End
    public String getWeekEnd1()
    {
        String WeekEnd1 = sharedPref.getString("WeekEnd1", "");
        return WeekEnd1;
    }


    //Storing Weekend2
    public void setWeekEnd2(String WeekEnd2)
    {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("WeekEnd2",WeekEnd2);
        editor.apply();

    }


    //Getting WeekEnd2
    public String getWeekEnd2()
    {
        String WeekEnd2 = sharedPref.getString("WeekEnd2", "");
        return WeekEnd2;
    }


    //Storing Weekend3
    public void setWeekEnd3(String WeekEnd3)
    {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("WeekEnd3",WeekEnd3);
        editor.apply();
    }


    //Getting WeekEnd3
    public String getWeekEnd3()
    {
        String WeekEnd3 = sharedPref.getString("WeekEnd3", "");
        return WeekEnd3;
    }


    //Storing Total child
    public void setTotalChild(String TotalChild)
    {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("TotalChild",TotalChild);
        editor.apply();
    }


    //Get Total child
    public String getTotalChild()
    {
        String TotalChild = sharedPref.getString("TotalChild", "");
        return TotalChild;
    }


    //Storing Student Roll_NUM
    public void setStudentRollno(String StudentRollno)
    {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("StudentRollno",StudentRollno);
        editor.apply();
    }


    //Getting Student Roll_NUm
    public String getStudentRollno()
    {
        String StudentRollno = sharedPref.getString("StudentRollno", "");
        return StudentRollno;
    }


    //Storing feebill Status
    public void setFeebillstatus(String feebillstatus)
    {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("feebillstatus",feebillstatus);
        editor.apply();
    }

    public String getFeebillstatus()
    {
        String feebillstatus = sharedPref.getString("feebillstatus", "");
        return feebillstatus;
    }


    //Storing Alertstatus
    public void setAlertstatus(String alertstatus)
    {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("alertstatus",alertstatus);
        editor.apply();
    }

    public String getAlertstatus()
    {
        String alertstatus = sharedPref.getString("alertstatus", "");
        return alertstatus;
    }

    //setting  setMsgToSchstatus
    public void setMsgToSchstatus(String msgToSchstatus)
    {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("MsgToSchstatus",msgToSchstatus);
        editor.apply();
    }

    //getting MsgToSchstatus
    public String getMsgToSchstatus()
    {
        String MsgToSchstatus = sharedPref.getString("MsgToSchstatus", "");
        return MsgToSchstatus;
    }


    //setting StudentCode
    public void setStudentCode(String StudentCode)
    {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("StudentCode",StudentCode);
        editor.apply();
    }

    //getting StudentCode
    public String getStudentCode()
    {
        String StudentCode = sharedPref.getString("StudentCode", "");
        return StudentCode;
    }


    //setting student_id
    public void setStudentid(String Studentid)
    {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("Studentid",Studentid);
        editor.apply();
    }


    //getting student_id
    public String getStudentid()
    {
        String Studentid= sharedPref.getString("Studentid", "");
        return Studentid;
    }


    //setting Classteacher Status
    public void setClassteacherStatus(String classteacherStatus)
    {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("classteacherStatus",classteacherStatus);
        editor.apply();
    }

    //getting classteacherStatus
    public String getClassteacherStatus()
    {
        String classteacherStatus = sharedPref.getString("classteacherStatus", "");
        return classteacherStatus;
    }


    //setting Admin id
    public void setAdminid(String Adminid)
    {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("Adminid",Adminid);
        editor.apply();
    }

    //getting AdminId
    public String getAdminid()
    {
        String Adminid= sharedPref.getString("Adminid", "");
        return Adminid;
    }


    //setting classid
    public void setClass_id(String Class_id)
    {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("class_id",Class_id);
        editor.apply();
    }

    //getting class_id
    public String getClass_id()
    {
        String Class_id = sharedPref.getString("class_id", "");
        return Class_id;
    }


    public void setCounter(int counter){
        SharedPreferences.Editor editor = sharedPref.edit();
        // Stored with putInt. Reading "counter" through another typed getter, or storing it under
        // another type, raises ClassCastException on the next read of the wrong type.
        editor.putInt("counter",counter);
        editor.apply();
    }

    //getting counter
    public int getCounter()
    {
        // Defaults to 0 when never set or after clearing.
        int counter = sharedPref.getInt("counter", 0);
        return counter;
    }


    //setting ver1
    public void setVer1(int ver1)
    {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("ver1",ver1);
        editor.apply();
    }

    //getting ver1
    public int getVer1()
    {
        int ver1 = sharedPref.getInt("ver1", 0);
        return ver1;
    }


    //Clearing All Shared Preference
    public void ClearePreference()
    {
        // Wipes every key in the "login" file in one step, including login status, counter and
        // ver1. Afterwards the string getters return "", getLoginStatus returns false and the int
        // getters return 0.
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.clear();
        editor.apply();
    }
}
