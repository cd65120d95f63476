package com.obdalix;

import android.app.Activity;

/**
 * Screen opened from the dashboard or a push message; it holds only the fields that other
 * classes read.
 */
public class ShowCommunictionURL extends Activity {
}
