/*
 * Posts form-encoded registration and unregistration requests to the registration server. On
 * success each method broadcasts a status message through CommonUtilities.displayMessage. Both
 * public methods build the body from encoded fields and call post. They log any IOException
 * instead of throwing, so callers never see a failure and no message is broadcast in that case.
 */
package com.obdalix;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends the device's push registration to the registration server and withdraws it.
 */
public final class ServerUtilities {
	private static final String TAG = "ServerUtilities";

	static void register(Context context, String name, String email, String studentCode, String regId) {
		try {
			post("regId=" + encode(regId) + "&name=" + encode(name) + "&email=" + encode(email) + "&StudentCode="
					+ encode(studentCode));
			CommonUtilities.displayMessage(context, "Your device is registered with the server.");
		} catch (IOException e) {
			Log.e(TAG, "register failed", e);
		}
	}

	static void unregister(Context context, String regId) {
		try {
			post("regId=" + encode(regId) + "&action=unregister");
			CommonUtilities.displayMessage(context, "Your device is unregistered from the server.");
		} catch (IOException e) {
			Log.e(TAG, "unregister failed", e);
		}
	}

	private static String encode(String value) throws IOException {
		// A null field is sent as an empty value rather than failing in URLEncoder.
		return value == null ? "" : URLEncoder.encode(value, "UTF-8");
	}

	private static void post(String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(CommonUtilities.SERVER_URL).openConnection();
		try {
			byte[] bytes = body.getBytes("UTF-8");
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			// The byte length, not the character count, sets the fixed Content-Length, because a
			// UTF-8 character can take several bytes.
			conn.setFixedLengthStreamingMode(bytes.length);
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			int status = conn.getResponseCode();
			// Any status other than 200 becomes an IOException, which the caller logs.
			if (status != 200) {
				throw new IOException("Post failed with error code " + status);
			}
		} finally {
			conn.disconnect();
		}
	}
}
