package com.obdalix;

import android.content.Context;
import android.content.Intent;

/**
 * Values shared by the push-message classes.
 */
public final class CommonUtilities {
	// the registration server that Home checks for
	static final String SERVER_URL = "http://203.0.113.10:906/registernew.php";
	// the action IndexPage's receiver listens for
	static final String DISPLAY_MESSAGE_ACTION = "com.smsnews.DISPLAY_MESSAGE";
	static final String EXTRA_MESSAGE = "message";

	/**
	 * Hands a message to the screen that listens for it.
	 */
	static void displayMessage(Context context, String message) {
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}
}
