/*
 * Fetches the photos of one album from the gallery service and shows them in a grid. onCreate
 * reads the member and school from the Login preferences and the session, album and wing from the
 * intent, then starts WorkerTaskImages if online. The task fills GalleryConfig's three parallel
 * arrays in the background. On success onPostExecute copies the paths into Imageurl and shows a
 * GridView backed by GalleryAdapter.
 */
package com.obdalix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.GridView;

import org.ksoap2.serialization.SoapObject;

/**
 * The photos of album KEYid in the Session: their addresses are fetched into Imageurl and shown
 * as a grid.
 */
@SuppressWarnings("deprecation")
public class pagermainactivity extends Activity {
	/**
	 * This array is static, so it keeps the last shown album's paths across screens. It starts
	 * empty, so its length is 0 before the first load.
	 */
	public static String[] Imageurl = new String[0];
	ProgressDialog pd;
	String StudentCode;
	String SchId;
	String SESSIONname;
	String KEYid;
	String Wing;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
		StudentCode = sp.getString("StudentCode", null);
		SchId = sp.getString("SchId", null);
		Intent intent = getIntent();
		SESSIONname = intent.getStringExtra("Session");
		KEYid = intent.getStringExtra("KEYid");
		Wing = intent.getStringExtra("Wing");
		// When offline, pressing OK in the dialog closes this screen.
		if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
			new WorkerTaskImages().execute();
		} else {
			ShowImagesubCategory.showMessage(this, null, "Please check your internet connection or try again later", true);
		}
	}

	private class WorkerTaskImages extends AsyncTask<Void, Void, String> {
		String authenticated = "";

		@Override protected void onPreExecute() {
			pd = ProgressDialog.show(pagermainactivity.this, "", "Loading...", true, false);
		}

		@Override protected String doInBackground(Void... params) {
			try {
				// KEYid, the album ID that ShowImagesubCategory put in the intent, is sent as the
				// SubCategoryID.
				SoapObject result = ShowImagesubCategory.callGallery("PhotoGalleryImageNew", "MemberId", StudentCode, "ClientId", SchId, "SessionYear",
						SESSIONname, "Wing", Wing, "SubCategoryID", KEYid);
				int count = result.getPropertyCount();
				// All three arrays are sized to the row count, so index i of each describes the
				// same photo.
				GalleryConfig.imageId = new String[count];
				GalleryConfig.imageFullpath = new String[count];
				GalleryConfig.imagesub = new String[count];
				for (int i = 0; i < count; i++) {
					SoapObject row = (SoapObject) result.getProperty(i);
					GalleryConfig.imageId[i] = row.getProperty("ImageId").toString();
					GalleryConfig.imageFullpath[i] = row.getProperty("ImageFullpath").toString();
					GalleryConfig.imagesub[i] = row.getProperty("Imagesub").toString();
				}
			} catch (Exception e) {
				authenticated = "exception";
				System.out.println("Exeption in gallery images " + e.toString());
			}
			return authenticated;
		}

		@Override protected void onPostExecute(String v) {
			pd.dismiss();
			// An error closes the screen when OK is pressed. No rows, or a first path of Blank,
			// shows the no-image message and leaves the screen without a grid.
			if (authenticated.equals("exception")) {
				ShowImagesubCategory.showMessage(pagermainactivity.this, "Server Error", "Unable to connect to server, please contact the school.", true);
			} else if (GalleryConfig.imageFullpath.length == 0 || GalleryConfig.imageFullpath[0].equalsIgnoreCase("Blank")) {
				ShowImagesubCategory.showMessage(pagermainactivity.this, null, "No image uploaded in this session", false);
			} else {
				// Imageurl is set only here, so a failed or empty load leaves the previous album's
				// paths in it.
				Imageurl = GalleryConfig.imageFullpath;
				GridView grid = new GridView(pagermainactivity.this);
				grid.setNumColumns(GridView.AUTO_FIT);
				// Columns are 220 pixels wide, with as many as fit. On a 1080-pixel-wide screen
				// that gives four.
				grid.setColumnWidth(220);
				grid.setAdapter(new GalleryAdapter(pagermainactivity.this));
				setContentView(grid);
			}
		}
	}
}
