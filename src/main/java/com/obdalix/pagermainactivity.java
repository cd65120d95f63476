package com.obdalix;

import android.app.Activity;
import android.os.Bundle;
import android.os.StrictMode;
import android.widget.GridView;

/**
 * Shows the photos at the addresses in Imageurl as a grid. GalleryAdapter fetches each photo on
 * the main thread, so this screen lets network calls run there.
 */
public class pagermainactivity extends Activity {
	public static String[] Imageurl = new String[0];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		GridView grid = new GridView(this);
		grid.setNumColumns(GridView.AUTO_FIT);
		grid.setColumnWidth(220);
		grid.setAdapter(new GalleryAdapter(this));
		setContentView(grid);
	}
}
