/*
 * An Android screen where a faculty member views a class roster and records attendance through
 * SOAP calls to one web service. onCreate loads the signed-in user's values from Home.sp1 and
 * checks connectivity. It then runs WorkerTaskSession, which fetches the session and the date.
 * That task's success path starts WorkerTaskStudentDetails, which fills parallel per-student
 * arrays and a list. Tapping a row's status opens a dialog whose spinners write the chosen values
 * into activity fields, and its submit button runs WorkerTask_AttendanceInsert for that one
 * student. The Submit button runs WorkerTask_AttendanceSubmit for the whole class and date. The
 * tasks share the static SOAP fields, the pd dialog field and the result field, so the session
 * task must finish before the others have a date to send.
 */
package com.obdalix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Faculty_Attendance extends Activity {
	ProgressDialog pd, show2, show;
	String usr1, classid, rollnumber, usrname, date;
	static boolean active3 = false;
	String radio_value, rfid_misma, attendend, rfid_reasons, absent, studentname, stucomemberid;
	/**
	 * These four statics are shared by every task. Each doInBackground overwrites them just before
	 * building its own request, so they only hold the values of whichever task ran last.
	 */
	private static String SOAP_ACTION;
	private static String NAMESPACE;
	private static String METHOD_NAME;
	private static String URL;
	/**
	 * result receives the response body of the insert, submit and session tasks. soapObject holds
	 * the row being parsed inside WorkerTaskStudentDetails.
	 */
	SoapObject result, soapObject;
	WorkerTaskStudentDetails workerstudentdetails;
	WorkerTaskSession workersession;
	WorkerTask_AttendanceInsert worker_Attendanceinsert;
	AsyncTask<Void, Void, Void> mRegisterTask;
	private Handler myHandler = new Handler();
	private static int myProgress;
	ImageView Lout, exitBtn;
	TextView head, heading, tv1, tv2, class_nametext, sessiontext, datecurrent;
	Handler handler, handler1;
	ConnectionDetector cd;
	AlertDialogManager alert = new AlertDialogManager();
	ListView list;
	Button submit_btn;
	private ProgressBar progressBar;
	RadioButton all_radiobutton, absent_radiobutton;
	TextView text_attendance;
	/**
	 * rowIndex is the list position of the row whose dialog was opened last, and the insert task's
	 * onPostExecute updates that row. setindex picks the preselected item of the attendance and
	 * absent spinners, and setindex1 does the same for the RFID spinner.
	 */
	int rowIndex, setindex, setindex1;
	/**
	 * Parallel arrays indexed by list position. Each student-details fetch re-creates them with
	 * the length of the server response, so index i of every array describes the same student.
	 */
	String[] admission_no, student_name, student_commmem, attendence_Status,
			absent_datails, RFID_mismatchreason, RFID_mismatch;
	String WeekStartDay, WeekEnd1, WeekEnd2, WeekEnd3, StudentCode,
			TotalChild, message;
	String schoolname, firstName, lastName, mobileNum,
			fName, lName, ClassName;
	public static SharedPreferences prefs;
	String[] usrAndSchid = new String[2];
	public static String StdCODE;
	public static SharedPreferences.Editor Ed;
	String SchId, category, session;
	public static String name, email, mobilenum;
	static String regId;
	Boolean loginStatus, GCMPageStatus;

	/**
	 * Sets up a full-screen view without a title and wires the exit and logout icons. It copies
	 * the stored login values into fields, then either shows a connectivity dialog or starts the
	 * session fetch, and finally wires the Submit button.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.attendance_faculty);
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("inside imgbtn");
				// Result code 100 tells the calling activity that the user simply left this
				// screen, not that they logged out.
				setResult(100);
				finish();
			}
		});

		Lout = (ImageView) findViewById(R.id.imageView2);
		Lout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				final android.app.AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						Faculty_Attendance.this);

				// set dialog message
				alertDialogBuilder.setMessage(R.string.logouttext);
				alertDialogBuilder
						.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {

										// Starts a task from IndexPage before the local login
										// state is cleared.
										new IndexPage().new WorkerTaskAndroidUserdetails_FCM()
												.execute("abcde");

										// Marks the logout in Home's separate login preferences;
										// the "Login" file below is cleared on its own.
										Ed = Home.splogin.edit();
										Ed.putString("logout_status", "false");
										Ed.commit();

										System.out
												.println("loginStatus OUTSIDE LOGOUT if"
														+ loginStatus);
										
										// Result code 200 means logout. onActivityResult in this
										// class passes it upward the same way, so every activity
										// in the chain closes.
										setResult(200);
										// SharedPreferences.Editor applies clear() first at commit
										// time, whatever order the calls came in. putString with
										// null acts as remove, so after commit the "Login" file
										// holds only login=false.
										SharedPreferences.Editor edit = getSharedPreferences(
												"Login", MODE_PRIVATE).edit();
										edit.putString("pwd", null);
										edit.putString("usrname", null);
										edit.putString("sch", null);
										edit.putBoolean("login", false);
										edit.putString("fName", null);
										edit.putString("lName", null);
										edit.putString("mobilenum", null);
										edit.putString("category", null);
										edit.putString("ClassName", null);
										edit.putString("WeekStartDay", null);
										edit.putString("WeekEnd1", null);
										edit.putString("WeekEnd2", null);
										edit.putString("WeekEnd3", null);
										edit.putString("TotalChild", null);
										edit.putString("StudentRollno", null);
										edit.putString("feebillstatus", null);
										edit.putString("Attendance", null);
										edit.putString("StudentCode", null);
										edit.putString("classteacherStatus",
												null);
										edit.clear();
										edit.commit();
										Home.pass1 = null;
                                        finish();
										// CLEAR_TASK together with NEW_TASK discards the existing
										// back stack, so Back from Home cannot return to this
										// screen after logout.
										Intent i = new Intent(
												getApplicationContext(),
												Home.class);
										i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
												| Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(i);

									}
								})

						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});

				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();

				// show it
				alertDialog.show();

			}
		});

		System.out.println("Internet Connected");
		System.out.println("loginStatus = " + loginStatus);

		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		// The boolean login flag decides whether the user's stored values are loaded below. The
		// print just above runs before this assignment.
		loginStatus = Home.sp1.getBoolean("login", false);

		head = (TextView) findViewById(R.id.head_time);

		sessiontext = (TextView) findViewById(R.id.session);
		class_nametext = (TextView) findViewById(R.id.classname);
		datecurrent = (TextView) findViewById(R.id.currentdate);

		all_radiobutton = (RadioButton) findViewById(R.id.radio_all);
		absent_radiobutton = (RadioButton) findViewById(R.id.radio_absent);
		list = (ListView) findViewById(R.id.mylist);

		// When the flag is false, none of these fields are loaded and they remain null for the
		// greeting and every request.
		if (loginStatus == true) {

			usr1 = Home.sp1.getString("usrname", null);
			System.out.println("USER NAME IS=" + usr1);
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			name = Home.sp1.getString("fName", null);
			email = Home.sp1.getString("mobilenum", null);
			category = Home.sp1.getString("category", null);
			ClassName = Home.sp1.getString("ClassName", null);
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			// StudentCode is the stored value that the insert and submit requests send as
			// FacultyCommMemId.
			StudentCode = Home.sp1.getString("StudentCode", null);
			System.out.println("sssssssssssssssssscccccccode=" + StudentCode);
			TotalChild = Home.sp1.getString("TotalChild", null);
			// classid comes from the "class_id" key. The roster, insert and submit requests send
			// it as the class identifier.
			classid = Home.sp1.getString("class_id", null);
			System.out.println("classid classid classid classid---" + ClassName);
		}

		// With firstName "A" and lastName "B" the header reads "Welcome A B".
		String sg = "Welcome" + " " + firstName + " " + lastName;
		System.out.println("firstName" + firstName + "lastName" + lastName);

		tv1.setText(sg);
		tv2.setText(schoolname);
		System.out.println("schoolname=" + schoolname);

		cd = new ConnectionDetector(getApplicationContext());
		// With no connection, the only button on the dialog finishes the activity, so the roster
		// is never requested.
		if (!cd.isConnectingToInternet()) {
			android.app.AlertDialog.Builder builder = new AlertDialog.Builder(
					this);
			builder.setMessage("Please check your Internet connection");
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					finish();

				}
			});

			AlertDialog alrt = builder.show();
		} else {
			// The session task must come first: its success path sets date and starts the roster
			// fetch.
			workersession = new WorkerTaskSession();
			workersession.execute();

		}

		submit_btn = (Button) findViewById(R.id.submit_btn);
		// Connectivity is checked again on every press. With no connection, Ok only closes the
		// dialog and the user stays on this screen.
		submit_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				cd = new ConnectionDetector(getApplicationContext());
				if (!cd.isConnectingToInternet()) {
					android.app.AlertDialog.Builder builder = new AlertDialog.Builder(
							Faculty_Attendance.this);
					builder.setMessage("Please check your Internet connection");
					builder.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});

					AlertDialog alrt = builder.show();
				} else {
					// A new task object is created per press because an AsyncTask instance can run
					// only once.
					WorkerTask_AttendanceSubmit worker_Attedancesubmit = new WorkerTask_AttendanceSubmit();
					worker_Attedancesubmit.execute();

				}

			}
		});

	}

	/**
	 * Passes a logout (result 200) from a child activity up to this activity's caller and closes
	 * this screen. Other result codes are ignored.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (resultCode == 200) {
			setResult(200);
			finish();
		}
	}

	/**
	 * Sends one student's attendance record. The values come from activity fields: the row
	 * identity is copied by the dialog's submit button, and the status and reasons are set by the
	 * spinner listeners. authenticated starts as "true" and is replaced either by the first
	 * property of the response or by "exception".
	 */
	private class WorkerTask_AttendanceInsert extends
			AsyncTask<String, Void, String> {

		String authenticated = "true";
		String exceptiontext;
		int count = 0;

		protected void onPreExecute() {

			// pd is a single shared field that every task assigns, so each dismiss() closes
			// whichever progress dialog was created most recently.
			pd = ProgressDialog.show(Faculty_Attendance.this, "",
					"Loading...", true, false);

		}

		@Override
		protected String doInBackground(String... params) {
			SOAP_ACTION = "http://tempuri.org/InsertAttendenceDubai";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "InsertAttendenceDubai";
			URL = "http://webservice.portal.example/webservice/webservice_school.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			
			// These property names must match the service's parameter names. date is the value
			// taken from the session response.
			request.addProperty("Clientid", SchId);
			request.addProperty("Rollno", rollnumber);
			request.addProperty("StudentName", studentname);
			request.addProperty("RFIDMisMatchStatus", rfid_misma);
			
			request.addProperty("AttendenceStatus", attendend);
			request.addProperty("RFIDMisMatchReasonValue", rfid_reasons);
			request.addProperty("AttendenceAbsentReason", absent);
			request.addProperty("FacultyCommMemId", StudentCode);
			request.addProperty("ClassId", classid);
			request.addProperty("Date", date);
			request.addProperty("StudentCommMemId", stucomemberid);
			System.out.println("Clintid--" + SchId + "\n Rollnum--" + rollnumber
					+ "\n StudentName--" + studentname
					+ "\n RFIDMisMatchStatus---" + rfid_misma);
			System.out.println("AttendenceStatus--" + attendend
					+ "\n RFIDMisMatchReason--"
					+ rfid_reasons + "\n AttendenceAbsentReason---" + absent
					+ "\n FCommMemId--" + StudentCode + "\n ClassId--" + classid
					+ "\n Date--" + date + "\n StudentCommMemId--" + stucomemberid);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// With dotNet set, ksoap2 qualifies the parameters with the namespace, in the form a
			// .NET service expects.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("Before try");
			try {

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// A failed call, a body that is not a SoapObject, or a missing property all end in
				// the catch block below.
				result = (SoapObject) envelope.bodyIn;
				System.out.println("After HttpTransportSE");
				authenticated = result.getProperty(0).toString();
				System.out.println("authenticated=" + authenticated);

			} catch (Exception e) {

				authenticated = "exception";
				exceptiontext = "Exeption in ProgressMessage" + e.toString();

			}
			return authenticated;

		}

		/**
		 * The branch tests the task's authenticated field, which holds the same value as the
		 * parameter. A success must match "True" exactly, with that case; any other text leads to
		 * the failure dialog.
		 */
		protected void onPostExecute(final String result) {
			pd.dismiss();
			if (authenticated.equals("exception")) {

				System.out.println(exceptiontext);

				android.app.AlertDialog.Builder builder = new AlertDialog.Builder(
						Faculty_Attendance.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});

				AlertDialog alrt1 = builder.show();

			} else if (authenticated.equals("True")) {
				// only a stored status is shown on the row
				text_attendance
						.setText(attendend);
				// Updating the cached status means that reopening this row's dialog preselects the
				// new value. Updating the adapter's map and notifying the adapter redraws the row.
				attendence_Status[rowIndex] = attendend;
				((HashMap<String, String>) list.getAdapter().getItem(rowIndex)).put("attendance", attendend);
				((SimpleAdapter) list.getAdapter()).notifyDataSetChanged();

				AlertDialog.Builder builder = new AlertDialog.Builder(
						Faculty_Attendance.this);
				builder.setIcon(R.drawable.done);
				builder.setMessage("Attendance marked successfully.");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});

				AlertDialog alrt = builder.show();
			} else {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						Faculty_Attendance.this);
				builder.setIcon(R.drawable.done);
				builder.setMessage("Attendance not marked. Please contact to the administrator.");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// On failure the Ok button only sets result 100 and the activity
								// stays open.
								setResult(100);

							}
						});

				AlertDialog alrt = builder.show();

			}
		}
	}

	/**
	 * Submits attendance for the whole class and date in one request, sending only the faculty id,
	 * class id and date.
	 */
	private class WorkerTask_AttendanceSubmit extends
			AsyncTask<String, Void, String> {

		String authenticated = "true";
		String exceptiontext;
		int count = 0;

		@Override
		protected void onPreExecute() {

			pd = ProgressDialog.show(Faculty_Attendance.this, "",
					"Loading...", true, false);

		}

		@Override
		protected String doInBackground(String... urls) {
			// Overwrites the shared statics with this service method before building the request.
			SOAP_ACTION = "http://tempuri.org/InsertAttendanceDubaiSubmit";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "InsertAttendanceDubaiSubmit";
			URL = "http://webservice.portal.example/webservice/webservice_school.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("FacultyCommMemId", StudentCode);
			request.addProperty("ClassId", classid);
			request.addProperty("Date", date);
			
			System.out.println("FacultyCommMemId   :"+StudentCode+" : "+classid+" : "+date);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("Before try");
			try {

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				result = (SoapObject) envelope.bodyIn;
				System.out.println("After HttpTransportSE");
				// The first property of the response body decides which of the four dialogs
				// onPostExecute shows.
				authenticated = result.getProperty(0).toString();
				System.out.println("authenticated=" + authenticated);

			} catch (Exception e) {

				authenticated = "exception";
				exceptiontext = "Exeption in ProgressMessage" + e.toString();

			}
			return authenticated;

		}

		/**
		 * Unlike the insert task, this compares case-insensitively through toUpperCase. For
		 * example, "true" becomes TRUE and shows success, "Already" becomes ALREADY and shows the
		 * already-marked dialog, and anything else shows the failure dialog.
		 */
		protected void onPostExecute(String result) {
			pd.dismiss();
			if (authenticated.equals("exception")) {

				System.out.println(exceptiontext);

				android.app.AlertDialog.Builder builder = new AlertDialog.Builder(
						Faculty_Attendance.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});

				AlertDialog alrt1 = builder.show();

			}

			else if (authenticated.toUpperCase().equals("TRUE")) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						Faculty_Attendance.this);
				builder.setIcon(R.drawable.done);
				builder.setMessage("Attendance marked successfully.");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});

				AlertDialog alrt = builder.show();
			}

			else if (authenticated.toUpperCase().equals("ALREADY")) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						Faculty_Attendance.this);
				builder.setIcon(R.drawable.done);
				builder.setMessage("Attendance already marked.");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});

				AlertDialog alrt = builder.show();
			}

			else {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						Faculty_Attendance.this);
				builder.setIcon(R.drawable.done);
				builder.setMessage("Attendance not marked. Please contact to the administrator.");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// On failure the Ok button only sets result 100 and the screen
								// stays open.
								setResult(100);

							}
						});

				AlertDialog alrt = builder.show();

			}
		}
	}

	/**
	 * Loads the roster for the class and date and binds it to the list. authenticated starts as
	 * null and stays null on success, so only the "exception" value set in the catch selects the
	 * error path. mylist belongs to this task instance, and each radio click creates a new
	 * instance, so every load starts from an empty list.
	 */
	private class WorkerTaskStudentDetails extends
			AsyncTask<String, Void, String> {
		String authenticated;
		String exceptiontext;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		int count = 0;

		protected void onPreExecute() {

			pd = ProgressDialog.show(Faculty_Attendance.this, "",
					"Loading...", true, false);

		}

		@Override
		protected String doInBackground(String... params) {
			SOAP_ACTION = "http://tempuri.org/DpsDubaiteacherattendence";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "DpsDubaiteacherattendence";
			URL = "http://webservice.portal.example/webservice/webservice_school.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			
			// radio_value is "0" when the absent radio button is chosen and "1" when the all radio
			// button is chosen. The session task and both radio handlers set it before starting
			// this task.
			request.addProperty("Classid", classid);
			request.addProperty("Clientid", SchId);
			request.addProperty("Status", radio_value);
			request.addProperty("Date", date);

			System.out.println("entries try" + classid+"   "+SchId+"   "+radio_value+"    "+date);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("Before try");

			try {

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");

				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// getResponse returns the first element of the body. Its child count is the number
				// of students and sets the length of all seven arrays.
				SoapObject response = (SoapObject) envelope.getResponse();
				count = response.getPropertyCount();
				System.out.println("count" + count);
				admission_no = new String[count];
				student_name = new String[count];
				student_commmem = new String[count];
				attendence_Status = new String[count];
				absent_datails = new String[count];
				RFID_mismatchreason = new String[count];
				RFID_mismatch = new String[count];

				if (!(response instanceof SoapObject)) {

					System.out.println("sahkajshk");

				} else {
					System.out.println("xxxxxxxxxxxxSHOWSMS");

				}

				System.out.println("Before HashMap");
				// Reads the named fields of each student element into index i. Any failure while
				// reading jumps to the catch block, leaving some entries unfilled.
				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) response.getProperty(i);
					System.out.println("xxxxxxxxxxxxSHOWSMS");

					admission_no[i] = soapObject.getProperty(
							"Studentadmissionno").toString();

					student_name[i] = soapObject.getProperty("StudentName")
							.toString();

					student_commmem[i] = soapObject.getProperty(
							"StudentCommmem").toString();
					attendence_Status[i] = soapObject.getProperty(
							"AttendenceStatus").toString();
					absent_datails[i] = soapObject.getProperty("AbsentDatails")
							.toString();
					RFID_mismatchreason[i] = soapObject.getProperty(
							"RFID_MismatchReason").toString();
					RFID_mismatch[i] = soapObject
							.getProperty("RFID_Mismatch").toString();
				}

			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in Show SMS " + e.toString();

			}
			return authenticated;
		}

		protected void onPostExecute(final String result) {
			pd.dismiss();

			// On this error path the activity stays open, unlike the session task's error path,
			// which closes it.
			if (authenticated == "exception") {
				System.out.println(exceptiontext);

				android.app.AlertDialog.Builder builder = new AlertDialog.Builder(
						Faculty_Attendance.this);
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});

				AlertDialog alrt1 = builder.show();

			} else {

				// the server returns a single "BLANK" row when nothing matches
				if (admission_no[0].toUpperCase().equals("BLANK")) {
					// message is set by whichever radio button started the load: "No absentee" or
					// "Student details not found". Clearing the adapter empties any roster shown
					// earlier.
					Toast toast = Toast.makeText(Faculty_Attendance.this,
							message, Toast.LENGTH_LONG);
					toast.show();
					list.setAdapter(null);
				} else {

					// A student with name "A" and admission number "12" is shown as "A ( 12 )". A
					// fresh map is created after each add so that the rows do not share one map.
					for (int i = 0; i < student_name.length; i++) {

						map.put("studentname", student_name[i] + " ( " + admission_no[i] + " )");
						map.put("attendance", attendence_Status[i]);
						mylist.add(map);
						map = new HashMap<String, String>();
					}

					// Binds the studentname key to the stuname view and the attendance key to the
					// attenstatus view of each row.
					SimpleAdapter mSchedule = new SimpleAdapter(Faculty_Attendance.this, mylist,
							R.layout.facultyattendance_list, new String[] {
									"studentname", "attendance" }, new int[] {
									R.id.stuname, R.id.attenstatus }) {

						// getView runs each time a row view is built or recycled, so the click
						// listener is attached to whichever status view the row currently uses.
						public View getView(int position, View convertView,
								ViewGroup parent) {
							View view = super.getView(position, convertView,
									parent);
							// The text_attendance field is overwritten by every row that is built.
							// The click handler below resets it to the tapped view, so the insert
							// task's setText targets the row the user tapped.
							text_attendance = (TextView) view
									.findViewById(R.id.attenstatus);
							text_attendance
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {

											// getPositionForView maps the tapped view back to its
											// adapter position, which indexes the parallel arrays.
											rowIndex = list
													.getPositionForView(v);
											System.out.println("row index -----"
													+ rowIndex);
											text_attendance = (TextView) v
													.findViewById(R.id.attenstatus);
											final Dialog dialog = new Dialog(
													Faculty_Attendance.this);
											dialog
													.requestWindowFeature(Window.FEATURE_NO_TITLE);

											dialog.setContentView(R.layout.facultyattendancepromptsnew);

											final ImageView exitBtn = (ImageView) dialog
													.findViewById(R.id.popupclosebutton);
											final TextView selectname = (TextView) dialog
													.findViewById(R.id.selectname);
											final Spinner attendance_spin = (Spinner) dialog
													.findViewById(R.id.attendance);
											final Spinner rfid_mismatch_spin = (Spinner) dialog
													.findViewById(R.id.rfidmismatch);
											final Spinner reason_spin = (Spinner) dialog
													.findViewById(R.id.reason);
											final Spinner absent_spin = (Spinner) dialog
													.findViewById(R.id.absentdetail);
											final ImageView but_submit = (ImageView) dialog
													.findViewById(R.id.butsubmit);

											// These display strings are compared with the values
											// the server stored for the row in order to preselect
											// each spinner. They are also sent to the service as
											// they are.
											final String[] attendence_s = new String[] {
													"Present", "Absent" };

											final String[] absent_de = new String[] {
													"Absent", "Permitted Leave",
													"New Admission", "Study Leave" };

											final String[] rfid_mismatc = new String[] {
													"No", "Yes" };

											final String[] rfid_reason = new String[] {
													"Forgot to Bring",
													"Card not Punched",
													"Tracked", "Not Tracked",
													"Card Not Working",
													"Card Given to ICT",
													"Card Lost",
													"Representing School",
													"Not Present in the Class" };

											selectname.setText(student_name[rowIndex]+ " ("+ admission_no[rowIndex]+ ")");

											ArrayAdapter<String> attendance_adapter = new ArrayAdapter<String>(
													Faculty_Attendance.this,
													android.R.layout.simple_spinner_item,
													attendence_s);
											attendance_adapter
													.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
											attendance_spin
													.setAdapter(attendance_adapter);

											System.out.println("kjdsfhfk erhked -----"+attendence_Status[rowIndex]);
											// Reset to 0 so that a stored status matching neither
											// option preselects "Present".
											setindex = 0;
											for (int i = 0; i < attendence_s.length; i++) {
												if (attendence_s[i]
														.equals(attendence_Status[rowIndex])) {
													setindex = i;
													break;
												}
											}
											attendance_spin
													.setSelection(setindex);
											// Android also calls onItemSelected for the initial
											// selection once the dialog is laid out. That means
											// attendend, and the matching absent or RFID values,
											// are set even if the user never touches a spinner.
											attendance_spin
													.setOnItemSelectedListener(new OnItemSelectedListener() {

														@Override
														public void onItemSelected(
																AdapterView<?> parent,
																View view,
																int position,
																long id) {
															attendend = attendence_s[position];
															System.out
																	.println("attendend attendend attendend-----="
																			+ attendend);
															// For Present the absent-detail spinner is hidden,
															// and absent is set to a single space so that the
															// request still carries a value.
															if (attendend
																	.equals("Present")) {
																absent_spin
																		.setVisibility(View.INVISIBLE);
																absent=" ";
															} else {
																absent_spin
																		.setVisibility(View.VISIBLE);
																ArrayAdapter<String> absent_adapter = new ArrayAdapter<String>(
																		Faculty_Attendance.this,
																		android.R.layout.simple_spinner_item,
																		absent_de);
																absent_adapter
																		.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
																absent_spin
																		.setAdapter(absent_adapter);

																// Preselects the absent detail that the server
																// stored for this row by looking for an exact string
																// match.
																for (int i = 0; i < absent_de.length; i++) {
																	if (absent_de[i]
																			.equals(absent_datails[rowIndex])) {
																		System.out
																				.println("absent detailserhked -----"+absent_de[i]);
																		setindex = i;
																		break;	
																	}
																}
																absent_spin
																		.setSelection(setindex);
																absent_spin
																		.setOnItemSelectedListener(new OnItemSelectedListener() {

																			@Override
																			public void onItemSelected(
																					AdapterView<?> parent,
																					View view,
																					int position,
																					long id) {
																				absent = absent_de[position];
																				System.out
																						.println("absent absent absent---="
																								+ absent);
																				// "Permitted Leave" is sent as "Leave"; every other
																				// choice is sent exactly as it is shown.
																				if (absent.equalsIgnoreCase("Permitted Leave"))
																				{
																					absent = "Leave";
																				}
																			}

																			@Override
																			public void onNothingSelected(
																					AdapterView<?> parent) {

																			}
																		});
															}
														}

														@Override
														public void onNothingSelected(
																AdapterView<?> parent) {

														}
													});

											ArrayAdapter<String> rfidmismatch_adapter = new ArrayAdapter<String>(
													Faculty_Attendance.this,
													android.R.layout.simple_spinner_item,
													rfid_mismatc);
											rfidmismatch_adapter
													.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
											rfid_mismatch_spin
													.setAdapter(rfidmismatch_adapter);

											// Preselects the stored RFID mismatch flag by exact
											// match against "No" and "Yes".
											for (int i = 0; i < rfid_mismatc.length; i++) {
												if (rfid_mismatc[i]
														.equals(RFID_mismatch[rowIndex])) {
													setindex1 = i;
													break;
												}
											}
											rfid_mismatch_spin
													.setSelection(setindex1);
											rfid_mismatch_spin
													.setOnItemSelectedListener(new OnItemSelectedListener() {

														@Override
														public void onItemSelected(
																AdapterView<?> parent,
																View view,
																int position,
																long id) {

															rfid_misma = rfid_mismatc[position];
															System.out
																	.println("rfid_misma rfid_misma ---="
																			+ rfid_misma);
															// For "No" the reason spinner is hidden, and
															// rfid_reasons is set to a single space so that the
															// request still carries a value.
															if (rfid_misma
																	.equals("No")) {
																reason_spin
																		.setVisibility(View.INVISIBLE);
																rfid_reasons=" ";
															} else {
																reason_spin
																		.setVisibility(View.VISIBLE);
																ArrayAdapter<String> rfidreason_adapter = new ArrayAdapter<String>(
																		Faculty_Attendance.this,
																		android.R.layout.simple_spinner_item,
																		rfid_reason);
																rfidreason_adapter
																		.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
																reason_spin
																		.setAdapter(rfidreason_adapter);
																// indexOf returns -1 when the stored reason is not
																// in the list, and Math.max turns that into 0. For
																// example, an empty stored reason preselects "Forgot
																// to Bring".
																reason_spin.setSelection(Math.max(0, Arrays.asList(rfid_reason).indexOf(RFID_mismatchreason[rowIndex])));
																reason_spin
																		.setOnItemSelectedListener(new OnItemSelectedListener() {

																			@Override
																			public void onItemSelected(
																					AdapterView<?> parent,
																					View view,
																					int position,
																					long id) {
																				rfid_reasons = rfid_reason[position];
																				System.out
																						.println("rfid_reasons rfid_reasons----- ="
																								+ rfid_reasons);
																			}

																			@Override
																			public void onNothingSelected(
																					AdapterView<?> parent) {

																			}

																		});

															}

														}

														@Override
														public void onNothingSelected(
																AdapterView<?> parent) {

														}
													});

											// Copies the row's identity into the activity fields
											// that the insert task reads. It then starts the
											// insert and closes the dialog; the spinner choices
											// are already held in their own fields.
											but_submit
													.setOnClickListener(new View.OnClickListener() {
														@Override
														public void onClick(
																View view) {
															rollnumber = admission_no[rowIndex];
															studentname = student_name[rowIndex];
															stucomemberid = student_commmem[rowIndex];

															worker_Attendanceinsert = new WorkerTask_AttendanceInsert();
															worker_Attendanceinsert
																	.execute();
															dialog
																	.cancel();

														}
													});

											// Closes without sending anything, although values the
											// spinners already wrote stay in the activity fields
											// until the next dialog overwrites them.
											exitBtn.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {

													dialog.cancel();
												}
											});

											// With cancelable off, Back and outside touches cannot
											// dismiss the dialog, so only the close or submit
											// buttons end it.
											dialog
													.setCancelable(false);
											dialog.show();

										}
									});
							return view;

						}
					};

					list.setAdapter(mSchedule);

				}
			}
		}
	}

	/**
	 * Fetches the current session and date for the client, fills the header, and starts the first
	 * roster load. It also installs the radio button handlers, so the filters only work after this
	 * task succeeds.
	 */
	private class WorkerTaskSession extends AsyncTask<String, Void, String> {
		String authenticated = "true";
		String exceptiontext;
		int count = 0;
	

		protected void onPreExecute() {

			pd = ProgressDialog.show(Faculty_Attendance.this, "", "Loading...",
					true, false);

		}

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/SesssionDateForAttendence";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SesssionDateForAttendence";
			URL = "http://webservice.portal.example/webservice/webservice_school.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			// Only the client id is sent. The service returns one property whose text carries both
			// the session and the date.
			request.addProperty("Clientid", SchId);

			System.out.println("Clientid Clientid---" + SchId);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			System.out.println("Before try----");

			try {

				System.out.println("After try---");

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

				androidHttpTransport.call(SOAP_ACTION, envelope);
				
				result = (SoapObject) envelope.bodyIn;
				System.out.println("Before count");
				// count is the number of properties in the body. Only property 0 is read.
				count = result.getPropertyCount();
				System.out.println("inside try3=" + count);
				authenticated = result.getProperty(0).toString();
				System.out.println("authenticated--" + authenticated);

			} catch (Exception e) {

				authenticated = "exception";
				exceptiontext = "Exeption in IndexPage " + e.toString();
			}

			return authenticated;

		}

		protected void onPostExecute(final String result) {

			pd.dismiss();
			if (authenticated.equals("exception")) {

				android.app.AlertDialog.Builder builder = new AlertDialog.Builder(
						Faculty_Attendance.this);
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								// Without a session date the roster cannot be requested, so Ok
								// closes the activity.
								Faculty_Attendance.this.finish();

							}
						});

				AlertDialog alrt = builder.show();
			} else {
				String[] datetime = new String[count];

				// response has the form "session%date"
				for (int j = 0; j <= count; j++) {
					// Every pass performs the same split, so the result matches a single split.
					// For example, "S%D" yields session "S" and date "D".
					datetime = authenticated.split("%");
				}

				session = datetime[0];
				date = datetime[1];
				
				sessiontext.setText(session);
				class_nametext.setText(ClassName);
				datecurrent.setText(date);
				
				// The screen starts on the absent-only filter, with radio_value "0" and the
				// matching empty-list message, before the first roster load.
				absent_radiobutton.setChecked(true);
				all_radiobutton.setChecked(false);
				message = "No absentee";
				radio_value = "0";

				workerstudentdetails = new WorkerTaskStudentDetails();
				workerstudentdetails.execute();

				// Each click sets the filter and the empty-list message, then runs a new task
				// instance, because an AsyncTask can execute only once.
				absent_radiobutton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						absent_radiobutton.setChecked(true);
						all_radiobutton.setChecked(false);
						message = "No absentee";
						radio_value = "0";
						workerstudentdetails = new WorkerTaskStudentDetails();
						workerstudentdetails.execute();
					}
				});
				all_radiobutton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						absent_radiobutton.setChecked(false);
						all_radiobutton.setChecked(true);
						message = "Student details not found";
						radio_value = "1";
						workerstudentdetails = new WorkerTaskStudentDetails();
						workerstudentdetails.execute();
					}
				});

			}

		}
	}

}
