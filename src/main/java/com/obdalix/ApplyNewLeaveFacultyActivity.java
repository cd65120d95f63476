/*
 * Screen where a logged-in user applies for a leave, with the profile read from the Home.sp1
 * preferences when it opens. On creation it starts WorkerTaskLeaveType, which fetches leave types
 * over SOAP into the parallel arrays leave_name and leave_id that back the spinner. The two
 * calendar icons share one date listener and one Calendar, and the status flag routes each picked
 * date to the start or the to field with its own check. The apply button validates the form, asks
 * whether to attach a file, then runs WorkerApplyLeave, which sends the selected_* values and
 * reads a '%'-separated reply. Both tasks store their progress dialog in the shared pd field and
 * overwrite the static SOAP fields before each call.
 */
package com.obdalix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ApplyNewLeaveFacultyActivity extends Activity {
	
	/**
	 * Assigned only in the logout confirmation, where it edits the Home.splogin preferences.
	 */
	public static SharedPreferences.Editor Ed;
	EditText reason_et,start_date_et,to_date_et;
	ImageView start_calander,to_calander;
	/**
	 * Shared by both tasks; each doInBackground assigns all four before building its request, so
	 * neither task relies on values left by the other.
	 */
	private static String SOAP_ACTION, NAMESPACE, METHOD_NAME, URL;
	String name;
	SoapObject soapObject,result;
	ImageView exitBtn,Lout;
	/**
	 * status is true when the start calendar was opened last and false for the to calendar; it is
	 * null until one of them is clicked.
	 */
	Boolean status,loginStatus;
	/**
	 * Filled together in one loop by WorkerTaskLeaveType, so index i of leave_name and index i of
	 * leave_id describe the same leave type.
	 */
	String[] leave_name,leave_id;
	Spinner leave_type_spinner;
	ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
	TextView tv1,tv2,head;
	String firstName,lastName,mobileNum,SchId,category,ClassName,WeekStartDay,WeekEnd1,schoolname,TotalChild,StudentRollno,StudentCode,Studentid,email,current_date;
	ConnectionDetector cd;
	Calendar myCalendar ;
	/**
	 * Captured from the form and spinner on the UI thread and read later by WorkerApplyLeave on
	 * its background thread.
	 */
	String selected_start_date,selected_to_date,selected_leave_name,selected_leave_id,selected_reson;
	Button apply_btn,get_btn,attachment_btn;
	String exam_found = "No";
	/**
	 * Set by the attach dialog: true for Upload, false for Cancel; only a true value opens the
	 * upload page after a successful insert.
	 */
	Boolean attachment_status = true;
	/**
	 * Whichever task ran onPreExecute last owns this dialog, and its onPostExecute dismisses it.
	 */
	ProgressDialog pd;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		System.out.println("@@@@@@@@@@@");
		setContentView(R.layout.apply_new_leave_faculty);
		
		 reason_et = (EditText) findViewById(R.id.reason_et);
		 start_date_et = (EditText) findViewById(R.id.start_date_et);
		 to_date_et = (EditText) findViewById(R.id.to_date_et);
		 
		 start_calander = (ImageView) findViewById(R.id.start_calendar);
		 to_calander = (ImageView) findViewById(R.id.to_calendar);
		 
		 leave_type_spinner = (Spinner) findViewById(R.id.leave_type_spinner);
		 
		 get_btn = (Button) findViewById(R.id.get_btn);
		 attachment_btn = (Button) findViewById(R.id.attach_btn);
		 apply_btn = (Button) findViewById(R.id.apply_btn);
		
		 attachment_btn.setVisibility(View.GONE);
		 get_btn.setVisibility(View.GONE);
		 
		 exitBtn = (ImageView) findViewById(R.id.imageView1);
		 exitBtn.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					int totchild;
					// TotalChild comes from the login preferences, and parseInt needs it to hold a
					// number.
					totchild=Integer.parseInt(TotalChild);
					// With fewer than two children the screen closes with no result set; otherwise
					// result code 100 is returned to the caller.
					if(totchild<2){
							System.out.println("___________________");
							System.out.println("Inside (TotalChild)<2");
							
							
							finish();

							
							}
					else{
						System.out.println("Inside (TotalChild)>2");
						
						setResult(100);
						
						
						
						finish();
					};

				}
			});

			Lout = (ImageView) findViewById(R.id.imageView2);

			Lout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(ApplyNewLeaveFacultyActivity.this);

					dialog.setMessage(R.string.logouttext);

					dialog.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialogInter,
												int which) {
											
											
											// The IndexPage worker is started before any
											// preferences are cleared.
											new IndexPage().new WorkerTaskAndroidUserdetails_FCM().execute("abcde");

											//logout
											Ed=Home.splogin.edit();
											Ed.putString("logout_status","false");
											Ed.commit();
											///
											setResult(200);
											

											System.out.println("loginStatus LOGOUT if"
													+ loginStatus);
											System.out.println("Inside login loginStatus"
													+ loginStatus);
											// Logout writes null into every profile key and sets
											// login to false, so the next read of these
											// preferences finds no user.
											SharedPreferences sp = getSharedPreferences(
													"Login", MODE_PRIVATE);
											SharedPreferences.Editor Ed = sp.edit();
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
											Ed.putString("TotalChild", null);
											Ed.commit();
											Home.usr1 = null;
											Home.pass1 = null;
											
											System.out.println("before finish"
													+ Home.usr1);
											
											SharedPreferences settings1 = getSharedPreferences("transalert",MODE_PRIVATE);
											SharedPreferences.Editor Ed1 = settings1.edit();
											int totchildttt;
											// Clears keys SC0 up to SC(n-1) in "transalert", with
											// n taken from TotalChild; for example TotalChild "3"
											// clears SC0, SC1 and SC2.
											totchildttt=Integer.parseInt(TotalChild);
											for( int scode=0;scode<totchildttt;scode++)
											{
												Ed1.putString("SC"+scode,null);
												
											}
											Ed1.commit();

											finish();

											// FLAG_ACTIVITY_CLEAR_TASK with NEW_TASK removes the
											// existing back stack, so Home becomes the only
											// activity and Back cannot return to this screen.
											Intent intent = new Intent(getApplicationContext(), Home.class);
											intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
											startActivity(intent);

										}
									})
							.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});
					AlertDialog alertDialog = dialog.create();
					alertDialog.show();

				}
			});

			tv1 = (TextView) findViewById(R.id.textView1);
			tv2 = (TextView) findViewById(R.id.textView2);
			head = (TextView) findViewById(R.id.head_time);

			

			// calling connection detection class
			cd = new ConnectionDetector(getApplicationContext());
			// When login is false every profile field stays null, so the greeting reads "Welcome
			// null null" and StudentCode is sent as null.
			loginStatus = Home.sp1.getBoolean("login", false);

			if (loginStatus == true) {
				 firstName = Home.sp1.getString("fName", null);
				 lastName = Home.sp1.getString("lName", null);
				 mobileNum =  Home.sp1.getString("mobilenum", null);
				 SchId = Home.sp1.getString("SchId", null);
				 schoolname = Home.sp1.getString("sch", null);
				 name = Home.sp1.getString("usrname", null);
				 email = Home.sp1.getString("mobilenum", null);
				category = Home.sp1.getString("category", null);
				ClassName = Home.sp1.getString("ClassName", null);
				
				
				
				WeekStartDay = Home.sp1.getString("WeekStartDay", null);
				WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
				TotalChild = Home.sp1.getString("TotalChild", null);
				System.out.println(TotalChild);
				StudentRollno = Home.sp1.getString("StudentRollno", null);
				System.out.println("Roll no is=" + StudentRollno);
				Studentid = Home.sp1.getString("Studentid", null);
				System.out.println("Studentid  is=" + Studentid);
				 StudentCode = Home.sp1.getString("StudentCode", null);
				System.out.println("sssssssssssssssssscccccccode-----="+StudentCode);
				System.out.println("name-----" + name);
			}
			String username_greet = "Welcome " + firstName+ " "+lastName;
			
			tv1.setText(username_greet);
			tv2.setText(schoolname);
			
			// Leave types are fetched only when a connection is present; otherwise the spinner
			// gets no adapter and both leave arrays stay null.
			if (!cd.isConnectingToInternet()) {
				// Internet Connection is not present


				Toast.makeText(this, "Please check your internet connection."	, Toast.LENGTH_LONG).show();

			} else {
				new WorkerTaskLeaveType().execute();
			}
			
			// The selected position indexes both arrays, which keeps the sent leave id paired with
			// the shown name.
			leave_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					selected_leave_name = leave_name[position];
					selected_leave_id = leave_id[position];
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}});
			
			// Today's date in the same dd-MM-yyyy pattern the pickers write, so updateLabel_start
			// compares by day only.
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
			current_date = sdf.format(new Date());
			
			// A single Calendar serves both pickers, so each picker opens on the last date picked
			// in either field.
			myCalendar = Calendar.getInstance();
			final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener()
			{
			    @Override
			    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			        myCalendar.set(Calendar.YEAR, year);
			        myCalendar.set(Calendar.MONTH, monthOfYear);
			        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			        // onDateSet runs only after the user confirms, while status is set right after
			        // show() returns, so the flag already matches the icon that opened the picker.
			        if(status){
			        updateLabel_start();}//startdate
			        else{ updateLabel_to();}//To Date
			    }
			};

			start_calander.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					new DatePickerDialog(ApplyNewLeaveFacultyActivity.this, date, myCalendar.get(Calendar.YEAR),
			    			   myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show(); 
			    			   status = true;
				}
			});
			
			to_calander.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					new DatePickerDialog(ApplyNewLeaveFacultyActivity.this, date, myCalendar.get(Calendar.YEAR),
			    			   myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show(); 
			    			   status = false;
				}
			});
	
			apply_btn.setOnClickListener(new Button.OnClickListener() {
	  	  		public void onClick(View view) { 
	  	  			selected_start_date = start_date_et.getText().toString();
		  	  		selected_to_date = to_date_et.getText().toString();
		  	  		selected_reson = reason_et.getText().toString();
		  	  	
		  	  		// Checks run in order: reason first, then both dates, and the attach dialog
		  	  		// opens only when all three are filled.
		  	  		if(selected_reson.equals("")){
		  	  			Toast.makeText(ApplyNewLeaveFacultyActivity.this, "Please give an appropriate reason for this leave.", Toast.LENGTH_SHORT).show();
		  	  		}
		  	  		else if(selected_start_date.equals("")||selected_to_date.equals("")){
		  	  			Toast.makeText(ApplyNewLeaveFacultyActivity.this, "Please select Start Date and To Date.", Toast.LENGTH_SHORT).show();
		  	  		}else{
		  	  		
		  	  		// Both buttons submit the leave; they differ only in attachment_status, which
		  	  		// decides whether the upload page opens after success.
		  	  		AlertDialog.Builder builder = new AlertDialog.Builder(ApplyNewLeaveFacultyActivity.this);
			  		builder.setMessage("Do you want to attach file?");
			  		builder.setPositiveButton("Upload",
			  				new DialogInterface.OnClickListener() {
			  					public void onClick(DialogInterface dialog,
			  							int which) {
			  						attachment_status = true;
			  						new WorkerApplyLeave().execute();
			  								  										
			  					}
			  				});
			  		builder.setNegativeButton("Cancel",
			  				new DialogInterface.OnClickListener() {
			  					public void onClick(DialogInterface dialog,
			  							int which) {
			  						attachment_status = false;
			  						new WorkerApplyLeave().execute();
			  						
			  					}
			  				});
			  		

					builder.show();
		  	  		
		  	  			}
	  	  		
	  	  	}});
	}
	
	/**
	 * Formatting and re-parsing both dates through dd-MM-yyyy drops the time of day, so a date
	 * picked for today compares equal to current_date (compareTo gives 0) and is accepted, while
	 * yesterday compares lower and triggers the toast.
	 */
	private void updateLabel_start() {
		
		//********* Start Date should not be before current date ************//
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, 7);
		SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
		String limit_to_date = sdf1.format(c.getTime());
	   
	    SimpleDateFormat sdf_from_date = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
	    String from_date = sdf_from_date.format(myCalendar.getTime());
	   
	    SimpleDateFormat fd = new SimpleDateFormat("dd-MM-yyyy");//date_format
	    
	    try {
		    Date first_date = fd.parse(current_date);
		    Date end_date = fd.parse(from_date);
		    Date last_date = fd.parse(limit_to_date);
		    
		    // A rejected start date leaves both fields unchanged.
		    if (first_date.compareTo(end_date) > 0) {
		    	 Toast.makeText(ApplyNewLeaveFacultyActivity.this, "Start Date should not be less than Current Date.", Toast.LENGTH_SHORT).show();
		     }
		     else{
		    	 start_date_et.setText(sdf_from_date.format(myCalendar.getTime()));
		    	 // A new start date clears the to date, so the end date must be picked again and
		    	 // checked against the new start.
		    	 to_date_et.setText("");
		     }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the start date back from its field, so the to date is checked against the start the
	 * user accepted.
	 */
	private void updateLabel_to() {
		
	    
	   
	    SimpleDateFormat sdf_from_date = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
	    String to_date = sdf_from_date.format(myCalendar.getTime());
	    String from_date = start_date_et.getText().toString();
	    System.out.println("flash_date"+from_date);
	    SimpleDateFormat fd = new SimpleDateFormat("dd-MM-yyyy");//date_format
	    try {
		    // If the start field is empty, parse throws a ParseException, which is caught and
		    // printed, and the to field stays empty; so a start date must be set before a to date.
		    Date start_date = fd.parse(from_date);
		    Date end_date = fd.parse(to_date);
		   
		    
		    // The range check is inclusive: a to date equal to the start is accepted, and only an
		    // earlier one shows the toast.
		    if (start_date.compareTo(end_date) > 0) {
		    	 Toast.makeText(ApplyNewLeaveFacultyActivity.this, "To Date should not be less than Start Date.", Toast.LENGTH_SHORT).show();
		     }
		     else{
		    	 to_date_et.setText(sdf_from_date.format(myCalendar.getTime()));
		     }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	 @Override 
		public void onBackPressed() {
	        
	        super.onBackPressed();
	        // Result code 200 is the same code the logout path sets.
	        setResult(200);
	        finish();
	       
	    }
	 
	// ///////// Apply Leave/////////////////////
		private class WorkerApplyLeave extends AsyncTask<String, Void, String> {
			String exceptiontext;
			String authenticated = "true";
			int ct=0;

			@Override
			protected void onPreExecute() {
				// Indeterminate and non-cancelable, so the user cannot use the form again until
				// onPostExecute dismisses it.
				pd = ProgressDialog.show(ApplyNewLeaveFacultyActivity.this, "", "Loading...",
						true, false);
			}

			@Override
			protected String doInBackground(String... params) {
				

				 
				SOAP_ACTION = "http://tempuri.org/InsertLeaveFaculty";
				NAMESPACE = "http://tempuri.org/";
				METHOD_NAME = "InsertLeaveFaculty";
				URL = "http://soap.example/webservice/webservice_school.asmx";
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
								
				//Add the property to request object
				request.addProperty("CommmemId",StudentCode);
				// Dates go out as the dd-MM-yyyy strings shown in the fields, FilePath is always
				// empty, and the file itself is handled later through the upload page.
				request.addProperty("Startdate",selected_start_date);
				request.addProperty("Enddate",selected_to_date);
				request.addProperty("ReasonForLeave",selected_reson);
				request.addProperty("FilePath","");
				request.addProperty("LeaveTypeId",selected_leave_id);
				request.addProperty("ValueFromDevice","android");
				
				
				System.out.println("l-------selected_start_date"+selected_start_date);
				System.out.println("l-------selected_to_date"+selected_to_date);
				System.out.println("l-------StudentCode"+StudentCode);
				System.out.println("l-------selected_reson"+selected_reson);
					
				
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// dotNet makes ksoap2 encode the request in the form .NET services expect.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				System.out.println("Before try");
				try {
					HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
					System.out.println("After HttpTransportSE");
					androidHttpTransport.call(SOAP_ACTION, envelope);
					System.out.println("After HttpTransportSE");
					result = (SoapObject)envelope.bodyIn;
					System.out.println("After HttpTransportSE------------");
					// The reply is the first property of the body as a string; any failure in the
					// call or the cast makes the task return "exception" instead.
					authenticated = result.getProperty(0).toString();
					System.out.println("authenticated="+authenticated);

				} catch (Exception e) {
					authenticated = "exception";
					exceptiontext = "Exeption in ProgressMessage" + e.toString();

				}
				return authenticated;
			}

			@Override
			protected void onPostExecute(String result) {
				pd.dismiss();
				// The user name is split on "@" and its first part is sent as userid in the upload
				// URL.
				String[] temp_name = name.split("@");
				// The reply is read as message%id: for a reply "Saved%57", temp_auth[0] is
				// "Saved", shown to the user, and temp_auth[1] is "57", sent as LeaveId.
				String[] temp_auth = authenticated.split("%");
				// The exception dialog only closes itself and leaves the form filled, so the user
				// can submit again.
				if(authenticated.equals("exception")) {
					System.out.println(exceptiontext);
					AlertDialog.Builder builder = new AlertDialog.Builder(ApplyNewLeaveFacultyActivity.this);
					builder.setIcon(R.drawable.errorred);
					builder.setTitle("Server Error");
					builder.setMessage("Unable to connect to server, please contact the school.");
					
					builder.setPositiveButton("Ok",	new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,	int which) {
							
						}
					});

					builder.show();
				}else if(temp_auth[0].equalsIgnoreCase("Leave Not Applied.")){
					System.out.println("inside Record Inserted Successfully");
					AlertDialog.Builder builder = new AlertDialog.Builder(ApplyNewLeaveFacultyActivity.this);  
				    builder.setIcon(R.drawable.done);
					builder.setMessage("Apply Leave not saved.");
					builder.setPositiveButton("Ok",	new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,	int which) {
							dialog.dismiss();
						}
					});
					 builder.show();
					}
				else if(temp_auth[0].equalsIgnoreCase("Leave already applied.")){
					AlertDialog.Builder builder = new AlertDialog.Builder(ApplyNewLeaveFacultyActivity.this);  
				    builder.setIcon(R.drawable.done);
					builder.setMessage(temp_auth[0]);
					builder.setPositiveButton("Ok",	new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,	int which) {
							dialog.dismiss();
						}
					});
					 builder.show();
					}
				else{
						
						// The browser opens before the confirmation dialog is shown, so the user
						// sees that dialog on returning from the upload page.
						if(attachment_status){
						String url = "http://portal.example/School/userform/facultyleave/LeaveImageUploader.asp?LeaveId="+temp_auth[1]+"&userid="+temp_name[0]+"&Category=LeaveDocument&userName="+firstName+" "+lastName;				
						Intent intent_url = new Intent(Intent.ACTION_VIEW, Uri.parse(url));				
						startActivity(intent_url);
						}
						AlertDialog.Builder builder = new AlertDialog.Builder(ApplyNewLeaveFacultyActivity.this);  
					    builder.setIcon(R.drawable.done);
						builder.setMessage(temp_auth[0]);
						builder.setPositiveButton("Ok",	new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,	int which) {
								// The form is cleared only when the user taps Ok on the success
								// dialog; the spinner keeps its selection.
								reason_et.setText("");
								start_date_et.setText("");
								to_date_et.setText("");
								dialog.dismiss();
							}
						});
						 builder.show();
	              } 
			}

		}
	
	/**
	 * Loads the list of leave types once, when the screen is created, and fills the spinner from
	 * it.
	 */
	private class WorkerTaskLeaveType extends AsyncTask<String, Void, String> {
		String exceptiontext;
		String authenticated = "true";
		int ct=0;

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(ApplyNewLeaveFacultyActivity.this, "", "Loading...",
					true, false);
		}

		@Override
		protected String doInBackground(String... params) {
			SOAP_ACTION = "http://tempuri.org/LeaveTypeDetail";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "LeaveTypeDetail";
			URL = "http://soap.example/webservice/webservice_school.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			
			envelope.setOutputSoapObject(request);
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// getResponse returns the response element, whose children each carry LeaveName
				// and LeaveTypeId; this local result hides the field of the same name.
				SoapObject result = (SoapObject)envelope.getResponse();
				ct = result.getPropertyCount();	
				System.out.println("inside try3="+ct);
				
				// Both arrays get the same length as the child count, so they stay index-aligned.
				leave_name = new String[ct];
				leave_id = new String[ct];
				for(int zz = 0;zz<ct;zz++){
				soapObject = (SoapObject) result.getProperty(zz);
				leave_name[zz]=soapObject.getProperty("LeaveName").toString();
				leave_id[zz]=soapObject.getProperty("LeaveTypeId").toString();
				}
			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in IndexPage " + e.toString();

			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			System.out.println("progress bar");
		    pd.dismiss();

			// A failed load closes the whole screen once the user taps Ok, because a leave cannot
			// be applied without a type id.
			if(authenticated.equals("exception")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ApplyNewLeaveFacultyActivity.this);
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setPositiveButton("Ok",	new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,	int which) {
						finish();
					}
				});

				 builder.show();
			}else{
				// The name is upper-cased first, so a first entry of "BLANK" in any case means no
				// leave types and the spinner gets no adapter.
				if(leave_name[0].toUpperCase().equals("BLANK")){
					leave_type_spinner.setAdapter(null);
				}else{
					 // The adapter shows leave_name in spinner_layout; positions match leave_id
					 // for the selection listener.
					 ArrayAdapter<String> adapter = new ArrayAdapter<String>(ApplyNewLeaveFacultyActivity.this, 
								R.layout.spinner_layout,leave_name);
				  leave_type_spinner.setAdapter(adapter);	
				}

              } 
		}

	}
 

}
