/*
 * Keeps a signed-in user's account, school, class, student and status values in one private
 * preferences file named "login", so any screen can read back what another screen stored. Each
 * setter opens its own editor, writes one key and calls apply, which updates the in-memory copy at
 * once and writes the file in the background. Each getter reads one key and falls back to a
 * default when the key is absent. ClearePreference wipes the whole file, which returns every
 * getter to its default.
 */
package com.obdalix;

import android.content.Context;
import android.content.SharedPreferences;

public class Shared_preference {


    //Creating Shared Preference
    SharedPreferences sharedPref;
    Context context;
    public Shared_preference(Context context)
    {

        // MODE_PRIVATE keeps the file readable only by this app's user ID.
        sharedPref = context.getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    //Storing Username
    public void setUserName(String UserName)
    {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("usrname",UserName);
        // apply returns without waiting for the disk write, so a getter called right after sees
        // the new name, but the write can be lost if the process dies before it finishes.
        editor.apply();
    }


    //Getting Username
    public String getUserName()
    {

        // An empty string comes back both when no name was stored and after ClearePreference, so
        // callers cannot tell "never set" from "set to empty"; putString with null removes the
        // key, so setUserName(null) also leads back to "".
        return sharedPref.getString("usrname","");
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
       return sharedPref.getString("pwd", "");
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
        return sharedPref.getString("SchId", "");
    }


    //Storing Login Status
    public void setLoginStatus(Boolean Login)
    {
        SharedPreferences.Editor editor = sharedPref.edit();
        // Login is a boxed Boolean that putBoolean unboxes, so passing null throws
        // NullPointerException and stores nothing.
        editor.putBoolean("login",Login);
        editor.apply();
    }

    //Getting Login Status
    public Boolean getLoginStatus()
    {
        // Returns false until setLoginStatus(true) is called, and again after ClearePreference;
        // the result is boxed from a primitive, so it is never null. The key "login" is a key
        // inside the file and is separate from the file name "login".
        return sharedPref.getBoolean("login", false);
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
        return sharedPref.getString("fName", "");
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
        return sharedPref.getString("lName", "");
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
        return sharedPref.getString("mobilenum", "");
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
        return sharedPref.getString("sch", "");
    }


    //Storing Category
    public void setCategory(String category)
    {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("category",category);
        editor.apply();
    }


    /**
     * Returns "" when no category is stored; the text is not parsed or checked, so its meaning is
     * left to callers.
     */
    public String getCategory()
    {

        return sharedPref.getString("category", "");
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

        return sharedPref.getString("ClassName", "");
    }


//Storing WeekstartDay
    public void setWeekStartDay(String WeekStartDay)
    {
        SharedPreferences.Editor editor = sharedPref.edit();
        // The week start and the three week-end values are plain strings under separate keys;
        // nothing here checks that they name days or agree with each other.
        editor.putString("WeekStartDay",WeekStartDay);
        editor.apply();
    }


    //Getting WeekStrtDay
    public String getWeekStartDay()
    {
        return sharedPref.getString("WeekStartDay", "");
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
        return sharedPref.getString("WeekEnd1", "");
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
        return sharedPref.getString("WeekEnd2", "");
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
        return sharedPref.getString("WeekEnd3", "");
    }


    //Storing Total child
    public void setTotalChild(String TotalChild)
    {
        // The child total is kept as a string, not an int, so a caller needing arithmetic must
        // parse it and handle the "" default.
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("TotalChild",TotalChild);
        editor.apply();
    }


    //Get Total child
    public String getTotalChild()
    {
        return sharedPref.getString("TotalChild", "");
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
        return sharedPref.getString("StudentRollno", "");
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
        return sharedPref.getString("feebillstatus", "");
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
        return sharedPref.getString("alertstatus", "");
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
        return sharedPref.getString("MsgToSchstatus", "");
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
        return sharedPref.getString("StudentCode", "");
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
        return sharedPref.getString("Studentid", "");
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
        return sharedPref.getString("classteacherStatus", "");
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
        return sharedPref.getString("Adminid", "");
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
        return sharedPref.getString("class_id", "");
    }


    /**
     * Unlike most values here, counter is stored with putInt; reading this key with getString
     * would throw ClassCastException, so the key must stay int-typed.
     */
    public void setCounter(int counter){
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("counter",counter);
        editor.apply();
    }

    //getting counter
    public int getCounter()
    {
        // Defaults to 0 when unset, so after install or ClearePreference this returns 0, and
        // setCounter(getCounter() + 1) then stores 1.
        return sharedPref.getInt("counter", 0);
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
        // Same default of 0 as getCounter, so an unset ver1 cannot be told apart from a stored 0.
        return sharedPref.getInt("ver1", 0);
    }


    //Clearing All Shared Preference
    public void ClearePreference()
    {
        SharedPreferences.Editor editor = sharedPref.edit();
        // clear removes every key in the "login" file, not only the login flag, so afterwards the
        // string getters return "", getLoginStatus returns false and both int getters return 0.
        editor.clear();
        editor.apply();
    }
}
