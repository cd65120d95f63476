/*
 * Lists the photo gallery categories for the signed-in user's school, session and wing as radio
 * buttons and opens the chosen category's gallery screen. onCreate checks connectivity, reads the
 * login details from Home.sp1 and the session and wing from the intent extras, wires the exit,
 * year and logout buttons, then starts WorkerTaskCategory. The task's doInBackground makes a SOAP
 * call and fills three parallel arrays, and its onPostExecute shows an error, an empty notice or
 * the radio buttons built by addRadioButtons. Result code 100 means exit and 200 means logout, and
 * onActivityResult passes either one back up so that a chain of these screens closes together.
 */
package com.obdalix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

@SuppressWarnings("deprecation")
public class ShowImagecategory extends Activity {
	ImageView Lout;
	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;
	SoapObject soapObject;
	static String regId;
	/**
	 * The endpoint fields are static but get their values only inside doInBackground, so they stay
	 * null until the first request runs.
	 */
	private static String SOAP_ACTION, NAMESPACE, METHOD_NAME, URL;
	ProgressDialog pd;
	static boolean active;
	WorkerTaskCategory workertask;
	/**
	 * CategoryId, CategoryName and readStatus are parallel arrays of the same length, count. Index
	 * i describes the i-th row the server returned.
	 */
	int[] CategoryId;
	String StudentCode;
	String[] catID;
	String[] CategoryName;
	String[] readStatus;
	RadioGroup rgroup;
	String fName;
	String lName;
	String mobileNum;
	public static String name;
	public static String email;
	String SchId;
	String schoolname;
	Boolean loginStatus;
	String SESSIONname;
	String Wing;
	String category;
	public static String mobilenum;
	String firstName;
	String lastName;
	String ClassName;
	String membertype;
	String memberType;
	String WeekStartDay;
	String WeekEnd1;
	String WeekEnd2;
	String WeekEnd3;
	String TotalChild;
	String feebillstatus;
	String alertstatus;
	TextView session_tv;
	String MsgToSchstatus;
	public static Editor Ed;
	String StudentRollno;
	String FlagBtn;
	Boolean GCMPageStatus;
	String progalertcap;
	ImageView yearbtn;
	ImageView exitBtn;
	int totalNews = 0;
	int firstIndex = 1;
	int lastIndex = 15;
	int SMSStatus = 0;
	int TTstatus = 1;
	int NewsStatus = 1;
	int msgtoSch = 1;
	int progressalert = 1;
	int assignStatus = 1;
	int gallerystatus = 1;
	/**
	 * radioposition is the index of the last clicked category. radioonclick becomes non-empty
	 * ("click") once a click has been stored, and only then does addRadioButtons preselect a
	 * button.
	 */
	int radioposition = 0;
	String radioonclick = "";
	TextView tv1;
	TextView tv2;
	AsyncTask<Void, Void, Void> mRegisterTask;

	@SuppressWarnings("deprecation")
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, or Android throws, so the
		// order of these three calls matters.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.imagecategorylayout);
		System.out.println("inside image category");
		yearbtn = (ImageView) findViewById(R.id.img_year);
		session_tv = (TextView) findViewById(R.id.session_tv);
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Result 100 tells the caller to close as well. onActivityResult below handles it
				// the same way, so every screen in the chain finishes.
				setResult(100);
				finish();
				return;
			}
		});
		cd = new ConnectionDetector(getApplicationContext());
		// With no connection nothing else is set up. The only thing shown is a dialog whose button
		// closes the screen.
		if (cd.isConnectingToInternet()) {
			System.out.println("Internet Connected");
			tv1 = (TextView) findViewById(R.id.textView1);
			tv2 = (TextView) findViewById(R.id.textView2);
			// When the login flag is false, every field below keeps its default (null strings,
			// radioposition 0). Those nulls then reach the greeting and the SOAP request.
			loginStatus = Home.sp1.getBoolean("login", false); if (loginStatus) {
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
				// The click handler in addRadioButtons writes these two keys to the "Login"
				// preferences, so the last selection is restored when the screen reopens.
				radioposition = Home.sp1.getInt("select_category", 0);
				radioonclick = Home.sp1.getString("select_category_key", "");
				System.out.println("radioposition" + radioposition);
			}
			System.out.println("inside Subcat5");
			// Session and Wing come only from the launching intent. They are sent to the server
			// and passed on to the next screen.
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				SESSIONname = extras.getString("Session");
				Wing = extras.getString("Wing");
			}
			System.out.println("SESSIONnameeeeeeeeee in image garlary=" + SESSIONname);
			System.out.println("schoolname=" + schoolname);
			// String concatenation turns a null name into the text "null", so a missing login
			// shows "Welcome null null".
			System.out.println("loginStatus SHOW" + loginStatus); String s = "Welcome " + firstName + " " + lastName;
			System.out.println("firstName" + firstName + "lastName" + lastName);
			session_tv.setText(SESSIONname);
			tv1.setText(s);
			tv2.setText(schoolname);
			System.out.println("schoolname=" + schoolname);
			Lout = (ImageView) findViewById(R.id.imageView2);
			yearbtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ShowImagecategory.this, ShowImageGalleryYear.class);
					// CLEAR_TOP closes any activities above an existing ShowImageGalleryYear in
					// the back stack. No session or category extras are passed on this path.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					return;
				}
			});
			Lout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ShowImagecategory.this);
					alertDialogBuilder.setMessage(R.string.logouttext);
					alertDialogBuilder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							(new IndexPage()).new WorkerTaskAndroidUserdetails_FCM().execute("abcde");
							// logout_status is stored in the separate Home.splogin preferences,
							// not in the "Login" file cleared below.
							Ed = Home.splogin.edit();
							Ed.putString("logout_status", "false");
							Ed.commit();
							System.out.println("loginStatus OUTSIDE LOGOUT if" + loginStatus);
							// Result 200 marks a logout. Parent screens that use the same
							// onActivityResult pass it on and finish too.
							setResult(200);
							System.out.println("loginStatus LOGOUT if" + loginStatus);
							System.out.println("Inside login loginStatus" + loginStatus);
							SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
							Editor edit = sp.edit();
							edit.putString("pwd", null);
							edit.putString("usrname", null);
							edit.putString("sch", null);
							edit.putString("SchId", null);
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
							edit.putString("alertstatus", null);
							edit.putString("MsgToSchstatus", null);
							// Android applies clear() before the puts on commit, regardless of
							// call order. The "Login" file is emptied, including the saved
							// category selection. The null strings remove their keys, and only
							// login=false is written.
							edit.clear();
							edit.commit();
							Home.usr1 = null;
							Home.pass1 = null;
							System.out.println("before finish" + Home.usr1);
							finish();
							Intent intent = new Intent(getApplicationContext(), Home.class);
							// NEW_TASK together with CLEAR_TASK discards the whole existing task,
							// so Back from Home cannot return to the signed-in screens.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(intent);
						}
					}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
					return;
				}
			});
			System.out.println("Inside else loginStatus");
			// The task starts after every listener is in place. Its onPostExecute runs on the UI
			// thread and can build the buttons right away.
			workertask = new WorkerTaskCategory();
			workertask.execute(new String[0]);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Please check your internet connection or try again later");
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			builder.show();
		}
	}

	/**
	 * number is the count from the worker, and each array must hold at least that many elements.
	 * Each button's id is set to its category id so the click handler can read it back.
	 */
	@SuppressWarnings("deprecation") private void addRadioButtons(int number) {
		for (int i = 0; i < number; i++) {
			System.out.println("for=" + i);
			RadioButton rb = new RadioButton(this);
			// Preselection happens only after a stored click. For example, a saved position of 2
			// with key "click" checks the third button and leaves the rest unchecked.
			if (radioonclick.length() > 0) {
				if (radioposition == i) {
					rb.setChecked(true);
				} else {
					rb.setChecked(false);
				}
			}
			rb.setText(CategoryName[i]);
			rb.setId(CategoryId[i]);
			// A ReadStatus of "1" shows the category in bold blue, and any other value keeps the
			// default style.
			if (readStatus[i].equals("1")) {
				rb.setTypeface(null, Typeface.BOLD);
				rb.setTextColor(Color.parseColor("#0000FF"));
			}
			System.out.println("Integer.parseInt(CategoryId[i])=" + CategoryId[i]);
			rgroup.addView(rb);
			rb.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// indexOfChild gives the button's position among the group's children. This
					// matches the loop index i as long as the group holds only these buttons.
					radioposition = rgroup.indexOfChild(v);
					radioonclick = "click";
					// commit writes synchronously, so the selection is saved before the next
					// screen starts.
					SharedPreferences sp_cat_radio = getSharedPreferences("Login", MODE_PRIVATE); Editor edit2 = sp_cat_radio.edit();
					edit2.putInt("select_category", radioposition);
					edit2.putString("select_category_key", radioonclick);
					edit2.commit();
					// Schools 48 and 49 go straight to the year gallery instead of subcategories
					if (SchId.equals("48") || SchId.equals("49")) {
						// The category id is read back from the view id set in the loop above. It
						// is 0 for a row whose CategoryID was "Blank".
						int CATid = rb.getId();
						System.out.println("RadioButton clicked" + CATid);
						String CATNAME = rb.getText().toString();
						System.out.println("RadioButton clicked" + CATNAME);
						Intent intent = new Intent(ShowImagecategory.this, ShowImageGalleryYear.class);
						intent.putExtra("Session", SESSIONname);
						intent.putExtra("CATid", CATid);
						intent.putExtra("CATNAME", CATNAME);
						intent.putExtra("Wing", Wing);
						System.out.println("CategoryId=" + CATid);
						rb.setChecked(true);
						// Request code 100 lets onActivityResult receive the year gallery's exit
						// or logout code. This screen stays open underneath.
						startActivityForResult(intent, 100);
					} else {
						int CATid = rb.getId();
						System.out.println("RadioButton clicked" + CATid);
						String CATNAME = rb.getText().toString();
						System.out.println("RadioButton clicked" + CATNAME);
						Intent intent = new Intent(ShowImagecategory.this, ShowImagesubCategory.class);
						intent.putExtra("Session", SESSIONname);
						intent.putExtra("CATid", CATid);
						intent.putExtra("CATNAME", CATNAME);
						intent.putExtra("Wing", Wing);
						System.out.println("CategoryId=" + CATid);
						rb.setChecked(true);
						// This branch closes the category screen before launching the subcategory
						// screen, so it is not kept underneath.
						finish();
						startActivityForResult(intent, 100);
					}
				}
			});
		}
	}

	/**
	 * The request code is ignored. Result 200 (logout) and 100 (exit) are both passed up before
	 * finishing, and any other code leaves the screen open.
	 */
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("opopopopopopop");
		if (resultCode == 200) {
			setResult(200);
			finish();
		} if (resultCode == 100) {
			setResult(100);
			finish();
		}
	}

	@Override public void onBackPressed() {
		// No result is set here, so the caller receives Activity's default RESULT_CANCELED rather
		// than 100 or 200.
		finish();
	}

	private class WorkerTaskCategory extends AsyncTask<String, Void, String> {
		/**
		 * authenticated stays null on success and becomes "exception" only in the catch block. It
		 * is both the return value and the flag onPostExecute checks.
		 */
		String authenticated, exceptiontext, name;
		int count = 0;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();

		@Override protected void onPreExecute() {
			// The dialog is indeterminate and cannot be cancelled by the user. onPostExecute
			// dismisses it on every path.
			pd = ProgressDialog.show(ShowImagecategory.this, "", "Loading...", true, false);
		}

		@Override protected String doInBackground(String... params) {
			SOAP_ACTION = "http://tempuri.org/PhotoGalleryCategoryNew";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "PhotoGalleryCategoryNew";
			URL = "http://mwebservice.example/webservice/webservice_PhotoGallery.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("MemberId", StudentCode);
			request.addProperty("ClientId", SchId);
			request.addProperty("SessionYear", SESSIONname);
			request.addProperty("Wing", Wing);
			System.out.println("\n UserId=" + SchId + "SessionYear=" + SESSIONname + "\n Wing=" + Wing);
			System.out.println("StudentCode-----+" + StudentCode);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// The dotNet flag makes ksoap2 format the request the way .NET ASMX services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("Before try");
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// Each property of the response is one category row with CategoryID, Category and
				// ReadStatus fields.
				SoapObject result = (SoapObject) envelope.getResponse();
				count = result.getPropertyCount();
				// The arrays are sized from the row count before the loop. A count of 0 yields
				// empty arrays, which onPostExecute reports as "no image".
				readStatus = new String[count];
				CategoryId = new int[count];
				CategoryName = new String[count];
				System.out.println("count" + count);
				System.out.println("Before HashMap");
				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) result.getProperty(i);
					// A CategoryID of "Blank" leaves that slot at 0. For example, rows
					// ("5","Sports","1") and ("Blank","Blank","0") give CategoryId [5, 0] and
					// CategoryName ["Sports", "Blank"].
					if (!soapObject.getProperty("CategoryID").toString().equalsIgnoreCase("Blank")) {
						CategoryId[i] = Integer.parseInt(soapObject.getProperty("CategoryID").toString());
					}
					CategoryName[i] = soapObject.getProperty("Category").toString();
					readStatus[i] = soapObject.getProperty("ReadStatus").toString();
				}
			} catch (Exception e) {
				authenticated = "exception"; exceptiontext = "Exeption in Show SMS " + e.toString();
			}
			return authenticated;
		}

		@Override protected void onPostExecute(String v) {
			pd.dismiss();
			// A failed request shows a server error dialog whose button closes the screen.
			if (authenticated == "exception") {
				System.out.println(exceptiontext);
				AlertDialog.Builder builder = new AlertDialog.Builder(ShowImagecategory.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
				builder.show();
			} else if (CategoryName.length == 0 || CategoryName[0].equalsIgnoreCase("Blank")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ShowImagecategory.this);
				builder.setMessage("No image uploaded in this session");
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.show();
			}
			else {
				// rgroup is looked up only on this path, and the click handlers in addRadioButtons
				// depend on it being set first.
				rgroup = (RadioGroup) findViewById(R.id.optionRadioGroup);
				rgroup.setOrientation(RadioGroup.VERTICAL);
				System.out.println("inside else of worker");
				addRadioButtons(count);
			}
		}
	}
}
