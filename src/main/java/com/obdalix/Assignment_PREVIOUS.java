/*
 * Shows a list of assignments that it fetches page by page from a SOAP web service and caches in a
 * local database so they can be shown offline. onCreate reads the saved login and picks the
 * student code and class to ask for. If cd reports no connection it draws the cached rows;
 * otherwise it starts WorkerTask for page 0, and scrolling to the bottom fetches further pages. A
 * row's download button runs DownloadFileFromURL, and a successful download runs ReadUpdate to
 * report the row as read; a "True" reply makes WorkerTask fetch the current page again so the row
 * can be redrawn. The tasks talk only through the activity's fields: j is the page index, the
 * parallel lists listst, listd, listcont and listsub hold each shown row's status, file address,
 * content id and subject, and flagdown, counter and clickpos decide how a refetched page is
 * merged.
 */
package com.obdalix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Main-thread code builds the views and adapters, while the AsyncTask subclasses below do the
 * network work; all of them read and write the same instance fields.
 */
public class Assignment_PREVIOUS extends Activity 
{
	String[] str={"ss","dd","ww","aa"};
	ArrayList<String> al = new ArrayList<String>();
	
	/**
	 * Login details copied from the "Login" preferences in onCreate; they are only filled when the
	 * saved "login" flag is true.
	 */
	String Studentid, StudentCode,TotalChild, schoolname;
	String fName,mobileNum,lName;
	/**
	 * Editor on Home.splogin, used only by the logout confirmation to write "logout_status".
	 */
	public static SharedPreferences.Editor Ed;
	ImageView exitBtn,  Lout;
	Boolean loginStatus;
	
	ProgressDialog show,show2;
	Boolean GCMPageStatus;
	/**
	 * Static copies of the stored "fName" and "mobilenum" values, filled in onCreate.
	 */
	public static String name;
	public static String email;
	
	Context context;
	String SchId;
	public String usr1;
	String code,WeekEnd1,WeekEnd2,WeekEnd3,ClassName,WeekStartDay;
	public String firstName, lastName;
	private Handler myHandler = new Handler();
	public static String mobilenum ,StudentC;
	String category;
	ProgressDialog pd;
	/**
	 * checker holds the text of ReadUpdate's SOAP reply, and only the exact value "True" triggers
	 * a refetch; fileshow is the file name, taken as the part after the last "/" of filepath_ID,
	 * under which a download is saved and opened.
	 */
	String StudentRollno,checker,fileshow,xyz;
	static String regId;
	LinearLayout ll1,ll2,ll3;
	/**
	 * Position of the row whose download button was last pressed; once Flagchk is set,
	 * WorkerTask's adapter draws this row as read.
	 */
	int clickpos;
	int pos;
	SoapObject soapObject,result;
    /**
     * One entry per row of the latest SOAP reply, refilled by each fetch task in doInBackground.
     */
    String[] FilePath;
    /**
     * ReadStatus of each row of WorkerTask's latest reply, indexed like FilePath; rows marked
     * "Blank" leave their slot null.
     */
    String[] stts;
    /**
     * File address that DownloadFileFromURL fetches, set by the download click handlers just
     * before they start it; the task reads this field rather than its parameters.
     */
    String filepath_ID;
    
	ImageView download;
	String subject;
	String content,membertype,memberType;
	
	TextView head,col;
	/**
	 * Static, so the adapter and list outlive this instance; every branch that draws rows replaces
	 * mSchedule and sets it on list again.
	 */
	static SimpleAdapter mSchedule;
	/**
	 * Dialog id passed to showDialog and dismissDialog; onCreateDialog builds the download
	 * progress dialog for it.
	 */
	public static final int progress_bar_type = 0;
	static ListView list;
	AsyncTask<Void, Void, Void> mRegisterTask;
	Handler handler,handler1;
	
	private ProgressDialog pDialog;
	
	/**
	 * Checked once in onCreate to choose between the cached and the online path, and again on each
	 * scroll so that offline scrolling fetches nothing.
	 */
	ConnectionDetector cd;
	String StuCode;
	
	/**
	 * Static and shared by every task; each task sets all four just before it builds its own
	 * request.
	 */
	private static String SOAP_ACTION,METHOD_NAME,NAMESPACE,URL;
	
	TextView tv1,tv2;
	WorkerTask worker;
	WorkerTask2 worker2;
	WorkerTaskFaculty workerFaculty;
	
	AlertDialogManager alert = new AlertDialogManager();
	
	private ProgressBar progressBar;
	/**
	 * Reset to 0 in onCreate.
	 */
	private static int myProgress;
	 
	String stdclass;
	/**
	 * Becomes true on the first download click in WorkerTask's list, after which WorkerTask no
	 * longer shows the "No Assignment Pending" alert.
	 */
	Boolean alert_status = false;
	/**
	 * Static, so it is shared by all instances; set true in onStart and false in onDestroy.
	 */
	static boolean active3; 
	/**
	 * Local cache of assignment rows: written after each successful online fetch and read back
	 * when there is no connection.
	 */
	static MyassignmemtPreviousDatabase assignmentdb; //database file var
	/**
	 * Rows read from the cache in onCreate; the fetch tasks declare their own mylist fields that
	 * hide this one inside them.
	 */
	ArrayList<HashMap<String, String>> mylist;
	ListAdapter adapter;
	/**
	 * Position used to scroll the rebuilt list back near where the user was, set by the scroll
	 * listener and by download clicks.
	 */
	int lastpos;
	/**
	 * Page index sent to the service as "Increment"; the fetch tasks read j itself when
	 * doInBackground runs, not the incr parameter. Scrolling raises it to at most 5, while
	 * WorkerTask's skipping of "Blank" pages raises it to at most 6.
	 */
	int j = 0;
	/**
	 * String copy of j passed as the fourth task parameter.
	 */
	String incr = null;
	/**
	 * True from a download click until the end of WorkerTask's onPostExecute; while true,
	 * WorkerTask replaces the last page instead of appending it. A failed download sets it back to
	 * false.
	 */
	boolean flagdown=false;
	/**
	 * Set by WorkerTask's merge after a download and never cleared here, so every later redraw
	 * paints row clickpos as read.
	 */
	boolean Flagchk=false;
	/**
	 * Number of download clicks minus failed downloads; WorkerTask merges a page refetched after a
	 * download only while this is below 2.
	 */
	int counter = 0 ;
	/**
	 * Read status of each cached row, filled only on the offline path and indexed like mylist.
	 */
	ArrayList<String> stlist = new ArrayList<String>(); 
	/**
	 * Parallel lists indexed by shown row: read status, file address, content id and subject.
	 * WorkerTask keeps each one exactly as long as mylistTemp, and the download handlers index
	 * them by list position.
	 */
	List<String> listst = new ArrayList<String>();
	List<String> listd = new ArrayList<String>();
	List<String> listsub = new ArrayList<String>();
	List<String> listcont = new ArrayList<String>();
	WebView mWebView;
	/**
	 * mylistTemp holds the rows drawn by WorkerTask's adapter. mylistTemp2 keeps the rows that
	 * came before the last page, so a refetch of that page can be put back in its place.
	 */
	ArrayList<HashMap<String,String>> mylistTemp = new ArrayList<HashMap<String,String>>();
	ArrayList<HashMap<String,String>> mylistTemp2 = new ArrayList<HashMap<String,String>>();
	boolean flag = false;
	
	private List<String> data;
    int pageCount = 0;
    ProgressDialog myPd_bar; 
    int totalNews=0,firstIndex=1,lastIndex=15;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		// requestWindowFeature must be called before setContentView, or the window rejects the
		// request; the flags hide the title bar and the status bar.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.assignmentlayout_prev);
		System.out.println("Inside SHOWassigment");
		
		exitBtn = (ImageView)findViewById(R.id.imageView1);		
		// A result of 100 is set only when TotalChild parses to 2 or more; with fewer children the
		// activity just finishes with no result set.
		exitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Integer.parseInt(TotalChild)<2){
				System.out.println("___________________");
				System.out.println("Inside (TotalChild)<2");
				finish();
				}
				else{
				System.out.println("Inside (TotalChild)>2");
				setResult(100);
				finish();
				}
			}   
		});
		System.out.println("after imgbtn");
		
		// Built from the application context so that it does not hold this activity.
		cd=new ConnectionDetector(getApplicationContext());
		System.out.println("Internet Connected");
		System.out.println("loginStatus = " + loginStatus);
		
		tv1 =(TextView)findViewById(R.id.textView1);
		tv2 =(TextView)findViewById(R.id.textView2);
		head =(TextView)findViewById(R.id.head_time);
		
		// get Shared preference
		Home.sp1=getSharedPreferences("Login", Context.MODE_PRIVATE);
		// Only when the saved "login" flag is true are the fields below filled; otherwise they
		// keep their null defaults.
		loginStatus=Home.sp1.getBoolean("login", false);
		if(loginStatus)
		{
				usr1=Home.sp1.getString("usrname", null);
				System.out.println("USER NAME IS="+usr1);
				firstName =Home.sp1.getString("fName", null);
				lastName =Home.sp1.getString("lName", null);
				mobileNum =Home.sp1.getString("mobilenum",null);
				SchId =Home.sp1.getString("SchId",null);
				schoolname=Home.sp1.getString("sch", null);
				StudentRollno=Home.sp1.getString("StudentRollno",  null);
				System.out.println("RollNo="+StudentRollno);
				name = Home.sp1.getString("fName", null);
				// email receives the stored "mobilenum" value, not an address key.
				email=Home.sp1.getString("mobilenum",null);
				category=Home.sp1.getString("category", null );
				ClassName=Home.sp1.getString("ClassName", null );
				WeekStartDay=Home.sp1.getString("WeekStartDay", null );
				WeekEnd1=Home.sp1.getString("WeekEnd1", null );
				// TotalChild is kept as a string and parsed with Integer.parseInt wherever it is
				// compared, so it must hold a decimal number.
				TotalChild=Home.sp1.getString("TotalChild", null );
				System.out.println(TotalChild);
				System.out.println("category---------"+category);
				StudentCode=Home.sp1.getString("StudentCode", null );
				System.out.println("StudentCode" + StudentCode);
				Studentid=Home.sp1.getString("Studentid", null );
				System.out.println("Studentid  is="+Studentid);
		}	
		
		// Chooses the code and class sent to the service: a Student uses its own StudentCode and
		// ClassName, and a Parent uses Studentid and ClassName when there are fewer than 2
		// children. With 2 or more children the values come from the intent extras, and any other
		// category uses StudentCode with stdclass left null.
		if(category.equals("Student")){			
			StudentC=StudentCode;
		    stdclass=ClassName;
	  }
			
		else if(category.equals("Parent"))
				{
			System.out.println("TotalChild=---------------"+TotalChild);
			if(Integer.parseInt(TotalChild)<2)
		{
			StudentC=Studentid;
			 stdclass=ClassName; 	
		}
		else
		     {
			// With no extras, stdclass and StudentC keep their earlier values, which are null on a
			// fresh instance.
			Bundle extras=getIntent().getExtras();
			if(extras!=null)
			{
				 stdclass=extras.getString("STDclass");
				StudentC=extras.getString("STDCode");
				System.out.println("STDclass=---------------"+stdclass);
				System.out.println("STDCode=---------------"+StudentC);
			}
		      }
				}
		else
		{
			// This branch is reached by categories other than Student and Parent, and it leaves
			// stdclass unset.
			StudentC=StudentCode;
	  }
		
		// Opened before either branch so that both the offline read and the online writes use the
		// same cache.
		assignmentdb = new MyassignmemtPreviousDatabase(getApplicationContext());
		System.out.println("schoolname="+schoolname);
		
		System.out.println("schoolname="+schoolname);
		System.out.println("usrname="+name);
		
		System.out.println("loginStatus SHOW"+loginStatus);
		
		tv1.setText("Welcome "+firstName+" "+lastName);		
		tv2.setText(schoolname);
		System.out.println("schoolname="+schoolname);
		
		
	// Offline path: the rows come only from the cache, and every download button just repeats the
	// connection warning.
	if (!cd.isConnectingToInternet()) 
		{
		Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
		
		list = (ListView) findViewById(R.id.mylist);
		
		mylist = new ArrayList<HashMap<String, String>>();
		
		System.out.println("internet issssssssssssssss not connected");
		// The cached statuses are read separately from the rows and are matched to them by index
		// in getView, so both reads must return the rows in the same order.
		stlist=assignmentdb.readStatus();
		
		mylist = assignmentdb.selectASSIGNMENT();
		// Time of the last successful fetch as stored with the rows, shown in the header as "Last
		// Update".
		String listtime=assignmentdb.SelectTIME();
		
		System.out.println("listtimelisttimelisttimelisttisttime="+listtime);
		
		// With nothing cached there is nothing to show, so the alert's Ok button closes the
		// activity.
		if(mylist.size()==0){
			head.setText("Internet is not connected");
			System.out.println("mylist.size()()()()()="+mylist.size());
			System.out.println("statusllist.size()()()()()="+stlist.size());

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			// set dialog message
			alertDialogBuilder.setMessage("Please check your internet connection.");
							
				alertDialogBuilder.setPositiveButton("Ok",
				  new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						// Closing here returns to whatever screen started this one.
						finish();
					}
				  });
				
				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();
		 
				// show it
				alertDialog.show();
                     
		}
		else
		{
			// The cached time is shown, unlike the online path, which shows today's date.
			head.setText("Last Update "+listtime);
			
		 // The keys map in order to the views: "train" to column2, "from" to column3, "to" to
		 // column4 and "the" to the rpl download image.
		 mSchedule = new SimpleAdapter(this, mylist, R.layout.assignmentlist_prev,
	             new String[] {"train","from","to","the"}, new int[] {R.id.column2,R.id.column3,R.id.column4,R.id.rpl})
		 
		 {
       @Override
 		public View getView(final int position, View convertView, ViewGroup parent) {
       // super.getView binds the four key values first, and the backgrounds and click listener are
       // then set on top for each row.
       View view = super.getView(position, convertView, parent);

       // Status "1" gets rowstyle1 backgrounds and any other value rowstyle2; the three row
       // layouts are looked up afresh for each row because the views may be recycled.
       ll1 = (LinearLayout) view.findViewById(R.id.colin1);
       ll2 = (LinearLayout) view.findViewById(R.id.colin2);
       ll3 = (LinearLayout) view.findViewById(R.id.colin3); 
       
      //status dependency code
       
       if(stlist.get(position).equals("1"))
 		{
    	   System.out.println("gettting values ...    "+position);
			ll1.setBackgroundResource(R.drawable.listview_rowstyle1);
			ll2.setBackgroundResource(R.drawable.listview_rowstyle_otherside1);
			ll3.setBackgroundResource(R.drawable.listview_rowstyle_otherside1);
		
		} 
       else
		{
       		System.out.println("got the position ...    "+position);
			ll1.setBackgroundResource(R.drawable.listview_rowstyle2);
			ll2.setBackgroundResource(R.drawable.listview_rowstyle_otherside2);
			ll3.setBackgroundResource(R.drawable.listview_rowstyle_otherside2);
		}
       
       download = (ImageView) view.findViewById(R.id.rpl);
       System.out.println("inside download");
      
       // Offline, a download cannot run, so the button only repeats the connection warning.
       download.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(Assignment_PREVIOUS.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
			}
		});
       
 			return view;
 		}

		 };
		
		list.setAdapter(mSchedule);

			}
	}else{
		
		// Online path: the rows drawn come from WorkerTask's lists, not from the cache read below.
		list = (ListView) findViewById(R.id.mylist);
		
		mylist = new ArrayList<HashMap<String, String>>();
		
		System.out.println("internet issssssssssssssss not connected");
		mylist = assignmentdb.selectASSIGNMENT();
		assignmentdb.SelectTIME();
		System.out.println("listtimelisttimelisttimelisttisttime="+mylist.size());
// Calendar.MONTH counts from 0, hence month+1 below; for example, day 5 of month index 2 gives
// "5/3/" followed by the year.
Calendar c = Calendar.getInstance();
int day = c.get(Calendar.DAY_OF_MONTH);
int month = c.get(Calendar.MONTH);
System.out.println("month = "+month);
int year = c.get(Calendar.YEAR);

String time = String.valueOf(day)+"/"+String.valueOf(month+1)+"/"+String.valueOf(year);
			
			head.setText("Last Update "+time);
		
			// The progress bar stays visible until the first fetch task reaches onPostExecute,
			// where it is hidden.
			myProgress=0;
			progressBar = (ProgressBar)findViewById(R.id.myProgress);
			progressBar.setVisibility(View.VISIBLE);
		
			// j is still 0 here, so page 0 is the one requested.
			incr ="0";
			
			// Centred so that the hint shows over the list while the first page loads.
			Toast toast = Toast.makeText(this, "Swipe down/up to load archive assignments.", Toast.LENGTH_SHORT);
			
			toast.setGravity(Gravity.CENTER, 0,0);
			toast.show();
		
			worker = new WorkerTask();
			System.out.println("####################SchId"+SchId+"stdclass"+stdclass+"StudentC"+StudentC);
			// The parameters only mirror the fields; doInBackground reads SchId, stdclass,
			// StudentC and j directly.
			worker.execute(new String[] { SchId,stdclass,StudentC,incr });
			
			// Fetching happens only when scrolling stops, not on every scroll event, so one pause
			// at the bottom starts at most one request.
			list.setOnScrollListener(new OnScrollListener(){
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                      // Without a connection, reaching the bottom loads nothing more.
                      if(cd.isConnectingToInternet()){
                      if (scrollState == OnScrollListener.SCROLL_STATE_IDLE ) {
                            // The last visible row, less header and footer rows, must reach the
                            // adapter's last index; with 10 rows and none of either, position 9
                            // satisfies 9 >= 9. The j<5 test stops scroll loading after page 5.
                            if(list.getLastVisiblePosition() - list.getHeaderViewsCount() - 
                                        list.getFooterViewsCount() >= (mSchedule.getCount() - 1) && j<5) {
                      // fetch your data here
                      	System.out.println("--------------Scroll Working ........-----------");
                      	// Remembered so that the rebuilt list can scroll back near this point.
                      	lastpos=list.getLastVisiblePosition();
                      	// j is raised before the task starts because doInBackground reads j, not
                      	// incr.
                      	j++;
                      	incr = Integer.toString(j);
                      	System.out.println(j+"--------------------------else-------------------------");
                 		worker = new WorkerTask();
                 		worker.execute(new String[] {SchId,stdclass,StudentC,incr });
                 		System.out.println("--------------Scroll Working ..finish......-----------");
                    	System.out.println("!!!>......Bottm reached  yuhoooo yes");
                            }
                      }
              }}
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, 
                            int visibleItemCount, int totalItemCount) {
                }}
        );
	}
	
	// Logout button: it asks for confirmation and then clears the saved login state before
	// leaving.
	Lout = (ImageView) findViewById(R.id.imageView2);
	Lout.setOnClickListener(new OnClickListener() 
	{
		
		@Override
		public void onClick(View v) 
		{
			// Not cancelable, so the dialog can only be closed with OK or Cancel.
			final AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(Assignment_PREVIOUS.this);
			// set dialog message
			alertDialogBuilder1.setMessage(R.string.logouttext);
			alertDialogBuilder1
			.setCancelable(false)
			.setPositiveButton("OK",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					
					// FCM
					IndexPage.WorkerTaskAndroidUserdetails_FCM obj = new IndexPage().new WorkerTaskAndroidUserdetails_FCM();
			obj.execute(new String[] {"abcde"});
			
					// This flag lives in Home.splogin, a separate preferences object from the
					// "Login" file cleared below.
					Ed = Home.splogin.edit();
					
					Ed.putString("logout_status","false");
			    	
			    	Ed.commit();
			    	
					// Result 200 is set before either branch finishes the activity.
					setResult(200);
							System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);
							// The saved preferences are cleared only when the screen opened with a
							// stored login; otherwise the dialog just closes the activity.
							if (loginStatus){
								System.out.println("loginStatus LOGOUT if"+loginStatus);
								
								System.out.println("Inside login loginStatus" + loginStatus);
								
								// Opens the same "Login" file that onCreate read through Home.sp1.
								SharedPreferences prefs = getSharedPreferences("Login", Context.MODE_PRIVATE);
								
								// On commit, SharedPreferences applies clear() before the puts,
								// whatever the call order. Putting null removes a key, so the file
								// is left holding only "login" = false.
								SharedPreferences.Editor login = prefs.edit();
								login.putString("pwd", null);
								login.putString("usrname", null);
								login.putString("sch", null);
								login.putString("SchId", null);
								login.putBoolean("login", false);
								login.putString("fName", null);
								login.putString("lName", null);
								login.putString("mobilenum", null);
								login.putString("category", null);
								login.putString("ClassName", null);
								login.putString("WeekStartDay", null);
								login.putString("WeekEnd1", null);
								login.putString("WeekEnd2", null);
								login.putString("WeekEnd3", null);
								login.putString("TotalChild", null);
								login.putString("StudentRollno", null);
								login.putString("feebillstatus", null);
								login.putString("alertstatus", null);
								login.putString("MsgToSchstatus", null);
								login.putString("StudentCode", null);
								login.clear();
								
								login.commit();
								// The static login copies in Home are cleared as well, so they
								// cannot restore the login.
								Home.usr1=null;
								Home.pass1=null;
								System.out.println("before finish"+ Home.usr1);
								
								finish();
								
								// Home is restarted as the root of a fresh task, and the old
								// task's activities are removed, so Back cannot return to this
								// screen.
								Intent in = new Intent(getApplicationContext(), Home.class);
								
								in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
								
								startActivity(in);
								
							}else{
								System.out.println("Inside else loginStatus" + loginStatus);
								
								finish();
								
							}
						}
					})
					.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							// Cancel keeps the user logged in and on this screen.
							dialog.cancel();
						}});
					// create alert dialog
					AlertDialog alertDialog1 = alertDialogBuilder1.create();
					// show it
					alertDialog1.show();

		}
	});
	}
	
	
	/**
	 * Reports one assignment as read to the service, then asks WorkerTask to fetch the current
	 * page again so the row can be redrawn. Its parameters are not read; it uses the fields SchId,
	 * content, StudentC and subject.
	 */
	class ReadUpdate extends AsyncTask < String, String, String >
	{
		@Override
		 protected void onPreExecute() {
		  super.onPreExecute();
		  // Reuses the download progress dialog, so the dialog stays up while the read status is
		  // sent.
		  showDialog(progress_bar_type);
		 }
		
		@Override
		protected String doInBackground(String... params) {
			// The request carries the client id, content id, member code and subject of the row
			// whose file was just downloaded.
			try{
				SOAP_ACTION="http://tempuri.org/InsertReadStatusAssignment";
				NAMESPACE="http://tempuri.org/";
				METHOD_NAME="InsertReadStatusAssignment";
				URL="http://service.example/webservice/webservice_timetable.asmx";
				SoapObject Request=new SoapObject(NAMESPACE, METHOD_NAME);
				
				Request.addProperty("ClientId",SchId);
				Request.addProperty("ContentId",content);
				Request.addProperty("CommMem_id", StudentC);
				Request.addProperty("ContentSubject", subject);
				
				System.out.println("\n ClientId="+SchId+"\n ContentId ="+content+"\n CommMem_id ="+StudentC+"\n ContentSubject ="+subject+"\n");
				
				// SOAP 1.1 envelope with dotNet set, the form the .asmx service expects for its
				// named parameters.
				SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet=true;
				envelope.setOutputSoapObject(Request);
				HttpTransportSE ht=new HttpTransportSE(URL);
				System.out.println("...............After HttpTransportSE");
				// Blocking network call, allowed here because doInBackground runs off the main
				// thread.
				ht.call(SOAP_ACTION,envelope);
				System.out.println("................After HttpTransportSE");
				SoapPrimitive response=(SoapPrimitive)envelope.getResponse();
				// On any exception the catch below leaves checker holding whatever value it had
				// before.
				checker=response.toString();
				
			}
			catch (Exception ex){
			}
			 
			// The result is not used; onPostExecute decides by checker instead.
			return null;
		}
		@Override
		protected void onProgressUpdate(String... progress) {
			 pDialog.setProgress(Integer.parseInt(progress[0]));
			}

			@Override
			protected void onPostExecute(String file_url) {
			 // Runs on the main thread after doInBackground, so the dialog can be dismissed and
			 // views touched safely.
			 dismissDialog(progress_bar_type);
			 
				System.out.println("download");
				// Set before the refetch so that WorkerTask swaps the last page in place rather
				// than appending it a second time.
				flagdown=true;
				System.out.println("Ffffffffffffffffffffffffffff"+checker);
				// "True".equals also handles a null checker, as when no reply has ever been read.
				if("True".equals(checker)){
					System.out.println("Fffffffffffffffffff......"+checker);
					// The same page j is requested again; j is not changed by a download.
					incr = Integer.toString(j);
				
					worker = new WorkerTask();
					worker.execute(new String[] { SchId,stdclass,StudentC,incr });
				}
				System.out.println(".............executed..........");
			}
			
	}
	
	/**
	 * Saves the file at filepath_ID under the app's external files folder as fileshow, showing
	 * progress in pDialog. It returns "exception" on failure and null on success.
	 */
	class DownloadFileFromURL extends AsyncTask<String, String, String> 
	{
	  // Show Progress bar before downloading the file
	  @Override
	  protected void onPreExecute() {
	   super.onPreExecute();
	   // Shows Progress Bar Dialog and then call doInBackground method
	   showDialog(progress_bar_type);
	  }
	  
	  // Download the file from the server
	  @Override
	  protected String doInBackground(String... f_url)
	   {
		  // Created inside the inner try, after the address has been parsed and a connection
		  // opened.
		  File file;
			try
			{
				// The address comes from the field set by the click handler, not from f_url.
				URL url = new URL(filepath_ID);
				System.out.println("filepath_ID&&&&&&&======"+filepath_ID);
				
				System.out.println("filepath_ID&&&&&&&======"+SchId);

				System.out.println("filepath_ID&&&&&&&======"+StudentC);
				
				System.out.println("filepath_ID&&&&&&&======"+content);

				System.out.println("filepath_ID&&&&&&&======"+subject);
				
	       // This connection serves only to read the content length; the bytes are read through a
	       // second stream opened by url.openStream.
	       URLConnection conection = url.openConnection();
	       conection.connect();
	       // this will be useful so that you can show a tipical 0-100% progress bar
	       int lenghtOfFile = conection.getContentLength();
	       // getContentLength gives -1 when the server sends no length.
	       System.out.println("lenghtOfFile&&&&&&&="+lenghtOfFile);
	       // download the file
	       
	       InputStream input = null;
	       // Declared outside the inner try so that the catch can close whichever streams were
	       // opened.
	       FileOutputStream output = null;
	       try{
	    	   
	       // Buffered with 8192 bytes ahead of the 1024-byte reads in the loop.
	       input = new BufferedInputStream(url.openStream(),8192);
	       
	       // mkdirs creates every missing folder of the path; if the folder already exists, the
	       // call simply returns false.
	       file = new File(getExternalFilesDir(null)+ "/School Diary/Assignment/");
	       file.mkdirs();
	       // A file with the same name is overwritten, because FileOutputStream truncates it.
	       File outputFile = new File(file, fileshow);
	       output = new FileOutputStream(outputFile);
	       System.out.println("fileshow&&&&&&&="+fileshow); 
	       
	       // Copies in chunks of at most 1024 bytes until read returns -1 at the end of the
	       // stream.
	       byte data[] = new byte[1024];
	       long total = 0;
	       int count;
	       while ((count = input.read(data)) != -1) {
	            // Progress is the share of bytes read so far: with a 2048-byte file, the first
	            // 1024 bytes publish "50" and the rest publish "100".
	            total += count;
	            // publishing the progress....
	            publishProgress(""+(int)((total*100)/lenghtOfFile));
	            System.out.println("total&&&&&&&="+total);
	            // Only the count bytes actually read are written, since the last chunk is usually
	            // shorter than the buffer.
	            output.write(data, 0, count);
	       }
	       System.out.println("fileshow&&&&&&&="); 
	       
	       // Flush, then close the output before the input.
	       output.flush();
	       System.out.println("fileshow&&&&&&&=");
	       // closing streams
	       output.close();
	       System.out.println("fileshow&&&&&&&=");
	       input.close();
	       System.out.println("fileshow&&&&&&&=");
	       
	       }
	       catch(Exception e)
	       {
	    	   // A failure while reading or writing closes any open streams and reports
	    	   // "exception", so onPostExecute shows the error instead of offering to open the
	    	   // file.
	    	   System.out.println("Exception first="+e);
	    	   if (output != null) output.close();
	    	   if (input != null) input.close();
	    	   return "exception";
	       }
	  } 
	      catch (Exception e) {
	    // Failures in parsing the address or connecting end here.
	    Log.e("Error: ", e.getMessage());
	    return "exception";
	   }
	   // null means the copy finished; onPostExecute treats anything other than "exception" as
	   // success.
	   return null;
	  }
	  
	  @Override
	  protected void onProgressUpdate(String... progress) {
		  // setting progress percentage
		  pDialog.setProgress(Integer.parseInt(progress[0]));
		 }

	  @Override
	 	protected void onPostExecute(String file_url) 
		{
	   // The result is checked only after the progress dialog is removed, whatever the outcome.
	   dismissDialog(progress_bar_type);
	   if("exception".equals(file_url)){
		   // the download failed: the row is not marked read and the page is not fetched again
		   flagdown=false;
		   // Undoes the count added by the click, so a failed download does not count toward the
		   // limit of 2 merges.
		   counter--;
		   // On a failed download the row is neither reported as read nor fetched again.
		   new AlertDialog.Builder(Assignment_PREVIOUS.this).setIcon(R.drawable.errorred).setTitle("Server Error").setMessage("Unable to connect to server, please contact the school.").setPositiveButton("Ok", null).show();
		   return;
	   }
	   // The parameters are ignored by ReadUpdate, which reads the same fields itself.
	   new ReadUpdate().execute(new String[] {SchId, content,StudentC,subject});
	   System.out.println("download");
		
    // showing message
    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Assignment_PREVIOUS.this);
	
	// The success dialog appears right away, while ReadUpdate is still running.
	alertDialogBuilder.setMessage("File downloaded.");
						
			alertDialogBuilder.setPositiveButton("Open",
			  new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
				    // The file is found by the same folder and name that the download wrote, built
				    // again from fileshow when Open is pressed.
				    File dbfile = new File(getExternalFilesDir(null)+ "/School Diary/Assignment/" +fileshow);
				    dbfile.exists();
				    System.out.println("---------fileshow--"+fileshow);
				    System.out.println("---------dbfile.exists()--"+dbfile.exists());
		  // The activity and the file are handed to OpenDownloadFile.
		  new OpenDownloadFile(Assignment_PREVIOUS.this, dbfile);
				}
			});
			
			// Cancel just closes the dialog, and the file stays on disk.
			alertDialogBuilder.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
				});
			 
			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();
	 
			// show it
			alertDialog.show();
		}
	}
	
	
	 @SuppressWarnings({ "deprecation" })
	 @Override
	protected Dialog onCreateDialog(int id) {
		  // Activity calls this only the first time showDialog is used with an id and caches the
		  // result, so every later download and ReadUpdate reuses the same pDialog.
		  switch (id) {
		   case progress_bar_type: // we set this to 0
		    // Kept in a field because both tasks' onProgressUpdate write to it.
		    pDialog = new ProgressDialog(this);
		    pDialog.setMessage("Downloading file. Please wait...");
		    pDialog.setIndeterminate(false);
		    // The maximum of 100 matches the percentages that DownloadFileFromURL publishes.
		    pDialog.setMax(100);
		    pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		    // Cancelable, so the user can hide the dialog; the task keeps running and still calls
		    // dismissDialog at the end.
		    pDialog.setCancelable(true);
		    pDialog.show();
		    return pDialog;
		   default:
		    return null;
		  }
		 }
	 
	 
		/**
		 * Back closes the screen directly without setting a result code.
		 */
		@Override
		public void onBackPressed() {
		finish();    
		}
	 
	 @Override
		protected void onDestroy() {
			// active3 is static, so it reflects the last instance to start or be destroyed.
			active3 = false;
			super.onDestroy();
		}

		@Override
		public void onStart() {
			super.onStart();
			// Set each time the activity becomes visible.
			if(!active3){
				active3 = true;
			}
		}
		
		/**
		 * Fetches assignments for a faculty user with FacultytAssignmentDetail and draws them,
		 * with each row's file taken from FilePath by position.
		 */
		private class WorkerTaskFaculty extends AsyncTask<String, Void, String>
		{
			int count=0;
			
			String Schid;
			String name;
			String authenticated,exceptiontext;
			/**
			 * Only slot 0 is used; it ends up holding the PaperName of the last row in the reply.
			 */
			String[] BlankTest=new String[5];
			ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
			@Override
			protected String doInBackground(String... params) {
				// Schid and name are copied from params, but the request below sends the fields
				// SchId and usr1.
				Schid=params[0];
				name=params[1];
				
				SOAP_ACTION="http://tempuri.org/FacultytAssignmentDetail";
				NAMESPACE="http://tempuri.org/";
				METHOD_NAME="FacultytAssignmentDetail";
				URL="http://service.example/webservice/webservice_timetable.asmx";
				// Sends the client id and the stored user name.
				SoapObject Request=new SoapObject(NAMESPACE, METHOD_NAME);
				
				Request.addProperty("ClientId",SchId);
				Request.addProperty("UserId",usr1);
				
				SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet=true;
				envelope.setOutputSoapObject(Request);
				
				System.out.println("\n ClientId="+SchId+"\n UserId ="+name);
				System.out.println("Before try");
				try 
				{
					HttpTransportSE ht=new HttpTransportSE(URL);
					System.out.println("After HttpTransportSE");
					ht.call(SOAP_ACTION,envelope);
					System.out.println("After HttpTransportSE");
					// Each property of the reply is one assignment row whose fields are read by
					// name; a missing field throws and is handled by the catch.
					SoapObject response1=(SoapObject)envelope.getResponse();
					count=response1.getPropertyCount();
					System.out.println("count"+count);
					 if(response1 instanceof SoapObject){
						 System.out.println("xxxxxxxxxxxxSHOWSMS");
					 }
					 else
					 {
						 System.out.println("sahkajshk");
					 }
					 System.out.println("Before HashMap");
					 HashMap<String, String> employeeIndex = new HashMap<String, String>();
					// One file address per row, indexed like mylist, read back by position when a
					// download button is pressed.
					FilePath=new String[count];
					 for (int i = 0; i < count ; i++)
						 {
							    soapObject=(SoapObject) response1.getProperty(i);
							    FilePath[i]=soapObject.getProperty("FilePath").toString();
							    // The row title is class, ":- ", paper name and the subject in
							    // brackets.
							    employeeIndex.put("train", (soapObject.getProperty("StudentClass").toString())+":- "+(soapObject.getProperty("PaperName").toString())+ " ("+(soapObject.getProperty("Subject").toString()+")"));
							 	BlankTest[0]=soapObject.getProperty("PaperName").toString();
							    employeeIndex.put("from", (soapObject.getProperty("Type").toString()));
							    employeeIndex.put("to", (soapObject.getProperty("DateFrom").toString())+" To "+(soapObject.getProperty("DateTo").toString()));
							    
							    // A new map is made after each add, because the list holds
							    // references and must not share one map between rows.
							    mylist.add(employeeIndex);
							    employeeIndex=new HashMap<String, String>();
						 }
				 }
				 catch (Exception e) 
				 {
					 authenticated="exception";
					 exceptiontext="Exeption in Show SMS "+e.toString();	 
				 }
				// authenticated stays null on success and is "exception" on failure.
				return authenticated;
			
			}
			

			@Override
			protected void onPreExecute() {
			}
			
			
			@Override
			protected void onPostExecute(String result) 
			{
								
				// The first task to finish hides the loading bar, whatever its outcome.
				progressBar.setVisibility(View.GONE);
				// Only the PaperName of the last row is checked for the "Blank" marker.
				if(BlankTest[0].equals("Blank"))
				{
					// Clears the cache before the alert, whose Ok button closes the screen.
					assignmentdb.deleteASSIGNMENT();
					
					System.out.println(count);
					System.out.println("No Assignment found");
					
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Assignment_PREVIOUS.this);
		 			// set dialog message
		 			alertDialogBuilder.setMessage("No Assignment Pending");
		 			alertDialogBuilder.setPositiveButton("Ok",
		 			  new DialogInterface.OnClickListener() {
		 				public void onClick(DialogInterface dialog,int id) {
		 					
		 					finish();		    		 					
		 				}
		 			  });
		 			// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();
		
					// show it
					alertDialog.show();
		}
				else{
				// The == test works because authenticated is only ever null or the literal
				// "exception".
				if(authenticated=="exception")
					{
					System.out.println(exceptiontext);
					
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Assignment_PREVIOUS.this);
					alertDialogBuilder.setIcon(R.drawable.errorred);
					alertDialogBuilder.setTitle("Server Error");
					// set dialog message
					alertDialogBuilder.setMessage("Unable to connect to server, please contact the school.");
			alertDialogBuilder.setPositiveButton("Ok",
			  new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
				}
			  });
			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();
	
			// show it
			alertDialog.show();
					}
				else
					{
						
						list = (ListView) findViewById(R.id.mylist);
						
						// The rows are bound with the same keys and views as the offline adapter.
						mSchedule = new SimpleAdapter(Assignment_PREVIOUS.this, mylist, R.layout.assignmentlist_prev,
					             new String[] {"train","from","to","the"}, new int[] {R.id.column2,R.id.column3,R.id.column4,R.id.rpl})
						 
						 {
					       @Override
					 		public View getView(final int position, View convertView, ViewGroup parent) {
					       View view = super.getView(position, convertView, parent);
					       
					       download = (ImageView) view.findViewById(R.id.rpl);
					       System.out.println("inside download");
					      
					       download.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									System.out.println("inside download");
									// getPositionForView maps the tapped button back to its row,
									// which is then used to index FilePath.
									filepath_ID =  FilePath[list.getPositionForView(v)];
									// Splitting on "/" keeps the last segment as the file name;
									// for "a/b/c.pdf" fileshow becomes "c.pdf".
									String separated[] = filepath_ID.split("/");
								    System.out.println("separatedseparated*****************"+separated.length);
								    fileshow = separated[separated.length-1];
								    System.out.println("inside else of onpost");
								    System.out.println("inside download*******************"+filepath_ID);
								    System.out.println("inside download fileshow*******************"+fileshow);
								    // filepath_ID is set before execute because the task reads the
								    // field, not the parameter passed here.
								    new DownloadFileFromURL().execute(new String[] {filepath_ID});
								}
							});
					       
					 			return view;
					 		}

							 };
							
							list.setAdapter(mSchedule);
		
				System.out.println("delet the record");
				// The cache is replaced, not merged: the old rows are deleted and the current ones
				// written.
				assignmentdb.deleteASSIGNMENT();
	
		    System.out.println("internet is connected");
			System.out.println("------");
			int l=0;
			for (HashMap<String, String> item : mylist) 
			{
				// Cache ids and statuses come from listd and listst at the same index as each row
				// of mylist.
				String msgID = listd.get(l);
				System.out.println("msgID"+msgID);
				
				String readst=listst.get(l);
				System.out.println("readst "+ readst);
				l++;
				System.out.println("**********");
				String SMS = item.get("train");
				System.out.println("SMS="+SMS);
				System.out.println("...........");
				String date=item.get("from");
				System.out.println("date="+date);
				String time=item.get("to");
				System.out.println("time="+time);
				// Every cached row is stored under the current StudentC, so each child's rows can
				// be kept apart.
				String code=StudentC;
				System.out.println("code="+code);
				
				Calendar c = Calendar.getInstance();
				int day = c.get(Calendar.DAY_OF_MONTH);
				int month = c.get(Calendar.MONTH);
				System.out.println("month = "+month);
				int year = c.get(Calendar.YEAR);

				// The stamp uses day/month/year with month+1, as in onCreate, and is read back
				// offline as "Last Update".
				String lastupdate = String.valueOf(day)+"/"+String.valueOf(month+1)+"/"+String.valueOf(year);
				System.out.println("lastupdate="+lastupdate);
				
				// Each row is written with its title, type, date range, code, stamp, file id and
				// read status.
				assignmentdb.insertASSIGNMENT(SMS, date, time, code, lastupdate, msgID,readst);
				System.out.println("data stored");
				}
		}
			}
	}
	
	}
	/**
	 * Fetches all student assignments for page j with StudentAssignmentDetailAll and replaces the
	 * shown list and the cache with that one page.
	 */
	private class WorkerTask2 extends AsyncTask<String, Void, String>
	{
		String Schid;
		String authenticated,exceptiontext;
		String classname;
		int count=0;
		
		/**
		 * Only slot 0 is used; it holds the Subject of the last row, which is tested for "Blank".
		 */
		String[] BlankTest=new String[5];
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();
		@Override
		protected String doInBackground(String... params) {
			// Overwrites the shared static request settings just before this task uses them.
			SOAP_ACTION="http://tempuri.org/StudentAssignmentDetailAll";
			NAMESPACE="http://tempuri.org/";
			METHOD_NAME="StudentAssignmentDetailAll";
			URL="http://service.example/webservice/webservice_timetable.asmx";
			// The page sent is the value of j when doInBackground runs.
			String incrementvar= Integer.toString(j);
			SoapObject Request=new SoapObject(NAMESPACE, METHOD_NAME);
			
			Request.addProperty("ClientId",SchId);
			Request.addProperty("StudentClass", stdclass );
			Request.addProperty("StudentCode",StudentC);
			// "Increment" carries the page index j.
			Request.addProperty("Increment", incrementvar);
			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet=true;
			
			envelope.setOutputSoapObject(Request);
			
			System.out.println("\n ClientId="+SchId+"\n StudentClass ="+stdclass+"\n StudentCode ="+StudentC+"\n incr ="+j+"\n\n\n\n\n");
			
			try 
			{
				HttpTransportSE ht=new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				ht.call(SOAP_ACTION,envelope);
				System.out.println("After HttpTransportSE");
				// Casting the reply to SoapObject throws for any other reply type, and the catch
				// reports it as "exception".
				SoapObject response1=(SoapObject)envelope.getResponse();
				count=response1.getPropertyCount();
				// FilePath is resized to the row count of this reply, replacing the array set by
				// any earlier task.
				FilePath=new String[count];
				
				System.out.println("count"+count);
				 if(response1 instanceof SoapObject){
					 System.out.println("xxxxxxxxxxxxSHOWSMS");
				 }
				 else
				 {
					 System.out.println("sahkajshk");
				 }
				 
				 System.out.println("Before HashMap");
				 HashMap<String, String> employeeIndex = new HashMap<String, String>();
				 // Builds one map per row: "from" is the type, plus the subject in brackets unless
				 // the subject is a single space.
				 for (int i = 0; i < count ; i++)
					 {
					    soapObject=(SoapObject) response1.getProperty(i);
					    
					    FilePath[i]=soapObject.getProperty("FilePath").toString();
					    
					    // A single space counts as no subject, so "Test ( )" is never shown; "Test
					    // (Maths)" is shown only when a subject is present.
					    if((soapObject.getProperty("Subject").toString()).equals(" "))
					    {
					    	employeeIndex.put("from", (soapObject.getProperty("Type").toString()));
					    }
					    else
					    {
					    employeeIndex.put("from", (soapObject.getProperty("Type").toString())+" ("+(soapObject.getProperty("Subject").toString())+")");
					    }
					    // "the" is bound to the download image, so an empty value is given to it.
					    employeeIndex.put("the", "");
					    // Overwritten on each row, so only the last row's subject reaches
					    // onPostExecute.
					    BlankTest[0]=soapObject.getProperty("Subject").toString();
					    
					    System.out.println("Blank test test   ----####---"+BlankTest[0]);
					    
					    employeeIndex.put("train", soapObject.getProperty("PaperName").toString());
					    
					    employeeIndex.put("to", (soapObject.getProperty("DateFrom").toString())+" To "+(soapObject.getProperty("DateTo").toString()));
					    
					    // As in the other tasks, a fresh map follows each add so that rows do not
					    // share a map.
					    mylist.add(employeeIndex);
					    employeeIndex=new HashMap<String, String>();
						 }
			 
			 }
			 catch (Exception e) 
			 {
				 authenticated="exception";
				 exceptiontext="Exeption in Show SMS "+e.toString();
						 
			 }
			return authenticated;
		}
		

		@Override
		protected void onPreExecute() {
		}
		
		
		@Override
		protected void onPostExecute(String result) 
		{
			// Runs on the main thread, so the list and the cache can be updated here.
			progressBar.setVisibility(View.GONE);
			
			System.out.println("Blank test test   -------"+BlankTest[0]);
			System.out.println("   -------");
			// A reply whose last row has the subject "Blank" means there is nothing to show; the
			// cache is cleared and Ok closes the screen.
			if(BlankTest[0].equals("Blank"))
				{
					assignmentdb.deleteASSIGNMENT();
					
					System.out.println(count);
					System.out.println("No Assignment found");
					
					AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(Assignment_PREVIOUS.this);
		 			// set dialog message
		 			alertDialogBuilder1.setMessage("No Assignment Pending");
		 			alertDialogBuilder1.setPositiveButton("Ok",
		 			  new DialogInterface.OnClickListener() {
		 				public void onClick(DialogInterface dialog,int id) {
		 					
		 					finish();		    		 					
		 				}
		 			  });
		 			// create alert dialog
					AlertDialog alertDialog1 = alertDialogBuilder1.create();
			// show it
					alertDialog1.show();
					}
				
				else{
				// The == test works because authenticated is only null or the literal "exception".
				if(authenticated=="exception")
					{
					
					System.out.println(exceptiontext);
					
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Assignment_PREVIOUS.this);
					alertDialogBuilder.setIcon(R.drawable.errorred);
					alertDialogBuilder.setTitle("Server Error");
					// set dialog message
			alertDialogBuilder.setMessage("Unable to connect to server, please contact the school.");
			alertDialogBuilder.setPositiveButton("Ok",
			  new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
				}
			  });
			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();
	 
			// show it
			alertDialog.show();
					}

				
				else
					{
						
						list = (ListView) findViewById(R.id.mylist);
					
						// Rows come from this task's own mylist, so the list shows only the page
						// just fetched.
						mSchedule = new SimpleAdapter(Assignment_PREVIOUS.this, mylist, R.layout.assignmentlist_prev,
					             new String[] {"train","from","to","the"}, new int[] {R.id.column2,R.id.column3,R.id.column4,R.id.rpl})
						 
						 {
					       @Override
					 		public View getView(final int position, View convertView, ViewGroup parent) {
					       View view = super.getView(position, convertView, parent);

					       col  = (TextView) view.findViewById(R.id.column4);
					       // Colors follow listst by position: "1" gets rowstyle1 and any other
					       // value rowstyle2.
					       ll1 = (LinearLayout) view.findViewById(R.id.colin1);
					       ll2 = (LinearLayout) view.findViewById(R.id.colin2);
					       ll3 = (LinearLayout) view.findViewById(R.id.colin3); 
					       
					       //status dependency code
					       
					       if(listst.get(position).equals("1"))
			        		{
					    	   System.out.println("gettting values ...    "+position);
		        				ll1.setBackgroundResource(R.drawable.listview_rowstyle1);
		        				ll2.setBackgroundResource(R.drawable.listview_rowstyle_otherside1);
		        				ll3.setBackgroundResource(R.drawable.listview_rowstyle_otherside1);
		        			}
			        		else 
			        		{
			        			System.out.println("got the position ...    "+position);
			        			ll1.setBackgroundResource(R.drawable.listview_rowstyle2);
			        			ll2.setBackgroundResource(R.drawable.listview_rowstyle_otherside2);
			        			ll3.setBackgroundResource(R.drawable.listview_rowstyle_otherside2);
			        		}
					       
					       download = (ImageView) view.findViewById(R.id.rpl);
					       System.out.println("inside download");
					      
					       download.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// The row's file address, content id and subject are read from
									// the parallel lists at the tapped position before the
									// download starts.
									System.out.println("inside download ....."+list.getPositionForView(v));
									filepath_ID =  listd.get(list.getPositionForView(v));
									content = listcont.get(list.getPositionForView(v));
									subject = listsub.get(list.getPositionForView(v));
								    System.out.println("separatedseparated*****************"+filepath_ID);
								    System.out.println("separatedseparated content*****************"+content);
								    System.out.println("separatedseparated subject*****************"+subject);
									String separated[] = filepath_ID.split("/");
								    System.out.println("separatedseparated*****************"+separated.length);
								    // The file name is the last "/" segment of the address.
								    fileshow = separated[separated.length-1];
								    System.out.println("inside else of onpost");
								    System.out.println("inside download*******************"+filepath_ID);
								    System.out.println("inside download fileshow*******************"+fileshow);
								    
							    // Only the first parameter would be a file address;
							    // DownloadFileFromURL reads the fields set above.
							    new DownloadFileFromURL().execute(new String[] {filepath_ID,SchId,StudentC,content,subject});
								}
							});
					       
					 			return view;
					 			
					 		}

						 };
							
							list.setAdapter(mSchedule);
		
		// For more than one child the cache is read and cleared before writing; both branches end
		// with the cache holding this page for StudentC.
		if(Integer.parseInt(TotalChild)>1){
			System.out.println("!!!!!!!!!!!");
			// This read is discarded right after, since mylist2 is cleared.
			mylist2 = assignmentdb.selectASSIGNMENT();
			System.out.println("mylist.size()="+mylist2.size());
			System.out.println("*0000000000*");
			assignmentdb.deleteASSIGNMENT();
			mylist2.clear();
	
		System.out.println("eeeeeeeeeeeeeeeeeeeeeeeee");
			int l=0;
			for (HashMap<String, String> item : mylist) 
			{			
				// listd and listst are indexed by l, which advances together with the loop over
				// mylist.
				String msgID = listd.get(l);
				System.out.println("msgID"+msgID);
				
				String readst=listst.get(l);
				System.out.println("readst "+ readst);
				l++;
				System.out.println("**********");
				String SMS = item.get("train");
				System.out.println("SMS="+SMS);
				System.out.println("...........");
				String date=item.get("from");
				System.out.println("date="+date);
				String time=item.get("to");
				System.out.println("time="+time);
				String code=StudentC;
				System.out.println("code="+code);
				
				Calendar c = Calendar.getInstance();
				int day = c.get(Calendar.DAY_OF_MONTH);
				int month = c.get(Calendar.MONTH);
				System.out.println("month = "+month);
				int year = c.get(Calendar.YEAR);

				// Same d/m/yyyy stamp as elsewhere, with month+1 because Calendar.MONTH counts
				// from 0.
				String lastupdate = String.valueOf(day)+"/"+String.valueOf(month+1)+"/"+String.valueOf(year);
				System.out.println("lastupdate="+lastupdate);
				assignmentdb.insertASSIGNMENT(SMS, date, time, code, lastupdate, msgID,readst);
				System.out.println("data stored");
				System.out.println("sssssssssssssssssssssssssssssssssssssss");
			}
		}
		else
		{
		System.out.println("delet the record");
		// Clears the old cache before the rows of this page are written.
		assignmentdb.deleteASSIGNMENT();
								
		System.out.println("internet is connected");
		System.out.println("------");
			int l=0;
		for (HashMap<String, String> item : mylist) 
		{
			String msgID = listd.get(l);
			System.out.println("msgID"+msgID);
			String readst=listst.get(l);
			System.out.println("readst "+ readst);
			l++;
			System.out.println("**********");
			String SMS = item.get("train");
			System.out.println("SMS="+SMS);
			System.out.println("...........");
			String date=item.get("from");
			System.out.println("date="+date);
			String time=item.get("to");
			System.out.println("time="+time);
			String code=StudentC;
			System.out.println("code="+code);
			
			Calendar c = Calendar.getInstance();
			int day = c.get(Calendar.DAY_OF_MONTH);
			int month = c.get(Calendar.MONTH);
			System.out.println("month = "+month);
			int year = c.get(Calendar.YEAR);

			String lastupdate = String.valueOf(day)+"/"+String.valueOf(month+1)+"/"+String.valueOf(year);
			System.out.println("lastupdate="+lastupdate);
			assignmentdb.insertASSIGNMENT(SMS, date, time, code, lastupdate, msgID,readst);
			System.out.println("data stored");
		}
		}
				}
		}

}
	
	}
	/**
	 * Main fetch task started by onCreate, by scrolling, by ReadUpdate and by itself. It downloads
	 * page j, skips rows whose subject is "Blank", merges the rest into mylistTemp and the
	 * parallel lists, then redraws the list and rewrites the cache. If the last row is "Blank" it
	 * fetches the next page instead, up to page 5.
	 */
	private class WorkerTask extends AsyncTask<String, Void, String>
	{
		int count=0;		
		String Schid;
		String authenticated,exceptiontext;
		String classname;
		
		/**
		 * Slot 0 ends with the Subject of the last row in the reply, whether or not that row was
		 * skipped.
		 */
		String[] BlankTest=new String[5];
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();
		/**
		 * Per-page copies of status, file address, content id and subject; they are built off the
		 * main thread and only merged into the shared lists on it.
		 */
		List<String> pagest = new ArrayList<String>(), paged = new ArrayList<String>(), pagecont = new ArrayList<String>(), pagesub = new ArrayList<String>();
		
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			 // A dialog shows only for pages after the first; page 0 uses the progress bar set up
			 // in onCreate.
			 if(j>=1)
			 {
				 myPd_bar =new ProgressDialog(Assignment_PREVIOUS.this);
				 myPd_bar.setMessage("Loading More Assignments.");
				 myPd_bar.show();
			 }
		}
		
		@Override
		protected String doInBackground(String... params) {
					// The page sent is j at this moment, not the incr parameter.
					String incrementvar1= Integer.toString(j);
			SoapObject Request;
			
			// Faculty users use a different method with the user name and member code; every other
			// category sends the class and student code.
			if(!category.equals("Faculty")){
				
				//-------Student Code
				SOAP_ACTION="http://tempuri.org/StudentAssignmentDetailAll";
				NAMESPACE="http://tempuri.org/";
				METHOD_NAME="StudentAssignmentDetailAll";
				URL="http://service.example/webservice/webservice_timetable.asmx";
				
				// Student request: client id, class, student code and page index.
				Request=new SoapObject(NAMESPACE, METHOD_NAME);
				
				Request.addProperty("ClientId",SchId);
				Request.addProperty("StudentClass", stdclass );
				Request.addProperty("StudentCode",StudentC);
				Request.addProperty("Increment", incrementvar1);
				}else{
				//---------Faculty code
				SOAP_ACTION="http://tempuri.org/FacultytAssignmentDetailAll";
				NAMESPACE="http://tempuri.org/";
				METHOD_NAME="FacultytAssignmentDetailAll";
				URL="http://service.example/webservice/webservice_timetable.asmx";
				
				// Faculty request: client id, user name, page index and member code.
				Request=new SoapObject(NAMESPACE, METHOD_NAME);
				
				Request.addProperty("ClientId",SchId);
				Request.addProperty("UserId",usr1);
				Request.addProperty("Increment", incrementvar1);
				Request.addProperty("Commmem_Id",StudentC);
				}
			
			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet=true;					
			
			envelope.setOutputSoapObject(Request);
			
			System.out.println("\n ClientId="+SchId+"\n StudentClass ="+stdclass+"\n StudentCode ="+StudentC+"\n incr ="+j+"\n\n\n\n\n");
			
			System.out.println("Before try");
			try 
			{
				HttpTransportSE ht=new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				System.out.println("\n ClientId="+SchId+"\n StudentClass ="+stdclass+"\n StudentCode ="+StudentC+"\n incr ="+j+"\n\n\n\n\n");
				// Blocking SOAP call on the background thread; any failure skips the merge and
				// sets authenticated to "exception".
				ht.call(SOAP_ACTION,envelope);
				System.out.println("After HttpTransportSE");
				// The cast throws for a reply that is not a SoapObject, which is caught below.
				SoapObject response1=(SoapObject)envelope.getResponse();
				count=response1.getPropertyCount();
				// Sized to all rows of the reply; skipped "Blank" rows leave their slots null.
				FilePath=new String[count];
				stts=new String[count];
				
				System.out.println("stts.coujnt......  ::  "+stts.length);
				System.out.println("count"+count);
				 if(response1 instanceof SoapObject){
					 System.out.println("xxxxxxxxxxxxSHOWSMS");
				 }
				 else
				 {
					 System.out.println("sahkajshk");
				 }
				 
				 System.out.println("Before HashMap");
				 HashMap<String, String> employeeIndex = new HashMap<String, String>();
				 for (int i = 0; i < count ; i++)
					 {
					    // Each property is one row whose named fields are read.
					    soapObject=(SoapObject) response1.getProperty(i);
					   
					    BlankTest[0]=soapObject.getProperty("Subject").toString();
					    
					    System.out.println("data---"+BlankTest[0]);
					    // A row whose subject is "Blank", in any letter case, is not shown and
					    // adds nothing to the per-page lists.
					    if(!BlankTest[0].equalsIgnoreCase("Blank")){
					    
					    FilePath[i]=soapObject.getProperty("FilePath").toString();
					    stts[i] = soapObject.getProperty("ReadStatus").toString();
					    
					    // "from" is the type alone when the subject is a single space, and
					    // otherwise "Type (Subject)".
					    if((soapObject.getProperty("Subject").toString()).equals(" "))
					    {
					    	employeeIndex.put("from", (soapObject.getProperty("Type").toString()));
					    }
					    else
					    {
					    employeeIndex.put("from", (soapObject.getProperty("Type").toString())+" ("+(soapObject.getProperty("Subject").toString())+")");
					    }
					    employeeIndex.put("the", "");
					    
					    System.out.println("Blank test test   ----####---"+BlankTest[0]);
					    
					    // Faculty rows are titled with class and paper, and other categories with
					    // the paper name only.
					    if(!category.equals("Faculty")){    
					    employeeIndex.put("train", soapObject.getProperty("PaperName").toString());}else{
					    	employeeIndex.put("train", (soapObject.getProperty("StudentClass").toString())+" :- "+(soapObject.getProperty("PaperName").toString()));
					    }
					    employeeIndex.put("to", (soapObject.getProperty("DateFrom").toString())+" To "+(soapObject.getProperty("DateTo").toString()));
					    
					    // A fresh map after each add keeps the rows separate.
					    mylist.add(employeeIndex);
					    employeeIndex=new HashMap<String, String>();
					    
					    // The four per-page lists grow in step with mylist, so index i of each
					    // describes the same row.
					    pagest.add(stts[i]);
					    paged.add(FilePath[i]);
					    pagecont.add(soapObject.getProperty("ContentId").toString());
					    pagesub.add(soapObject.getProperty("Subject").toString());
					   }
				 }
				 
				 // merge the new page into the shown list, or rebuild it after a download, on the main thread that draws the list
				 runOnUiThread(new Runnable() { public void run() {
				 // Posted from the background thread, so this merge runs on the main thread. Being
				 // posted before doInBackground returns, it runs before onPostExecute. Without a
				 // download, mylistTemp2 keeps the rows before this page and the page is appended:
				 // 10 rows on page 0 and 10 on page 1 give 20.
				 listst.addAll(pagest); listd.addAll(paged); listcont.addAll(pagecont); listsub.addAll(pagesub);
				 if(!(flagdown)){
				   	 mylistTemp2.clear();
				   	 mylistTemp2.addAll( mylistTemp);
				   	mylistTemp.addAll( mylist);
				   	
				 }else if(counter<2 && flagdown){
				    	// After a download, while counter is below 2, the refetched page is put
				    	// back after the earlier rows and replaces the old copy of the last page.
				    	// With counter at 2 or more neither branch runs and the shown rows stay as
				    	// they were.
				    	System.out.println("@@@@@@@@@@"+counter);
				    	mylistTemp2.addAll( mylist);
				    	mylistTemp.clear(); 
				     mylistTemp.addAll( mylistTemp2);
				    	// Flagchk then stays true, so row clickpos is drawn as read from now on.
				    	// The parallel lists are then cut back to the length of mylistTemp,
				    	// keeping their first entries; for example 20 shown rows with 10 newly
				    	// added entries cut the lists from 30 back to 20.
				    	Flagchk = flagdown;
				 }
				 // the lists of addresses and marks follow the rows shown, so a refetched page is not added twice
				 for (List<String> l : Arrays.asList(listst, listd, listcont, listsub)) l.subList(mylistTemp.size(), l.size()).clear();
				 }});
			 
			 }
			 catch (Exception e) 
			 {
				 // On failure no merge is posted, so mylistTemp and the parallel lists stay as
				 // they were.
				 authenticated="exception";
				 exceptiontext="Exeption in Show SMS "+e.toString();
						 
			 }
			// authenticated is null on success and "exception" on failure.
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			// myPd_bar was created in onPreExecute only when j was at least 1, and the same test
			// is used here to dismiss it.
			if(j>=1){
				myPd_bar.dismiss();
			}
			
			// Hidden after every fetch, including after a refetch.
			progressBar.setVisibility(View.GONE);
			
			System.out.println("Blank test test   -------"+BlankTest[0]);
			System.out.println("   -------");
			
			// The test uses the last row's subject, so a page whose last row is "Blank" counts as
			// empty even if earlier rows were kept.
			if("Blank".equalsIgnoreCase(BlankTest[0]))
			{
				// The list is emptied before the next page is tried.
				list.setAdapter(null);
				// Moves on to the next page; for example, a blank page 3 leads to a fetch of page
				// 4, and a blank page 5 raises j to 6 and stops.
				j++;
				if(j<=5){
                 	incr = Integer.toString(j);
                	worker = new WorkerTask();
                    worker.execute(new String[] {SchId,stdclass,StudentC,incr });
              
				}else{
					// Past page 5 the cache is cleared.
					assignmentdb.deleteASSIGNMENT();
					System.out.println(count);
					
					// The alert shows only once j has reached 6 and no download has been pressed
					// in this list.
					if(alert_status == false && j==6)
					{
					
					System.out.println("No Assignment found");
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Assignment_PREVIOUS.this);
		 			// set dialog message
		 			alertDialogBuilder.setMessage("No Assignment Pending");
		 			alertDialogBuilder.setPositiveButton("Ok",
		 			  new DialogInterface.OnClickListener() {
		 				public void onClick(DialogInterface dialog,int id) {
		 					dialog.dismiss();
		 				}
		 			  });
		 			
		 			// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();
		 
					// show it
					alertDialog.show();
				
				}}
				}
				else{
				// The == test relies on authenticated holding either null or the literal
				// "exception".
				if(authenticated=="exception")
					{
					
					System.out.println(exceptiontext);
					
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Assignment_PREVIOUS.this);
					alertDialogBuilder.setIcon(R.drawable.errorred);
					alertDialogBuilder.setTitle("Server Error");
					// set dialog message
			alertDialogBuilder.setMessage("Unable to connect to server, please contact the school.");
			alertDialogBuilder.setPositiveButton("Ok",
			  new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
				}});
			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();
	 
			// show it
			alertDialog.show(); 
					}

				
				else
					{
						System.out.println("#########............."+stts.length);  
						list = (ListView) findViewById(R.id.mylist);
						// Bound to mylistTemp, which holds every merged page, not just the latest.
						mSchedule = new SimpleAdapter(Assignment_PREVIOUS.this, mylistTemp, R.layout.assignmentlist_prev,
					             new String[] {"train","from","to","the"}, new int[] {R.id.column2,R.id.column3,R.id.column4,R.id.rpl})
						 
						 {
					       @Override
					 		public View getView(final int position, View convertView, ViewGroup parent) {
					       System.out.println("............................");  		     
                            System.out.println("............................");  
                            System.out.println("............................"+j);  
                           
				       // The text is bound first; backgrounds and the click listener are set
				       // afterwards for each row.
				       View view = super.getView(position, convertView, parent);

					       // The row layouts are looked up for each row because list views are
					       // recycled.
					       col  = (TextView) view.findViewById(R.id.column4);
					       ll1 = (LinearLayout) view.findViewById(R.id.colin1);
					       ll2 = (LinearLayout) view.findViewById(R.id.colin2);
					       ll3 = (LinearLayout) view.findViewById(R.id.colin3); 
					       
					       System.out.println("status dependecy chk size onpost"+flagdown+Flagchk);
					       // The row just downloaded gets rowstyle2 and its status is set to "0",
					       // so later redraws and cache writes treat it as read. Other rows get
					       // rowstyle1 for "1" and rowstyle2 otherwise.
					       if(Flagchk)
					       {
					       System.out.println("status dependecy chk size is ----....---"+clickpos);
					       }
					       // the row just downloaded is shown as read
					       if(position==clickpos && Flagchk)
					       {
					        	System.out.println("gettting values ...    "+position);
			        			ll1.setBackgroundResource(R.drawable.listview_rowstyle2);
			        			ll2.setBackgroundResource(R.drawable.listview_rowstyle_otherside2);
			        			ll3.setBackgroundResource(R.drawable.listview_rowstyle_otherside2);
			        			// The change is kept in listst, so it is also written to the cache
			        			// below.
			        			listst.set(position, "0");
					       }else if(listst.get(position).equals("1"))
			        		{
					    	    System.out.println("gettting values ...    "+position);
		        				ll1.setBackgroundResource(R.drawable.listview_rowstyle1);
		        				ll2.setBackgroundResource(R.drawable.listview_rowstyle_otherside1);
		        				ll3.setBackgroundResource(R.drawable.listview_rowstyle_otherside1);
		        			} 
			        		else 
			        		{
			        			System.out.println("got the position ...    ."+position);
			        			ll1.setBackgroundResource(R.drawable.listview_rowstyle2);
			        			ll2.setBackgroundResource(R.drawable.listview_rowstyle_otherside2);
			        			ll3.setBackgroundResource(R.drawable.listview_rowstyle_otherside2);
			        		}
					       
					       download = (ImageView) view.findViewById(R.id.rpl);
					       
					       System.out.println("inside download");
					      
					       // Download handler for one row: it records which row was tapped and
					       // sets the shared fields that DownloadFileFromURL and ReadUpdate read.
					       download.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(final View v) {
									// Counts the click; WorkerTask merges refetches after
									// downloads only while this stays below 2.
									counter++;
									lastpos = list.getPositionForView(v);
									 // flagdown makes the next WorkerTask replace the last page,
									 // and alert_status silences later "No Assignment Pending"
									 // alerts.
									 flagdown=true;
									 alert_status=true;
									
									System.out.println("inside download ....."+list.getPositionForView(v));
									// The file address, content id and subject come from the
									// parallel lists at the tapped row's position.
									filepath_ID =  listd.get(list.getPositionForView(v));
									content = listcont.get(list.getPositionForView(v));
									subject = listsub.get(list.getPositionForView(v));
									// clickpos marks which row to draw as read after the refetch.
									clickpos = list.getPositionForView(v);
									pos = list.getPositionForView(v);
									
								    System.out.println("separatedseparated*****************"+filepath_ID);
								    System.out.println("separatedseparated content*****************"+content);
								    System.out.println("separatedseparated subject*****************"+subject);
								    String separated[] = filepath_ID.split("/");
								    System.out.println("separatedseparated*****************"+separated.length);
								    // The file name is the last "/" segment of the address; for
								    // "x/y/z.doc" it is "z.doc".
								    fileshow = separated[separated.length-1];
								    System.out.println("inside else of onpost");
								    System.out.println("inside download*******************"+filepath_ID);
								    System.out.println("inside download fileshow*******************"+fileshow);
								    // The fields are set above before execute, because the task
								    // reads them and not these parameters.
								    new DownloadFileFromURL().execute(new String[] {filepath_ID,SchId,StudentC,content,subject});
								}
							});
					       
					 			return view;
					 		} 
							 };
							 mSchedule.notifyDataSetChanged();
							// Setting a new adapter resets the scroll position. The list is then
							// scrolled to 5 rows before lastpos; lastpos 19 puts row 14 at the
							// top.
							list.setAdapter(mSchedule);
							
							// set view at last position
							list.setSelection(lastpos-5);
		
		// The cache is rebuilt from every shown row; both branches end with the same contents.
		if(Integer.parseInt(TotalChild)>1){
			System.out.println(lastpos+"--------lastposition-----111---------------------------");
			// This read is discarded, since mylist2 is cleared right after the delete.
			mylist2 = assignmentdb.selectASSIGNMENT();
			assignmentdb.deleteASSIGNMENT();
			mylist2.clear();
			int l=0;
			// Writes every merged row of mylistTemp, not only the page just fetched, so the cache
			// matches the screen.
			for (HashMap<String, String> item : mylistTemp) 
			{			
				// l indexes listd and listst in step with mylistTemp; the merge keeps all three
				// the same length.
				String msgID = listd.get(l);
				String readst=listst.get(l);
				System.out.println("readst "+ readst);
				l++;
				System.out.println("**********");
				String SMS = item.get("train");
				System.out.println("SMS="+SMS);
				System.out.println("...........");
				String date=item.get("from");
				System.out.println("date="+date);
				String time=item.get("to");
				System.out.println("time="+time);
				String code=StudentC;
				System.out.println("code="+code);
				
				Calendar c = Calendar.getInstance();
				int day = c.get(Calendar.DAY_OF_MONTH);
				int month = c.get(Calendar.MONTH);
				System.out.println("month = "+month);
				int year = c.get(Calendar.YEAR);

				// Same d/m/yyyy stamp as elsewhere, with month+1 since Calendar.MONTH counts from
				// 0.
				String lastupdate = String.valueOf(day)+"/"+String.valueOf(month+1)+"/"+String.valueOf(year);
				System.out.println("lastupdate="+lastupdate);
				// Each cached row keeps its read status, including a "0" set for a downloaded row.
				assignmentdb.insertASSIGNMENT(SMS, date, time, code, lastupdate, msgID,readst);
				System.out.println("data stored");
				System.out.println("sssssssssssssssssssssssssssssssssssssss");
			}
		}
		else
		{
			// For a single child the cache is cleared and then filled with the shown rows.
			assignmentdb.deleteASSIGNMENT();
			
			System.out.println(lastpos+"--------lastposition-------------2222-------------------"+mylistTemp.size());
			int l=0;
			// Loops over the merged rows so the cache holds everything shown.
			for (HashMap<String, String> item : mylistTemp) 
			{			
				String msgID = listd.get(l);
				System.out.println("msgID"+msgID);
				System.out.println(lastpos+"--------lastposition-------------2222-------------------"+msgID);
				String readst=listst.get(l);
				System.out.println("readst "+ readst);
				l++;
				System.out.println("**********");
				String SMS = item.get("train");
				System.out.println("SMS="+SMS);
				System.out.println("...........");
				String date=item.get("from");
				System.out.println("date="+date);
				String time=item.get("to");
				System.out.println("time="+time);
				String code=StudentC;
				System.out.println("code="+code);
				
				Calendar c = Calendar.getInstance();
				int day = c.get(Calendar.DAY_OF_MONTH);
				int month = c.get(Calendar.MONTH);
				System.out.println("month = "+month);
				int year = c.get(Calendar.YEAR);

				String lastupdate = String.valueOf(day)+"/"+String.valueOf(month+1)+"/"+String.valueOf(year);
				System.out.println("lastupdate="+lastupdate);
				assignmentdb.insertASSIGNMENT(SMS, date, time, code, lastupdate, msgID,readst);
				System.out.println("data stored");
			}
		
		}
				}
		}
			// Reset on every outcome, so only the single fetch started by ReadUpdate uses the
			// replace-last-page merge.
			flagdown=false;
	}
		}

}
