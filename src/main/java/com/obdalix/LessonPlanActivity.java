/*
 * Lets a logged-in user narrow down from session to class, subject, chapter, topic and subtopic
 * through six spinners, then lists matching lesson plans fetched from a SOAP web service and
 * downloads a chosen plan's file. Each spinner's selection listener empties the spinners below it
 * and starts one AsyncTask, which calls one service method, fills shared String arrays and binds
 * them to the next spinner. The topic and subtopic loads also start the lesson plan list load. The
 * session, class, subject and chapter choices and every fetched lesson plan row are written to
 * MyLessonPlanDataBase, so with no connection at startup onCreate rebuilds four spinners and the
 * list from it, keyed by MemberId. The tasks share the static SOAP fields, the soapObject field
 * and the pd dialog field, and they run one after another because each is started from the
 * previous step's callback.
 */
package com.obdalix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Finishes with result code 100 from the exit image and 200 from a confirmed logout, so the
 * calling screen can tell the two apart.
 */
public class LessonPlanActivity extends Activity {

	/**
	 * The cascade order is session, class, subject, chapter, topic, subtopic. Each listener only
	 * clears and reloads the spinners after its own.
	 */
	Spinner session_spnr, class_spnr, subject_spnr, chapter_spnr, topic_spnr,
			subtopic_spnr;
	ConnectionDetector cd;
	private ProgressBar progressBar;
	/**
	 * Written again at the start of every task's doInBackground, just before the request is built,
	 * so each value holds whatever the most recent task set.
	 */
	private static String SOAP_ACTION;
	private static String NAMESPACE;
	private static String METHOD_NAME;
	private static String URL;
	ListView list;
	int pos;
	/**
	 * Stay empty strings until a level is chosen. Topic and subtopic are reset to "" whenever a
	 * parent level changes, so the lesson plan request sends empty TopicId and SubTopicId until
	 * those levels are picked.
	 */
	String selected_session = "", selected_classid = "", selected_subjectid = "",
			selected_chapterid = "", selected_topicid = "",
			selected_subtopicid = "";
	/**
	 * Parallel arrays whose indexes match spinner positions. The class to subtopic id and name
	 * arrays hold a "Select ..." placeholder at index 0. The session array has none. teacher_name,
	 * uploaded_date and chapter_topic each hold one entry per lesson plan row.
	 */
	String[] session, class_id, class_name, subject_id, subject_name,
			chapter_id, chapter_name, topic_id, topic_name, subtopic_id,
			subtopic_name, teacher_name, uploaded_date, chapter_topic;
	/**
	 * Filled either from the local cache in the offline branch of onCreate or by
	 * WorkerLessonPlanTask. Its entries line up with the list rows.
	 */
	String[] file_path;
	private static int myProgress;
	private Handler myHandler = new Handler();
	Boolean loginStatus, GCMPageStatus;

	/**
	 * Loaded from the "Login" preferences only when the login flag is true. Otherwise they stay
	 * null.
	 */
	String usr1, firstName, lastName, mobileNum, SchId, schoolname,
			category, ClassName, WeekStartDay,
			WeekEnd1, WeekEnd2, WeekEnd3, MemberId, Studentid1, memberType,
			membertype, filepath_ID, fileshow, fName, lName, newscatname;
	public static String StudentRollno, name, email, mobilenum;
	public static int newscat;

	/**
	 * Holds usr1 split on "@". Element 0 is sent as UserId. For example, "teacher@school" gives
	 * ["teacher", "school"], and "teacher" is sent.
	 */
	String[] userName;
	int totalNews = 0, firstIndex = 1, lastIndex = 15;
	ProgressDialog pDialog;
	AlertDialogManager alert = new AlertDialogManager();

	static String regId;

	TextView head;
	ProgressDialog show, show2;
	ImageView Lout,exitBtn;
	/**
	 * Local store that the selection listeners and WorkerLessonPlanTask write to, and that the
	 * offline startup path reads back by MemberId.
	 */
	MyLessonPlanDataBase dataBaseNew;
	TextView heading, tv1, tv2;

	/**
	 * Scratch holder for the current response row. Every task's loop overwrites it.
	 */
	SoapObject soapObject;

	/**
	 * Sets up a fullscreen layout and loads the stored profile. If online it starts
	 * WorkerSessionTask; if not, it fills the first four spinners and the list from the cache.
	 * Finally it wires the exit button, the logout button and the six cascade listeners, which
	 * only act once the spinners receive adapters.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, and the fullscreen flag hides
		// the status bar for this screen.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.lesson_plan_activity);

		session_spnr = (Spinner) findViewById(R.id.session_spnr);
		class_spnr = (Spinner) findViewById(R.id.class_spnr);
		subject_spnr = (Spinner) findViewById(R.id.subject_spnr);
		chapter_spnr = (Spinner) findViewById(R.id.chapter_spnr);
		topic_spnr = (Spinner) findViewById(R.id.topic_spnr);
		subtopic_spnr = (Spinner) findViewById(R.id.subtopic_spnr);
		progressBar = (ProgressBar) findViewById(R.id.myProgress);
		list = (ListView) findViewById(R.id.listView);

		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("inside imgbtn");
				setResult(100);
				finish();

			}
		});

		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		head = (TextView) findViewById(R.id.head_time);

		// Home.sp1 is a static field shared with Home, so this call also re-points it at the
		// "Login" preferences.
		Home.sp1 = getSharedPreferences("Login", MODE_PRIVATE);
		loginStatus = Home.sp1.getBoolean("login", false);
		System.out.println("loginStatus = " + loginStatus);
		if (loginStatus == true) {
			usr1 = Home.sp1.getString("usrname", null);
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);

			StudentRollno=Home.sp1.getString("StudentRollno",null);
			System.out.println("RollNo="+StudentRollno);

			name = Home.sp1.getString("fName", null);
			email = Home.sp1.getString("mobilenum", null);
			category = Home.sp1.getString("category", null);
			ClassName = Home.sp1.getString("ClassName", null);
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			// The member code read from "StudentCode" is both the cache key for every database
			// call and the MemberId parameter of several requests.
			MemberId = Home.sp1.getString("StudentCode", null);
			Studentid1 = Home.sp1.getString("Studentid", null);

		}

		dataBaseNew = new MyLessonPlanDataBase(getApplicationContext());

		String welcome = "Welcome " + firstName + " " + lastName;
		tv1.setText(welcome);
		tv2.setText(schoolname);
		// Runs even when the login flag is false, so it depends on usr1 having been loaded above.
		userName = usr1.split("@");

		cd = new ConnectionDetector(getApplicationContext());
		// Online, only the session list is fetched here. The later levels load as the user picks
		// each spinner in turn.
		if (cd.isConnectingToInternet()) {
			new WorkerSessionTask().execute();
		}

		else {
			// Offline, the spinners show what the listeners last cached. Their listeners still
			// record selected_* values but only show a toast, because each one checks the
			// connection before loading anything.
			session = dataBaseNew.SelectSESSION(MemberId);
			class_name = dataBaseNew.SelectCLASS(MemberId);
			class_id = dataBaseNew.SelectCLASSID(MemberId);
			subject_name = dataBaseNew.SelectSUBJECT(MemberId);
			subject_id = dataBaseNew.SelectSUBJECTID(MemberId);
			chapter_name = dataBaseNew.SelectCHAPTER(MemberId);
			chapter_id = dataBaseNew.SelectCHAPTERID(MemberId);
			file_path = dataBaseNew.SelectFileurl(MemberId);

			ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, session);
			stateAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			session_spnr.setAdapter(stateAdapter);

			ArrayAdapter<String> stateAdapter1 = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, class_name);
			stateAdapter1
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			class_spnr.setAdapter(stateAdapter1);

			ArrayAdapter<String> stateAdapter2 = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, subject_name);
			stateAdapter2
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			subject_spnr.setAdapter(stateAdapter2);

			ArrayAdapter<String> stateAdapter3 = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, chapter_name);
			stateAdapter3
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			chapter_spnr.setAdapter(stateAdapter3);

			// PICK THE DATA FROM DATABASE
			CustomLessonPlanadapter adap = new CustomLessonPlanadapter(
					LessonPlanActivity.this, dataBaseNew.SelectUPLOADEDBY(MemberId),
					dataBaseNew.SelectDATE(MemberId),
					dataBaseNew.SelectTOPIC(MemberId), file_path);
			// The offline list uses the cached uploaded-by names, dates, topics and file paths.
			// Clicking a row there can only open files already saved on the device.
			list.setAdapter(adap);
			Toast.makeText(LessonPlanActivity.this,
					"Please check your internet connection.",
					Toast.LENGTH_SHORT).show();
		}

		// Asks for confirmation, then clears the stored login state and restarts Home as the only
		// activity.
		Lout = (ImageView) findViewById(R.id.imageView2);
		Lout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(LessonPlanActivity.this);
				builder.setMessage(R.string.logouttext);
				builder.setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int which) {
								IndexPage.WorkerTaskAndroidUserdetails_FCM obw = new IndexPage().new WorkerTaskAndroidUserdetails_FCM();
								obw.execute("abcde");

								System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);

								// Set before finish so the calling activity receives code 200 for
								// a logout.
								setResult(200);

								SharedPreferences preferences = getSharedPreferences("Login", MODE_PRIVATE);
								SharedPreferences.Editor editor = preferences.edit();
								editor.putString("pwd", null);
								editor.putString("usrname", null);
								editor.putString("sch", null);
								editor.putString("SchId", null);
								editor.putBoolean("login", false);
								editor.putString("fName", null);
								editor.putString("lName", null);
								editor.putString("mobilenum", null);

								editor.putString("category", null);
								editor.putString("ClassName", null);
								editor.putString("WeekStartDay", null);
								editor.putString("WeekEnd1", null);
								editor.putString("WeekEnd2", null);
								editor.putString("WeekEnd3", null);
								editor.putString("TotalChild", null);
								editor.putString("StudentRollno", null);

								editor.putString("feebillstatus", null);
								editor.putString("alertstatus", null);
								editor.putString("MsgToSchstatus", null);
								// At commit, the editor applies clear() before the puts, whatever
								// order they were called in. A putString with null removes its
								// key. So after this commit the "Login" file holds only "login" =
								// false.
								editor.clear();
								editor.commit();
								Home.usr1 = null;
								Home.pass1 = null;
								System.out.println("before finish" + Home.usr1);

								// Each key in the "index" preferences is removed by the null puts.
								SharedPreferences pref = getSharedPreferences("index", MODE_PRIVATE);
								SharedPreferences.Editor edit = pref.edit();
								edit.putString("ClientIdStattus", null);
								edit.putString("SchoolNameStattus", null);
								edit.putString("PTypeStattus", null);
								edit.putString("SMSStattus", null);
								edit.putString("NewsStattus", null);
								edit.putString("TimeTableStattus", null);
								edit.putString("AssignmentStattus", null);
								edit.putString("ProgresAlertStattus", null);
								edit.putString("FeeStattus", null);
								edit.putString("MessageFromParentStattus", null);
								edit.putString("PhotoGalleryStattus", null);
								edit.putString("BusAlertStattus", null);
								edit.putString("BusDetail", null);

								edit.commit();
								// finish runs before startActivity. CLEAR_TASK works together with
								// NEW_TASK, so Home starts in a fresh task with nothing behind it
								// to go back to.
								finish();

								Intent i2 = new Intent(getApplicationContext(),
										Home.class);
								// start the new activity in a fresh task, clearing the previous ones

								i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TASK);

								startActivity(i2);

							}


						})
						.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});


				final AlertDialog alert = builder.create();
				alert.show();


			}

		});

		// The session array has no placeholder, so every selection triggers a class load. That
		// includes the first entry the spinner reports once it receives an adapter.
		session_spnr
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
											   View view, int position, long id) {

						// Recorded before the connection check, so offline the later requests
						// would still see the last chosen session.
						selected_session = session[position];
						// Check if Internet present
						if (cd.isConnectingToInternet()) {
							// The chosen session replaces the cached one and is stored as both id
							// and name, because sessions have only one value. The lower spinners
							// and the list are emptied so entries from the previous session are
							// not left visible.
							dataBaseNew.deleteSESSION();
							dataBaseNew.insertSESSION(session[position],
									session[position], MemberId);
							class_spnr.setAdapter(null);
							subject_spnr.setAdapter(null);
							chapter_spnr.setAdapter(null);
							topic_spnr.setAdapter(null);
							subtopic_spnr.setAdapter(null);
							list.setAdapter(null);
							new WorkerClassTask()
									.execute();

						} else {
							Toast.makeText(LessonPlanActivity.this,
									"Please check your internet connection.",
									Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		// Class ids have the placeholder "Select class" at index 0. equalsIgnoreCase matches it
		// against "Select Class", so choosing the placeholder returns before the cache and the
		// lower spinners are touched.
		class_spnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {

				selected_classid = class_id[position];
				// Check if Internet present
				if (cd.isConnectingToInternet()) {
					if (selected_classid.equalsIgnoreCase("Select Class"))
						return;
					// The class cache is replaced only for a real class. The subject spinner and
					// everything below it are cleared before WorkerSubjectTask refills subjects.
					dataBaseNew.deleteCLASS();
					dataBaseNew.insertCLASS(class_id[position],
							class_name[position], MemberId);
					subject_spnr.setAdapter(null);
					chapter_spnr.setAdapter(null);
					topic_spnr.setAdapter(null);
					subtopic_spnr.setAdapter(null);
					list.setAdapter(null);
					System.out.println("classselectedtttttttt");
					new WorkerSubjectTask()
							.execute();

				} else {
					Toast.makeText(LessonPlanActivity.this,
							"Please check your internet connection.",
							Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Same pattern one level down. The "Select Subject" placeholder is skipped, the chosen
		// subject is cached, and chapters load through WorkerChapterTask.
		subject_spnr
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
											   View view, int position, long id) {

						selected_subjectid = subject_id[position];
						// Check if Internet present
						if (cd.isConnectingToInternet()) {
							if (selected_subjectid
									.equalsIgnoreCase("Select Subject"))
								return;
							dataBaseNew.deleteSUBJECT();
							dataBaseNew.insertSUBJECT(subject_id[position],
									subject_name[position], MemberId);
							chapter_spnr.setAdapter(null);
							topic_spnr.setAdapter(null);
							subtopic_spnr.setAdapter(null);
							list.setAdapter(null);
							new WorkerChapterTask()
									.execute();
						} else {
							Toast.makeText(LessonPlanActivity.this,
									"Please check your internet connection.",
									Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		// For a real chapter, this caches the choice, empties the topic and subtopic spinners, and
		// loads topics. The list is not cleared here because WorkerTopicTask reloads it.
		chapter_spnr
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
											   View view, int position, long id) {

						selected_chapterid = chapter_id[position];
						// Check if Internet present
						if (cd.isConnectingToInternet()) {
							if (selected_chapterid
									.equalsIgnoreCase("Select Chapter"))
								return;
							dataBaseNew.deleteCHAPTER();
							dataBaseNew.insertCHAPTER(chapter_id[position],
									chapter_name[position], MemberId);
							topic_spnr.setAdapter(null);
							subtopic_spnr.setAdapter(null);
							// Cleared so the lesson plan load that WorkerTopicTask starts on
							// completion is scoped to the chapter only.
							selected_topicid = "";
							selected_subtopicid = "";
							new WorkerTopicTask()
									.execute();

						} else {
							Toast.makeText(LessonPlanActivity.this,
									"Please check your internet connection.",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		// selected_topicid is blanked first, so choosing the "Select Topic" placeholder, including
		// the automatic first selection after topics load, leaves it empty.
		topic_spnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {

				String topic_name_txt = topic_id[position];
				selected_topicid = "";

				// Check if Internet present
				if (cd.isConnectingToInternet()) {
					if (topic_name_txt.equalsIgnoreCase("Select Topic"))
						return;
					selected_topicid = topic_id[position];
					subtopic_spnr.setAdapter(null);
					// Cleared so the lesson plan load that WorkerSubTopicTask starts on completion
					// is scoped to the topic only.
					selected_subtopicid = "";
					new WorkerSubTopicTask()
							.execute();

				} else {
					Toast.makeText(LessonPlanActivity.this,
							"Please check your internet connection.",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Choosing a real subtopic loads the lesson plans directly. The placeholder leaves
		// selected_subtopicid empty and loads nothing.
		subtopic_spnr
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
											   View view, int position, long id) {

						String subtopic_name_txt = subtopic_id[position];
						selected_subtopicid = "";

						// Check if Internet present
						if (cd.isConnectingToInternet()) {
							if (subtopic_name_txt
									.equalsIgnoreCase("Select Subtopic"))
								return;
							selected_subtopicid = subtopic_id[position];
							new WorkerLessonPlanTask()
									.execute();
						} else {
							Toast.makeText(LessonPlanActivity.this,
									"Please check your internet connection.",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

	}
	/**
	 * pd is shared by all the loading tasks except the session task. Each onPreExecute replaces
	 * it, and the matching onPostExecute dismisses whatever dialog it then refers to.
	 */
	Handler handler;
	Handler handler1;
	ProgressDialog  pd;
	
	/**
	 * Fetches the list of session ids with no request parameters. Like the other tasks, it returns
	 * and checks authenticated, which stays null unless the call or parsing throws. onPostExecute
	 * reads that field rather than its argument.
	 */
	private class WorkerSessionTask extends AsyncTask<String, Void, String> {
		String authenticated;
		String exceptiontext;
		int count;
		String name;

		

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/SessionForLessonPlan";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SessionForLessonPlan";
			// The endpoint is stored in the shared static URL field, the same way the other tasks
			// do it.
			URL = "http://mwebservice.schoolapp.example/Webservice/WebService_school.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// With ksoap2's dotNet flag set, the envelope is serialized the way an ASMX service
			// expects.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			try {

				HttpTransportSE transport = new HttpTransportSE(URL);
				transport.call(SOAP_ACTION, envelope);
				// getResponse returns the body's first child. The cast means a non-object reply
				// throws into the catch below and is reported as a server error.
				SoapObject response = (SoapObject) envelope.getResponse();
				

				// Each top-level property of the response is one row, read below by its named
				// fields.
				count = response.getPropertyCount();
				System.out.println("count" + count);

				if (response instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				} else {
					System.out.println("sahkajshk");
				}

				// Sized exactly to the row count, with no placeholder, unlike the later levels.
				session = new String[count];

				for (int i = 0; i < count; i++) {

					soapObject = (SoapObject) response.getProperty(i);

					session[i] = soapObject.getProperty("SessionId").toString();

				}
			}

			catch (Exception e) {
				// Any failure, whether network, SOAP fault, cast or missing property, takes this
				// path. Arrays already assigned above keep whatever they were given before the
				// throw.
				authenticated = "exception";
				exceptiontext = "Exeption in bus alert" + e.toString();
				System.out.println("---------rr" + exceptiontext);
			}
			return authenticated;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(String result) {
			// Hides the layout's progress bar whether the call succeeded or failed.
			progressBar.setVisibility(progressBar.GONE);

			// authenticated is either null or the literal assigned in the catch, so this reference
			// comparison picks out the failure case.
			if (authenticated == "exception") {

				System.out.println(exceptiontext);

				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						LessonPlanActivity.this);
				builder1.setIcon(R.drawable.errorred);
				builder1.setTitle("Server Error");
				builder1.setMessage("Unable to connect to server, please contact the school.");
				builder1.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {

							}
						});
				builder1.show();
			}

			else if (session[0].toUpperCase().equals("BLANK")) {

				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						LessonPlanActivity.this);
				builder1.setMessage("No session available.");
				builder1.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {
							}
						});
				builder1.show();
				// A null adapter empties the spinner, so no session is selected and no class load
				// is started.
				session_spnr.setAdapter(null);

			} else {

				ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(
						LessonPlanActivity.this,
						android.R.layout.simple_spinner_item, session);
				stateAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				session_spnr.setAdapter(stateAdapter);
			}

		}

	}
	
	/**
	 * Fetches the classes for MemberId. A modal, non-cancelable "Loading..." dialog stays up until
	 * onPostExecute.
	 */
	private class WorkerClassTask extends AsyncTask<String, Void, String> {
		String authenticated;
		String exceptiontext;
		int count;
		String name;

		

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/ClassForLessonPlanDetail";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ClassForLessonPlanDetail";
			URL = "http://mwebservice.schoolapp.example/Webservice/WebService_school.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("MemberId", MemberId);
			System.out.println("MemberId  "+MemberId);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			try {

				HttpTransportSE transport = new HttpTransportSE(URL);
				transport.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject) envelope.getResponse();
				

				count = response.getPropertyCount();
				System.out.println("count" + count);

				if (response instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				} else {
					System.out.println("sahkajshk");
				}

				// One extra slot holds the placeholder. For example, 3 rows give a 4-element array
				// with rows at indexes 1 to 3.
				class_id = new String[count + 1];
				class_id[0] = "Select class";
				class_name = new String[count + 1];
				class_name[0] = "Select class";
				
				for (int i = 0; i < count; i++) {

					soapObject = (SoapObject) response.getProperty(i);

					class_id[i + 1] = soapObject.getProperty("ClassId")
							.toString();
					class_name[i + 1] = soapObject.getProperty("ClassName")
							.toString();

				}
			}

			catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in bus alert" + e.toString();
				System.out.println("---------rr" + exceptiontext);
			}
			return authenticated;
		}

		@Override
		protected void onPreExecute() {
			// indeterminate is true and cancelable is false, so the user cannot dismiss the dialog
			// while the request runs.
			pd = ProgressDialog.show(LessonPlanActivity.this, "", "Loading...", true, false);
		}

		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();
			progressBar.setVisibility(progressBar.GONE);

			if (authenticated == "exception") {

				System.out.println(exceptiontext);

				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						LessonPlanActivity.this);
				builder1.setIcon(R.drawable.errorred);
				builder1.setTitle("Server Error");
				builder1.setMessage("Unable to connect to server, please contact the school.");
				builder1.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {

							}
						});
				builder1.show();
			}

			else if (class_id[1].toUpperCase().equals("BLANK")) {

				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						LessonPlanActivity.this);
				builder1.setMessage("No class available.");
				builder1.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {
							}
						});
				builder1.show();
				// Leaves the class spinner empty, so no subject load follows.
				class_spnr.setAdapter(null);

			} else {

				ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(
						LessonPlanActivity.this,
						android.R.layout.simple_spinner_item, class_name);
				stateAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				class_spnr.setAdapter(stateAdapter);
			}

		}

	}

	/**
	 * Fetches subjects for the chosen class and session. MemberId and the user-name part of the
	 * login are sent too.
	 */
	private class WorkerSubjectTask extends AsyncTask<String, Void, String> {
		String authenticated;
		String exceptiontext;
		int count;
		String name;

		

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/SubjectForLessonPlanDetail";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SubjectForLessonPlanDetail";
			URL = "http://mwebservice.schoolapp.example/Webservice/WebService_school.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("ClassId", selected_classid);
			request.addProperty("SessionId", selected_session);
			request.addProperty("MemberId", MemberId);
			// Relies on userName having been split in onCreate.
			request.addProperty("UserId", userName[0]);
			System.out.println("ClassId "+selected_classid+" SessionId "+selected_session+" MemberId "+MemberId+ " UserId"+userName[0]);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			try {

				HttpTransportSE transport = new HttpTransportSE(URL);
				transport.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject) envelope.getResponse();
				

				count = response.getPropertyCount();
				System.out.println("count" + count);

				if (response instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				} else {
					System.out.println("sahkajshk");
				}

				subject_id = new String[count + 1];
				subject_id[0] = "Select Subject";
				subject_name = new String[count + 1];
				subject_name[0] = "Select Subject";

				for (int i = 0; i < count; i++) {

					soapObject = (SoapObject) response.getProperty(i);

					subject_id[i + 1] = soapObject.getProperty("SubjectId")
							.toString();
					subject_name[i + 1] = soapObject.getProperty("SubjectName")
							.toString();

				}
			}

			catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in bus alert" + e.toString();
				System.out.println("---------rr" + exceptiontext);
			}
			return authenticated;
		}

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(LessonPlanActivity.this, "", "Loading...", true, false);
		}

		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();
			progressBar.setVisibility(progressBar.GONE);

			if (authenticated == "exception") {

				System.out.println(exceptiontext);

				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						LessonPlanActivity.this);
				builder1.setIcon(R.drawable.errorred);
				builder1.setTitle("Server Error");
				builder1.setMessage("Unable to connect to server, please contact the school.");
				builder1.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {

							}
						});
				builder1.show();
			}

			else if (subject_id[1].toUpperCase().equals("BLANK")) {

				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						LessonPlanActivity.this);
				builder1.setMessage("No subjects available.");
				builder1.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {
							}
						});
				builder1.show();
				subject_spnr.setAdapter(null);

			} else {

				ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(
						LessonPlanActivity.this,
						android.R.layout.simple_spinner_item, subject_name);
				stateAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				subject_spnr.setAdapter(stateAdapter);
			}

		}

	}

	/**
	 * Fetches chapters by class, subject and session only. No member or user id is sent at this
	 * level.
	 */
	private class WorkerChapterTask extends AsyncTask<String, Void, String> {
		String authenticated;
		String exceptiontext;
		int count;
		String name;

		

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/ChapterForLessonPlanDetail";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ChapterForLessonPlanDetail";
			URL = "http://mwebservice.schoolapp.example/Webservice/WebService_school.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("ClassId", selected_classid);
			request.addProperty("SubjectId", selected_subjectid);
			request.addProperty("SessionId", selected_session);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			try {

				HttpTransportSE transport = new HttpTransportSE(URL);
				transport.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject) envelope.getResponse();
				

				count = response.getPropertyCount();
				System.out.println("count" + count);

				if (response instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				} else {
					System.out.println("sahkajshk");
				}

				// Index 0 is the "Select Chapter" placeholder that the chapter listener ignores.
				chapter_id = new String[count + 1];
				chapter_id[0] = "Select Chapter";
				chapter_name = new String[count + 1];
				chapter_name[0] = "Select Chapter";

				for (int i = 0; i < count; i++) {

					soapObject = (SoapObject) response.getProperty(i);

					chapter_id[i + 1] = soapObject.getProperty("ChapterId")
							.toString();
					chapter_name[i + 1] = soapObject.getProperty("ChapterName")
							.toString();

				}
			}

			catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in bus alert" + e.toString();
				System.out.println("---------rr" + exceptiontext);
			}
			return authenticated;
		}

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(LessonPlanActivity.this, "", "Loading...", true, false);
		}

		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();
			progressBar.setVisibility(progressBar.GONE);

			if (authenticated == "exception") {

				System.out.println(exceptiontext);

				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						LessonPlanActivity.this);
				builder1.setIcon(R.drawable.errorred);
				builder1.setTitle("Server Error");
				builder1.setMessage("Unable to connect to server, please contact the school.");
				builder1.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {

							}
						});
				builder1.show();
			}

			else if (chapter_id[1].toUpperCase().equals("BLANK")) {

				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						LessonPlanActivity.this);
				builder1.setMessage("No chapters available.");
				builder1.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {
							}
						});
				builder1.show();
				chapter_spnr.setAdapter(null);

			} else {

				ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(
						LessonPlanActivity.this,
						android.R.layout.simple_spinner_item, chapter_name);
				stateAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				chapter_spnr.setAdapter(stateAdapter);
			}

		}

	}

	/**
	 * Fetches topics for the chosen chapter. When done it also starts the chapter-level lesson
	 * plan load.
	 */
	private class WorkerTopicTask extends AsyncTask<String, Void, String> {
		String authenticated;
		String exceptiontext;
		int count;
		String name;

	

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/TopicForLessonPlanDetail";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "TopicForLessonPlanDetail";
			URL = "http://mwebservice.schoolapp.example/Webservice/WebService_school.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("ClassId", selected_classid);
			request.addProperty("SubjectId", selected_subjectid);
			request.addProperty("SessionId", selected_session);
			request.addProperty("ChapterId", selected_chapterid);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			try {

				HttpTransportSE transport = new HttpTransportSE(URL);
				transport.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject) envelope.getResponse();
				

				count = response.getPropertyCount();
				System.out.println("count" + count);

				if (response instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				} else {
					System.out.println("sahkajshk");
				}

				// Topic ids hold the placeholder too, because the topic listener compares against
				// topic_id, not topic_name.
				topic_id = new String[count + 1];
				topic_id[0] = "Select Topic";
				topic_name = new String[count + 1];
				topic_name[0] = "Select Topic";

				for (int i = 0; i < count; i++) {

					soapObject = (SoapObject) response.getProperty(i);

					topic_id[i + 1] = soapObject.getProperty("TopicId")
							.toString();
					topic_name[i + 1] = soapObject.getProperty("TopicName")
							.toString();

				}
			}

			catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in bus alert" + e.toString();
				System.out.println("---------rr" + exceptiontext);
			}
			return authenticated;
		}

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(LessonPlanActivity.this, "", "Loading...", true, false);
		}

		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();
			// This starts before this task checks its own outcome, so it runs even after a topic
			// failure. execute runs the new task's onPreExecute at once, replacing pd with a fresh
			// dialog. That task sends empty topic and subtopic ids, as reset by the chapter
			// listener.
			new WorkerLessonPlanTask().execute();

			// Unlike the other tasks, this one leaves the progress bar's visibility unchanged.
			if (authenticated == "exception") {

				System.out.println(exceptiontext);

				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						LessonPlanActivity.this);
				builder1.setIcon(R.drawable.errorred);
				builder1.setTitle("Server Error");
				builder1.setMessage("Unable to connect to server, please contact the school.tpopic");
				builder1.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {

							}
						});
				builder1.show();
			}

			else if (topic_id[1].toUpperCase().equals("BLANK")) {

				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						LessonPlanActivity.this);
				builder1.setMessage("No topic available.");
				builder1.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {
							}
						});
				builder1.show();
				// With no topics, the list still reflects the chapter-level lesson plan load
				// started above.
				topic_spnr.setAdapter(null);

			} else {

				ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(
						LessonPlanActivity.this,
						android.R.layout.simple_spinner_item, topic_name);
				stateAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				topic_spnr.setAdapter(stateAdapter);
			}

		}

	}

	/**
	 * Fetches subtopics for the chosen topic, then reloads the lesson plans scoped to that topic.
	 */
	private class WorkerSubTopicTask extends AsyncTask<String, Void, String> {
		String authenticated;
		String exceptiontext;
		int count;
		String name;

		

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/SubTopicForLessonPlanDetail";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SubTopicForLessonPlanDetail";
			URL = "http://mwebservice.schoolapp.example/Webservice/WebService_school.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("ClassId", selected_classid);
			request.addProperty("SubjectId", selected_subjectid);
			request.addProperty("SessionId", selected_session);
			request.addProperty("ChapterId", selected_chapterid);
			request.addProperty("TopicId", selected_topicid);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			try {

				HttpTransportSE transport = new HttpTransportSE(URL);
				transport.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject) envelope.getResponse();
				

				count = response.getPropertyCount();
				System.out.println("count" + count);

				if (response instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				} else {
					System.out.println("sahkajshk");
				}

				// Index 0 is "Select Subtopic", which the subtopic listener uses to skip the
				// lesson plan load.
				subtopic_id = new String[count + 1];
				subtopic_id[0] = "Select Subtopic";
				subtopic_name = new String[count + 1];
				subtopic_name[0] = "Select Subtopic";

				for (int i = 0; i < count; i++) {

					soapObject = (SoapObject) response.getProperty(i);

					subtopic_id[i + 1] = soapObject.getProperty("SubTopicId")
							.toString();
					subtopic_name[i + 1] = soapObject
							.getProperty("SubTopicName").toString();

				}
			}

			catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in bus alert" + e.toString();
				System.out.println("---------rr" + exceptiontext);
			}
			return authenticated;
		}

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(LessonPlanActivity.this, "", "Loading...", true, false);
		}

		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();
			// Starts before the outcome check, as in WorkerTopicTask. At this point
			// selected_subtopicid is "" because the topic listener reset it.
			new WorkerLessonPlanTask().execute();

			if (authenticated == "exception") {

				System.out.println(exceptiontext);

				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						LessonPlanActivity.this);
				builder1.setIcon(R.drawable.errorred);
				builder1.setTitle("Server Error");
				builder1.setMessage("Unable to connect to server, please contact the school.");
				builder1.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {

							}
						});
				builder1.show();
			}

			else if (subtopic_id[1].toUpperCase().equals("BLANK")) {

				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						LessonPlanActivity.this);
				builder1.setMessage("No subtopic available.");
				builder1.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {
							}
						});
				builder1.show();
				subtopic_spnr.setAdapter(null);

			} else {

				ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(
						LessonPlanActivity.this,
						android.R.layout.simple_spinner_item, subtopic_name);
				stateAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				subtopic_spnr.setAdapter(stateAdapter);
			}

		}

	}

	/**
	 * Fetches the lesson plans for every selected level plus MemberId. It refreshes both the
	 * visible list and the cached copy that the offline path in onCreate shows.
	 */
	private class WorkerLessonPlanTask extends AsyncTask<String, Void, String> {
		String authenticated;
		String exceptiontext;
		int count;
		String name;

		

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/LessonPlanTeacherDetail";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "LessonPlanTeacherDetail";
			URL = "http://mwebservice.schoolapp.example/Webservice/WebService_school.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("SessionId", selected_session);
			request.addProperty("ClassId", selected_classid);
			request.addProperty("SubjectId", selected_subjectid);
			request.addProperty("ChapterId", selected_chapterid);
			request.addProperty("TopicId", selected_topicid);
			request.addProperty("SubTopicId", selected_subtopicid);
			// Empty strings are sent for any level not yet chosen, such as topic and subtopic
			// after a chapter change.
			request.addProperty("MemberId", MemberId);

			System.out.println("selected_session : "+selected_session+" : "+selected_classid+" : "+selected_subjectid+" : "+selected_chapterid+" : "+selected_topicid+" : "+selected_subtopicid+" : "+MemberId);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			try {

				HttpTransportSE transport = new HttpTransportSE(URL);
				transport.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject) envelope.getResponse();
				

				count = response.getPropertyCount();
				System.out.println("count" + count);

				if (response instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				} else {
					System.out.println("sahkajshk");
				}

				// The four arrays are allocated fresh each run. An adapter built from earlier
				// arrays keeps its own references and is unaffected.
				teacher_name = new String[count];
				uploaded_date = new String[count];
				chapter_topic = new String[count];
				file_path = new String[count];
				// Only runs once the call has returned, so a network failure keeps the previous
				// cached plans. If parsing fails partway, the rows inserted before the failure
				// stay cached.
				dataBaseNew.deleteLESSIONPLAN();

				for (int i = 0; i < count; i++) {

					soapObject = (SoapObject) response.getProperty(i);

					teacher_name[i] = soapObject.getProperty("TeacherName")
							.toString();
					uploaded_date[i] = soapObject.getProperty("UploadDate")
							.toString();
					chapter_topic[i] = soapObject.getProperty("ChapterAndTopic")
							.toString();
					file_path[i] = soapObject.getProperty("FilePath").toString();

					// Each row is cached with MemberId as its key. The offline startup reads the
					// cache back with that same key.
					dataBaseNew.insertLessonPlan(chapter_topic[i],
							teacher_name[i], uploaded_date[i], file_path[i],
							MemberId);

				}
			}

			catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in bus alert" + e.toString();
				System.out.println("---------rr" + exceptiontext);
			}
			return authenticated;
		}

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(LessonPlanActivity.this, "", "Loading...", true, false);
		}

		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();
			progressBar.setVisibility(progressBar.GONE);

			if (authenticated == "exception") {

				System.out.println(exceptiontext);

				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						LessonPlanActivity.this);
				builder1.setIcon(R.drawable.errorred);
				builder1.setTitle("Server Error");
				builder1.setMessage("Unable to connect to server, please contact the school.Lesson Plan");
				builder1.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {

							}
						});
				builder1.show();
			}

			else if (teacher_name[0].toUpperCase().equals("BLANK")) {

				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						LessonPlanActivity.this);
				builder1.setMessage("No Lesson Plan available.");
				builder1.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {
							}
						});
				builder1.show();
				// Clears rows left from the previous selection.
				list.setAdapter(null);

			} else {
				// Shows the rows just parsed. The same arrays also feed the cache written above.
				CustomLessonPlanadapter adapter = new CustomLessonPlanadapter(
						LessonPlanActivity.this, teacher_name, uploaded_date,
						chapter_topic, file_path);
				list.setAdapter(adapter);
			}

		}

	}

	/**
	 * Shows one row per lesson plan from four parallel arrays. A tap on a row's chapter text opens
	 * or downloads that plan's file.
	 */
	public class CustomLessonPlanadapter extends BaseAdapter {
		Context context;
		String teacher_name[], uploaded_date[], chapter_topic[];
		String file_path[];
		LayoutInflater inflter;
		TextView animal;
		ImageView icon;

		public CustomLessonPlanadapter(Context applicationContext,
									   String[] teacher_name, String[] uploaded_date,
									   String[] chapter_topic, String[] file_path) {
			this.context = applicationContext;
			this.teacher_name = teacher_name;
			this.uploaded_date = uploaded_date;
			this.chapter_topic = chapter_topic;
			this.file_path = file_path;
			inflter = (LayoutInflater.from(applicationContext));

		}

		@Override
		public int getCount() {
			// The row count comes from teacher_name, so the other three arrays must be at least as
			// long.
			return teacher_name.length;
		}

		@Override
		public Object getItem(int position) {
			// No item objects or ids are exposed. Clicks are handled by a listener on each row's
			// text view instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewGroup) {
			// Inflates a new row on every call. pos ends up holding the most recently drawn
			// position, not the tapped one. The click handler uses the captured final position
			// instead.
			view = inflter.inflate(R.layout.lession_plan_row, null);
			pos = position;

			TextView name = (TextView) view.findViewById(R.id.chapter_tv);
			TextView button = (TextView) view.findViewById(R.id.uploadedby_tv);

			name.setText(chapter_topic[position]);
			// The second text reads as the teacher name followed by the upload date in
			// parentheses.
			button.setText(teacher_name[position] + " (" + uploaded_date[position] + ")");

			name.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// Spaces in the stored path are encoded as %20 before the URL is opened and
					// the name is derived. For example, a path ending "/Lesson Plan Algebra
					// Chapter 3.pdf" becomes ".../Lesson%20Plan%20Algebra%20Chapter%203.pdf".
					filepath_ID = file_path[position].replaceAll(" ", "%20");
					System.out.println("------------filepath_ID--------"
							+ filepath_ID);

					String[] dwnfilename1 = filepath_ID.split("/");
					String[] length = filepath_ID.split("\\.");
					// The last path segment is the full file name. In the example above it is
					// "Lesson%20Plan%20Algebra%20Chapter%203.pdf", which has 41 characters.
					String downloadTitle = dwnfilename1[dwnfilename1.length - 1];
					int downloadlength = downloadTitle.length();
					System.out.println("downloadTitle--------" + downloadTitle);
					// keep only the last 25 characters of the file name
					if (downloadlength > 25) {

						// Keeps the last 25 characters, so the extension survives. The
						// 41-character example becomes substring(16), "Algebra%20Chapter%203.pdf".
						// Both the download and the offline lookup use this name, so they refer to
						// the same file.
						fileshow = downloadTitle
								.substring(downloadlength - 25);
					} else
						fileshow = downloadTitle;
					System.out.println("fileshow--------" + fileshow);

					// Check if Internet present
					if (!cd.isConnectingToInternet()) {
						// Offline, a copy is looked for in the app's external files directory
						// under the fixed "School App/Lesson Plan" folder that the download writes
						// to.
						String fileloc2 = getExternalFilesDir(null)
								+ "/School App/Lesson Plan/" + fileshow;
						File dbfile2 = new File(fileloc2);
						System.out.println("file-----" + dbfile2.exists()
								+ " : " + fileshow);
						if (dbfile2.exists()) {

							AlertDialog.Builder builder1 = new AlertDialog.Builder(
									LessonPlanActivity.this);
							builder1.setMessage("File downloaded.");
							builder1.setPositiveButton("Open",
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog1, int id) {

											// The path is rebuilt from the fileshow field when the
											// button is pressed, so it names the last file tapped.
											String fileloc = getExternalFilesDir(null)
													+ "/School App/Lesson Plan/"
													+ fileshow;
											File dbfile = new File(fileloc);
											Boolean flag = dbfile.exists();
											System.out
													.println("---------fileshow--"
															+ fileshow);
											System.out
													.println("---------dbfile.exists()--"
															+ dbfile.exists());
											// The saved file is passed to OpenDownloadFile
											// together with this activity.
											OpenDownloadFile opendownfile = new OpenDownloadFile(
													LessonPlanActivity.this,
													dbfile);

										}
									});
							builder1.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// User cancelled the dialog
										}
									});
							AlertDialog alertt = builder1.create();
							alertt.show();
						} else {

							Toast.makeText(LessonPlanActivity.this,
									"Please check your internet connection.",
									Toast.LENGTH_SHORT).show();

						}
					}

					else {
						// Online, the file is always fetched again, even if a copy already exists.
						// The download reads filepath_ID and fileshow from the fields set just
						// above.
						new DownloadFileFromURL().execute(filepath_ID);
					}

				}
			});
			return view;
		}

	}

	/**
	 * Background Async Task to download file
	 * */
	class DownloadFileFromURL extends AsyncTask<String, String, String> {

		/**
		 * Shows a cancelable horizontal dialog from 0 to 100, which onProgressUpdate moves as
		 * bytes arrive.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog =  new ProgressDialog(LessonPlanActivity.this);

			pDialog.setMessage("Downloading file. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setMax(100);
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pDialog.setCancelable(true);

			// Skips showing the dialog if the activity is already closing, because a dialog cannot
			// be attached to a finishing window.
			if (!isFinishing()) {
				 pDialog.show();
			}
		}

		@Override
		protected String doInBackground(String... f_url) {
			int count;
			try {
				// The URL comes from the filepath_ID field, not from the task argument, and the
				// saved name comes from fileshow.
				URL url = new URL(filepath_ID);
				System.out.println("filepath_ID&&&&&&&="+filepath_ID);
				URLConnection conection = url.openConnection();
				conection.connect();

				// The reported length is only used as the divisor for the progress percentage.
				int lenghtOfFile = conection.getContentLength();
				System.out.println("lenghtOfFile&&&&&&&="+lenghtOfFile);
				
				InputStream input = null;
				FileOutputStream output = null;
				try {
					// The body is read through a second request opened by openStream, buffered in
					// 8192-byte blocks.
					input = new BufferedInputStream(
							url.openStream(), 8192);

					File myDir = new File(getExternalFilesDir(null)
							+ "/School App/Lesson Plan/");
					// mkdirs creates the whole folder chain and does nothing if it already exists.
					myDir.mkdirs();

					File file = new File(myDir, fileshow);
					// Opening the output stream truncates any earlier copy with the same name, so
					// a repeated download replaces it.
					output = new FileOutputStream(file);
					System.out.println("fileshow&&&&&&&="+fileshow);
					
					long total = 0;
					int progress;
					
					byte data[] = new byte[1024];
					while ((count = input.read(data)) != -1) {
						total = total + count;
						
						// Progress is the percentage of bytes read so far. For example, 51200 of
						// 204800 bytes gives (51200 * 100) / 204800 = 25.
						progress = (int) ((total * 100) / (lenghtOfFile));
						
						// publishing the progress....
						publishProgress(""+progress);

						System.out.println("total&&&&&&&="+total);
						// writing data to file
						output.write(data, 0, count);
					}
					System.out.println("fileshow&&&&&&&=");

					// flushing output
					output.flush();
					System.out.println("fileshow&&&&&&&=");

					// closing streams
					output.close();
					System.out.println("fileshow&&&&&&&=");

					input.close();
					System.out.println("fileshow&&&&&&&=");
				} catch (Exception ex) {
					System.out.println("Exception first=" + ex);
					// a file begun and not finished is removed, so it is not later offered as downloaded
					if (output != null) { output.close(); new File(getExternalFilesDir(null) + "/School App/Lesson Plan/", fileshow).delete(); }
					if (input != null) input.close();
					// Signals onPostExecute to show the error dialog instead of the "File
					// downloaded." prompt.
					return "exception";
				}
			} catch (Exception e) {
				// Covers failures before streaming starts, such as a malformed URL or a connection
				// that cannot open.
				Log.e("Error: ", e.getMessage());
				return "exception";
			}

			// A successful download returns null, which the "exception".equals check in
			// onPostExecute treats as success.
			return null;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			// setting progress percentage
			if (!isFinishing()) {
				// Progress is published as a string and parsed back to the dialog's integer value.
				pDialog.setProgress(Integer.parseInt(progress[0]));
			}
		}

		@Override
		protected void onPostExecute(String file_url) {

			if (!isFinishing()) {
				pDialog.dismiss();
			}
			if ("exception".equals(file_url)) {
				// the download failed: there is no file to open
				if (!isFinishing())
					new AlertDialog.Builder(LessonPlanActivity.this).setIcon(R.drawable.errorred).setTitle("Server Error").setMessage("Unable to connect to server, please contact the school.").setPositiveButton("Ok", null).show();
				return;
			}

			// Offers to open the file just saved. Cancel leaves it on disk, where the offline
			// click path can find it later.
			AlertDialog.Builder builder1 = new AlertDialog.Builder(LessonPlanActivity.this);
			builder1.setMessage("File downloaded.");
			builder1.setPositiveButton("Open",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog1, int id) {

							// Rebuilds the same path the download wrote to, using the current
							// fileshow value.
							String fileloc = getExternalFilesDir(null)
									+ "/School App/Lesson Plan/" + fileshow;
							File dbfile = new File(fileloc);
							Boolean flag = dbfile.exists();
							System.out.println("---------fileshow--" + fileshow);
							System.out.println("---------dbfile.exists()--"
									+ dbfile.exists());
							OpenDownloadFile opendownfile = new OpenDownloadFile(
									LessonPlanActivity.this, dbfile);

						}
					});
			builder1.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// User cancelled the dialog
						}
					});
			// Guarded like the progress dialog, so no window is shown for an activity that is
			// closing.
			if (!isFinishing()) {
				builder1.show();
			}
		}

	}
	
	
}
