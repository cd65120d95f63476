/*
 * Lists the albums of one photo category as radio buttons and opens the tapped album's photos.
 * onCreate reads the member and school from the Login preferences and the session, wing and
 * category from the intent. If the device is online it runs WorkerTaskSubCategory, which calls the
 * gallery service in the background, fills three parallel arrays, then builds the buttons on the
 * main thread. The tapped position is saved in the Login preferences so the same button is checked
 * on the next visit. pagermainactivity reuses the static helpers showMessage and callGallery.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The albums (sub-categories) of a photo category in a session; a chosen album opens its photos
 * in pagermainactivity.
 */
@SuppressWarnings("deprecation")
public class ShowImagesubCategory extends Activity {
	ProgressDialog pd;
	RadioGroup rgroup;
	String StudentCode;
	String SchId;
	String SESSIONname;
	String Wing;
	String CATNAME;
	int CATid;
	/**
	 * SubCategoryId, SubCategoryName and readStatus are parallel arrays: index i describes the
	 * service's i-th row and the i-th radio button.
	 */
	int[] SubCategoryId;
	String[] SubCategoryName;
	String[] readStatus;
	/**
	 * These are restored from preferences. The saved position is applied only once radioonclick is
	 * non-empty, which happens after some album has been tapped.
	 */
	int radioposition = 0;
	String radioonclick = "";

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.imagecategorylayout);
		findViewById(R.id.img_year).setVisibility(View.GONE);
		findViewById(R.id.imageView2).setVisibility(View.GONE);
		findViewById(R.id.imageView1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Result 100 tells the caller to close as well, just as onActivityResult here
				// closes on 100.
				setResult(100);
				finish();
			}
		});
		SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
		StudentCode = sp.getString("StudentCode", null);
		SchId = sp.getString("SchId", null);
		radioposition = sp.getInt("select_subcategory", 0);
		radioonclick = sp.getString("select_subcategory_key", "");
		((TextView) findViewById(R.id.textView1)).setText("Welcome " + sp.getString("fName", null) + " " + sp.getString("lName", null));
		((TextView) findViewById(R.id.textView2)).setText(sp.getString("sch", null));
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			SESSIONname = extras.getString("Session");
			Wing = extras.getString("Wing");
			CATid = extras.getInt("CATid");
			CATNAME = extras.getString("CATNAME");
		}
		((TextView) findViewById(R.id.session_tv)).setText(CATNAME == null ? SESSIONname : SESSIONname + " " + CATNAME);
		// Without a network no request is made, and pressing OK in the dialog closes this screen.
		if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
			new WorkerTaskSubCategory().execute();
		} else {
			showMessage(this, null, "Please check your internet connection or try again later", true);
		}
	}

	/** A dialog as the gallery screens show it: a title only for errors; with close, OK finishes the screen. */
	static void showMessage(final Activity screen, String title, String message, final boolean close) {
		AlertDialog.Builder builder = new AlertDialog.Builder(screen);
		if (title != null) {
			builder.setIcon(R.drawable.errorred);
			builder.setTitle(title);
		}
		builder.setMessage(message);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {
				if (close) {
					screen.finish();
				}
			}
		});
		builder.show();
	}

	/** Calls a method of the school's photo gallery service with the given name and value pairs; returns its result. */
	static SoapObject callGallery(String method, Object... properties) throws Exception {
		SoapObject request = new SoapObject("http://tempuri.org/", method);
		// The arguments alternate name, value. For example ("MemberId", code, "ClientId", id) adds
		// two properties. An odd count throws ArrayIndexOutOfBoundsException on the last name.
		for (int i = 0; i < properties.length; i += 2) {
			request.addProperty((String) properties[i], properties[i + 1]);
		}
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// dotNet makes ksoap2 write the request in the form that ASP.NET services read.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		new HttpTransportSE("http://mwebservice.example/webservice/webservice_PhotoGallery.asmx").call("http://tempuri.org/" + method, envelope);
		// The returned object's properties are the rows that callers iterate.
		return (SoapObject) envelope.getResponse();
	}

	private void addRadioButtons(int number) {
		for (int i = 0; i < number; i++) {
			final RadioButton rb = new RadioButton(this);
			if (radioonclick.length() > 0) {
				// Button i is checked when i equals the saved position. With three albums and a
				// saved 1, the second button is checked.
				rb.setChecked(radioposition == i);
			}
			rb.setText(SubCategoryName[i]);
			// The view id holds the album ID, which the click handler sends as KEYid. An album
			// whose ID was Blank keeps 0.
			rb.setId(SubCategoryId[i]);
			// A readStatus of "1" shows the album in bold blue.
			if (readStatus[i].equals("1")) {
				rb.setTypeface(null, Typeface.BOLD);
				rb.setTextColor(Color.parseColor("#0000FF"));
			}
			rgroup.addView(rb);
			rb.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position among the group's children is saved so the next visit checks
					// this button.
					radioposition = rgroup.indexOfChild(v);
					radioonclick = "click";
					Editor edit = getSharedPreferences("Login", MODE_PRIVATE).edit();
					edit.putInt("select_subcategory", radioposition);
					edit.putString("select_subcategory_key", radioonclick);
					edit.commit();
					Intent intent = new Intent(ShowImagesubCategory.this, pagermainactivity.class);
					intent.putExtra("Session", SESSIONname);
					intent.putExtra("KEYid", String.valueOf(rb.getId()));
					intent.putExtra("KEYNAME", rb.getText().toString());
					intent.putExtra("CATNAME", CATNAME);
					intent.putExtra("Wing", Wing);
					startActivityForResult(intent, 100);
				}
			});
		}
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both codes are passed up, so closing the photo screen also closes this screen and its
		// caller.
		if (resultCode == 200 || resultCode == 100) {
			setResult(resultCode);
			finish();
		}
	}

	private class WorkerTaskSubCategory extends AsyncTask<Void, Void, String> {
		String authenticated = "";
		int count = 0;

		@Override protected void onPreExecute() {
			pd = ProgressDialog.show(ShowImagesubCategory.this, "", "Loading...", true, false);
		}

		@Override protected String doInBackground(Void... params) {
			try {
				// Runs off the main thread; the arrays it fills are read in onPostExecute after it
				// returns.
				SoapObject result = callGallery("PhotoGallerySubCategoryNew", "MemberId", StudentCode, "ClientId", SchId, "SessionYear", SESSIONname,
						"Wing", Wing, "CategoryID", CATid);
				count = result.getPropertyCount();
				SubCategoryId = new int[count];
				SubCategoryName = new String[count];
				readStatus = new String[count];
				for (int i = 0; i < count; i++) {
					SoapObject soapObject = (SoapObject) result.getProperty(i);
					// A Blank SubCategoryID leaves 0 in that slot instead of failing to parse.
					if (!soapObject.getProperty("SubCategoryID").toString().equalsIgnoreCase("Blank")) {
						SubCategoryId[i] = Integer.parseInt(soapObject.getProperty("SubCategoryID").toString());
					}
					SubCategoryName[i] = soapObject.getProperty("SubCategory").toString();
					readStatus[i] = soapObject.getProperty("ReadStatus").toString();
				}
			} catch (Exception e) {
				// Any failure here, whether network, a missing property or a bad cast, is reported
				// as a server error.
				authenticated = "exception";
				System.out.println("Exeption in sub category " + e.toString());
			}
			return authenticated;
		}

		@Override protected void onPostExecute(String v) {
			pd.dismiss();
			// An error closes the screen when OK is pressed. An empty answer, or a first album
			// named Blank, shows the no-image message and leaves the screen open.
			if (authenticated.equals("exception")) {
				showMessage(ShowImagesubCategory.this, "Server Error", "Unable to connect to server, please contact the school.", true);
			} else if (count == 0 || SubCategoryName[0].equalsIgnoreCase("Blank")) {
				showMessage(ShowImagesubCategory.this, null, "No image uploaded in this session", false);
			} else {
				// The group is looked up only when there are albums to add.
				rgroup = (RadioGroup) findViewById(R.id.optionRadioGroup);
				addRadioButtons(count);
			}
		}
	}
}
