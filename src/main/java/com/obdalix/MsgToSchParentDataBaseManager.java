/*
 * Wraps the SQLite database appmsgToScParent_db and its one table MTSparenttable, where each
 * message carries a date, a time, a code, a last-update value and a message id. The constructor
 * opens it for writing. Selects and deletes filter on code with the roll number captured at
 * construction, except deleteallMTSparent, while updates match on msID. closeDB releases the
 * connection when the caller is done.
 */
package com.obdalix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class MsgToSchParentDataBaseManager {
	MyOpenHelper helper;
	Context mContext;
	SQLiteDatabase sqLiteDatabase;
	
	ShowMsgToSchToParent mtsp = new ShowMsgToSchToParent();
	/**
	 * Read once while the object is built, before the constructor body runs; a later change to
	 * Stdrollno does not affect this instance.
	 */
	String rollno = mtsp.Stdrollno;

	public MsgToSchParentDataBaseManager(Context context) {
		mContext = context;
		helper = new MyOpenHelper(context);
		sqLiteDatabase = helper.getWritableDatabase();
		System.out.println("rollno1111111111111111111111111111111111111"
				+ rollno);
	}

	/**
	 * Returns the new row id, or -1 if the insert fails.
	 */
	public long insertMTSparent(String sms, String date, String time,String code,String lastupdate,String msID) {
		ContentValues cv = new ContentValues();

		cv.put("sms", sms);
		cv.put("date", date);
		cv.put("time", time);
		cv.put("code", code);
		cv.put("lastupdate", lastupdate);
		cv.put("msID", msID);
		System.out.println("sms=" + sms + "date=" + date + "time=" + time
				+ "code=" + code + "lastupdate=" + lastupdate + "msID="
				+ msID);
		return sqLiteDatabase.insert("MTSparenttable", null, cv);
	}

	/**
	 * Removes every message regardless of code and returns the count.
	 */
	public int deleteallMTSparent() {
		int deleteValue = sqLiteDatabase.delete("MTSparenttable", null, null);
		System.out.println("record deleted >>>>>> " + deleteValue);
		return deleteValue;
	}

	public int deleteMTSparent() {
		System.out.println("rollno0000=" + rollno);
		return sqLiteDatabase.delete("MTSparenttable", "code= ?", new String[] { String.valueOf(rollno) });
	}

	/**
	 * Matches only on msID, so rows with that id under any code are updated; the long id is
	 * compared as its decimal string.
	 */
	public void updateMTSparent(long id, String sms, String time, String date) {
		ContentValues cv = new ContentValues();

		cv.put("sms", sms);
		cv.put("date", date);
		cv.put("time", time);

		sqLiteDatabase.update("MTSparenttable", cv,
				"msID = ?", new String[] { String.valueOf(id) });
	}
	
	/**
	 * Returns lastupdate of the last matching row the cursor yields, or null when none match.
	 */
	public String SelectTIME() {
		String time = null;
		String selectQuery = "SELECT lastupdate FROM MTSparenttable Where code= ?";
		System.out.println("selectQuery=" + selectQuery);
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] { String.valueOf(rollno) });
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			time = cursor.getString(cursor.getColumnIndex("lastupdate"));
			System.out.println("smssmssmssmssmssmssms=" + time);
			cursor.moveToNext();
		}
		cursor.close();
		return time;
	}
	
	public String[] Selectmsg() {
		String selectQuery = "SELECT msID FROM MTSparenttable Where code= ?";
		System.out.println("selectQuery=" + selectQuery);
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] { String.valueOf(rollno) });
		cursor.moveToFirst();
		// Sized from the row count, so no matches gives an empty array.
		String msIdArray[] = new String[cursor.getCount()];
		for (int i = 0; i < cursor.getCount(); i++) {
			msIdArray[i] = cursor.getString(cursor.getColumnIndex("msID"));
			System.out.println("smssmssmssmssmssmssms=" + msIdArray);
			cursor.moveToNext();
		}
		cursor.close();
		return msIdArray;
	}

	/**
	 * Builds one map per matching row with keys "train" for sms, "from" for date and "the" for
	 * time, and returns an empty list when nothing matches.
	 */
	public ArrayList<HashMap<String,String>> selectMTSparent() {
		new ShowSMS();
		ArrayList<HashMap<String,String>> SMS = new ArrayList<HashMap<String,String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		System.out.println("rollnoooooooooooo = " + rollno);
		String selectQuery = "SELECT * FROM MTSparenttable Where code= ?";
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] { String.valueOf(rollno) });
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			map.put("train", cursor.getString(cursor.getColumnIndex("sms")));
			map.put("from", cursor.getString(cursor.getColumnIndex("date")));
			map.put("the", cursor.getString(cursor.getColumnIndex("time")));
			SMS.add(map);
			// A fresh map is needed because the list keeps the reference; reusing one map would
			// make every entry show the last row.
			map = new HashMap<String, String>();
			String sms = cursor.getString(cursor.getColumnIndex("sms"));
			String date = cursor.getString(cursor.getColumnIndex("date"));
			String time = cursor.getString(cursor.getColumnIndex("time"));
			System.out.println("sms : " + sms + "  date : " + date
					+ "  time : " + time);
			cursor.moveToNext();
		}
		cursor.close();
		return SMS;
	}

	/**
	 * onCreate runs only when the database file does not exist, and version 1 with an empty
	 * onUpgrade leaves existing tables untouched.
	 */
	class MyOpenHelper extends SQLiteOpenHelper {

		public MyOpenHelper(Context context) {
			super(context, "appmsgToScParent_db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("Create table MTSparenttable (sms text, date text, time text, code text, lastupdate text,msID text)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}
	
	/**
	 * Checks for null and isOpen so a second call does nothing; nothing reopens the database, so
	 * later queries on this object fail after it.
	 */
	public void closeDB()
	{
		if(sqLiteDatabase!=null)
		{
			if(sqLiteDatabase.isOpen())
			{
				sqLiteDatabase.close();
			}
		}
	}
}
