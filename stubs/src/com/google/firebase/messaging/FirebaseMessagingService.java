// Stand-in for Firebase Cloud Messaging: the service that receives pushes. It is started with an
// intent (action com.google.firebase.MESSAGING_EVENT) carrying either a "token" extra (a new push
// token -> onNewToken) or a message: "from" String, "data" Bundle of Strings, optional "body"
// (notification body) -> onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {

	public void onMessageReceived(RemoteMessage remoteMessage) {
	}

	public void onNewToken(String token) {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String token = intent.getStringExtra("token");
			if (token != null) {
				onNewToken(token);
			} else {
				Map<String, String> data = new HashMap<String, String>();
				Bundle extras = intent.getBundleExtra("data");
				if (extras != null) {
					for (String key : extras.keySet()) {
						data.put(key, extras.getString(key));
					}
				}
				onMessageReceived(new RemoteMessage(intent.getStringExtra("from"), data,
						intent.getStringExtra("body")));
			}
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
