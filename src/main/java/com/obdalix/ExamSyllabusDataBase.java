/*
 * Caches exam syllabus data locally in an SQLite database named "ExamSyllabus". Subjects are
 * stored per class, exam names per student, and chapter/topic/subtopic rows per class, subject and
 * exam together. The constructor opens one writable handle that every method shares. Callers
 * replace a set by deleting it with the same keys used to insert it, then read it back as
 * single-column arrays or a list of maps. There are no keys or constraints, so a repeated insert
 * stores a duplicate row.
 */
package com.obdalix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class ExamSyllabusDataBase {

	Context mcontext;
	SQLiteDatabase sqlitedatabase;
	

	/**
	 * Opening the database here runs onCreate on first use, so the first construction creates all
	 * three tables.
	 */
	public ExamSyllabusDataBase(Context context) {
		mcontext = context;
		MyOpenHelper myopenhelper = new MyOpenHelper(mcontext);
		sqlitedatabase = myopenhelper.getWritableDatabase();
	}

	class MyOpenHelper extends SQLiteOpenHelper {

		public MyOpenHelper(Context context) {
			// The version is 1 and onUpgrade does nothing, so altering these tables requires
			// raising the version and adding migration code.
			super(context, "ExamSyllabus", null, 1);
		}

		public void onCreate(SQLiteDatabase db) {
			// ExamNameForSyllabus is keyed by student. ExamSubject and Exam_DetailsViewSyllabus
			// are keyed by class.
			db.execSQL("Create table ExamSubject(Subjectid text,SubjectName text,ClassID text,LastUpadte text);");
			db.execSQL("Create table ExamNameForSyllabus(ExamName text,Examid text,Studentid text);");
			db.execSQL("Create table Exam_DetailsViewSyllabus(ChapterName text,TopicName text,SubTopic text,ClassID text,SubjectId text,Examid text);");
		}

		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}

	// ******************* insert values*******************************

	public void Insert_examsubject(String subjectId, String subjectName,
			String classid, String lastupdate) {
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("Subjectid", subjectId);
		contentvalues.put("SubjectName", subjectName);
		contentvalues.put("ClassID", classid);
		contentvalues.put("LastUpadte", lastupdate);
		sqlitedatabase.insert("ExamSubject", null, contentvalues);
	}

	public void Insert_ExamSyllabus(String ExamName, String examid,
			String Studentid) {
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("ExamName", ExamName);
		contentvalues.put("Examid", examid);
		contentvalues.put("Studentid", Studentid);
		sqlitedatabase.insert("ExamNameForSyllabus", null, contentvalues);
	}

	public void Insert_DetailsSyllabus(String ChapterName, String topicname,
			String subtopic, String classId, String subId, String ExamId) {
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("ChapterName", ChapterName);
		contentvalues.put("TopicName", topicname);
		contentvalues.put("SubTopic", subtopic);
		contentvalues.put("ClassID", classId);
		contentvalues.put("SubjectId", subId);
		contentvalues.put("Examid", ExamId);

		sqlitedatabase.insert("Exam_DetailsViewSyllabus", null,
				contentvalues);
	}

	/**
	 * Removing a class's subjects also removes the LastUpadte value that select_syllabusupdate
	 * reads, which then returns "".
	 */
	public void delete_subject(String classid) {
		sqlitedatabase.delete("ExamSubject", "ClassID=?",
				new String[] { String.valueOf(classid) });
	}

	
	/**
	 * A null studentid is bound as the text "null" by String.valueOf, so it matches only rows
	 * storing that text.
	 */
	public void delete_examsyllabus(String studentid) {
		sqlitedatabase.delete("ExamNameForSyllabus", "Studentid=?",
				new String[] { String.valueOf(studentid) });
	}

	/**
	 * Only rows matching all three keys are deleted. Other exams or subjects of the same class
	 * stay.
	 */
	public void delete_DetailsSyllabus(String classId, String subId, String ExamId) {
		sqlitedatabase.delete("Exam_DetailsViewSyllabus",
				"ClassID=? and SubjectId=? and Examid=?",
				new String[] { String.valueOf(classId), String.valueOf(subId),
						String.valueOf(ExamId) });
	}

	// ******************************* select value**************************

	public String select_syllabusupdate(String classid) {
		// Every subject row stores its own LastUpadte, and limit 1 has no ordering. If rows for a
		// class disagree, the query does not fix which value is returned.
		String sel = "", exam_str = "";
		int exam_total = 0;

		sel = "Select * from ExamSubject where ClassID=? limit 1";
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
	 * Names and ids come from two identical queries, so index i in each array refers to the same
	 * row only while both return rows in the same order.
	 */
	public String[] select_subjectname(String classid) {
		String sel = "", exam_sub[] = null;
		int exam_total = 0;

		sel = "Select * from ExamSubject where ClassID=?";
		Cursor cursor = sqlitedatabase.rawQuery(sel,
				new String[] { String.valueOf(classid) });
		cursor.moveToFirst();
		exam_sub = new String[cursor.getCount()];
		exam_total = cursor.getCount();
		for (int i = 0; i < exam_total; i++) {

			exam_sub[i] = cursor.getString(cursor.getColumnIndex("SubjectName"));
			cursor.moveToNext();
		}
		cursor.close();
		return exam_sub;

	}
	
	public String[] select_subjectid(String classid) {
		String sel = "", exam_subId[] = null;
		int exam_total = 0;

		sel = "Select * from ExamSubject where ClassID=?";
		Cursor cursor = sqlitedatabase.rawQuery(sel,
				new String[] { String.valueOf(classid) });
		cursor.moveToFirst();
		exam_subId = new String[cursor.getCount()];
		exam_total = cursor.getCount();
		for (int i = 0; i < exam_total; i++) {

			exam_subId[i] = cursor.getString(cursor.getColumnIndex("Subjectid"));
			cursor.moveToNext();
		}
		cursor.close();
		return exam_subId;

	}

	/**
	 * Length equals the row count, so a student with no stored exams gets an empty array.
	 */
	public String[] sel_syllabus_examname(String studentId) {
		String sel = "", syllabus_examname[] = null;
		int exam_total = 0;

		sel = "Select * from ExamNameForSyllabus where Studentid=?";
		Cursor cursor = sqlitedatabase.rawQuery(sel,
				new String[] { String.valueOf(studentId) });
		cursor.moveToFirst();
		syllabus_examname = new String[cursor.getCount()];
		exam_total = cursor.getCount();
		for (int i = 0; i < exam_total; i++) {

			syllabus_examname[i] = cursor.getString(cursor
					.getColumnIndex("ExamName"));
			cursor.moveToNext();
		}
		cursor.close();
		return syllabus_examname;

	}
	
	public String[] sel_syllabus_examid(String studentId) {
		String sel = "", syllabus_examid[] = null;
		int exam_total = 0;

		sel = "Select * from ExamNameForSyllabus where Studentid=?";
		Cursor cursor = sqlitedatabase.rawQuery(sel,
				new String[] { String.valueOf(studentId) });
		cursor.moveToFirst();
		syllabus_examid = new String[cursor.getCount()];
		exam_total = cursor.getCount();
		for (int i = 0; i < exam_total; i++) {

			syllabus_examid[i] = cursor.getString(cursor
					.getColumnIndex("Examid"));
			cursor.moveToNext();
		}
		cursor.close();
		return syllabus_examid;

	}

	/**
	 * Each row becomes a new map with lowercase keys "chaptername", "topicname" and "subtopic".
	 * Three matching rows give three distinct maps, and no match gives an empty list.
	 */
	public ArrayList<HashMap<String, String>> examdetailsyllabus(
			String classId, String subId, String ExamId) {
		String sel = "";
		int exam_total = 0;
		ArrayList<HashMap<String, String>> array = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> hashmap = new HashMap<String, String>();

		sel = "Select * from Exam_DetailsViewSyllabus where ClassID=? and SubjectId=? and Examid=?";

		Cursor cursor = sqlitedatabase.rawQuery(sel,
				new String[] { String.valueOf(classId), String.valueOf(subId),
						String.valueOf(ExamId) });
		cursor.moveToFirst();
		exam_total = cursor.getCount();
		for (int i = 0; i < exam_total; i++) {

			hashmap.put("chaptername",
					cursor.getString(cursor.getColumnIndex("ChapterName")));
			hashmap.put("topicname",
					cursor.getString(cursor.getColumnIndex("TopicName")));
			hashmap.put("subtopic",
					cursor.getString(cursor.getColumnIndex("SubTopic")));
			array.add(hashmap);
			hashmap = new HashMap<String, String>();
			cursor.moveToNext();
		}
		cursor.close();
		return array;

	}

}
