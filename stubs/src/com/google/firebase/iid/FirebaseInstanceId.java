// Stand-in for Firebase's instance id service: the push token is made on the device once and kept in
// the app's preferences; a new token is handed to the app's messaging service (onNewToken).
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class FirebaseInstanceId {

	private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

	private FirebaseInstanceId() {
	}

	public static FirebaseInstanceId getInstance() {
		return INSTANCE;
	}

	public Task<InstanceIdResult> getInstanceId() {
		Context app = ActivityThread.currentApplication();
		if (app == null) {
			return Tasks.forException(new IllegalStateException("No application running"));
		}
		SharedPreferences prefs = app.getSharedPreferences("push_instance_id", Context.MODE_PRIVATE);
		String token = prefs.getString("token", null);
		if (token == null) {
			token = UUID.randomUUID().toString();
			prefs.edit().putString("token", token).commit();
			app.startService(new Intent("com.google.firebase.MESSAGING_EVENT")
					.setPackage(app.getPackageName()).putExtra("token", token));
		}
		return Tasks.forResult(new InstanceIdResult(token));
	}
}
