/*
 * Handles push-messaging callbacks from the GCM client library and turns each received payload
 * into a status-bar notification. On registration the static name, email and StudentCode fields of
 * IndexPage go to ServerUtilities.register, and unregistration calls ServerUtilities.unregister.
 * onMessage reads the payload from the "price" extra, shows it and calls generateNotification.
 * Once the "splash" preferences hold a positive app1sttime, it also saves the trimmed payload
 * under "PassChange" in the "Login" preferences. generateNotification splits the payload on ':'
 * into instance fields, uses the first part to choose the activity to open, and numbers
 * notifications with a counter kept in the "ParentChild" preferences.
 */
package com.obdalix;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService 
{
	/**
	 * Read from the "splash" preferences on each message. Zero, which is also the default when the
	 * key is absent, skips the "PassChange" update.
	 */
	int appTime;
	 private static final String TAG = "GCMIntentService";

	 public GCMIntentService() {
	 // The string given to the base constructor is the sender ID that the library registers with.
	 super("YOUR_GCM_SENDER_ID"); 
	 Log.i(TAG, "Inside SENDER_ID YOUR_GCM_SENDER_ID");
	 }

		@Override
		protected void onRegistered(Context context, String regId) {
			Log.i(TAG, "Device registered: regId = " + regId);
			CommonUtilities.displayMessage(context, "Your device registred with GCM");
			Log.d("NAME", IndexPage.name);
			// These IndexPage fields are read when the callback runs, so the server receives
			// whatever values they hold at that moment.
			ServerUtilities.register(context, IndexPage.name, IndexPage.email, IndexPage.StudentCode, regId);
			Log.i(TAG, "onRegistered");
		}

		@Override
		protected void onUnregistered(Context context, String regId) {
			Log.i(TAG, "Device unregistered");
			CommonUtilities.displayMessage(context, getString(R.string.gcm_unregistered));

			ServerUtilities.unregister(context, regId);
			Log.i(TAG, "onUnregistered");
		}

		@Override
		protected void onMessage(Context context, Intent intent) {

			Log.i(TAG, "Received message");
			Log.i(TAG, "onMessage");
			// The whole payload arrives in the "price" extra and is kept in the message field;
			// generateNotification receives it as a parameter of the same name. If the intent has
			// no extras, getExtras returns null and this line throws.
			message = intent.getExtras().getString("price");

			CommonUtilities.displayMessage(context, message);
			Log.i(TAG, "Message =" + message);
			
			System.out.println("------------------------message"+message);
			generateNotification(context, message);
			
			// The preferences object is stored in Splashscreen's static field before it is read,
			// replacing whatever that field held.
			Splashscreen.sp =getSharedPreferences("splash", MODE_PRIVATE);
			appTime=Splashscreen.sp.getInt("app1sttime", 0);
			System.out.println("appTime inside gcmmmmmmmm..."+appTime);
			if(appTime>0)
			{
				System.out.println("inside appTime=============================="+appTime);
				Home.sp1=getSharedPreferences("Login", MODE_PRIVATE);
				Home.Ed = Home.sp1.edit();
				System.out.println("inside appTime=============================="+appTime);
				
				if(message!=null)
				{

					 System.out.println("Message=============================="+message.trim());
					 // Only a non-null payload is saved, trimmed. The commit below runs either way
					 // and writes synchronously.
					 Home.Ed.putString("PassChange",message.trim());	
				 System.out.println("Message=============================="+message.trim());
			}
				System.out.println("inside appTime=============================="+appTime);
			Home.Ed.commit();
			System.out.println("inside appTime=============================="+appTime);	
			}
			
	}
		
		@Override
		protected void onDeletedMessages(Context context, int total) {
			Log.i(TAG, "Received deleted messages notification");
			Log.i(TAG, "onDeletedMessages");
			// total is the count of messages the server dropped, and it is formatted into the
			// gcm_deleted string.
			String message = getString(R.string.gcm_deleted, total);
			CommonUtilities.displayMessage(context, message);
			// notifies user
			generateNotification(context, message);
		}

		@Override
		public void onError(Context context, String errorId) {
			Log.i(TAG, "Received error: " + errorId);
			CommonUtilities.displayMessage(context, getString(R.string.gcm_error, errorId));
		}

		@Override
		protected boolean onRecoverableError(Context context, String errorId) {
			Log.i(TAG, "Received recoverable error: " + errorId);
			CommonUtilities.displayMessage(context, getString(R.string.gcm_recoverable_error, errorId));
			// Returns the base class's answer, which tells the library whether to retry the failed
			// operation.
			return super.onRecoverableError(context, errorId);
		}

	/**
	 * These fields live across calls. generateNotification overwrites separated only for a
	 * non-null payload.
	 */
	String message, notificationStatus;
	String[] separated;
	
	
	Notification notification;
	
	
	/**
	 * The empty-prefix branch sets this to 1 to skip notify, and it is reset to 0 right after that
	 * check.
	 */
	int blankNotification=0;
	/**
	 * Mirrors the "getID" preference and serves as both the request code of each PendingIntent and
	 * the notification ID.
	 */
	int notificationcount=0;
	int notificationCount=0;
	String filepath_ID,url,fileshow;

	/**
	 * Returns the given part of the split message, or fallback when absent. Example: "Communication:Time:
	 * 8" splits to ["Communication","Time"," 8"], so field(1) is only "Time". Trailing empty parts are
	 * dropped by split.
	 */
	private String field(int index, String fallback) {
		return (separated != null && index < separated.length) ? separated[index] : fallback;
	}

	/** The whole text after the type, colons included: "Alert:Bus at 8:30" gives "Bus at 8:30". */
	private static String text(String message) {
		// With no colon, indexOf returns -1 and substring(0) returns the whole text, so "Alert"
		// gives "Alert".
		return message.substring(message.indexOf(':') + 1);
	}

	void generateNotification(Context context, String message) {
		
		// Everything below runs only when the "logout" preferences hold logout_status equal to
		// "true". Any other value, or no value, makes the call do nothing.
		Home.splogin = getSharedPreferences("logout", MODE_PRIVATE);
		
		System.out.println("---- logout_status"+Home.splogin.getString("logout_status", null));
		// -------------Logout status-------------------------
		if ("true".equals(Home.splogin.getString("logout_status", null))) {

		Log.i(TAG, "Inside generateNotification message " + message);
		Log.i(TAG, "Inside generateNotification context" + context);

		// Captured once and used as the displayed time of whichever notification is built.
		long when = System.currentTimeMillis();
		// This obtained the system background service
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// the title
		String title = context.getString(R.string.app_name);

		Log.i(TAG, "Inside generateNotification title " + title);
		
		System.out.println("-------------------------notificationcount"+notificationcount);
		
		System.out.println("-------------------pending intent");

		// the part before the first ':' selects the screen to open
		if(message==null)
    	{
			// A null payload takes the empty-prefix branch, and separated keeps its value from the
			// previous message.
			notificationStatus="";
    	}
		else
		{
			separated = message.split(":");
			notificationStatus = separated[0];
		}
		System.out.println("------------------------------------notificationStatus"+notificationStatus);
		System.out.println("------------------------------------separated"+separated);
		
		//---------------indexpage---------------------------
		IndexPage.sp2=getSharedPreferences("ParentChild", MODE_PRIVATE);
		// The default of 0 applies when nothing has been stored yet.
		notificationcount=IndexPage.sp2.getInt("getID", 0);
		if (notificationStatus.equals("News")) {
			
			
			String news = field(2, "");
			
			 url = "http://"+field(3, "null");
			 System.out.println("---------------------url"+url);
			
			// A missing fourth part, or one equal to "null", opens ShowNews instead of the
			// browser.
			if(!field(3, "null").equals("null"))
			{
					filepath_ID = url.replaceAll(" ", "%20");
					
					Intent notificationIntent = new Intent(context, DpsBrowser.class);
					notificationIntent.putExtra("GCMPageStatus", true);
					notificationIntent.putExtra("url",filepath_ID);
					System.out.println("----------------------------filepath_ID"+filepath_ID);
			
					Intent intent = notificationIntent;
					System.out.println("--------------------------------77----notificationStatus"+notificationStatus);
					// CLEAR_TOP with SINGLE_TOP clears activities above an existing instance of
					// the target and hands it the intent, rather than starting another instance.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					// With flags 0, Android returns an existing PendingIntent when the request
					// code and the intent match apart from extras, and it keeps the old extras.
					// The changing request code keeps each notification's extras separate.
					PendingIntent pendingIntent = PendingIntent.getActivity(context,
							notificationcount, intent, 0);
	
					notification = new Notification.Builder(context)
							.setSmallIcon(R.drawable.smslogo).setTicker(news)
							.setWhen(when).setAutoCancel(true)
							.setContentTitle(title).setContentText(news)
							.setContentIntent(pendingIntent)
							.build();
			}
				
			else
			{
			Intent notificationIntent = new Intent(context, ShowNews.class);
			notificationIntent.putExtra("GCMPageStatus", true);
			Intent intent = notificationIntent;
			System.out.println("------------------------------------notificationStatus"+notificationStatus);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent pendingIntent = PendingIntent.getActivity(context,
					notificationcount, intent, 0);

			notification = new Notification.Builder(context)
					.setSmallIcon(R.drawable.smslogo).setTicker(news)
					.setWhen(when).setAutoCancel(true)
					.setContentTitle(title).setContentText(news)
					.setContentIntent(pendingIntent)
					.build();
			}

		} else if (notificationStatus.equals("Alert")) {
			// The text is everything after the first colon, so colons inside the alert survive.
			String alert = text(message);
			

			Intent notificationIntent = new Intent(context, ShowAlert.class);
			notificationIntent.putExtra("GCMPageStatus", true);
			Intent intent = notificationIntent;
			System.out.println("--------------------------------77----notificationStatus"+notificationStatus);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent pendingIntent = PendingIntent.getActivity(context,
					notificationcount, intent, 0);

			notification = new Notification.Builder(context)
					.setSmallIcon(R.drawable.smslogo).setTicker(alert)
					.setWhen(when).setAutoCancel(true)
					.setContentTitle(title).setContentText(alert)
					.setContentIntent(pendingIntent)
					.build();
		} else if (notificationStatus.equals("Sms")) {
			String sms = text(message);

			Intent notificationIntent = new Intent(context, ShowSMS.class);
			notificationIntent.putExtra("GCMPageStatus", true);
			Intent intent = notificationIntent;
			System.out.println("--------------------------------77----notificationStatus"+notificationStatus);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent pendingIntent = PendingIntent.getActivity(context,
					notificationcount, intent, 0);

			notification = new Notification.Builder(context)
					.setSmallIcon(R.drawable.smslogo).setTicker(sms)
					.setWhen(when).setAutoCancel(true)
					.setContentTitle(title).setContentText(sms)
					.setContentIntent(pendingIntent)
					.build();
		}
		else if (notificationStatus.equals("Communication")) {
			// Fields are taken by position. For example, "Communication:Hello:Today:P1:pdf" gives
			// sms "Hello", Date "Today", PROJType "P1" and AttachType "pdf"; missing parts become
			// empty strings.
			String sms = field(1, "");
			String AttachType = field(4, "");
			String PROJType = field(3, "");
			String Date = field(2, "");
			
			Intent notificationIntent = new Intent(context, ShowCommunictionURL.class);
			notificationIntent.putExtra("GCMPageStatus", true);
			notificationIntent.putExtra("StrMsg", sms);
			notificationIntent.putExtra("PROJType", PROJType);
			notificationIntent.putExtra("AttachType", AttachType);
			Intent intent = notificationIntent;
			System.out.println("--------------------------------77----notificationStatus"+notificationStatus);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent pendingIntent = PendingIntent.getActivity(context,
					notificationcount, intent, 0);

			// The notification shows Date, while the message text travels only in the StrMsg
			// extra.
			notification = new Notification.Builder(context)
					.setSmallIcon(R.drawable.smslogo).setTicker(Date)
					.setWhen(when).setAutoCancel(true)
					.setContentTitle(title).setContentText(Date)
					.setContentIntent(pendingIntent)
					.build();
		}
		

		else if (notificationStatus.equals("TeacherAlert")) {

			String teacheralert= text(message);
			

			Intent notificationIntent = new Intent(context, ShowProgAlertForParent.class);
			notificationIntent.putExtra("GCMPageStatus", true);
			Intent intent = notificationIntent;
			System.out.println("--------------------------------77----notificationStatus"+notificationStatus);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent pendingIntent = PendingIntent.getActivity(context,
					notificationcount, intent, 0);

			notification = new Notification.Builder(context)
					.setSmallIcon(R.drawable.smslogo).setTicker(teacheralert)
					.setWhen(when).setAutoCancel(true)
					.setContentTitle(title).setContentText(teacheralert)
					.setContentIntent(pendingIntent)
					.build();
		}
		else if (notificationStatus.equals("Gallery")) {
			// Parts one to six map in order. For example, "Gallery:Trip:S1:7:Photos:Events:A"
			// gives title "Trip", session "S1", key ID "7", key name "Photos", category "Events"
			// and wing "A".
			String StrTitle= field(1, "");
			String school_year= field(2, "");
			String Key_ID= field(3, "");
			String Key_Name= field(4, "");
			String Cat_Name= field(5, "");
			String GR_Wing1= field(6, "");
			Boolean status=true;

			Intent notificationIntent = new Intent(context, pagermainactivity.class);
			notificationIntent.putExtra("GCMPageStatus", true);
			notificationIntent.putExtra("Session", school_year);
			notificationIntent.putExtra("KEYid", Key_ID);
			notificationIntent.putExtra("KEYNAME", Key_Name);
			notificationIntent.putExtra("CATNAME", Cat_Name);
			notificationIntent.putExtra("Wing", GR_Wing1);
			notificationIntent.putExtra("notification_status", status);
			Intent intent = notificationIntent;
			System.out.println("--------------------------------77----notificationStatus"+notificationStatus);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent pendingIntent = PendingIntent.getActivity(context,
					notificationcount, intent, 0);

			notification = new Notification.Builder(context)
					.setSmallIcon(R.drawable.smslogo).setTicker(StrTitle)
					.setWhen(when).setAutoCancel(true)
					.setContentTitle(title).setContentText(StrTitle)
					.setContentIntent(pendingIntent)
					.build();
		}
		
		else if (notificationStatus.equals("Assignment")) {

			String assignment= field(1, "");
			
			// Part two becomes the class extra and part three the code extra, while part one is
			// the displayed text.
			String stdclass= field(2, "");
			String stdCode1= field(3, "");

			Intent notificationIntent = new Intent(context, Assignment_PREVIOUS.class);
			notificationIntent.putExtra("GCMPageStatus", true);
			notificationIntent.putExtra("STDclass",stdclass);
			notificationIntent.putExtra("STDCode",stdCode1);
			Intent intent = notificationIntent;
			System.out.println("--------------------------------77----notificationStatus"+notificationStatus);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent pendingIntent = PendingIntent.getActivity(context,
					notificationcount, intent, 0);

			notification = new Notification.Builder(context)
					.setSmallIcon(R.drawable.smslogo).setTicker(assignment)
					.setWhen(when).setAutoCancel(true)
					.setContentTitle(title).setContentText(assignment)
					.setContentIntent(pendingIntent)
					.build();
		}
		
		else if (notificationStatus.equals("TransportAlert")) {

			String transportalert= text(message);
			

			Intent notificationIntent = new Intent(context, BusAlert.class);
			notificationIntent.putExtra("GCMPageStatus", true);
			Intent intent = notificationIntent;
			System.out.println("--------------------------------77----notificationStatus"+notificationStatus);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent pendingIntent = PendingIntent.getActivity(context,
					notificationcount, intent, 0);

			notification = new Notification.Builder(context)
					.setSmallIcon(R.drawable.smslogo).setTicker(transportalert)
					.setWhen(when).setAutoCancel(true)
					.setContentTitle(title).setContentText(transportalert)
					.setContentIntent(pendingIntent)
					.build();
		}
		
		else if (notificationStatus.equals("PastQuestionPaper")) {

			String PastQuestionPaper= text(message);
			
			// Unlike most branches, this intent carries no GCMPageStatus extra; the
			// NoticesCircular branch below does the same.
			Intent notificationIntent = new Intent(context, PastQuestion_Paper.class);
			Intent intent = notificationIntent;
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent pendingIntent = PendingIntent.getActivity(context,
					notificationcount, intent, 0);

			notification = new Notification.Builder(context)
					.setSmallIcon(R.drawable.smslogo).setTicker(PastQuestionPaper)
					.setWhen(when).setAutoCancel(true)
					.setContentTitle(title).setContentText(PastQuestionPaper)
					.setContentIntent(pendingIntent)
					.build();

		}
		
		else if (notificationStatus.equals("NoticesCircular")) {

			String NoticesCircular= text(message);
			

			Intent notificationIntent = new Intent(context, ShowNoticeCircular.class);
			Intent intent = notificationIntent;
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent pendingIntent = PendingIntent.getActivity(context,
					notificationcount, intent, 0);

			notification = new Notification.Builder(context)
					.setSmallIcon(R.drawable.smslogo).setTicker(NoticesCircular)
					.setWhen(when).setAutoCancel(true)
					.setContentTitle(title).setContentText(NoticesCircular)
					.setContentIntent(pendingIntent)
					.build();
		}
		// an empty message shows no notification
	    else if(notificationStatus.equals(""))
		{
	    	System.out.println("------------------Ravi Kumar");
			// This branch is also reached for an empty payload or one starting with a colon, since
			// ":abc" splits to ["","abc"].
			blankNotification=1;
		}
		else {
			// Any unrecognised prefix opens IndexPage and displays the whole payload unchanged.
			Intent notificationIntent = new Intent(context, IndexPage.class);
			notificationIntent.putExtra("GCMPageStatus", true);
			System.out.println("------------------Ravi Kumar");
			Intent intent = notificationIntent;
			System.out.println("--------------------------------77----notificationStatus"+notificationStatus);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent pendingIntent = PendingIntent.getActivity(context,
					notificationcount, intent, 0);

			notification = new Notification.Builder(context)
					.setSmallIcon(R.drawable.smslogo).setTicker(message)
					.setWhen(when).setAutoCancel(true)
					.setContentTitle(title).setContentText(message)
					.setContentIntent(pendingIntent)
					.build();

		}

		// notification is an instance field, so after the blank branch it still holds the previous
		// notification. That notification is not posted again, because blankNotification is set.
		if(notification!=null)
		{
		// Adds auto-cancel, the default sound and the default vibration on top of what the builder
		// set.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		}

		Log.i(TAG, "Inside generateNotification title----------- ");

		// For example, a stored 0 posts ID 0 and stores 1, and a stored 1 posts ID 1 and stores 2,
		// so a new notification does not replace the last. At Integer.MAX_VALUE the increment
		// wraps to a negative number; the next call then takes the else path, posts that negative
		// ID and stores 1.
		System.out.println("notificationcount"+notificationcount);
		// the stored count is used as the notification id and advanced for the next one
		if(notificationcount>0)
		{
			
			System.out.println("notificationcount inside >>>>>>>>>>>>>>>>>>>>>>>>>>>0"+notificationcount);
			System.out.println("----------------notification"+notification);
			if(blankNotification==0)
			notificationManager.notify(notificationcount, notification);
			blankNotification=0;
			notificationcount=notificationcount+1;
			
			// Saving the advanced count lets the next message continue from it, even in a new
			// service instance.
			SharedPreferences.Editor e=IndexPage.sp2.edit();
			e.putInt("getID", notificationcount);
			e.commit();
		}
		else
		{

			System.out.println("notificationcount inside>>>>>>>>>>>>>>>>>>>>>>>>else"+notificationcount);
		
			if(blankNotification==0)
				notificationManager.notify(notificationcount, notification);
			blankNotification=0;
			notificationcount=1;
			// The preferences are fetched again before writing; this is the same "ParentChild"
			// file that was read above.
			IndexPage.sp2=getSharedPreferences("ParentChild", MODE_PRIVATE);
			SharedPreferences.Editor e=IndexPage.sp2.edit();
			e.putInt("getID", notificationcount);
			e.commit();
		
		}
	}
	}
	}
