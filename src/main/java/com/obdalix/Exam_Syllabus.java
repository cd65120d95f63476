/*
 * Shows a student's exam syllabus as chapter, topic and subtopic rows, chosen through a subject
 * spinner and then an exam spinner. onCreate works out which student and class to show. Offline,
 * it fills the spinners and list from the local ExamSyllabusDataBase cache. Online, it starts a
 * chain of three background SOAP calls: subjects for the class, exams for the student, then
 * syllabus rows for the chosen class, subject and exam. Each call writes its results to the cache
 * in place of the older rows for the same key, and each later call reads the ids chosen by the one
 * before through shared fields.
 */
package com.obdalix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Exam_Syllabus extends Activity {

	/**
	 * Last SOAP response and the row being read from it; all three background tasks share these
	 * and overwrite them.
	 */
	SoapObject result,soapObject;
	Spinner spinner_subject; 
	ProgressDialog pd;
	Spinner spinner_exam;
	String StudentCode, time;
	/**
	 * Sent as stuComm_memId when fetching exams, and used as the key for cached exam names; it is
	 * static, so it keeps its value across instances of this screen.
	 */
	public static String StdCODE; 
	String StudentRollno, Stdrollno = "";
	/**
	 * Static class label shown in the header, taken from login preferences, or from the launching
	 * intent when the account has two or more children.
	 */
	public static String ClassName;
	/**
	 * TotalChild comes from preferences as text and is parsed as a number to choose between the
	 * single-child and multi-child paths; ClassId is the logged-in class, StdCLASSID the class
	 * actually shown and requested.
	 */
	String TotalChild, ClassId, StdCLASSID;
	String WeekEnd1;
	String WeekEnd2;
	String WeekEnd3;
	Button news;
	Object Mon_nameget, Subget;

	String SchId;
	String firstName, lastName, new_topic;
	/**
	 * str_subjectid holds the selected subject id; it is sent with the syllabus request and keys
	 * cached syllabus rows.
	 */
	String str_subjectid, student_Id;
	String stclass;  
	TextView heading, head, text_class;
	TextView tv1, tv2;
	String StdCode = "";
	String StdClass = "";
	String Class;
	WorkerTaskDetail workerdetail;
	WorkerTasksubject workersubject;
	private ProgressBar progressBar;
	private static int myProgress;
	ArrayList <String> data1 = new ArrayList<String>();
	ExamSyllabusDataBase db_examsyllabus;
	/**
	 * subjectname and subjectid are parallel arrays filled by WorkerTasksubject, index i of one
	 * matching index i of the other, so a spinner position maps straight to an id.
	 */
	String[] subjectname;
	String[] subjectid;
	WorkerTask_Exam worker_exam;
	/**
	 * Parallel exam arrays filled by WorkerTask_Exam, indexed the same way as the exam spinner.
	 */
	String[] exam_name; 
	String[] exam_Id;
	String schoolname;
	/**
	 * Static endpoint settings that each task rewrites at the start of doInBackground, so every
	 * task sets all four before building its request.
	 */
	private static String SOAP_ACTION, NAMESPACE, URL, METHOD_NAME;
	String authenticated, category, membertype;
	/**
	 * str_examId is the selected exam id; with StdCLASSID and str_subjectid it forms the key for
	 * cached syllabus rows.
	 */
	String mobileNum, str_examId, fName, lName, memberType;
	int sub, str_MonthNo;
	private Handler myHandler = new Handler();
	ListView mylist_view;
	ImageView exitBtn, Lout;

	/** Called when the activity is first created. */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android throws if a window feature is requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.exam_syllabus);
		System.out.println("before imgbtn");

		exitBtn=(ImageView)findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Single-child accounts just close; with two or more children, result code 100 is
				// first handed back to the calling activity.
				if(Integer.parseInt(TotalChild)<2)
				{
					System.out.println("___________________");
					System.out.println("Inside (TotalChild)<2");
					finish();

				}
				else
				{
					System.out.println("Inside (TotalChild)>2");
					setResult(100);
					finish();

					
				}
				
			}});
	
		Lout=(ImageView)findViewById(R.id.imageView2);
		Lout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				
				// Logout asks for confirmation; the dialog is not cancelable, so only OK or Cancel
				// dismisses it.
				AlertDialog.Builder builder = new AlertDialog.Builder(Exam_Syllabus.this);
				builder.setMessage(R.string.logouttext);
				builder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {

					public void onClick(final DialogInterface dialog, int id) { 
						
						// Runs IndexPage's FCM user-details task through a fresh IndexPage
						// instance, passing the given string as its parameter.
						IndexPage Obj=new IndexPage();
						Obj.new WorkerTaskAndroidUserdetails_FCM().execute("abcde");
						// Records the logout in Home's login preferences through the static editor
						// Ed.
						Ed = Home.splogin.edit();
						Ed.putString("logout_status", "false");
						Ed.commit();
						
						System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);
						// Result 200 tells the calling activity that a logout happened;
						// onActivityResult below passes the same code upward in the same way.
						setResult(200);
						
						System.out.println("loginStatus LOGOUT if"+loginStatus);
						System.out.println("Inside login loginStatus"+loginStatus);

						// Blanks every stored credential and profile value in the Login
						// preferences and sets the login flag to false, so later screens see a
						// signed-out user.
						SharedPreferences.Editor editLogin = getSharedPreferences("Login", MODE_PRIVATE).edit();
							
						editLogin.putString("pwd", null);
						editLogin.putString("usrname", null);
						editLogin.putString("sch", null);
						editLogin.putString("SchId", null);
						editLogin.putBoolean("login",false);
						editLogin.putString("fName", null);
						editLogin.putString("lName", null);
						editLogin.putString("mobilenum", null);
						editLogin.putString("category", null);
						editLogin.putString("ClassName", null);
						editLogin.putString("WeekStartDay", null);
						editLogin.putString("WeekEnd1", null);
						editLogin.putString("WeekEnd2", null);
						editLogin.putString("WeekEnd3", null);
						editLogin.putString("TotalChild", null);
						editLogin.putString("StudentRollno", null);
						editLogin.putString("feebillstatus", null);
						editLogin.putString("alertstatus", null);
						editLogin.putString("MsgToSchstatus", null);
						editLogin.putString("StudentCode", null);
						 
						editLogin.commit();
						
						// Also drops the username and password held in Home's static fields.
						Home.usr1=null;
						Home.pass1=null;
						
						System.out.println("before finish"+Home.usr1);
						
						finish();
						
						// finish() does not end this method, so Home is still started; NEW_TASK
						// with CLEAR_TASK empties the back stack, and Back cannot return to
						// signed-in screens.
						Intent dialogIntent = new Intent(getApplicationContext(), Home.class);
		                dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		                startActivity(dialogIntent);
					 
					}    
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}    
				});
				builder.create().show();

				
				
			}});
		
	
		System.out.println("Inside SHOwbus alert");
		cd = new ConnectionDetector(getApplicationContext());
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		head = (TextView) findViewById(R.id.head_time);
		text_class = (TextView) findViewById(R.id.header_class);
		spinner_subject = (Spinner) findViewById(R.id.spin_subject);
		spinner_exam = (Spinner) findViewById(R.id.spin_exam);
		mylist_view = (ListView) findViewById(R.id.mylist);

		// Profile values are read only when the login flag is set; otherwise these fields stay
		// null.
		loginStatus = Home.sp1.getBoolean("login", false);
		if(loginStatus==true){

			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			StudentRollno = Home.sp1.getString("StudentRollno", null);
			System.out.println("RollNo="+StudentRollno);
			name = Home.sp1.getString("usrname", null);
			System.out.println("name="+name);
			email = Home.sp1.getString("mobilenum", null);
			category = Home.sp1.getString("category", null);
			ClassName = Home.sp1.getString("ClassName", null);
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			TotalChild = Home.sp1.getString("TotalChild", null);
			System.out.println(TotalChild);
			StudentRollno = Home.sp1.getString("StudentRollno", null);
			System.out.println("Roll no is="+StudentRollno);
			StudentCode = Home.sp1.getString("StudentCode", null);
			System.out.println("sssssssssssssssssscccccccode="+StudentCode);
			ClassId = Home.sp1.getString("class_id", null);
			System.out.println("ClassId="+ClassId);
			student_Id = Home.sp1.getString("Studentid", null);
			System.out.println("StudentUserId="+student_Id);
		}

		// With fewer than two children, the logged-in student's own ids are used; otherwise the
		// launching screen passes the chosen child's code, class id and class name as extras.
		if(Integer.parseInt(TotalChild)<2)
		{
			StdCLASSID=ClassId;
			Class=ClassName;
			StdCODE=student_Id;
		}
		else
		{
			Bundle b = getIntent().getExtras();
			if(b != null){
				// Without extras, StdCLASSID stays null and the static StdCODE and ClassName keep
				// whatever they already held.
				StdCODE=b.getString("STDCode");
				StdCLASSID=b.getString("STDclassid");
				ClassName=b.getString("STDclass");

			}
		}

		String WelcomeLabel = "Welcome "+firstName+" "+lastName;
		tv1.setText(WelcomeLabel);
		tv2.setText(schoolname);
		text_class.setText(ClassName);
		Calendar c = Calendar.getInstance();
		int date = c.get(Calendar.DATE);
		int month = c.get(Calendar.MONTH);
		System.out.println("month = "+month);
		int year=c.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so one is added: March comes back as 2 and is shown as
		// 3. The text is day/month/year without zero padding, and it is stored with each cached
		// subject as its update time.
		time=String.valueOf(date)+"/"+String.valueOf(month+1)+"/"+ String.valueOf(year);
		db_examsyllabus = new ExamSyllabusDataBase( getApplicationContext() );
		if (!cd.isConnectingToInternet()) {
			// Offline: show the syllabus cached in the local database
			Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
			// Offline, everything comes from the cache: subjects are looked up by class id, and if
			// none are stored an alert is shown instead.
			String[] subname=db_examsyllabus.select_subjectname(StdCLASSID);
			if (subname.length>0)
			{
				// Shows the update time saved with the cached subjects for this class.
				head.setText("Last Update "+db_examsyllabus.select_syllabusupdate(StdCLASSID));

				ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, 
						db_examsyllabus.select_subjectname(StdCLASSID));
				spinner_subject.setAdapter(adapter);
				spinner_subject.setOnItemSelectedListener(new OnItemSelectedListener()
				{
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
						// Names and ids come from two separate queries, so this relies on both
						// returning rows in the same order; position 2 in the name list picks the
						// id at index 2.
						str_subjectid=db_examsyllabus.select_subjectid(StdCLASSID)[position];
						// Exams are cached per student code, not per subject, so the same exam
						// list appears for every subject.
						String[] examname=db_examsyllabus.sel_syllabus_examname(StdCODE);
						if (examname.length>0)
						{
							ArrayAdapter<String> adapter = new ArrayAdapter<String>( Exam_Syllabus.this,
									android.R.layout.simple_spinner_item, db_examsyllabus.sel_syllabus_examname(StdCODE));
							spinner_exam.setAdapter(adapter);
							spinner_exam.setOnItemSelectedListener(new OnItemSelectedListener()
							{

								public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

									str_examId=db_examsyllabus.sel_syllabus_examid(StdCODE)[position];
									
									// Syllabus rows are keyed by class, subject and exam; when
									// none are stored, the user is told to connect instead of
									// being shown an empty list.
									if (db_examsyllabus.examdetailsyllabus(StdCLASSID, str_subjectid, str_examId).size()>0)
									{
										
										// SimpleAdapter binds each map's chaptername, topicname
										// and subtopic values to the three TextViews of
										// list_exam_syllabus, in that order.
										SimpleAdapter adapter = new SimpleAdapter(Exam_Syllabus.this, db_examsyllabus.
												examdetailsyllabus(StdCLASSID, str_subjectid, str_examId),  R.layout.list_exam_syllabus, 
												new String[] {"chaptername","topicname" ,"subtopic"},
												new int[] {R.id.text_chapter,R.id.text_topic,R.id.text_subtopic});
										mylist_view.setAdapter(adapter);
									}
									else
									{
										alertmessage("Please check your internet connection.");
									}
									
								}

								@Override
								public void onNothingSelected(AdapterView<?> parent) {

								}
							});
						}
						else
						{
							alertmessage("Please check your internet connection.");

						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

				
			}
			else
			{
				alertmessage("Please check your internet connection.");

			}
			
		}
		else {	

			// Online, the header shows today's date because fresh data is about to be fetched.
			head.setText("Last Update "+time);

			// Cached subjects are shown first so the screen has content while the network calls
			// run.
			String[] subname=db_examsyllabus.select_subjectname(StdCLASSID);
			if (subname.length>0)
			{
				ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, 
						db_examsyllabus.select_subjectname(StdCLASSID));
				spinner_subject.setAdapter(adapter);
				spinner_subject.setOnItemSelectedListener(new OnItemSelectedListener()
				{
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
						str_subjectid=db_examsyllabus.select_subjectid(StdCLASSID)[position];
						String[] examname=db_examsyllabus.sel_syllabus_examname(StdCODE);
						if (examname.length>0)
						{
							ArrayAdapter<String> adapter = new ArrayAdapter<String>( Exam_Syllabus.this,
									android.R.layout.simple_spinner_item, db_examsyllabus.sel_syllabus_examname(StdCODE));
							spinner_exam.setAdapter(adapter);
							spinner_exam.setOnItemSelectedListener(new OnItemSelectedListener()
							{

								public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

									str_examId=db_examsyllabus.sel_syllabus_examid(StdCODE)[position];
									// Show the cached syllabus, then refresh subjects from the server
									SimpleAdapter adapter = new SimpleAdapter(Exam_Syllabus.this, db_examsyllabus.
											examdetailsyllabus(StdCLASSID, str_subjectid, str_examId),  R.layout.list_exam_syllabus, 
											new String[] {"chaptername","topicname" ,"subtopic"},
											new int[] {R.id.text_chapter,R.id.text_topic,R.id.text_subtopic});
									mylist_view.setAdapter(adapter);
									// The cached syllabus for this pick stays on screen; the fetch
									// then rebuilds the subject spinner and its listener, which
									// leads on to fresh exams and details.
									myProgress = 0;
									// Every task hides progressBar in onPostExecute, so the field
									// is assigned here before any task starts.
									progressBar = (ProgressBar) findViewById(R.id.myProgress);
									progressBar.setVisibility( View.VISIBLE );
									workersubject = new WorkerTasksubject();
									workersubject.execute();
								}

								@Override
								public void onNothingSelected(AdapterView<?> parent) {

								}
							});
						}
						else
						{
							// No cached exams for this student, so the online chain starts again
							// from the subject list.
							myProgress = 0;
							progressBar = (ProgressBar) findViewById(R.id.myProgress);
							progressBar.setVisibility( View.VISIBLE );
							workersubject = new WorkerTasksubject();
							workersubject.execute();	

						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

			}
			else
			{
				// Nothing is cached for this class, so the subject fetch is the only source of
				// data.
				myProgress = 0;
				progressBar = (ProgressBar) findViewById(R.id.myProgress);
				progressBar.setVisibility( View.VISIBLE );
				workersubject = new WorkerTasksubject();
				workersubject.execute();
			}
			
		}

	}
	
	/**
	 * Shows msg in a dialog whose Ok button only dismisses it.
	 */
	public void alertmessage(String msg){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(Exam_Syllabus.this);
		builder.setMessage(msg);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.show();
	}
	/**
	 * Set in onCreate from Home's shared preferences; decides whether the profile fields are
	 * loaded.
	 */
	boolean loginStatus;
	/**
	 * Static editor for Home.splogin, opened during logout.
	 */
	public static SharedPreferences.Editor Ed;
	String WeekStartDay;
	/**
	 * Checked once in onCreate to choose between the cache and the server.
	 */
	ConnectionDetector cd;


	/**
	 * Fetches syllabus rows for StdCLASSID, str_subjectid and str_examId, shows them in the list,
	 * and replaces the cached rows for that key. It is started by the exam spinner listener that
	 * WorkerTask_Exam attaches.
	 */
	private class WorkerTaskDetail extends AsyncTask<String, Void, String> {
		String authenticated, exceptiontext;
		int count = 0;
		/**
		 * Only slot 0 is used: it ends up holding the chapter name of the last row, which the
		 * server sets to Blank when no syllabus exists.
		 */
		String BlankTest[] = new String[5];

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/Exam_DetailsViewExamSyllabus";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "Exam_DetailsViewExamSyllabus";
			URL ="http://webservice.schoolapp.example/webservice/webservice_app.asmx";
			SoapObject	request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("classId", StdCLASSID);
			request.addProperty("SubjectId", str_subjectid);
			request.addProperty("Examid", str_examId);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("Before try");

			try {

				HttpTransportSE httpTransport = new HttpTransportSE(URL);	
				System.out.println("After HttpTransportSE");
				// Blocking network call; it runs on the AsyncTask worker thread because Android
				// does not allow network access on the main thread.
				httpTransport.call(SOAP_ACTION, envelope);	
				System.out.println("After HttpTransportSE");

				result = (SoapObject) envelope.getResponse();
				// Each child of the response is one syllabus row with ChapterName, TopicName and
				// SubTopic properties.
				count = result.getPropertyCount();

				HashMap<String, String> map = new HashMap<String, String>();

				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) result.getProperty(i);

					BlankTest[0] = soapObject.getProperty("ChapterName").toString();


					map.put("chaptername", soapObject.getProperty("ChapterName").toString());
					map.put("topicname", soapObject.getProperty("TopicName").toString());
					map.put("subtopic", soapObject.getProperty("SubTopic").toString());
					mylist.add(map);

					// A new map is made after each add, so the list holds a separate map per row
					// instead of one map repeated.
					map = new HashMap<String, String>();


				}
			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in Show SMS " + e.toString();
			}
			// authenticated is only ever set to exception, so a successful call returns null.
			return authenticated;
		}

		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

		@Override
		protected void onPostExecute(String authenticated) {
			progressBar.setVisibility( View.GONE );
			// Checked before the failure case; BlankTest[0] stays null when no row was read, and
			// equalsIgnoreCase returns false for null.
			if ("Blank".equalsIgnoreCase(BlankTest[0])) {
				AlertDialog.Builder builder = new AlertDialog.Builder(Exam_Syllabus.this);
				builder.setMessage("Exam Details Not Define.");
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Ok clears the list so rows from an earlier selection do not stay on
						// screen.
						mylist_view.setAdapter(null);
					}
				});
				builder.show();
			} else if (authenticated == "exception") {

				// The == test matches because both sides are the same interned literal; a null
				// result on success skips this branch.
				AlertDialog.Builder builder = new AlertDialog.Builder(Exam_Syllabus.this);
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				builder.show();
			}  else {



				// On success, the fetched rows are shown, then the cache rows for this class,
				// subject and exam are deleted and written again, so the offline path sees exactly
				// the last fetched set.
				SimpleAdapter adapter = new SimpleAdapter(Exam_Syllabus.this, 
						mylist,R.layout.list_exam_syllabus, 
						new String[] { "chaptername","topicname" ,"subtopic"},
						new int[] { R.id.text_chapter,R.id.text_topic,R.id.text_subtopic});
				mylist_view.setAdapter(adapter);
				db_examsyllabus.delete_DetailsSyllabus(StdCLASSID,str_subjectid,str_examId);

				for(HashMap<String, String> e:mylist){
					db_examsyllabus.Insert_DetailsSyllabus(e.get("chaptername"), 
							e.get("topicname"), e.get("subtopic"), StdCLASSID, 
							str_subjectid, str_examId);	
				}

			}

		}

		@Override
		protected void onPreExecute() {

		}
	}
	/**
	 * Fetches the exams for student code StdCODE, fills the exam spinner and the exam cache, and
	 * attaches a listener that starts WorkerTaskDetail for each pick. It is started by the subject
	 * spinner listener that WorkerTasksubject attaches.
	 */
	private class WorkerTask_Exam extends AsyncTask<String, Void, String> {
		String authenticated, exceptiontext;
		int count = 0;
		String[] BlankTest = new String[5];

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/ExamNameForViewExamSyllabus";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ExamNameForViewExamSyllabus";
			URL ="http://webservice.schoolapp.example/webservice/webservice_app.asmx";
			SoapObject	request = new SoapObject(NAMESPACE, METHOD_NAME);


			request.addProperty("stuComm_memId", StdCODE);
			System.out.println("stuComm_memId="+StdCODE);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			try {
				HttpTransportSE httpTransport = new HttpTransportSE(URL);
				httpTransport.call(SOAP_ACTION, envelope);


				result = (SoapObject) envelope.getResponse();

				count = result.getPropertyCount();
				// Both arrays are sized from the property count, with one slot per returned exam;
				// when the response has no children they are empty.
				exam_name=new String[count];
				exam_Id=new String[count];

				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) result.getProperty(i);
					// Holds the last exam name; the server's Blank marker here means no exams are
					// defined.
					BlankTest[0] = soapObject.getProperty("ExamName").toString();
					exam_name[i] = soapObject.getProperty("ExamName").toString();
					exam_Id[i] = soapObject.getProperty("ExamId").toString();

				}
			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in busAlert " + e.toString();
			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(String authenticated) {
			progressBar.setVisibility(View.GONE);
			// Unlike WorkerTaskDetail, this task checks for failure before checking for the Blank
			// marker.
			if (authenticated == "exception") {
				System.out.println(exceptiontext);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Exam_Syllabus.this);
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						});
				builder.show();
			}


			else if("BLANK".equalsIgnoreCase(BlankTest[0]))
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(Exam_Syllabus.this);
				builder.setMessage("Exam not define.");
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Ok hides the exam spinner and clears the list; the success branch makes
						// the spinner visible again.
						spinner_exam.setVisibility(View.INVISIBLE);
						mylist_view.setAdapter(null);
					}
				});
				builder.show();
			}
			else
			{
				spinner_exam.setVisibility(View.VISIBLE);
				ArrayAdapter adapter = new ArrayAdapter(Exam_Syllabus.this, android.R.layout.simple_spinner_item, 
						exam_name);
				spinner_exam.setAdapter(adapter);
				// the exam picked before the list was fetched again stays picked
				spinner_exam.setSelection(Math.max(0, Arrays.asList(exam_Id).indexOf(str_examId)));
				// Replaces this student's cached exams with the fetched list, keeping names and
				// ids paired by index.
				db_examsyllabus.delete_examsyllabus(StdCODE);

				for(int i=0;i<exam_name.length;i++){
					db_examsyllabus.Insert_ExamSyllabus(exam_name[i],exam_Id[i],StdCODE);	
				}
				spinner_exam.setOnItemSelectedListener(new OnItemSelectedListener()
				{

					public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
						// The spinner position indexes exam_Id in step with exam_name, which backs
						// this spinner; the chosen exam's syllabus is then fetched.
						str_examId = exam_Id[position];

						myProgress = 0;
						progressBar = (ProgressBar) findViewById(R.id.myProgress);
						progressBar.setVisibility( View.VISIBLE );
						workerdetail = new WorkerTaskDetail();
						workerdetail.execute();

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
			}

		}

		@Override
		protected void onPreExecute() {

		}
	}

	/**
	 * Fetches subjects for class StdCLASSID, the first step of the online chain. On success it
	 * fills the subject spinner and the subject cache and attaches the listener that starts
	 * WorkerTask_Exam.
	 */
	private class WorkerTasksubject extends AsyncTask<String, Void, String> {
		String authenticated, exceptiontext;
		int count = 0;
		String[] BlankTest = new String[5];

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/Subject_ViewExamSyllabus";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "Subject_ViewExamSyllabus";
			URL ="http://webservice.schoolapp.example/webservice/webservice_app.asmx";
			SoapObject	request = new SoapObject(NAMESPACE, METHOD_NAME);


			// The class id is the only request parameter, so the subject list does not depend on
			// which child is shown.
			request.addProperty("ClassId", StdCLASSID);
			System.out.println("Finalclassid="+StdCLASSID);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("Before try");

			try {
				HttpTransportSE httpTransport = new HttpTransportSE(URL);
				httpTransport.call(SOAP_ACTION, envelope);


				result = (SoapObject) envelope.getResponse();
				count = result.getPropertyCount();
				subjectid = new String[count];
				subjectname=new String[count];

				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) result.getProperty(i);
					// Holds the last subject name, compared with Blank afterwards to detect a
					// class with no subjects.
					BlankTest[0] = soapObject.getProperty("SubjectName").toString();
					subjectid[i] = soapObject.getProperty("SubjectId").toString();
					subjectname[i] = soapObject.getProperty("SubjectName").toString();
				}
			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in busAlert " + e.toString();
			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(String authenticated) {	

			progressBar.setVisibility(View.GONE);
			if (authenticated == "exception") {

				AlertDialog.Builder builder = new AlertDialog.Builder(Exam_Syllabus.this);
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				builder.show();
			}

			else if("BLANK".equalsIgnoreCase(BlankTest[0]))
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(Exam_Syllabus.this);
				builder.setMessage("Subject not define.");
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// With no subjects defined there is nothing to show, so Ok closes the
						// screen.
						finish();
					}
				});
				builder.show();
			}
			else
			{
				ArrayAdapter adapter = new ArrayAdapter(Exam_Syllabus.this, android.R.layout.simple_spinner_item, 
						subjectname);
				spinner_subject.setAdapter(adapter);
				// the subject picked before the list was fetched again stays picked
				spinner_subject.setSelection(Math.max(0, Arrays.asList(subjectid).indexOf(str_subjectid)));
				// The cached subjects for this class are replaced, each stored with today's date
				// text so the offline header can show when they were last updated.
				db_examsyllabus.delete_subject(StdCLASSID);

				for(int i=0;i<subjectname.length;i++){
					db_examsyllabus.Insert_examsubject(subjectid[i],subjectname[i],StdCLASSID,time);	
				}
				// Although it is set after setSelection, the listener still receives the spinner's
				// initial selection once the spinner is laid out, so the exam fetch starts without
				// a tap and runs again on each new pick.
				spinner_subject.setOnItemSelectedListener(new OnItemSelectedListener()
				{

					public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
						// The position indexes subjectid in step with subjectname, which backs
						// this spinner.
						str_subjectid = subjectid[position];

						myProgress = 0;
						progressBar = (ProgressBar) findViewById(R.id.myProgress);
						progressBar.setVisibility( View.VISIBLE );
						worker_exam = new WorkerTask_Exam();
						worker_exam.execute();

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
			}

		}


		@Override
		protected void onPreExecute() {


		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==200){
			setResult(200);
			finish();
		}
	}
	
	
	@Override
	public void onBackPressed() {
		// Back closes the screen without setting a result code of its own.
		finish();
	}
	
	static boolean active2;
	static String regId;
	public String Syllabus;
	/**
	 * Static fields written in onCreate from the usrname and mobilenum preferences; email holds
	 * the mobile number value.
	 */
	public static String name, email;
	public static String mobilenum;
	public static String monid;
	public static String subject_name;
	String StdUSERID;
}
