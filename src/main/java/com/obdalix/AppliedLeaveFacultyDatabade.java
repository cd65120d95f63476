/*
 * Caches a faculty member's applied leaves in a local SQLite table and hands each column back as
 * its own string array. The constructor opens the writable database that every method shares. Rows
 * are added one at a time by InsertLeave and removed all at once by DeletLeaveAll. Each Select
 * method reruns the same unfiltered query and reads one column, so index i in any array is the row
 * at position i of that query's result. lastupdate_applyleave reads the stamp from a single row.
 */
package com.obdalix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppliedLeaveFacultyDatabade {
    Context mcontext;
    SQLiteDatabase sqlitedatabase;

    public AppliedLeaveFacultyDatabade(Context context) {
        mcontext = context;
        MyOpenHelper helper = new MyOpenHelper(mcontext);
        sqlitedatabase = helper.getWritableDatabase();

    }

    class MyOpenHelper extends SQLiteOpenHelper {

        public MyOpenHelper(Context context) {
            // Database name and schema version 1; onCreate runs only when this file does not exist
            // yet.
            super(context, "AppliedLeaveFaculty", null, 1);

        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            // Columns are declared without types, which SQLite allows; each one holds what
            // InsertLeave puts, and every InsertLeave parameter is a String.
            db.execSQL("Create table ApplyleaveFaculty(leave_name,start_date,end_date,leave_status,reason_status,url,attachment_status,no_days,last_update);");


        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


        }

    }

    /**
     * All nine values are stored as given. The row id from insert is not passed back, so a caller
     * cannot tell whether the row was written.
     */
    public void InsertLeave(String leave_name, String start_date, String end_date, String leave_status, String reason_status, String url, String attachment_status, String no_days, String last_update) {
        ContentValues cv = new ContentValues();
        System.out.println("leave_name" + leave_name);
        cv.put("leave_name", leave_name);
        cv.put("start_date", start_date);
        cv.put("end_date", end_date);
        cv.put("leave_status", leave_status);
        cv.put("reason_status", reason_status);
        cv.put("url", url);
        cv.put("attachment_status", attachment_status);
        cv.put("no_days", no_days);
        cv.put("last_update", last_update);
        sqlitedatabase.insert("ApplyleaveFaculty", null, cv);


    }

    /**
     * With no where clause, every row is removed.
     */
    public void DeletLeaveAll() {
        sqlitedatabase.delete("ApplyleaveFaculty", null, null);

    }

    /**
     * Returns the leave_name values, one per row. The array is sized from getCount after the
     * query, so an empty table yields a zero-length array, not null.
     */
    public String[] SelectWardName() {
        String child_add[] = null;
        Cursor cursor = sqlitedatabase.rawQuery("Select * from ApplyleaveFaculty", null);
        cursor.moveToFirst();
        child_add = new String[cursor.getCount()];

        // The loop is bounded by getCount, so on an empty cursor no read follows moveToFirst.
        for (int i = 0; i < cursor.getCount(); i++) {
            child_add[i] = cursor.getString(cursor.getColumnIndex("leave_name"));
            cursor.moveToNext();

        }
        cursor.close();
        return child_add;
    }

    /**
     * Same pattern as SelectWardName, reading start_date; the later Select methods differ only in
     * the column passed to getColumnIndex.
     */
    public String[] SelectStartDate() {
        String child_add[] = null;
        Cursor cursor = sqlitedatabase.rawQuery("Select * from ApplyleaveFaculty", null);
        cursor.moveToFirst();
        child_add = new String[cursor.getCount()];

        for (int i = 0; i < cursor.getCount(); i++) {
            child_add[i] = cursor.getString(cursor.getColumnIndex("start_date"));
            cursor.moveToNext();

        }
        cursor.close();
        return child_add;
    }

    public String[] SelectLeaveStatus() {
        String child_add[] = null;
        Cursor cursor = sqlitedatabase.rawQuery("Select * from ApplyleaveFaculty", null);
        cursor.moveToFirst();
        child_add = new String[cursor.getCount()];

        for (int i = 0; i < cursor.getCount(); i++) {
            child_add[i] = cursor.getString(cursor.getColumnIndex("leave_status"));
            cursor.moveToNext();

        }
        cursor.close();
        return child_add;
    }

    public String[] SelectReason() {
        String child_add[] = null;
        Cursor cursor = sqlitedatabase.rawQuery("Select * from ApplyleaveFaculty", null);
        cursor.moveToFirst();
        child_add = new String[cursor.getCount()];

        for (int i = 0; i < cursor.getCount(); i++) {
            child_add[i] = cursor.getString(cursor.getColumnIndex("reason_status"));
            cursor.moveToNext();

        }
        cursor.close();
        return child_add;
    }

    public String[] SelectAttachment() {
        String child_add[] = null;
        Cursor cursor = sqlitedatabase.rawQuery("Select * from ApplyleaveFaculty", null);
        cursor.moveToFirst();
        child_add = new String[cursor.getCount()];

        for (int i = 0; i < cursor.getCount(); i++) {
            child_add[i] = cursor.getString(cursor.getColumnIndex("attachment_status"));
            cursor.moveToNext();

        }
        cursor.close();
        return child_add;
    }

    /**
     * url and attachment_status come from separate calls; pair them with the other arrays by
     * index.
     */
    public String[] SelectUrl() {
        String child_add[] = null;
        Cursor cursor = sqlitedatabase.rawQuery("Select * from ApplyleaveFaculty", null);
        cursor.moveToFirst();
        child_add = new String[cursor.getCount()];

        for (int i = 0; i < cursor.getCount(); i++) {
            child_add[i] = cursor.getString(cursor.getColumnIndex("url"));
            cursor.moveToNext();

        }
        cursor.close();
        return child_add;
    }

    public String[] SelectEndDate() {
        String child_add[] = null;
        Cursor cursor = sqlitedatabase.rawQuery("Select * from ApplyleaveFaculty", null);
        cursor.moveToFirst();
        child_add = new String[cursor.getCount()];

        for (int i = 0; i < cursor.getCount(); i++) {
            child_add[i] = cursor.getString(cursor.getColumnIndex("end_date"));
            cursor.moveToNext();

        }
        cursor.close();
        return child_add;
    }

    public String[] SelectDay() {
        String child_add[] = null;
        Cursor cursor = sqlitedatabase.rawQuery("Select * from ApplyleaveFaculty", null);
        cursor.moveToFirst();
        child_add = new String[cursor.getCount()];

        for (int i = 0; i < cursor.getCount(); i++) {
            child_add[i] = cursor.getString(cursor.getColumnIndex("no_days"));
            cursor.moveToNext();

        }
        cursor.close();
        return child_add;
    }

    /**
     * Unlike the array readers, this returns an empty string when the table is empty. Otherwise it
     * returns last_update from whichever row the limit 1 query returns first.
     */
    public String lastupdate_applyleave() {
        String ApplyLeavetime = "";
        Cursor cursor = sqlitedatabase.rawQuery("Select * from ApplyleaveFaculty limit 1", null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            ApplyLeavetime = cursor.getString(cursor.getColumnIndex("last_update"));
        }
        cursor.close();
        return ApplyLeavetime;
    }
}
