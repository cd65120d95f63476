package com.obdalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@BeforeClass
	public static void startService() throws Exception {
		SchoolServer.start();
	}

	/** Message, the screen its notification opens, then the extras put besides the page status. */
	private static final Object[][] MESSAGES = {
		{"News:1:Sports day:null", ShowNews.class},
		{"News:1:Sports day:www.school.example/sports day", DpsBrowser.class, "url", "http://www.school.example/sports%20day"},
		{"News:1:Sports day:", ShowNews.class},
		{"News:1:Sports day", ShowNews.class},
		{"Alert:School closed", ShowAlert.class},
		{"Sms:Fees due", ShowSMS.class},
		{"Communication:Meeting:12/05/2024:PTM:pdf", ShowCommunictionURL.class, "StrMsg", "Meeting", "PROJType", "PTM", "AttachType", "pdf"},
		{"TeacherAlert:Homework", ShowProgAlertForParent.class},
		{"Gallery:Annual day:2023-2024:7:Stage:Events:Senior", pagermainactivity.class,
				"Session", "2023-2024", "KEYid", "7", "KEYNAME", "Stage", "CATNAME", "Events", "Wing", "Senior", "notification_status", true},
		{"Gallery:Annual day:2023-2024:7:Stage:Events:", pagermainactivity.class,
				"Session", "2023-2024", "KEYid", "7", "KEYNAME", "Stage", "CATNAME", "Events", "Wing", "", "notification_status", true},
		{"Assignment:Maths:CLASS VI A:S101", Assignment_PREVIOUS.class, "STDclass", "CLASS VI A", "STDCode", "S101"},
		{"TransportAlert:Bus late", BusAlert.class},
		{"PastQuestionPaper:Term 1", PastQuestion_Paper.class},
		{"NoticesCircular:Holiday", ShowNoticeCircular.class},
		{"Welcome to the new session", IndexPage.class},
	};

	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

	/** The preferences Home leaves once parent1 has signed in and the app has started again. */
	private void signedIn() {
		// Sets login true and logout_status to the string "true"; signedOutUserGetsNoNotification
		// changes only logout_status, to "false", to silence both paths.
		app.getSharedPreferences("Login", 0).edit().putString("usrname", "parent1@dpsdxb").putString("pwd", "Parent@1")
				.putBoolean("login", true).putString("StudentCode", "S101").putInt("counter", 0).commit();
		app.getSharedPreferences("logout", 0).edit().putString("logout_status", "true").commit();
		app.getSharedPreferences("splash", 0).edit().putInt("app1sttime", 1).commit();
	}

	private static void fcm(String message) {
		Bundle data = new Bundle();
		data.putString("title", "School");
		data.putString("message", "School");
		data.putString("MessageNotShow", message);
		// Only the data bundle and the from extra are set; title and message are the fixed
		// "School", so rows differ only in MessageNotShow.
		deliver(MyFirebaseMessagingService.class, new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "push").putExtra("data", data));
	}

	private static void gcm(String action, String key, String value) {
		Service service = deliver(GCMIntentService.class, new Intent(action).putExtra(key, value));
		// GCMIntentService stops itself once it has handled the intent, so waiting for that keeps
		// the assertions after its work.
		App.waitFor(() -> shadowOf(service).isStoppedBySelf());
	}

	private static Service deliver(Class<? extends Service> type, Intent intent) {
		// Runs create and then one startCommand with flags 0 and start id 1, and returns the
		// service so callers can check whether it stopped itself.
		return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
	}

	@Test
	public void eachMessageTypeRaisesOneNotificationOpeningItsScreen() throws Exception {
		signedIn();
		for (String status : new String[] {"FCMPageStatus", "GCMPageStatus"}) {
			for (Object[] row : MESSAGES) {
				String message = (String) row[0];
				// Cleared per row so getAllNotifications holds only this message's notification,
				// which must be exactly one.
				notifications.cancelAll();
				if (status.startsWith("FCM")) fcm(message);
				else gcm("com.google.android.c2dm.intent.RECEIVE", "price", message);
				List<Notification> raised = shadowOf(notifications).getAllNotifications();
				assertEquals(message, 1, raised.size());
				// Sending the content intent starts its activity, which the shadow application
				// then hands back as the next started one.
				raised.get(0).contentIntent.send();
				Intent opened = shadowOf(app).getNextStartedActivity();
				assertEquals(message, ((Class<?>) row[1]).getName(), opened.getComponent().getClassName());
				Set<String> keys = new HashSet<>();
				// Every row but PastQuestion_Paper and ShowNoticeCircular must carry the
				// page-status flag of the path used, FCMPageStatus or GCMPageStatus, set true.
				if (row[1] != PastQuestion_Paper.class && row[1] != ShowNoticeCircular.class) {
					keys.add(status);
					assertTrue(message, opened.getBooleanExtra(status, false));
				}
				// The rest of a row is key and value pairs; the first Gallery row, for example,
				// expects Session 2023-2024, KEYid 7, KEYNAME Stage, CATNAME Events, Wing Senior
				// and notification_status true.
				for (int i = 2; i < row.length; i += 2) {
					keys.add((String) row[i]);
					assertEquals(message, row[i + 1], opened.getExtras().get((String) row[i]));
				}
				// The extras must be exactly the expected keys and no more; an intent without
				// extras counts as an empty set, which is what the two rows without a status flag
				// expect.
				assertEquals(message, keys, opened.getExtras() == null ? new HashSet<>() : opened.getExtras().keySet());
			}
		}
	}

	@Test
	public void shownNotificationOpensTheLatestOfTwoUntappedMessagesWithItsAlbumsPhotos() throws Exception {
		App.dashboard("parent1", "Parent@1");
		while (shadowOf(app).getNextStartedActivity() != null) ;
		// Activities started while signing in are drained first; two untapped gallery messages
		// then leave a single notification that opens the later album, KEYid 62.
		fcm("Gallery:Annual day:2026-2027:61:Stage:Annual Day: ");
		fcm("Gallery:Prizes:2026-2027:62:Prize Giving:Annual Day: ");
		List<Notification> raised = shadowOf(notifications).getAllNotifications();
		assertEquals(1, raised.size());
		raised.get(0).contentIntent.send();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals("62", opened.getStringExtra("KEYid"));
		assertEquals("Prize Giving", opened.getStringExtra("KEYNAME"));
		assertEquals(Arrays.asList("http://photos.example/gallery/2026-2027/21/3.png 160x120"),
				GalleryTest.photos(App.open(pagermainactivity.class, opened)));
	}

	@Test
	public void messageLackingADataKeyOrAllDataIsHandled() {
		signedIn();
		Bundle data = new Bundle();
		// Data without title or message keys still raises a notification.
		data.putString("MessageNotShow", "Alert:School closed");
		deliver(MyFirebaseMessagingService.class, new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "push").putExtra("data", data));
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
		// a notification-only message has an empty data map: nothing more is raised
		deliver(MyFirebaseMessagingService.class, new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "push").putExtra("body", "School closed"));
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
	}

	@Test
	public void signedOutUserGetsNoNotification() {
		signedIn();
		// Only this value differs from signedIn; with it, neither path raises anything.
		app.getSharedPreferences("logout", 0).edit().putString("logout_status", "false").commit();
		fcm("Alert:School closed");
		gcm("com.google.android.c2dm.intent.RECEIVE", "price", "Alert:School closed");
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
	}

	@Test
	public void dataPayloadSchedulesMyJobService() {
		signedIn();
		fcm("Sms:Fees due");
		// A data message starts MyJobService with the tag my-job-tag, and delivering that intent
		// ends with the job stopping itself.
		Intent job = shadowOf(app).getNextStartedService();
		assertEquals(MyJobService.class.getName(), job.getComponent().getClassName());
		assertEquals("my-job-tag", job.getStringExtra("tag"));
		assertTrue(shadowOf(deliver(MyJobService.class, job)).isStoppedBySelf());
	}

	@Test
	public void passwordChangeMessageMakesNextStartAskForSignIn() {
		signedIn();
		fcm("Password Change");
		SharedPreferences login = app.getSharedPreferences("Login", 0);
		// The password-change text is kept under PassChange in the Login preferences.
		assertEquals("Password Change", login.getString("PassChange", null));

		Home home = App.home();
		App.waitFor(() -> true);
		// On the next start Home must not go on to IndexPage; it shows its sign-in button and the
		// login flag is cleared.
		for (Intent started; (started = shadowOf(home).getNextStartedActivity()) != null; )
			assertFalse(String.valueOf(started.getComponent()).contains("IndexPage"));
		assertEquals(View.VISIBLE, home.findViewById(R.id.imageView1).getVisibility());
		assertFalse(login.getBoolean("login", false));
	}

	@Test
	public void refreshedTokenAndGcmRegistrationReachTheService() throws Exception {
		App.dashboard("parent1", "Parent@1");
		deliver(MyFirebaseMessagingService.class, new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("token", "fresh-token"));
		// A refreshed token is sent to the service together with the user, member P201 and the new
		// token.
		assertNotNull(SchoolServer.awaitWrite("AndroidUserdetails_FCM user=parent1 member=P201 token=fresh-token"));

		// GCM registration sends the id with the user name and student code P201; unregistering
		// then sends the same id.
		gcm("com.google.android.c2dm.intent.REGISTRATION", "registration_id", "gcm-1");
		assertNotNull(SchoolServer.awaitWrite("Register regId=gcm-1 name=parent1@dpsdxb email=0501234501 StudentCode=P201"));
		gcm("com.google.android.c2dm.intent.REGISTRATION", "unregistered", "gcm-1");
		assertNotNull(SchoolServer.awaitWrite("Unregister regId=gcm-1"));
	}
}
