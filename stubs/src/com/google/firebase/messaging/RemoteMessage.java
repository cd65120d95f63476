// Stand-in for Firebase Cloud Messaging: one push message, carrying the data map that its deliverer
// hands in and, optionally, the body of a notification part.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

	private final String from;
	private final Map<String, String> data;
	private final Notification notification;

	public RemoteMessage(String from, Map<String, String> data, String notificationBody) {
		this.from = from;
		this.data = data;
		this.notification = notificationBody == null ? null : new Notification(notificationBody);
	}

	public String getFrom() {
		return from;
	}

	public Map<String, String> getData() {
		return data;
	}

	public Notification getNotification() {
		return notification;
	}

	public static class Notification {

		private final String body;

		Notification(String body) {
			this.body = body;
		}

		public String getBody() {
			return body;
		}
	}
}
