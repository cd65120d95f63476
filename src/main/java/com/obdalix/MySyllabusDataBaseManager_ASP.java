/*
 * Keeps syllabus topics with their composer in the SQLite database syllabusdata_db, table
 * My_Syllabus. insertSMS and updateSMS take their values as arguments, while deleteSMS, SelectTIME
 * and selectSMS filter by code, month id and subject copied from a ShowSyllabus_ASP_MonthWise
 * instance when this object is built. Queries spell the table MY_Syllabus or My_Syllabus, and
 * SQLite matches table names case-insensitively, so both reach the same table. closeDB closes the
 * shared handle.
 */
package com.obdalix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class MySyllabusDataBaseManager_ASP {

	SQLiteDatabase sqLiteDatabase;
	Context mContext;

	MyOpenHelper helper;
	/**
	 * Built only so the three fields below can copy its values once; here name holds the month id,
	 * matched against passmonth_save.
	 */
	ShowSyllabus_ASP_MonthWise sm = new ShowSyllabus_ASP_MonthWise();
	String rollno = sm.ClassName;
	String name = sm.monid;
	String sbj = sm.subject_name;

	public MySyllabusDataBaseManager_ASP(Context mContext) {
		this.mContext = mContext;
		helper = new MyOpenHelper(mContext);
		sqLiteDatabase = helper.getWritableDatabase();
		System.out.println("rollno1111111111111111111111111111111111111"
				+ rollno);
		
		System.out.println("namenamenamenamenamenamenamenamenamename"
				+ name);
		
		System.out.println("sbjsbjsbjsbjsbjsbjsbjsbjsbjsbjsbjsbjsbj"
				+ sbj);
		
	}

	class MyOpenHelper extends SQLiteOpenHelper {

		public MyOpenHelper(Context context) {
			super(context, "syllabusdata_db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase sqLiteDatabase) {
			// No declared key, so updateSMS addresses rows through SQLite's implicit rowid.
			String CreateSyllabusQuery = "Create table My_Syllabus( topic_save text, composed_save text,code_save text,lastupdate text,passmonth_save text,subject_save text)";					

			sqLiteDatabase.execSQL(CreateSyllabusQuery);
		}

		@Override
		public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion,
				int newVersion) {

		}
	}

	/* INSERt SMS */
	public long insertSMS(String Topic, String ComposedBy, String Code,
			String Last_update, String PassMonth,String Subject) {

		// A row is added even if one with the same code, month and subject exists; insert returns
		// its rowid, the value updateSMS expects, or -1 on failure.
		ContentValues values = new ContentValues();
		values.put("topic_save", Topic);
		values.put("composed_save", ComposedBy);
		values.put("code_save", Code);
		values.put("lastupdate", Last_update);
		values.put("passmonth_save", PassMonth);
		values.put("subject_save", Subject);
		System.out.println("topic_save="+Topic+"code_save="+Code+"lastupdate="+Last_update);
		System.out.println("passmonth_save="+PassMonth+"code_save="+Code+"subject_save="+Subject);

		return sqLiteDatabase.insert("MY_Syllabus", null,
				values);
	}

	/* DELETE SMS */
	public int deleteallSMS() {
		// With no where clause every row is removed, whatever its code, month or subject.
		int number_deleted = 0;
		
		number_deleted = sqLiteDatabase.delete("MY_Syllabus",
				null, null);
		System.out.println("record deleted >>>>>> " + number_deleted);

		return number_deleted;
	}

	/**
	 * Matches the captured code, month id and subject, in the same argument order as the
	 * placeholders.
	 */
	public int deleteSMS() {
		int number_deleted = 0;
		
		
		System.out.println("rollno0000="+rollno);
		
		String DELETE_SYLLABUS_QUERY = "code_save=  ? and passmonth_save= ? and subject_save= ?";
		
		
		number_deleted = sqLiteDatabase.delete("My_Syllabus",
				DELETE_SYLLABUS_QUERY, new String[] { String.valueOf(rollno), String.valueOf(name), String.valueOf(sbj) });
		return number_deleted;
	}

	/* UPDATE SMS */

	public void updateSMS(long recordId, String date, String ComposedBy,
			String Topic, String subject_name, String subject) {

		// Only lastupdate, subject_save, topic_save and composed_save change; code_save and
		// passmonth_save stay. If no row has that rowid, nothing changes.
		ContentValues values = new ContentValues();
		values.put("lastupdate", date);
		values.put("subject_save", subject);
		values.put("topic_save", Topic);
		values.put("composed_save", ComposedBy);

		sqLiteDatabase.update("My_Syllabus", values,
				"rowid = ?", new String[] { String.valueOf(recordId) });
	}

	/* SELECT TIME */

	public String SelectTIME() {
		// Filters by code only and keeps the last row the loop reads, so with rows for several
		// months the result comes from whichever row the cursor yields last; null when none match.
		String selectQuery = "SELECT lastupdate FROM MY_Syllabus Where code_save= ?";
		System.out.println("selectQuery=" + selectQuery);
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] { String.valueOf(rollno) });
		String result = null;
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			result = cursor.getString(cursor.getColumnIndex("lastupdate"));
			System.out.println("smssmssmssmssmssmssms="+result);
			cursor.moveToNext();
		}
		cursor.close();
		return result;
	}

	/* SELECT SMS */
	public ArrayList<String> selectSMS() {
		// Returns a flat list with two entries per row, topic then composer, so index 2k is a
		// topic and 2k+1 its composer; two rows give [t1, c1, t2, c2].
		ArrayList<String> alldata = new ArrayList<String>();
		System.out.println("record rollno >>>>>> " + rollno);
		 
		
		String selectQuery = "SELECT * FROM My_Syllabus Where code_save= ? and passmonth_save= ? and subject_save= ?";
		System.out.println("selectQuery=" + selectQuery);
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] { String.valueOf(rollno), String.valueOf(name), String.valueOf(sbj) });
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {

			alldata.add(cursor.getString(cursor
					.getColumnIndex("topic_save")));
			alldata.add(cursor.getString(cursor
					.getColumnIndex("composed_save")));
			String topic = cursor.getString(cursor
					.getColumnIndex("topic_save"));
			String Compsedby = cursor.getString(cursor
					.getColumnIndex("composed_save"));
			System.out.println("topic_save : " + topic);
			System.out.println("composed_save : " + Compsedby);
			cursor.moveToNext();
		}
		cursor.close();
		return alldata;
	}

	/**
	 * Checks isOpen first, so calling it again after the handle is closed does nothing.
	 */
	public void closeDB() {
		if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
			sqLiteDatabase.close();
		}
	}
}
