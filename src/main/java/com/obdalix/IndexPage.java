/*
 * Shows a logged-in user's grid of feature buttons and opens the screen behind each one. onCreate
 * takes user details from the "Login" preferences or from the launching intent. When online,
 * WorkerTaskgettingVal fetches a '%'-separated flag list over SOAP, saves it to the "index"
 * preferences and builds ButtonAdapter, which shows the buttons whose flag is "1" or "2" for the
 * user's category; offline, the stored flags are used instead. A click sets FlagBtn and runs
 * WorkerTask, which opens the target screen or, for users with two or more children,
 * ParentChildPage. The tasks share the static SOAP fields, the result field and the dialog pd.
 */
package com.obdalix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class IndexPage extends Activity {
	AlertDialogManager alert = new AlertDialogManager();
	/**
	 * Static preference handles shared by every IndexPage instance: sp is the "index" file of
	 * feature flags, sp2 is the "ParentChild" file holding the child list, "counterGetCh" and the
	 * last "btnName", and sp3 is the "Loginbanner" file holding the trial banner text.
	 */
	public static SharedPreferences sp, sp2,sp3;
	String current_session,download_date,valid_date,remain_day,status_check,Imagegallery_compresspath;
	String ClassId[],FlagBtn, StudentRollNoParentChild[], StudentName[],SyllabusStatus,SyllabusStatus1, ClaName[], StudentCodeParentChild[];
	int totalNews = 0;
	int firstIndex = 1, lastIndex = 15, counter4GetChild = 0;
	/**
	 * result holds the body of whichever SOAP call finished last. WorkerTaskgettingVal,
	 * WorkerTaskbanner and WorkerTaskAndroidUserdetails_FCM all write it, so read it only right
	 * after the call that set it.
	 */
	SoapObject soapObject, result;
	/**
	 * Ed is reused for several files in turn (the "index" flags, "ParentChild" and Home.splogin).
	 * Each use reassigns it from the right file's edit() before putting values.
	 */
	public static SharedPreferences.Editor Ed,Ed1;
	/**
	 * Feature flag strings; ButtonAdapter shows a button only when its flag equals "1" or "2".
	 * onCreate fills them from the "index" preferences, and WorkerTaskgettingVal.onPostExecute
	 * overwrites them from the web service reply.
	 */
	String banner1, category, schoolname, SchId, alertstatus,alertstatus1,SMSStatus,SMSStattus1, MessageFromParentStatus,MessageFromParentStattus1, feeduestatus1, NewsStatus,NewsStattus1, progressalert,ProgresAlertStattus1, TTstatus,TimeTableStattus1,ClientIdStattus1, PTypeStattus, PTypeStattus1 ,SchoolNameStattus,SchoolNameStattus1, msgtoSch,MsgToSchstatus1, Lesson_plan,assignStatus,AssignmentStattus1,BusAlertStattus1,BusDetailStattus,BusDetailStattus1,
	 gallerystatus,feeStructurestatus1, feeStructurestatus,Notice_circular_status, ParentBusAttendenceStattus1, CompressImageGalleryStatus, AssignmentDoneByStudentStatus, PastQuestionPaper, AppliedLeave, staffLeave,
	PhotoGalleryStattus1,loginnotifi,CommunicationStatus,CommunicationStatus1,CalendarStatus,CalendarStatus1,FacultyAttendenceStattus,ClassAttendenceStattus1,BusAttendenceStattus1,FeeStattus,FeeStattus1, OpinionpollStatus1,TotalChild,WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3, memberType, membertype, lastName, projectType,academy_progressreport,
	Adminid,Busalert,MessagetoSchoolStatus,MessagetoSchoolStattus1,messagestatus,messagestatus1,ClickedButtonName;
	String libraryStatus = "0";
	/**
	 * These start empty, but a logged-in onCreate replaces them with the stored value, which is
	 * null when the key is missing.
	 */
	String Examschedule = "", Exam_Syllabus = "";
	String Studentid,StudentRollno,classteacherStatus;
	AsyncTask<Void, Void, Void> mRegisterTask;
	String firstName, mobileNum, lName, fName, ClientIdStattus,ClassName;
	WorkerTaskgetChild wpc;
	ImageView Lout;
	WorkerTaskgettingVal workerVal;
	ImageView exitBtn;
	String appTime;

	/**
	 * Decides where onCreate takes the user's details from: true reads the "Login" and "index"
	 * preferences, false reads the launching intent's extras.
	 */
	Boolean loginStatus;
	/**
	 * Last FCM registration token received in onCreate, kept static so it outlives the instance.
	 */
	static String token;

	private static String TAG = "com.obdalix.IndexPage";
	GridView gridview;
	static String regId;
	public static String name, mobilenum, StudentCode, email;
	/**
	 * Each SOAP task assigns all four of these at the top of its doInBackground before building
	 * its request, so a task does not depend on values left behind by another.
	 */
	private static String SOAP_ACTION, METHOD_NAME, NAMESPACE, URL;
	 ConnectionDetector cd;
	Boolean GCMPageStatus;
	TextView tv1, tv2, timehead;
	ImageView head;
	ProgressDialog pd;
	/**
	 * Guards against two visible copies of this screen. onStart finishes a new instance when
	 * another one has started and not yet stopped; this works because a newly started activity's
	 * onStart runs before the covered activity's onStop.
	 */
	static boolean active = false;
	WorkerTask worker;
	WorkerTaskbanner banner;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both window changes must come before setContentView; calling requestWindowFeature after
		// content is set throws an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.indexlayout);
		System.out
				.println("Inside INDEX GCMPageStatus" + Splashscreen.FCMPageStatus);
		// The "ParentChild" file is opened early because WorkerTaskgettingVal writes
		// counter4GetChild back to it, and WorkerTaskgetChild and WorkerTask both use sp2.
		sp2 = getSharedPreferences("ParentChild", MODE_PRIVATE);
		counter4GetChild = sp2.getInt("counterGetCh", 0);
		// The last feature name saved by WorkerTask before it opened ParentChildPage.
		ClickedButtonName = sp2.getString("btnName", null);
		 exitBtn = (ImageView)findViewById(R.id.imageView1);
		 // The exit button returns result code 200, the same code onActivityResult here treats as
		 // a request to close. An activity that started this one and follows that rule closes too.
		 exitBtn.setOnClickListener(new View.OnClickListener() {
			 
				@Override
				public void onClick(View v) {
				setResult(200);
				finish();
				}
			});
		 
		gridview = (GridView) findViewById(R.id.gridview);

		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		// finding out values from login prefs file
		Home.sp1 = getSharedPreferences("Login", MODE_PRIVATE);
		// Home.sp1 is the static Login preference handle on Home. It is reassigned here so the
		// login flag and the user fields below come from the current file.
		loginStatus = Home.sp1.getBoolean("login", false);
		sp3 = getSharedPreferences("Loginbanner", 0);
		
		if (loginStatus) {
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			name = Home.sp1.getString("usrname", null);
			// email gets the same "mobilenum" value as mobileNum.
			email = Home.sp1.getString("mobilenum", null);
			category = Home.sp1.getString("category", null);
			// SchId is assigned three times in this branch; the value that remains is the
			// "ClientIdStattus" entry from the "index" file, read a few lines below.
			SchId = Home.sp1.getString("SchId", null);
			ClassName = Home.sp1.getString("ClassName", null);
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			WeekEnd2 = Home.sp1.getString("WeekEnd2", null);
			WeekEnd3 = Home.sp1.getString("WeekEnd3", null);
			TotalChild = Home.sp1.getString("TotalChild", null);
			StudentRollno = Home.sp1.getString("StudentRollno", null);
			classteacherStatus = Home.sp1.getString("classteacherStatus", null);
			StudentCode =Home.sp1.getString("StudentCode", null);
			schoolname=Home.sp1.getString("sch", null);
			SchId =Home.sp1.getString("ClientIdStattus", null);
			Studentid=Home.sp1.getString("Studentid", null);
			Adminid=Home.sp1.getString("Adminid", null);
			banner1 = sp3.getString("banner", null);
			// Reads the flags stored by an earlier WorkerTaskgettingVal run. With no network these
			// are what the grid is built from, and any key that was never saved yields null.
			sp = getSharedPreferences("index", MODE_PRIVATE);
			SchId = sp.getString("ClientIdStattus", null);
			projectType = sp.getString("PTypeStattus", null);
			SMSStatus=sp.getString("SMSStattus", null);
			NewsStatus=sp.getString("NewsStattus", null);
			alertstatus=sp.getString("alertStattus", null);
			TTstatus=sp.getString("TimeTableStattus", null);
			assignStatus=sp.getString("AssignmentStattus", null);
			progressalert=sp.getString("ProgresAlertStattus", null);
			feeduestatus1=sp.getString("FeedueStattus", null);
			MessageFromParentStatus=sp.getString("MessageFromParentStattus", null);
			gallerystatus=sp.getString("PhotoGalleryStattus", null);
			BusAlertStattus1=sp.getString("BusAlertStattus", null);
			BusDetailStattus1= sp.getString("BusDetail", null);
			MessagetoSchoolStatus=sp.getString("msgtoschool", null);
			CommunicationStatus1=sp.getString("SMSCommunication", null);
			CalendarStatus1=sp.getString("Calendar", null);
			feeStructurestatus1=sp.getString("FeeStructure", null);
			ClassAttendenceStattus1=sp.getString("ClassAttandance", null);
			FacultyAttendenceStattus=sp.getString("FacultyAttandance", null);
			BusAttendenceStattus1=sp.getString("BusAttendance", null);
			ParentBusAttendenceStattus1=sp.getString("ParentBusAttendence", null);
			OpinionpollStatus1=sp.getString("Opinionpoll", null);
			SyllabusStatus1=sp.getString("Syllabus", null);
			CompressImageGalleryStatus = sp.getString("CompressImageGallery",null);
			AssignmentDoneByStudentStatus = sp.getString("AssignmentDoneByStudent",null);
			Imagegallery_compresspath = sp.getString("Imagegallery_compresspath",null);
			System.out.println("Imagegallery_compresspath------"+Imagegallery_compresspath);
			AppliedLeave =sp.getString("AppliedLeave",null);
			PastQuestionPaper =sp.getString("PastQuestionPaper",null);
			staffLeave =sp.getString("staffLeave",null);
			Notice_circular_status =sp.getString("Notice_circular_status",null);
			Lesson_plan = sp.getString("Lesson_plan", null);
			Examschedule= sp.getString("Examschedule", null);
			Exam_Syllabus = sp.getString("Exam_Syllabus", null);
			academy_progressreport=sp.getString("Academy_progressreport", null);
			
			
			// The FCM token is fetched asynchronously, and only on the logged-in path. On success
			// it is sent to the server with the user's details; on failure it is logged and
			// nothing is sent.
			FirebaseInstanceId.getInstance().getInstanceId()
					.addOnCompleteListener(
							new OnCompleteListener<InstanceIdResult>() {
								@Override
								public void onComplete(
										@NonNull Task<InstanceIdResult> task) {
									if (!task.isSuccessful()) {
										Log.w(TAG, "getInstanceId failed",
												task.getException());
										return;
									}

									// Get new Instance ID token
									token = task.getResult().getToken();

									new WorkerTaskAndroidUserdetails_FCM()
											.execute(token);
								}
							});
		
			
			System.out.println("dddddd"+category);
		} else {
			// On this path schoolname, SchId, the flags and StudentCode are not read, so they are
			// set only once WorkerTaskgettingVal succeeds.
			Bundle bundle1 = getIntent().getExtras();
			firstName = bundle1.getString("firstname");
			lastName = bundle1.getString("lastname");
			mobileNum = bundle1.getString("mobile");
			name = bundle1.getString("usrname");
			email = bundle1.getString("mobile");
			category = bundle1.getString("category");
			Adminid = bundle1.getString("Adminid");
			TotalChild = bundle1.getString("TotalChild");
			classteacherStatus = bundle1.getString("classteacherStatus");
		}
		
		// The launching extras are read again on both paths, only to pick up the
		// login-notification value, which is logged and not used further.
		Bundle bundle1 = getIntent().getExtras();
		if (bundle1 != null) {
			loginnotifi = bundle1.getString("loginnotification");
		}
		
		System.out.println("loginbtnonclick+++loginnotifi"+loginnotifi);
		tv1.setText("Welcome " + firstName + " " + lastName);
		tv2.setText(schoolname);
		timehead = (TextView) findViewById(R.id.text_remaintime);
		head = (ImageView) findViewById(R.id.im);
		// The trial banner image and text stay hidden until WorkerTaskbanner learns the
		// subscription state.
		head.setVisibility(View.INVISIBLE);
		timehead.setVisibility(View.INVISIBLE);
	
		cd = new ConnectionDetector(getApplicationContext());
		// Offline, the grid is built at once from the stored flags, and the last saved banner text
		// is put into timehead, which stays hidden.
		if (!cd.isConnectingToInternet()) {
			System.out.println("not connected to internet");gridview.setAdapter(new ButtonAdapter(IndexPage.this));
			timehead.setText(banner1);
		}else{
		// The broadcast receiver is registered only on the online path, which is why onDestroy
		// wraps unregisterReceiver in a try block.
		registerReceiver(mHandleMessageReceiver, new IntentFilter(
				CommonUtilities.DISPLAY_MESSAGE_ACTION));
		workerVal = new WorkerTaskgettingVal();
		workerVal.execute();}
		System.out.println("qqqqqqq");
		// logout click event
		Lout = (ImageView) findViewById(R.id.imageView2);
		// Logout asks for confirmation first. Because of setCancelable(false), the dialog closes
		// only through its OK or Cancel button.
		Lout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						IndexPage.this);
				alertDialogBuilder.setMessage(R.string.logouttext);
				alertDialogBuilder.setCancelable(false).setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Re-registers the user with the fixed token string "abcde" in
								// place of the FCM token before the local data is wiped. The
								// request runs in the background and its reply is ignored.
								IndexPage.this.new WorkerTaskAndroidUserdetails_FCM().execute("abcde");
								
								// Home.splogin gets "logout_status" set to "false"; this
								// preference file is separate from the "Login" file cleared below.
								Ed = Home.splogin.edit();
								Ed.putString("logout_status", "false");
								Ed.commit();
								// Putting a null string removes that key. clear() is applied
								// before all puts when the editor commits, whatever the call
								// order, so after commit the whole "Login" file is empty, not just
								// the keys listed.
								String sv = null;
								SharedPreferences sp = IndexPage.this
										.getSharedPreferences("Login", MODE_PRIVATE);
								SharedPreferences.Editor edit = sp.edit();
								edit.putString("pwd", sv);
								edit.putString("usrname", sv);
								edit.putString("sch", sv);
								edit.putBoolean("login", false);
								edit.putString("fName", sv);
								edit.putString("lName", sv);
								edit.putString("mobilenum", sv);
								edit.putString("category", sv);
								edit.putString("ClassName", sv);
								edit.putString("WeekStartDay", sv);
								edit.putString("WeekEnd1", sv);
								edit.putString("WeekEnd2", sv);
								edit.putString("WeekEnd3", sv);
								edit.putString("TotalChild", sv);
								edit.putString("StudentRollno", sv);
								edit.putString("FeedueStattus", sv);
								edit.putString("StudentCode", sv);
								edit.putString("classteacherStatus", sv);
								edit.putInt("counter", 0);
								edit.putString("PassChange",sv);
								edit.putString("ClientIdStattus", sv);
								edit.putString("SchoolNameStattus", sv);
								edit.putString("PTypeStattus", sv);
								edit.putString("SMSStattus", sv);
								edit.putString("NewsStattus", sv);
								edit.putString("TimeTableStattus", sv);
								edit.putString("AssignmentStattus", sv);
								edit.putString("ProgresAlertStattus", sv);
								edit.putString("FeeStattus", sv);
								edit.putString("MessageFromParentStattus", sv);
								edit.putString("PhotoGalleryStattus", sv);
								edit.putString("BusAlertStattus", sv);
								edit.putString("BusDetail", sv);
								edit.putString("Calendar", sv);
								edit.putString("FeeStructure", sv);
								edit.putString("ClassAttandance", sv);
								edit.putString("BusAttendance", sv);
								edit.putString("SMSCommunication", sv);
								edit.putString("ParentBusAttendence", sv);
								edit.putString("Opinionpoll", sv);
								edit.putString("Syllabus", sv);
								edit.putString("CompressImageGallery", sv);
								edit.putString("AssignmentDoneByStudent", sv);
								edit.putString("AppliedLeave", sv);
								edit.putString("PastQuestionPaper", sv);
								edit.putString("staffLeave", sv);
								edit.putString("Notice_circular_status", sv);
								edit.putString("Lesson_plan", sv);
								edit.putString("Examschedule", sv);
								edit.putString("Exam_Syllabus", sv);
								edit.clear();
								edit.commit();
								// Clears the credentials Home keeps in static fields so they are
								// not reused after logout.
								Home.pass1 = null;
								Home.usr1 = null;
								IndexPage.this.finish();
								Intent ds = new Intent(
										getApplicationContext(), Home.class);
												// NEW_TASK combined with CLEAR_TASK drops every
												// activity in the task, so pressing back on Home
												// cannot return to this screen.
												ds.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
												startActivity(ds);
							}
						}).setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});

				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}
		});

	} // end of on create method

	/**
	 * Loads the school's feature flags using the part of the username after the first '@'. It
	 * parses the '%'-separated reply into the flag fields, saves them to the "index" file and
	 * builds the grid, then starts the banner check and, when there are several children, the
	 * child list fetch.
	 */
	private class WorkerTaskgettingVal extends AsyncTask<String, Void, String> {
		@SuppressWarnings("unused")
		protected void onPreExecute() {
			 
			// A non-cancelable progress dialog kept in the shared pd field; onPostExecute
			// dismisses it before doing anything else.
			pd = ProgressDialog.show(IndexPage.this, "", "Loading...", true, false);
			}
			 /**
			  * Per-task state. authenticated starts as "true" and becomes either the reply text or
			  * "exception".
			  */
			 String[] usernameShortName = new String[1];
			String authenticated = "true", usrname, pwd, exceptiontext, shortname;
			int count = 0;
//-----------------------------------------------Read data from webservice-------------------------------------------------------------			 
			protected String doInBackground(String... aurl) {

				SOAP_ACTION = "http://tempuri.org/DynamicButtonToAppsNew";
				NAMESPACE = "http://tempuri.org/";
				METHOD_NAME = "DynamicButtonToAppsNew";
				URL = "http://mwebservice.schoolportal.example/webservice/webservice_timetable.asmx";
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				System.out.println("Inside WorkerTaskgettingVal");
				// The short name is element 1 of name split on '@', so "user@school" yields
				// "school" and "a@b@c" yields "b". name must contain '@'; otherwise indexing
				// element 1 throws here, outside the try block.
				for(int i=0;i<=1;i++)
				usernameShortName = (name).split("@");
				 
				shortname = usernameShortName[1];
				
				request.addProperty("ShortName",
						shortname);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.setOutputSoapObject(request);
				envelope.dotNet = true;
				System.out.println("Before try inside Authentication");

				try {
					System.out.println("inside try");
					HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
					// Any failure in the call, the cast or the read of property 0 lands in the
					// catch, which sets authenticated to "exception".
					androidHttpTransport.call(SOAP_ACTION, envelope);

					// Property 0 of the reply body is the whole flag string. count is the number
					// of body properties, not the number of flags.
					result = (SoapObject) envelope.bodyIn;
					System.out.println("inside try2");
					count = result.getPropertyCount();
					System.out.println("inside try3=" + count);
					 authenticated = result.getProperty(0).toString();
					System.out.println("authenticated" + authenticated);

				} catch (Exception exception) {
					authenticated = "exception";
					exceptiontext = "Exeption in IndexPage " + exception.toString();

				}

				// onPostExecute tests the field authenticated, which holds the same value as the
				// string returned here.
				return authenticated;
			}

		//-------------------------------Set data after webservice result--------------------------------
		@Override
		protected void onPostExecute(String result) {
			// The dialog is dismissed first so it closes on both the error path and the success
			// path.
			pd.dismiss();System.out.println("After pd.dismiss");
			if (result != null) {
				System.out.println("if (result != null)");
				// On failure nothing is parsed or saved and no adapter is set, so the grid stays
				// empty behind this dialog.
				if (authenticated.equals("exception") ) {
					System.out.println("Exception in login=" + exceptiontext);
					AlertDialog.Builder alert = new AlertDialog.Builder(IndexPage.this);
			        alert.setIcon(R.drawable.errorred);
			        alert.setTitle("Server Error");
			        alert.setMessage("Unable to connect to server, please contact the school."); 
			         alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			         public void onClick(DialogInterface dialog, int whichButton) {
			         }
			         });
			          alert.show();		
				} 
				else {
					
					 
						// the response is a '%'-separated list of feature flags
						String[] arr ;
						 // arr is replaced by the split result, so its length is the number of
						 // '%'-separated fields, not count. The reply needs at least 38 fields
						 // because index 37 is read. For example, "5%Sample School%asp%1%0%..."
						 // gives SchId "5", schoolname "Sample School", projectType "asp",
						 // SMSStatus "1" and NewsStatus "0".
						 arr =new String[count];
						
						for(int i=0;i<=count;i++)
							arr = authenticated.split("%");
						  
						
						SchId=arr[0];
						schoolname=arr[1];
						projectType = arr[2];
						SMSStatus=arr[3];
						NewsStatus=arr[4];
						TTstatus=arr[5];
						alertstatus=arr[6];
						assignStatus=arr[7];
						progressalert=arr[8];
						libraryStatus = arr[9];
						MessagetoSchoolStatus=arr[10];
						feeduestatus1=arr[11];
						MessageFromParentStatus=arr[12];
						gallerystatus = arr[13];
						BusAlertStattus1 = arr[14];
						BusDetailStattus1 = arr[15];
						// indexes 16 and 18 are not used
						CommunicationStatus1 =arr[17];
						CalendarStatus1 = arr[19];
						SyllabusStatus1 = arr[20];
						OpinionpollStatus1=arr[21];
						ClassAttendenceStattus1=arr[22];
						// The faculty attendance flag is fixed at "1", whatever the server sends.
						FacultyAttendenceStattus ="1";
						BusAttendenceStattus1=arr[23];
						feeStructurestatus1= arr[24];
						ParentBusAttendenceStattus1 = arr[25];
						CompressImageGalleryStatus = arr[26];
						AssignmentDoneByStudentStatus = arr[27];
						Imagegallery_compresspath  = arr[28];
						PastQuestionPaper =arr[29];
						AppliedLeave =arr[30];
						staffLeave =arr[31];
				        Notice_circular_status  = arr[32];
				        current_session = arr[33];
				        Lesson_plan= arr[34];
				        // Examschedule comes from field 37 and Exam_Syllabus from field 36. Field
				        // 35 is not read, and any fields after 37 are ignored.
				        Examschedule= arr[37];
				        Exam_Syllabus= arr[36];
				        // Fixed at "0" and saved that way, so the Academy_progressreport button
				        // stays hidden in a grid built from these values, online or offline.
				        academy_progressreport="0";
						 
						// The key names here must match the ones onCreate reads on the next start,
						// for example alertStattus, msgtoschool and BusDetail. current_session and
						// libraryStatus are not saved, so current_session is null after an offline
						// start.
						sp = getSharedPreferences("index", MODE_PRIVATE);
						Ed = sp.edit();
						Ed.putString("ClientIdStattus", SchId);
						System.out.println("SchIddddddddddddddddddddddddddddddddd"+SchId);
						Ed.putString("SchoolNameStattus", schoolname);
						Ed.putString("PTypeStattus", projectType);
						Ed.putString("SMSStattus", SMSStatus);
						Ed.putString("NewsStattus", NewsStatus);
						Ed.putString("TimeTableStattus", TTstatus);
						Ed.putString("alertStattus", alertstatus);
						Ed.putString("AssignmentStattus", assignStatus);
						Ed.putString("ProgresAlertStattus", progressalert);
						Ed.putString("msgtoschool", MessagetoSchoolStatus);
						Ed.putString("FeedueStattus", feeduestatus1);
						Ed.putString("MessageFromParentStattus", MessageFromParentStatus);
						Ed.putString("PhotoGalleryStattus", gallerystatus);
						Ed.putString("BusAlertStattus", BusAlertStattus1);
						Ed.putString("BusDetail", BusDetailStattus1);
						Ed.putString("SMSCommunication", CommunicationStatus1);
						Ed.putString("Calendar", CalendarStatus1);
						Ed.putString("FeeStructure", feeStructurestatus1);
						Ed.putString("ClassAttandance", ClassAttendenceStattus1);
						Ed.putString("FacultyAttandance", FacultyAttendenceStattus);
						Ed.putString("BusAttendance", BusAttendenceStattus1);
						Ed.putString("ParentBusAttendence", ParentBusAttendenceStattus1);
						Ed.putString("Opinionpoll", OpinionpollStatus1);
						Ed.putString("Syllabus", SyllabusStatus1);
						Ed.putString("CompressImageGallery", CompressImageGalleryStatus);
						Ed.putString("AssignmentDoneByStudent", AssignmentDoneByStudentStatus);
						Ed.putString("Imagegallery_compresspath", Imagegallery_compresspath);
						Ed.putString("AppliedLeave", AppliedLeave);
						Ed.putString("PastQuestionPaper", PastQuestionPaper);
						Ed.putString("staffLeave", staffLeave);
						Ed.putString("Notice_circular_status", Notice_circular_status);
						Ed.putString("Lesson_plan",Lesson_plan);
						Ed.putString("Examschedule",Examschedule);
						Ed.putString("Exam_Syllabus",Exam_Syllabus);
						Ed.putString("Academy_progressreport", academy_progressreport);
						Ed.commit();
						// Started only after SchId is parsed, because the trial check sends it as
						// ClientId.
						new WorkerTaskbanner().execute();
						
						// ButtonAdapter copies the flag fields into its arrays when it is
						// constructed, so it must be created after the fields above are assigned.
						// Flags changed later do not reach an existing adapter.
						gridview.setAdapter(new ButtonAdapter(IndexPage.this));
		
						  tv2.setText(" " +
						  schoolname);
					
						 String  pwd1 = sp2.getString("SRN0", null);
							System.out.println("inside counter4GetChild");
						// TotalChild must parse as an integer. With more than one child, a second
						// non-cancelable dialog is shown while WorkerTaskgetChild saves each
						// child's details to the "ParentChild" file.
						if (Integer.parseInt(TotalChild) > 1)
						{
						     {
								// pd is reused here; the first dialog was already dismissed at the
								// top of this method, and WorkerTaskgetChild dismisses this one.
								pd = ProgressDialog
										.show(IndexPage.this, "", "Loading...", true,
												false);
								wpc = new WorkerTaskgetChild();
								wpc.execute();
								System.out.println("inside--------------");
							}
						}
						System.out.println("$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
						 System.out.println("counter4GetChild="+counter4GetChild);
						 // Writes counter4GetChild back unchanged from the value read in onCreate.
						 Ed = sp2.edit();
						 Ed.putInt("counterGetCh", counter4GetChild);
						 Ed.commit();
				}
			}
		}
	}
	
	
	
	
	
	/**
	 * Asks the trial service for the subscription state of this user, school and student. The
	 * reply is "Paid", "Not Registered", or four '%'-separated fields ending in a status word.
	 * onPostExecute then hides the banner, shows a dialog that closes the screen, or shows the
	 * trial end date.
	 */
	private class WorkerTaskbanner extends AsyncTask<String, Void, String> {

		/**
		 * authenticated stays null unless the call fails, and remaintime stays null when it does.
		 */
		String authenticated,exceptiontext,remaintime,Blank;
		int count=0;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... aurl) {

			SOAP_ACTION = "http://tempuri.org/RemainingTrialDay";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "RemainingTrialDay";
			URL = "http://mwebservice.schoolportal.example/webservice/WebService_Branch.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			// name, SchId and StudentCode are sent as UserId, ClientId and CommMemId; StudentCode
			// is set only on the logged-in path.
			request.addProperty("UserId", name);
			request.addProperty("ClientId", SchId);
			request.addProperty("CommMemId", StudentCode);
			System.out.println("CommMemIdCommMemIdCommMemId---------**********"+StudentCode);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("Before try");
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);

				result = (SoapObject) envelope.bodyIn;

				count = result.getPropertyCount();

				  remaintime = result.getProperty(0).toString();
				 
			} catch (Exception exception) {
				authenticated = "exception";
				exceptiontext = "Exeption in bus Detail  "
						+ exception.toString();

			}

			// The return value is not used; onPostExecute tests the field directly.
			return authenticated;

		}

		@Override
		protected void onPostExecute(String result1) {
			// The == test works because the only value ever assigned to the field is the same
			// interned "exception" literal. A failed call therefore matches, and a successful one,
			// which leaves the field null, does not.
			if (authenticated == "exception") {
				AlertDialog.Builder alert = new AlertDialog.Builder(IndexPage.this);
				alert.setIcon(R.drawable.errorred);
				alert.setTitle("Server Error");
				alert.setMessage("Unable to connect to server, please contact the school.");
				alert.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						});
				alert.show();
			} else {
				// "Paid" hides the banner image and text and shows nothing else.
				if(remaintime.equals("Paid")){
					head.setVisibility(View.INVISIBLE);
					timehead.setVisibility(View.INVISIBLE);
					}
					else if(remaintime.equals("Not Registered")){
						// An unregistered user sees a dialog whose OK button closes this screen.
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								IndexPage.this);
						alertDialogBuilder.setMessage("You are not a registered user.");
						alertDialogBuilder.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface arg0,
											int arg1) {
										IndexPage.this.finish();
									}
								});

						AlertDialog alert = alertDialogBuilder.create();
						alert.show();
					}else{
					System.out.println("CommMemIdCommMemIdCommMemId---------**********");
						String[] arr ;
					// As with the flag reply, arr takes the split result, and at least four fields
					// are needed. For example, "d1%d2%12%TrialStart" gives download_date "d1",
					// valid_date "d2", remain_day "12" and status_check "TrialStart".
					arr =new String[count];
					
					for(int i=0;i<=3;i++)
						arr = remaintime.split("%");
					
					download_date=arr[0];
					valid_date=arr[1];
					remain_day = arr[2];
					status_check=arr[3];
				
					// Only the exact status "TrialStart" shows the banner; any other fourth field
					// leads to the expiry dialog below.
					if(status_check.equals("TrialStart"))
					{
					head.setVisibility(View.VISIBLE);
					timehead.setVisibility(View.VISIBLE);
					String str = "  Your free trial period of 30 days expires on "+valid_date+".";
					// The banner text is saved in "Loginbanner" so an offline start can put it
					// back into timehead.
					SharedPreferences.Editor editor = sp3.edit();
					editor.putString("banner", str);
					editor.commit();
					timehead.setText(str);
					}else if(!remaintime.equals("Not Registered")){
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								IndexPage.this);
						alertDialogBuilder.setMessage("Your free trial period has expired. To continue to use the service please register with the school.");
						alertDialogBuilder.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface arg0,
											int arg1) {
										IndexPage.this.finish();
									}
								});

						AlertDialog alert = alertDialogBuilder.create();
						alert.show();
					}
				}

			}

		}
	}
	
	// ---------------------------------workertask for getting student code------------------------
	private class WorkerTaskgetChild extends AsyncTask<String, Void, String> {
		/**
		 * Fetches every child linked to the user and stores them in the "ParentChild" file; count
		 * is the number of child records in the reply.
		 */
		int count = 0;

		@Override
		protected String doInBackground(String... aurl) {

			SOAP_ACTION = "http://tempuri.org/ParentChildDetails";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ParentChildDetails";
			URL = "http://mwebservice.schoolportal.example/webservice/WebService_TimeTable.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("UserId", name);
			System.out.println("UserId=" + name);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			System.out.println("Before try inside getchild");
			System.out.println("Before try inside getchild");
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("Before SOAP_ACTION");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("Before envelope.getResponse");
				// Each property of the response object is one child record holding StudentCode,
				// StudentName, ClassName, ClassId and StudentRollNo fields.
				SoapObject response = (SoapObject) envelope.getResponse();

				System.out.println("Before");
				count = response.getPropertyCount();
				System.out.println("count" + count);
				if (!(response instanceof SoapObject)) {
					System.out.println("sahkajshk");
				} else {
					System.out
							.println("xxxxxxxxxxxxxxxxxxxxx inside getChild");
				}
				
				// Five parallel arrays indexed by the same child position. A reply with zero
				// children leaves them empty and writes nothing.
				StudentCodeParentChild = new String[count];
				StudentName = new String[count];
				ClaName = new String[count];
				ClassId = new String[count];
				StudentRollNoParentChild = new String[count];

				for (int i = 0; i < count; i++) {
					System.out.println("inside map for loop");
					soapObject = (SoapObject) response.getProperty(i);
					System.out.println("inside map for loop2");
					StudentCodeParentChild[i] = soapObject
							.getProperty("StudentCode").toString();
					StudentName[i] = soapObject.getProperty("StudentName")
							.toString();
					ClaName[i] = soapObject.getProperty("ClassName").toString();
					ClassId[i] = soapObject.getProperty("ClassId").toString();
					
					StudentRollNoParentChild[i] = soapObject.getProperty("StudentRollNo").toString();
				}

				// Child i is stored under keys with suffix i; two children give SC0, SN0, CN0,
				// ClassID0, SRN0 and SC1 through SRN1. commit runs only after both loops finish,
				// so a failure while reading a record saves nothing.
				SharedPreferences.Editor editor = sp2.edit();

				for (int i = 0; i < count; i++) {
					editor.putString("SC" + i, StudentCodeParentChild[i]);
					editor.putString("SN" + i, StudentName[i]);
					editor.putString("CN" + i, ClaName[i]);
					editor.putString("ClassID" + i, ClassId[i]);
					editor.putString("SRN"+i,StudentRollNoParentChild[i]);
				}
				editor.commit();

				
			} catch (Exception e) {
				// Failures are only printed; onPostExecute still dismisses the dialog.
				System.out.println("Exception=" + e);
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			pd.dismiss();
		}
	}

	// --------------------------------------worker for upper button
	// click----------------------------

	private class WorkerTask extends AsyncTask<String, Void, String> {

		/**
		 * Opens the screen chosen by FlagBtn with request code 100. Features tied to one child
		 * open directly when TotalChild is below 2; otherwise a feature name is saved as "btnName"
		 * in the "ParentChild" file and ParentChildPage opens instead. The checks are separate
		 * ifs, so flag values must stay distinct. A flag with no matching case opens nothing, and
		 * onPostExecute closes the dialog.
		 */
		@Override
		protected String doInBackground(String... params) {

			if (FlagBtn.equals("Examschedule")) 
			{
				// TotalChild must parse as an integer; 0 or 1 child opens the feature directly.
				if (Integer.parseInt(TotalChild) < 2) {
					Intent DailyAtt = new Intent(IndexPage.this,
							Exam_Schedule.class);
					startActivityForResult(DailyAtt, 100);
					pd.dismiss();

				} else {
					// The saved "btnName" is read back into ClickedButtonName the next time
					// onCreate runs.
					Ed = sp2.edit();
					Ed.putString("btnName", "Examschedule");
					Ed.commit();
					Intent DailyAtt = new Intent(IndexPage.this,
							ParentChildPage.class);
					startActivityForResult(DailyAtt, 100);
					pd.dismiss();
				}
				
			}
			
			if (FlagBtn.equals("Exam_Syllabus")) 
			{
				if (Integer.parseInt(TotalChild) < 2) {
					Intent exam_syllabus = new Intent(IndexPage.this,
							Exam_Syllabus.class);
					startActivityForResult(exam_syllabus, 100);
					pd.dismiss();

				} else {
					Ed = sp2.edit();
					Ed.putString("btnName", "Exam_Syllabus");
					Ed.commit();
					Intent exam_syllabus = new Intent(IndexPage.this,
							ParentChildPage.class);
					startActivityForResult(exam_syllabus, 100);
					pd.dismiss();
				}
				
			}
			
			// Lesson plans open directly, with no child routing.
			if (FlagBtn.equals("Lesson_plan")) 
			{
				Intent LessonPlan = new Intent(IndexPage.this,
						LessonPlanActivity.class);
				startActivityForResult(LessonPlan, 100);
				pd.dismiss();
			}
			
			// Staff leave opens only with fewer than two children; otherwise nothing opens.
			if (FlagBtn.equals("staffLeave")) 
			{
				if (Integer.parseInt(TotalChild) < 2) {
					Intent staffLeave_Principal = new Intent(IndexPage.this,
							StaffLeave_Principal.class);
					startActivityForResult(staffLeave_Principal, 100);
					pd.dismiss();
				}
			}
			
			if (FlagBtn.equals("SMS")) {

				if (Integer.parseInt(TotalChild) < 2) {
					Intent sms = new Intent(IndexPage.this, ShowSMS.class);
					startActivityForResult(sms, 100);
					pd.dismiss();

				} else
			 {
					 
					 Ed=sp2.edit(); Ed.putString("btnName", "SMS");
					 Ed.commit();
					 Intent DailyAtt = new Intent(IndexPage.this,ParentChildPage.class);
					 startActivityForResult(DailyAtt,100); pd.dismiss();
				 
				}

			}
			
			// The saved btnName "NoticeCircular" differs from FlagBtn. The other cases that store
			// a different name are "ParentTransport", "Assignment_prev", "Assignment_mark" and
			// "Syllabus_asp".
			if (FlagBtn.equals("Notice_circular_status")) 
			{
				
				if (Integer.parseInt(TotalChild) < 2) {
					Intent ShowNoticeCircular = new Intent(IndexPage.this,
							ShowNoticeCircular.class);
					startActivityForResult(ShowNoticeCircular, 100);
					pd.dismiss();

				} else {
						
						 Ed=sp2.edit(); 
						 Ed.putString("btnName", "NoticeCircular");
						 Ed.commit();
						 Intent DailyAtt = new Intent(IndexPage.this,ParentChildPage.class);
						 startActivityForResult(DailyAtt,100); pd.dismiss();

				}
			}
			
			// News, like Alert, Message from Parent, ClassAttendence, BusAttendence, Calendar and
			// Opinion, opens without child routing.
			if (FlagBtn.equals("News")) 
			{
				Intent news = new Intent(IndexPage.this, ShowNews.class);
				startActivityForResult(news, 100);
				pd.dismiss();
			}
			
			if (FlagBtn.equals("Academy_progressreport")) 
			{
				if (Integer.parseInt(TotalChild) < 2) {
					Intent ShowAcademic_progressreport = new Intent(IndexPage.this,
							ShowAcademic_progressreport.class);
					startActivityForResult(ShowAcademic_progressreport, 100);
					pd.dismiss();

				} else {
						
						 Ed=sp2.edit(); 
						 Ed.putString("btnName", "Academy_progressreport");
						 Ed.commit();
						 Intent DailyAtt = new Intent(IndexPage.this,
									ParentChildPage.class);
							startActivityForResult(DailyAtt, 100);
							pd.dismiss();

				}
			}
			
			// Applied leave has two screens, chosen by category with a case-insensitive
			// comparison. A category other than Parent or Faculty opens nothing.
			if (FlagBtn.equals("AppliedLeave"))
			{
				if (category.equalsIgnoreCase("Parent"))
				{
					Intent AppliedLeave = new Intent(IndexPage.this,
							AppliedLeaveActivity.class);
					startActivityForResult(AppliedLeave, 100);
					pd.dismiss();
				} 
			}
			
			if (FlagBtn.equals("AppliedLeave"))
			{
				if (category.equalsIgnoreCase("Faculty"))
				{
					Intent AppliedLeave = new Intent(IndexPage.this,
							AppliedLeaveFacultyActivity.class);
					startActivityForResult(AppliedLeave, 100);
					pd.dismiss();
				} 
			}
			
			if (FlagBtn.equals("PastQuestionPaper")) 
			{
				if (Integer.parseInt(TotalChild) < 2) {
					Intent past_question_papers = new Intent(IndexPage.this,
							PastQuestion_Paper.class);
					startActivityForResult(past_question_papers, 100);
					pd.dismiss();

				} else {
						
						 Ed=sp2.edit(); 
						 Ed.putString("btnName", "PastQuestionPaper");
						 Ed.commit();
						 Intent DailyAtt = new Intent(IndexPage.this,
									ParentChildPage.class);
							startActivityForResult(DailyAtt, 100);
							pd.dismiss();

				}
			}
			
		
			if (FlagBtn.equals("TimeTable")) {

				if (Integer.parseInt(TotalChild) < 2) {
					Intent Timetable = new Intent(IndexPage.this,
							ShowTimeTable.class);
					startActivityForResult(Timetable, 100);
					pd.dismiss();

				} else {
					
					 Ed=sp2.edit(); Ed.putString("btnName", "TimeTable");
					 Ed.commit();
					 Intent DailyAtt = new Intent(IndexPage.this,ParentChildPage.class);
					 startActivityForResult(DailyAtt,100); pd.dismiss();
					 
				}

			}

			if (FlagBtn.equals("MessageToSchool")) {
				if (Integer.parseInt(TotalChild) < 2) {

					Intent Timetable = new Intent(IndexPage.this,
							ShowMsgToSchToParentIndex.class);
					startActivityForResult(Timetable, 100);
					pd.dismiss();

				} else {
					
					 Ed=sp2.edit(); Ed.putString("btnName", "MessageToSchool");
					 Ed.commit();
					 Intent DailyAtt = new Intent(IndexPage.this,ParentChildPage.class);
					 startActivityForResult(DailyAtt,100); pd.dismiss();
					 
				}
			}
			if (FlagBtn.equals("Alert")) {
				Intent Refresh = new Intent(IndexPage.this, ShowAlert.class);
				System.out.println("Alert");
				startActivityForResult(Refresh, 100);
				pd.dismiss();

			}
			if (FlagBtn.equals("Message from Parent")) {

				Intent Refresh = new Intent(IndexPage.this, msgfromparent.class);
				startActivityForResult(Refresh, 100);
				pd.dismiss();

			}

			if (FlagBtn.equals("FeeDue")) {
				if (Integer.parseInt(TotalChild) < 2) {
					Intent feedue = new Intent(IndexPage.this, Showfeebill.class);

					startActivityForResult(feedue, 100);
					pd.dismiss();

				} else {
					
					Ed = sp2.edit();
					Ed.putString("btnName", "FeeDue");
					Ed.commit();
					System.out.println("TotalChild"+TotalChild);
					Intent DailyAtt = new Intent(IndexPage.this,
							ParentChildPage.class);
					startActivityForResult(DailyAtt, 100);
					pd.dismiss();
				}

			}
			
			
			if (FlagBtn.equals("ParentBusAttendence")) 
			{
				if (Integer.parseInt(TotalChild) < 2) {
					Intent ParentTransport = new Intent(IndexPage.this, Parent_TransportAttendance.class);
							

					startActivityForResult(ParentTransport, 100);
					pd.dismiss();

				} else {
						
						Ed = sp2.edit();
						Ed.putString("btnName", "ParentTransport");
						Ed.commit();
						Intent DailyAtt = new Intent(IndexPage.this,ParentChildPage.class);
						startActivityForResult(DailyAtt, 100);
						pd.dismiss();
				}
			}
			// The class attendance flag opens Faculty_Attendance.
			if (FlagBtn.equals("ClassAttendence")) 
			{
				Intent classattendence = new Intent(IndexPage.this, Faculty_Attendance.class);
						
				startActivityForResult(classattendence, 100);
				pd.dismiss();
			}
			
			
			if (FlagBtn.equals("BusAttendence")) 
			{
				Intent busattendence = new Intent(IndexPage.this, TransportAttendance.class);
						
				startActivityForResult(busattendence, 100);
				pd.dismiss();
			}
			
			
			
			if (FlagBtn.equals("FeeStructure")) 
			{
				if (Integer.parseInt(TotalChild) < 2) {
					Intent feestructure = new Intent(IndexPage.this,
							ShowfeeStructure.class);
					startActivityForResult(feestructure, 100);
					pd.dismiss();

				} else {
						
						Ed = sp2.edit();
						Ed.putString("btnName", "FeeStructure");
						Ed.commit();
						Intent DailyAtt = new Intent(IndexPage.this,ParentChildPage.class);
						startActivityForResult(DailyAtt, 100);
						pd.dismiss();
				}

				
			}
			// Set only by the grid click handler, when an admin category taps FeeStructure.
			if (FlagBtn.equals("AdminFeeStructure")) 
			{
				Intent feestructure = new Intent(IndexPage.this,
						AdminFeeStructure.class);
				startActivityForResult(feestructure, 100);
				pd.dismiss();
			}
			if (FlagBtn.equals("Assignment")) {

				if (Integer.parseInt(TotalChild) < 2) {
					Intent passignment = new Intent(IndexPage.this,
							Assignment_PREVIOUS.class);
					startActivityForResult(passignment, 100);
					pd.dismiss();

				} else {

					Ed = sp2.edit();
					Ed.putString("btnName", "Assignment_prev");
					Ed.commit();
					Intent DailyAtt = new Intent(IndexPage.this,ParentChildPage.class);
					startActivityForResult(DailyAtt, 100);
					pd.dismiss();
				}

			}
			if (FlagBtn.equals("AssignmentMark")) 
			{
				// Parents and students get the child-routed marks screen; any other category gets
				// Assignment_teacher, whatever TotalChild is.
				if (category.equals("Parent")||category.equals("Student")) 
				{
					if (Integer.parseInt(TotalChild) < 2) 
					{
						Intent assignment = new Intent(IndexPage.this, Assignment.class);
						startActivityForResult(assignment, 100);
						pd.dismiss();
					} 
					else 
					{
						Ed = sp2.edit();
						Ed.putString("btnName", "Assignment_mark");
						Ed.commit();
						Intent DailyAtt = new Intent(IndexPage.this,ParentChildPage.class);
						startActivityForResult(DailyAtt, 100);
						pd.dismiss();
					}
				} 
				else 
				{
					Intent assignment = new Intent(IndexPage.this, Assignment_teacher.class);
					startActivityForResult(assignment, 100);
					pd.dismiss();
				}

			}

			if (FlagBtn.equals("Progress Alert")) {
				Intent progressalertcteacher = new Intent(IndexPage.this,
						ShowProgressAlertIndex.class);
				startActivityForResult(progressalertcteacher, 100);
				pd.dismiss();

			}
			// Non-faculty users get ProgressAlertReport from the Progress Alert button; faculty
			// get ShowProgressAlertIndex above.
			if (FlagBtn.equals("ProgressAlertReport")) {
				
				if (Integer.parseInt(TotalChild) < 2) {
					Intent progressreport = new Intent(IndexPage.this,
							ShowProgAlertForParent.class);
					startActivityForResult(progressreport, 100);
					pd.dismiss();

				} else {
					
					Ed = sp2.edit();
					Ed.putString("btnName", "ProgressAlertReport");
					Ed.commit();
					Intent DailyAtt = new Intent(IndexPage.this,ParentChildPage.class);
					startActivityForResult(DailyAtt, 100);
					pd.dismiss();
					
				}

			}

			if (FlagBtn.equals("BusAlert")) {
				Intent progressalertcteacher = new Intent(IndexPage.this,
						BusAlert.class);
				startActivityForResult(progressalertcteacher, 100);
				pd.dismiss();

			}

			// BusAlertParent is chosen for users whose Adminid is not "1".
			if (FlagBtn.equals("BusAlertParent")) {
				if (Integer.parseInt(TotalChild) < 2) {
					Intent progressreport = new Intent(IndexPage.this,
							BusAlertForParent.class);
					startActivityForResult(progressreport, 100);
					pd.dismiss();

				} else {
		
					Ed = sp2.edit();
					Ed.putString("btnName", "BusAlertParent");
					Ed.commit();
					Intent DailyAtt = new Intent(IndexPage.this,ParentChildPage.class);
					startActivityForResult(DailyAtt, 100);
					pd.dismiss();
					
				}
			}

			// Both gallery flags take the same path, chosen by SchId. An id in the first list
			// opens ShowImagecategory with the current session, "3" opens ShowImageGalleryWings,
			// and "48" or "49" opens ShowImagecategory without a session. An id in the first list
			// takes that branch before the later checks are reached, and any other SchId opens
			// nothing.
			if (FlagBtn.equals("PhotoGallery") || FlagBtn.equals("PhotoGalleryCompress") ) {
				
				if(SchId.equals("4") || SchId.equals("20") || SchId.equals("11") || SchId.equals("17") || SchId.equals("18") || SchId.equals("64") || SchId.equals("12") || SchId.equals("14")
							|| SchId.equals("16") || SchId.equals("47") || SchId.equals("60") || SchId.equals("65") || SchId.equals("67") || SchId.equals("63") || SchId.equals("58") || SchId.equals("62")
							|| SchId.equals("46") || SchId.equals("61") || SchId.equals("38") || SchId.equals("49") || SchId.equals("70")){
					// This local sp3 shadows the static field and points at the "Login" file, not
					// at "Loginbanner".
					SharedPreferences sp3 = getSharedPreferences("Login", MODE_PRIVATE);
					SharedPreferences.Editor editor = sp3.edit();
					// Resetting the four selection indexes to 0 and their keys to "" makes the
					// gallery start with no wing, year, category or subcategory chosen.
					editor.putInt("select_wing", 0);
					editor.putString("select_wing_key", "");
					editor.putInt("select_year",0);
					editor.putString("select_year_key", "");
					editor.putInt("select_category",0);
					editor.putString("select_category_key", "");
					editor.putInt("select_subcategory",0);
					editor.putString("select_subcategory_key", "");
					editor.commit();
					System.out.println("ShowImageGalleryYear clint id-----"+SchId);
					Intent PhotoG = new Intent(IndexPage.this,ShowImagecategory.class);
					// current_session is set only from field 33 of the flag reply, so it is null
					// if this run started offline.
					PhotoG.putExtra("Session",current_session);
					startActivityForResult(PhotoG, 100);
					pd.dismiss();
				}
				else if(SchId.equals("3") || SchId.equals("48") || SchId.equals("49")){
					 if(SchId.equals("3")){
						SharedPreferences sp3 = getSharedPreferences("Login", MODE_PRIVATE);
						SharedPreferences.Editor editor = sp3.edit();
						editor.putInt("select_wing", 0);
						editor.putString("select_wing_key", "");
						editor.putInt("select_year",0);
						editor.putString("select_year_key", "");
						editor.putInt("select_category",0);
						editor.putString("select_category_key", "");
						editor.putInt("select_subcategory",0);
						editor.putString("select_subcategory_key", "");
						editor.commit();
						Intent PhotoG = new Intent(IndexPage.this,ShowImageGalleryWings.class);
						startActivityForResult(PhotoG, 100);
						pd.dismiss();
					}
					 else if(SchId.equals("48") || SchId.equals("49")){
						 SharedPreferences sp3 = getSharedPreferences("Login", MODE_PRIVATE);
							SharedPreferences.Editor editor = sp3.edit();
							editor.putInt("select_wing", 0);
							editor.putString("select_wing_key", "");
							editor.putInt("select_year",0);
							editor.putString("select_year_key", "");
							editor.putInt("select_category",0);
							editor.putString("select_category_key", "");
							editor.putInt("select_subcategory",0);
							editor.putString("select_subcategory_key", "");
							editor.commit();
							System.out.println("ShowImagecategory clint id-----"+SchId);
						 Intent PhotoG  = new Intent(IndexPage.this,ShowImagecategory.class);
						 startActivityForResult(PhotoG, 100);
						 pd.dismiss();
				}
			}
		}

			if (FlagBtn.equals("BusDetail")) {

				Intent progressreport = new Intent(IndexPage.this,
						ShowbusDetails.class);
				startActivityForResult(progressreport, 100);
				pd.dismiss();
			}
			
			// BusDetailparent is used for users who are neither admin nor faculty; faculty get
			// BusDetail, and admins get AdminBusDetail.
			if (FlagBtn.equals("BusDetailparent")) 
			{

				if (Integer.parseInt(TotalChild) < 2) {
					Intent progressreport = new Intent(IndexPage.this,
							ShowbusDetails.class);
					startActivityForResult(progressreport, 100);
					pd.dismiss();

				} else {
					
					Ed = sp2.edit();
					Ed.putString("btnName", "BusDetailparent");
					Ed.commit();
					Intent DailyAtt = new Intent(IndexPage.this,ParentChildPage.class);
					startActivityForResult(DailyAtt, 100);
					pd.dismiss();
					
				}

			}
			
			if (FlagBtn.equals("AdminBusDetail"))
			{

				Intent progressreport = new Intent(IndexPage.this,AdminBusDetail.class);
				startActivityForResult(progressreport, 100);
				pd.dismiss();
			}

			if (FlagBtn.equals("CommunicationMessage")) {
				if (Integer.parseInt(TotalChild) < 2) {
					Intent montheventcalendar = new Intent(IndexPage.this,
							ShowComuicationMessageBox.class);
					startActivityForResult(montheventcalendar, 100);
					pd.dismiss();

				} else {
						 
						Ed = sp2.edit();
						Ed.putString("btnName", "CommunicationMessage");
						Ed.commit();
						Intent DailyAtt = new Intent(IndexPage.this,ParentChildPage.class);
						startActivityForResult(DailyAtt, 100);
						pd.dismiss();
				}

			}

			if (FlagBtn.equals("Calendar")) {
				Intent montheventcalendar = new Intent(IndexPage.this,
						ShowCalender.class);
				startActivityForResult(montheventcalendar, 100);
				pd.dismiss();

			}

			if (FlagBtn.equals("Opinion")) {
				Intent montheventcalendar = new Intent(IndexPage.this,
						ShowOpinuionPoll.class);
				startActivityForResult(montheventcalendar, 100);
				pd.dismiss();

			}
			
			// The syllabus screen depends on projectType. ".net" uses ShowSyllabus for any school,
			// while "asp" uses the month-wise screen only for SchId "20" or "7"; other
			// combinations open nothing.
			if (FlagBtn.equals("Syllabus") && projectType.equals(".net")) 
			{
				if (Integer.parseInt(TotalChild) < 2) {
					Intent montheventcalendar = new Intent(IndexPage.this,
							ShowSyllabus.class);
					startActivityForResult(montheventcalendar, 100);
					pd.dismiss();

				} else {
					
					Ed = sp2.edit();
					Ed.putString("btnName", "Syllabus");
					Ed.commit();
					Intent DailyAtt = new Intent(IndexPage.this,ParentChildPage.class);
					startActivityForResult(DailyAtt, 100);
					pd.dismiss();
				}

			}
			
			if (FlagBtn.equals("Syllabus") && projectType.equals("asp") && SchId.equals("20")) 
			{
				if (Integer.parseInt(TotalChild) < 2) {
					Intent montheventcalendar = new Intent(IndexPage.this,
							ShowSyllabus_ASP_MonthWise.class);
					startActivityForResult(montheventcalendar, 100);
					pd.dismiss();

				} else {
					
					Ed = sp2.edit();
					Ed.putString("btnName", "Syllabus_asp");
					Ed.commit();
					Intent DailyAtt = new Intent(IndexPage.this,ParentChildPage.class);
					startActivityForResult(DailyAtt, 100);
					pd.dismiss();
				}

			}
			
			if (FlagBtn.equals("Syllabus") && projectType.equals("asp") && SchId.equals("7")) 
			{
				if (Integer.parseInt(TotalChild) < 2) {
					Intent montheventcalendar = new Intent(IndexPage.this,
							ShowSyllabus_ASP_MonthWise.class);
					startActivityForResult(montheventcalendar, 100);
					pd.dismiss();

				} else {
					
					Ed = sp2.edit();
					Ed.putString("btnName", "Syllabus_asp");
					Ed.commit();
					Intent DailyAtt = new Intent(IndexPage.this,ParentChildPage.class);
					startActivityForResult(DailyAtt, 100);
					pd.dismiss();
				}

			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// A second dismiss as a backstop; the null check covers onDestroy having cleared pd.
			if (pd != null) pd.dismiss();
		}
	}
	
	// ---------------------------------------------------end of
	// worker---------------------------------------------------------------------------------------------

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Result 200 from any child screen closes this one as well, passing the close request up
		// the chain.
		if (resultCode  == 200)
		{
			finish();
		}
		
	}
	
	/**
	 * Back returns 200 instead of plain finishing, so a caller that applies the same rule also
	 * closes.
	 */
	@Override
	public void onBackPressed() {
		setResult(200);
		finish();
	}
	
	@Override
	protected void onDestroy() {
		
		// Sets "app1sttime" to 1 in the splash preferences every time this screen is destroyed.
		Splashscreen.sp = getSharedPreferences("splash", MODE_PRIVATE);
		SharedPreferences.Editor editor = Splashscreen.sp.edit();
		editor.putInt("app1sttime", 1);
		editor.commit();
		System.out.println("Splashscreen.AppCount4GCM inside workertast-------------------- ="+appTime);
		
		active=false;
		
		// Dismissing and clearing pd keeps the dialog window from leaking after the activity is
		// gone. The null also tells WorkerTask.onPostExecute there is nothing to dismiss.
		if (pd != null) {
			pd.dismiss();
			pd = null;

		}
		
		if (mRegisterTask != null) {
			mRegisterTask.cancel(true);

		}

		// unregisterReceiver throws IllegalArgumentException when the receiver was never
		// registered, as on the offline path; the empty catch also covers GCMRegistrar.onDestroy.
		try {
			unregisterReceiver(mHandleMessageReceiver);
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
		}

		super.onDestroy();
	}

	/**
	 * If another instance is already active, this one finishes; otherwise it marks itself active
	 * until onStop.
	 */
	@Override
	public void onStart() {
		super.onStart();
		System.out.println("hhhhyyyyy " + active);
		if (active) {
			finish();
		} else {
			active = true;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		active = false;
	}

	// --------------------------------------------- Broadcast receiver( used
	// for receiving msg.)-----------------------------------
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		// Reads the message extra and logs it. The wake lock is acquired and released straight
		// away, and the grid is not changed.
		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("Inside BroadcastReceiver");
			String newMessage = intent.getExtras().getString(CommonUtilities.EXTRA_MESSAGE);
			System.out.println("Inside BroadcastReceiver newMessage ="
					+ newMessage);
			WakeLocker.acquire(getApplicationContext());
			System.out
					.println("Inside BroadcastReceiver WakeLocker.acquire");

			WakeLocker.release();
			System.out
					.println("Inside BroadcastReceiver WakeLocker.release");
		}
	};

 
	/**
	 * Builds the grid of feature buttons. Each category has two parallel arrays: flag values, and
	 * button labels at the same index. getCount fills list with the labels whose flag is "1" or
	 * "2", getView draws the icon for the label at each position, and its click handler turns the
	 * label into a FlagBtn value and runs WorkerTask.
	 */
	public class ButtonAdapter extends BaseAdapter {
		private Context mContext;

		/**
		 * Filled by getCount; getView reads labels from it by position.
		 */
		ArrayList<String> list = new ArrayList<String>();

		/**
		 * These arrays copy the flag fields' values when the adapter is created, and later changes
		 * to the fields are not seen. Keep each flag array and its _sub label array the same
		 * length and in the same order.
		 */
		String Admincategory[] = {SMSStatus, alertstatus, NewsStatus,
								BusAlertStattus1, CompressImageGalleryStatus,gallerystatus,MessageFromParentStatus,BusDetailStattus1,
								CommunicationStatus1,CalendarStatus1,OpinionpollStatus1,BusAttendenceStattus1,Notice_circular_status}; 

		/**
		 * Admin labels; "BusAttendenc" must keep the same spelling here, in click_on_button and in
		 * getView.
		 */
		String Admincategory_sub[] = {"SMS", "Alerts", "News", "Bus Alerts",
				"Photo GalleryCompress" ,"Photo Gallery","Message from Parent",
				"Bus Details","Communication Message",
				"Calendar","Opinion","BusAttendenc","Notice_circular_status"};
		/**
		 * Parent and Father share these arrays. AssignmentDoneByStudentStatus is shown as
		 * "AssignmentMark", and CompressImageGalleryStatus as "Photo GalleryCompress".
		 */
		String parentcategory[] = { alertstatus, SMSStatus, TTstatus,
				NewsStatus, feeStructurestatus1,academy_progressreport, assignStatus,AssignmentDoneByStudentStatus, progressalert,
				MessagetoSchoolStatus, BusAlertStattus1, gallerystatus, CompressImageGalleryStatus,
				BusDetailStattus1,CommunicationStatus1,feeduestatus1,CalendarStatus1,SyllabusStatus1,
				ParentBusAttendenceStattus1,OpinionpollStatus1,AppliedLeave,PastQuestionPaper,Notice_circular_status,
				Examschedule,Exam_Syllabus};

		String parentcategory_sub[] = { "Alerts", "SMS", "Time-Table", "News",
				"FeeStructure", "Academy_progressreport", "Assignment", "AssignmentMark", "Progress Alert",
				"Message To School", "Bus Alerts", "Photo Gallery","Photo GalleryCompress",
				"Bus Details","Communication Message", "FeeDue","Calendar","Syllabus","ParentBusAttendence"
				,"Opinion","AppliedLeave","PastQuestionPaper","Notice_circular_status",
				"Examschedule","Exam_Syllabus"};

		String Studentcategory[] = { alertstatus, SMSStatus, TTstatus,
				NewsStatus, feeStructurestatus1,academy_progressreport, assignStatus,AssignmentDoneByStudentStatus,
				BusAlertStattus1, gallerystatus,CompressImageGalleryStatus, BusDetailStattus1,
				CommunicationStatus1, CalendarStatus1, SyllabusStatus1
				,feeduestatus1,OpinionpollStatus1,Notice_circular_status,PastQuestionPaper};

		String Studentcategory_sub[] = { "Alerts", "SMS", "Time-Table",
				"News", "FeeStructure","Academy_progressreport", "Assignment", "AssignmentMark", 
				"Bus Alerts", "Photo Gallery" ,"Photo GalleryCompress", "Bus Details",
				"Communication Message", "Calendar","Syllabus","FeeDue","Opinion","Notice_circular_status",
				"PastQuestionPaper"};

		String Facultycategory[] = { SMSStatus, NewsStatus, assignStatus,gallerystatus,CompressImageGalleryStatus,
				CommunicationStatus1, CalendarStatus1, TTstatus,AppliedLeave,Notice_circular_status,Lesson_plan};

		String Facultycategory_sub[] = { "SMS", "News",
				"Assignment","Photo Gallery","Photo GalleryCompress",
				"Communication Message", "Calendar", "Time-Table","AppliedLeave","Notice_circular_status","Lesson_plan"};

		String othercategory[] = { SMSStatus, NewsStatus, alertstatus,
				gallerystatus,CompressImageGalleryStatus, CommunicationStatus1, CalendarStatus1,OpinionpollStatus1,staffLeave,Notice_circular_status };

		String othercategory_sub[] = { "SMS", "News", "Alerts","Photo Gallery", "Photo GalleryCompress",
				"Communication Message","Calendar","Opinion","staffLeave","Notice_circular_status" };

		/**
		 * For example, "Time-Table" maps to "TimeTable" and "Photo GalleryCompress" to
		 * "PhotoGalleryCompress". FeeStructure, Progress Alert, Bus Alerts and Bus Details are
		 * absent because onClick picks their flags by category or Adminid.
		 */
		String click_on_button[] = { "SMS", "News", "Time-Table",
				"Message To School", "Message from Parent","Alerts","FeeDue", "Assignment","AssignmentMark","Academy_progressreport",
				"Calendar", "Photo Gallery","Photo GalleryCompress",
				"Communication Message","ClassAttendence","FacultyAttandance","BusAttendenc",
				"ParentBusAttendence","Opinion","Syllabus","AppliedLeave","PastQuestionPaper","staffLeave",
				"Notice_circular_status","Lesson_plan","Examschedule","Exam_Syllabus"};

		// flag values for WorkerTask, matching click_on_button by index
		String click_on_button_sub[] = { "SMS", "News", "TimeTable",
				"MessageToSchool", "Message from Parent","Alert", "FeeDue",
				"Assignment", "AssignmentMark", "Academy_progressreport","Calendar", 
				"PhotoGallery","PhotoGalleryCompress", "CommunicationMessage","ClassAttendence",
				"FacultyAttandance","BusAttendence","ParentBusAttendence","Opinion","Syllabus","AppliedLeave","PastQuestionPaper",
				"staffLeave","Notice_circular_status","Lesson_plan","Examschedule","Exam_Syllabus"};
		
		
		public ButtonAdapter(Context context) {
			mContext = context;
		}

		// ---getCount() starts here --------------------------

		@Override
		public int getCount() {
			// totbtn counts only the labels added in this call; each call appends to list rather
			// than rebuilding it.
			int i = 0, totbtn = 0;
			// Adminid "1" selects the admin arrays, whatever the category.
			if (Adminid.equals("1")) {
				System.out.println("category : : " + category);

				for (i = 0; i < Admincategory.length; i++) {
					// Every flag in the chosen array must be non-null, because equals is called on
					// it. For example, a parent whose alertstatus is "1", SMSStatus "0", TTstatus
					// "2" and all other flags "0" gets the labels "Alerts" and "Time-Table" and a
					// count of 2.
					if (Admincategory[i].equals("1")||Admincategory[i].equals("2")) {
						list.add(Admincategory_sub[i]);
						totbtn = totbtn + 1;
					}
				}

			} else {

				System.out.println("category : : else" + category);

				// Categories other than Parent, Father, Student and Faculty fall through to the
				// other arrays.
				if (category.equals("Parent") || category.equals("Father")) {
					for (i = 0; i < parentcategory.length; i++) {
						if (parentcategory[i].equals("1")||parentcategory[i].equals("2")) {
							list.add(parentcategory_sub[i]);
							totbtn = totbtn + 1;
						} 
					}

				} else if (category.equals("Student")) {
					for (i = 0; i < Studentcategory.length; i++) {
						if (Studentcategory[i].equals("1")||Studentcategory[i].equals("2")) {
							list.add(Studentcategory_sub[i]);
							totbtn = totbtn + 1;
						}
					}

				} else if (category.equals("Faculty")) {
					for (i = 0; i < Facultycategory.length; i++) {
						if (Facultycategory[i].equals("1")||Facultycategory[i].equals("2")) {
							list.add(Facultycategory_sub[i]);
							totbtn = totbtn + 1;
						}
					}
					
					// Faculty get Progress Alert and ClassAttendence only when they are class
					// teachers (classteacherStatus "1") and the matching flag is "1" or "2".
					if((progressalert.equals("1") && classteacherStatus.equals("1")) || (progressalert.equals("2") && classteacherStatus.equals("1"))) {
					list.add("Progress Alert");
					totbtn = totbtn + 1;
					}
					if((ClassAttendenceStattus1.equals("1") && classteacherStatus.equals("1")) || (ClassAttendenceStattus1.equals("2") && classteacherStatus.equals("1"))) {
						list.add("ClassAttendence");
						totbtn = totbtn + 1;
						}
				} else {

					for (i = 0; i < othercategory.length; i++) {
						if (othercategory[i].equals("1")||othercategory[i].equals("2")) {
							list.add(othercategory_sub[i]);
							totbtn = totbtn + 1;
						}

					}

				}

			}

			System.out.println("TOMAS : "+totbtn);

			System.out.println("totbtn=" + totbtn);
			return totbtn;
		}

		// -- getCount finishes---------------------------

		public Object getItem(int position) {
			// Returns null because callers here use only positions.
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ImageView imv;
			// Reuses a view passed in for recycling; a new view gets wrap_content size.
			if (convertView == null) {
				imv = new ImageView(mContext);
				imv.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));

			} else {
				imv = (ImageView) convertView;
			}
			// Each label sets one background drawable. The two gallery labels share imggalleryapp,
			// the two assignment labels share assignmentapp, ClassAttendence and FacultyAttandance
			// share class_attendance, and both transport attendance labels share
			// transport_attendance.
			if (list.get(position).toString().equals("Exam_Syllabus")) 
			{
				imv.setBackgroundResource(R.drawable.exam_syllabus_icon);
	
			}
			if (list.get(position).toString().equals("Examschedule")) 
			{
				imv.setBackgroundResource(R.drawable.exam_schedule_icon);
	
			}
            if (list.get(position).toString().equals("Lesson_plan")) 
			{
				imv.setBackgroundResource(R.drawable.lession_plan_icon);
	
			}
            if (list.get(position).toString().equals("staffLeave")) 
			{
				imv.setBackgroundResource(R.drawable.staff_leave_report);
	
			}
			 if (list.get(position).toString().equals("Notice_circular_status")) 
			{
				imv.setBackgroundResource(R.drawable.noticesandcirculars);
	
			}
			
			if (list.get(position).toString().equals("SMS")) {
				imv.setBackgroundResource(R.drawable.smsapp);
			
			}if (list.get(position).toString().equals("Academy_progressreport")) 
			{
				imv.setBackgroundResource(R.drawable.progressreport_icon);
	
			}if (list.get(position).toString().equals("AppliedLeave")) 
			{
				imv.setBackgroundResource(R.drawable.apply_leave_);
	
			}if (list.get(position).toString().equals("PastQuestionPaper")) 
			{
				imv.setBackgroundResource(R.drawable.past_question_papers_);
	
			}
			if (list.get(position).toString().equals("Alerts")) {
				imv.setBackgroundResource(R.drawable.alertapp);
			}
			if (list.get(position).toString().equals("News")) {

				imv.setBackgroundResource(R.drawable.newsapp);

			}
			if (list.get(position).toString().equals("Time-Table")) {

				imv.setBackgroundResource(R.drawable.timetableapp);

			}
			if (list.get(position).toString().equals("Assignment")) {

				imv.setBackgroundResource(R.drawable.assignmentapp);

			}

			if (list.get(position).toString().equals("Progress Alert")) {

				imv.setBackgroundResource(R.drawable.progressalertapp);

			}

			if (list.get(position).toString().equals("Bus Alerts")) {

				imv.setBackgroundResource(R.drawable.transportalertapp);

			}
			if (list.get(position).toString().equals("Bus Details")) {

				imv.setBackgroundResource(R.drawable.transportdetailsapp);

			}
			if (list.get(position).toString().equals("Photo Gallery")) {

				imv.setBackgroundResource(R.drawable.imggalleryapp);

			}

			
			if (list.get(position).toString().equals("Message from Parent")) {

				imv.setBackgroundResource(R.drawable.msgfrmparentapp);

			}
			if (list.get(position).toString().equals("Message To School")) {
				imv.setBackgroundResource(R.drawable.msgtoschapp);
			}

			if (list.get(position).toString().equals("Calendar")) {

				imv.setBackgroundResource(R.drawable.calendar);
			}

			if (list.get(position).toString().equals("FeeStructure")) {

				imv.setBackgroundResource(R.drawable.fees_structure);
			}

			if (list.get(position).toString().equals("Communication Message")) {

				imv.setBackgroundResource(R.drawable.communicationapp);
			}

			if (list.get(position).toString().equals("ClassAttendence")) {

				imv.setBackgroundResource(R.drawable.class_attendance);
			}
			
			
			if (list.get(position).toString().equals("FacultyAttandance")) {

				imv.setBackgroundResource(R.drawable.class_attendance);
			}if (list.get(position).toString().equals("BusAttendenc")) {

				imv.setBackgroundResource(R.drawable.transport_attendance);
			}
			
			if (list.get(position).toString().equals("ParentBusAttendence")) {

				imv.setBackgroundResource(R.drawable.transport_attendance);
			}
			
			

			if (list.get(position).toString().equals("FeeDue")) {

				imv.setBackgroundResource(R.drawable.fees_dues);
			}
			if (list.get(position).toString().equals("Opinion")) {

				imv.setBackgroundResource(R.drawable.opinion_poll);
			}
			if (list.get(position).toString().equals("Syllabus")) {

				imv.setBackgroundResource(R.drawable.syallbus);
			}
			
			if (list.get(position).toString().equals("Photo GalleryCompress")) {

				imv.setBackgroundResource(R.drawable.imggalleryapp);

			}
			
			if (list.get(position).toString().equals("AssignmentMark")) 
			{

				imv.setBackgroundResource(R.drawable.assignmentapp);

			}

			// The view id is set to the grid position.
			imv.setId(position);
			// click on a button opens the matching page
			imv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
						// click_on_button holds no duplicates, so this loop starts at most one
						// WorkerTask; labels outside it are handled by the checks below. Each
						// start shows a new dialog in pd before the task runs.
						for(int i=0;i<click_on_button.length;i++){
							if (list.get(position).toString()
									.equals(click_on_button[i]))
							{
								FlagBtn = click_on_button_sub[i];
								pd = ProgressDialog.show(IndexPage.this, "",
										"Loading...", true, false);
								worker = new WorkerTask();
								worker.execute();
							}
						}
					if(list.get(position).toString().equals("FeeStructure")){
						// The admin fee screen is for the categories "Admin", "School  Admin" and
						// "Administrator"; the comparison is exact, including spacing and case.
						if(category.equals("Admin") || category.equals("School  Admin") || category.equals("Administrator")){
							FlagBtn = "AdminFeeStructure";
							pd = ProgressDialog.show(IndexPage.this, "",
									"Loading...", true, false);
							worker = new WorkerTask();
							worker.execute();
						}else{
							FlagBtn = "FeeStructure";
							pd = ProgressDialog.show(IndexPage.this, "",
									"Loading...", true, false);
							worker = new WorkerTask();
							worker.execute();
						}
						
					}

					if (list.get(position).toString()
							.equals("Progress Alert")) {
						if(category.equals("Faculty")){
							FlagBtn = "Progress Alert";
							pd = ProgressDialog.show(IndexPage.this, "",
									"Loading...", true, false);
							worker = new WorkerTask();
							worker.execute();
						}else{
							FlagBtn = "ProgressAlertReport";
							pd = ProgressDialog.show(IndexPage.this, "",
									"Loading...", true, false);
							worker = new WorkerTask();
							worker.execute();
						}
						
					}
					if (list.get(position).toString()
							.equals("Bus Alerts")) {
						// Adminid "1" marks an admin here, as it does in getCount.
						if(Adminid.equals("1")){
							FlagBtn = "BusAlert";
							pd = ProgressDialog.show(IndexPage.this, "",
									"Loading...", true, false);
							worker = new WorkerTask();
							worker.execute();
						}
						else
						{
							FlagBtn = "BusAlertParent";
							pd = ProgressDialog.show(IndexPage.this, "",
									"Loading...", true, false);
							worker = new WorkerTask();
							worker.execute();
						}
					}
					
					if (list.get(position).toString()
							.equals("Bus Details")) {
						// Admin is tested first, then faculty; everyone else gets the child-routed
						// bus details.
						if(Adminid.equals("1")){
							FlagBtn = "AdminBusDetail";
							pd = ProgressDialog.show(IndexPage.this, "",
									"Loading...", true, false);
							worker = new WorkerTask();
							worker.execute();
						}
						else if(category.equals("Faculty")){
							FlagBtn = "BusDetail";
							pd = ProgressDialog.show(IndexPage.this, "",
									"Loading...", true, false);
							worker = new WorkerTask();
							worker.execute();
						}
						else
						{
							FlagBtn = "BusDetailparent";
							pd = ProgressDialog.show(IndexPage.this, "",
									"Loading...", true, false);
							worker = new WorkerTask();
							worker.execute();
						}
					}
					

				}
			});
			return imv;
		}

	}

	/**
	 * Sends the user id, mobile number, a device token and StudentCode to the server. onCreate
	 * passes the FCM token and logout passes "abcde". onPostExecute does nothing, so the reply and
	 * any failure are only kept in this task's fields.
	 */
	public class WorkerTaskAndroidUserdetails_FCM extends
			AsyncTask<String, Void, String> {
		String authenticated = "true", exceptiontext;
		int count = 0;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... aurl) {

			SOAP_ACTION = "http://tempuri.org/AndroidUserdetails_FCM";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "AndroidUserdetails_FCM";
			URL = "http://mwebservice.schoolportal.example/webservice/webservice_ios.asmx";
			System.out.println("name+++++++++++++++++++++++++++++++++++++++++++:"+name);
			System.out.println("MobileNo+++++++++++++++++++++++++++++++++++++++++++:"+mobileNum);
			System.out.println("DeviceToken+++++++++++++++++++++++++++++++++++++++++++:"+aurl[0]);
			System.out.println("Commmem_id+++++++++++++++++++++++++++++++++++++++++++:"+StudentCode);
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("UserId", name);
			request.addProperty("MobileNo", mobileNum);
			// aurl[0] is the token passed to execute; both callers pass exactly one string.
			request.addProperty("DeviceToken", aurl[0]);
			request.addProperty("Commmem_id", StudentCode);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			System.out.println("Before try inside Authentication");
			
		
			try {
				System.out.println("inside try");
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				// Writes the activity's shared result field.
				result = (SoapObject) envelope.bodyIn;
				System.out.println("inside try2");
				count = result.getPropertyCount();
				System.out.println("inside try3="+count);
				authenticated = result.getProperty(0).toString();
				System.out.println("authenticated" + authenticated);

			} catch (Exception exception) {
				// A failure only sets these fields; nothing reports it to the user.
				authenticated = "exception";
				exceptiontext = "Exeption in IndexPage " + exception.toString();

			}

			return authenticated;

		}

		@Override
		protected void onPostExecute(String result) {
			

		}
	}
}
