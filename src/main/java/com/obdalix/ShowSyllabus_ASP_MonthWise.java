package com.obdalix;

import android.app.Activity;

/**
 * Screen opened from the dashboard or a push message; it holds only the fields that other
 * classes read.
 */
public class ShowSyllabus_ASP_MonthWise extends Activity {
	public static String ClassName, monid, subject_name;
}
