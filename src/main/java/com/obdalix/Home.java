/*
 * Runs a login screen that either reuses credentials saved in the "Login" preferences or takes
 * typed ones, and checks them against a SOAP web service on a background WorkerTask. onCreate
 * loads the saved values and clears them when the installed versionCode is higher than the stored
 * one. It then opens IndexPage directly, starts a re-authentication, or waits for a tap, depending
 * on the network state and a stored launch counter. WorkerTask sends the request off the UI
 * thread. Its onPostExecute either turns the reply into an error dialog or parses a '%'-separated
 * user record, saves it and opens IndexPage. A result code of 200 from IndexPage finishes this
 * activity.
 */
package com.obdalix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Home extends Activity {
	
	// Alert Dialog Manager
	AlertDialogManager alert = new AlertDialogManager();

	// Internet Connection detector
	ConnectionDetector cd;
	/**
	 * sp1 is the "Login" file holding credentials, profile fields, the launch counter and the
	 * saved version. splogin is the "logout" file, where a record that passes the length check
	 * sets logout_status to "true".
	 */
	public static SharedPreferences sp1, splogin;

	/**
	 * Each writing path takes a fresh editor from sp1 or splogin and commits it at once, so the
	 * values are on disk before IndexPage starts.
	 */
	public static SharedPreferences.Editor Ed,Edlogin;

	/**
	 * Filled from the text fields on each tap; usr is also reused in onCreate to hold the saved
	 * user name for prefilling.
	 */
	String usr, pass;

	ProgressDialog pd;

	/**
	 * Saved credentials read in onCreate. Both are set back to null whenever the "Login" file is
	 * cleared, so the later checks treat the user as not logged in.
	 */
	static String usr1, pass1;

	ImageView login;
	EditText usrtxt, passtxt;
	CheckBox cb1;
	/**
	 * Values cut from the server record in onPostExecute, by position 0 to 20, and written to sp1
	 * on a first login.
	 */
	String fName, lName, mobilenum, category, PTypeStattus, SchId,
			ClientIdStattus, alertstatus, StudentRollno, classteacherStatus,
			BusAlertStattus, NewsStattus, TimeTableStattus,
			PhotoGalleryStattus, SMSStattus, feebillstatus, BusDetailStattus,
			ProgresAlertStattus, MessageFromParentStattus, FeeStattus,
			ClassName, Studentid, AssignmentStattus, StudentCode, Adminid,
			MsgToSchstatus, WeekStartDay, WeekEnd1, WeekEnd2, WeekEnd3,
			TotalChild, SchName, SchoolNameStattus, class_id, device_id,
			GCMPassChangeSP, messagestatus;
	/**
	 * Values loaded from sp1 at startup; apart from the credentials, counter and PassChange, they
	 * are only logged here.
	 */
	String fName1, lName1, mobilenum1, category1, SchId1, alertstatus1,
			StudentRollno1, Studentid1, ClassName1, feebillstatus1, class_id1,
			WeekStartDay1, WeekEnd11, WeekEnd21, WeekEnd31, GCMPassChangeSP1,
			TotalChild1, SchName1, PTypeStattus1, ClientIdStattus1,
			MsgToSchstatus1, AssignmentStattus1,
			BusAlertStattus1, NewsStattus1, TimeTableStattus1,
			PhotoGalleryStattus1, SMSStattus1, BusDetailStattus1,
			ProgresAlertStattus1, MessageFromParentStattus1, FeeStattus1,
			SchoolNameStattus1, StudentCode1, Adminid1, messagestatus1;
	static boolean active;

	/**
	 * loginStatuschk takes the stored "login" flag just before saving, and the parsed record is
	 * only written when it is false.
	 */
	Boolean chkBoxStatus, loginStatus, loginStatuschk, validloginvalue;
	/**
	 * result is assigned on the background thread in doInBackground with the body of the last SOAP
	 * reply.
	 */
	SoapObject result, soapObject;

	/**
	 * Parts of the stored user name split on '@'; only the first part is put back into the user
	 * field.
	 */
	String[] usrAndSchid = new String[2];

	private static final int REQUEST_WRITE_PERMISSION = 786;
	/**
	 * Request code shared by requestPermission and the switch in onRequestPermissionsResult; the
	 * two must match for the result to be handled.
	 */
	private static final int PERMISSION_READ_STATE = 1;

	/**
	 * These four are assigned in doInBackground before every call rather than at declaration.
	 */
	private static String NAMESPACE;
	private static String URL;
	private static String METHOD_NAME;
	private static String SOAP_ACTION;

	/**
	 * Read from the extras of the Intent that started this activity.
	 */
	String title, message, messageNotShow;
	LinearLayout rLayout;

	int ver, ver1;
	/**
	 * AppCounter1 mirrors the "counter" preference. With saved credentials and a network, a value
	 * of 1 triggers a re-authentication and stores 0, and any other value opens IndexPage and
	 * stores 1. So launches alternate, for example 0 then 1 then 0.
	 */
	int AppCounter = 0, AppCounter1;

	int AppCounterVal = 0;

	/**
	 * Sent to the server as the ISNew property of each request; it is reset to 0 when an app
	 * update clears the saved login.
	 */
	int appTime = 0;
	/**
	 * "1" means the task was started automatically from saved credentials, and "2" that the user
	 * tapped login. onPostExecute uses it to decide whether IndexPage gets the loginnotification
	 * extra.
	 */
	String loginbtnonclick = "1";

	/**
	 * A new WorkerTask is built for every run because an AsyncTask instance can be executed only
	 * once.
	 */
	WorkerTask worker;

	/**
	 * Called when the activity is first created.
	 */

	@Override
	public void onCreate(Bundle savedInstanceState) {

		System.out.println("inside on create");
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since a window feature cannot be requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_home);
		System.out.println("after view created");

		login = (ImageView) findViewById(R.id.imageView1);
		usrtxt = (EditText) findViewById(R.id.editText1);
		passtxt = (EditText) findViewById(R.id.editText2);

		rLayout = (LinearLayout) findViewById(R.id.bg1);

	// The ANDROID_ID value is sent as DeviceId in every authentication request.
	device_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		// runtime permissions are needed from API 23 on
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Asks for phone-state and storage access in one request; the answer arrives in
			// onRequestPermissionsResult.
			requestPermission();

		}

		/*checking network*/
		cd = new ConnectionDetector(getApplicationContext());

		System.out.println("Internet Connection is OK");

		// Check if Server Data/URL is left blank
		if (CommonUtilities.SERVER_URL.length() == 0
				|| "YOUR_GCM_SENDER_ID".length() == 0) {
			// Sender Id is blank
			alert.showAlertDialog(Home.this, "Configuration Error!",
					"Please set your Server URL and GCM Sender ID", false);
			// Stop Execution
			return;
		}

		else {
			// Only this branch reads preferences and attaches the listeners. The
			// configuration-error branch above returns first, leaving the login image without a
			// click handler.
			System.out.println("Server Data is ok");

			sp1 = getSharedPreferences("Login", MODE_PRIVATE);
			splogin = getSharedPreferences("logout", MODE_PRIVATE);
			usr1 = (sp1.getString("usrname", null));
			System.out.println("USER NAME IS=" + usr1);

			pass1 = (sp1.getString("pwd", null));

			SchName1 = sp1.getString("sch", null);

			SchId1 = sp1.getString("SchId", null);
			// The stored "login" flag, read here only for logging.
			loginStatus = sp1.getBoolean("login", false);

			fName1 = sp1.getString("fName", null);

			lName1 = sp1.getString("lName", null);

			mobilenum1 = sp1.getString("mobilenum", null);

			category1 = sp1.getString("category", null);

			ClassName1 = sp1.getString("ClassName", null);
			System.out.println("CLASS NAME IS=" + ClassName1);

			class_id1 = sp1.getString("class_id", null);

			WeekStartDay1 = sp1.getString("WeekStartDay", null);
			WeekEnd11 = sp1.getString("WeekEnd1", null);
			WeekEnd21 = sp1.getString("WeekEnd2", null);
			WeekEnd31 = sp1.getString("WeekEnd3", null);
			TotalChild1 = sp1.getString("TotalChild", null);
			StudentRollno1 = sp1.getString("StudentRollno", null);
			feebillstatus1 = sp1.getString("feebillstatus", null);
			alertstatus1 = sp1.getString("alertstatus", null);

			StudentCode1 = sp1.getString("StudentCode", null);
			System.out.println("sssssssssssssssssscccccccode=" + StudentCode1);

			MsgToSchstatus1 = sp1.getString("MsgToSchstatus1", null);

			Studentid1 = sp1.getString("Studentid", null);

			Adminid1 = sp1.getString("Adminid", null);

			Intent intent = getIntent();
			title = intent.getStringExtra("title");
			messageNotShow = intent.getStringExtra("messageNotShow");
			message = intent.getStringExtra("message");

			// Defaults of 0 mean the key was never written, as on a first run or after the file
			// was cleared.
			ver1 = sp1.getInt("ver1", 0);

			AppCounter1 = sp1.getInt("counter", 0);

			GCMPassChangeSP1 = sp1.getString("PassChange", null);
			System.out.println("GCMPassChangeSP1------alex" + GCMPassChangeSP1);

			// A saved version of 0 skips the update check. Otherwise the installed versionCode is
			// compared with it, and newver stays 1 if the package lookup fails. Example: saved 5
			// and installed 6 clears the "Login" file and nulls the credentials, so the user must
			// log in again.
			int oldver = sp1.getInt("ver1", 0);
			System.out.println("oldver = " + oldver);
			if (oldver != 0) {

				System.out.println("inside oldver!=0");
				int oldvers = oldver;
				System.out.println("oldver = " + oldvers);
				int newver = 1;
				try {
					PackageInfo pinfo = getPackageManager().getPackageInfo(
							getPackageName(), 0);
					newver = pinfo.versionCode;
					System.out.println("Newver = " + newver);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

				System.out.println("new version = " + newver);

				// the app was updated: clear the stored login
				if (oldvers < newver) {
					appTime = 0;
					System.out.println("oldver<version");
					SharedPreferences mysp = getSharedPreferences("Login", MODE_PRIVATE);
					SharedPreferences.Editor mEdit1;
					mEdit1 = mysp.edit();
					mEdit1.clear();
					mEdit1.commit();
					pass1 = null;
					usr1 = null;
				}
			}

			// The controls start visible; only the automatic re-authentication below hides them.
			login.setVisibility(View.VISIBLE);
			usrtxt.setVisibility(View.VISIBLE);
			passtxt.setVisibility(View.VISIBLE);
			// Offline, saved credentials open IndexPage without contacting the server. The toast
			// is shown whether or not credentials exist.
			if (!cd.isConnectingToInternet()) {
				System.out.println("Net Not Connected");
				// Not connected to any network

				if (usr1 != null && pass1 != null) {
					System.out.println("use name and pass already fill.");
					Intent i = new Intent(Home.this, IndexPage.class);
					try {
						// Request code 100 lets onActivityResult react when IndexPage returns,
						// including finishing on code 200.
						startActivityForResult(i, 100);

					}

					catch (Exception e) {
					}

				}

				Toast.makeText(Home.this,
						"Please check your network connection.",
						Toast.LENGTH_LONG).show();

			}
			// for internet connection
			else if (cd.isConnectingToInternet()) {
				System.out.println("AppCounterVal else if=" + AppCounterVal);
				System.out.println("Net Connected");

				if (usr1 != null && pass1 != null) {
					System.out.println("usr1 != null ");

					System.out.println("PassChange = " + GCMPassChangeSP1);

					System.out.println("GCMPassChangeSP1----------alex"
							+ GCMPassChangeSP1);

					// The counter is 1 only on the launch after a direct entry or a first login,
					// so this branch re-authenticates every other online launch.
					if (AppCounter1 == 1)
					{

						 System.out.println("++++AppCounter1==0");
						 System.out.println("-@@@@@@@@@@@@@@@@@@@@@@@@");

						System.out.println("AppCounterVal=" + AppCounterVal);
						System.out.println("Data Available");

						// Not cancelable by the user; it is dismissed at the end of onPostExecute
						// or in onPause.
						pd = ProgressDialog.show(Home.this, "", "Loading...",
								true,false);
						// Stores 0 before the request starts, so the next launch goes straight to
						// IndexPage even if this request fails.
						AppCounter1 = 0;

						AppCounterVal = AppCounter1;
						Ed = sp1.edit();

						Ed.putInt("counter", AppCounterVal);
						Ed.commit();

						// Hidden while the stored credentials are checked; each error branch of
						// onPostExecute makes them visible again.
						login.setVisibility(View.INVISIBLE);
						usrtxt.setVisibility(View.INVISIBLE);
						passtxt.setVisibility(View.INVISIBLE);
						worker = new WorkerTask();
						// usr1 is the full name as saved after a tapped login, already carrying
						// the suffix added in the click handler.
						worker.execute(usr1, pass1);

					} else
					{

						try {
							// Turns a missing PassChange value into "" so the equals call below
							// cannot throw.
							if (GCMPassChangeSP1 == null) {
								GCMPassChangeSP1 = "";
							}
							// A stored "Password Change" marker clears the "Login" file and keeps
							// the user on this screen instead of opening IndexPage.
							if (GCMPassChangeSP1.equals("Password Change")) {

								// Despite its name, this makes the login image and fields visible.
								hidelogincontrol();

								System.out.println("Password Change");

								Toast.makeText(
										Home.this,
										"You have changed your password on the school portal. Please login again.",
										Toast.LENGTH_LONG).show();

								SharedPreferences mysp = getSharedPreferences(
										"Login", MODE_PRIVATE);
								SharedPreferences.Editor mEdit1;
								mEdit1 = mysp.edit();
								mEdit1.clear();
								mEdit1.commit();
								pass1 = null;
								usr1 = null;
							} else {

								System.out.println("PassChange = "
										+ GCMPassChangeSP1);
								System.out.println("bypass");

								Intent i = new Intent(Home.this, IndexPage.class);
							
									try {
										startActivityForResult(i, 100);

									}

									catch (Exception e) {
									}
					
							}

						} catch (Exception e) {
							System.out.println("Exception" + e.toString());
						}

						// Runs after either branch above, so the next online launch with saved
						// credentials re-authenticates.
						AppCounter1 = 1;
						AppCounterVal = AppCounter1;
						Ed = sp1.edit();
						Ed.putInt("counter", AppCounterVal);
						Ed.commit();

					}

				}

				System.out.println("-------------------------------------------");
				System.out.println("AppCounter1=" + AppCounter1);
				System.out.println("+++++++++++++++++++++++++++++++");
				System.out.println("AppCounterVal=" + AppCounterVal);
				System.out.println("+++++++++++++++++++++++++++++++");

			}

			
			System.out.println("loginStatus inside main else" + loginStatus);
			System.out.println("usr1" + usr1 + "SchName1"
					+ SchName1 + "SchId1" + SchId1);

			// Read again after the possible clears above; a cleared file gives null and an empty
			// user field.
			usr = sp1.getString("usrname", null);

			if (usr != null) {
				// Strips everything from the first '@' on for display. Example: a stored
				// "user1@xyz" puts "user1" in the field.
				usrAndSchid = usr.split("@");

				if (usrAndSchid.length > 0) {
					System.out.println("usrAndSchid[0]=" + usrAndSchid[0]);
					System.out.println("usrAndSchid[1]=" + usrAndSchid[1]);
					usrtxt.setText(usrAndSchid[0]);
				} else {
					usrtxt.setText(usr);
				}

			} else {

				usrtxt.setText("");
			}

			System.out.println("before loginbtn");

			// Add code for login button as Image view not a button
			login.setOnClickListener(new View.OnClickListener() {
				// Offline, a tap never contacts the server. It shows a network message when both
				// fields are filled, or the invalid-input dialog otherwise.
				public void onClick(View v) {

					if (!cd.isConnectingToInternet()) {
						System.out.println("usr before" + usr1);
						usr = usrtxt.getText().toString();
						pass = passtxt.getText().toString();

						System.out.println("usr before" + usr);
						System.out.println("usr" + usr);

						if (!usr.equals("") && !pass.equals("")) {

							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
									Home.this);
							// set dialog message
							alertDialogBuilder
									.setMessage("Please check your network connection.");
							alertDialogBuilder.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog, int id) {

											// Only the password is cleared, so the user name
											// survives for the next attempt.
											passtxt.setText("");

										}
									});
							alertDialogBuilder.show();

						} else {
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
									Home.this);
							alertDialogBuilder.setIcon(R.drawable.errorred);
							// set title
							alertDialogBuilder
									.setTitle("Invalid Input");
							// set dialog message
							alertDialogBuilder
									.setMessage("Please enter User Name/Password");
							alertDialogBuilder.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog, int id) {

										}
									});
							alertDialogBuilder.show();

						}

					} else {

						usr = usrtxt.getText().toString();
						pass = passtxt.getText().toString();

						System.out.println("usr before" + usr);
						System.out.println("usr" + usr);
						// Online, an empty user name or password stops here and the task is not
						// started.
						if (usr.equals("") || pass.equals("")) {

							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
									Home.this);
							alertDialogBuilder.setIcon(R.drawable.errorred);
							// set title
							alertDialogBuilder
									.setTitle("Invalid Input");
							// set dialog message
							alertDialogBuilder
									.setMessage("Please enter User Name/Password");
							alertDialogBuilder.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog, int id) {

										}
									});
							alertDialogBuilder.show();

						} else {

							try {

								// Marks this run as user-initiated, so a successful login passes
								// loginnotification to IndexPage.
								loginbtnonclick = "2";

									System.out.println("usr" + usr);
									pd = ProgressDialog.show(Home.this, "",
											"Authenticating...", true,false);
									worker = new WorkerTask();
									 // The fixed "@dpsdxb" suffix is appended to the typed name.
									 // This full value is what the server receives and what a
									 // first login saves as usrname, and onCreate strips it again
									 // by splitting on '@'.
									 worker.execute(usr + "@dpsdxb", pass);

							} catch (Exception e) {
								// Catches failures in showing the dialog or starting the task;
								// network failures happen inside doInBackground and come back as
								// "exception".
								System.out.println("Invalid User Id");
								System.out.println("usr" + usr);

								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
										Home.this);
								alertDialogBuilder.setIcon(R.drawable.errorred);
								// set title
								alertDialogBuilder
										.setTitle("Server Error");
								// set dialog message
								alertDialogBuilder
										.setMessage("Unable to connect to server, please contact the school.");
								alertDialogBuilder.setPositiveButton("Ok",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												usrtxt.setText("");
												passtxt.setText("");
											}
										});
								alertDialogBuilder.show();

							}
							System.out.println("before pass text");
							// Clearing the field is safe at this point because the task already
							// received the password as an argument.
							passtxt.setText("");

							System.out.println("before pass text");

							usrtxt.requestFocus();
							System.out.println("after usr text");
						}
					}

				}
			});

			// The keyboard's Done action on the password field runs the same click handler as the
			// login image.
			passtxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						login.performClick();
						return true;
					}
					return false;
				}
			});

		}

	}

	/**
	 * Restores the login image and both fields, which the automatic re-authentication hid; every
	 * failure branch in onPostExecute calls it.
	 */
	private void hidelogincontrol() {
		login.setVisibility(View.VISIBLE);
		usrtxt.setVisibility(View.VISIBLE);
		passtxt.setVisibility(View.VISIBLE);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		@SuppressWarnings("unused")
		LinearLayout rLayout = (LinearLayout) findViewById(R.id.bg1);
		login.setVisibility(View.VISIBLE);
		usrtxt.setVisibility(View.VISIBLE);
		passtxt.setVisibility(View.VISIBLE);
		switch (resultCode) {
		case 200:
			finish();

			return;
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}

	/**
	 * Both permissions go in one request under PERMISSION_READ_STATE, so their results arrive
	 * together in grantResults.
	 */
	private void requestPermission() {
		ActivityCompat.requestPermissions(this,
				new String[] { android.Manifest.permission.READ_PHONE_STATE,
						android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
				PERMISSION_READ_STATE);
	}

	/**
	 * On denial, the dialog's RE-TRY button calls requestPermission again, so the prompt repeats
	 * each time the user retries.
	 */
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case PERMISSION_READ_STATE:
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED
					&& grantResults[1] == PackageManager.PERMISSION_GRANTED) {
				TelephonyManager teleManager = (TelephonyManager) getSystemService(
						TELEPHONY_SERVICE);
				}else{
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

				alertDialog.setTitle("Permission Denied");
				alertDialog
						.setMessage("Without this permission the app is unable to make call."
								+ "Are you sure you want to deny this permission?");
				alertDialog.setNegativeButton("RE-TRY",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								requestPermission();
							}
						});
				alertDialog.show();
			}
			break;
		}
	}


	/**
	 * Takes the user name and password as its two arguments and returns a status string.
	 * doInBackground runs on a worker thread, and onPostExecute runs on the UI thread and reads
	 * the fields the background step set.
	 */
	private class WorkerTask extends AsyncTask<String, Void, String> {

		/**
		 * Holds either one of the fixed reply strings, the marker "exception", or the raw user
		 * record. onPostExecute branches on this field, which carries the same value as its
		 * parameter.
		 */
		private String authenticated = "true";
private String exceptiontext;
		private String[] separated;
		/**
		 * Number of properties in the SOAP reply body; onPostExecute uses it to size and repeat
		 * the record split.
		 */
		private int count = 0;
		private String usrname,pwd;
			@Override
		protected String doInBackground(String... strings) {

			usrname = strings[0];
			pwd  = strings[1];

			SOAP_ACTION = "http://tempuri.org/SMSAuthentication";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SMSAuthentication";
			URL = "http://webservice.example/webservice/WebService.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("un", usrname);
			request.addProperty("pass", pwd);
			request.addProperty("DeviceId", device_id);
			request.addProperty("Technology", "android");
			request.addProperty("ISNew", appTime);
			System.out.println("usrname="+usrname);
			System.out.println("device_id"+device_id);
			System.out.println("appTime"+appTime);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.setOutputSoapObject(request);

			// Makes ksoap2 encode the request in the form ASP.NET web services expect.
			envelope.dotNet = true;
			System.out.println("Before try inside Authentication");
			try {
				// The call blocks until the reply arrives. Any failure, including a network error,
				// a reply body that is not a SoapObject or a missing property, ends in the catch
				// below.
				HttpTransportSE ish = new HttpTransportSE(URL);
				ish.call(SOAP_ACTION, envelope);
				result = (SoapObject) envelope.bodyIn;
				// Only the first property is examined. Four fixed strings are treated as refusals,
				// and anything else is kept as a user record.
				if(result.getProperty(0).toString().equals("false")){
					authenticated = "false";

				}
				else if (result.getProperty(0).toString()
						.equals("Invalid Mobile No")) {
					authenticated = "Invalid Mobile No";

				} else if (result.getProperty(0).toString().equals("Not Paid")) {
					authenticated = "Not Paid";

				} else if (result.getProperty(0).toString()
						.equals("Not Registerd User")) {
					authenticated = "Not Registerd User";
				}
				else {
					// user data comes as one string with fields separated by '%'
					count = result.getPropertyCount();
					// The record is a single string whose fields are separated by '%', for example
					// "S%N%F%L%M%Parent%..." with 21 or more fields.
					authenticated = result.getProperty(0).toString();
					separated = new String[count];
					separated = authenticated.split("%");
				}


			} catch (Exception e) {
				// The error text is kept in exceptiontext, which is only printed in onPostExecute.
				authenticated = "exception";
				exceptiontext = "Exeption in Show SMS " + e.toString();
			}

		return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			if(result != null){
				if(authenticated.equals("false")){
					System.out.println("inside result != null");
					hidelogincontrol();

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							Home.this);
					alertDialogBuilder.setIcon(R.drawable.errorred);
					// set title
					alertDialogBuilder.setTitle("Invalid User");
					// set dialog message
					alertDialogBuilder
							.setMessage("Invalid User Name/Password");
					alertDialogBuilder.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int id) {

									passtxt.setText("");

								}
							});
					alertDialogBuilder.show();
				}else if(authenticated.equals("Not Paid")){
					System.out.println("inside result != null");
					hidelogincontrol();

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							Home.this);
					// set dialog message
					alertDialogBuilder
							.setMessage("Your free trial period has expired. To continue to use the service please register with the school.");
					alertDialogBuilder.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int id) {

									passtxt.setText("");

								}
							});
					alertDialogBuilder.show();
				}else if(authenticated.equals("Not Registerd User")){
					System.out.println("inside result != null");
					hidelogincontrol();

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							Home.this);
					// set dialog message
					alertDialogBuilder
							.setMessage("This device is already registered for a user. Please use different device.");
					alertDialogBuilder.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int id) {

									passtxt.setText("");

								}
							});
					alertDialogBuilder.show();
				}
				else if (authenticated.equals("Invalid Mobile No")) {
					hidelogincontrol();

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							Home.this);
					alertDialogBuilder.setIcon(R.drawable.errorred);
					// set title
					alertDialogBuilder.setTitle("Invalid Mobile Number");
					// set dialog message
					alertDialogBuilder
							.setMessage("Please get updated your mobile no. in the school");
					alertDialogBuilder.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
													int id) {

									passtxt.setText("");

								}
							});
					alertDialogBuilder.show();
				}
				else if(authenticated.equals("Not Paid"))
				{
					hidelogincontrol();

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							Home.this);
					alertDialogBuilder.setIcon(R.drawable.errorred);
					// set title
					alertDialogBuilder.setTitle("Invalid Mobile Number");
					// set dialog message
					alertDialogBuilder
							.setMessage("You are not registered for this service. For registration please contact to the school.");
					alertDialogBuilder.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
													int id) {

									passtxt.setText("");

								}
							});
					alertDialogBuilder.show();

				}
				else if(authenticated.equals("exception")){
					hidelogincontrol();
					System.out.println("Exception in login="+exceptiontext);

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							Home.this);
					alertDialogBuilder.setIcon(R.drawable.errorred);
					// set title
					alertDialogBuilder.setTitle("Server Error");
					// set dialog message
					alertDialogBuilder
							.setMessage("Unable to connect to server, please contact the school.");
					alertDialogBuilder.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
													int id) {
									passtxt.setText("");
								}
							});
					alertDialogBuilder.show();

				}
				else if (separated.length > 2) {

					// Written before the field check below, so logout_status becomes "true" even
					// when the record is then rejected as incomplete.
					Edlogin = splogin.edit();
					Edlogin.putString("logout_status","true");
					Edlogin.commit();

					System.out.println("Count------alex"+count);
					String[] separated1 = new String[count];

					System.out.println("complete string=" + authenticated);

					// Each pass makes the same split. The limit of -1 keeps trailing empty fields
					// so that positions stay fixed; for example "a%b%%" gives four elements, where
					// the plain split above gives two.
					for (int i = 0; i <= count; i++) {


						separated1 = authenticated.split("%", -1);

					}

					System.out.println("separated.length" + separated1.length);
					// Positions 0 to 20 are read below, so fewer than 21 fields are rejected.
					// Since && binds tighter than ||, a record is also rejected when fields 0, 1,
					// 2 and 4 are each a single space.
					if (separated1.length < 21 || separated1[0].equals(" ") && separated1[1].equals(" ")
							&& separated1[2].equals(" ") && separated1[4].equals(" "))
					{

						hidelogincontrol();

						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								Home.this);
						alertDialogBuilder.setIcon(R.drawable.errorred);
						// set title
						alertDialogBuilder
								.setTitle("Incomplete user information");
						// set dialog message
						alertDialogBuilder
								.setMessage("Please get updated your details in the school");
						alertDialogBuilder.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int id) {

										passtxt.setText("");

									}
								});
						alertDialogBuilder.show();
					} else {

						// Positions 0 to 5 hold the school id, school name, first name, last name,
						// mobile number and category, in that order.
						SchId = separated1[0];

						SchName = separated1[1];
						fName = separated1[2];
						lName = separated1[3];
						mobilenum = separated1[4];
						category = separated1[5];
						// Only these four categories are accepted, and any other value gets "You
						// are not a valid user." Every accepted category reads ClassName from
						// position 6.
						if (category.equals("Parent")
								|| category.equals("Faculty")
								|| category.equals("Student") || category.equals("Staff/Owner")) {
							if (category.equals("Staff/Owner")) {
								ClassName = separated1[6];
								System.out.println("ClassName" + ClassName);
							}
							if (category.equals("Faculty")) {
								ClassName = separated1[6];
								System.out.println("ClassName" + ClassName);
							} else if (category.equals("Student")
									|| category.equals("Parent")) {
								ClassName = separated1[6];
								System.out.println("ClassName" + ClassName);
							}

							WeekStartDay = separated1[7];
							WeekEnd1 = separated1[8];
							WeekEnd2 = separated1[9];
							WeekEnd3 = separated1[10];
							TotalChild = separated1[11];

							StudentRollno = separated1[12];
							System.out.println("StudentRollno---"
									+ StudentRollno);

							feebillstatus = separated1[13];

							alertstatus = separated1[14];
							MsgToSchstatus = separated1[15];
							StudentCode = separated1[16];
							classteacherStatus = separated1[17];

							Studentid = separated1[18];
							System.out.println("sssssssssssssssssscccccccSTDID="
									+ Studentid);
							Adminid = separated1[19];
							System.out.println("Adminid=" + Adminid);

							class_id = separated1[20];

							System.out.println("classid classid ----"
									+ class_id);

							// A roll number of "0" is stored as an empty string.
							if (StudentRollno.equals("0")) {
								StudentRollno = "";
							}

							loginStatuschk = sp1
									.getBoolean("login", false);
							System.out.println("after loginstatus");
							Intent i = new Intent(Home.this, IndexPage.class);

							// The record is saved only when the stored "login" flag is false, so a
							// re-authentication with a saved login opens IndexPage without
							// overwriting the saved fields.
							if (!loginStatuschk) {
							
								Ed = sp1.edit();
								Ed.putString("usrname", usrname);
								Ed.putString("pwd", pwd);

								Ed.putString("SchId", SchId);
								Ed.putBoolean("login", true);
								Ed.putString("fName", fName);
								Ed.putString("lName", lName);
								Ed.putString("mobilenum", mobilenum);
								Ed.putString("sch", SchName);
								Ed.putString("category", category);
								Ed.putString("ClassName", ClassName);
								Ed.putString("WeekStartDay", WeekStartDay);
								Ed.putString("WeekEnd1", WeekEnd1);
								Ed.putString("WeekEnd2", WeekEnd2);
								Ed.putString("WeekEnd3", WeekEnd3);
								Ed.putString("TotalChild", TotalChild);
								Ed.putString("StudentRollno", StudentRollno);
								Ed.putString("feebillstatus", feebillstatus);
								Ed.putString("alertstatus", alertstatus);

								Ed.putString("MsgToSchstatus", MsgToSchstatus);
								Ed.putString("StudentCode", StudentCode);
								Ed.putString("Studentid", Studentid);
								Ed.putString("classteacherStatus",
										classteacherStatus);
								Ed.putString("Adminid", Adminid);

								Ed.putString("class_id", class_id);

								// A first login from a counter of 0 stores 1, so the next online
								// launch re-authenticates.
								AppCounterVal = AppCounter1 + 1;
								Ed.putInt("counter", AppCounterVal);

								PackageInfo pInfo;
								int verup = 1;
								try {
									pInfo = getPackageManager().getPackageInfo(
											getPackageName(), 0);
									verup = pInfo.versionCode;
								} catch (PackageManager.NameNotFoundException e) {
									e.printStackTrace();
								}
								// Saves the installed versionCode, or 1 if the lookup fails, for
								// the update check in onCreate on the next start.
								Ed.putInt("ver1", verup);
								Ed.commit();

								System.out.println("inside cb chk");
							}

							try {
								System.out.println("sssssalexkkkkkkk "+loginbtnonclick);
									// A tapped login adds loginnotification="yes", while an
									// automatic re-authentication opens IndexPage without it. Both
									// use request code 100.
									if (loginbtnonclick.equals("2")) {
										System.out.println("loginbtnonclick+++1"+loginbtnonclick);
										i.putExtra("loginnotification", "yes");
										startActivityForResult(i, 100);

									} else {
										System.out.println("loginbtnonclick+++1"+loginbtnonclick);
										startActivityForResult(i, 100);

									}
							} catch (Exception e) {
							}
							System.out.println("AFTER INTENT");

						} else {

							// Reached for a complete record whose category is not one of the four
							// accepted values.
							hidelogincontrol();

							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
									Home.this);
							// set dialog message
							alertDialogBuilder
									.setMessage("You are not a valid user.");
							alertDialogBuilder.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog, int id) {

											usrtxt.setText("");
											passtxt.setText("");
										}
									});
							alertDialogBuilder.show();

						}
					}

				}

				else {

					// Shows the server's reply text as it was received, for any reply that is
					// neither a known refusal nor a record with more than two fields.
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							Home.this);

					// set dialog message
					alertDialogBuilder.setMessage(result);
					alertDialogBuilder.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int id) {

								}
							});

					alertDialogBuilder.show();
				}

				pd.dismiss();
				}
			}


	}

}
