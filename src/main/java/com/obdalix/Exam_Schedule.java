/*
 * Shows a student's exam schedule through three chained spinners (term, exam type, exam name) that
 * fill a list of subject and exam-date rows. The student comes from the stored login preferences
 * for single-child accounts, or from intent extras otherwise, and its class id keys every cache
 * lookup and service call. Offline, each level is read from the ExamScheduleDataBase cache.
 * Online, four AsyncTask workers call SOAP methods in turn: each fills its spinner, replaces its
 * cached rows and, through that spinner's selection listener, starts the next worker. The workers
 * pass the chosen term, exam type id and exam id to each other through activity fields, so each
 * field must be set before the next task starts.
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

/**
 * Result codes go back to the launching activity: 100 when a multi-child account leaves through
 * the exit image, and 200 on logout or when an activity started from here returned 200. This lets
 * every activity in the chain finish in turn.
 */
public class Exam_Schedule extends Activity {
	Object Subget, Mon_nameget; 
	/**
	 * All four SOAP settings are static and are rewritten at the start of every worker's
	 * doInBackground, right before its request is built. They hold no value until the first worker
	 * runs.
	 */
	private static String URL;
	private static String SOAP_ACTION;
    private static String METHOD_NAME;
    private static String NAMESPACE;
    Boolean loginStatus;           
    String authenticated,category;
    /**
     * time is today's date as "d/m/yyyy", shown as the last update when online and stored with
     * each fetched term. str_examtypeId and str_exam_Id hold the current selections that the next
     * worker sends to the service.
     */
    String time,str_examtypeId,str_exam_Id;
    String[] Sub_items;
    String WeekEnd1,WeekEnd2,WeekEnd3;
    String TotalChild,StudentRollno,StudentCode;
    String ClassId,StdCLASSID,StdUSERID,StudentUserId,Class,str_termname;
    ListView mylist_view;
    ImageView Lout,exitBtn;
    /**
     * exam_type/exam_typeId and exam_name/exam_Id are parallel arrays filled row by row from one
     * response, so a spinner position indexes both arrays of its pair.
     */
    String[] exam_type,exam_typeId,termname,exam_name,exam_Id;
    AlertDialogManager alert = new AlertDialogManager();
    ProgressDialog pd;
    Button news;
    TextView head;
    TextView heading;
    TextView text_class;
    String new_topic;
    AsyncTask<Void, Void, Void> mRegisterTask;
    public static String mobilenum,name,email,monid,subject_name;
    public static String ClassName,StdCODE;
	/**
	 * Each selection creates a new worker instead of reusing these references, because an
	 * AsyncTask instance can be executed only once.
	 */
	WorkerTaskDetail workerdetail;
	WorkerTask_ExamName worker_examName;
	WorkerTaskTerm workerterm;
	WorkerTask_ExamType worker_examtype;
	int newmonth,sub,str_MonthNo;
	TextView tv1,tv2;
	Spinner spinner_term,spinner_exam,spinner_examtype;
	public String Syllabus;
	String WeekStartDay,Month,SchId,schoolname,mobileNum,firstName,lName,lastName;
	String StdClass="",Stdrollno="";
	/**
	 * Looked up again right before each worker starts; the worker's onPostExecute hides it, so it
	 * must be assigned before any worker finishes.
	 */
	private ProgressBar progressBar;
	private Handler myHandler=new Handler();
	String StdCode="";
	String fName,stclass;
	private static int myProgress;
	ArrayList<String> data1 = new ArrayList<String>();
	 public static SharedPreferences.Editor Ed;
	 /**
	  * Local cache of terms, exam types, exam names and schedule rows, keyed by class id, term,
	  * exam type id and exam id; it is the only data source when offline.
	  */
	 ExamScheduleDataBase db_examdetail;
   	 static String regId;
   	 static boolean active2;
   	 ConnectionDetector cd;
   	 String membertype,memberType;  	 
   	 /**
   	  * soapObject holds the row currently being read in whichever worker's parsing loop is
   	  * running.
   	  */
   	 SoapObject result,soapObject;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so these two calls come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.exam_schedule);
		System.out.println("before imgbtn");
		
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new OnClickListener(){
		@Override
		public void onClick(View v) {
		
			 // TotalChild must parse as a decimal integer here. Single-child accounts finish with
			 // no result set, which the caller receives as RESULT_CANCELED; accounts with two or
			 // more children return 100.
			 if (Integer.parseInt(TotalChild) < 2) {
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
			}
		});
			
		Lout = (ImageView) findViewById(R.id.imageView2);
		Lout.setOnClickListener(new OnClickListener(){
		@Override
		public void onClick(View v) {
													
			AlertDialog.Builder builder = new AlertDialog.Builder(Exam_Schedule.this);	
			builder.setMessage(R.string.logouttext);    											
			builder.setCancelable(false)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
				
					// WorkerTaskAndroidUserdetails_FCM is an inner class of IndexPage, so an
					// IndexPage instance is created only to construct it; the task runs with the
					// fixed argument shown.
					IndexPage.WorkerTaskAndroidUserdetails_FCM aa = new IndexPage().new WorkerTaskAndroidUserdetails_FCM();		

					aa.execute("abcde");	
					 // Records the logged-out state in Home's splogin preferences. commit writes
					 // it synchronously, before the activity finishes.
					 Ed = Home.splogin.edit();   
					 Ed.putString("logout_status", "false");
					 Ed.commit();
					System.out.println("loginStatus OUTSIDE LOGOUT if" + loginStatus);  
					// Result 200 is set before finish so the launching activity can also close on
					// logout.
					setResult(200);
					System.out.println("loginStatus LOGOUT if" + loginStatus);
					System.out.println("Inside login loginStatus" + loginStatus);
					// Passing null to putString removes the key, so this clears the stored
					// credentials and child details in the "Login" preferences and marks login as
					// false.
					SharedPreferences.Editor userDetails = getSharedPreferences("Login", MODE_PRIVATE).edit();
					userDetails.putString("pwd", null);
					userDetails.putString("usrname", null);			  
					userDetails.putString("sch", null);				  
					userDetails.putString("SchId", null);        
					userDetails.putBoolean("login", false);
					userDetails.putString("fName", null);
					userDetails.putString("lName", null);			  
					userDetails.putString("mobilenum", null);
					userDetails.putString("category", null);
					userDetails.putString("ClassName", null);
					userDetails.putString("WeekStartDay", null);
					userDetails.putString("WeekEnd1", null);
					userDetails.putString("WeekEnd2", null);
					userDetails.putString("WeekEnd3", null);
					userDetails.putString("TotalChild", null);
					userDetails.putString("StudentRollno", null);
					userDetails.putString("feebillstatus", null);
					userDetails.putString("alertstatus", null);
					userDetails.putString("MsgToSchstatus", null);
					userDetails.putString("StudentCode", null);
					userDetails.commit();
					Home.usr1=null;
					Home.pass1=null;
					System.out.println("before finish"+Home.usr1);
					// The Home intent uses NEW_TASK together with CLEAR_TASK, which empties the
					// back stack so no earlier screen can be reached with Back after logout.
					Exam_Schedule.this.finish();
					Intent refresh = new Intent(getApplicationContext(), Home.class);
					refresh.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(refresh);	
				}
			})
			.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id)
				{
					dialog.cancel();
				}
			});
			AlertDialog alertbox = builder.create();
			alertbox.show();

		}
	});
		System.out.println("Inside SHOwbus alert");
		// cd decides below whether the schedule comes from the cache alone or from the service.
		cd = new ConnectionDetector(getApplicationContext());
		System.out.println("Internet Connected");
		System.out.println("loginStatus = " + loginStatus);
		
		
		tv1=(TextView)findViewById(R.id.textView1);
		tv2=(TextView)findViewById(R.id.textView2);
		head=(TextView) findViewById(R.id.head_time);
		text_class=(TextView) findViewById(R.id.header_class);
		spinner_term=(Spinner) findViewById(R.id.spin_term);
		spinner_exam=(Spinner) findViewById(R.id.spin_examname);
		spinner_examtype=(Spinner) findViewById(R.id.spin_examtype);
		mylist_view=(ListView) findViewById(R.id.mylist);
		
		// Profile and child fields are read only when login is true. Otherwise they all stay null,
		// including TotalChild, which is parsed right after.
		loginStatus = Home.sp1.getBoolean("login", false);
        if (loginStatus) 
        {
  	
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
           
           StudentCode=Home.sp1.getString("StudentCode", null);
           
           System.out.println("sssssssssssssssssscccccccode="+StudentCode);
           
           ClassId=Home.sp1.getString("class_id", null);
           System.out.println("ClassId="+ClassId);
           
           StudentUserId=Home.sp1.getString("StudentUserId", null);
           System.out.println("StudentUserId="+StudentUserId);
       }
        // With fewer than two children, the ids stored at login are used. Otherwise the child
        // chosen on the previous screen arrives as extras, and if there are no extras StdCLASSID
        // stays null for every lookup.
        if (Integer.parseInt(TotalChild) < 2) 
        {
        	StdUSERID=StudentUserId;
        	StdCLASSID=ClassId;  	
        	Class=ClassName;
        	StdCODE = StudentCode;
        }
         else
         {
        	 	Bundle rec = getIntent().getExtras();
        	 	if (rec != null) 
        	 	{
        	 		StdCODE = rec.getString("STDCode");
        	 		StdUSERID = rec.getString("STDuserid");
        	 		StdCLASSID = rec.getString("STDclassid");
        	 		// Overwrites the static ClassName with the chosen child's class, so the header
        	 		// below shows that child's class.
        	 		ClassName = rec.getString("STDclass");
                }
        }
			String text="Welcome "+firstName+" "+lastName;
		
		tv1.setText(text);
		tv2.setText(schoolname);
		text_class.setText(ClassName);
		
		Calendar calendar = Calendar.getInstance();
		int date = calendar.get(Calendar.DATE);		
		int month = calendar.get(Calendar.MONTH);
		System.out.println("month = "+month);
        int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, hence month+1, and no zero padding is added. For example,
		// DATE 7 and MONTH 0 give "7/1/" followed by the year.
		time=String.valueOf(date)+"/"+String.valueOf(month+1)+"/"+String.valueOf(year);
		
		db_examdetail=new ExamScheduleDataBase(getApplicationContext());
		
		// Without a connection, only cached rows for StdCLASSID are used. A level with no cached
		// rows clears what depends on it and shows the connection message, because nothing can be
		// fetched.
		if(!cd.isConnectingToInternet())
		{
			Toast.makeText(Exam_Schedule.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
			
			if(db_examdetail.select_term(StdCLASSID).length>0)
			{			
				// Offline, the header shows the stored update time for this class instead of
				// today's date.
				head.setText("Last Update "+db_examdetail.select_update(StdCLASSID));
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(Exam_Schedule.this,android.R.layout.simple_spinner_item, db_examdetail.select_term(StdCLASSID));
				spinner_term.setAdapter(adapter);
				spinner_term.setOnItemSelectedListener(new OnItemSelectedListener() 
				{ 					
					@Override  
					public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) 
					{
						// Stored in the field because the nested listeners and, later, the workers
						// read the selected term from it.
						str_termname = spinner_term.getSelectedItem().toString();
						if(db_examdetail.select_examtype(str_termname,StdCLASSID).length>0)
						{
							spinner_examtype.setVisibility(View.VISIBLE);
							ArrayAdapter<String> adapter = new ArrayAdapter<String>(Exam_Schedule.this,
								      android.R.layout.simple_spinner_item, db_examdetail.select_examtype(str_termname,StdCLASSID));
							spinner_examtype.setAdapter(adapter);
							spinner_examtype.setOnItemSelectedListener(new OnItemSelectedListener() 
							{ 
								@Override  
								public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) 
								{
									// The spinner position indexes the id array from
									// select_examtypeId, so that query must return rows in the
									// same order as select_examtype, which built the spinner.
									str_examtypeId=db_examdetail.select_examtypeId(str_termname,StdCLASSID)[position];
									if(db_examdetail.select_examname(str_examtypeId).length>0)
									{
										spinner_exam.setVisibility(View.VISIBLE);
										ArrayAdapter<String> adapter = new ArrayAdapter<String>(Exam_Schedule.this,
												      android.R.layout.simple_spinner_item, db_examdetail.select_examname(str_examtypeId));
										spinner_exam.setAdapter(adapter);
										spinner_exam.setOnItemSelectedListener(new OnItemSelectedListener() 
										{ 
											@Override  
											public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) 
											{
												// Same position-to-id mapping as above, between
												// select_examname and select_examId for the chosen
												// exam type.
												str_exam_Id=db_examdetail.select_examId(str_examtypeId)[position];
												if(db_examdetail.examdetail(str_exam_Id,str_examtypeId).size()>0)
												{
												SimpleAdapter adapter = new SimpleAdapter(Exam_Schedule.this, db_examdetail.examdetail(str_exam_Id,str_examtypeId),
														R.layout.list_examschedule, new String[] {"subject",  "examdate"},
														new int[] { R.id.text_subject, R.id.text_examdate });
												mylist_view.setAdapter(adapter);
												}
												else
												{
													// A null adapter empties the list, so no schedule
													// from an earlier selection stays visible.
													mylist_view.setAdapter(null);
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
										// Hides the exam spinner when the chosen type has no
										// cached exams, so no stale exam names remain selectable.
										spinner_exam.setVisibility(View.INVISIBLE);	
										mylist_view.setAdapter(null);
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
						spinner_examtype.setVisibility(View.INVISIBLE);
						spinner_exam.setVisibility(View.INVISIBLE);
						mylist_view.setAdapter(null);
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
				// Reached when nothing at all is cached for this class, so the spinners stay
				// empty.
				alertmessage("Please check your internet connection.");
			}
		}
		else
		{
			// Online, the header shows today's date, the same value later stored with the fetched
			// terms.
			head.setText("Last Update "+time);
			
			// Cached data is shown first; any gap in the cache, or choosing an exam, starts
			// WorkerTaskTerm, which refetches the whole chain from terms down.
			if(db_examdetail.select_term(StdCLASSID).length>0)
			{		
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(Exam_Schedule.this,
				      android.R.layout.simple_spinner_item, db_examdetail.select_term(StdCLASSID));
			spinner_term.setAdapter(adapter);
			spinner_term.setOnItemSelectedListener(new OnItemSelectedListener() 
			{ 
				
				@Override  
				public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) 
				{
					str_termname = spinner_term.getSelectedItem().toString();
					if(db_examdetail.select_examtype(str_termname,StdCLASSID).length>0)
					{
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(Exam_Schedule.this,
							      android.R.layout.simple_spinner_item, db_examdetail.select_examtype(str_termname,StdCLASSID));
						spinner_examtype.setAdapter(adapter);
						spinner_examtype.setOnItemSelectedListener(new OnItemSelectedListener() 
						{ 
							@Override  
							public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) 
							{
								str_examtypeId=db_examdetail.select_examtypeId(str_termname,StdCLASSID)[position];						
								if(db_examdetail.select_examname(str_examtypeId).length>0)
								{
									ArrayAdapter<String> adapter = new ArrayAdapter<String>(Exam_Schedule.this,
										      android.R.layout.simple_spinner_item,
										      db_examdetail.select_examname(str_examtypeId));
									spinner_exam.setAdapter(adapter);
									spinner_exam.setOnItemSelectedListener(new OnItemSelectedListener() 
									{ 
										@Override  
										public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) 
										{
											str_exam_Id=db_examdetail.select_examId(str_examtypeId)[position];
											SimpleAdapter adapter = new SimpleAdapter(Exam_Schedule.this, 
												db_examdetail.examdetail(str_exam_Id,str_examtypeId),R.layout.list_examschedule, 
												new String[] {"subject",  "examdate"},new int[] { R.id.text_subject, R.id.text_examdate });
											// Cached schedule rows appear at once; the fetch
											// started below then replaces them.
											mylist_view.setAdapter(adapter);
											
											myProgress = 0;
											progressBar = (ProgressBar) findViewById(R.id.myProgress);
											progressBar.setVisibility(View.VISIBLE);
											workerterm = new WorkerTaskTerm();
											// WorkerTaskTerm installs new term listeners that
											// fetch, so these cache-reading listeners are replaced
											// once it finishes. The setSelection calls in the
											// workers keep the same term, type and exam selected,
											// so the fetched schedule matches what is shown.
											workerterm.execute();
										}		
										@Override
										public void onNothingSelected(AdapterView<?> parent) {
											
										}
									});
								}
								else
								{
									// With no cached exams for the chosen type, the refresh still
									// starts at terms, not at exam names.
									myProgress = 0;
									progressBar = (ProgressBar) findViewById(R.id.myProgress);
									progressBar.setVisibility(View.VISIBLE);
									workerterm = new WorkerTaskTerm();
									workerterm.execute();
								}							
							}		
							@Override
							public void onNothingSelected(AdapterView<?> parent) {
								
							}
						});
					}
					else
					{
						// With no cached exam types for the term, the full chain is fetched again
						// from terms.
						myProgress = 0;
						progressBar = (ProgressBar) findViewById(R.id.myProgress);
						progressBar.setVisibility(View.VISIBLE);
						workerterm = new WorkerTaskTerm();
						workerterm.execute();
					}
				}		
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}
			});
			}
			else
			{
				// Nothing cached for this class: the first fetch starts with terms, and each later
				// level is fetched as its spinner gets a selection.
				myProgress = 0;
				progressBar = (ProgressBar) findViewById(R.id.myProgress);
				progressBar.setVisibility(View.VISIBLE);
				workerterm = new WorkerTaskTerm();
				workerterm.execute();
			}
		}	
	}
	
		/**
		 * Shows st in a dialog whose single Ok button only dismisses it; callers use it for every
		 * "no cached data" case.
		 */
		public void alertmessage(String st)
		{
			AlertDialog.Builder bb= new AlertDialog.Builder(Exam_Schedule.this);
			bb.setMessage(st);
			bb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			              public void onClick(DialogInterface dialog, int which) {
			            	  
			              }
			          });
			bb.show();
		}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 
		// A 200 from an activity started here is passed on with the same code, so logout closes
		// every activity down the chain.
		if(resultCode==200){
			setResult(200);
			finish();			
		}
		 
	 }
	@Override
	public void onBackPressed() {
		// finish without setResult, so the caller receives RESULT_CANCELED rather than 100 or 200.
		this.finish();
	}

	/**
	 * Fetches the exam types of str_termname for StdCLASSID, fills the exam-type spinner, replaces
	 * those cached rows, and starts WorkerTask_ExamName whenever a type is selected.
	 */
	private class WorkerTask_ExamType extends AsyncTask<String, Void, String> {
    	String authenticated;
    	String exceptiontext;
    	int count = 0;
    	/**
    	 * Only index 0 is used. It ends up holding the ExmType of the last row, and the service
    	 * marks "no exam types" with the value BLANK.
    	 */
    	String[] BlankTest=new String[5];
    	
    	@Override
  		protected void onPreExecute() {
    		
    	}
    	@Override
  		protected String doInBackground(String... params) 
  		{	
    		SOAP_ACTION = "http://tempuri.org/Exam_Type";
    		NAMESPACE = "http://tempuri.org/";
    		METHOD_NAME = "Exam_Type";
    		URL="http://ws.school.example/webservice/webservice_school.asmx";
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);		
            // The term name and class id are taken from the activity fields at the moment the task
            // runs, not from execute arguments.
            request.addProperty("Term", str_termname);
            request.addProperty("Classid", StdCLASSID);
            System.out.println("Finalclassid="+StdCLASSID);
          
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 encode the SOAP 1.1 request the way an ASP.NET service expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            System.out.println("Before try");
            try
            {
            	HttpTransportSE ht = new HttpTransportSE(URL);
            	System.out.println("After HttpTransportSE");
            	ht.call(SOAP_ACTION, envelope);
            	System.out.println("After HttpTransportSE");
            	SoapObject result = (SoapObject)envelope.getResponse();
            	// Each child property of the response is one exam-type row, so count is the number
            	// of rows.
            	count=result.getPropertyCount();
            	System.out.println("count"+count);
            	if (!(result instanceof SoapObject)) 
                 {
            		System.out.println("sahkajshk");
             		
                 } else 
                 {
                     System.out.println("xxxxxxxxxxxxSHOWSMS");
                     
                     // The arrays are sized to count. When the response has zero rows they stay
                     // empty and BlankTest[0] stays null.
                     exam_type=new String[count];
                     exam_typeId=new String[count];
                     for(int i=0;i<count;i++) 
                     {
                         soapObject = (SoapObject)result.getProperty(i);
                         BlankTest[0]=soapObject.getProperty("ExmType").toString();
                         exam_type[i]=soapObject.getProperty("ExmType").toString();
                         exam_typeId[i]=soapObject.getProperty("ExmTypeId").toString();
                         
                     }
                }
            } 
            catch(Exception e)
            {
    	     	// authenticated stays null after success and is set to this literal only when the
    	     	// call or parsing threw; onPostExecute tests for it.
    	     	authenticated = "exception";
    	     	this.exceptiontext = "Exeption in busAlert " + e.toString();
    	    }
  		return authenticated;
  		}  		
  	 @Override
  		protected void onPostExecute(String result) {
  		
  		// Hides the progress bar before any dialog, on success and failure alike.
  		progressBar.setVisibility(View.GONE);
  		 
  		    	if (authenticated == "exception") {
  		    		System.out.println(exceptiontext);
  					
  					AlertDialog.Builder b1= new AlertDialog.Builder(Exam_Schedule.this);
  					b1.setIcon(R.drawable.errorred);
  					b1.setTitle("Server Error");
  					b1.setMessage("Unable to connect to server, please contact the school.");
  					b1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
  				              public void onClick(DialogInterface dialog, int which) {
  				              }
  				          });
  					b1.show();	
  				}
  					else {
  						
  						// equalsIgnoreCase returns false for a null BlankTest[0], so an empty
  						// response takes the else branch and shows an empty spinner.
  						if ("BLANK".equalsIgnoreCase(BlankTest[0])) 
  						{
  							AlertDialog.Builder b1= new AlertDialog.Builder(Exam_Schedule.this);
  							b1.setMessage("Exam Type not define.");
  							b1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
  							@Override
							public void onClick(DialogInterface dialog, int which) {
								// With no exam types, the lower spinners and the list are cleared
								// only when the user presses Ok.
								spinner_examtype.setVisibility(View.INVISIBLE);
								spinner_exam.setVisibility(View.INVISIBLE);
  								mylist_view.setAdapter(null);
								
							}
  							});
  							b1.show();	
						}
						
						else
						{
							spinner_examtype.setVisibility(View.VISIBLE);
								ArrayAdapter<String> adapter = new ArrayAdapter<String>(Exam_Schedule.this,android.R.layout.simple_spinner_item, exam_type);
								spinner_examtype.setAdapter(adapter);
								// Deletes the cached types for this term and class before
								// inserting the fetched ones, so types dropped by the service do
								// not stay in the offline cache.
								db_examdetail.delete_examtype(str_termname,StdCLASSID);
								for(int i=0;i<exam_type.length;i++)
								{
									db_examdetail.InsertExamType(str_termname,StdCLASSID,exam_type[i],exam_typeId[i]);
								}							 
								spinner_examtype.setOnItemSelectedListener(new OnItemSelectedListener() 
								{ 
									@Override  
									public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) 
									{
										// The position indexes exam_typeId, the array parallel to
										// the displayed exam_type names.
										str_examtypeId=exam_typeId[position];
										myProgress = 0;
										progressBar = (ProgressBar) findViewById(R.id.myProgress);
										progressBar.setVisibility(View.VISIBLE);
				  		    			worker_examName = new WorkerTask_ExamName();
				  		    			worker_examName.execute(); 
									}		
									@Override
									public void onNothingSelected(AdapterView<?> parent) {
										
									}
								});
								// Reselects the previously chosen type so the cascade keeps it.
								// For example, ids {"3","7"} with str_examtypeId "7" give 1. On
								// the first fetch str_examtypeId is null, indexOf returns -1, and
								// Math.max turns it into 0.
								spinner_examtype.setSelection(Math.max(0, Arrays.asList(exam_typeId).indexOf(str_examtypeId)));
						 
  						}
  						
  					}	
  					
  	 		}
  	 	}

    /**
     * Fetches the exams of str_examtypeId, fills the exam spinner, replaces those cached rows, and
     * starts WorkerTaskDetail whenever an exam is selected.
     */
    private class WorkerTask_ExamName extends AsyncTask<String, Void, String> {
    	String authenticated;
    	String exceptiontext;
    	int count = 0;
    	String[] BlankTest=new String[5];
    	
    	@Override
  		protected void onPreExecute() {
    		
    	}
    	@Override
  		protected String doInBackground(String... params) 
  		{	
    		SOAP_ACTION = "http://tempuri.org/Exam_Name";
    		NAMESPACE = "http://tempuri.org/";
    		METHOD_NAME = "Exam_Name";
    		URL="http://ws.school.example/webservice/webservice_school.asmx";
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);		
            // Only the exam type id is sent; the term and class are already implied by it.
            request.addProperty("ExamTypeId", str_examtypeId);
            System.out.println("exam--"+str_examtypeId);
            
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            System.out.println("Before try");
            try
            {
            	HttpTransportSE ht = new HttpTransportSE(URL);
            	ht.call(SOAP_ACTION, envelope);
            	SoapObject result = (SoapObject)envelope.getResponse();
            	count=result.getPropertyCount();
                // exam_Id and exam_name are filled in step, so the same index names and identifies
                // one exam.
                exam_Id=new String[count];
                exam_name=new String[count];
                for(int i=0;i<count;i++) 
                {
                    soapObject = (SoapObject)result.getProperty(i);
                    // As in the other workers, this keeps the last row's name; the service marks
                    // "no exams" with BLANK.
                    BlankTest[0]=soapObject.getProperty("Examname").toString();
                    exam_name[i]=soapObject.getProperty("Examname").toString();
                    exam_Id[i]=soapObject.getProperty("ExamId").toString();
                }
            } 
            catch(Exception e)
            {
    	     	authenticated = "exception";
    	     	this.exceptiontext = "Exeption in busAlert " + e.toString();
    	    }
  		return authenticated;
  		}  		
  	 @Override
  		protected void onPostExecute(String result) {
  		
  		progressBar.setVisibility(View.GONE);
  		
    	// authenticated is the literal "exception" only when doInBackground threw, and null
    	// otherwise.
    	if (authenticated == "exception") {
			    	
					AlertDialog.Builder b1= new AlertDialog.Builder(Exam_Schedule.this);
					b1.setMessage("Unable to connect to server, please contact the school.");
					b1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				              public void onClick(DialogInterface dialog, int which) {
				              }
				          });
					b1.show();	
				}
					else {
						// A null marker, which happens on an empty response, does not match, so
						// the spinner is shown with no entries.
						if ("BLANK".equalsIgnoreCase(BlankTest[0]))
						{
							
    						AlertDialog.Builder b1= new AlertDialog.Builder(Exam_Schedule.this);
    						b1.setMessage("Exam not define.");
    						b1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
    				              public void onClick(DialogInterface dialog, int which) {
    				            	// The exam spinner and list are cleared only after the user
    				            	// dismisses the dialog.
    				            	spinner_exam.setVisibility(View.INVISIBLE);
    				          		mylist_view.setAdapter(null);
    				          		
    				              }
    				          });
    						b1.show();	
    					
						}
						else
						{
							spinner_exam.setVisibility(View.VISIBLE);
							ArrayAdapter<String> adapter = new ArrayAdapter<String>(Exam_Schedule.this, android.R.layout.simple_spinner_item, exam_name);
							spinner_exam.setAdapter(adapter);
							// Cached exams for this type are replaced as a whole, not merged.
							db_examdetail.delete_Examname(str_examtypeId);
							for(int i=0;i<exam_name.length;i++)
							{
								db_examdetail.InsertExamName(str_examtypeId,exam_name[i],exam_Id[i]);
							}						
							spinner_exam.setOnItemSelectedListener(new OnItemSelectedListener() 
							{ 
								@Override  
								public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) 
								{
									// The position indexes exam_Id, the array parallel to the
									// displayed exam_name entries.
									str_exam_Id=exam_Id[position];
									myProgress = 0;
									progressBar = (ProgressBar) findViewById(R.id.myProgress);
									progressBar.setVisibility(View.VISIBLE);
									workerdetail = new WorkerTaskDetail();
									workerdetail.execute();
								}		
								@Override
								public void onNothingSelected(AdapterView<?> parent) {
									
								}
							});
							// Keeps the earlier exam selected if it is still returned. Otherwise
							// indexOf gives -1 and the first exam (index 0) is chosen, which then
							// starts the detail fetch.
							spinner_exam.setSelection(Math.max(0, Arrays.asList(exam_Id).indexOf(str_exam_Id)));
						}
					}	
  	 		}
  	 	}
	/**
	 * Fetches the subject and date rows for str_examtypeId and str_exam_Id, shows them in the list
	 * and replaces the cached schedule for that exam.
	 */
	private class WorkerTaskDetail extends AsyncTask<String, Void, String> {
  		String authenticated;
  		String exceptiontext;
		int count=0;
	       String[] BlankTest=new String[5];
		/**
		 * One map per row, with keys "subject" and "examdate", in the form SimpleAdapter expects.
		 */
		ArrayList<HashMap<String,String>> mylist = new ArrayList<HashMap<String, String>>();
	  		
  		@Override
  		protected void onPreExecute() {
  			
  		}

  		@Override
  		protected String doInBackground(String... params) {	
  			
  			SOAP_ACTION = "http://tempuri.org/ExamSheduleDetails";
  			NAMESPACE = "http://tempuri.org/";
  			METHOD_NAME = "ExamSheduleDetails";
  			URL="http://ws.school.example/webservice/webservice_school.asmx";
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);		
            request.addProperty("ExamTypeId", str_examtypeId);
            // Both ids are needed; the cache deletes and inserts below are keyed the same way.
            request.addProperty("ExamId", str_exam_Id);
            
           
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            System.out.println("Before try");
            try{
            	HttpTransportSE ht = new HttpTransportSE(URL);
            	System.out.println("After HttpTransportSE");
            	ht.call(SOAP_ACTION, envelope);
            	System.out.println("After HttpTransportSE");
            	SoapObject result = (SoapObject)envelope.getResponse();
            	count=result.getPropertyCount();
                // A fresh map is created after each add, so every list entry keeps its own row
                // instead of all of them sharing the last values.
                HashMap<String,String> map = new HashMap<String, String>();
                for(int i=0;i<count;i++) {
                    soapObject = (SoapObject)result.getProperty(i);
                    // Holds the last row's subject, which the service sets to Blank when the exam
                    // has no schedule.
                    BlankTest[0]=soapObject.getProperty("Subject").toString();
                    map.put("subject", soapObject.getProperty("Subject").toString());
                    map.put("examdate", soapObject.getProperty("ExaminationDate").toString());
                    mylist.add(map);
                    map=new HashMap<String, String>();
                }

            } catch(Exception e)
            {
    	     	authenticated = "exception";
    	     	this.exceptiontext = "Exeption in Show SMS " + e.toString();
    	    } 
  		return authenticated;
  		}
           
   @Override
  		protected void onPostExecute(String result) {
	  
	  progressBar.setVisibility(View.GONE);

	  		    	// The Blank check comes before the exception check, so a Blank row read before
	  		    	// a failure still shows the "not define" message.
	  		    	if ("Blank".equalsIgnoreCase(BlankTest[0])) 
						{
							AlertDialog.Builder b1= new AlertDialog.Builder(Exam_Schedule.this);
							b1.setMessage("Exam Details Not Define.");
					b1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				              public void onClick(DialogInterface dialog, int which) {
				            	mylist_view.setAdapter(null);
				            	
				              }
				          });
					b1.show();	
					}
  		    	else if (authenticated == "exception") {
			    	
					AlertDialog.Builder b1= new AlertDialog.Builder(Exam_Schedule.this);
					b1.setMessage("Unable to connect to server, please contact the school.");
					b1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				              public void onClick(DialogInterface dialog, int which) {
				            	
				              }
				          });
					b1.show();	
				}
				else {					
		  		    	
	    				// The two keys map in order to the two TextViews of list_examschedule:
	    				// subject to text_subject, and examdate to text_examdate.
	    				SimpleAdapter adapter = new SimpleAdapter(Exam_Schedule.this, mylist,R.layout.list_examschedule, new String[] {"subject",  "examdate"},new int[] { R.id.text_subject, R.id.text_examdate });
	    				mylist_view.setAdapter(adapter);
	    				// The cached rows for this exam are deleted and then rewritten from
	    				// mylist, so the offline view matches the last successful fetch.
	    				db_examdetail.delete_examschdule(str_examtypeId,str_exam_Id);
	    				for(HashMap<String,String> obj : mylist)
	    	      	  	{				
	    		          db_examdetail.InsertExamScheduleDetail(str_examtypeId,str_exam_Id,obj.get("subject"),obj.get("examdate"));
	    	      	  	} 
	    
			 }
	 }
}
  
  /**
   * Fetches the term names for StdCLASSID and starts the online cascade: it fills the term
   * spinner, stores the terms with today's date, and runs WorkerTask_ExamType on each term
   * selection.
   */
  private class WorkerTaskTerm extends AsyncTask<String, Void, String> {
	    	String authenticated;
	    	String exceptiontext;
	    	int count = 0;
	    	String[] BlankTest=new String[5];
	    	
	    	@Override
	  		protected void onPreExecute() {
	    		
	    	}
	    	@Override
	  		protected String doInBackground(String... params) 
	  		{	
	    		SOAP_ACTION = "http://tempuri.org/Exam_Term";
	    		NAMESPACE = "http://tempuri.org/";
	    		METHOD_NAME = "Exam_Term";
	    		URL="http://ws.school.example/webservice/webservice_school.asmx";
	            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);		
	            // Only the class id is sent; the term list is per class.
	            request.addProperty("Classid", StdCLASSID);
	            System.out.println("Finalclassid="+StdCLASSID);
	            
	            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	            envelope.dotNet = true;
	            envelope.setOutputSoapObject(request);
	            System.out.println("Before try");
	            try
	            {
	            	HttpTransportSE ht = new HttpTransportSE(URL);
	            	ht.call(SOAP_ACTION, envelope);
	            	System.out.println("After HttpTransportSE");
	            	SoapObject result = (SoapObject)envelope.getResponse();
	            	count=result.getPropertyCount();
	            	System.out.println("count"+count);
	            	if (!(result instanceof SoapObject)) 
	                 {
	            		System.out.println("sahkajshk");
	             		
	                 } else 
	                 {
	                     System.out.println("xxxxxxxxxxxxSHOWSMS");
	                     
	                     // Sized to the row count. An empty response leaves it empty, and the term
	                     // spinner shows nothing.
	                     termname=new String[count];
	                   
	                     for(int i=0;i<count;i++) 
	                     {
	                         soapObject = (SoapObject)result.getProperty(i);
	                         BlankTest[0]=soapObject.getProperty("Term").toString();
	                         termname[i]=soapObject.getProperty("Term").toString();
	                     }
	                }
	            } 
	            catch(Exception e)
	            {
	    	     	authenticated = "exception";
	    	     	this.exceptiontext = "Exeption in busAlert " + e.toString();
	    	    }
	  		return authenticated;
	  		}  		
	  	 @Override
	  		protected void onPostExecute(String result) {
	  		
	  		progressBar.setVisibility(View.GONE);
	  		 
	  		    	// Same failure test as the other workers: the field holds this literal only
	  		    	// when doInBackground threw.
	  		    	if (authenticated == "exception") {
	  		    		System.out.println(exceptiontext);
	  			    	
	  					AlertDialog.Builder b1= new AlertDialog.Builder(Exam_Schedule.this);
	  					b1.setMessage("Unable to connect to server, please contact the school.");
	  					b1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	  				              public void onClick(DialogInterface dialog, int which) {
	  				              }
	  				          });
	  					b1.show();	
	  				}
	  					else {
	  						
	  						// A BLANK term means the class has no exam terms, so the screen has
	  						// nothing to show.
	  						if ("BLANK".equalsIgnoreCase(BlankTest[0])) 
	  						{
	  							AlertDialog.Builder b1= new AlertDialog.Builder(Exam_Schedule.this);
	  							b1.setMessage("Term not define.");
	  							b1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	  				              public void onClick(DialogInterface dialog, int which) {
	  				            	  // Pressing Ok closes the activity rather than leaving empty
	  				            	  // spinners.
	  				            	  finish();
	  				              }
	  				          });
	  						b1.show();	
							}
							
	  						else
							{
	  						ArrayAdapter<String> adapter = new ArrayAdapter<String>(Exam_Schedule.this,
								      android.R.layout.simple_spinner_item, termname);
	  						spinner_term.setAdapter(adapter);
	  						// Cached terms for the class are deleted and reinserted together with
	  						// time, today's date, so each stored term carries the date of this
	  						// fetch.
	  						db_examdetail.delete_term(StdCLASSID);
							for(int i=0;i<termname.length;i++)
							{
								db_examdetail.InsertTerm(termname[i],StdCLASSID,time);
							}							 
							// This listener replaces any cache-reading one set in onCreate, so
							// from now on each term selection fetches its exam types from the
							// service.
							spinner_term.setOnItemSelectedListener(new OnItemSelectedListener() 
							{ 
								@Override  
								public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) 
								{
									// Set before the worker starts, because WorkerTask_ExamType
									// reads the term from this field.
									str_termname = spinner_term.getSelectedItem().toString();
									myProgress = 0;
									progressBar = (ProgressBar) findViewById(R.id.myProgress);
									progressBar.setVisibility(View.VISIBLE);
									worker_examtype = new WorkerTask_ExamType();
			  		    			worker_examtype.execute(); 
									
								}		
								@Override
								public void onNothingSelected(AdapterView<?> parent) {
									
								}
							});
	  						// the term picked from the stored list before the fetch stays picked
	  						spinner_term.setSelection(Math.max(0, Arrays.asList(termname).indexOf(str_termname)));
						 
	  						}
	  						
	  					}	
	  					
	  	 		}
	  	 	}

}
