/*
 * Keeps admin transport details (message, date, pick and drop times, code, bus number and a
 * last-update stamp) in a local SQLite table and serves them back by route. The constructor opens
 * one writable database that all methods share until closeDB. Reads and the filtered delete match
 * the code column against rollno, copied from a new AdminBusDetail's RouteID when the manager is
 * built, so an existing manager cannot switch routes. SelectTIME and SelectBusNo return single
 * values, while selectTranspdetail returns one map per matching row.
 */
package com.obdalix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class AdminTransportDetailManager {
    MyOpenHelper helper;
    Context mContext;
    SQLiteDatabase sqLiteDatabase;
    AdminBusDetail sd = new AdminBusDetail();
    /**
     * Captured once at construction and bound with String.valueOf, which turns a null into the
     * text "null".
     */
    String rollno =sd.RouteID;


    class MyOpenHelper extends SQLiteOpenHelper {

        public MyOpenHelper(Context context) {
            // File name and schema version 1; the seven-column table is created only when this
            // file is first opened.
            super(context, "appsaveAdminTranpdetails_db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            sqLiteDatabase
                    .execSQL("Create table AdminTpdetail (sms text, date text, picktime text, droptime text, code text, busno text,lastupdate text)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        }
    }

    public AdminTransportDetailManager(Context context) {
        mContext = context;
        helper = new MyOpenHelper(mContext);
        sqLiteDatabase = helper.getWritableDatabase();
        System.out.println("rollno1111111111111111111111111111111111111="
                + rollno);
    }

    /**
     * Every column comes from the arguments, so the code given here decides which route's queries
     * will find the row. Returns the row id, or -1 on failure.
     */
    public long insertTranspdetail(String sms, String date,
                                   String picktime, String droptime, String code, String busno, String lastupdate) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("sms", sms);
        contentValues.put("date", date);
        contentValues.put("picktime", picktime);
        contentValues.put("droptime", droptime);
        contentValues.put("code", code);
        contentValues.put("busno", busno);
        contentValues.put("lastupdate", lastupdate);
        System.out.println("sms=" + sms + "date=" + date + "code=" + code
                + "droptime=" + droptime + "picktime=" + picktime + "lastupdate=" + lastupdate + "busno=" + busno);
        return sqLiteDatabase.insert("AdminTpdetail", null,
                contentValues);
    }

    public int deleteallTranspdetail() {
        int deleteValue = sqLiteDatabase.delete("AdminTpdetail", null, null);
        System.out.println("record deleted >>>>>> " + deleteValue);
        return deleteValue;
    }

    public int deleteTranspdetail() {
        System.out.println("rollno0000=" + rollno);
        // Deletes only the current route's rows and returns that count.
        return sqLiteDatabase.delete("AdminTpdetail",
                "code= ?", new String[]{String.valueOf(rollno)});

    }

    /**
     * Only sms and date change; the times, code, busno and lastupdate of that row keep their
     * stored values. id is the rowid that insertTranspdetail returned.
     */
    public void updateTranspdetail(long id, String sms, String date) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("sms", sms);
        contentValues.put("date", date);

        String selection = "rowid = ?";

        String[] selectionArgs = {String.valueOf(id)};

        int upValue = sqLiteDatabase.update("AdminTpdetail", contentValues,
                selection, selectionArgs);

    }

    /**
     * Walks every matching row and overwrites Timevalue each time, so the result is the lastupdate
     * of the last row returned. With two rows stamped A then B it gives B; with no rows it gives
     * null.
     */
    public String SelectTIME() {
        String Timevalue = null;
        String selectQuery = "SELECT lastupdate FROM AdminTpdetail Where code= ?";
        System.out.println("selectQuery=" + selectQuery);
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(rollno)});
        cursor.moveToFirst();
        // looping through all rows and adding to list
        for (int i = 0; i < cursor.getCount(); i++) {

            Timevalue = cursor.getString(cursor.getColumnIndex("lastupdate"));
            System.out.println("smssmssmssmssmssmssms=" + Timevalue);
            cursor.moveToNext();
        }
        cursor.close();
        return Timevalue;

    }

    /**
     * Same pattern as SelectTIME: the busno of the last matching row, or null when none match.
     */
    public String SelectBusNo() {
        String busno = null;
        String selectQuery = "SELECT busno FROM AdminTpdetail Where code= ?";
        System.out.println("selectQuery=" + selectQuery);
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(rollno)});
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {

            busno = cursor.getString(cursor.getColumnIndex("busno"));
            System.out.println("smssmssmssmssmssmssms=" + busno);
            cursor.moveToNext();
        }
        cursor.close();
        return busno;

    }

    public ArrayList<HashMap<String, String>> selectTranspdetail() {


        ArrayList<HashMap<String, String>> smsarrylst = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> smsarry = new HashMap<String, String>();
        System.out.println("rollnoooooooooooo = " + rollno);


        String selectQuery = "SELECT * FROM AdminTpdetail Where code= ?";
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(rollno)});

        cursor.moveToFirst();
        // looping through all rows and adding to list
        for (int i = 0; i < cursor.getCount(); i++) {

            // Keys train, from, to and the hold sms, date, picktime and droptime. code, busno and
            // lastupdate are left out; the latter two come from SelectBusNo and SelectTIME.
            smsarry.put("train", cursor.getString(cursor
                    .getColumnIndex("sms")));
            smsarry.put("from", cursor.getString(cursor
                    .getColumnIndex("date")));
            smsarry.put("to", cursor.getString(cursor
                    .getColumnIndex("picktime")));
            smsarry.put("the", cursor.getString(cursor
                    .getColumnIndex("droptime")));

            smsarrylst.add(smsarry);

            // A new map per row keeps each list entry tied to its own row.
            smsarry = new HashMap<String, String>();
            String sms = cursor.getString(cursor.getColumnIndex("sms"));
            String date = cursor.getString(cursor.getColumnIndex("date"));
            String picktime = cursor.getString(cursor.getColumnIndex("picktime"));
            String droptime = cursor.getString(cursor.getColumnIndex("droptime"));
            System.out.println("sms : " + sms + "  date : " + date
                    + "picktime :" + picktime + "droptime =" + droptime);

            cursor.moveToNext();
        }
        cursor.close();
        return smsarrylst;
    }

    /**
     * Safe to call twice; afterwards every query method needs a new manager, because only the
     * constructor opens the database.
     */
    public void closeDB() {
        if (sqLiteDatabase != null && sqLiteDatabase.isOpen())
            sqLiteDatabase.close();
    }

}
