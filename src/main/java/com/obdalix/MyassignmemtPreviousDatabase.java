/*
 * Stores assignment rows in a local SQLite table and reads them back for one student code. The
 * constructor opens a writable database through the inner helper, which creates the table the
 * first time the database file is made. Every read and the delete then filter the code column by
 * the rollno copied when the object was built. Inserts take the code as a parameter, so a row is
 * seen only by an instance whose rollno matches that code.
 */
package com.obdalix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Assignment rows kept for offline use. Reads and deletes are limited to the student held in
 * Assignment_PREVIOUS.StudentC when this object was built.
 */
public class MyassignmemtPreviousDatabase
{
	Context mContext;
	SQLiteDatabase sqLiteDatabase;
	/**
	 * This is read once, when the object is built. A later change to Assignment_PREVIOUS.StudentC
	 * does not change this object's queries.
	 */
	String rollno = Assignment_PREVIOUS.StudentC;

	public MyassignmemtPreviousDatabase(Context context)
	{
		mContext = context;
		MyOpenHelper helper = new MyOpenHelper(context);
		sqLiteDatabase = helper.getWritableDatabase();
	}

	public long insertASSIGNMENT(String sms, String date, String time, String code, String lastupdate, String msgID, String readingStatus)
	{
		ContentValues cv = new ContentValues();
		cv.put("sms", sms);
		cv.put("date", date);
		cv.put("time", time);
		cv.put("code", code);
		cv.put("lastupdate", lastupdate);
		cv.put("msgID", msgID);
		cv.put("readingStatus", readingStatus);
		return sqLiteDatabase.insert("my_ASSIGNMENT", null, cv);
	}

	public int deleteASSIGNMENT()
	{
		// Returns the number of rows removed; rows with other student codes stay.
		return sqLiteDatabase.delete("my_ASSIGNMENT", "code= ?", new String[] { String.valueOf(rollno) });
	}

	/**
	 * Rows as the assignment list binds them: train (title), from (type), to (dates), the (empty).
	 */
	public ArrayList<HashMap<String, String>> selectASSIGNMENT()
	{
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM my_ASSIGNMENT Where code= ?", new String[] { String.valueOf(rollno) });
		while (cursor.moveToNext())
		{
			HashMap<String, String> row = new HashMap<String, String>();
			row.put("train", cursor.getString(cursor.getColumnIndex("sms")));
			row.put("from", cursor.getString(cursor.getColumnIndex("date")));
			row.put("to", cursor.getString(cursor.getColumnIndex("time")));
			row.put("the", "");
			rows.add(row);
		}
		cursor.close();
		return rows;
	}

	/**
	 * Gives one readingStatus value for each stored row of this student, in the order the query
	 * returns them.
	 */
	public ArrayList<String> readStatus()
	{
		ArrayList<String> status = new ArrayList<String>();
		Cursor cursor = sqLiteDatabase.rawQuery("SELECT readingStatus FROM my_ASSIGNMENT Where code= ?", new String[] { String.valueOf(rollno) });
		while (cursor.moveToNext())
		{
			status.add(cursor.getString(0));
		}
		cursor.close();
		return status;
	}

	/**
	 * The date of the last update, or null when nothing is stored.
	 */
	public String SelectTIME()
	{
		String time = null;
		Cursor cursor = sqLiteDatabase.rawQuery("SELECT lastupdate FROM my_ASSIGNMENT Where code= ?", new String[] { String.valueOf(rollno) });
		// The loop overwrites time on every row, so the result is the lastupdate of the last row
		// the cursor visits. No ordering is applied.
		while (cursor.moveToNext())
		{
			time = cursor.getString(0);
		}
		cursor.close();
		return time;
	}

	class MyOpenHelper extends SQLiteOpenHelper
	{
		public MyOpenHelper(Context context)
		{
			// Opens or creates the database file named here at version 1; onCreate runs only when
			// that file is first created.
			super(context, "appsaveASSIGNMENT_db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			db.execSQL("Create table my_ASSIGNMENT(sms text,date text,time text,code text,lastupdate text,msgID text,readingStatus text);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{

		}
	}
}
