/*
 * Shows the photo-gallery session years for the logged-in member as a list of radio buttons and
 * opens the next gallery screen for the year the user taps. onCreate loads login values from
 * Home.sp1 and the intent extras, then, if a connection is present, starts WorkerTaskYear. That
 * task calls a SOAP service, fills the shared SessionName and readStatus arrays and count, and on
 * success hands count to addRadioButtons. The tapped year is saved to the "Login" preferences, and
 * result codes 100 and 200 from later screens are passed back up the chain.
 */
package com.obdalix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ShowImageGalleryYear extends Activity {
	// Soap Stuf
	private static String SOAP_ACTION;
	private static String NAMESPACE;
	private static String METHOD_NAME;
	private static String URL;
	SoapObject soapObject;
	WorkerTaskYear workertask;
	String SchId, WING, category, StudentRollno, TotalChild, StudentCode,
			alertstatus, feebillstatus, MsgToSchstatus;
	String WeekStartDay, WeekEnd1, WeekEnd2, WeekEnd3, ClassName;
	String mobileNum;
	static String regId;
	public static String name;
	public static String email;
	public static String mobilenum;
	String FlagBtn;
	String firstName, lastName;
	String progalertcap;
	static boolean active = false;
	AsyncTask<Void, Void, Void> mRegisterTask;

	int totalNews = 0;
	int firstIndex = 1;
	int lastIndex = 15;
	int SMSStatus = 0, TTstatus = 1, NewsStatus = 1, msgtoSch = 1,
			progressalert = 1, assignStatus = 1, gallerystatus = 1;
	/**
	 * radioposition is the index of the year picked earlier, restored from "select_year";
	 * CategortID is sent to the service as WingId and forwarded as CATid.
	 */
	int radioposition = 0, CategortID;
	/**
	 * Non-empty only after a year has been tapped at least once; addRadioButtons checks a button
	 * only when this is non-empty.
	 */
	String radioonclick = "";
	ProgressDialog pd;
	String fName, lName, schoolname;
	public static SharedPreferences.Editor Ed;
	TextView tv1, tv2;
	ImageView Lout, exitBtn, yearbtn;
	Boolean loginStatus;
	ConnectionDetector cd;
	String memberType, membertype;
	Boolean GCMPageStatus;
	/**
	 * Parallel to SessionName: slot i holds the read status of the year in SessionName[i]; "1"
	 * makes that button bold blue.
	 */
	String[] readStatus;
	String[] SessionName;
	AlertDialogManager alert = new AlertDialogManager();

	RadioGroup rgroup;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.imagecategorylayout);
		System.out.println("inside image category");

		yearbtn = (ImageView) findViewById(R.id.img_year);
		yearbtn.setVisibility(View.GONE);

		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				setResult(100);
				finish();

			}
		});
		cd = new ConnectionDetector(getApplicationContext());
		System.out.println("Internet Connected");
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);

		// The fields below are loaded only when logged in; otherwise they stay null.
		loginStatus = Home.sp1.getBoolean("login", false);
		if (loginStatus == true) {
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			name = Home.sp1.getString("usrname", null);
			email = Home.sp1.getString("mobilenum", null);
			category = Home.sp1.getString("category", null);
			System.out.println("category=" + category);
			ClassName = Home.sp1.getString("ClassName", null);
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			WeekEnd2 = Home.sp1.getString("WeekEnd2", null);
			WeekEnd3 = Home.sp1.getString("WeekEnd3", null);
			TotalChild = Home.sp1.getString("TotalChild", null);
			StudentRollno = Home.sp1.getString("StudentRollno", null);
			System.out.println("RollNo=" + StudentRollno);
			feebillstatus = Home.sp1.getString("feebillstatus", null);
			System.out.println("Status=" + feebillstatus);
			alertstatus = Home.sp1.getString("alertstatus", null);
			MsgToSchstatus = Home.sp1.getString("MsgToSchstatus", null);
			System.out.println("alertStatus=" + alertstatus);
			StudentCode = Home.sp1.getString("StudentCode", null);

			// Restores the earlier selection so the same year shows as checked when the list is
			// rebuilt.
			radioposition = Home.sp1.getInt("select_year", 0);
			radioonclick = Home.sp1.getString("select_year_key", "");

			System.out.println("radioposition" + radioposition);

			String Imagegallery_compresspath = IndexPage.sp.getString(
					"Imagegallery_compresspath", null);
			System.out
					.println("imagegallerypathimagegallerypath------**"
							+ Imagegallery_compresspath);

			System.out.println("--------------------memberid" + StudentCode);

		}
		Intent intWing = getIntent();

		Bundle bundle1 = intWing.getExtras();
		if (bundle1 != null) {
			WING = bundle1.getString("Wing");

		}

		// CATid is read only for these three SchId values; for any other school CategortID stays 0
		// and is still sent as WingId.
		if (SchId.equals("48") || SchId.equals("49") || SchId.equals("70")) {

			Intent intWingCat = getIntent();

			Bundle bundle = intWingCat.getExtras();
			if (bundle != null) {
				CategortID = bundle.getInt("CATid");
			}
		}
		System.out.println("schoolname=" + schoolname);
		System.out.println("loginStatus SHOW" + loginStatus);

		String Welcome = "Welcome " + firstName + " " + lastName;
		System.out.println("firstName" + firstName + "lastName" + lastName);
		tv1.setText(Welcome);
		tv2.setText(schoolname);
		System.out.println("schoolname=" + schoolname);

		Lout = (ImageView) findViewById(R.id.imageView2);

		// Logout fires a task, sets logout_status to "false" in Home.splogin, sets result 200,
		// wipes the "Login" preferences, clears Home.usr1 and Home.pass1 and restarts Home as a
		// new task.
		Lout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowImageGalleryYear.this);
				builder.setMessage(R.string.logouttext);
				builder.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {

										new IndexPage().new WorkerTaskAndroidUserdetails_FCM()
												.execute("abcde");

										Ed = Home.splogin.edit();
										Ed.putString("logout_status", "false");
										Ed.commit();

										System.out
												.println("loginStatus OUTSIDE LOGOUT if"
														+ loginStatus);
										setResult(200);

										System.out
												.println("Inside login loginStatus"
														+ loginStatus);

										SharedPreferences sp = getSharedPreferences(
												"Login", MODE_PRIVATE);
										SharedPreferences.Editor Ed = sp
												.edit();
										Ed.putString("pwd", null);
										Ed.putString("usrname", null);
										Ed.putString("sch", null);
										Ed.putString("SchId", null);
										Ed.putBoolean("login", false);
										Ed.putString("fName", null);
										Ed.putString("lName", null);
										Ed.putString("mobilenum", null);
										Ed.putString("category", null);
										Ed.putString("ClassName", null);
										Ed.putString("WeekStartDay", null);
										Ed.putString("WeekEnd1", null);
										Ed.putString("WeekEnd2", null);
										Ed.putString("WeekEnd3", null);
										Ed.putString("TotalChild", null);
										Ed.putString("StudentRollno", null);
										Ed.putString("feebillstatus", null);
										Ed.putString("alertstatus", null);
										Ed.putString("MsgToSchstatus", null);
										// SharedPreferences applies clear() before the puts when
										// the edit is committed, whatever the call order. So every
										// key is removed, the null puts count as removals, and
										// only login=false is left stored.
										Ed.clear();
										Ed.commit();

										Home.usr1 = null;
										Home.pass1 = null;
										System.out
												.println("before finish"
														+ Home.usr1);

										finish();
										Intent i = new Intent(
												getApplicationContext(),
												Home.class);
										// CLEAR_TASK with NEW_TASK drops every activity in the
										// task, so Back cannot return to a logged-in screen.
										i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
												| Intent.FLAG_ACTIVITY_CLEAR_TASK);
										startActivity(i);

									}
								})

						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
				AlertDialog alert = builder.create();
				alert.show();

			}
		});

		// Without a connection the service is never called; the only button on the dialog closes
		// this screen.
		if (!cd.isConnectingToInternet()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Please check your internet connection or try again later");
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	   finish();
			           }
			       });
			builder.show();
		}
		else{
		workertask = new WorkerTaskYear();
		workertask.execute();
		}
		
	}

	// This is for show the SessionYear list
	private void addRadioButtons(int number) {

		for (int row = 0; row < number; row++) {
			System.out.println("for=" + row);

			RadioButton rb = new RadioButton(this);
			if (radioonclick.length() > 0) {
				if (radioposition == row) {
					rb.setChecked(true);

				} else {
					rb.setChecked(false);
				}
			}
			rb.setText(SessionName[row]);
			if (readStatus[row].equals("1")) {
				rb.setTypeface(null, Typeface.BOLD);
				rb.setTextColor(Color.parseColor("#0000FF"));
			}

			rgroup.addView(rb);

			rb.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The index of the tapped button among rgroup's children is stored, so the
					// same slot is checked on the next visit.
					radioposition = rgroup.indexOfChild(v);
					radioonclick = "click";
					SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
					SharedPreferences.Editor ed = sp.edit();
					ed.putInt("select_year", radioposition);
					ed.putString("select_year_key", radioonclick);
					ed.commit();

					// SchId picks the next screen: the schools listed here open
					// ShowImagesubCategory with Session and Wing. 48 and 49 open it with CATid as
					// well, and every other school opens ShowImagecategory. All of them use
					// request code 100.
					if (SchId.equals("64") || SchId.equals("12")
							|| SchId.equals("14") || SchId.equals("16")
							|| SchId.equals("47") || SchId.equals("46")||SchId.equals("61")||SchId.equals("38")) {

						int id = rb.getId();
						System.out.println("RadioButton clicked" + id);

						String Session = rb.getText().toString();
						System.out.println("RadioButton clicked" + Session);

						Intent classsettings = new Intent(
								ShowImageGalleryYear.this,
								ShowImagesubCategory.class);

						classsettings.putExtra("Session", Session);
						classsettings.putExtra("Wing", WING);
						rb.setChecked(true);
						startActivityForResult(classsettings, 100);

					} else if (SchId.equals("48") || SchId.equals("49")) {

						int id = rb.getId();
						System.out.println("RadioButton clicked" + id);

						String Session = rb.getText().toString();
						System.out.println("RadioButton clicked" + Session);

						Intent csubcategory = new Intent(
								ShowImageGalleryYear.this,
								ShowImagesubCategory.class);
						csubcategory.putExtra("Session", Session);
						csubcategory.putExtra("Wing", WING);
						csubcategory.putExtra("CATid", CategortID);
						rb.setChecked(true);
						startActivityForResult(csubcategory, 100);

					} else {

						int id = rb.getId();
						System.out.println("RadioButton clicked" + id);

						String Session = rb.getText().toString();
						System.out.println("RadioButton clicked" + Session);
						System.out.println("Session" + Session + " : " + WING);

						Intent classsettings = new Intent(
								ShowImageGalleryYear.this,
								ShowImagecategory.class);

						classsettings.putExtra("Session", Session);
						classsettings.putExtra("Wing", WING);
						rb.setChecked(true);
						finish();
						startActivityForResult(classsettings, 100);
					}
				}
			});

		}
	}

	/**
	 * Only codes 200 (logout) and 100 (exit) are passed on to this screen's caller before it
	 * closes; any other result leaves the list open.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == 200) {
			setResult(200);
			finish();
		}

		if (resultCode == 100) {

			setResult(100);
			finish();
		}
	}

	/**
	 * Runs the SOAP call off the UI thread. The count, SessionName and readStatus it sets are read
	 * by onPostExecute and addRadioButtons. authenticated stays null on success and becomes
	 * "exception" on any failure.
	 */
	private class WorkerTaskYear extends AsyncTask<String, Void, String> {

		int count = 0;
		String authenticated;
		String exceptiontext;
		String name;

		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();

		/**
		 * The dialog cannot be cancelled by the user; onPostExecute dismisses it on both outcomes.
		 */
		protected void onPreExecute() {
			pd = ProgressDialog.show(ShowImageGalleryYear.this, "", "Loading...", true,
					false);
		}

		/**
		 * Sets the shared SOAP fields on every run, then sends MemberId, ClientId, WingId and
		 * Wing. Null values from a logged-out load are added as they are.
		 */
		protected String doInBackground(String... args) {

			SOAP_ACTION = "http://tempuri.org/PhotoGallerySessionYearNew";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "PhotoGallerySessionYearNew";
			URL = "https://service.example/webservice/webservice_PhotoGallery.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("MemberId", StudentCode);
			request.addProperty("ClientId", SchId);
			request.addProperty("WingId", CategortID);
			request.addProperty("Wing", WING);
			System.out.println("\n UserId=" + SchId + "\n WING=" + WING
					+ "\n WingId=" + CategortID);

			// dotNet makes ksoap2 qualify parameters with
			// the namespace, as an ASP.NET .asmx service expects.
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);

			System.out.println("Before try");

			try {

				HttpTransportSE ht = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				ht.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				SoapObject result = (SoapObject) envelope.getResponse();
				// Both arrays are sized to the raw child count, before any empty rows are
				// discounted; the listed years fill them from the start.
				count = result.getPropertyCount();
				readStatus = new String[count];
				SessionName = new String[count];
				System.out.println("count" + count);
				if (!(result instanceof SoapObject)) {
					System.out.println("sahkajshk");

				} else {
					System.out.println("xxxxxxxxxxxxSHOWSMS");

				}
				System.out.println("Before HashMap");

				// i walks every child, and at only moves past rows that hold a year. Example: 4
				// children with the second one empty gives count 3 and SessionName [y0, y2, y3,
				// null], so addRadioButtons(3) never reaches the null slot.
				for (int i = 0, at = 0; i < result.getPropertyCount(); i++) {

					soapObject = (SoapObject) result.getProperty(i);

					// ksoap2 prints an empty element as "anyType{}". Such a row lowers count, so
					// one button fewer is built, and the years after it move up one slot.
					if (soapObject.getProperty("SessionYear").toString()
							.equals("anyType{}")) {
						count = count - 1;
					} else {
						SessionName[at] = soapObject.getProperty("SessionYear")
								.toString();
						// The read status is kept in the same slot as its year.
						readStatus[at++] = soapObject.getProperty("ReadStatusSession")
								.toString();
					}

				}

				System.out.println("SessionName=" + Arrays.toString(SessionName));

			} catch (Exception e) {

				authenticated = "exception";
				exceptiontext = "Exeption in Show SESSION YEAR ="
						+ e.toString();
			}
			// Returns the field, so the result is null on success; onPostExecute tests the field,
			// not this value.
			return authenticated;

		}

		protected void onPostExecute(String result) {
			pd.dismiss();
			// authenticated only ever holds the literal set in the catch block, so this reference
			// comparison is true only after a failure.
			if (authenticated == "exception") {
				System.out.println(exceptiontext);

				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowImageGalleryYear.this);

				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						});
				builder.show();
			} else {

				// The group is looked up only on success; addRadioButtons needs it set before it
				// adds any button.
				rgroup = (RadioGroup) findViewById(R.id.optionRadioGroup);
				rgroup.setOrientation(RadioGroup.VERTICAL);
				System.out.println("inside else of worker");
				addRadioButtons(count);
			}
		}
	}

}
