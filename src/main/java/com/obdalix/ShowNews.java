/*
 * Shows a member's news list, first from the local MYnewsDataBase cache and then from a SOAP web
 * service that WorkerTask calls. onCreate reads login details such as SchId and MemberId from the
 * "Login" shared preferences, and every request sends them. When a fetch succeeds, WorkerTask
 * rebuilds the list, replaces the cache and installs a click handler. Each tap reports the item as
 * read through WorkerUpdate. It then either opens the item's URL in DpsBrowser or asks for storage
 * permission and downloads the attachment with DownloadFileFromURL. WorkerTask fills the parallel
 * arrays str, newsID, readingStatus and AttachStatus, and the click handler reads them by list
 * position, so they must stay index-aligned.
 */
package com.obdalix;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ShowNews extends Activity {
	WorkerTask worker;
	WorkerUpdate workUpdate;
	/**
	 * Static, so it outlives a single instance. onStart uses it to skip the first refresh, because
	 * onCreate has already started WorkerTask. Later starts, such as returning from DpsBrowser,
	 * find it true and reload the list. onDestroy resets it.
	 */
	static boolean active3 = false;
	ProgressDialog show;
	ProgressDialog show2;
	static String regId;
	ConnectionDetector cd;
	ListAdapternews adapter;
	private List<String> data;
	SoapObject result;
	ImageView exitBtn;
	/**
	 * Request code sent with requestPermissions and matched in onRequestPermissionsResult to start
	 * the download.
	 */
	private static final int REQUEST_WRITE_PERMISSION = 786;
	public static final int progress_bar_type = 0;
	/**
	 * Holds each item's AndroidNewsUrl from the last successful WorkerTask run, indexed like
	 * newsID, readingStatus and AttachStatus.
	 */
	String[] str;
	String[] AttachStatus;
	/**
	 * URL of the tapped item with spaces turned into %20; DownloadFileFromURL reads it directly.
	 */
	String filepath_ID;
	/**
	 * Local file name for the download: the last path segment of filepath_ID, cut to its final 25
	 * characters.
	 */
	String fileshow;
	private ProgressDialog pDialog;
	DownloadFileFromURL downloadFile;
	ImageView Lout;
	AlertDialogManager alert = new AlertDialogManager();
	private Handler myHandler = new Handler();
	private static int myProgress;
	private ProgressBar progressBar;
	Handler handler1;
	TextView tv1, tv2, head;
	public static int newscat;
	Boolean loginStatus;
	Handler handler;
	String SchId, MemberId;
	public static String StudentRollno, name, email;
	public static String mobilenum;
	static MYnewsDataBase dataBaseNew;
	String[] readingStatus;
	String[] readingStatusWithImg;
	String[] newsID;
	String getNewsID;
	String getReagingStatusValue;
	private static String URL;
	private static String SOAP_ACTION;
	private static String NAMESPACE;
	private static String METHOD_NAME;
	SoapObject soapObject;
	TextView heading;
	Boolean GCMPageStatus;
	public static SharedPreferences.Editor Ed;
	AsyncTask<Void, Void, Void> mRegisterTask;
	WebView mWebView;
	ProgressDialog pd;
	String schoolname, mobileNum, fName, lName, WeekStartDay,
			category, ClassName, WeekEnd1, WeekEnd2, WeekEnd3,
			newscatname, firstName, lastName, membertype,
			memberType, aattachStatus;
	/**
	 * count is the number of items in the last successful response; WorkerTask.onPostExecute uses
	 * it as the bound for the cache-insert loop.
	 */
	int totalNews = 0, firstIndex = 1, lastIndex = 15, count = 0;
	/**
	 * Replaced in the online branch by dataBaseNew.SelectURL(), so cached rows can be opened
	 * before fresh data arrives.
	 */
	String listurl[] = new String[100];

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.newslayout);

		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Closing with the exit button returns 100 to the caller; a logout returns 200
				// instead.
				setResult(100);
				finish();
			}
		});
		tv1 = ((TextView) findViewById(R.id.textView1));
		tv2 = ((TextView) findViewById(R.id.textView2));
		head = ((TextView) findViewById(R.id.head_time));
		Home.sp1 = getSharedPreferences("Login", MODE_PRIVATE);
		loginStatus = Home.sp1.getBoolean("login", false);

		// Profile fields are read only when the stored login flag is true; otherwise they stay
		// null.
		if (loginStatus == true) {
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			StudentRollno = Home.sp1.getString("StudentRollno", null);
			name = Home.sp1.getString("fName", null);
			email = Home.sp1.getString("mobilenum", null);
			category = Home.sp1.getString("category", null);
			ClassName = Home.sp1.getString("ClassName", null);
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			MemberId = Home.sp1.getString("StudentCode", null);
		}

		// CATid and CATname are read only when the intent carries extras; without them the static
		// newscat keeps whatever value it held before.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			newscat = b.getInt("CATid");
			newscatname = b.getString("CATname");
		}

		dataBaseNew = new MYnewsDataBase(getApplicationContext());
		tv1.setText("Welcome " + firstName + " " + lastName);
		tv2.setText(schoolname);

		cd = new ConnectionDetector(getApplicationContext());
		progressBar = (ProgressBar) findViewById(R.id.myProgress);
		// Offline path: shows the cached list, and taps only show a toast, because no URL can be
		// loaded.
		if (!cd.isConnectingToInternet()) {
			Toast.makeText(this, "Please check your internet connection.",
					Toast.LENGTH_LONG).show();

			final ListView list = (ListView) findViewById(R.id.list);
			ArrayList<String> arraylist = new ArrayList<String>();
			ArrayList<String> arraylist2 = new ArrayList<String>();

			arraylist = dataBaseNew.selectNEWS();
			arraylist2 = dataBaseNew.selectReadingStatusColor();
			String[] str = arraylist2.toArray(new String[arraylist2.size()]);
			String last_time = dataBaseNew.SelectTIME();

			// With an empty cache and no connection there is nothing to show, so the dialog closes
			// the activity.
			if (arraylist.size() == 0) {
				AlertDialog.Builder alert = new AlertDialog.Builder(
						ShowNews.this);
				alert.setMessage("Please check your internet connection.");
				alert.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						});
				alert.show();
			} else {
				// last_time is the date string stored with the cached rows by SelectTIME.
				head.setText("Last Update" + " " + last_time);
				adapter = new ListAdapternews(this, arraylist, str);
				list.setAdapter(adapter);

				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Toast.makeText(ShowNews.this,
								"Unable to connect to internet.",
								Toast.LENGTH_LONG).show();
					}
				});
			}

		} else {
			final ListView list = (ListView) findViewById(R.id.list);
			ArrayList<String> arraylist = new ArrayList<String>();
			ArrayList<String> arraylist2 = new ArrayList<String>();

			arraylist = dataBaseNew.selectNEWS();
			arraylist2 = dataBaseNew.selectReadingStatusColor();
			String[] str = arraylist2.toArray(new String[arraylist2.size()]);
			String time = dataBaseNew.SelectTIME();

			listurl = dataBaseNew.SelectURL();
			if (arraylist.size() > 0) {

				head.setText("Last Update" + " " + time);
				adapter = new ListAdapternews(this, arraylist, str);
				list.setAdapter(adapter);

				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> a, View v,
							int position, long id) {
						// The adapter's item id is used as the index into listurl, so it has to
						// match the order SelectURL returns.
						position = (int) a.getItemIdAtPosition(position);
						Intent i = new Intent(ShowNews.this, DpsBrowser.class);
						i.putExtra("url", listurl[position]);
						startActivity(i);
					}
				});

				myProgress = 0;
				progressBar = (ProgressBar) findViewById(R.id.myProgress);
				progressBar.setVisibility(View.VISIBLE);
				worker = new WorkerTask();
				worker.execute();
			}

			// Calendar.MONTH is zero-based, hence the +1 below. Day 5 with MONTH 2 gives "5/3/"
			// followed by the year, with no zero padding.
			final Calendar c = Calendar.getInstance();
			int mDay = c.get(Calendar.DAY_OF_MONTH);
			int mMonth = c.get(Calendar.MONTH);
			int mYear = c.get(Calendar.YEAR);

			String timenow = String.valueOf(mDay) + "/"
					+ String.valueOf(mMonth + 1) + "/" + String.valueOf(mYear);
			head.setText("Last Update" + " " + timenow);

			// The server fetch starts here whether or not the cache held any rows.
			myProgress = 0;
			progressBar = (ProgressBar) findViewById(R.id.myProgress);
			progressBar.setVisibility(View.VISIBLE);
			worker = new WorkerTask();
			worker.execute();
		}

		Lout = ((ImageView) findViewById(R.id.imageView2));
		Lout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowNews.this);
				builder.setMessage(R.string.logouttext)
						.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// An IndexPage instance is created only to build its inner
										// task, which runs with the argument shown.
										new IndexPage().new WorkerTaskAndroidUserdetails_FCM()
												.execute("abcde");
										// mark the logout status as false
										Ed = Home.splogin.edit();
										// Records the logout in Home.splogin, a separate
										// preferences file from "Login".
										Ed.putString("logout_status",
												"false");
										Ed.commit();
										System.out
												.println("loginStatus OUTSIDE LOGOUT if"
														+ loginStatus);

										// Result 200 tells the caller that the user logged out;
										// onActivityResult here also finishes on 200.
										setResult(200);

										SharedPreferences settingsLogout = getSharedPreferences(
												"Login", Context.MODE_PRIVATE);
										SharedPreferences.Editor editorLogout = settingsLogout
												.edit();

										editorLogout.putString("pwd", null);
										editorLogout.putString("usrname",
												null);
										editorLogout.putString("sch", null);
										editorLogout
												.putString("SchId", null);
										editorLogout.putBoolean("login",
												false);
										editorLogout.putString("fName",
												null);
										editorLogout.putString("lName",
												null);
										editorLogout.putString(
												"mobilenum", null);
										editorLogout.putString("category",
												null);
										editorLogout.putString("ClassName",
												null);
										editorLogout.putString(
												"WeekStartDay", null);
										editorLogout.putString("WeekEnd1",
												null);
										editorLogout.putString("WeekEnd2",
												null);
										editorLogout.putString("WeekEnd3",
												null);
										editorLogout.putString(
												"TotalChild", null);
										editorLogout.putString(
												"StudentRollno", null);
										editorLogout.putString(
												"feebillstatus", null);
										editorLogout.putString(
												"alertstatus", null);
										editorLogout.putString(
												"MsgToSchstatus", null);

										// The editor applies clear() before any put at commit
										// time, so the whole "Login" file ends up empty; putString
										// with null also removes a key.
										editorLogout.clear();
										editorLogout.commit();

										// Home keeps the user name and password in static fields,
										// which the cleared preferences do not reset, so they are
										// cleared here.
										Home.usr1 = null;
										Home.pass1 = null;

										System.out
												.println("before finish"
														+ Home.usr1);

										// Setting these "index" entries to null removes them when
										// the editor commits.
										SharedPreferences indexstatus = getSharedPreferences(
												"index", Context.MODE_PRIVATE);
										SharedPreferences.Editor editorstatus = indexstatus
												.edit();

										editorstatus.putString(
												"ClientIdStattus", null);
										editorstatus.putString(
												"SchoolNameStattus", null);
										editorstatus.putString(
												"PTypeStattus", null);
										editorstatus.putString(
												"SMSStattus", null);
										editorstatus.putString(
												"NewsStattus", null);
										editorstatus.putString(
												"TimeTableStattus", null);
										editorstatus.putString(
												"AssignmentStattus", null);
										editorstatus.putString(
												"ProgresAlertStattus",
												null);
										editorstatus.putString(
												"FeeStattus", null);
										editorstatus.putString(
												"MessageFromParentStattus",
												null);
										editorstatus.putString(
												"PhotoGalleryStattus", null);
										editorstatus.putString(
												"BusAlertStattus", null);
										editorstatus.putString(
												"BusDetail", null);
										editorstatus.commit();

										finish();
										Intent Login = new Intent(
												getApplicationContext(),
												Home.class);
										// NEW_TASK together with CLEAR_TASK drops every existing
										// activity in the task, so Back cannot return to this
										// screen after logout.
										Login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
												| Intent.FLAG_ACTIVITY_CLEAR_TASK);
										startActivity(Login);
									}
								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});

	}

	/**
	 * From API 23 the permission is requested at runtime, and the download starts in
	 * onRequestPermissionsResult. Below API 23 the permission is granted at install time, so the
	 * download starts at once.
	 */
	private void requestPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			requestPermissions(
					new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
					REQUEST_WRITE_PERMISSION);
		} else {
			(downloadFile = new DownloadFileFromURL()).execute(filepath_ID);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// The download starts only when the first result is granted; a denial does nothing and
		// shows no message.
		if (requestCode == REQUEST_WRITE_PERMISSION
				&& grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			(downloadFile = new DownloadFileFromURL()).execute(filepath_ID);
		}
	}

	public void onBackPressed() {
		// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so no dialog or
		// WorkerTask refresh follows the back press.
		if (downloadFile != null) downloadFile.cancel(true);
		finish();
		return;
	}

	/**
	 * Only builds the adapter from data and readingStatusWithImg; the caller has to attach it to
	 * the ListView.
	 */
	public void DisplayNews() {
		adapter = new ListAdapternews(ShowNews.this, data, readingStatusWithImg);
	}

	/**
	 * Saves filepath_ID to the app's external files directory under "School App/News/" as
	 * fileshow. It shows percent progress in pDialog, then reloads the list and offers to open the
	 * file.
	 */
	class DownloadFileFromURL extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(ShowNews.this);
			pDialog.setMessage("Downloading file. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setMax(100);
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pDialog.setCancelable(true);
			// isFinishing guards keep dialogs from being shown or updated on an activity that is
			// closing.
			if (!ShowNews.this.isFinishing()) {
				pDialog.show();
			}
		}

		/**
		 * Downloading file in background thread
		 * */
		protected String doInBackground(String... f_url) {
			int count;
			try {
				// Reads the field filepath_ID rather than the f_url argument; the shown callers
				// pass that same field.
				URL url = new URL(filepath_ID);

				System.out.println("filepath_ID&&&&&&&=" + filepath_ID);
				URLConnection conection = url.openConnection();

				conection.connect();

				// Total size from the response header, used as the denominator for the percentage
				// below.
				int lenghtOfFile = conection.getContentLength();
				System.out.println("lenghtOfFile&&&&&&&=" + lenghtOfFile);
				try {
					// input stream to read file - with 8k buffer
					InputStream input = new BufferedInputStream(
							url.openStream(), 8192);

					// getExternalFilesDir(null) is app-specific storage, and mkdirs creates any
					// missing folders.
					File folder = new File(getExternalFilesDir(null)
							+ "/School App/News/");
					folder.mkdirs();
					File inputFile = new File(folder, fileshow);

					// output stream to write file
					OutputStream output = new FileOutputStream(inputFile);
					System.out.println("fileshow&&&&&&&=" + fileshow);

					byte data[] = new byte[1024];

					long total = 0;

					while ((count = input.read(data)) != -1) {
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
				} catch (Exception e) {
					System.out.println("Exception first=" + e);
					return "exception";
				}
			} catch (Exception e) {
				Log.e("Error: ", e.getMessage());
				return "exception";
			}
			return null;
		}

		/**
		 * Updating progress bar
		 * */
		protected void onProgressUpdate(String... progress) {
			if (!ShowNews.this.isFinishing()) {
				pDialog.setProgress(Integer.parseInt(progress[0]));
			}
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String file_url) {
			if (!ShowNews.this.isFinishing()) {
				pDialog.dismiss();
			}
			System.out.println("download");
			// The list is reloaded after every download, success or failure, so read colors
			// reflect the WorkerUpdate sent on the tap.
			worker = new WorkerTask();
			worker.execute();
			if ("exception".equals(file_url)) {
				AlertDialog.Builder builder1 = new AlertDialog.Builder(ShowNews.this);
				builder1.setIcon(R.drawable.errorred);
				builder1.setTitle("Server Error");
				builder1.setMessage("Unable to connect to server, please contact the school.");
				builder1.setPositiveButton("Ok", null);
				if (!ShowNews.this.isFinishing()) {
					builder1.show();
				}
				return;
			}

			AlertDialog.Builder alert = new AlertDialog.Builder(ShowNews.this);
			alert.setMessage("File downloaded.");
			alert.setPositiveButton("Open",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Rebuilds the same folder plus fileshow path used for writing and
							// hands the file to OpenDownloadFile.
							String NewsDBfile = getExternalFilesDir(null)
									+ "/School App/News/" + fileshow;
							final File dbfile = new File(NewsDBfile);
							dbfile.exists();
							System.out.println("---------fileshow--"
									+ fileshow);
							System.out.println("---------dbfile.exists()--"
									+ dbfile.exists());
							new OpenDownloadFile(ShowNews.this, dbfile);
						}
					});
			alert.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

						}
					});

			if (!ShowNews.this.isFinishing()) {
				alert.show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Reset so that the first onStart of the next instance does not repeat the fetch that
		// onCreate starts.
		active3 = false;
		if (downloadFile != null) downloadFile.cancel(true);
		super.onDestroy();

	}

	public void onStart() {
		super.onStart();
		// The first start only sets the flag; every later start refetches the news.
		if (active3) {
			worker = new WorkerTask();
			worker.execute();
		} else {
			active3 = true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// A started activity that returns 200 closes this screen as well.
		if (resultCode == 200) {
			this.finish();
		}
	}

	/**
	 * Fetches the news for SchId and MemberId. It fills data and the parallel arrays on the
	 * background thread and, on the UI thread, shows the list, rewrites the cache and handles
	 * taps.
	 */
	private class WorkerTask extends AsyncTask<String, Void, String> {
		String name;
		String authenticated;
		String exceptiontext;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();

		@SuppressWarnings("unchecked")
		protected String doInBackground(String... params) {
			// These outer static fields are set again on every run; WorkerUpdate declares its own
			// fields of the same names, so it does not overwrite them.
			SOAP_ACTION = "http://tempuri.org/GetNewsEvent_New";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "GetNewsEvent_New";
			URL = "http://mwebservice.schoolapp.example/webservice/webservice.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("id", SchId);
			request.addProperty("MemberId", MemberId);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet makes ksoap2 encode the request the way .NET ASMX services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			try {
				HttpTransportSE ht = new HttpTransportSE(URL);
				ht.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject) envelope.getResponse();
				// Each property of the response is one news item, so count is the number of items.
				count = response.getPropertyCount();

				// Everything is reallocated on each run, so every array length equals count.
				data = new ArrayList<String>();
				readingStatus = new String[count];
				readingStatusWithImg = new String[count];
				newsID = new String[count];
				str = new String[count];
				AttachStatus = new String[count];

				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) response.getProperty(i);
					// List text is the subject, a newline, then the date in parentheses.
					data.add(soapObject.getProperty("Subject").toString()
							+ '\n' + "(" + soapObject.getProperty("date").toString() + ")");
					str[i] = soapObject.getProperty("AndroidNewsUrl")
							.toString();
					newsID[i] = soapObject.getProperty("NewsId").toString();
					readingStatus[i] = soapObject.getProperty("ReadStatus")
							.toString();
					AttachStatus[i] = soapObject.getProperty("AttachStatus")
							.toString();

				}

				// ReadStatus "1" maps to the first color string and any other value to the second;
				// the adapter receives these strings.
				for (int i = 0; i < readingStatus.length; i++) {
					if (readingStatus[i].equals("1")) {
						readingStatusWithImg[i] = "#b4dff5";
					} else {
						readingStatusWithImg[i] = "#ECF4F8";
					}
				}
			} catch (Exception localException) {
				// On success authenticated stays null, so onPostExecute takes the success branch.
				this.authenticated = "exception";
				this.exceptiontext = ("Exeption in bus alert" + localException
						.toString());
			}
			return this.authenticated;
		}

		protected void onPostExecute(String result) {
			// The progress bar is hidden in both the error case and the success case.
			progressBar.setVisibility(View.GONE);
			if (authenticated == "exception") {
				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						ShowNews.this);
				builder1.setIcon(R.drawable.errorred);
				builder1.setTitle("Server Error");
				builder1.setMessage("Unable to connect to server, please contact the school.");
				builder1.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				builder1.show();
			} else {
				// The length check runs first, so str[0] is read only when at least one item
				// exists. A first URL of "Blank" also counts as no news, and the dialog closes the
				// screen.
				if (str.length == 0 || str[0].equalsIgnoreCase("Blank")) {
					AlertDialog.Builder alert = new AlertDialog.Builder(
							ShowNews.this);
					alert.setMessage("No data found");
					alert.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							});
					alert.show();
				} else {
					DisplayNews();
					final ListView list = (ListView) findViewById(R.id.list);
					list.setAdapter(adapter);

					// The cache is replaced: all rows are deleted, then count rows are inserted
					// with index, text, URL, roll number, today's date and read color.
					dataBaseNew.deleteNEWS();

					for (int i = 0; i < count; i++) {
						String getNews = data.get(i);
						String getReading = readingStatusWithImg[i];
						System.out.println("...........");
						String getURLL = str[i];
						String studentID = StudentRollno;

						final Calendar c = Calendar.getInstance();
						int mDay = c.get(Calendar.DAY_OF_MONTH);
						int mMonth = c.get(Calendar.MONTH);
						int mYear = c.get(Calendar.YEAR);

						final String timenow = String.valueOf(mDay) + "/"
								+ String.valueOf(mMonth + 1) + "/"
								+ String.valueOf(mYear);

						dataBaseNew.insertNEWS(i, getNews, getURLL, studentID,
								timenow, getReading);
					}

					list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> a, View v,
								int position, long id) {
							// The item id indexes every parallel array, so it has to equal the
							// row's position in the response.
							position = (int) a.getItemIdAtPosition(position);

							getNewsID = newsID[position];
							getReagingStatusValue = readingStatus[position];
							aattachStatus = AttachStatus[position];
							// Splitting on "/" gives the file name, and splitting on "." gives the
							// text after the last dot. For example, ".../Docs/Annual Report.pdf"
							// becomes ".../Docs/Annual%20Report.pdf" with name
							// "Annual%20Report.pdf" and format "pdf".
							filepath_ID = str[position].replaceAll(" ", "%20");
							String[] sourchFilepath_ID = filepath_ID
									.split("/");
							String[] sourchFileFormat = filepath_ID
									.split("\\.");

							String fileJustname = sourchFilepath_ID[sourchFilepath_ID.length - 1];
							String fileFormat = sourchFileFormat[sourchFileFormat.length - 1];

							// creating a variable for charecter length
							int len = fileJustname.length();

							// checking the charecter length
							if (len > 25) {
								len = len - 25;
								fileshow = fileJustname.substring(len);
							} else {
								fileshow = fileJustname;
							}

							// The read status is reported on every tap, before either the download
							// or the browser path.
							workUpdate = new WorkerUpdate();
							workUpdate.execute();

							// "Yes" with a non-htm file leads to the download. "No", or any htm
							// file, opens in DpsBrowser. Any other AttachStatus with a non-htm
							// format does nothing.
							if (aattachStatus.equals("Yes")
									&& !fileFormat.equals("htm")) {
								requestPermission();
							} else if (aattachStatus.equals("No")
									|| fileFormat.equals("htm")) {
								Intent i = new Intent(ShowNews.this,
										DpsBrowser.class);
								i.putExtra("url", filepath_ID);
								startActivity(i);
							}
						}
					});
				}

			}

		}

		protected void onPreExecute() {

		}

	}

	/**
	 * Tells the service that getNewsID has been read by MemberId at SchId. Its own SOAP fields
	 * shadow the outer static ones, so a running WorkerTask keeps its values.
	 */
	private class WorkerUpdate extends AsyncTask<String, Void, String> {
		SoapObject soapObject;
		String mobileNum;
		/**
		 * Starts as "true"; it is replaced by the first property of the response body, or by
		 * "exception" on any error.
		 */
		String authenticated = "true";
		String exceptiontext;
		int count = 0;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		private static final int CANCELLED = 3;

		private String SOAP_ACTION;
		private String NAMESPACE;
		private String METHOD_NAME;
		private String URL;

		@SuppressWarnings("unchecked")
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/InsertReadStatusNews";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "InsertReadStatusNews";
			URL = "http://mwebservice.schoolapp.example/webservice/webservice.asmx";
			SoapObject request = new SoapObject(NAMESPACE,
					METHOD_NAME);
			request.addProperty("id", SchId);
			request.addProperty("NewsId", getNewsID);
			request.addProperty("Memberid", MemberId);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			try {
				HttpTransportSE ht = new HttpTransportSE(URL);
				ht.call(SOAP_ACTION, envelope);
				// Stores the response body in the outer field result; its first property becomes
				// authenticated.
				result = (SoapObject) envelope.bodyIn;
				authenticated = result.getProperty(0).toString();

			} catch (Exception localException) {
				this.authenticated = "exception";
				this.exceptiontext = ("Exeption in ProgressMessage" + localException
						.toString());
			}
			return this.authenticated;

		}

		protected void onPostExecute(String result) {
			// Only a failure shows a dialog; the "True" branch is empty, so a successful update is
			// silent.
			if (authenticated.equals("exception")) {
				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						ShowNews.this);
				builder1.setIcon(R.drawable.errorred);
				builder1.setTitle("Server Error");
				builder1.setMessage("Unable to connect to server, please contact the school.");
				builder1.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				builder1.show();
			} else if (this.authenticated.equals("True")) {

			}

		}

		protected void onPreExecute() {

		}
	}
}
