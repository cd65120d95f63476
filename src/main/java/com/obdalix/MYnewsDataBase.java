/*
 * Wraps one SQLite database, appsaveNEWS_db, holding two unrelated tables: my_NEWS for news
 * messages and StaffLeaveList for staff leave records. The constructor opens it for writing
 * through MyOpenHelper, and the connection stays open for the object's lifetime. News methods
 * filter on the code column with the roll number captured at construction, except deleteallNEWS.
 * Leave methods either filter on a member id or read one whole column across all rows.
 */
package com.obdalix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class MYnewsDataBase
{
	Context mContext;
	SQLiteDatabase sqLiteDatabase;
	ShowNews shn = new ShowNews();
	/**
	 * Field initializers run before the constructor body, so this copies the StudentRollno value
	 * read through shn once; a later change to it does not reach this object, and every
	 * code-filtered query uses this copy.
	 */
	String rollno = shn.StudentRollno;

	public MYnewsDataBase(Context context)
	{
		mContext = context;
		MyOpenHelper helper = new MyOpenHelper(context);
		sqLiteDatabase = helper.getWritableDatabase();
	}

	/**
	 * Returns the new row id, or -1 if the insert fails; the int id goes into a text column, so
	 * SQLite stores 5 as '5', which matches the string updateNEWS compares against.
	 */
	public long insertNEWS(int id, String sms, String url, String code, String time, String readingStatus)
	{
		ContentValues cv = new ContentValues();
		cv.put("id", id);
		cv.put("sms", sms);
		cv.put("url", url);
		cv.put("code", code);
		cv.put("time", time);
		cv.put("readingStatus", readingStatus);
		return sqLiteDatabase.insert("my_NEWS", null, cv);
	}

	/**
	 * Empties my_NEWS for every code, unlike deleteNEWS, and returns the number of rows removed.
	 */
	public int deleteallNEWS()
	{
		int roll = sqLiteDatabase.delete("my_NEWS", null, null);
		System.out.println("record deleted >>>>>> " + roll);
		return roll;
	}

	/**
	 * Removes only the rows whose code equals the captured roll number and returns how many were
	 * removed.
	 */
	public int deleteNEWS()
	{
		System.out.println("record deleted >>>>>> " + rollno);

		return sqLiteDatabase.delete("my_NEWS", "code= ?", new String[] { String.valueOf(rollno) });
	}

	public void updateNEWS(long id, String sms, String code)
	{
		ContentValues cv = new ContentValues();
		cv.put("sms", sms);
		cv.put("code", code);

		// Matches on both id and the captured roll number, so a row under another code is left
		// alone; code is overwritten with the argument, which can move the row out of this roll
		// number's queries.
		sqLiteDatabase.update("my_NEWS", cv, "id = ? and code = ?", new String[] { String.valueOf(id), String.valueOf(rollno) });
	}

	/**
	 * Walks every matching row and keeps the last time seen, so with times t1 then t2 it returns
	 * t2; with no rows the loop never runs and null is returned.
	 */
	public String SelectTIME()
	{
		String time = null;
		String selectQuery = "SELECT time FROM my_NEWS Where code= ?";
		System.out.println("selectQuery=" + selectQuery);
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] { String.valueOf(rollno) });
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++)
		{
			time = cursor.getString(cursor.getColumnIndex("time"));
			System.out.println("smssmssmssmssmssmssms=" + time);
			cursor.moveToNext();
		}
		cursor.close();
		return time;
	}

	public String[] SelectURL()
	{
		String selectQuery = "SELECT url FROM my_NEWS Where code= ?";
		System.out.println("selectQuery=" + selectQuery);
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] { String.valueOf(rollno) });
		cursor.moveToFirst();
		// Sized from the row count, so no matching rows yields an empty array rather than null.
		String urlArray[] = new String[cursor.getCount()];
		for (int i = 0; i < cursor.getCount(); i++)
		{
			urlArray[i] = cursor.getString(cursor.getColumnIndex("url"));
			System.out.println("smssmssmssmssmssmssms=" + urlArray);
			cursor.moveToNext();
		}
		cursor.close();
		return urlArray;
	}

	/**
	 * Returns the sms text of each row for the captured roll number, or an empty list when none
	 * match.
	 */
	public ArrayList<String> selectNEWS()
	{
		ArrayList<String> SMS = new ArrayList<String>();
		System.out.println("record rollno >>>>>> " + rollno);
		String selectQuery = "SELECT * FROM my_NEWS Where code= ?";
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] { String.valueOf(rollno) });
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++)
		{
			String sms = cursor.getString(cursor.getColumnIndex("sms"));
			SMS.add(sms);
			cursor.moveToNext();
		}
		cursor.close();
		return SMS;
	}
	
	/**
	 * Runs the same filtered query as selectNEWS but reads readingStatus, so for unchanged data it
	 * gives one value per news row.
	 */
	public ArrayList<String> selectReadingStatusColor()
	{
		ArrayList<String> ReadingStatus = new ArrayList<String>();
		System.out.println("record rollno >>>>>> " + rollno);
		String selectQuery = "SELECT * FROM my_NEWS Where code= ?";
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] { String.valueOf(rollno) });
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++)
		{
			String readingStatus = cursor.getString(cursor.getColumnIndex("readingStatus"));
			ReadingStatus.add(readingStatus);
			cursor.moveToNext();
		}
		cursor.close();
		return ReadingStatus;
	}


	

	/**
	 * Stores one leave record; the from and to parameters go into the fromLeave and toLeave
	 * columns, and the insert's row id is not returned.
	 */
	public void insertList(String memid, String name, String leaveType, String availed, String days, String status,
			String reason, String message, String attach, String url, String remaining, String from, String to)
	{
		ContentValues cv = new ContentValues();
		cv.put("memid", memid);
		cv.put("name", name);
		cv.put("leaveType", leaveType);
		cv.put("availed", availed);
		cv.put("days", days);
		cv.put("status", status);
		cv.put("reason", reason);
		cv.put("message", message);
		cv.put("attach", attach);
		cv.put("url", url);
		cv.put("remaining", remaining);
		cv.put("fromLeave", from);
		cv.put("toLeave", to);
		sqLiteDatabase.insert("StaffLeaveList", null, cv);
	}

	public void deleteAll(String memid)
	{
		sqLiteDatabase.delete("StaffLeaveList", "memid = ?", new String[] { String.valueOf(memid) });
	}

	/**
	 * The key picks one StaffLeaveList column and returns it from every row, with no memid filter:
	 * name; LeaveName reads leaveType, AvailedLeave availed, NoOfDays days, Status status,
	 * leaveReason reason, approveMessage message, AttachStatus attach, SupportingDocumentUrl url,
	 * RemainingLeave remaining, from fromLeave, to toLeave. Keys are case-sensitive; an unknown
	 * key returns an empty list and a null key throws NullPointerException.
	 */
	public ArrayList<String> selectLIST(String data)
	{
		ArrayList<String> data_array = new ArrayList<String>();
		if (data.equals("name"))
		{
			// Every branch follows this pattern: move to the first row, then read and advance once
			// per row, so an empty table adds nothing.
			String sql = "SELECT name FROM StaffLeaveList";
			Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++)
			{
				String name = cursor.getString(cursor.getColumnIndex("name"));
				data_array.add(name);
				cursor.moveToNext();
			}
			cursor.close();
		}
		else if (data.equals("LeaveName"))
		{
			String sql = "SELECT leaveType FROM StaffLeaveList";
			Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++)
			{
				String leaveType = cursor.getString(cursor.getColumnIndex("leaveType"));
				data_array.add(leaveType);
				cursor.moveToNext();
			}
			cursor.close();
		}
		else if (data.equals("AvailedLeave"))
		{
			String sql = "SELECT availed FROM StaffLeaveList";
			Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++)
			{
				String availed = cursor.getString(cursor.getColumnIndex("availed"));
				data_array.add(availed);
				cursor.moveToNext();
			}
			cursor.close();
		}
		else if (data.equals("NoOfDays"))
		{
			String sql = "SELECT days FROM StaffLeaveList";
			Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++)
			{
				String days = cursor.getString(cursor.getColumnIndex("days"));
				data_array.add(days);
				cursor.moveToNext();
			}
			cursor.close();
		}
		else if (data.equals("Status"))
		{
			String sql = "SELECT status FROM StaffLeaveList";
			Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++)
			{
				String status = cursor.getString(cursor.getColumnIndex("status"));
				data_array.add(status);
				cursor.moveToNext();
			}
			cursor.close();
		}
		else if (data.equals("leaveReason"))
		{
			String sql = "SELECT reason FROM StaffLeaveList";
			Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++)
			{
				String reason = cursor.getString(cursor.getColumnIndex("reason"));
				data_array.add(reason);
				cursor.moveToNext();
			}
			cursor.close();
		}
		else if (data.equals("approveMessage"))
		{
			String sql = "SELECT message FROM StaffLeaveList";
			Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++)
			{
				String message = cursor.getString(cursor.getColumnIndex("message"));
				data_array.add(message);
				cursor.moveToNext();
			}
			cursor.close();
		}
		else if (data.equals("AttachStatus"))
		{
			String sql = "SELECT attach FROM StaffLeaveList";
			Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++)
			{
				String attach = cursor.getString(cursor.getColumnIndex("attach"));
				data_array.add(attach);
				cursor.moveToNext();
			}
			cursor.close();
		}
		else if (data.equals("SupportingDocumentUrl"))
		{
			String sql = "SELECT url FROM StaffLeaveList";
			Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++)
			{
				String url = cursor.getString(cursor.getColumnIndex("url"));
				data_array.add(url);
				cursor.moveToNext();
			}
			cursor.close();
		}

		else if (data.equals("RemainingLeave"))
		{
			String sql = "SELECT remaining FROM StaffLeaveList";
			Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++)
			{
				String remain = cursor.getString(cursor.getColumnIndex("remaining"));
				data_array.add(remain);
				cursor.moveToNext();
			}
			cursor.close();
		}

		else if (data.equals("from"))
		{
			String sql = "SELECT fromLeave FROM StaffLeaveList";
			Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++)
			{
				String rfrom = cursor.getString(cursor.getColumnIndex("fromLeave"));
				data_array.add(rfrom);
				cursor.moveToNext();
			}
			cursor.close();
		}

		else if (data.equals("to"))
		{
			String sql = "SELECT toLeave FROM StaffLeaveList";
			Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++)
			{
				String rto = cursor.getString(cursor.getColumnIndex("toLeave"));
				data_array.add(rto);
				cursor.moveToNext();
			}
			cursor.close();
		}
		return data_array;
	}

	/**
	 * Version 1 with an empty onUpgrade: onCreate runs only when the database file is first
	 * created, so edits to its statements do not reach an existing install.
	 */
	class MyOpenHelper extends SQLiteOpenHelper
	{
		public MyOpenHelper(Context context)
		{
			super(context, "appsaveNEWS_db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			// Columns declared String get SQLite's NUMERIC affinity, so a value such as "12" is
			// stored as a number while text columns keep it as text; getString still reads both
			// back as strings.
			db.execSQL("Create table my_NEWS(id text,sms text,url text,code String,time String,readingStatus String);");
			db.execSQL("Create Table StaffLeaveList(memid String, name text, leaveType text, availed text, days String, status String, reason String, message String, attach String, url String, remaining String, fromLeave String, toLeave String)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{

		}
	}
}
