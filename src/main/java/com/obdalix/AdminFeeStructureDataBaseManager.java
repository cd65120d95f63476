/*
 * Stores fee-structure messages in a local SQLite table with sms, date, time and code text
 * columns, and reads, updates or deletes them. The constructor opens a writable database through
 * the nested helper, and every other method uses that one handle until closeDB. Inserts take the
 * code from the caller. The filtered read and delete match code against rollno, which is copied
 * from a new AdminFeeStructure when this manager is built.
 */
package com.obdalix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class AdminFeeStructureDataBaseManager {
    MyOpenHelper helper;
    Context mContext;
    SQLiteDatabase sqLiteDatabase;
    AdminFeeStructure sfs = new AdminFeeStructure();
    /**
     * Read once, when this manager is constructed, so a later change to the source value is not
     * seen here. deletefeest and selectfeest bind it through String.valueOf, which turns a null
     * into the text "null".
     */
    String rollno = sfs.classname;

    class MyOpenHelper extends SQLiteOpenHelper {

        public MyOpenHelper(Context context) {
            // The database file name and schema version 1; onCreate builds the table only when
            // this file does not exist yet.
            super(context, "appAdminFeeStructure_db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            sqLiteDatabase
                    .execSQL("Create table AdminFeeStrutable (sms text, date text, time text, code text)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        }
    }

    public AdminFeeStructureDataBaseManager(Context context) {
        mContext = context;
        helper = new MyOpenHelper(mContext);
        // Opening here creates the file and runs onCreate on first use, so the table exists before
        // any other method runs.
        sqLiteDatabase = helper.getWritableDatabase();
        System.out.println("rollno1111111111111111111111111111111111111"
                + rollno);
    }

    /**
     * Returns the new row id, or -1 if SQLite rejects the insert.
     */
    public long insertfeest(String sms, String date, String time, String code) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("sms", sms);
        contentValues.put("date", date);
        contentValues.put("time", time);
        contentValues.put("code", code);
        System.out.println("sms=" + sms + "date=" + date + "code=" + code
                + "time=" + time);
        return sqLiteDatabase.insert("AdminFeeStrutable", null,
                contentValues);
    }

    public int deleteallfeest() {
        int deleteValue = sqLiteDatabase.delete("AdminFeeStrutable", null, null);
        System.out.println("record deleted >>>>>> " + deleteValue);
        return deleteValue;
    }

    public int deletefeest() {
        System.out.println("rollno0000=" + rollno);
        // Removes only rows whose code equals rollno and returns how many went, 0 when none match.
        return sqLiteDatabase.delete("AdminFeeStrutable",
                "code= ?", new String[]{String.valueOf(rollno)});

    }

    public void updatefeest(long id, String sms, String date, String time,
                            String code) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("sms", sms);
        contentValues.put("date", date);
        contentValues.put("time", time);
        contentValues.put("code", code);

        // rowid is SQLite's implicit row key, the same value insertfeest returns, so id should
        // come from that call.
        String selection = "rowid = ?";

        String[] selectionArgs = {String.valueOf(id)};

        int upValue = sqLiteDatabase.update("AdminFeeStrutable", contentValues,
                selection, selectionArgs);

    }

    public ArrayList<HashMap<String, String>> selectfeest() {

        new ShowSMS();
        ArrayList<HashMap<String, String>> smsarrylst = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> smsarry = new HashMap<String, String>();
        System.out.println("rollnoooooooooooo = " + rollno);

        String selectQuery = "SELECT * FROM AdminFeeStrutable Where code= ?";
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(rollno)});

        cursor.moveToFirst();
        // looping through all rows and adding to list
        for (int i = 0; i < cursor.getCount(); i++) {

            // Columns are renamed for the caller: sms goes under train, date under from and time
            // under the; code is not copied.
            smsarry.put("train", cursor.getString(cursor
                    .getColumnIndex("sms")));
            smsarry.put("from", cursor.getString(cursor
                    .getColumnIndex("date")));

            smsarry.put("the", cursor.getString(cursor
                    .getColumnIndex("time")));
            smsarrylst.add(smsarry);

            // A fresh map after each add keeps list entries distinct; reusing one map would make
            // every entry show the last row.
            smsarry = new HashMap<String, String>();
            String sms = cursor.getString(cursor.getColumnIndex("sms"));
            String date = cursor.getString(cursor.getColumnIndex("date"));
            String time = cursor.getString(cursor.getColumnIndex("time"));
            System.out.println("sms : " + sms + "  date : " + date
                    + "  time : " + time);

            cursor.moveToNext();
        }
        cursor.close();
        return smsarrylst;
    }

    /**
     * The guard makes repeat calls harmless; the handle is only opened in the constructor, so a
     * new manager is needed afterwards.
     */
    public void closeDB() {
        if (sqLiteDatabase != null && sqLiteDatabase.isOpen())
            sqLiteDatabase.close();
    }
}
