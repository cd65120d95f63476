package com.obdalix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * All screen state lives in instance and static fields that the inner AsyncTask classes read
 * directly. None of the tasks takes parameters, so each request is built from whatever values
 * those fields hold when its doInBackground runs.
 */
public class ShowAcademic_progressreport extends Activity{
	
	/**
	 * Shared by all four tasks: each doInBackground overwrites these values before building its
	 * request, so they hold the settings of the most recently started call.
	 */
	private static String URL;
	private static String SOAP_ACTION;
	private static String NAMESPACE;
	private static String METHOD_NAME;
	/**
	 * True from onStart until onStop or onDestroy. Because it is static, one flag covers every
	 * instance of this screen, and onStart finishes any instance that finds it already set.
	 */
	static boolean active3 = false;
	TextView download;
	String filepath_ID;
	public static String name,email,mobilenum;
	String lastName,firstName,SchId,schoolname,usr1,StudentRollno,fName,lName,category,ClassName,WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3,TotalChild,StudentCode,Studentid,stdclass;
	/**
	 * Student identifier sent as StudentId to the marks call and stored with each cached report
	 * row. It is StudentCode for a Student login, Studentid for other logins, or the STDCode
	 * intent extra for a parent with two or more children.
	 */
	public static String StudentC;
    TextView tv1,tv2,head,marksgrade;
	/**
	 * Local cache of exam names and report rows. It is recreated on most selections, and the
	 * tasks' onPostExecute methods use it to replace cached rows after a successful call.
	 */
	static MyStudentProfileDataBase academicreport;
    AlertDialogManager alert = new AlertDialogManager();
    ConnectionDetector cd;
    /**
     * Current term and exam picks, set by the spinner listeners before any task starts. The tasks
     * read them as request properties and store them with each cached row.
     */
    public static String term,exam_str;
    SoapObject soapObject;
    public static String SubjectName;
    String SubjectNameFaculty,lastupdate;
   /**
    * First two words of the class name, for example "Class V" from "Class V A". It picks the
    * message-only path versus the report path, picks the marks or grade column, and is sent as
    * ClassName.
    */
   public static String studentclass;
	ImageView Lout; 
	ArrayList<String> data1 = new ArrayList<String>();
  private List<String> data;
   ListView list;
   SoapObject result;
   static String regId;
	/**
	 * One message per report row from the marks call, filled in the same order as
	 * WorkerTask.mylist, so index i pairs with row i when rows are cached.
	 */
	String[] message;
   WebView mWebView;
   ProgressDialog show;
   ImageView exitBtn;
     ProgressDialog show2;
      AsyncTask<Void, Void, Void> mRegisterTask;
      String memberType;
      Handler handler;
      Handler handler1;
      WorkerTaskExam workerexam;
	
      WorkerTask worker;
      WorkerTaskTerm workerterm;
    WorkerTaskMessage workermessage;
      ProgressDialog pd;
  	/**
  	 * The "preferenceterm" store holds the term count under _size and the names under _array0,
  	 * _array1 and so on. WorkerTaskTerm writes it and onCreate reads it.
  	 */
  	public static SharedPreferences prefs;
    /**
     * The "prefencemessage" store holds the class message length under _messa and its text under
     * _message. WorkerTaskMessage writes it; a stored length of 0 is read as no message.
     */
    public static SharedPreferences prefsmessage;
   /**
    * Parallel arrays filled by WorkerTaskExam: examname[i] and examid[i] describe the same exam,
    * and exam spinner positions index examname.
    */
   String []  examname;
   String []  examid;
   /**
    * Filled by WorkerTaskTerm; the online term spinner's positions index it directly.
    */
   String[] termname;
   String[] subject;
   ListAdapter adapter;
   String StuCode,code,fileshow,mobileNum;
  
      private ProgressDialog pDialog;
  	private ProgressBar progressBar;
  	
  	private static int myProgress;
  	 public static final int  progress_bar_type = 0; 
    String membertype;
	Boolean GCMPageStatus,loginStatus;
 
	@Override					
                     
	public void onCreate(Bundle savedInstanceState) 
	{ 
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, which is why the no-title and
		// full-screen settings come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.progress_report);
		
		System.out.println("Inside SHOWassigment");
		
		 exitBtn =(ImageView)findViewById(R.id.imageView1);
				exitBtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// A parent with one child (TotalChild below 2) simply closes. With two or
						// more children, result code 100 is returned to the launching screen
						// before closing.
						if(Integer.parseInt(TotalChild)<2)
						{
		    				ShowAcademic_progressreport.this.finish();
		   				
		    			}
		    			else
		    			{
		    				setResult(100);
		    				ShowAcademic_progressreport.this.finish();
		   				
		    			}
					}
				});
		
				cd = new ConnectionDetector(getApplicationContext());
	
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2=(TextView)findViewById(R.id.textView2);
		term_spinner = (Spinner)findViewById(R.id.term_spinner);
		exam_spinner = (Spinner) findViewById(R.id.Exam_spinner);
    
		// Profile values are loaded only when the saved login flag is true. The code below still
		// reads category, TotalChild and ClassName, so it expects a logged-in session.
		loginStatus=Home.sp1.getBoolean("login",false);
		head =(TextView) findViewById(R.id.head_time); 
		marksgrade = (TextView) findViewById(R.id.marks_grade);
	     list=(ListView) findViewById(R.id.mylist);
		
		if(loginStatus)
		{ 
			usr1=Home.sp1.getString("usrname",null);
			System.out.println("USER NAME IS="+usr1);
			
			firstName=Home.sp1.getString("fName",null);
			lastName=Home.sp1.getString("lName", null);
			mobileNum=Home.sp1.getString("mobilenum",null);
			SchId=Home.sp1.getString("SchId",null);
			schoolname=Home.sp1.getString("sch",null);
			StudentRollno=Home.sp1.getString("StudentRollno",null);
			System.out.println("RollNo="+StudentRollno);
			name=Home.sp1.getString("fName",null);
			email=Home.sp1.getString("mobilenum",null);
			category=Home.sp1.getString("category",null);
			ClassName=Home.sp1.getString("ClassName",null);
			System.out.println("gdyggdsg-=-=-=-"+ClassName);
			WeekStartDay=Home.sp1.getString("WeekStartDay",null);
			WeekEnd1=Home.sp1.getString("WeekEnd1",null);   
			TotalChild=Home.sp1.getString("TotalChild",null);
			System.out.println(TotalChild);
			
			StudentCode=Home.sp1.getString("StudentCode",null); 
			System.out.println("StudentCode"+StudentCode);
			Studentid=Home.sp1.getString("Studentid",null);
			System.out.println("Studentid  is="+Studentid);
			System.out.println("eeeeeeeeee"+category);
		}
			// Chooses the student for the report. A Student login uses its own StudentCode. A
			// parent with TotalChild 1 uses Studentid. A parent with TotalChild 3 starts from
			// Studentid and ClassName, but switches to the STDclass and STDCode extras when the
			// launching intent carries them.
			if (category.equals("Student")){
				StudentC=StudentCode;
				stdclass=ClassName;
			}
			else
			{
				if(Integer.parseInt(TotalChild)<2)
				{
					StudentC=Studentid;
					stdclass=ClassName;
					System.out.println("stdclass---"+stdclass);
				}
				else
				{    
					StudentC=Studentid;
					stdclass=ClassName;
					System.out.println("stdclass---shdfsfgh"+stdclass);
					
					System.out.println("Nifsjdjdkjnjn");
					Bundle extras =getIntent().getExtras();
					if (extras != null) {	
					stdclass=extras.getString("STDclass");	
					StudentC=extras.getString("STDCode");	
					}
				
				}
			}
			// A class of a single space is kept as is. Anything else is cut to its first two
			// space-separated words, so "Class XI B" becomes "Class XI". The split needs at least
			// two words.
			if (stdclass.equals(" ")){
				stdclass=" ";
				studentclass=" ";
			}
			else
			{ 
				System.out.println("stdclass*****---"+stdclass);
			String stdclass1[]=stdclass.split(" ");
			 studentclass=stdclass1[0]+" "+stdclass1[1];
			}  
		// show the user's name and school name
			 academicreport = new MyStudentProfileDataBase(getApplicationContext());
	        tv1.setText(firstName + " " + lastName);
			tv2.setText(schoolname);
			
			// Builds today's date as day/month/year for the Last Update header and the cached exam
			// rows. Calendar.MONTH counts from zero, hence month+1: day 9 with MONTH 0 gives
			// "9/1/" followed by the year, with no zero padding.
			Calendar calendar2 = Calendar.getInstance();
			int day = calendar2.get(Calendar.DAY_OF_MONTH);
			int month = calendar2.get(Calendar.MONTH);
			int year = calendar2.get(Calendar.YEAR);
			lastupdate=String.valueOf(day)+"/"+String.valueOf(month+1)+"/"+String.valueOf(year);
	        
	        // offline: fall back to the terms, exams and messages cached by the last online session
	        if (!cd.isConnectingToInternet() )
    		{
	        	
	        	 System.out.println("Student class ----"+studentclass);

	        	 Toast toast = Toast.makeText(ShowAcademic_progressreport.this,"Please check your internet connection.",Toast.LENGTH_LONG);
     		       		toast.show();
     		       	
	        	 // These classes get only a class-wise message, not a term and exam report.
	        	 // Offline, the message is replayed from the message store, and Ok closes the
	        	 // screen in both branches below.
	        	 if(studentclass.toUpperCase().equals("CLASS PREP") ||studentclass.toUpperCase().equals("CLASS NUR") ||studentclass.toUpperCase().equals("CLASS I") ||studentclass.toUpperCase().equals("CLASS II"))
	        		 
	        	 {
	        			 System.out.println("messagename messagename----hdjfgjgfj");

	     		      	// show the stored class message
	     		         prefsmessage = getSharedPreferences("prefencemessage", MODE_PRIVATE);
	     		         System.out.println("messagename messagename----hdjfgjgfj---------");
	     		        // _messa holds the stored message length, so 0, or nothing ever saved,
	     		        // falls through to the plain connection alert.
	     		        int size = prefsmessage.getInt("_messa", 0);
	     				
	     		         if(size > 0 ){
	     		        	 
	     		        	 System.out.print("messagename messagename----");
	     		            String   array12 = prefsmessage.getString("_message", null); 
	     		            
	     		            AlertDialog.Builder builder11 =new AlertDialog.Builder(ShowAcademic_progressreport.this);
	    	    			builder11.setMessage(array12);
	    	    			builder11.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	    	    				public void onClick(DialogInterface dialog, int id) 
	    	    				{ 
	    	    					finish();
	    	    				}
	    	    			});
	    	    			AlertDialog alert11 = builder11.create();
	    	    			alert11.show();
	     		             
	     			}
	     		         else
	     		         {
	     		        	AlertDialog.Builder builder =new AlertDialog.Builder(ShowAcademic_progressreport.this);
							builder.setMessage("Please check your internet connection.");
							builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) 
								{ 
									finish();
								}
							});
							AlertDialog alert = builder.create();
							alert.show();
	     		         }
	        	 }
	        	 else
	        	 {
	        		 

	        			  // Rebuilds the terms saved by the last WorkerTaskTerm run from _size and
	        			  // _array0 through _array(size-1). With size 0 there is nothing to pick,
	        			  // and the final else branch closes the screen after its alert.
	        			  prefs = getSharedPreferences("preferenceterm", MODE_PRIVATE);
	        			 
	        		         int size = prefs.getInt("_size", 0);
	        		         if(size > 0 ){
	        		            String[] array = new String[size];
	        		            for(int i=0;i<size;i++){
	        		                array[i] = prefs.getString("_array"+i, null);
	        		            }
	        		       
	        		
	        		
	        		ArrayAdapter<String> adapterterm = new ArrayAdapter<String>(this, (R.layout.spinner_textsize),
							array);
	        		
	        		
					term_spinner.setAdapter(adapterterm);
	        		
	        		term_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
	    				public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {	
	    					
	                      // The listener captures the array just built, so spinner positions map
	                      // directly to the cached term names.
	                      term=array[position];
	     					System.out.println("Term Name=" +term);
	     					
	     					
	     					// academic code
	     					 academicreport = new MyStudentProfileDataBase(getApplicationContext());
	     					 // The cached exam names fill the exam spinner, and the stored update
	     					 // date fills the header. An empty cache clears both views and shows
	     					 // the connection alert below.
	     					 data1=academicreport.selectexampaper();
	     					 System.out.println("data1 of size-----="+data1);
	     					 
	     					 String last_update=academicreport.Selectupdate();
	     					
	         				
	         				if(data1.size()>0)
	         				{
	         					head.setText("Last Update:- "+last_update);
	         					ArrayAdapter<String> termadapter = new ArrayAdapter<String>(ShowAcademic_progressreport.this, (R.layout.spinner_textsize),
	         							data1);
	         							exam_spinner.setAdapter(termadapter);
	         						
	         						
	         						exam_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
	         							
	         							@Override
	         							public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {

	         				   		     // data1 backs the exam spinner, so the selected position
	         				   		     // indexes it directly.
	         				   		     exam_str=data1.get(position); 
	         				   			System.out.println("exam_str "+exam_str);
	         				   			
	         				   			academicreport = new MyStudentProfileDataBase(getApplicationContext());
	         				   			ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
	     	                             // Cached rows use the same keys as the online rows
	     	                             // (subject, marksobtained, grade), so the same column
	     	                             // mappings work for both.
	     	                             data =academicreport.selectexampaperreport();
	     	                       
	     						         String message=academicreport.Selectmessage();
	     						         String subjectname=academicreport.Selectsubject();
	     				      		    System.out.println("mylist-----*****="+data.size());
	     				      		    // No cached rows for this exam: the list is cleared and
	     				      		    // the alert is shown, but the screen stays open so another
	     				      		    // exam can be picked.
	     				      		    if(data.size()==0)
	     				      		    {
	     				      		    	list.setAdapter(null);
											AlertDialog.Builder builder =new AlertDialog.Builder(ShowAcademic_progressreport.this);
											builder.setMessage("Please check your internet connection.");
											builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int id) 
												{ 
												}
											});
											AlertDialog alert = builder.create();
											alert.show();
	     				      		    
	     				      		    }
	     				      		    else
	     				      		    {
	     				      		    // A subject of "Blank" marks a report the server has no
	     				      		    // marks for; the cached message is shown in place of the
	     				      		    // list.
	     				      		    if(subjectname.equals("Blank"))
	     				      		    {
	     				      		    	
	     				      		    	list.setAdapter(null);
											AlertDialog.Builder builder =new AlertDialog.Builder(ShowAcademic_progressreport.this);
											builder.setMessage(message);
											builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int id) 
												{ 
												}
											});
											AlertDialog alert = builder.create();
											alert.show();
	     				      		    	
	     				      		    }
	     				      		    else if (studentclass.toUpperCase().equals("CLASS XI") || studentclass.toUpperCase().equals("CLASS XII")) {
	     							    marksgrade.setText("Marks");
	     							    SimpleAdapter adapter = new SimpleAdapter(ShowAcademic_progressreport.this, data, R.layout.progressreport_list,
											new String[] {"subject","marksobtained"}, new int[] {R.id.subjectname,R.id.marks});
										list.setAdapter(adapter);
										
									} else {
										marksgrade.setText("Grade");
										SimpleAdapter adapter = new SimpleAdapter(ShowAcademic_progressreport.this, data, R.layout.progressreport_list,
												new String[] {"subject", "grade"}, new int[] { R.id.subjectname,R.id.marks});
										list.setAdapter(adapter);
									
									}
	     				      		    }
	         							
	         							}

	         							@Override
	         							public void onNothingSelected(AdapterView<?> parent) {
	         								
	         							}
	         							
	         						});
	         					
	         				}
	         				else
	         				{
	         					
	         					
	         					 // Clears both views so no rows from an earlier term stay on
	         					 // screen.
	         					 exam_spinner.setAdapter(null);
								   list.setAdapter(null);
	         					
	         					AlertDialog.Builder builder1 =new AlertDialog.Builder(ShowAcademic_progressreport.this);
								builder1.setMessage("Please check your internet connection.");
								builder1.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) 
									{ 
										
									}
								});
								AlertDialog alert1 = builder1.create();
								alert1.show();
	         				}
	    					
	    				}

	    				public void onNothingSelected(AdapterView<?> parent) {
	    				}
	    			});
	    		}
	    				
	    				else
	    				{
	    					AlertDialog.Builder builder =new AlertDialog.Builder(ShowAcademic_progressreport.this);
							builder.setMessage("Please check your internet connection.");
							builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) 
								{ 
									finish();
								}
							});
							AlertDialog alert = builder.create();
							alert.show();
	    				}
	        	 }
	    	}
	        else
	        {
 				// Online, the header shows today's date, since the data is about to be refreshed.
 				head.setText("Last Update:- "+lastupdate);
 				
 				if(studentclass.toUpperCase().equals("CLASS PREP") ||studentclass.toUpperCase().equals("CLASS NUR") ||studentclass.toUpperCase().equals("CLASS I") ||studentclass.toUpperCase().equals("CLASS II"))
 	        	 {
 	        		 // Online, these classes skip the report. The progress bar stays visible until
 	        		 // WorkerTaskMessage's onPostExecute hides it.
 	        		 myProgress=0;
 		    			progressBar = (ProgressBar)findViewById(R.id.myProgress);
 						progressBar.setVisibility(View.VISIBLE);
 						
 						
 	        		  workermessage = new WorkerTaskMessage();
 	 		        	workermessage.execute();   
 	        	 }
 	        	 else
 	        	 {
 	        		 
 	        		 

 	        			  // Online, cached terms, exams and rows are shown at once when present,
 	        			  // yet every branch below still ends by starting WorkerTaskTerm. That
 	        			  // task replaces the term spinner's adapter and listener with ones backed
 	        			  // by the fresh server list.
 	        			  prefs = getSharedPreferences("preferenceterm", MODE_PRIVATE);
 	        			 
 	        		         int size = prefs.getInt("_size", 0);
 	        		         if(size > 0 ){
 	        		            String[] array = new String[size];
 	        		            for(int i=0;i<size;i++){
 	        		                array[i] = prefs.getString("_array"+i, null);
 	        		            }
 	        		       
 	        		
 	        		
 	        		ArrayAdapter<String> adapterterm = new ArrayAdapter<String>(this, (R.layout.spinner_textsize),
 							array);
 	        		
 	        		
 					term_spinner.setAdapter(adapterterm);
 	        		
 	        		term_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
 	    				public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {	
 	    					
 	                      term=array[position];
 	     					
 	     					
 	     					// academic code
 	     					 academicreport = new MyStudentProfileDataBase(getApplicationContext());
 	     					 data1=academicreport.selectexampaper();
 	     					 System.out.println("data1 of size-----="+data1);
 	         				
 	         				if(data1.size()>0)
 	         				{
 	         					
 	         					ArrayAdapter<String> termadapterexam = new ArrayAdapter<String>(ShowAcademic_progressreport.this, (R.layout.spinner_textsize),
 	         							data1);
 	         							exam_spinner.setAdapter(termadapterexam);
 	         						
 	         						
 	         						exam_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
 	         							
 	         							@Override
 	         							public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {

 	         				   		     exam_str=data1.get(position); 
 	         				   			System.out.println("exam_str "+exam_str);
 	         				   			
 	         				   			academicreport = new MyStudentProfileDataBase(getApplicationContext());
 	         				   			ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
 	     	                             data =academicreport.selectexampaperreport();
 	     	                       
 	     						         
 	     				      		    System.out.println("mylist-----*****="+data.size());
 	     				      		    // No cached rows for this exam: a fresh term load starts.
 	     				      		    // The two branches below differ only in the column label.
 	     				      		    if(data.size()==0)
 	     				      		    {
 	     				      		    	
 	     				      		    	 myProgress=0;
 	     				      		     progressBar = (ProgressBar)findViewById(R.id.myProgress);
 	     				  					progressBar.setVisibility(View.VISIBLE);
 	     				      		    	
 	     				      		    	 if(studentclass.toUpperCase().equals("CLASS XI") || studentclass.toUpperCase().equals("CLASS XII")) {
 	     				      					
 	     				      		    		 marksgrade.setText("Marks");
 	     				      		    		 workerterm=new WorkerTaskTerm();
 	     				      		    		 workerterm.execute();
 	     		      							
 	     		      						} else {
 	     		      						marksgrade.setText("Grade");
 	     		      						workerterm=new WorkerTaskTerm();
 	     			      		    		 workerterm.execute();
 	     		      							}
 	     				      		    
 	     				      		    }
 	     				      		    else
 	     				      		    {
 	     				      		    	 // Cached rows are shown first so the screen has
 	     				      		    	 // content at once; the WorkerTaskTerm started below
 	     				      		    	 // then reloads terms from the server.
 	     				      		    	 if (studentclass.toUpperCase().equals("CLASS XI") || studentclass.toUpperCase().equals("CLASS XII")) {
 	     								
 	     				      		    		 marksgrade.setText("Marks");
 	     							    SimpleAdapter adapter = new SimpleAdapter(ShowAcademic_progressreport.this, data, R.layout.progressreport_list,
 												new String[] {"subject","marksobtained"}, new int[] {R.id.subjectname,R.id.marks});
 											list.setAdapter(adapter);
 										
 									} else {
 										marksgrade.setText("Grade");
 										 SimpleAdapter adapter = new SimpleAdapter(ShowAcademic_progressreport.this, data, R.layout.progressreport_list,
 													new String[] {"subject","grade"}, new int[] {R.id.subjectname,R.id.marks});
 												list.setAdapter(adapter);
 									
 									}
 	     				      		 	
 	     				      	 myProgress=0;
 	     		      		     progressBar = (ProgressBar)findViewById(R.id.myProgress);
 	     						progressBar.setVisibility(View.VISIBLE);
 	     				      		 	
                                          if (studentclass.toUpperCase().equals("CLASS XI") || studentclass.toUpperCase().equals("CLASS XII")) {
 	     								   marksgrade.setText("Marks");
 	     						workerterm=new WorkerTaskTerm();
 	     		    		 workerterm.execute();
 	     								
 	     							} else {
 	     								marksgrade.setText("Grade");
 	     								workerterm=new WorkerTaskTerm();
 	     	 	    		 workerterm.execute();
 	     							}
 	     				      		    	
 	     				      		    }
 	         							
 	         							}

 	         							@Override
 	         							public void onNothingSelected(AdapterView<?> parent) {
 	         								
 	         							}
 	         							
 	         						});
 	         					
 	         				}
 	         				else
 	         				{
 	         					
 	         					
 	         					  // No cached exams for this term: a term load from the server
 	         					  // starts, labelled by class as above.
 	         					  myProgress=0;
 	         				     progressBar = (ProgressBar)findViewById(R.id.myProgress);
 	         					progressBar.setVisibility(View.VISIBLE);
 	         				   if (studentclass.toUpperCase().equals("CLASS XI") || studentclass.toUpperCase().equals("CLASS XII")) {
 			      		    			
 			      		    		 marksgrade.setText("Marks");
 			      		    		
 		      		    		 workerterm=new WorkerTaskTerm();
 		      		    		 workerterm.execute();
			      							
			      						} else {
			      							marksgrade.setText("Grade");
  
			      						workerterm=new WorkerTaskTerm();
		      			      		    		 workerterm.execute();
			      					}
 	         				}
 	    					
 	    				}

 	    				public void onNothingSelected(AdapterView<?> parent) {
 	    				}
 	    			});
 	    		}
 	    				
 	    				else
 	    				{
 	    					// No cached terms at all: the server load is the only source, so
 	    					// WorkerTaskTerm starts straight away.
 	    					myProgress=0;
 	    					progressBar = (ProgressBar)findViewById(R.id.myProgress);
 	    					progressBar.setVisibility(View.VISIBLE);
 	    					if (studentclass.toUpperCase().equals("CLASS XI") || studentclass.toUpperCase().equals("CLASS XII")) {
 	    						marksgrade.setText("Marks");
 	    						workerterm=new WorkerTaskTerm();
 	    						workerterm.execute();
 	    					} else {
 	    						marksgrade.setText("Grade");
 	    						workerterm=new WorkerTaskTerm();
 	    						workerterm.execute();
 	    					}
 	    				}
 	        	 }
	        }
	        	 Lout = (ImageView) findViewById(R.id.imageView2);
	     		Lout.setOnClickListener(new OnClickListener() {
	     			@Override
	     			public void onClick(View v) 
	     			{
	     				AlertDialog.Builder builder3 =new AlertDialog.Builder(ShowAcademic_progressreport.this);
	     				builder3.setMessage(R.string.logouttext);
	     				builder3.setCancelable(false)
	     				.setPositiveButton("OK", new DialogInterface.OnClickListener()
	     				{
	     					public void onClick(final DialogInterface dialog,final int id) {


	     						// Starts IndexPage's FCM user-details task through a new IndexPage
	     						// instance, before the local login data is cleared.
	     						new IndexPage().new WorkerTaskAndroidUserdetails_FCM().execute("abcde");
	     						// Result code 200 tells the launching screen that the user logged
	     						// out.
	     						setResult(200);
	     						// Every login value this screen reads is nulled in the "Login"
	     						// store and the login flag set to false. commit writes
	     						// synchronously, so the values are cleared before Home starts.
	     						SharedPreferences pref = getSharedPreferences("Login", MODE_PRIVATE);
	    	        				Editor editor = pref.edit();
	    	        				editor.putString("pwd",null);
	    	        				editor.putString("usrname",null);
	    	        				editor.putString("sch",null);
	    	        				editor.putString("SchId",null);
	    	        				editor.putBoolean("login", false);
	    	        				editor.putString("fName",null);
	    	   						editor.putString("lName",null);
	    	   						editor.putString("mobilenum",null);
	    	   						editor.putString("category",null);
	    	   						editor.putString("ClassName",null);
	    	   						editor.putString("WeekStartDay",null);
	    	   						editor.putString("WeekEnd1",null);
	    	   						editor.putString("WeekEnd2",null);
	    	   						editor.putString("WeekEnd3",null);

	    	   						editor.putString("TotalChild",null);
	    	   						editor.putString("StudentRollno",null);

	    	   						editor.putString("feebillstatus",null);
	    	   						editor.putString("alertstatus",null);
	    	   						editor.putString("MsgToSchstatus",null);
	    	   						
	    	   						editor.putString("StudentCode",null);
	    	        				editor.commit();
	    	        				
	    	        				// Home's static copies of the user name and password are
	    	        				// cleared as well, so they don't outlive the stored values.
	    	        				Home.usr1 = null;
         						    Home.pass1 = null;
         						    ShowAcademic_progressreport.this.finish();
         						    Intent intent = new Intent(getApplicationContext(), Home.class);
         						    // NEW_TASK together with CLEAR_TASK drops the existing back
         						    // stack, so Home becomes the only activity.
         						    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
									startActivity(intent);
	     					}
	     				})
	     				.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
	     				{ 	public void onClick(final DialogInterface dialog,final int id) {

	     						dialog.cancel();
	     					}
	     				});
	     				AlertDialog alert = builder3.create();
	     				alert.show();
	     			}
	     		});  
	}
	/**
	 * Declared after onCreate, but used there and by every task's onPostExecute.
	 */
	Spinner term_spinner,exam_spinner;

	@Override
    public void onBackPressed() {
      // Back closes the screen without setting a result code, unlike the exit button for
      // multi-child parents and the logout button.
      finish();
    }

	@Override
protected void onDestroy() {

		active3=false;
		super.onDestroy();
	}
	
	@Override
    public void onStart(){
        super.onStart();

        // A first onStart finds false and sets true. An onStart that finds it true, with no onStop
        // since the last start (possibly from another instance, since the flag is static), clears
        // it and finishes this instance.
        if(active3){
            active3=false;
            finish();
        }
        else{active3 = true;}
    }

	@Override
	public void onStop() {
		super.onStop();
		// Cleared on stop so that the next onStart of a returning instance is treated as a first
		// start.
		active3 = false;
	}
	
	/**
	 * Fetches marks for the chosen term, exam and student, shows them, and replaces the cached
	 * report rows. It is started by WorkerTaskExam's exam listener.
	 */
	private class WorkerTask extends AsyncTask<String, Void, String>
	{
		/**
		 * authenticated stays null on success and becomes "exception" after any failure.
		 * onPostExecute branches on these fields rather than on its argument.
		 */
		String authenticated,exceptiontext,classname,Schid;
		/**
		 * BlankTest[0] ends up holding the Subject of the last row parsed, which onPostExecute
		 * checks for the "Blank" marker.
		 */
		int count=0;String BlankTest[] = new String[5];
		HashMap<String, String> map;
		/**
		 * One map per subject row, holding the keys subject, marksobtained, absent and grade.
		 */
		ArrayList<HashMap<String, String>> mylist=new ArrayList<HashMap<String,String>>();
		ArrayList<HashMap<String, String>> mylist2=new ArrayList<HashMap<String,String>>();
		
		
		protected String  doInBackground( String... args ) 
		{
			SOAP_ACTION = "http://tempuri.org/MarksForProgressReport";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "MarksForProgressReport";
			URL = "http://webservice.school.example/webservice/WebService_School.asmx";
			
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("ClientId",SchId);
	    	request.addProperty("Term",term);
	    	request.addProperty("ExamName",exam_str);
			request.addProperty("StudentId",StudentC);
			
	    	System.out.println("ClientId="+SchId+"\n Term="+term+"\n ExamName="+exam_str+"\n StudentId="+StudentC);
	    	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope (SoapEnvelope.VER11);
	    	// dotNet makes ksoap2 encode the request the way a .NET ASMX service expects.
	    	envelope.dotNet = true;
	    	envelope.setOutputSoapObject(request);
	    	System.out.println("Before try");
	    	try 
	    	{ 
	    		HttpTransportSE ht = new HttpTransportSE(URL);
	    		System.out.println("After HttpTransportSE");
	    		ht.call(SOAP_ACTION, envelope);
	    		System.out.println("After HttpTransportSE");
	    		SoapObject result = (SoapObject) envelope.getResponse();
				
				// Each child property of the response is one subject row.
				count = result.getPropertyCount();
				System.out.println("count"+count);
				if(result instanceof SoapObject)
				{
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				
				}
				else
				{
					System.out.println("sahkajshk");
				}
				System.out.println("Before HashMap");
				map = new HashMap<String, String>();
				// Sized to the row count so that message[i] lines up with the i-th map in mylist.
				message=new String[count];
				for(int i=0;i<count;i++)
				{
					soapObject = (SoapObject) result.getProperty(i);
					BlankTest[0]=soapObject.getProperty("Subject").toString();
					map.put("subject", soapObject.getProperty("Subject").toString());
				
					// Marks are joined with their total: MarksObtained 45 and TotalMarks 50 give
					// "45/50".
					map.put("marksobtained",soapObject.getProperty("MarksObtained").toString()+"/"+soapObject.getProperty("TotalMarks").toString());
					map.put("absent", soapObject.getProperty("Absent").toString());
					map.put("grade", soapObject.getProperty("Grade").toString());
					
					message[i]=soapObject.getProperty("Message").toString();
					
					mylist.add(map);
					// A new map per row is needed because mylist keeps references; reusing one map
					// would make every row show the last subject.
					map=new HashMap<String, String>();
				}
				
				
				} catch (Exception e) {
					// Any failure, whether network, a missing property or a bad cast, lands here.
					// Rows added before the failure stay in mylist.
					authenticated="exception";
					exceptiontext="Exeption in Show SMS "+e.toString();
					
				}
				return authenticated;
			}
			
			
			
		protected void onPostExecute( String unused ) 
		{ 
			// Hides the bar made visible by the listener that started this task.
			progressBar.setVisibility(View.GONE);
			// The Blank check runs before the exception check, so a failure after a "Blank" row
			// was parsed still takes the Blank path.
			if("Blank".equals(BlankTest[0])) 
			{
				list.setAdapter(null);
				
				// Blank rows replace the cached report too, so the offline path later shows the
				// same message instead of old marks.
				academicreport.deleteacc_exampaperreport();
				int i=0;
				for(HashMap<String,String> tt:mylist)
				{
					
					String message1= message[i];
					i++;
					
					String subject=tt.get("subject");
					String marksobtained=tt.get("marksobtained");
					String grade=tt.get("grade");

					String term1=term;
					String exam_str1=exam_str;
					String StudentId=StudentC;
					
					academicreport.insertacc_exampaperreport(subject,marksobtained,grade,message1,term1,exam_str1,StudentId);
					System.out.println("--------inserted reort ----**********");
					
				}
				AlertDialog.Builder builder4 =new AlertDialog.Builder(ShowAcademic_progressreport.this);
				// The first row's message is the one shown to the user.
				builder4.setMessage(message[0]);
				builder4.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) 
					{ 
					}
				});
				AlertDialog alert4 = builder4.create();
				alert4.show();
				
			
			}	
			else if(authenticated=="exception")
			{

				System.out.println(exceptiontext);
				//showaleart code start
				AlertDialog.Builder builder =new AlertDialog.Builder(ShowAcademic_progressreport.this);
		    	builder.setIcon(R.drawable.errorred);
		    	builder.setTitle("Server Error");
		    	builder.setMessage("Unable to connect to server, please try again or contact to the school.");
		    	builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		    		public void onClick(DialogInterface dialog, int id) 
		    		{
		    		}
		    	});
		    	AlertDialog alert = builder.create();
		    	alert.show();
			}
			else
			{
				System.out.println("**** student class -----"+studentclass);
				if(!(studentclass.toUpperCase().equals("CLASS XI") || studentclass.toUpperCase().equals("CLASS XII"))) {
				SimpleAdapter adapter = new SimpleAdapter(ShowAcademic_progressreport.this, mylist, R.layout.progressreport_list,
						new String[] {"subject", "grade"}, new int[] { R.id.subjectname,R.id.marks});
				list.setAdapter(adapter);
				
			} else {
				SimpleAdapter adapter = new SimpleAdapter(ShowAcademic_progressreport.this, mylist, R.layout.progressreport_list,
						new String[] {"subject","marksobtained"}, new int[] {R.id.subjectname,R.id.marks});
				list.setAdapter(adapter);
				
			}
				
				// Cached rows are replaced after display: all are deleted, then each row is
				// inserted with its message and the current term, exam and student, so the offline
				// path can replay this result.
				int deletedrow=academicreport.deleteacc_exampaperreport();
				System.out.println("deleted value"+deletedrow);
				int j=0;
				for(HashMap<String,String> tt:mylist)
				{
					
					// j follows mylist order, which matches the order message was filled in.
					String message1= message[j];
					j++;
					
					String subject=tt.get("subject");
					String marksobtained=tt.get("marksobtained");
					String grade=tt.get("grade");
					
					String term1=term;
					String exam_str1=exam_str;
					String StudentId=StudentC;
					
					
					academicreport.insertacc_exampaperreport(subject,marksobtained,grade,message1,term1,exam_str1,StudentId);
					System.out.println("--------inserted reort ----**********");
					
				}
				

			}
		
		}
		
			@Override
			protected void onPreExecute() {
		    }
		  }
	
	/**
	 * Loads exam names for the class and term, fills the exam spinner, and caches the names. It is
	 * started by WorkerTaskTerm's term listener.
	 */
	private class WorkerTaskExam extends AsyncTask<String, Void, String>
	{
		String authenticated,exceptiontext;
		
		int count=0;
		protected String  doInBackground( String... args ) 
		{
			SOAP_ACTION = "http://tempuri.org/ExamNameForProgressReport";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ExamNameForProgressReport";
			URL = "http://webservice.school.example/webservice/WebService_School.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("ClientId",SchId);
			request.addProperty("ClassName",studentclass);
			request.addProperty("Term",term);
			
			
	    	System.out.println("ClientId="+SchId+"\n ClassName="+studentclass+"\n Term="+term);
	    	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope (SoapEnvelope.VER11);
	    	envelope.dotNet = true;
	    	envelope.setOutputSoapObject(request);
			
			try 
			{
				HttpTransportSE ht = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				ht.call(SOAP_ACTION, envelope);
				
				SoapObject result = (SoapObject) envelope.getResponse();
				
				// Each child property is one exam, carrying ExamName and ExamId.
				count = result.getPropertyCount();
				if(result instanceof SoapObject)
				{
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				
				}
				else
				{
					System.out.println("sahkajshk");
				}
				examname = new String[count];
				examid = new String[count];
				for(int i=0;i<count;i++)
				{
					soapObject = (SoapObject) result.getProperty(i);
					examname[i] = soapObject.getProperty("ExamName").toString();
					examid[i] = soapObject.getProperty("ExamId").toString();
					
				}

			} catch (Exception e) {
				authenticated="exception";
				exceptiontext="Exeption in busAlert "+e.toString();
			}
			return authenticated;
		}
		protected void onPostExecute( String unused ) 
		{
			progressBar.setVisibility(View.GONE);
			// On failure, only the error dialog is shown; the exam spinner keeps its previous
			// adapter and listener.
			if(authenticated==("exception"))
			{
				//showaleart code start
				AlertDialog.Builder builder =new AlertDialog.Builder(ShowAcademic_progressreport.this);
		    	builder.setIcon(R.drawable.errorred);
		    	builder.setTitle("Server Error");
		    	builder.setMessage("Unable to connect to server, please try again or contact to the school.");
		    	builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		    		public void onClick(DialogInterface dialog, int id) 
		    		{
		    		}
		    	});
		    	AlertDialog alert = builder.create();
		    	alert.show();
				
				
			}
			
			else 
				
			{
				ArrayAdapter<String> termadapterexam = new ArrayAdapter<String>(ShowAcademic_progressreport.this, (R.layout.spinner_textsize),
						examname);
						exam_spinner.setAdapter(termadapterexam);
						
				
				// The cache is replaced with this term's exams, each stored with the class, the
				// term and today's date; the offline path shows that date as Last Update.
				int deletedrow=academicreport.deleteacc_exampaper();
				System.out.println("delete subject---"+deletedrow);
				for(int i=0;i<count;i++) 
				{
					String acc_exam_pprname= examname[i];
					String acc_exam_ppid = examid[i];
					
					String class_name=studentclass;
					String term1=term;
					
					String Lastupdate=lastupdate;
					
					academicreport.insertacc_exampaper(acc_exam_pprname,acc_exam_ppid,class_name,term1,Lastupdate);
					System.out.print("--------inserted----");

	
				} 
				exam_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
						
						// exam_str must be set before WorkerTask starts, because its
						// doInBackground reads it as ExamName.
						exam_str=examname[position]; 
	   			
	   			System.out.println("exam_str "+exam_str);
	   			
	   			 academicreport = new MyStudentProfileDataBase(getApplicationContext());
	   			 
	   		      
	   			 myProgress=0;
					progressBar = (ProgressBar)findViewById(R.id.myProgress);
					progressBar.setVisibility(View.VISIBLE);
	   		      worker=new WorkerTask();
				worker.execute();
	   		    						
				}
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
	 * Loads the terms for the school and class, fills the term spinner, and saves the names to
	 * SharedPreferences for offline use. A term pick starts WorkerTaskExam.
	 */
	private class WorkerTaskTerm extends AsyncTask<String, Void, String>
	{
		String authenticated,exceptiontext;
		String Blanktext[] = new String[5];
		int count=0;
		protected String  doInBackground( String... args ) 
		{
			SOAP_ACTION = "http://tempuri.org/SchoolTerm";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SchoolTerm";
			URL = "http://webservice.school.example/webservice/WebService_School.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("ClientId",SchId);
			request.addProperty("ClassName",studentclass);
			
	    	System.out.println("ClientId="+SchId+"\n ClassName="+studentclass);
	    	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope (SoapEnvelope.VER11);
	    	envelope.dotNet = true;
	    	envelope.setOutputSoapObject(request);
			
			try 
			{
				HttpTransportSE ht = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				ht.call(SOAP_ACTION, envelope);
				SoapObject result = (SoapObject) envelope.getResponse();
				
				count = result.getPropertyCount();
				if(result instanceof SoapObject)
				{
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				
				}
				else
				{
					System.out.println("sahkajshk");
				}
				termname = new String[count];
				// Math.max keeps index 0 present even when the server returns no terms. For
				// example, count 0 gives a length-1 array whose element 0 is null, so the Blank
				// check reads null rather than going past the end.
				Blanktext = new String[Math.max(count, 1)];
				 
				for(int i=0;i<count;i++)
				{
					soapObject = (SoapObject) result.getProperty(i);
					termname[i] = soapObject.getProperty("TermName").toString();
					Blanktext[i]= soapObject.getProperty("TermName").toString();
					
				}

				
			} catch (Exception e) {
				authenticated="exception"; 
				exceptiontext="Exeption in busAlert "+e.toString();
			}
			return authenticated;
		}
		
		
		
		protected void onPostExecute( String unused ) 
		{ 
			progressBar.setVisibility(View.GONE);
		if("Blank".equals(Blanktext[0]))
		{
	    	AlertDialog.Builder builder =new AlertDialog.Builder(ShowAcademic_progressreport.this);
	    	builder.setMessage("Term not available.");
	    	builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dialog, int id) 
	    		{ 
	    			
	    			finish();
	    		}
	    	});
	    	AlertDialog alert = builder.create();
	    	alert.show();
		}
		else if(authenticated== "exception")
		{
	    	AlertDialog.Builder builder =new AlertDialog.Builder(ShowAcademic_progressreport.this);
	    	builder.setIcon(R.drawable.errorred);
	    	builder.setTitle("Server Error");
	    	builder.setMessage("Unable to connect to server, please try again or contact to the school.");
	    	builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dialog, int id) 
	    		{
	    		}
	    	});
	    	AlertDialog alert = builder.create();
	    	alert.show();
		}
	    	else 
	    	{
	    		ArrayAdapter<String> termadapter = new ArrayAdapter<String>(ShowAcademic_progressreport.this, (R.layout.spinner_textsize), termname);
				term_spinner.setAdapter(termadapter);
				
				// Terms are saved in the format onCreate reads back; two terms, for example,
				// become _size 2, _array0 and _array1.
				prefs = getSharedPreferences("preferenceterm", MODE_PRIVATE);
		        SharedPreferences.Editor editor = prefs.edit();
		        editor.putInt("_size", termname.length);


		         for(int i=0;i<termname.length;i++){
		            editor.putString("_array"+i, termname[i]);
		            System.out.println("itemssssssssssssssssssssssssssss"+ termname[i]);
		        }

		        editor.commit();
				
				term_spinner.setOnItemSelectedListener(new OnItemSelectedListener() 
				{
					public void onItemSelected(AdapterView<?> parent, View v, int position, long id) 
					{     
						
						// term must be set before WorkerTaskExam starts, because its request reads
						// it.
						term=termname[position];
	     					System.out.println("Term Name=" +term);
	     					
	     					academicreport = new MyStudentProfileDataBase(getApplicationContext());
	     					 myProgress=0;
	 						progressBar = (ProgressBar)findViewById(R.id.myProgress);
	 						progressBar.setVisibility(View.VISIBLE);
	     					 workerexam=new WorkerTaskExam();
	  					workerexam.execute(); 
					}
					public void onNothingSelected(AdapterView<?> parent) 
						{
						 }
				});

	    		
	    	}
		}
	
		@Override 
			protected void onPreExecute() {
				
		    }
		  }

private class WorkerTaskMessage extends AsyncTask<String, Void, String>
{
	String authenticated,exceptiontext,_message;
	int count=0;
	protected String  doInBackground( String... args ) 
	{
		SOAP_ACTION = "http://tempuri.org/ConditionForProgressReportClassWise";
		NAMESPACE = "http://tempuri.org/";
		METHOD_NAME = "ConditionForProgressReportClassWise";
		URL = "http://webservice.school.example/webservice/WebService_School.asmx";
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		// Only ClassName is sent; this call takes no school or student identifier.
		request.addProperty("ClassName",studentclass);
		
    	System.out.println("ClassName--="+studentclass);
    	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope (SoapEnvelope.VER11);
    	envelope.dotNet = true;
    	envelope.setOutputSoapObject(request);
		
		try 
		{
			HttpTransportSE ht = new HttpTransportSE(URL);
			System.out.println("After HttpTransportSE");
			ht.call(SOAP_ACTION, envelope);
			// Reads the raw response body rather than getResponse; its first property is taken as
			// the message text.
			SoapObject result = (SoapObject) envelope.bodyIn;
			count = result.getPropertyCount();
			 _message=result.getProperty(0).toString();
			System.out.println("_message _message------"+_message);
			
		} catch (Exception e) {
			authenticated="exception"; 
			exceptiontext="Exeption in busAlert "+e.toString();
		}
		return authenticated;
	}
	
	
	
	protected void onPostExecute( String unused ) 
	{ 
		progressBar.setVisibility(View.GONE);
		if(authenticated== "exception")
	{
		//showaleart code start
    	AlertDialog.Builder builder =new AlertDialog.Builder(ShowAcademic_progressreport.this);
    	builder.setIcon(R.drawable.errorred);
    	builder.setTitle("Server Error");
    	builder.setMessage("Unable to connect to server, please try again or contact to the school.");
    	builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int id) 
    		{
    		}
    	});
    	AlertDialog alert = builder.create();
    	alert.show();
	}
    	else 
    	{
    		System.out.println("_message _message------"+_message);
	          
	        prefsmessage = getSharedPreferences("prefencemessage", MODE_PRIVATE);
	        SharedPreferences.Editor editor = prefsmessage.edit();
	        System.out.println("_message _message------"+_message);
	        // _messa gets the message length, so an empty message stores 0 and the offline path
	        // treats it as no message.
	        editor.putInt("_messa", _message.length());
	       
	 
	         // Each pass writes the same key, so _message ends up holding the whole message once.
	         for(int i=0;i<_message.length();i++){
	            editor.putString("_message", _message);
	        }  
	         System.out.println("_message _message------"+_message);
				
				editor.commit();
				
				 AlertDialog.Builder builder1 =new AlertDialog.Builder(ShowAcademic_progressreport.this);
					builder1.setMessage(_message);
					builder1.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) 
						{ 
							// Ok closes the screen, because these classes have no term or exam
							// list to show.
							ShowAcademic_progressreport.this.finish();
						}
					});
					AlertDialog alert1 = builder1.create();
					alert1.show();
			
    	}
	}

	@Override 
		protected void onPreExecute() {
			
	    }
	  }


}
