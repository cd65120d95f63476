/*
 * Wraps the SQLite database StudentProfileDB, whose eight tables hold student profiles, exam paper
 * lists and their per-subject reports, and fee sessions, terms and balances. The constructor opens
 * the database writable through the inner helper, which creates every table when the file is first
 * made. Each insert, delete or select method touches one table. The profile and fee methods filter
 * by arguments, while the exam paper and report methods filter by class, term, exam and student
 * values copied from a ShowAcademic_progressreport instance when this object is built.
 */
package com.obdalix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class MyStudentProfileDataBase {

	/**
	 * Writable handle opened once in the constructor and shared by every method of this class;
	 * nothing in this class closes it.
	 */
	SQLiteDatabase sqLiteDatabase;
	Context mContext;
	/**
	 * This instance is created only so the four fields below can read from it, and field
	 * initializers run before the constructor body.
	 */
	ShowAcademic_progressreport progreport = new ShowAcademic_progressreport();
	/**
	 * Copied once when this object is built, so a later change at the source is not seen here; the
	 * exam paper delete and select methods keep using the class and term captured at that moment.
	 */
	String classname1 = progreport.studentclass;
	String term= progreport.term;
	String examname = progreport.exam_str;
	String student_id = progreport.StudentC;
	
	/**
	 * getWritableDatabase creates the file and runs onCreate on first use, so all tables exist
	 * before any other method here runs.
	 */
	public MyStudentProfileDataBase(Context mContext) {
		this.mContext = mContext;
		MyOpenHelper helper = new MyOpenHelper(mContext);
		sqLiteDatabase = helper.getWritableDatabase();
	}

	class MyOpenHelper extends SQLiteOpenHelper {

		public MyOpenHelper(Context context) {
			// Version 1: onCreate runs only when the file does not exist yet and onUpgrade does
			// nothing, so editing the CREATE statements below does not change a database already
			// on the device.
			super(context, "StudentProfileDB", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase sqLiteDatabase) {
			
			// Every column is text and no table has a key or unique constraint, so inserting the
			// same values twice stores two rows; the delete methods are the only way this class
			// removes rows.
			String Createolexamdata = "Create table old_exampaper(subject_name text, classname text, session text, last_update text);";

			sqLiteDatabase.execSQL(Createolexamdata);
			
			String oldexamdata_report = "Create table old_exampaper_report(examname text, title text, sirial_no text, subject_name text, session text, classname text);";

			sqLiteDatabase.execSQL(oldexamdata_report);
			
			String acc_exampaper = "Create table acc_exampaper(exam text, exam_id text, classname text, termnam text, last_update text);";

			sqLiteDatabase.execSQL(acc_exampaper);
			
			// Report rows are told apart only by term_name, exam_name and studentid, the three
			// columns that deleteacc_exampaperreport and the report selects match on.
			String acc_exampaper_report = "Create table acc_exampaperreport(subject_nam text, marksobtaine text, grade text, messages text, term_name text, exam_name text, studentid text);";

			sqLiteDatabase.execSQL(acc_exampaper_report);
			
			// The table name is spelled with three s, and insertfee_session, delete_feesession,
			// Selectupdatetime and selectsession use the same spelling, so a rename must change
			// all of them together.
			String session_fee = "Create table sesssion_feebill(sessionname text,RollNo text,updatetime text);";
			
			sqLiteDatabase.execSQL(session_fee);
			
			String termdata = "Create table term_feebill(termname text,termnumber text,RollNo text)";
			
			sqLiteDatabase.execSQL(termdata);
			
			String feedata = "Create table fee_details(feename text,feebalance text,RollNo text,sessionname text,termname text)";
			sqLiteDatabase.execSQL(feedata);
			
			String studentprofile = "Create table studentProfileDetails(FullName text, Class text, RollNo text, Address text, FatherName text, MotherName text, StudentCode text, LastUpdate text);";
			sqLiteDatabase.execSQL(studentprofile);
		}

		@Override
		public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion,
				int newVersion) {

		}
	}

	/**
	 * Puts each argument into its column; insert returns the new row id, or -1 if SQLite rejects
	 * the row. It does not check for an existing StudentCode, so one profile per code holds only
	 * if deleteStudentProfile runs first.
	 */
	public long insertStudentProfile(String fullname, String student_class,
			String student_rollno, String student_address,
			String Student_FatherName, String Student_MotherName,
			String Student_code, String Student_last_update) {

		ContentValues values = new ContentValues();
		values.put("FullName", fullname);
		values.put("Class", student_class);
		values.put("RollNo", student_rollno);
		values.put("Address", student_address);
		values.put("FatherName", Student_FatherName);
		values.put("MotherName", Student_MotherName);
		values.put("StudentCode", Student_code);
		values.put("LastUpdate", Student_last_update);

		return sqLiteDatabase.insert("studentProfileDetails",
				null, values);
	}

	/**
	 * Returns the number of rows removed, 0 when no row has that code; for a null code,
	 * String.valueOf yields the text "null", which is what gets bound.
	 */
	public int deleteStudentProfile(String code) {
		String DELETE_STUDENT_PROFILE_QUERY = "StudentCode= ?";
		return sqLiteDatabase.delete("studentProfileDetails",
				DELETE_STUDENT_PROFILE_QUERY, new String[] { String.valueOf(code) });

	}

	/**
	 * Fetches every matching row and returns the cursor size: 0 means no profile is stored for
	 * that code, and 2 or more means the same code was inserted more than once.
	 */
	public int countStudentProfile(String code) {
		int rowCount = 0;
		
		String selectQuery = "SELECT * FROM studentProfileDetails where StudentCode=?"; 
		
		System.out.println("selectQuery=" + selectQuery);

		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] { String.valueOf(code) });
		rowCount = cursor.getCount();
		cursor.close();
		return rowCount;
	}

	/**
	 * Returns one map per matching row, keyed by lower-case names rather than column names;
	 * StudentCode is not copied into the map. When nothing matches, getCount is 0, the loop never
	 * runs and the list is empty.
	 */
	public ArrayList<HashMap<String, String>> selectStudentProfile(String code) {
		ArrayList<HashMap<String, String>> alldata = new ArrayList<HashMap<String, String>>();
		
		String selectQuery = "SELECT * FROM studentProfileDetails where StudentCode=?";
		System.out.println("selectQuery=" + selectQuery);
		
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] { String.valueOf(code) });
		cursor.moveToFirst();
		// Starting at the first row and looping getCount times visits each row once, and the
		// moveToNext at the end positions the cursor for the next pass.
		for (int i = 0; i < cursor.getCount(); i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("fullName", cursor.getString(cursor.getColumnIndex("FullName")));
			map.put("class", cursor.getString(cursor.getColumnIndex("Class")));
			map.put("rollNo", cursor.getString(cursor.getColumnIndex("RollNo")));
			map.put("address", cursor.getString(cursor.getColumnIndex("Address")));
			map.put("fatherName", cursor.getString(cursor.getColumnIndex("FatherName")));
			map.put("motherName", cursor.getString(cursor.getColumnIndex("MotherName")));
			map.put("lastupdate", cursor.getString(cursor.getColumnIndex("LastUpdate")));
			
			
			alldata.add(map);
			cursor.moveToNext();
		}
		cursor.close();
		return alldata;
	}
	
	/**
	 * The parameter classname1 hides the field of the same name, so the value passed in is stored
	 * rather than the captured class.
	 */
	public long insertoldexampaper(String subject_nam, String classname1,
			String session1, String last_update) {

		ContentValues values = new ContentValues();
		values.put("subject_name", subject_nam);
		values.put("classname", classname1);
		values.put("session", session1);
		values.put("last_update", last_update);
		
		return sqLiteDatabase.insert("old_exampaper",
				null, values);
	}
	
	public long insertoldexamreport(String examname1, String title,
			String sirial_no, String subject_nam,
			String session1, String class1) {

		ContentValues values = new ContentValues();
		values.put("examname", examname1);
		values.put("title", title);
		values.put("sirial_no", sirial_no);
		values.put("subject_name", subject_nam);
		values.put("session", session1);
		values.put("classname", class1);
		
		return sqLiteDatabase.insert("old_exampaper_report",
				null, values);
	}
	
	
	/**
	 * Stored rows are read back by Selectupdate and selectexampaper and removed by
	 * deleteacc_exampaper, all matching on classname and termnam.
	 */
	public long insertacc_exampaper(String exam, String examid,
			String classname,String term,String last_update) {

		ContentValues values = new ContentValues();
		values.put("exam", exam);
		values.put("exam_id", examid);
		values.put("classname", classname);
		values.put("termnam", term);
		values.put("last_update", last_update);
		
		return sqLiteDatabase.insert("acc_exampaper",
				null, values);
	}
	
	
	/**
	 * One row per subject result; selectexampaperreport, Selectmessage and Selectsubject find it
	 * again by term_name, exam_name and studentid.
	 */
	public long insertacc_exampaperreport(String subject_nam, String marksobtaine,
			String grade, String messages,String term_name,String exam_name,String student_id) {

		ContentValues values = new ContentValues();
		values.put("subject_nam", subject_nam);
		values.put("marksobtaine", marksobtaine);
		values.put("grade", grade);
		values.put("messages", messages);
		values.put("term_name", term_name);
		values.put("exam_name", exam_name);
		values.put("studentid", student_id);
		
		return sqLiteDatabase.insert("acc_exampaperreport",
				null, values);
	}
	
	
	/**
	 * Matches the class and term captured at construction, not an argument, and returns how many
	 * exam paper rows were removed.
	 */
	public int deleteacc_exampaper() {
		String ACCEXAMadele_QUERY = "classname= ? and termnam=?";
		return sqLiteDatabase.delete("acc_exampaper",
				ACCEXAMadele_QUERY, new String[] { String.valueOf(classname1), String.valueOf(term) });

	}	
	
	/**
	 * Removes all report rows for the captured term, exam and student and returns the count
	 * removed.
	 */
	public int deleteacc_exampaperreport() {
		String ACCEXAMadele_QUERY = "term_name= ? and exam_name=? and studentid=?";
		return sqLiteDatabase.delete("acc_exampaperreport",
				ACCEXAMadele_QUERY, new String[] { String.valueOf(term), String.valueOf(examname), String.valueOf(student_id) });

	}	
	
	/**
	 * With limit 1 the loop runs zero times or once, so the result is that row's last_update, or
	 * null when no exam paper is stored for the captured class and term.
	 */
	public String Selectupdate() {

		String selectQuery = "SELECT last_update  FROM acc_exampaper where classname=? and termnam=?"
				+ " limit 1";
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] { String.valueOf(classname1), String.valueOf(term) });
		String last_update = null;
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			 
			 last_update= cursor.getString(cursor.getColumnIndex("last_update"));
			 
					
			cursor.moveToNext();
		}
		cursor.close();
		return last_update;
	}
	
	
	/**
	 * When several rows match, each pass overwrites all_msg, so the message of the last row the
	 * cursor yields is returned; null when none match. For example, rows with messages A then B
	 * give B.
	 */
	public String Selectmessage() {

		String selectQuery = "SELECT messages FROM acc_exampaperreport where term_name=? and exam_name=? and studentid=?"; 
				
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] { String.valueOf(term), String.valueOf(examname), String.valueOf(student_id) });
		String all_msg = null;
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			 all_msg= cursor.getString(cursor.getColumnIndex("messages"));
					
			cursor.moveToNext();
		}
		cursor.close();
		return all_msg;
	}
	
	/**
	 * Same pattern as Selectmessage: returns the subject of the last matching row, or null when
	 * none match.
	 */
	public String Selectsubject() {

		String selectQuery = "SELECT subject_nam FROM acc_exampaperreport where term_name=? and exam_name=? and studentid=?"; 
				
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] { String.valueOf(term), String.valueOf(examname), String.valueOf(student_id) });
		String subject = null;
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			 subject= cursor.getString(cursor.getColumnIndex("subject_nam"));
					
			cursor.moveToNext();
		}
		cursor.close();
		return subject;
	}
	
	
	/**
	 * One exam name per matching row in cursor order, with duplicates kept; the list is empty when
	 * nothing matches.
	 */
	public ArrayList<String> selectexampaper() {
		ArrayList<String> alldata = new ArrayList<String>();
		
		String selectQuery = "SELECT exam FROM acc_exampaper where classname=? and termnam=?"; 
			
		
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] { String.valueOf(classname1), String.valueOf(term) });
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
					
			alldata.add(cursor.getString(cursor.getColumnIndex("exam")));
			cursor.getString(cursor.getColumnIndex("exam"));
			
			cursor.moveToNext();
		}
		cursor.close();
		return alldata;
	}
	
	
	/**
	 * Builds one map per report row with keys subject, marksobtained and grade, which differ from
	 * the column names.
	 */
	public ArrayList<HashMap<String, String>> selectexampaperreport() {
		ArrayList<HashMap<String, String>> alldata = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		
		System.out.println("term_name---"+term);
		
		
		
		String selectQuery = "Select * from acc_exampaperreport where term_name=? and exam_name=? and studentid=?";
		
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] { String.valueOf(term), String.valueOf(examname), String.valueOf(student_id) });
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			 
			 map.put("subject", cursor.getString(cursor.getColumnIndex("subject_nam")));
			 map.put("marksobtained", cursor.getString(cursor.getColumnIndex("marksobtaine")));
			 map.put("grade", cursor.getString(cursor.getColumnIndex("grade")));
		 
		
		     alldata.add(map);
			 // A fresh map is needed after each add; reusing one map would make every list entry
			 // the same object, showing only the last row's values.
			 map = new HashMap<String, String>();
		     String subject_nam = cursor.getString(cursor.getColumnIndex("subject_nam"));
		     String marksobtaine = cursor.getString(cursor.getColumnIndex("marksobtaine"));
		     String grade = cursor.getString(cursor.getColumnIndex("grade"));

			cursor.moveToNext();
		}
		cursor.close();
		return alldata;
	}
	
	
	/**
	 * Session rows are tied to a roll number only; delete_feesession removes every session stored
	 * for that roll number.
	 */
	public long insertfee_session(String sessionname, String RollNo,
			String updatetime) {

		ContentValues values = new ContentValues();
		values.put("sessionname", sessionname);
		values.put("RollNo", RollNo);
		values.put("updatetime", updatetime);
		
		return sqLiteDatabase.insert("sesssion_feebill",
				null, values);
	}
	
	
		
	public long insertfee_term(String termname, String termnumber,String RollNo) {

		ContentValues values = new ContentValues();
		values.put("termname", termname);
		values.put("termnumber", termnumber);
		values.put("RollNo", RollNo);
		
		return sqLiteDatabase.insert("term_feebill",
				null, values);
	}
	
	
	/**
	 * The term argument goes into the termname column; select_feedetails and delete_feedetails
	 * match on RollNo, sessionname and termname together.
	 */
	public long insertfee_details(String feename, String feebalance,String RollNo,String sessionname,String term) {

		ContentValues values = new ContentValues();
		values.put("feename", feename);
		values.put("feebalance", feebalance);
		values.put("RollNo", RollNo);
		values.put("sessionname", sessionname);
		values.put("termname", term);
		
		return sqLiteDatabase.insert("fee_details",
				null, values);
	}
	
	public int delete_feesession(String RollNo) {
		String STUDENT_FEE_DELETE_QUERY = "RollNo=?";
				
		
		return sqLiteDatabase.delete("sesssion_feebill",
				STUDENT_FEE_DELETE_QUERY, new String[] { String.valueOf(RollNo) });

	}

	public int delete_feeterm(String RollNo) {
		String STUDENT_FEE_DELETE_QUERY = "RollNo=?";
				
		
		return sqLiteDatabase.delete("term_feebill",
				STUDENT_FEE_DELETE_QUERY, new String[] { String.valueOf(RollNo) });

	}
	
	
	/**
	 * Removes only the fee lines for this exact roll, session and term combination, leaving other
	 * sessions and terms of the same roll.
	 */
	public int delete_feedetails(String RollNo,String session,String term) {
		String STUDENT_FEE_DELETE_QUERY = "RollNo=? and sessionname=? and termname=?";
				
		
		return sqLiteDatabase.delete("fee_details",
				STUDENT_FEE_DELETE_QUERY, new String[] { String.valueOf(RollNo), String.valueOf(session), String.valueOf(term) });

	}
	
		

	/**
	 * limit 1 keeps at most one row, so this returns the first stored session's updatetime for the
	 * roll number, or null when there is none.
	 */
	public String Selectupdatetime(String Roll) {

		String selectQuery = "SELECT updatetime  FROM sesssion_feebill where RollNo=?"
				+ " limit 1";
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] { String.valueOf(Roll) });
		String updatetime = null;
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			 
			 updatetime= cursor.getString(cursor.getColumnIndex("updatetime"));
			 
					
			cursor.moveToNext();
		}
		cursor.close();
		return updatetime;
	}
	
	
	/**
	 * Session names for the roll number, one entry per row in cursor order; an empty list when
	 * none are stored.
	 */
	public ArrayList<String> selectsession(String roll) {
		ArrayList<String> alldata = new ArrayList<String>();
		String selectQuery = "SELECT sessionname FROM sesssion_feebill where RollNo=?"; 
			
		
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] { String.valueOf(roll) });
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
					
			alldata.add(cursor.getString(cursor.getColumnIndex("sessionname")));
			cursor.getString(cursor.getColumnIndex("sessionname"));
			
			cursor.moveToNext();
		}
		cursor.close();
		return alldata;
	}
	
	
	/**
	 * Reads term names from term_feebill, not from fee_details, one entry per row; empty when the
	 * roll number has no terms.
	 */
	public ArrayList<String> selectTerm(String roll) {
		ArrayList<String> alldata = new ArrayList<String>();
		String selectQuery = "SELECT termname FROM term_feebill where RollNo=?"; 
			
		
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] { String.valueOf(roll) });
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
					
			alldata.add(cursor.getString(cursor.getColumnIndex("termname")));
			cursor.getString(cursor.getColumnIndex("termname"));
			
			cursor.moveToNext();
		}
		cursor.close();
		return alldata;
	}
	
	
	/**
	 * One map per fee line with keys feename and feebalance; as in selectexampaperreport, a new
	 * map is created after each add so rows do not share one map.
	 */
	public ArrayList<HashMap<String, String>> select_feedetails(String Rollno,String sessionname,String feeterm) {
		ArrayList<HashMap<String, String>> alldata = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		
		String selectQuery = "Select * from fee_details where RollNo=? and sessionname=? and termname=?";
		
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] { String.valueOf(Rollno), String.valueOf(sessionname), String.valueOf(feeterm) });
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			 
			 map.put("feename", cursor.getString(cursor.getColumnIndex("feename")));
			 map.put("feebalance", cursor.getString(cursor.getColumnIndex("feebalance")));
		 
		
		     alldata.add(map);
			 map = new HashMap<String, String>();
		     String feename = cursor.getString(cursor.getColumnIndex("feename"));
		     String feebalance = cursor.getString(cursor.getColumnIndex("feebalance"));

			cursor.moveToNext();
		}
		cursor.close();
		return alldata;
	}
	
}
