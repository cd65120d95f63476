/*
 * Shows a principal the staff leave records returned by a SOAP web service, filtered by session,
 * faculty member, month and approval status, and caches the rows in a local database for offline
 * viewing. When online, onCreate wipes the cached rows and saved filters and runs
 * WorkerTaskGetSession; choosing a session runs WorkerTaskGetName, which fills the name, month and
 * status spinners whose listeners write the sel_* fields. The Get button sends those sel_* values
 * through WorkerTaskGet, which fills the parallel record arrays, inserts rows into mYnewsDataBase
 * and binds DataListAdapter, while the choices are stored in the StaffLeave preferences. When
 * offline, onCreate instead shows the stored choices as single-entry spinners and rebuilds the
 * list from the cached rows. Tapping a row opens a detail dialog whose attachment is either shown
 * in DpsBrowser or saved by DownloadFileFromURL.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The adapter, the tasks and the listeners below are all inner or anonymous classes, so they read
 * and overwrite this activity's fields directly; background tasks assign fields that UI-thread
 * code reads once onPostExecute runs.
 */
public class StaffLeave_Principal extends Activity
{

	public static String StudentRollno, name, mobilenum, email;
	public static String StdCODE, RouteID;
	String membertype;
	public static SharedPreferences prefs;
	public static SharedPreferences.Editor Ed;
	/**
	 * Shared by WorkerTaskGet and WorkerTaskGetSession: each shows a non-cancelable Loading dialog
	 * into pd in onPreExecute and dismisses whatever pd holds in onPostExecute.
	 */
	static ProgressDialog pd;
	SoapObject soapObject;
	SoapObject result;
	/**
	 * Checked in onCreate, on Get, on row taps and before opening an attachment; in onCreate the
	 * result chooses between the cached offline path and the web service path.
	 */
	ConnectionDetector cd;
	ImageView Lout;
	ImageView exitBtn;
	ProgressDialog show2;
	String WeekStartDay, WeekEnd1, WeekEnd2, WeekEnd3;
	Button Get;
	Button submit;
	String Busnum, RouName;
	static boolean active3 = false;
	WorkerTaskGet workerTaskGet;
	WorkerUpdate workUpdate;
	String category;
	WebView mWebView;
	ProgressDialog show;
	/**
	 * When filled by WorkerTaskGetSession, index 0 is the placeholder "Select Session", so the
	 * session listener treats position 0 as no choice.
	 */
	List<String> SessionId;
	List<String> FacultyName;
	/**
	 * Faculty ids kept in step with FacultyName: index 0 holds "0" for the "Select Faculty"
	 * placeholder, so spinner position i maps straight to CommmemId.get(i).
	 */
	List<String> CommmemId;
	public static SharedPreferences spStaffLeave;
	private static int myProgress;
	EditText ed1;
	private ProgressBar progressBar;
	ListAdapter adapter;
	String MemberId;
	String usrname;
	/**
	 * MemberName through toLeave are parallel arrays: entry i of each describes the same leave
	 * record. WorkerTaskGet fills them from the response, the offline path of onCreate fills them
	 * from mYnewsDataBase, and DataListAdapter reads them all at the same position.
	 */
	String[] MemberName;
	String[] LeaveName;
	String[] AvailedLeave;
	String[] NoOfDays;
	String[] Status;
	String[] leaveReason;
	String[] approveMessage;
	String[] AttachStatus;
	String[] SupportingDocumentUrl;
	String[] RemainingLeave;
	String[] fromLeave;
	String[] toLeave;
	TextView tv1;
	TextView tv2;
	TextView head;
	String[] RouteName;
	MYnewsDataBase mYnewsDataBase;
	ListView myListView;
	TextView heading;
	Boolean loginStatus, GCMPageStatus;
	String unreadMsgId = "";
	/**
	 * Set by WorkerTaskGet and WorkerTaskGetName just before building each request;
	 * WorkerTaskGetSession and WorkerUpdate declare private fields with the same names, which
	 * shadow these statics inside those tasks.
	 */
	private static String NAMESPACE, URL, SOAP_ACTION, METHOD_NAME;
	String SchId, mobileNum, usr1, firstName, lastName;
	Handler handler, handler1;
	Spinner name_spinner, session_spinner, month_spinner, status_spinner;
	ArrayAdapter<String> dataAdapter;
	// Alert Dialog Manager
	AlertDialogManager alert = new AlertDialogManager();
	DataListAdapter listAdapter;
	private Handler myHandler = new Handler();
	String[] usrAndSchid = new String[2];
	String strtext;
	private List<String> data;
	String ClassName, StudentCode;
	String schoolname;
	String fName;
	String lName;
	String commem_id;
	int totalNews = 0;
	int firstIndex = 1;
	int lastIndex = 15;
	Spinner s1;
	/**
	 * Current filter choices, where an empty string means no choice. sel_month holds the month
	 * number as text, sel_month_name its label, sel_status one of A, P or R, and sel_memid the
	 * faculty id matching sel_name. WorkerTaskGet sends session, status, month and member id, and
	 * the Get handler stores them in the StaffLeave preferences.
	 */
	String sel_session = "";
	String sel_name = "", sel_memid = "", sel_month = "", sel_month_name = "";
	WorkerTaskGetSession workerTaskGetSession;
	WorkerTaskGetName workerTaskGetName;
	String sel_status = "";

	/**
	 * Index equals month number: the month listener turns position 3 into sel_month "3" and
	 * sel_month_name "March", with index 0 as the placeholder. The offline path of onCreate
	 * replaces this with a one-element array.
	 */
	String Months[] =
	{
			"Select Month", "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"
	};
	/**
	 * Index 0 is the placeholder; the status listener maps the other labels to the codes A, P and
	 * R, and the offline path maps a stored code back to one label.
	 */
	String status[] =
	{
			"Select Status", "Approved", "Pending", "Rejected"
	};
	ProgressDialog pDialog;
	String faculty_name;
	
	/**
	 * Filled when a row is tapped while online and read later by the attachment click handler and
	 * DownloadFileFromURL: filepath_ID is the document URL with spaces escaped, fileshow the local
	 * file name, extension the text after the last dot.
	 */
	String filepath_ID = "", fileshow = "", extension = "";

	/**
	 * Reads the login preferences, binds views, then takes either the offline cache path or the
	 * online path that resets the cache and loads sessions, and finally wires the Get, logout and
	 * exit buttons.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, so these two calls
		// come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.staff_leave);
		cd = new ConnectionDetector(getApplicationContext());
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		// Holds the filters last sent with Get under the keys Session, Name, Month, Status and
		// SelectedMemId; the online path blanks them and the offline path reads them back.
		spStaffLeave = getSharedPreferences("StaffLeave", MODE_PRIVATE);
		head = (TextView) findViewById(R.id.head_time);

		Home.sp1 = getSharedPreferences("Login", MODE_PRIVATE);

		loginStatus = Home.sp1.getBoolean("login", false);
		if (loginStatus)
		{
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			StudentRollno = Home.sp1.getString("StudentRollno", null);
			System.out.println("RollNo=" + StudentRollno);
			name = Home.sp1.getString("fName", null);
			email = Home.sp1.getString("mobilenum", null);
			category = Home.sp1.getString("category", null);
			ClassName = Home.sp1.getString("ClassName", null);
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			System.out.println("SchIddddddddddd-------------------=" + SchId);
			// MemberId, read from the StudentCode key, is the key under which leave rows are
			// deleted from and inserted into mYnewsDataBase.
			MemberId = Home.sp1.getString("StudentCode", null);
			System.out.println("----------MemberId" + MemberId);

		}
		String s = "Welcome " + firstName + " " + lastName;

		tv1.setText(s);
		tv2.setText(schoolname);

		session_spinner = (Spinner) findViewById(R.id.session_spinner);
		name_spinner = (Spinner) findViewById(R.id.name_spinner);
		month_spinner = (Spinner) findViewById(R.id.month_spinner);
		status_spinner = (Spinner) findViewById(R.id.status_spinner);
		Get = (Button) findViewById(R.id.get_butt);
		myListView = (ListView) findViewById(R.id.listview);
		mYnewsDataBase = new MYnewsDataBase(getApplicationContext());

		// Offline: each filter spinner gets a single entry, either the stored choice or its
		// placeholder, and the list is rebuilt from cached rows so the last fetched records stay
		// visible.
		if (!cd.isConnectingToInternet())
		{
			NoInternetAlert();
			System.out.println("alex admin : : " + spStaffLeave.getString("Session", null) + " : " + spStaffLeave.getString("Name", null) + " : " + spStaffLeave.getString("Month", null) + " : " + spStaffLeave.getString("Status", null) + " : " + spStaffLeave.getString("SelectedMemId", null));
			SessionId = new ArrayList<String>();
			// The empty default makes a missing key and a stored empty string both fall to the
			// placeholder.
			if (spStaffLeave.getString("Session", "").toString().equals(""))
			{
				SessionId.add("Select Session");
			}
			else
			{
				SessionId.add(spStaffLeave.getString("Session", null));
			}
			dataAdapter = new ArrayAdapter<String>(StaffLeave_Principal.this, android.R.layout.simple_spinner_item, SessionId);
			dataAdapter.setDropDownViewResource(R.layout.spinner_layout);
			session_spinner.setAdapter(dataAdapter);
			FacultyName = new ArrayList<String>();
			if (spStaffLeave.getString("Name", "").toString().equals(""))
			{
				FacultyName.add("Select Name");
			}
			else
			{
				FacultyName.add(spStaffLeave.getString("Name", null).toString());

			}
			dataAdapter = new ArrayAdapter<String>(StaffLeave_Principal.this, android.R.layout.simple_spinner_item, FacultyName);
			dataAdapter.setDropDownViewResource(R.layout.spinner_layout);
			name_spinner.setAdapter(dataAdapter);

			if (spStaffLeave.getString("Month", "").toString().equals(""))
			{
				Months = new String[]
				{
					"Select Month"
				};
			}
			else
			{
				Months = new String[]
				{
					spStaffLeave.getString("Month", null)
				};
			}

			dataAdapter = new ArrayAdapter<String>(StaffLeave_Principal.this, android.R.layout.simple_spinner_item, Months);
			dataAdapter.setDropDownViewResource(R.layout.spinner_layout);
			month_spinner.setAdapter(dataAdapter);
			if (spStaffLeave.getString("Status", "").toString().equals(""))
			{
				status = new String[]
				{
					"Select Status"
				};
			}
			else
			{
				// Status is stored as its code, so it is turned back into a label here; a code
				// other than A, P or R leaves status as the four-entry array it already holds.
				if (spStaffLeave.getString("Status", null).equals("A"))
				{
					status = new String[]
					{
						"Approved"
					};
				}
				else if (spStaffLeave.getString("Status", null).equals("P"))
				{
					status = new String[]
					{
						"Pending"
					};
				}
				else if (spStaffLeave.getString("Status", null).equals("R"))
				{
					status = new String[]
					{
						"Rejected"
					};
				}
			}
			dataAdapter = new ArrayAdapter<String>(StaffLeave_Principal.this, android.R.layout.simple_spinner_item, status);
			dataAdapter.setDropDownViewResource(R.layout.spinner_layout);
			status_spinner.setAdapter(dataAdapter);
			// Each column comes from its own selectLIST call, made twice per column with one call
			// only for the array size; DataListAdapter pairs the columns by index, so they line up
			// only if selectLIST returns rows in the same order for each column.
			MemberName = mYnewsDataBase.selectLIST("name").toArray(new String[mYnewsDataBase.selectLIST("name").size()]);
			LeaveName = mYnewsDataBase.selectLIST("LeaveName").toArray(new String[mYnewsDataBase.selectLIST("LeaveName").size()]);
			AvailedLeave = mYnewsDataBase.selectLIST("AvailedLeave").toArray(new String[mYnewsDataBase.selectLIST("AvailedLeave").size()]);
			NoOfDays = mYnewsDataBase.selectLIST("NoOfDays").toArray(new String[mYnewsDataBase.selectLIST("NoOfDays").size()]);
			Status = mYnewsDataBase.selectLIST("Status").toArray(new String[mYnewsDataBase.selectLIST("Status").size()]);
			leaveReason = mYnewsDataBase.selectLIST("leaveReason").toArray(new String[mYnewsDataBase.selectLIST("leaveReason").size()]);
			approveMessage = mYnewsDataBase.selectLIST("approveMessage").toArray(new String[mYnewsDataBase.selectLIST("approveMessage").size()]);
			AttachStatus = mYnewsDataBase.selectLIST("AttachStatus").toArray(new String[mYnewsDataBase.selectLIST("AttachStatus").size()]);
			SupportingDocumentUrl = mYnewsDataBase.selectLIST("SupportingDocumentUrl").toArray(new String[mYnewsDataBase.selectLIST("SupportingDocumentUrl").size()]);
			RemainingLeave = mYnewsDataBase.selectLIST("RemainingLeave").toArray(new String[mYnewsDataBase.selectLIST("RemainingLeave").size()]);
			fromLeave = mYnewsDataBase.selectLIST("from").toArray(new String[mYnewsDataBase.selectLIST("from").size()]);
			toLeave = mYnewsDataBase.selectLIST("to").toArray(new String[mYnewsDataBase.selectLIST("to").size()]);

			System.out.println("alex admin : : " + MemberName.length + " : " + LeaveName.length + " : " + AvailedLeave.length + " : " + NoOfDays.length + " : " + Status.length + " : " + leaveReason.length + " : " + approveMessage.length + " : " + AttachStatus.length + " : " + SupportingDocumentUrl.length);
			listAdapter = new DataListAdapter(StaffLeave_Principal.this, MemberName, LeaveName, AvailedLeave, NoOfDays, Status, leaveReason, approveMessage, AttachStatus, SupportingDocumentUrl, RemainingLeave, fromLeave, toLeave);
			myListView.setAdapter(listAdapter);
		}
		else
		{

			// Online: cached rows for this member and each of the five stored filters are cleared
			// first, so an offline launch after this shows placeholders and an empty list until
			// Get fetches again.
			mYnewsDataBase.deleteAll(MemberId);
			Ed = spStaffLeave.edit();
			Ed.putString("Session", "");
			Ed.putString("Name", "");
			Ed.putString("Month", "");
			Ed.putString("Status", "");
			Ed.putString("SelectedMemId", "");
			Ed.commit();
			// The session request starts the spinner chain; names, months and statuses are loaded
			// only after a session is picked.
			workerTaskGetSession = new WorkerTaskGetSession();
			workerTaskGetSession.execute("");

		}
		Get.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Get needs a connection; offline it only shows the alert and leaves the list,
				// cache and stored filters untouched.
				if (!cd.isConnectingToInternet())
				{
					NoInternetAlert();
				}
				else
				{
					// The cache is emptied before the new request so WorkerTaskGet's inserts are
					// not mixed with rows from an earlier query. The filters are stored right
					// after execute on the UI thread, using the values selected at click time
					// rather than waiting for the response.
					mYnewsDataBase.deleteAll(MemberId);
					workerTaskGet = new WorkerTaskGet();
					workerTaskGet.execute("");
					Ed = spStaffLeave.edit();
					Ed.putString("Session", sel_session);
					Ed.putString("Name", sel_name);
					Ed.putString("Month", sel_month_name);
					Ed.putString("Status", sel_status);
					Ed.putString("SelectedMemId", sel_memid);
					Ed.commit();

				}
			}
		});

		Lout = (ImageView) findViewById(R.id.imageView2);
		// Logout asks for confirmation, then runs IndexPage's FCM task, sets logout_status in
		// Home.splogin, empties the Login preferences and Home's stored credentials, and restarts
		// Home.
		Lout.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(StaffLeave_Principal.this);
				builder.setMessage(R.string.logouttext);

				builder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						IndexPage ads = new IndexPage();
						ads.new WorkerTaskAndroidUserdetails_FCM().execute("abcde");

						Ed = Home.splogin.edit();

						Ed.putString("logout_status", "false");
						Ed.commit();

						System.out.println("loginStatus OUTSIDE LOGOUT if" + loginStatus);
						// 200 marks a logout to the activity that started this one;
						// onActivityResult below relays the same code when a child reports it.
						setResult(200);
						System.out.println("loginStatus LOGOUT if" + loginStatus);

						System.out.println("Inside login loginStatus" + loginStatus);
						SharedPreferences sp1;
						sp1 = getSharedPreferences("Login", MODE_PRIVATE);
						SharedPreferences.Editor Ed = sp1.edit();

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
						// On commit, SharedPreferences applies clear before any puts made on the
						// same editor, and a null string put removes its key, so the Login file
						// ends up empty either way.
						Ed.clear();
						Ed.commit();
						Home.usr1 = null;
						Home.pass1 = null;
						System.out.println("before finish" + Home.usr1);
						finish();

						// NEW_TASK with CLEAR_TASK starts Home in a fresh task and drops the
						// activities of the old one, so Back cannot return to a logged-in screen.
						Intent in = new Intent(getApplicationContext(), Home.class);
						in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(in);

					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						dialog.cancel();
					}
				});
				AlertDialog alertDialog = builder.create();
				alertDialog.show();
			}
		});

		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// With an empty unreadMsgId no read-status update is sent; either way the activity
				// closes with result 100.
				if (unreadMsgId.length() == 0)
				{
				}
				else
				{
					if (cd.isConnectingToInternet())
					{
						workUpdate = new WorkerUpdate();
						System.out.println("***********************************************WorkerUpdate");
						workUpdate.execute();
					}
				}
				System.out.println("Inside (TotalChild)>2");
				setResult(100);
				finish();
			}
		});
	}

	/**
	 * Any child result other than 200 is ignored; 200 is relayed and this screen finishes, passing
	 * a logout back along the chain of callers.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		if (resultCode == 200)
		{
			setResult(200);
			finish();
		}
	}

	/**
	 * The Ok button's empty listener leaves closing to the dialog's default dismiss on button
	 * press.
	 */
	public void NoInternetAlert()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(StaffLeave_Principal.this);

		builder.setMessage("No Internet Access");
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
		{

			public void onClick(DialogInterface dialog, int which)
			{

			}
		});
		builder.show();
	}

	/**
	 * Builds one row per leave record; the superclass receives adName, so getCount is adName's
	 * length and every other array must be at least that long.
	 */
	class DataListAdapter extends ArrayAdapter<String>
	{
		private final Activity context;
		private final String[] adName;
		private final String[] adType;
		private final String[] adAvail;
		private final String[] adNoDays;
		private final String[] adStatus;
		/**
		 * These hold the caller's arrays themselves, not copies, so the blank substitution in the
		 * row click handler also changes the activity's leaveReason and approveMessage.
		 */
		private final String[] adReason;
		private final String[] adMessage;
		private final String[] adAttach;
		private final String[] adUrl;
		private final String[] adremaining;
		private final String[] adFromLeave;
		private final String[] adToLeave;

		View row;

		public DataListAdapter(Activity context, String[] adName, String[] adType, String[] adAvail, String[] adNoDays, String[] adStatus, String[] adReason, String[] adMessage, String[] adAttach, String[] adUrl, String[] adremaining, String[] adFromLeave, String[] adToLeave)
		{
			super(context, R.layout.staff_leave_row, adName);
			this.context = context;
			this.adName = adName;
			this.adType = adType;
			this.adAvail = adAvail;
			this.adNoDays = adNoDays;
			this.adStatus = adStatus;
			this.adReason = adReason;
			this.adMessage = adMessage;
			this.adAttach = adAttach;
			this.adUrl = adUrl;
			this.adremaining = adremaining;
			this.adFromLeave = adFromLeave;
			this.adToLeave = adToLeave;

		}

		@Override
		public View getView(final int position, View view, ViewGroup parent)
		{
			LayoutInflater inflater = context.getLayoutInflater();
			// A new row view is inflated on every call; the recycled view argument is not reused.
			row = inflater.inflate(R.layout.staff_leave_row, null, true);
			TextView text1 = (TextView) row.findViewById(R.id.name);
			TextView text2 = (TextView) row.findViewById(R.id.id_leave_type);
			TextView text3 = (TextView) row.findViewById(R.id.id_availed);
			TextView text4 = (TextView) row.findViewById(R.id.id_no_days);
			TextView text5 = (TextView) row.findViewById(R.id.id_status);
			LinearLayout ly = (LinearLayout) row.findViewById(R.id.id_row);
			System.out.println("reached in adapter!!");
			text1.setText(adName[position]);
			text2.setText(adType[position]);
			// Each bound shows only its first space-separated token, so a value with a trailing
			// time part is shown without it.
			text3.setText(adFromLeave[position].split(" ")[0] + " to " + adToLeave[position].split(" ")[0]);
			text4.setText(adNoDays[position]);
			text5.setText(adStatus[position]);
			System.out.println("alex checking : " + position);
			cd.isConnectingToInternet();

			// The listener captures the final position, so it always opens the record of the row
			// it was bound to.
			ly.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// When online, the attachment's URL and names are worked out now for the
					// attachment button. Example: "docs/leave form.pdf" becomes
					// "docs/leave%20form.pdf", giving downloadTitle "leave%20form.pdf" (16
					// characters, kept whole) and extension "pdf".
					if (cd.isConnectingToInternet())
					{
						filepath_ID = adUrl[position].replaceAll(" ", "%20");
						String[] url = filepath_ID.split("/");
						// The split runs over the whole URL, so extension is whatever follows its
						// last dot; a string with no dot yields the whole string.
						String[] ext = filepath_ID.split("\\.");
						String downloadTitle = url[url.length - 1];
						extension = ext[ext.length - 1];
						int b = downloadTitle.length();
						System.out.println("-----------------------downloadTitle length" + b);
						// Names longer than 25 characters keep only their last 25, which preserves
						// the extension: a 30-character name gives le = 5, and substring(5) keeps
						// characters 5 through 29.
						if (b > 25)
						{
							int le = b - 25;
							System.out.println("-----------------------extra length" + le);
							fileshow = downloadTitle.substring(le);
						}
						else
						{
							fileshow = downloadTitle;
						}
					}

						// The detail dialog is built whether or not the connection check above
						// passed.
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						// Get the layout inflater
						LayoutInflater inflater = context.getLayoutInflater();
						View customView = inflater.inflate(R.layout.alert_label, null);
						builder.setView(customView);

						TextView name = (TextView) customView.findViewById(R.id.cus_name);
						TextView type = (TextView) customView.findViewById(R.id.cus_l_type);
						TextView availed = (TextView) customView.findViewById(R.id.cus_avial);
						TextView remaining = (TextView) customView.findViewById(R.id.cus_rem);
						TextView noDays = (TextView) customView.findViewById(R.id.cus_no_days);
						TextView duration = (TextView) customView.findViewById(R.id.cus_duration);
						TextView reason = (TextView) customView.findViewById(R.id.cus_reason);
						TextView approve = (TextView) customView.findViewById(R.id.cus_approve);
						TextView status = (TextView) customView.findViewById(R.id.cus_stts);

						ImageView cross = (ImageView) customView.findViewById(R.id.cross);
						LinearLayout layImg = (LinearLayout) customView.findViewById(R.id.lay_img);
						ImageView img = (ImageView) customView.findViewById(R.id.attachment);

						System.out.println("Image Clicked!!" + adName[position]);

						// Empty or single-space text is shown as " - "; the replacement is written
						// into the array, so later taps read " - " directly.
						if (adReason[position].equals("") || adReason[position].equals(" "))
						{
							adReason[position] = " - ";
						}
						if (adMessage[position].equals("") || adMessage[position].equals(" "))
						{
							adMessage[position] = " - ";
						}
						name.setText(adName[position]);
						type.setText(adType[position]);
						availed.setText(adAvail[position]);
						remaining.setText(adremaining[position]);
						noDays.setText(adNoDays[position]);
						duration.setText(adFromLeave[position].split(" ")[0] + " to " + adToLeave[position].split(" ")[0]);
						reason.setText(adReason[position]);
						approve.setText(adMessage[position]);
						status.setText(adStatus[position]);

						// Only an AttachStatus of YES, in any letter case, makes the attachment
						// section visible and clickable; otherwise lay_img keeps the visibility
						// set in the layout.
						if (adAttach[position].toUpperCase().equals("YES"))
						{
							layImg.setVisibility(View.VISIBLE);
							System.out.println("Image Clicked!!");
							img.setOnClickListener(new View.OnClickListener()
							{

								@Override
								public void onClick(View c)
								{
									// Checked again on this click, independent of the check made
									// when the row was tapped.
									if (!cd.isConnectingToInternet())
									{
										NoInternetAlert();
									}
									else
									{
										System.out.println("Image Clicked!!" + adUrl[position]);

										// HTML pages and common image types open in DpsBrowser
										// with the escaped URL as the url extra; any other
										// extension goes to DownloadFileFromURL.
										if (extension.equals("htm") || extension.equals("jpg") || extension.equals("jpeg") || extension.equals("png"))
										{
											Intent bi = new Intent(StaffLeave_Principal.this,DpsBrowser.class);         
								            System.out.println("------------------------URLLLLL"+filepath_ID);
								            bi.putExtra("url",filepath_ID);       
								            startActivity(bi);               
										}
										else if (extension.equals("htm"))
										{
											
										}
										else
										{
											new DownloadFileFromURL().execute(filepath_ID);
										}
									}
								}
							});
						}

						// The dialog has to exist before the cross listener is attached, because
						// that listener dismisses this final reference.
						final AlertDialog alertDialog = builder.create();

						alertDialog.show();
						cross.setOnClickListener(new View.OnClickListener()
						{

							@Override
							public void onClick(View v)
							{
								alertDialog.dismiss();
							}
						});
					
				}
			});

			return row;
		};
	}

	/**
	 * Downloads the attachment into School/StaffLeave under the app's external files directory,
	 * named fileshow, behind a horizontal percentage dialog; doInBackground returns null on
	 * success and "exception" on failure, which onPostExecute turns into the Open prompt or an
	 * error message.
	 */
	class DownloadFileFromURL extends AsyncTask<String, String, String>
	{

		/**
		 * Before starting background thread Show Progress Bar Dialog
		 * */
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			pDialog = new ProgressDialog(StaffLeave_Principal.this);
			pDialog.setMessage("Downloading file. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setMax(100);
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pDialog.setCancelable(true);
			// isFinishing guards each dialog call in this task, since the task may complete after
			// the activity has started closing.
			if (!isFinishing())
			{
				pDialog.show();
			}

		}

		/**
		 * Downloading file in background thread
		 * */
		@Override
		protected String doInBackground(String... f_url)
		{
			int count;
			try
			{
				// Reads the filepath_ID field rather than f_url; the call in the row dialog passes
				// that same field as the argument.
				URL url = new URL(filepath_ID);
				System.out.println("filepath_ID&&&&&&&=" + filepath_ID);
				// This connection supplies the content length; url.openStream below opens its own
				// connection for the bytes.
				URLConnection conection = url.openConnection();
				conection.connect();
				// getting file length
				int lenghtOfFile = conection.getContentLength();
				System.out.println("lenghtOfFile&&&&&&&=" + lenghtOfFile);
				InputStream input = null;
				FileOutputStream output = null;
				try
				{
					// input stream to read file - with 8k buffer
					input = new BufferedInputStream(url.openStream(), 8192);

					File dirs = new File(getExternalFilesDir(null) + "/School/StaffLeave/");
					// mkdirs creates any missing folders; its result is not checked, and a folder
					// that already exists is fine.
					dirs.mkdirs();
					File dbfile = new File(dirs, fileshow);
					output = new FileOutputStream(dbfile);

					System.out.println("fileshow&&&&&&&=" + fileshow);

					byte data[] = new byte[1024];

					long total = 0;

					while ((count = input.read(data)) != -1)
					{
						// Progress is the running total over the reported length as a percentage:
						// 512 of 2048 bytes gives 25. total is a long, so total * 100 does not
						// overflow before the division.
						total += count;
						// publishing the progress....
						// After this onProgressUpdate will be called
						publishProgress("" + (int) ((total * 100) / lenghtOfFile));
						System.out.println("total&&&&&&&=" + total);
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
				}
				catch (Exception e)
				{

					System.out.println("Exception first=" + e);
					// Streams opened before the failure are closed here before reporting
					// "exception".
					if (output != null) output.close();
					if (input != null) input.close();
					return "exception";
				}
			}
			catch (Exception e)
			{
				// Failures outside the stream handling, such as a malformed URL or a failed
				// connect, also return "exception".
				Log.e("Error: ", e.getMessage());
				return "exception";
			}

			return null;
		}

		/**
		 * Updating progress bar
		 * */
		protected void onProgressUpdate(String... progress)
		{
			// setting progress percentage
			if (!isFinishing())
			{
				pDialog.setProgress(Integer.parseInt(progress[0]));
			}

		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String file_url)
		{
			// dismiss the dialog after the file was downloaded
			if (!isFinishing())
			{
				pDialog.dismiss();
			}
			final android.app.AlertDialog.Builder d = new android.app.AlertDialog.Builder(StaffLeave_Principal.this);
			// A null result is the success case from doInBackground.
			d.setMessage(file_url == null ? "File downloaded." : "Unable to connect to server, please contact the school.");
			if (file_url == null) d.setPositiveButton("Open", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
					// Rebuilds the same path doInBackground wrote to from the directory and
					// fileshow.
					String dbPath = getExternalFilesDir(null) + "/School/StaffLeave/" + fileshow;

					File dbfile = new File(dbPath);
					dbfile.exists();
					System.out.println("---------fileshow--"+fileshow);
					System.out.println("---------dbfile.exists()--"+dbfile.exists());
					            
					// Opening is handed to OpenDownloadFile, constructed with this activity and
					// the saved file.
					new OpenDownloadFile(StaffLeave_Principal.this, dbfile);
				}
			});
			d.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
				}
			});
			if (!isFinishing())
			{
				d.show();
			}
		}

	}

	/***********************************************************************************************************************************/

	// Loads leave records for the selected filters.
	private class WorkerTaskGet extends AsyncTask<String, Void, String>
	{

		String authenticated;
		String exceptiontext;
		String mobileNum;
		int count = 0;
		/**
		 * BlankTest[0] is a sentinel: it is set to a space once the call returns, then overwritten
		 * with each record's MemberName, so onPostExecute reports no leave when the last record's
		 * name is "Blank".
		 */
		String[] BlankTest = new String[5];

		protected void onPreExecute()
		{
			pd = ProgressDialog.show(StaffLeave_Principal.this, "", "Loading...", true, false);
		}

		@Override
		protected String doInBackground(String... param)
		{

			mobileNum = param[0];
			SOAP_ACTION = "http://tempuri.org/LeaveDetailFacultyAll";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "LeaveDetailFacultyAll";
			URL = "http://service.example/webservice/webservice_school.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			// Unselected filters are sent as empty strings.
			request.addProperty("Session", sel_session);
			request.addProperty("StatusOfApprove", sel_status);
			request.addProperty("MonthId", sel_month);
			request.addProperty("CommMem_Id", sel_memid);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("\n firstIndex=" + firstIndex + "\n lastIndex =" + lastIndex);
			System.out.println("Before try");
			try
			{
				HttpTransportSE aht = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				aht.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				BlankTest[0] = " ";
				// getResponse yields the result element; each of its count children is read below
				// as one leave record.
				SoapObject result = (SoapObject) envelope.getResponse();

				count = result.getPropertyCount();
				System.out.println("count" + count);

				if (!(result instanceof SoapObject))
				{

					System.out.println("sahkajshk");
				}
				else
				{

					System.out.println("xxxxxxxxxxxxSHOWSMS");

				}

				// The activity's arrays are replaced here on the background thread and read by
				// onPostExecute on the UI thread after the task completes.
				MemberName = new String[count];
				LeaveName = new String[count];
				NoOfDays = new String[count];
				AvailedLeave = new String[count];
				Status = new String[count];
				leaveReason = new String[count];
				approveMessage = new String[count];
				AttachStatus = new String[count];
				SupportingDocumentUrl = new String[count];
				RemainingLeave = new String[count];
				fromLeave = new String[count];
				toLeave = new String[count];

				if (true)
				{

					for (int i = 0; i < count; i++)
					{
						soapObject = (SoapObject) result.getProperty(i);

						MemberName[i] = soapObject.getProperty("MemberName").toString();
						LeaveName[i] = soapObject.getProperty("LeaveName").toString();
						AvailedLeave[i] = soapObject.getProperty("AvailedLeave").toString();
						NoOfDays[i] = soapObject.getProperty("NoOfDays").toString();
						Status[i] = soapObject.getProperty("Status").toString();
						leaveReason[i] = soapObject.getProperty("LeaveReason").toString();
						approveMessage[i] = soapObject.getProperty("ApproveMessage").toString();
						AttachStatus[i] = soapObject.getProperty("AttachStatus").toString();
						SupportingDocumentUrl[i] = soapObject.getProperty("SupportingDocumentUrl").toString();
						RemainingLeave[i] = soapObject.getProperty("RemainingLeave").toString();
						fromLeave[i] = soapObject.getProperty("FromLeave").toString();
						toLeave[i] = soapObject.getProperty("ToLeave").toString();

						// Records named "Blank" are kept out of the cache but still occupy their
						// slot in the arrays.
						if (!"Blank".equals(MemberName[i])) mYnewsDataBase.insertList(MemberId, MemberName[i], LeaveName[i], AvailedLeave[i], NoOfDays[i], Status[i], leaveReason[i], approveMessage[i], AttachStatus[i], SupportingDocumentUrl[i], RemainingLeave[i], fromLeave[i], toLeave[i]);
						BlankTest[0] = soapObject.getProperty("MemberName").toString();
						System.out.println("xxxxxxxxxxxxSHOWSMSdone-----" + MemberName[i] + " : " + LeaveName[i] + " : " + AvailedLeave[i] + " : " + NoOfDays[i] + " : " + Status[i] + " : ");
					}

				}
			}// try
			catch (Exception e)
			{
				// On success authenticated stays null, which falls through to the normal branch in
				// onPostExecute.
				authenticated = "exception";
				exceptiontext = "Exception in staff leave " + e.toString();
			}
			return authenticated;
		}// do in back

		protected void onPostExecute(String result)
		{
			pd.dismiss();

			// The Blank check comes first; a failure before the call returned leaves BlankTest[0]
			// null, so that case reaches the server error branch.
			if ("Blank".equals(BlankTest[0]))
			{

				AlertDialog.Builder builder = new AlertDialog.Builder(StaffLeave_Principal.this);
				builder.setMessage("No Leave Found");
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
				{

					public void onClick(DialogInterface dialog, int which)
					{

						// Ok clears the list view, so records from an earlier query are not left
						// on screen.
						myListView.setAdapter(null);
					}
				});
				builder.show();

			}

			else if (authenticated == "exception")
			{
				System.out.println(exceptiontext);
				AlertDialog.Builder builder = new AlertDialog.Builder(StaffLeave_Principal.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
				{

					public void onClick(DialogInterface dialog, int which)
					{

					}
				});
				builder.show();

			}
			else
			{

				listAdapter = new DataListAdapter(StaffLeave_Principal.this, MemberName, LeaveName, AvailedLeave, NoOfDays, Status, leaveReason, approveMessage, AttachStatus, SupportingDocumentUrl, RemainingLeave, fromLeave, toLeave);
				myListView.setAdapter(listAdapter);

			}
		}

	}

	/**
	 * Runs without a progress dialog, fetching the faculty of sel_session and then resetting the
	 * name, month and status spinners along with their selection listeners.
	 */
	private class WorkerTaskGetName extends AsyncTask<String, Void, String>
	{

		String authenticated;
		String exceptiontext;
		String mobileNum;
		int count = 0;
		String[] BlankTest = new String[5];

		@Override
		protected String doInBackground(String... param)
		{

			mobileNum = param[0];

			SOAP_ACTION = "http://tempuri.org/FacultyDetailForPrincipal";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "FacultyDetailForPrincipal";
			URL = "http://service.example/webservice/webservice_school.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("SessionId", sel_session);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("-------------------Stdrollno" + sel_session);
			System.out.println("Before try");
			try
			{
				HttpTransportSE aht = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				aht.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				SoapObject result = (SoapObject) envelope.getResponse();

				count = result.getPropertyCount();
				System.out.println("count" + count);
				BlankTest[0] = " ";

				if (!(result instanceof SoapObject))
				{

					System.out.println("sahkajshk");
				}

				else if (result != null)
				{
					System.out.println("Inside if");
					CommmemId = new ArrayList<String>();
					FacultyName = new ArrayList<String>();

					CommmemId.clear();
					FacultyName.clear();

					// count + 1 passes put the placeholder at index 0 and response child i - 1 at
					// index i: three faculty members give four entries, with positions 1 to 3
					// matching children 0 to 2 in both lists.
					for (int i = 0; i < count + 1; i++)
					{
						if (i == 0)
						{

							CommmemId.add("0");

							FacultyName.add("Select Faculty");

						}

						else
						{
							System.out.println("alex@@@" + i);
							soapObject = (SoapObject) result.getProperty(i - 1);
							System.out.println("Inside soapObject");
							CommmemId.add(soapObject.getProperty("Commmem_id").toString());
							FacultyName.add(soapObject.getProperty("FacultyName").toString());
						}
					}
				}
				else
				{

					System.out.println("xxxxxxxxxxxxSHOWSMS");

				}

			}// try
			catch (Exception e)
			{
				authenticated = "exception";
				exceptiontext = "Exeption in Show SMS " + e.toString();
			}
			return authenticated;
		}// do in back

		@Override
		protected void onPreExecute()
		{

		}

		protected void onPostExecute(String result)
		{
			if ("Blank".equals(BlankTest[0]))
			{

				AlertDialog.Builder builder = new AlertDialog.Builder(StaffLeave_Principal.this);
				builder.setMessage("No faculty in this session");
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
				{

					public void onClick(DialogInterface dialog, int which)
					{

					}
				});
				builder.show();

			}

			else if (authenticated == "exception")
			{
				System.out.println(exceptiontext);
				AlertDialog.Builder builder = new AlertDialog.Builder(StaffLeave_Principal.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
				{

					public void onClick(DialogInterface dialog, int which)
					{

					}
				});
				builder.show();

			}
			else
			{
				// Spinner click listener

				dataAdapter = new ArrayAdapter<String>(StaffLeave_Principal.this, android.R.layout.simple_spinner_item, FacultyName);
				dataAdapter.setDropDownViewResource(R.layout.spinner_layout);
				name_spinner.setAdapter(dataAdapter);
				// Each spinner is reset to position 0, its placeholder, after its adapter is
				// replaced.
				name_spinner.setSelection(0);
				name_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
				{

					@Override
					public void onItemSelected(AdapterView<?> a, View v, int position, long id)
					{
						// on selecting a spinner item
						if (position == 0)
						{
							sel_name = "";
							sel_memid = "";
						}
						else
						{
							String item = a.getItemAtPosition(position).toString();

							sel_name = item;
							// Works because CommmemId carries the "0" placeholder at index 0,
							// keeping its indices equal to the spinner's.
							sel_memid = CommmemId.get(position);
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent)
					{

					}
				});
				dataAdapter = new ArrayAdapter<String>(StaffLeave_Principal.this, android.R.layout.simple_spinner_item, Months);
				dataAdapter.setDropDownViewResource(R.layout.spinner_layout);
				month_spinner.setAdapter(dataAdapter);
				month_spinner.setSelection(0);
				month_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
				{

					@Override
					public void onItemSelected(AdapterView<?> a, View v, int position, long id)
					{
						// on selecting a spinner item
						if (position == 0)
						{
							sel_month = "";
							sel_month_name = "";
						}
						else
						{
							String item = a.getItemAtPosition(position).toString();

							// Position is the month number because Months has its placeholder at
							// index 0.
							sel_month = String.valueOf(position);
							sel_month_name = item;
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent)
					{

					}
				});
				dataAdapter = new ArrayAdapter<String>(StaffLeave_Principal.this, android.R.layout.simple_spinner_item, status);
				dataAdapter.setDropDownViewResource(R.layout.spinner_layout);
				status_spinner.setAdapter(dataAdapter);
				status_spinner.setSelection(0);
				status_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
				{

					@Override
					public void onItemSelected(AdapterView<?> a, View v, int position, long id)
					{
						// on selecting a spinner item
						if (position == 0)
						{
							sel_status = "";
						}
						else
						{
							String item = a.getItemAtPosition(position).toString();

							// Labels become the one-letter codes that the request and the stored
							// preferences use.
							if (item.equals("Approved"))
							{
								sel_status = "A";
							}
							else if (item.equals("Pending"))
							{
								sel_status = "P";
							}
							else if (item.equals("Rejected"))
							{
								sel_status = "R";
							}

							System.out.println("alex morgan : " + sel_session + " : " + sel_name + " : " + sel_memid + " : " + sel_month + " : " + sel_status + " : ");
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent)
					{

					}
				});

			}

		}

	}

	/**
	 * Loads the session list that starts the filter chain; its private NAMESPACE, URL, SOAP_ACTION
	 * and METHOD_NAME shadow the activity's statics, and authenticated starts as "true" so only a
	 * caught exception changes it.
	 */
	private class WorkerTaskGetSession extends AsyncTask<String, Void, String>
	{

		private String NAMESPACE, URL, SOAP_ACTION, METHOD_NAME;
		String authenticated = "true";
		String exceptiontext;
		SoapObject soapObject;
		int count = 0;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		String Blanktext = "";

		protected void onPreExecute()
		{

			pd = ProgressDialog.show(StaffLeave_Principal.this, "", "Loading...", true, false);
		}

		@Override
		protected String doInBackground(String... param)
		{

			System.out.println("Error in AGSChapterName");
			SOAP_ACTION = "http://tempuri.org/SessionForLeave";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SessionForLeave";
			URL = "http://service.example/webservice/webservice_school.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			System.out.println("Before try");
			try
			{

				HttpTransportSE aht = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");

				aht.call(SOAP_ACTION, envelope);
				// This assigns the activity's result field, not a local variable.
				result = (SoapObject) envelope.getResponse();
				System.out.println("After getResponse");
				count = result.getPropertyCount();
				System.out.println("count =" + count);

				if (!(result instanceof SoapObject))
				{

					System.out.println("sahkajshk");
				}
				else
				{

					System.out.println("xxxxxxxxxxxxxxxxxxxxx inside getSession");

				}
				System.out.println("Before if (result != null)");
				if (result != null)
				{
					System.out.println("Inside if");
					SessionId = new ArrayList<String>();
					SessionId.clear();

					// Same layout as the faculty list: placeholder at index 0, response child i -
					// 1 at index i.
					for (int i = 0; i < count + 1; i++)
					{
						if (i == 0)
						{
							System.out.println("alex@@@" + i);
							SessionId.add("Select Session");
							System.out.println("alex@@@" + i + SessionId.get(i));
						}
						else
						{
							System.out.println("alex@@@" + i);
							soapObject = (SoapObject) result.getProperty(i - 1);
							System.out.println("Inside soapObject");
							SessionId.add(soapObject.getProperty("SessionId").toString());

						}

					}// for close

				}

				else
				{
					System.out.println("listCountry----" + SessionId.size());
				}
				System.out.println("outside for" + SessionId.get(0));

			}// try
			catch (Exception e)
			{
				authenticated = "exception";
				exceptiontext = "Exeption in getClass" + e.toString();
			}
			return authenticated;
		}// do in back

		protected void onPostExecute(String result)
		{

			pd.dismiss();
			System.out.println("onPostExecute");
			// A failure is only logged; the session spinner keeps whatever adapter it had.
			if (authenticated.equals("exception"))
			{

				System.out.println("No Internet Connection Available.");

			}
			else if (Blanktext.toUpperCase().equals("BLANK"))
			{

				System.out.println("Chapter is not avilable this subject.");

			}

			else
			{

				dataAdapter = new ArrayAdapter<String>(StaffLeave_Principal.this, android.R.layout.simple_spinner_item, SessionId);
				dataAdapter.setDropDownViewResource(R.layout.spinner_layout);
				session_spinner.setAdapter(dataAdapter);
				session_spinner.setSelection(0);
				session_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
				{

					@Override
					public void onItemSelected(AdapterView<?> a, View v, int position, long id)
					{
						// on selecting a spinner item
						if (position == 0)
						{
							// Choosing the placeholder clears all six filter fields and detaches
							// the other three spinners, which only a later session choice refills.
							Toast.makeText(StaffLeave_Principal.this, "Please select session", Toast.LENGTH_SHORT).show();
							sel_session = sel_name = sel_memid = sel_month = sel_month_name = sel_status = "";
							name_spinner.setAdapter(null);
							month_spinner.setAdapter(null);
							status_spinner.setAdapter(null);
						}
						else
						{
							String item = a.getItemAtPosition(position).toString();

							sel_session = item;
							// A new session clears the name, month and status choices, then
							// WorkerTaskGetName rebuilds those spinners for it.
							sel_name = "";
							sel_month = "";
							sel_status = "";
							workerTaskGetName = new WorkerTaskGetName();
							workerTaskGetName.execute(sel_session);
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent)
					{

					}
				});
			}

			System.out.println("listCountry----#");

		}

	}

	/********************************************************/
	private class WorkerUpdate extends AsyncTask<String, Void, String>
	{

		private String NAMESPACE, URL, SOAP_ACTION, METHOD_NAME;
		String authenticated = "true";
		String exceptiontext;
		SoapObject soapObject;
		int count = 0;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();

		@Override
		protected String doInBackground(String... param)
		{

			SOAP_ACTION = "http://tempuri.org/InsertReadStatusSMS";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "InsertReadStatusSMS";
			URL = "http://service.example/webservice/webservice.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("ClientId", SchId);
			request.addProperty("Messageid", unreadMsgId);
			request.addProperty("MobileNo", mobileNum);
			System.out.println("-------------------------------------unreadMsgId" + unreadMsgId);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			System.out.println("Before try");
			try
			{

				HttpTransportSE aht = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");

				aht.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// bodyIn is the whole response body; its first property is the call's return
				// value, and "True" there counts as recorded.
				result = (SoapObject) envelope.bodyIn;
				System.out.println("After HttpTransportSE");

				authenticated = result.getProperty(0).toString();

				System.out.println("authenticated=" + authenticated);

			}
			// try
			catch (Exception e)
			{
				authenticated = "exception";
				exceptiontext = "Exeption in ProgressMessage" + e.toString();
			}
			return authenticated;
		}// do in back

		@Override
		protected void onPreExecute()
		{

		}

		protected void onPostExecute(String result)
		{

			// Only a caught exception shows the error dialog; any value other than "True" is
			// otherwise passed over without a message.
			if (authenticated.equals("exception"))
			{

				System.out.println(exceptiontext);
				AlertDialog.Builder builder = new AlertDialog.Builder(StaffLeave_Principal.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
				{

					public void onClick(DialogInterface dialog, int which)
					{

					}
				});
				builder.show();

			}

			else
			{
				if (authenticated.equals("True"))
				{
					System.out.println("inside Record Inserted Successfully");
				}
			}

		}

	}

} // end
