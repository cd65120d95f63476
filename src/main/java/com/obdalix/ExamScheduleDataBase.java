/*
 * Caches exam schedules locally in an SQLite database named "ExamSchedule", organised in levels.
 * Terms belong to a class, exam types to a term and class, exam names to an exam type, and
 * subject/date rows to an exam type plus exam. The constructor opens one writable handle that
 * every method shares. Callers refresh a level by deleting it by its keys and inserting new rows,
 * then read it back as single-column arrays or a list of maps. Every column is text and there are
 * no keys or constraints, so inserting the same data twice stores duplicate rows.
 */
package com.obdalix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class ExamScheduleDataBase {

	Context mcontext;
	SQLiteDatabase sqlitedatabase;

	/**
	 * Opening happens in the constructor, so the first construction runs onCreate to build the
	 * tables, and all disk work happens on the calling thread.
	 */
	public ExamScheduleDataBase(Context context) {
		mcontext = context;
		MyOpenHelper myopenhelper = new MyOpenHelper(mcontext);
		sqlitedatabase = myopenhelper.getWritableDatabase();
	}

	class MyOpenHelper extends SQLiteOpenHelper {

		public MyOpenHelper(Context context) {
			// The version is 1 and onUpgrade is empty, so a schema change needs both a higher
			// version here and migration code, or installed copies keep the old tables.
			super(context, "ExamSchedule", null, 1);
		}

		public void onCreate(SQLiteDatabase db) {
			// The column is spelled LastUpadte in every query, so renaming it means changing the
			// readers as well.
			db.execSQL("Create table ExamTerm(Term text,ClassID text,LastUpadte text);");
			db.execSQL("Create table Exam_Type(Term text,ClassID text,ExamType text,ExamTypeId text);");
			db.execSQL("Create table Exam_Name(ExamType_Id text,Exam_Name text,Exam_Id text);");
			db.execSQL("Create table ExamSchdule_Detail(ExamTypeId text,ExamId text,Subject text,ExamDate text);");
		}

		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}

	// ******************* insert values*******************************

	public void InsertTerm(String term, String classid, String lastupdate) {
		// SQLiteDatabase.insert signals failure by returning -1, and these insert methods pass
		// nothing back to their callers.
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("Term", term);
		contentvalues.put("ClassID", classid);
		contentvalues.put("LastUpadte", lastupdate);
		sqlitedatabase.insert("ExamTerm", null, contentvalues);
	}

	public void InsertExamType(String term, String classid, String examtype,
			String examtypeId) {
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("Term", term);
		contentvalues.put("ClassID", classid);
		contentvalues.put("ExamType", examtype);
		contentvalues.put("ExamTypeId", examtypeId);
		sqlitedatabase.insert("Exam_Type", null, contentvalues);
	}

	public void InsertExamName(String exam_typeId, String examname,
			String examid) {
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("ExamType_Id", exam_typeId);
		contentvalues.put("Exam_Name", examname);
		contentvalues.put("Exam_Id", examid);
		sqlitedatabase.insert("Exam_Name", null, contentvalues);
	}

	public void InsertExamScheduleDetail(String ExamTypeId, String ExamId,
			String subject, String examdate) {
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("ExamTypeId", ExamTypeId);
		contentvalues.put("ExamId", ExamId);
		contentvalues.put("Subject", subject);
		contentvalues.put("ExamDate", examdate);
		sqlitedatabase.insert("ExamSchdule_Detail", null, contentvalues);
	}

	// ********************** delete ************************************

	public void delete_term(String classid) {
		// String.valueOf on a null String gives the text "null". A null classid therefore matches
		// rows whose ClassID is "null", never SQL NULL rows.
		sqlitedatabase.delete("ExamTerm", "ClassID=?",
				new String[] { String.valueOf(classid) });
	}

	/**
	 * Deletes do not cascade, so clearing a term's exam types leaves its Exam_Name and schedule
	 * rows until those are deleted separately.
	 */
	public void delete_examtype(String term, String classid) {
		sqlitedatabase.delete("Exam_Type", "Term=? and ClassID=?",
				new String[] { String.valueOf(term), String.valueOf(classid) });
	}

	public void delete_Examname(String ExamType_Id) {
		sqlitedatabase.delete("Exam_Name", "ExamType_Id=?",
				new String[] { String.valueOf(ExamType_Id) });
	}

	public void delete_examschdule(String ExamTypeId, String ExamId) {
		sqlitedatabase.delete("ExamSchdule_Detail", "ExamTypeId=? and ExamId=?",
				new String[] { String.valueOf(ExamTypeId), String.valueOf(ExamId) });
	}

	// *************** select value **********************************

	public String select_update(String classid) {
		// Returns the LastUpadte of one term row for the class, or "" when there is none. Because
		// of limit 1 the count is 0 or 1, so the loop reads at most one row and needs no
		// moveToNext.
		String sel = "", exam_str = "";
		int exam_total = 0;

		sel = "Select * from ExamTerm where ClassID=? limit 1";
		Cursor cursor = sqlitedatabase.rawQuery(sel,
				new String[] { String.valueOf(classid) });
		cursor.moveToFirst();

		exam_total = cursor.getCount();
		for (int i = 0; i < exam_total; i++) {

			exam_str = cursor.getString(cursor.getColumnIndex("LastUpadte"));

		}
		cursor.close();
		return exam_str;

	}

	/**
	 * The array length equals the row count, so no rows gives an empty array rather than null.
	 */
	public String[] select_term(String classid) {
		String sel = "", exam_term[] = null;
		int exam_total = 0;

		sel = "Select * from ExamTerm where ClassID=?";
		Cursor cursor = sqlitedatabase.rawQuery(sel,
				new String[] { String.valueOf(classid) });
		cursor.moveToFirst();
		exam_term = new String[cursor.getCount()];
		exam_total = cursor.getCount();
		for (int i = 0; i < exam_total; i++) {

			exam_term[i] = cursor.getString(cursor.getColumnIndex("Term"));
			cursor.moveToNext();
		}
		cursor.close();
		return exam_term;

	}

	public String[] select_examtype(String term, String classid) {
		String sel = "", exam_type[] = null;
		int exam_total = 0;

		// The query binds classid before term to match ClassID=? and Term=?, the reverse of the
		// parameter order.
		sel = "Select * from Exam_Type where ClassID=? and Term=?";
		Cursor cursor = sqlitedatabase.rawQuery(sel,
				new String[] { String.valueOf(classid), String.valueOf(term) });
		cursor.moveToFirst();
		exam_type = new String[cursor.getCount()];
		exam_total = cursor.getCount();
		for (int i = 0; i < exam_total; i++) {

			exam_type[i] = cursor.getString(cursor.getColumnIndex("ExamType"));
			cursor.moveToNext();
		}
		cursor.close();
		return exam_type;

	}
	
	/**
	 * Runs the same query as select_examtype. Callers pairing the two arrays by index rely on both
	 * calls returning rows in the same order.
	 */
	public String[] select_examtypeId(String term, String classid) {
		String sel = "", exam_typeId[] = null;
		int exam_total = 0;

		sel = "Select * from Exam_Type where ClassID=? and Term=?";
		Cursor cursor = sqlitedatabase.rawQuery(sel,
				new String[] { String.valueOf(classid), String.valueOf(term) });
		cursor.moveToFirst();
		exam_typeId = new String[cursor.getCount()];
		exam_total = cursor.getCount();
		for (int i = 0; i < exam_total; i++) {

			exam_typeId[i] = cursor.getString(cursor.getColumnIndex("ExamTypeId"));
			cursor.moveToNext();
		}
		cursor.close();
		return exam_typeId;

	}

	/**
	 * This table names its key ExamType_Id, with an underscore, unlike ExamTypeId in Exam_Type and
	 * ExamSchdule_Detail.
	 */
	public String[] select_examname(String exam_typeid) {
		String sel = "", exam_type_name[] = null;
		int exam_total = 0;

		sel = "Select * from Exam_Name where ExamType_Id=?";
		Cursor cursor = sqlitedatabase.rawQuery(sel,
				new String[] { String.valueOf(exam_typeid) });
		cursor.moveToFirst();
		exam_type_name = new String[cursor.getCount()];
		exam_total = cursor.getCount();
		for (int i = 0; i < exam_total; i++) {

			exam_type_name[i] = cursor.getString(cursor
					.getColumnIndex("Exam_Name"));
			cursor.moveToNext();
		}
		cursor.close();
		return exam_type_name;

	}
	
	public String[] select_examId(String exam_typeid) {
		String sel = "", exam_id[] = null;
		int exam_total = 0;

		sel = "Select * from Exam_Name where ExamType_Id=?";
		Cursor cursor = sqlitedatabase.rawQuery(sel,
				new String[] { String.valueOf(exam_typeid) });
		cursor.moveToFirst();
		exam_id = new String[cursor.getCount()];
		exam_total = cursor.getCount();
		for (int i = 0; i < exam_total; i++) {

			exam_id[i] = cursor.getString(cursor.getColumnIndex("Exam_Id"));
			cursor.moveToNext();
		}
		cursor.close();
		return exam_id;

	}

	/**
	 * Parameters arrive as exam_id then exam_typeId but are bound type id first to match the WHERE
	 * clause. A fresh map is made after each add, so two rows give two separate maps with
	 * "subject" and "examdate", and no rows gives an empty list.
	 */
	public ArrayList<HashMap<String, String>> examdetail(String exam_id,
			String exam_typeId) {
		String sel = "";
		int exam_total = 0;
		ArrayList<HashMap<String, String>> array = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> hashmap = new HashMap<String, String>();

		sel = "Select * from ExamSchdule_Detail where ExamTypeId=? and ExamId=?";

		Cursor cursor = sqlitedatabase.rawQuery(sel,
				new String[] { String.valueOf(exam_typeId), String.valueOf(exam_id) });
		cursor.moveToFirst();
		exam_total = cursor.getCount();
		for (int i = 0; i < exam_total; i++) {

			hashmap.put("subject",
					cursor.getString(cursor.getColumnIndex("Subject")));
			hashmap.put("examdate",
					cursor.getString(cursor.getColumnIndex("ExamDate")));
			array.add(hashmap);
			hashmap = new HashMap<String, String>();
			cursor.moveToNext();
		}
		cursor.close();
		return array;

	}

}
