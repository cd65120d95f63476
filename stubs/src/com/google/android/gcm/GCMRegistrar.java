// Stand-in for the Google Cloud Messaging (GCM) client library: the registrar's lifecycle call.
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {

	private GCMRegistrar() {
	}

	/** Releases what the registrar holds for the given context; this stand-in holds nothing. */
	public static void onDestroy(Context context) {
	}
}
