/*
 * Keeps a local SQLite copy of lesson-plan lookup data in five tables (session, class, subject,
 * chapter and lesson plan), each row tagged with a MemberId. The constructor opens a writable
 * database through the inner helper, which creates the tables on first use. Insert methods add one
 * row each, delete methods empty a whole table, and each Select method returns one column of one
 * member's rows as an array in cursor order. Callers that pair a name array with its id array by
 * index rely on both queries returning rows in the same order, since neither uses ORDER BY.
 */
package com.obdalix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyLessonPlanDataBase {

    Context mContext;

    SQLiteDatabase sqLiteDatabase;

    ShowNoticeCircular snc=new ShowNoticeCircular();
    /**
     * Field initializers run before the constructor body, so rollno already holds the value
     * printed in the constructor.
     */
    String rollno=snc.StudentRollno;

    public MyLessonPlanDataBase(Context context)
    {

        MyOpenHelper myOpenHelper=new MyOpenHelper(context);
        this.mContext=context;
        // The first call creates the database file and runs MyOpenHelper.onCreate; the connection
        // is kept in the field for every later insert, delete and select.
        sqLiteDatabase=myOpenHelper.getWritableDatabase();

        System.out.println("rollno1111111111111111111111111111111111111"+rollno);

    }

    /**
     * insert returns the new row id, or -1 if the row could not be inserted; the tables have no
     * unique constraints, so inserting the same values twice stores two rows.
     */
    public long insertSESSION (String sesion_id, String session,String MemberId)
    {

        ContentValues content = new ContentValues();

        content.put("sesion_id", sesion_id);
        content.put("session", session);
        content.put("MemberId", MemberId);

        return sqLiteDatabase.insert("my_SESSION", null, content);
    }

    /**
     * Class ids and names go into the same row, which is why SelectCLASS and SelectCLASSID can be
     * read as parallel arrays.
     */
    public long insertCLASS (String class_id, String class_name,String MemberId)
    {

        ContentValues content = new ContentValues();

        content.put("class_id", class_id);
        content.put("class_name", class_name);

        content.put("MemberId", MemberId);


        return sqLiteDatabase.insert("my_CLASS", null, content);
    }

    public long insertSUBJECT (String subject_id, String subject_name,String MemberId)
    {

        ContentValues content = new ContentValues();

        content.put("subject_id", subject_id);
        content.put("subject_name", subject_name);

        content.put("MemberId", MemberId);


        return sqLiteDatabase.insert("my_SUBJECT", null, content);
    }

    public long insertCHAPTER (String chapter_id, String chapter_name,String MemberId)
    {

        ContentValues content = new ContentValues();

        content.put("chapter_id", chapter_id);
        content.put("chapter_name", chapter_name);

        content.put("MemberId", MemberId);

        return sqLiteDatabase.insert("my_CHAPTER", null, content);
    }

    /**
     * Every value is stored as text, date included, so ordering or comparing dates would follow
     * string rules.
     */
    public long insertLessonPlan (String chapter_topic, String uploadedby,String date,String file_url,String MemberId)
    {

        ContentValues content = new ContentValues();

        content.put("chapter_topic", chapter_topic);
        content.put("uploadedby", uploadedby);

        content.put("date", date);

        content.put("file_url", file_url);

        content.put("MemberId", MemberId);

        return sqLiteDatabase.insert("my_LESSONPLAN", null, content);
    }

    /**
     * A null where clause deletes every row for every MemberId and returns how many rows were
     * removed.
     */
    public int deleteSESSION()
    {
        return sqLiteDatabase.delete("my_SESSION",null,null);
    }
    public int deleteCLASS()
    {
        return sqLiteDatabase.delete("my_CLASS",null,null);
    }

    public int deleteSUBJECT()
    {
        return sqLiteDatabase.delete("my_SUBJECT",null,null);
    }
    public int deleteCHAPTER()
    {
        return sqLiteDatabase.delete("my_CHAPTER",null,null);
    }
    public int deleteLESSIONPLAN()
    {
        return sqLiteDatabase.delete("my_LESSONPLAN",null,null);
    }


    public String [] SelectSESSION(String memberid)
    {
        String query="SELECT session FROM my_SESSION Where MemberId= ?";


        // String.valueOf on a null memberid yields the text "null", so it matches only rows whose
        // MemberId is that text.
        Cursor cr = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(memberid)});

        // On an empty result moveToFirst returns false, the array has length 0 and the loop does
        // not run.
        cr.moveToFirst();

        String arr[]=new String[cr.getCount()];

        for(int i=0;i<cr.getCount();i++)
        {

            // getColumnIndex finds the single selected column, so this reads column 0 of the
            // current row.
            arr[i]=cr.getString(cr.getColumnIndex("session"));

            cr.moveToNext();

        }
        cr.close();
        return arr;
    }

    public String [] SelectCLASS(String memberid)
    {
        String query="SELECT class_name FROM my_CLASS Where MemberId= ?";


        Cursor cr = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(memberid)});

        cr.moveToFirst();

        String arr[]=new String[cr.getCount()];

        for(int i=0;i<cr.getCount();i++)
        {

            arr[i]=cr.getString(cr.getColumnIndex("class_name"));

            cr.moveToNext();

        }
        cr.close();
        return arr;
    }

    public String [] SelectCLASSID(String memberid)
    {
        // Same query shape as SelectCLASS on the same table; with three matching rows both methods
        // return arrays of length 3.
        String query="SELECT class_id FROM my_CLASS Where MemberId= ?";


        Cursor cr = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(memberid)});

        cr.moveToFirst();

        String arr[]=new String[cr.getCount()];

        for(int i=0;i<cr.getCount();i++)
        {

            arr[i]=cr.getString(cr.getColumnIndex("class_id"));

            cr.moveToNext();

        }
        cr.close();
        return arr;
    }

    public String [] SelectSUBJECT(String memberid)
    {
        // Subject names and SelectSUBJECTID's ids come from separate queries over my_SUBJECT and
        // are read as parallel arrays.
        String query="SELECT subject_name FROM my_SUBJECT Where MemberId= ?";


        Cursor cr = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(memberid)});

        cr.moveToFirst();

        String arr[]=new String[cr.getCount()];

        for(int i=0;i<cr.getCount();i++)
        {

            arr[i]=cr.getString(cr.getColumnIndex("subject_name"));

            cr.moveToNext();

        }
        cr.close();
        return arr;
    }

    public String [] SelectSUBJECTID(String memberid)
    {
        String query="SELECT subject_id FROM my_SUBJECT Where MemberId= ?";


        Cursor cr = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(memberid)});

        cr.moveToFirst();

        String arr[]=new String[cr.getCount()];

        for(int i=0;i<cr.getCount();i++)
        {

            arr[i]=cr.getString(cr.getColumnIndex("subject_id"));

            cr.moveToNext();

        }
        cr.close();
        return arr;
    }

    public String [] SelectCHAPTER(String memberid)
    {
        // Chapter names pair with SelectCHAPTERID's ids by index in the same way.
        String query="SELECT chapter_name FROM my_CHAPTER Where MemberId= ?";


        Cursor cr = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(memberid)});

        cr.moveToFirst();

        String arr[]=new String[cr.getCount()];

        for(int i=0;i<cr.getCount();i++)
        {

            arr[i]=cr.getString(cr.getColumnIndex("chapter_name"));

            cr.moveToNext();

        }
        cr.close();
        return arr;
    }

    public String [] SelectCHAPTERID(String memberid)
    {
        String query="SELECT chapter_id FROM my_CHAPTER Where MemberId= ?";


        Cursor cr = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(memberid)});

        cr.moveToFirst();

        String arr[]=new String[cr.getCount()];

        for(int i=0;i<cr.getCount();i++)
        {

            arr[i]=cr.getString(cr.getColumnIndex("chapter_id"));

            cr.moveToNext();

        }
        cr.close();
        return arr;
    }

    public String [] SelectDATE(String memberid)
    {


        // The four lesson-plan selects (date, uploadedby, chapter_topic, file_url) each query
        // my_LESSONPLAN separately and together describe one row per index.
        String query="SELECT date FROM my_LESSONPLAN Where MemberId= ?";


        Cursor cr = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(memberid)});

        cr.moveToFirst();

        String arr[]=new String[cr.getCount()];

        for(int i=0;i<cr.getCount();i++)
        {

            arr[i]=cr.getString(cr.getColumnIndex("date"));

            cr.moveToNext();

        }
        cr.close();
        return arr;
    }

    public String [] SelectUPLOADEDBY(String memberid)
    {
        String query="SELECT uploadedby FROM my_LESSONPLAN Where MemberId= ?";


        Cursor cr = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(memberid)});

        cr.moveToFirst();

        String arr[]=new String[cr.getCount()];

        for(int i=0;i<cr.getCount();i++)
        {

            arr[i]=cr.getString(cr.getColumnIndex("uploadedby"));

            cr.moveToNext();

        }
        cr.close();
        return arr;
    }

    public String [] SelectTOPIC(String memberid)
    {
        String query="SELECT chapter_topic FROM my_LESSONPLAN Where MemberId= ?";


        Cursor cr = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(memberid)});

        cr.moveToFirst();

        String arr[]=new String[cr.getCount()];

        for(int i=0;i<cr.getCount();i++)
        {

            arr[i]=cr.getString(cr.getColumnIndex("chapter_topic"));

            cr.moveToNext();

        }
        cr.close();
        return arr;
    }


    public String [] SelectFileurl(String memberid)
    {
        String query="SELECT file_url FROM my_LESSONPLAN Where MemberId= ?";


        Cursor cr = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(memberid)});

        cr.moveToFirst();

        String arr[]=new String[cr.getCount()];

        for(int i=0;i<cr.getCount();i++)
        {

            arr[i]=cr.getString(cr.getColumnIndex("file_url"));

            cr.moveToNext();

        }
        cr.close();
        return arr;
    }

    class MyOpenHelper extends SQLiteOpenHelper
    {

        public MyOpenHelper(Context context)
        {
            // Version 1 of the file named here; onCreate runs only when the file does not exist,
            // and onUpgrade does nothing, so schema changes reach only fresh installs.
            super(context, "appsaveLESSON_db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {

            // All columns are untyped text with no keys, so ids are stored as strings and
            // duplicate rows are allowed.
            db.execSQL("Create table my_SESSION(sesion_id text," +
                    "session text,MemberId text);");

            db.execSQL("Create table my_CLASS(class_id text," +
                    "class_name text,MemberId text);");

            db.execSQL("Create table my_SUBJECT(subject_id text," +
                    "subject_name text,MemberId text);");

            db.execSQL("Create table my_CHAPTER(chapter_id text," +
                    "chapter_name text,MemberId text);");

            db.execSQL("Create table my_LESSONPLAN(chapter_topic text," +
                    "uploadedby text,date text, file_url text, MemberId text);");

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {

        }
    }
}
