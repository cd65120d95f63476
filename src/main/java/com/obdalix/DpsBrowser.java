/*
 * Shows a full-screen web page for a logged-in user, with a greeting, the school name, and exit
 * and logout buttons. onCreate reads the saved profile from the "Login" preferences and also
 * stores that handle in Home.sp1. It takes the URL from the launching intent's "url" extra and
 * loads it only when ConnectionDetector reports a connection. Exit returns result 100. A confirmed
 * logout wipes the "Login" and "index" preference files, clears Home's cached credentials, sets
 * result 200 and restarts Home as a new task.
 */
package com.obdalix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class DpsBrowser extends Activity {

	ImageView exitBtn, Lout;
	WebView webView;
	/**
	 * Static fields shared across the app. They are set in onCreate from the Login preferences and
	 * are not reset on logout.
	 */
	public static String name, StudentRollno;
	public static String email;
	TextView tv1, tv2;
	String newsURL;
	String firstName, lastName, mobileNum, schoolname, SchId, memberType, ClassName, MemberId, WeekStartDay, WeekEnd1, category;

	Boolean loginStatus;
	ConnectionDetector cd;

	public static SharedPreferences.Editor Ed; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both the title removal and the fullscreen flag come before setContentView, because
		// window features cannot be requested once content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dps_browser);
		System.out.println("--------------------------");
		exitBtn = (ImageView) findViewById(R.id.imageView1);

		exitBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				System.out.println("inside imgbtn");
				// 100 tells the caller the exit button was used. Logout sets 200, and the back key
				// sets no result.
				setResult(100);
				finish();
			}
		});

		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);

		webView = (WebView) findViewById(R.id.webView);
		

		// Reassigns Home's shared static handle, so Home and this screen read the same "Login"
		// file from here on.
		Home.sp1 = getSharedPreferences("Login", Context.MODE_PRIVATE);
		// The profile is read only when the login flag is true. Otherwise every profile field
		// stays null.
		loginStatus = Home.sp1.getBoolean("login", false);
		if (loginStatus){
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			StudentRollno = Home.sp1.getString("StudentRollno", null);
			System.out.println("RollNo="+StudentRollno);
			
			// name and email reuse the fName and mobilenum entries rather than keys of their own.
			name = Home.sp1.getString("fName", null);
			email = Home.sp1.getString("mobilenum", null);
			category = Home.sp1.getString("category", null);
			ClassName = Home.sp1.getString("ClassName", null);
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			System.out.println("SchIddddddddddd-------------------="+SchId);	
			MemberId = Home.sp1.getString("StudentCode", null);
			System.out.println("----------MemberId"+MemberId);
			
		}

		// Without extras, newsURL stays null and that null is what loadUrl receives when online.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			newsURL = extras.getString("url");
		}

		tv1.setText("Welcome " + firstName + " " + lastName);
		tv2.setText(schoolname);

		// Connectivity is checked once here. When offline, only a toast appears and the WebView
		// stays empty.
		cd = new ConnectionDetector(getApplicationContext());
		if (!cd.isConnectingToInternet()) {
			Toast.makeText(DpsBrowser.this,
					"Please check your internet connection.", Toast.LENGTH_LONG)
					.show();
			System.out.println("internet is not connected");
		} else {
			// A plain WebViewClient keeps link navigation inside this WebView. Overview mode with
			// wide viewport fits wide pages to the screen.
			webView.setWebViewClient(new WebViewClient());
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setLoadWithOverviewMode(true);
	        webView.getSettings().setBuiltInZoomControls(true);
	        webView.getSettings().setSupportZoom(true);
	        webView.getSettings().setUseWideViewPort(true);
			webView.loadUrl(newsURL);
		}
		
		Lout = (ImageView) findViewById(R.id.imageView2);
		Lout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is not cancelable, so only OK or Cancel closes it.
				AlertDialog.Builder builder = new AlertDialog.Builder(DpsBrowser.this);
	            builder.setMessage(R.string.logouttext);
				 builder.setCancelable(false)
	       		 
	                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) {
	                    	
	                    	 // Starts an IndexPage worker with a fixed argument. It runs
	                    	 // asynchronously, so the wipe below does not wait for it.
	                    	 IndexPage.WorkerTaskAndroidUserdetails_FCM worker_soap = new IndexPage().new WorkerTaskAndroidUserdetails_FCM();
						        worker_soap.execute("abcde");
	                    	
	                    	Ed = Home.splogin.edit();
							Ed.putString("logout_status", "false");
							Ed.commit();
							System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);
							setResult(200);
							// putString with null removes a key, and clear() empties the file. On
							// commit the clear is applied before the puts, so the file ends up
							// holding only login=false.
							SharedPreferences sp = getSharedPreferences(
									"Login", MODE_PRIVATE);
							
							SharedPreferences.Editor edit = sp.edit();
							
							edit.putString("pwd",  null);
							edit.putString("usrname",  null);
							edit.putString("sch",  null);
							edit.putString("SchId",  null);
							edit.putBoolean("login",  false);
							edit.putString("fName",  null);
							edit.putString("lName",  null);
							edit.putString("mobilenum",  null);
							edit.putString("category",  null);
							edit.putString("ClassName",  null);
							edit.putString("WeekStartDay", null);
							edit.putString("WeekEnd1",  null);
							edit.putString("WeekEnd2",  null);
							edit.putString("WeekEnd3",  null);
							edit.putString("TotalChild",  null);
							edit.putString("StudentRollno", null);
							edit.putString("feebillstatus", null);
							edit.putString("alertstatus", null);
							edit.putString("MsgToSchstatus", null);
							edit.clear();
							edit.commit();
							Home.usr1=null;
							
							Home.pass1=null;
							System.out.println("before finish" + Home.usr1);
							
							SharedPreferences index = getSharedPreferences(
									"index", MODE_PRIVATE);
							
							SharedPreferences.Editor edit2 = index.edit();
							
							edit2.putString("ClientIdStattus", null);
							edit2.putString("SchoolNameStattus", null);
							edit2.putString("PTypeStattus", null);
							edit2.putString("SMSStattus", null);
							edit2.putString("NewsStattus", null);
							edit2.putString("TimeTableStattus", null);
							edit2.putString("AssignmentStattus", null);
							edit2.putString("ProgresAlertStattus", null);
							edit2.putString("FeeStattus", null);
							edit2.putString("MessageFromParentStattus", null);
							edit2.putString("PhotoGalleryStattus", null);
							edit2.putString("BusAlertStattus", null);
							edit2.putString("BusDetail", null);
							
							
							edit2.commit();

							// finish() only schedules the end of this activity, so the Home start
							// below still runs. NEW_TASK|CLEAR_TASK drops the back stack, so Back
							// cannot reach the logged-in screens.
							finish();
							Intent in = new Intent(getApplicationContext(),Home.class);
							in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(in);
							
							
	                    }
	                })
	                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int id) {
	                        dialog.cancel();
	                    }
	                });
			        AlertDialog alert = builder.create();
	                alert.show();
				
			}
		});
	}
	
	/**
	 * No setResult here, so the caller gets the default canceled result rather than 100 or 200.
	 */
	public void onBackPressed()
	{
		finish();
	}

}
