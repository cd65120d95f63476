/*
 * Stores syllabus rows (chapter, topic and sub-topic per code, subject and month) in the SQLite
 * database syllabussubject_db, table My_Syllabusdata. insertsyllabus takes all its values as
 * arguments, while deletesyllabus, SelectTIME and selectSyllabus filter by code, subject and month
 * values copied from a ShowSyllabus instance when this object is built. closeDB closes the shared
 * handle, so this object should not be used after it.
 */
package com.obdalix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class MySyllabusDataBaseManager {
	Context mContext;
	SQLiteDatabase sqLiteDatabase;

	MyOpenHelper helper;
	/**
	 * Created only to read the three fields below during field initialization; each value is
	 * captured once, and the field named rollno holds the class name that is matched against the
	 * code column.
	 */
	ShowSyllabus sm = new ShowSyllabus();
	String rollno = sm.ClassName;
	String name = sm.monthname;
	String sbj = sm.subject_name;

	public MySyllabusDataBaseManager(Context mContext) {
		this.mContext = mContext;
		helper = new MyOpenHelper(mContext);
		sqLiteDatabase = helper.getWritableDatabase();
		System.out.println("rollno1111111111111111111111111111111111111"
				+ rollno);
	}

	class MyOpenHelper extends SQLiteOpenHelper {

		public MyOpenHelper(Context context) {
			super(context, "syllabussubject_db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase sqLiteDatabase) {
			// id is an integer primary key, so SQLite assigns it on insert; insertsyllabus does
			// not set lastupdate, so rows stored through it hold NULL there.
			String CreateSyllabusQuery = "Create table My_Syllabusdata(id integer primary key,chapter text, topic_name text,sub_topic text,subject text,month_na text,code text,lastupdate text)";

			sqLiteDatabase.execSQL(CreateSyllabusQuery);
		}

		@Override
		public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion,
				int newVersion) {

		}
	}

	/**
	 * Each call adds a row even if one with the same chapter, code, subject and month exists;
	 * returns the new id or -1 on failure.
	 */
	public long insertsyllabus(String chapter, String topic_name,
			String sub_topic, String subject, String month_na,
			String code) {

		ContentValues values = new ContentValues();
		values.put("chapter", chapter);
		values.put("topic_name", topic_name);
		values.put("sub_topic", sub_topic);
		values.put("subject", subject);
		values.put("month_na", month_na);
		values.put("code", code);
		
		
		    System.out.println("chapter="+chapter
					+"\n topic_name="+topic_name
					+"\n sub_topic="+sub_topic
					+"\n subject="+subject
					+"\n month_na="+month_na
					+"\n code="+code);

		return sqLiteDatabase.insert("My_Syllabusdata", null, values);
	}

	/**
	 * A null where clause removes every row of the table regardless of code, and the return value
	 * is the count removed.
	 */
	public int deleteallsyllabus() {
		int number_deleted = 0;
		number_deleted = sqLiteDatabase.delete("My_Syllabusdata", null,
				null);
		System.out.println("record deleted >>>>>> " + number_deleted);

		return number_deleted;
	}

	/**
	 * Removes only the rows for the captured code, subject and month, the same three filters
	 * selectSyllabus reads with.
	 */
	public int deletesyllabus() {
		int number_deleted = 0;

		System.out.println("rollno0000="+rollno);
		System.out.println("subjectsubjectsubject="+sbj);
		System.out.println("monthname monthname-------="+name);
		String DELETE_SYLLABUS_QUERY = "code=  ? and subject= ? and month_na=?";
				
		
		
		number_deleted = sqLiteDatabase.delete("My_Syllabusdata",
				DELETE_SYLLABUS_QUERY, new String[] { String.valueOf(rollno), String.valueOf(sbj), String.valueOf(name) });
		return number_deleted;
	}

	/* SELECT TIME */

	public String SelectTIME() {
		
		// Filters by code alone, and the loop overwrites result on each row, so the last matching
		// row's lastupdate is returned; null when no row matches or that column is NULL.
		String selectQuery = "SELECT lastupdate FROM My_Syllabusdata Where code= ?";
		System.out.println("selectQuery=" + selectQuery);
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] { String.valueOf(rollno) });
		String result = null;
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			result = cursor.getString(cursor
					.getColumnIndex("lastupdate"));
			System.out.println("subjectsubjectsubjectsubject="+result);
			cursor.moveToNext();
		}
		cursor.close();
		return result;
	}

	/**
	 * Map keys train, from and to carry chapter, topic_name and sub_topic respectively; a new map
	 * is created after each add so list entries stay distinct.
	 */
	public ArrayList<HashMap<String, String>> selectSyllabus() {
		ArrayList<HashMap<String, String>> alldata = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		

		String selectQuery = "SELECT * FROM My_Syllabusdata Where code= ? and subject=? and month_na=?";
		
		
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] { String.valueOf(rollno), String.valueOf(sbj), String.valueOf(name) });
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {

			map.put("train",
					cursor.getString(cursor.getColumnIndex("chapter")));

			map.put("from",
					cursor.getString(cursor.getColumnIndex("topic_name")));
			map.put("to",
					cursor.getString(cursor.getColumnIndex("sub_topic")));

			alldata.add(map);
			map = new HashMap<String, String>();
			String chapter = cursor.getString(cursor
					.getColumnIndex("chapter"));
			String topic_name = cursor.getString(cursor
					.getColumnIndex("topic_name"));
			String sub_topic = cursor.getString(cursor
					.getColumnIndex("sub_topic"));
			
			System.out.println("chapter : "+chapter
					+"  topic_name : "+topic_name+ " sub_topic :"+sub_topic);
			cursor.moveToNext();
		}
		cursor.close();
		return alldata;
	}

	/**
	 * The isOpen check makes a second call do nothing.
	 */
	public void closeDB() {
		if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
			sqLiteDatabase.close();
		}
	}
}
