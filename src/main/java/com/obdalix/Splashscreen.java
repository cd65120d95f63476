package com.obdalix;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * The launcher: opens the sign-in screen (Home) and closes. sp is the "splash" preferences file
 * that the dashboard and the push services share.
 */
public class Splashscreen extends Activity {
	public static SharedPreferences sp;
	public static boolean FCMPageStatus;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = getSharedPreferences("splash", MODE_PRIVATE);
		startActivity(new Intent(Splashscreen.this, Home.class));
		finish();
	}
}
