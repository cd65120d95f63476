/*
 * Keeps fee-structure rows in a local SQLite table named FeeStrutable and reads back the rows for
 * one code value; the table has a time column that the fee-bill store lacks. The constructor
 * copies that code from a new ShowfeeStructure's StdCLASS field into rollno, opens the database
 * through the nested helper and holds the handle. Delete-by-code, SelectTIME and selectfeest
 * filter on rollno, while insert and update take values as arguments. closeDB belongs last, since
 * every method shares the handle.
 */
package com.obdalix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class FeeStructureDataBaseManager {
	
	ShowfeeStructure sfs;
	
	SQLiteDatabase sqLiteDatabase;
	/**
	 * rollno receives StdCLASS once, in the constructor, so later changes to that field are not
	 * seen by this instance.
	 */
	String rollno;MyOpenHelper helper ;
	 public FeeStructureDataBaseManager(Context context) 
	    {
		 sfs=new ShowfeeStructure();
		 rollno=sfs.StdCLASS;
		 mContext=context;
		 helper = new MyOpenHelper(context);
		 // The first open runs onCreate, creating FeeStrutable before any method below touches it.
		 // A failed open throws from the constructor.
		 sqLiteDatabase=helper.getWritableDatabase();
		 System.out.println("rollno1111111111111111111111111111111111111"+rollno);

	    }
	Context mContext;	
	class MyOpenHelper extends SQLiteOpenHelper
    {
		private static final String dbname = "appFeeStructure_db";
		private static final int dbversion = 1;
		     public MyOpenHelper(Context context) 
		{  
			super(context, dbname, null, dbversion);	 
		}
		@Override
		public void onCreate(SQLiteDatabase sqLiteDatabase) 
		{	sqLiteDatabase.execSQL("Create table "+"FeeStrutable"+" (sms text, date text, time text, code text,lastupdate text)");
		
		}
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
		{
		}
     }
	/**
	 * The parameters map to columns as follows: number goes to date and codee goes to code.
	 * Returns the new rowid, or -1 when the insert fails.
	 */
	public long insertfeest(String text,String number,String  time,String  codee,String LastUpdate)
    {
       ContentValues contentValues = new ContentValues();
       contentValues.put("sms", text);
       contentValues.put("date", number);
       contentValues.put("time", time);
       contentValues.put("code",codee);
       contentValues.put("lastupdate",LastUpdate);
       System.out.println("sms="+text+"date="+number+"code="+codee+"time="+time+"lastupdate="+LastUpdate);
       return sqLiteDatabase.insert("FeeStrutable", null, contentValues);
   }
	public int deleteallfeest()
    {
		// With no where clause, the rows for all codes are removed; the number removed is
		// returned.
		int returnwValue = sqLiteDatabase.delete("FeeStrutable", null, null);
		 System.out.println("record deleted >>>>>> "+returnwValue);
		 
		return returnwValue;
    }
	
	
	public int deletefeest()
    {
		System.out.println("rollno0000="+rollno);
		// A null rollno becomes the text "null" through String.valueOf, so only rows with that
		// literal code would match.
		return sqLiteDatabase.delete("FeeStrutable", "code= ?", new String[]{String.valueOf(rollno)});
    }
	
	
	
	
	/**
	 * The row is chosen by rowid. Here time goes to the time column and lastupdate is left
	 * unchanged, unlike the fee-bill store's update, which writes time into lastupdate.
	 */
	public void updatefeest(long ID, String sms, String date,String time,String code)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put("sms", sms);
        contentValues.put("date", date);
        contentValues.put("time", time);
        contentValues.put("code", code);
        sqLiteDatabase.update("FeeStrutable", contentValues, "rowid = ?", new String[]{String.valueOf(ID)});
    }
	
public String  SelectTIME()
{	String time = null;
	
	 
	 String selectQuery ="SELECT lastupdate FROM FeeStrutable Where code= ?";
	 System.out.println("selectQuery="+selectQuery);
Cursor cursor1=sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(rollno)});
	 cursor1.moveToFirst();
	  
	 // The last matching row wins: lastupdate values "a" then "b" give "b". No match leaves time
	 // null.
	 for(int i=0;i<cursor1.getCount();i++)
	 {
		 time=cursor1.getString(cursor1.getColumnIndex("lastupdate"));
		 System.out.println("smssmssmssmssmssmssms="+time);
		 cursor1.moveToNext();
	 }
	cursor1.close();
	return time;
	 
}
	
	public ArrayList<HashMap<String, String>> selectfeest()
    {
		new ShowSMS();
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		 HashMap<String, String> row = new HashMap<String, String>();
		String tbl=rollno;
		System.out.println("rollnoooooooooooo = "+tbl);
		  
		 String selectQuery ="SELECT * FROM FeeStrutable Where code= ?";
	 Cursor cursor1=sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(rollno)});
	  
	 cursor1.moveToFirst();
	  
	 // Each row becomes its own map, with "train" for sms, "from" for date and "the" for time. A
	 // fresh map follows every add so entries never share one, and no match yields an empty list.
	 for(int i=0;i<cursor1.getCount();i++)
	 {
		   row.put("train",cursor1.getString(cursor1.getColumnIndex("sms")));
		   row.put("from", cursor1.getString(cursor1.getColumnIndex("date")));
		   row.put("the", cursor1.getString(cursor1.getColumnIndex("time")));
		   list.add(row);
		   row = new HashMap<String, String>();
		 String sms=cursor1.getString(cursor1.getColumnIndex("sms"));
		 String date=cursor1.getString(cursor1.getColumnIndex("date"));
		 String time=cursor1.getString(cursor1.getColumnIndex("time"));
		 System.out.println("sms : "+sms+"  date : "+date+"  time : "+time);
		 cursor1.moveToNext();
	}
	 cursor1.close();
	 return list;
	 
}
	public void closeDB()
	{
		// The guard makes a second call do nothing. Afterwards the other methods can no longer use
		// the handle.
		if(sqLiteDatabase!=null && sqLiteDatabase.isOpen())
		{
			sqLiteDatabase.close();
		}
		
	}
}
