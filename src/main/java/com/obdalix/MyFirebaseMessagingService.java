/*
 * Receives Firebase Cloud Messaging messages, turns the data payload into a notification whose tap
 * opens a screen chosen by a colon-separated type string, and passes refreshed tokens on.
 * onMessageReceived stores the payload's title, message and MessageNotShow in instance fields,
 * calls generateNotification, copies MessageNotShow into the Login preferences, then schedules a
 * MyJobService job when the data payload is non-empty. generateNotification splits the string into
 * the separated field and builds one Intent per type; sendNotification wraps it in a PendingIntent
 * and posts it with the stored title and message. Preferences are reached through static fields of
 * Splashscreen and Home, so those classes share this state.
 */
package com.obdalix;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Instance fields carry values from onMessageReceived into generateNotification and
     * sendNotification for one message, and keep the last message's values afterwards.
     */
    int appTime;
    String url,message;
    String MessageNotShow;
    String fileshow;
    /**
     * Called when message is received.
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // The data payload carries "title", "message" and "MessageNotShow"; a missing key gives null.
        title= remoteMessage.getData().get("title");
        message= remoteMessage.getData().get("message");
        MessageNotShow= remoteMessage.getData().get("MessageNotShow");

        // Runs before the preferences update and job scheduling, and passes MessageNotShow, not
        // the message text, as the string whose first part picks the screen.
        generateNotification(MyFirebaseMessagingService.this,MessageNotShow);
            Splashscreen.sp = getSharedPreferences("splash", MODE_PRIVATE);
            // app1sttime defaults to 0 when absent, so nothing is written to the Login preferences
            // until a positive value has been stored under that key.
            appTime = Splashscreen.sp.getInt("app1sttime", 0);
            System.out.println("appTime inside fcmmmmmmmm..." + appTime);
            if (appTime > 0) {
                System.out.println("inside appTime==============================" + appTime);
                Home.sp1 = getSharedPreferences("Login", MODE_PRIVATE);
                Home.Ed = Home.sp1.edit();


                System.out.println("inside appTime==============================" + appTime);
                if (MessageNotShow != null) {
                    System.out.println("Message==============================" + MessageNotShow.trim());
                    // A null MessageNotShow skips this put and leaves any earlier PassChange value
                    // in place; otherwise the trimmed text is stored.
                    Home.Ed.putString("PassChange", MessageNotShow.trim());
                    System.out.println("Message==============================" + MessageNotShow.trim());
                }
                System.out.println("inside appTime==============================" + appTime);
                // commit writes synchronously on this thread and returns whether it succeeded;
                // that result is not checked here.
                Home.Ed.commit();
                System.out.println("inside appTime==============================" + appTime);
            }

        // Any data key, even title alone, schedules a job; a message with only a notification
        // payload skips it.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            scheduleJob();
        }

        // check if message contains a notification payload
        if (remoteMessage.getNotification() != null) {
            // The notification payload's body is only logged here; the notification this service
            // posts uses the data keys.
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

    }

    String title;

    /**
     * Called when the FCM registration token is refreshed.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);

        // The worker is a non-static inner class of IndexPage, so sendRegistrationToServer has to
        // create an IndexPage instance to reach it before handing over the token.
        sendRegistrationToServer(token);
    }

    /**
     * Sends the token to the school service, as the dashboard does.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        (new IndexPage()).new WorkerTaskAndroidUserdetails_FCM().execute(token);
    }

    /**
     * Schedule a job using FirebaseJobDispatcher.
     */
    private void scheduleJob() {



        // Each call builds a new dispatcher backed by Google Play services; no trigger, recurrence
        // or constraints are set on the job.
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        Job myJob = dispatcher.newJobBuilder()
                .setService(MyJobService.class)
                .setTag("my-job-tag")
                .build();
        dispatcher.schedule(myJob);
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    /**
     * Create and show a notification that opens the given intent.
     *
     * @param messageBody the colon-separated string the screen is chosen by; the notification shows
     *                    the data's title and message.
     */

    private void sendNotification(String messageBody, Intent intent) {

        // FLAG_ONE_SHOT lets the pending intent fire only once; after the first tap it cannot be
        // sent again. FLAG_UPDATE_CURRENT gives a pending intent not yet sent this message's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        // The notification is built with this channel id, and the same id is used to create the
        // channel below; on API 26 and later a notification whose channel does not exist is not
        // shown.
        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Title and text come from the fields set in onMessageReceived, not from messageBody;
        // inside generateNotification the name message means the parameter, so the field still
        // holds the data's message text.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.smsapp)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);


        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating one whose id already exists keeps the user's
        // settings for that channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        // Every post uses id 0, so a new notification replaces one that is still showing.
        notificationManager.notify(0, notificationBuilder.build());

    }

    String notificationStatus;
    String filepath_ID;
    String[] separated;

    // The message is colon-separated; the first part names the notification type.
    void generateNotification(final Context context, String message) {

        Home.splogin = getSharedPreferences("logout", MODE_PRIVATE);
        System.out.println("---- logout_status" + Home.splogin.getString("logout_status", null));
            // Putting the literal first makes a missing logout_status (null) compare as false;
            // only the exact string true lets any notification through.
            if ("true".equals(Home.splogin.getString("logout_status", null))) {

                Log.i(TAG, "Inside generateNotification message " + message);
                Log.i(TAG, "Inside generateNotification context" + context);
                System.out.println("-------------------pending intent");

                // A null string gives an empty type and leaves separated as an earlier message set
                // it; the empty type reaches only the branch that posts nothing.
                if (message == null)
                    notificationStatus = "";
                else {
                    // split(":", -1) keeps trailing empty parts, so "News:a:b:" yields four
                    // elements, the last one empty.
                    separated = message.split(":", -1);
                    // For example "Alert:Exam tomorrow" gives separated {"Alert", "Exam tomorrow"}
                    // and the type Alert.
                    notificationStatus = separated[0]; // notification type
                }


                Intent intent = null;


                // Types are matched case-sensitively; each branch but News reads fixed indexes, so
                // the message needs at least that many parts.
                if (notificationStatus.equals("News")) {

                    String separatedString = separated.length > 2 ? separated[2] : "";
                    url = "http://" + (separated.length > 3 ? separated[3] : "null");

                    System.out.println("---------------------url" + url);


                    // A missing, empty or literal "null" fourth part selects the news list instead
                    // of the browser.
                    if (separated.length > 3 && !separated[3].isEmpty() && !separated[3].equals("null")) {


                        filepath_ID = url.replaceAll(" ", "%20");

                        intent = new Intent(context, DpsBrowser.class);
                        intent.putExtra("FCMPageStatus", true);
                        intent.putExtra("url", filepath_ID);
                        sendNotification(message,intent);

                    } else   {

                        intent = new Intent(context, ShowNews.class);
                        intent.putExtra("FCMPageStatus", true);
                        sendNotification(message,intent);

                    }

                } else if (notificationStatus.equals("Alert")) {

                    // Needs at least two parts, or reading separated[1] throws
                    // ArrayIndexOutOfBoundsException.
                    String alert = separated[1];
                    intent = new Intent(context, ShowAlert.class);
                    intent.putExtra("FCMPageStatus", true);

                    sendNotification(message,intent);
                } else if (notificationStatus.equals("Sms")) {

                    String sms = separated[1];
                    intent = new Intent(context, ShowSMS.class);
                    intent.putExtra("FCMPageStatus", true);

                    sendNotification(message,intent);
                } else if (notificationStatus.equals("Communication")) {

                    // Needs at least five parts; "Communication:c:f:t:a" gives content c, type t
                    // and attachment type a.
                    String content = separated[1];
                    String attachType = separated[4];
                    String type = separated[3];
                    String from = separated[2];

                    intent = new Intent(context, ShowCommunictionURL.class);
                    intent.putExtra("FCMPageStatus", true);


                    intent.putExtra("StrMsg", content);

                    intent.putExtra("PROJType", type);
                    intent.putExtra("AttachType", attachType);
                    sendNotification(message,intent);
                } else if (notificationStatus.equals("TeacherAlert")) {
                    String prog_alert = separated[1];

                    intent = new Intent(context, ShowProgAlertForParent.class);
                    intent.putExtra("FCMPageStatus", true);

                    sendNotification(message,intent);
                } else if (notificationStatus.equals("Gallery")) {
                    // Needs at least seven parts, read from indexes 1 through 6.
                    String Album_name = separated[1];
                    String AlbumID_session = separated[2];
                    String KEYid = separated[3];
                    String KEYNAME = separated[4];
                    String CATNAME = separated[5];
                    String Wing = separated[6];
                    Boolean notification_status = true;

                    intent = new Intent(context, pagermainactivity.class);
                    intent.putExtra("FCMPageStatus", true);
                    intent.putExtra("Session", AlbumID_session);
                    intent.putExtra("KEYid", KEYid);
                    intent.putExtra("KEYNAME", KEYNAME);
                    intent.putExtra("CATNAME", CATNAME);
                    intent.putExtra("Wing", Wing);
                    intent.putExtra("notification_status", notification_status);

                    sendNotification(message,intent);
                } else if (notificationStatus.equals("Assignment")) {
                    // Needs at least four parts; indexes 2 and 3 go into the STDclass and STDCode
                    // extras.
                    String assignmentName = separated[1];
                    String Std_classId = separated[2];
                    String Class_SectionId = separated[3];

                    intent = new Intent(context, Assignment_PREVIOUS.class);
                    intent.putExtra("FCMPageStatus", true);
                    intent.putExtra("STDclass", Std_classId);
                    intent.putExtra("STDCode", Class_SectionId);
                    sendNotification(message,intent);
                }
                else if (notificationStatus.equals("TransportAlert"))
                {
                    // Needs at least two parts, read from index 1 before BusAlert is opened.
                    String transportalert = separated[1];

                    intent = new Intent(context, BusAlert.class);
                    intent.putExtra("FCMPageStatus", true);
                    sendNotification(message,intent);
                }
                else if (notificationStatus.equals("PastQuestionPaper")) {

                    String alert = separated[1];
                    intent = new Intent(context, PastQuestion_Paper.class);

                    sendNotification(message,intent);
                }
                else if (notificationStatus.equals("NoticesCircular")) {

                    String alert = separated[1];
                    intent = new Intent(context, ShowNoticeCircular.class);

                    sendNotification(message,intent);
                }
                else if(notificationStatus.equals(""))
                {
                    // An empty type posts no notification; it comes from a null string, an empty
                    // one, or one starting with a colon.
                    System.out.println("------------------Jordan Reed");
                }

                else {

                    // Any other non-empty type, for example "Exam:x", opens IndexPage.
                    intent = new Intent(context, IndexPage.class);
                    intent.putExtra("FCMPageStatus", true);
                    sendNotification(message,intent);
                }
            }
    }

}
