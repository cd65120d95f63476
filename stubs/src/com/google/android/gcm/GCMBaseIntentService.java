// Stand-in for the Google Cloud Messaging (GCM) client library: the service that the push intents are
// sent to. It hands each intent, on its worker thread, to the app's callbacks:
//   com.google.android.c2dm.intent.REGISTRATION with "registration_id" -> onRegistered,
//     with "unregistered" -> onUnregistered, with "error" -> onRecoverableError for
//     SERVICE_NOT_AVAILABLE (onError when that returns false), else onError;
//   com.google.android.c2dm.intent.RECEIVE -> onMessage, or onDeletedMessages with "total_deleted"
//     when "message_type" is "deleted_messages".
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;

public abstract class GCMBaseIntentService extends IntentService {

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService" + Arrays.toString(senderIds));
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected void onDeletedMessages(Context context, int total) {
	}

	/** Returns true when the registration should be tried again later. */
	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		String action = intent.getAction();
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
			String error = intent.getStringExtra("error");
			if (intent.getStringExtra("registration_id") != null) {
				onRegistered(this, intent.getStringExtra("registration_id"));
			} else if (intent.getStringExtra("unregistered") != null) {
				onUnregistered(this, intent.getStringExtra("unregistered"));
			} else if (error != null && !("SERVICE_NOT_AVAILABLE".equals(error)
					&& onRecoverableError(this, error))) {
				onError(this, error);
			}
		} else if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
			if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
				String total = intent.getStringExtra("total_deleted");
				onDeletedMessages(this, total == null ? 0 : Integer.parseInt(total));
			} else {
				onMessage(this, intent);
			}
		}
	}
}
