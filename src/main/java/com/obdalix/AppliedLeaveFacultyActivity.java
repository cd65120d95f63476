/*
 * Shows a faculty member's applied leaves in a list. The list comes first from the local
 * AppliedLeaveFacultyDatabade store and, when online, is replaced by rows fetched from a SOAP
 * service. From the list the user can open a leave's detail dialog, download its attachment,
 * cancel a leave, or fetch a leave balance whose dialog leads to the apply screen. The three
 * worker tasks write the activity-level parallel arrays, and the adapter, detail dialog and cancel
 * handler read them by row index. onCreate must load the login values from Home.sp1 before any
 * task runs, because every request sends StudentCode, and the leave fetch also sends the user name
 * taken from usr1. onStop and onStart together re-fetch the list whenever the screen returns to
 * view.
 */
package com.obdalix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Holds the loaded leave data in fields so that the list, the dialogs and the background tasks all
 * share one copy.
 */
public class AppliedLeaveFacultyActivity extends Activity {

    /**
     * Editor on Home.splogin, assigned when the user confirms logout.
     */
    public static SharedPreferences.Editor Ed;
    ConnectionDetector cd;
    TextView tv1, tv2, head;
    /**
     * Filled from Home.sp1 in onCreate only when its "login" flag is true. usr1 is split and
     * TotalChild is parsed later without a check, so this screen relies on a logged-in session.
     */
    String usr1, firstName, category, ClassName, StudentCode, WeekStartDay, WeekEnd1, TotalChild, StudentRollno, Studentid, lastName, mobileNum, SchId, schoolname, name, email, lastupdate;
    String[] userName;
    Boolean loginStatus;
    ListView list;
    ImageView exitBtn, Lout;
    Button new_leave_btn;
    /**
     * Static request settings shared by all three SOAP tasks; each task's doInBackground assigns
     * all four before it builds its request.
     */
    private static String SOAP_ACTION, METHOD_NAME, NAMESPACE, URL;
    static AppliedLeaveFacultyDatabade applyLeavedb;
    /**
     * Horizontal download progress dialog created by onCreateDialog and updated by
     * DownloadFileFromURL.
     */
    private ProgressDialog pDialog;
    /**
     * Name shown for the tapped row's attachment, also used as the local file name for the
     * download; empty when the row has no attachment.
     */
    String fileshow = "";
    /**
     * Single progress dialog shared by the three worker tasks: each onPreExecute replaces it and
     * the matching onPostExecute dismisses it.
     */
    ProgressDialog pd;
    /**
     * Row index of the last tapped leave name; alertDailog reads all its values at this index.
     */
    int pos;
    SoapObject result;
    /**
     * Parallel arrays in which index i describes the same leave. WorkerTaskAppliedLeaveDetail
     * replaces all of them on each successful fetch.
     */
    String[] leave_type_id, leave_name, start_date, end_date, leave_status, reason_status, reply_status, url, attachment_status, leave_id, no_day;
    /**
     * Leave balance values from WorkerTaskCLLeaveDetail; the balance dialog shows index 0 of each.
     */
    String[] cl_leave_name, cl_max_allowed, cl_availed, cl_pending, cl_remaining;
    /**
     * Ids of the row whose cancel was confirmed, sent by WorkerAppliedLeaveDelete.
     */
    String selected_leave_id, selected_leave_type_id;
    String selected_url;
    SoapObject soapObject;

    /**
     * False until the first onStop, so the onStart that follows onCreate does not repeat the fetch
     * that onCreate already started.
     */
    Boolean status = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.applied_leave_faculty);
        status = false;
        list = (ListView) findViewById(R.id.mylist);
        new_leave_btn = (Button) findViewById(R.id.leave_btn);

        exitBtn = (ImageView) findViewById(R.id.imageView1);
        exitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A TotalChild value below 2 just closes this screen. Otherwise the result code is
                // set to 100 first, the same code that onActivityResult passes up from a child
                // screen.
                if (Integer.parseInt(TotalChild) < 2) {
                    System.out.println("___________________");
                    System.out.println("Inside (TotalChild)<2");
                    finish();
                } else {
                    System.out.println("Inside (TotalChild)>2");
                    setResult(100);
                    finish();
                }
            }
        });

        Lout = (ImageView) findViewById(R.id.imageView2);
        Lout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Asks for confirmation before logging out; Cancel only closes the dialog.
                AlertDialog.Builder Altbox1 = new AlertDialog.Builder(AppliedLeaveFacultyActivity.this);
                Altbox1.setMessage(R.string.logouttext);
                Altbox1.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Starts IndexPage's WorkerTaskAndroidUserdetails_FCM task with the
                        // argument as written, before the stored session is cleared.
                        new IndexPage().new WorkerTaskAndroidUserdetails_FCM().execute("abcde");
                        Ed = (Home.splogin.edit());
                        Ed.putString("logout_status", "false");
                        Ed.commit();
                        // Result 200 tells the calling screen that a logout happened, matching
                        // what onActivityResult passes up.
                        setResult(200);
                        System.out.println("loginStatus LOGOUT if" + loginStatus);
                        System.out.println("Inside login loginStatus" + loginStatus);
                        // Putting null for a key through SharedPreferences.Editor removes that
                        // key, so the "Login" file loses its stored session and the login flag
                        // becomes false.
                        SharedPreferences settings = getSharedPreferences("Login", MODE_PRIVATE);
                        SharedPreferences.Editor Ed = settings.edit();
                        Ed.putString("pwd", null);
                        Ed.putString("usrname", null);
                        Ed.putString("sch", null);
                        Ed.putString("SchId", null);
                        Ed.putBoolean("login", false);
                        Ed.putString("fName", null);
                        Ed.putString("lName", null);
                        Ed.putString("mobilenum", null);
                        Ed.putString("category", null);
                        Ed.putString("ClassName", null);
                        Ed.putString("WeekStartDay", null);
                        Ed.putString("WeekEnd1", null);
                        Ed.putString("TotalChild", null);
                        Ed.commit();//For storing data permanent
                        Home.usr1 = null;
                        Home.pass1 = null;
                        System.out.println("before finish" + Home.usr1);

                        SharedPreferences settings1 = getSharedPreferences("transalert", MODE_PRIVATE);
                        SharedPreferences.Editor Ed1 = settings1.edit();
                        // Clears keys SC0 to SC(n-1) in "transalert", where n is the TotalChild
                        // field read in onCreate. For example, "3" clears SC0, SC1 and SC2. The
                        // field is still set because clearing the preference above does not change
                        // it.
                        for (int i = 0; i < Integer.parseInt(TotalChild); i++) {
                            Ed1.putString("SC" + i, null);
                        }
                        Ed1.commit();

                        finish();

                        // NEW_TASK together with CLEAR_TASK drops every activity in the task, so
                        // Home starts as the only screen and Back cannot return to a logged-out
                        // page.
                        Intent i = new Intent(getApplicationContext(),
                                Home.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert11 = Altbox1.create();
                alert11.show();
            }
        });

        tv1 = (TextView) findViewById(R.id.textView1);
        tv2 = (TextView) findViewById(R.id.textView2);
        head = (TextView) findViewById(R.id.head_time);


        cd = new ConnectionDetector(getApplicationContext());
        // Home.sp1 is expected to be initialised by Home before this screen opens.
        loginStatus = Home.sp1.getBoolean("login",
                false);

        if (loginStatus) {

            // usr1 and name both come from "usrname", and mobileNum and email both come from
            // "mobilenum".
            usr1 = Home.sp1.getString("usrname", null);
            firstName = Home.sp1.getString("fName", null);
            lastName = Home.sp1.getString("lName", null);
            mobileNum = Home.sp1.getString("mobilenum", null);
            SchId = Home.sp1.getString("SchId", null);
            schoolname = Home.sp1.getString("sch", null);
            name = Home.sp1.getString("usrname", null);
            email = Home.sp1.getString("mobilenum", null);
            category = Home.sp1.getString("category", null);
            ClassName = Home.sp1.getString("ClassName", null);
            WeekStartDay = Home.sp1.getString("WeekStartDay", null);
            WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
            TotalChild = Home.sp1.getString("TotalChild", null);
            System.out.println(TotalChild);

            StudentRollno = Home.sp1.getString("StudentRollno", null);
            System.out.println("Roll no is=" + StudentRollno);
            Studentid = Home.sp1.getString("Studentid", null);
            System.out.println("Studentid  is=" + Studentid);
            StudentCode = Home.sp1.getString("StudentCode", null);
            System.out.println("sssssssssssssssssscccccccode-----=" + StudentCode);

        }
        tv1.setText("Welcome " + firstName + " " + lastName);
        tv2.setText(schoolname);

        // userName[0] is the text before the first '@', which is sent as User_id. "t01@school"
        // gives "t01", and a name without '@' is sent whole.
        userName = usr1.split("@");
        applyLeavedb = new AppliedLeaveFacultyDatabade(getApplicationContext());
        // java calendar
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DATE);
        int month = c.get(Calendar.MONTH);
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added. Parts are not zero padded: day 5 of the
        // third month gives "5/3/" followed by the year. The value labels this fetch and is stored
        // with every row that is saved.
        lastupdate = String.valueOf(day) + "/" + String.valueOf(month + 1) + "/" + String.valueOf(year);
        // the stored rows' detail and cancel read these until the service's rows replace them; no ids or reply are stored
        start_date = applyLeavedb.SelectStartDate(); end_date = applyLeavedb.SelectEndDate(); reason_status = applyLeavedb.SelectReason();
        // Sized to the stored row count so that detail and cancel on a stored row stay inside the
        // array bounds; the entries stay null until fetched rows replace the arrays.
        reply_status = new String[start_date.length]; leave_id = new String[start_date.length]; leave_type_id = new String[start_date.length];

        // Offline: only the stored rows are shown, with the stored last-update text when there is
        // one; nothing is fetched.
        if (!cd.isConnectingToInternet()) {
            Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
            if (applyLeavedb.lastupdate_applyleave().length() > 0)
                head.setText("Last Update " + applyLeavedb.lastupdate_applyleave());
            CustomAppliedLeaveAdapter adapter = new CustomAppliedLeaveAdapter(AppliedLeaveFacultyActivity.this, applyLeavedb.SelectWardName(), applyLeavedb.SelectStartDate(), applyLeavedb.SelectEndDate(), applyLeavedb.SelectLeaveStatus(), applyLeavedb.SelectUrl(), applyLeavedb.SelectAttachment(), leave_id, applyLeavedb.SelectDay(), leave_type_id);
            list.setAdapter(adapter);
        } else {
            // Online: the header shows today's date at once, the stored rows stay visible while
            // the fetch runs, and the fetch then sets its own adapter.
            head.setText("Last Update " + lastupdate);
            CustomAppliedLeaveAdapter adapter = new CustomAppliedLeaveAdapter(AppliedLeaveFacultyActivity.this, applyLeavedb.SelectWardName(), applyLeavedb.SelectStartDate(), applyLeavedb.SelectEndDate(), applyLeavedb.SelectLeaveStatus(), applyLeavedb.SelectUrl(), applyLeavedb.SelectAttachment(), leave_id, applyLeavedb.SelectDay(), leave_type_id);
            list.setAdapter(adapter);
            new WorkerTaskAppliedLeaveDetail().execute();
        }

        new_leave_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The balance is fetched only when online; its dialog is what leads to the apply
                // screen.
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(AppliedLeaveFacultyActivity.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
                } else
                    new WorkerTaskCLLeaveDetail().execute();
            }
        });
    }

    /**
     * Builds one row per entry of leave_name, because that array is passed to super and sets the
     * count. Every other array must be at least as long, since each is indexed by the same
     * position.
     */
    class CustomAppliedLeaveAdapter extends ArrayAdapter<String> {
        private final Context context;
        private final String[] leave_type_id;
        private final String[] leave_name;
        private final String[] start_date;
        private final String[] end_date;
        private final String[] status;
        private final String[] url;
        private final String[] attachment_status;
        private final String[] leave_id;
        private final String[] no_day;


        /**
         * Row views are kept in fields and rebound at the start of every getView, so they are
         * valid only while that call runs.
         */
        View rowView;
        TextView wardName, start, end, day;
        View dayView;
        ImageView status_iv, delete;


        public CustomAppliedLeaveAdapter(Context context, String[] leave_name, String[] start_date, String[] end_date, String[] status, String[] url, String[] attachment_status, String[] leave_id, String[] no_day, String[] leave_type_id) {

            super(context, R.layout.applied_leave_row, leave_name);
            this.context = context;
            this.leave_name = leave_name;
            this.start_date = start_date;
            this.end_date = end_date;
            this.status = status;
            this.url = url;
            this.attachment_status = attachment_status;
            this.leave_id = leave_id;
            this.no_day = no_day;
            this.leave_type_id = leave_type_id;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh row, so no visibility or background set for one position
            // carries over to another.
            rowView = LayoutInflater.from(getContext()).inflate(R.layout.applied_leave_row, null, true);
            wardName = (TextView) rowView.findViewById(R.id.wrad_name);
            start = (TextView) rowView.findViewById(R.id.start_date);
            end = (TextView) rowView.findViewById(R.id.end_date);
            day = (TextView) rowView.findViewById(R.id.no_of_days);
            status_iv = (ImageView) rowView.findViewById(R.id.status);
            delete = (ImageView) rowView.findViewById(R.id.delete);


            wardName.setText(leave_name[position]);
            // The tag keeps the row position so the click listener can find the row from the view
            // alone.
            wardName.setTag(position);

            start.setText(start_date[position]);
            end.setText(end_date[position]);
            day.setText(no_day[position]);

            // Status checks compare upper-cased text, so "Approved" and "approved" both match.
            // Approved and rejected rows hide the cancel icon, while pending and " " rows show it.
            // Any other status leaves the layout's default images.
            if (status[position].toUpperCase().equals("APPROVED")) {
                status_iv.setBackgroundResource(R.drawable.check_mark);
                delete.setVisibility(View.GONE);
            }
           
            if (status[position].toUpperCase().equals("REJECTED")) {
                status_iv.setBackgroundResource(R.drawable.cross_mark);
                delete.setVisibility(View.GONE);
            }
           
            if (status[position].toUpperCase().equals("PENDING")) {
                delete.setVisibility(View.VISIBLE);
                status_iv.setBackgroundResource(R.drawable.open_eye);
                delete.setBackgroundResource(R.drawable.block);
            }
           
            // Matches a status of exactly one space, which upper-casing leaves unchanged.
            if (status[position].toUpperCase().equals(" ")) {
                delete.setVisibility(View.VISIBLE);
                status_iv.setBackgroundResource(R.drawable.closeeye);
                delete.setBackgroundResource(R.drawable.block);
            }
          

            wardName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets the shared pos that alertDailog reads, so it has to be assigned before
                    // the dialog opens.
                    pos = (Integer) v.getTag();

                    // Only a FileCheck of "YES", in any letter case, treats the row as having an
                    // attachment. The file name is the text after the last '/' in the URL.
                    if (attachment_status[pos].toUpperCase().equals("YES")) {
                        selected_url = url[pos];
                        String pp[] = selected_url.split("/");
                        String ext[] = selected_url.split("\\.");
                        String filenname = pp[pp.length - 1];

                        String extension = ext[ext.length - 1];

                        // show at most the last 25 characters of the file name
                        int len = filenname.length();
                        // Worked case: a 30-character name gives exlen 5, and substring(5) keeps
                        // its last 25 characters. The start of the name is dropped, so the file
                        // extension stays.
                        if (len > 25) {
                            int exlen = len - 25;

                            System.out.println("-----------------------extra length" + exlen);
                            fileshow = filenname.substring(exlen);
                        } else {
                            fileshow = filenname;
                        }
                    } else { fileshow = ""; selected_url = null; }
                    // The detail dialog opens only when online; a tap while offline does nothing
                    // visible.
                    if (cd.isConnectingToInternet()) {
                        alertDailog();
                    }
                }
            });

            delete.setOnClickListener(new OnClickListener() {
            	
                @Override
                public void onClick(View v) {
                    if (!cd.isConnectingToInternet()) {
                        Toast.makeText(AppliedLeaveFacultyActivity.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
                    } else {
                        // Uses the position captured by this getView call rather than the shared
                        // pos, so it is the tapped row's ids that are sent.
                        selected_leave_id = leave_id[position];
                        selected_leave_type_id = leave_type_id[position];

                        AlertDialog.Builder builder = new AlertDialog.Builder(AppliedLeaveFacultyActivity.this);
                        builder.setMessage("Are you sure you want to cancel this leave?");
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // On success the delete task re-fetches the whole list, which
                                // rebuilds the rows and the local store.
                                new WorkerAppliedLeaveDelete().execute();
                            }
                        });

                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();

                            }
                        });
                        builder.show();

                    }
                }
            });
            return rowView;
        }
    }

    /**
     * Fills the detail dialog from the activity fields at index pos, so it shows whichever data
     * last replaced those arrays: stored rows or fetched rows.
     */
    private void alertDailog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.leave_detail_faculty);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        WindowManager.LayoutParams lay = dialog.getWindow().getAttributes();
        lay.gravity = Gravity.CENTER;
        // Clearing FLAG_DIM_BEHIND with AND-NOT leaves the other window flags as they were, so the
        // screen behind is not dimmed.
        lay.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialog.getWindow().setAttributes(lay);

        TextView start, end, reason, reply, attachment;
        start = (TextView) dialog.findViewById(R.id.start_date);
        end = (TextView) dialog.findViewById(R.id.end_date);
        reason = (TextView) dialog.findViewById(R.id.reason);
        reply = (TextView) dialog.findViewById(R.id.replt);
        attachment = (TextView) dialog.findViewById(R.id.attachment);

        Button dialog_open_btn = (Button) dialog.findViewById(R.id.close_btn);


        start.setText(start_date[pos]);
        end.setText(end_date[pos]);
        reason.setText(reason_status[pos]);
        reply.setText(reply_status[pos]);

        // OR-ing in UNDERLINE_TEXT_FLAG keeps the existing paint flags and adds the underline.
        attachment.setPaintFlags(attachment.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        attachment.setText(fileshow);

        attachment.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                // A download starts only when the tapped row set selected_url, meaning its
                // FileCheck was "YES".
                if (selected_url != null) new DownloadFileFromURL().execute(selected_url);


            }
        });

        dialog_open_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Shows index 0 of the balance arrays; a "BLANK" reply has already been turned into "--" for
     * each value.
     */
    private void alertDailog_cl() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.cl_detail);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        WindowManager.LayoutParams lay = dialog.getWindow().getAttributes();
        lay.gravity = Gravity.CENTER;
        lay.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialog.getWindow().setAttributes(lay);

        TextView name, max_allowed, availed, pending, remaining;
        name = (TextView) dialog.findViewById(R.id.leave_name);
        max_allowed = (TextView) dialog.findViewById(R.id.max_allowed);
        availed = (TextView) dialog.findViewById(R.id.availed);
        pending = (TextView) dialog.findViewById(R.id.pending);
        remaining = (TextView) dialog.findViewById(R.id.remaining);

        Button dialog_close_btn = (Button) dialog.findViewById(R.id.close_btn);
        Button dialog_open_btn = (Button) dialog.findViewById(R.id.apply_leave);

        name.setText(cl_leave_name[0]);
        max_allowed.setText(cl_max_allowed[0]);
        availed.setText(cl_availed[0]);
        pending.setText(cl_pending[0]);
        remaining.setText(cl_remaining[0]);

        dialog_close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog_open_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(AppliedLeaveFacultyActivity.this, ApplyNewLeaveFacultyActivity.class);
                // Request code 100. The child's result code is handled in onActivityResult, where
                // 200 or 100 is passed up and this screen closes.
                startActivityForResult(i, 100);
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }
    
    /**
     * Downloads selected_url into the app's external files folder under "Campus Portal/Applied
     * Leave Faculty", names the file fileshow, and reports progress through the managed pDialog.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!AppliedLeaveFacultyActivity.this.isFinishing()) {
                // showDialog with id 0 calls onCreateDialog the first time, which creates pDialog.
                // Later downloads reuse the dialog the activity keeps for that id.
                showDialog(progress_bar_type);
            }
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {


                // Reads the selected_url field; when started from the attachment tap, the passed
                // argument holds the same value.
                URL url = new URL(selected_url);
                System.out.println("filepath_ID&&&&&&&=" + selected_url);
                URLConnection conection = url.openConnection();
                // This connection supplies only the content length; the bytes are read through
                // url.openStream below, which opens a connection of its own.
                conection.connect();


                // Progress is total*100 divided by this length. For example, 512 of 2048 bytes
                // gives 25. A length of zero makes the long division throw ArithmeticException,
                // which the inner catch turns into "exception".
                int lenghtOfFile = conection.getContentLength();
                System.out.println("lenghtOfFile&&&&&&&=" + lenghtOfFile);

                InputStream input = null;
                OutputStream output = null;
                try {
                    input = new BufferedInputStream(url.openStream(), 8192);

                    File root, dir;
                    // getExternalFilesDir(null) is the app's own external folder. mkdirs creates
                    // any missing folders and just returns false when they already exist.
                    root = getExternalFilesDir(null);
                    dir = new File(root + "/Campus Portal/Applied Leave Faculty/");
                    dir.mkdirs();

                    // The file takes its name from fileshow, the name shortened to at most 25
                    // characters, and the Open button rebuilds this same path.
                    File file_name = new File(dir, fileshow);
                    output = new FileOutputStream(file_name);

                    System.out.println("fileshow&&&&&&&=" + fileshow);

                    byte data[] = new byte[1024];

                    long total = 0;

                    // read returns -1 at the end of the stream. Each chunk is counted, reported
                    // and written before the next read.
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        System.out.println("total&&&&&&&=" + total);

                        // writing data to file
                        output.write(data, 0, count);
                    }
                    System.out.println("fileshow&&&&&&&=");
                    output.flush();
                    System.out.println("fileshow&&&&&&&=");
                    // closing streams

                    output.close();

                    System.out.println("fileshow&&&&&&&=");
                    input.close();
                    System.out.println("fileshow&&&&&&&=");
                } catch (Exception e) {
                    System.out.println("Exception first=" + e);
                    if (output != null) output.close();
                    if (input != null) input.close();
                    return "exception";
                }
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
                return "exception";
            }

            // null means success; onPostExecute tests for null to choose its message and whether
            // to offer Open.
            return null;
        }

        /**
         * Updating progress bar
         */
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            if (!AppliedLeaveFacultyActivity.this.isFinishing()) {
                // The percentage arrives as a string from publishProgress and is parsed back to an
                // int for the bar.
                pDialog.setProgress(Integer.parseInt(progress[0]));
            }
        }

        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after the file was downloaded
            if (!AppliedLeaveFacultyActivity.this.isFinishing()) {
                // dismissDialog hides the managed dialog but keeps it for the next showDialog with
                // the same id.
                dismissDialog(progress_bar_type);
            }
            System.out.println("download");

            AlertDialog.Builder builder = new AlertDialog.Builder(AppliedLeaveFacultyActivity.this);
            // null gives the success message and an Open button; any other value gives the server
            // error message with Cancel only.
            builder.setMessage(file_url == null ? "File downloaded." : "Unable to connect to server, please contact the school.");

            if (file_url == null) builder.setPositiveButton("Open", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Rebuilds the path from fileshow at the time of the click.
                    File file = new File(getExternalFilesDir(null) + "/Campus Portal/Applied Leave Faculty/" + fileshow);
                    file.exists();
                    new OpenDownloadFile(AppliedLeaveFacultyActivity.this, file);
                }
            });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
           
            // Showing a dialog on a finishing activity would fail because its window is going
            // away, so the result is shown only while the screen is live.
            if (!AppliedLeaveFacultyActivity.this.isFinishing()) {
                builder.show();
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case progress_bar_type: // we set this to 0
                pDialog = new ProgressDialog(this);
                pDialog.setMessage("Downloading file. Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.setCancelable(true);
                if (!AppliedLeaveFacultyActivity.this.isFinishing()) {
                    pDialog.show();
                }
                return pDialog;
        
        }
        return null;
    }

    public static final int progress_bar_type = 0;

    /**
     * Fetches the leave balance for StudentCode and opens the balance dialog. On failure it shows
     * an error whose OK closes this screen.
     */
    private class WorkerTaskCLLeaveDetail extends AsyncTask<String, Void, String> {
        String exceptiontext;
        /**
         * Stays "true" unless any step throws. onPostExecute reads this field rather than its
         * parameter, but both hold the same value.
         */
        String authenticated = "true";
        int count = 0;

        @Override
        protected void onPreExecute() {
            // Indeterminate and not cancelable, so the user waits until onPostExecute dismisses
            // it.
            pd = ProgressDialog.show(AppliedLeaveFacultyActivity.this, "", "Loading...", true, false);
        }

        @Override
        protected String doInBackground(String... params) {
            SOAP_ACTION = "http://tempuri.org/CLLeaveDetail";
            NAMESPACE = "http://tempuri.org/";
            METHOD_NAME = "CLLeaveDetail";
            URL = "http://mwebservice.portal.example/webservice/webservice_campus.asmx";

            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            Request.addProperty("Commmem_Id", StudentCode);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Tells ksoap2 to encode the request the way .NET ASMX services expect.
            envelope.dotNet = true;

            envelope.setOutputSoapObject(Request);

            try {
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                System.out.println("After HttpTransportSE");
                androidHttpTransport.call(SOAP_ACTION, envelope);
                System.out.println("After HttpTransportSE");
                // getResponse gives the first body element, and each of its children is one
                // balance row.
                SoapObject response = (SoapObject) envelope.getResponse();

                count = response.getPropertyCount();

                System.out.println("inside try3=" + count);

                cl_leave_name = new String[count];
                cl_max_allowed = new String[count];
                cl_availed = new String[count];
                cl_pending = new String[count];
                cl_remaining = new String[count];

                // Each field is read by property name; a missing property throws and the whole
                // fetch is treated as "exception".
                for (int i = 0; i < count; i++) {
                    soapObject = (SoapObject) response.getProperty(i);
                    cl_leave_name[i] = soapObject.getProperty("LeaveName").toString();
                    cl_max_allowed[i] = soapObject.getProperty("MaxAllowed").toString();
                    cl_availed[i] = soapObject.getProperty("Availed").toString();
                    cl_pending[i] = soapObject.getProperty("InQue").toString();
                    cl_remaining[i] = soapObject.getProperty("RemainingLeave").toString();
                }
            } catch (Exception e) {
                authenticated = "exception";
                exceptiontext = "Exeption in IndexPage " + e.toString();
            }
            return authenticated;
        }

        @Override
        protected void onPostExecute(String result) {
            System.out.println("progress bar");
            pd.dismiss();

            // On OK the activity closes instead of showing a balance.
            if (authenticated.equals("exception")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AppliedLeaveFacultyActivity.this);
                builder.setMessage("Unable to connect to server, please contact the school.");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                builder.show();
            } else if (cl_leave_name[0].toUpperCase().equals("BLANK")) {
                cl_leave_name[0] = "--";
                cl_max_allowed[0] = "--";
                cl_availed[0] = "--";
                cl_pending[0] = "--";
                cl_remaining[0] = "--";
                alertDailog_cl();
            } else {
                alertDailog_cl();
            }
        }
    }

    /**
     * Fetches the applied leaves for TeacherId and User_id, shows them, and rebuilds the local
     * store from them.
     */
    private class WorkerTaskAppliedLeaveDetail extends AsyncTask<String, Void, String> {
        String exceptiontext;
        String authenticated = "true";
        int count = 0;

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(AppliedLeaveFacultyActivity.this, "", "Loading...", true, false);
        }

        @Override
        protected String doInBackground(String... params) {
            SOAP_ACTION = "http://tempuri.org/AppliedLeaveFacultyData";
            NAMESPACE = "http://tempuri.org/";
            METHOD_NAME = "AppliedLeaveFacultyData";
            URL = "http://mwebservice.portal.example/webservice/webservice_campus.asmx";

            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            // TeacherId takes StudentCode and User_id takes the part of the login name before '@'.
            Request.addProperty("TeacherId", StudentCode);
            Request.addProperty("User_id", userName[0]);

            System.out.println("g------StudentCode" + StudentCode);
            System.out.println("g------userid" + userName[0]);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;

            envelope.setOutputSoapObject(Request);

            try {
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                System.out.println("After HttpTransportSE");
                androidHttpTransport.call(SOAP_ACTION, envelope);
                System.out.println("After HttpTransportSE");
                SoapObject response = (SoapObject) envelope.getResponse();

                count = response.getPropertyCount();

                System.out.println("inside try3=" + count);
                 
                // These arrays replace the fields on the worker thread. The list keeps the arrays
                // it was built with until onPostExecute sets a new adapter, while alertDailog and
                // cancel read the fields directly.
                leave_type_id = new String[count];
                leave_name = new String[count];
                start_date = new String[count];
                end_date = new String[count];
                leave_status = new String[count];
                reason_status = new String[count];
                reply_status = new String[count];
                no_day = new String[count];
                url = new String[count];
                attachment_status = new String[count];
                leave_id = new String[count];

                // Row i fills index i of every array, which keeps them parallel for the adapter
                // and the dialogs.
                for (int i = 0; i < count; i++) {
                    soapObject = (SoapObject) response.getProperty(i);
                     
                    leave_type_id[i] = soapObject.getProperty("leavetypeId").toString();
                    leave_name[i] = soapObject.getProperty("LeaveName").toString();
                    start_date[i] = soapObject.getProperty("StartDate").toString();
                    end_date[i] = soapObject.getProperty("EndDate").toString();
                    leave_status[i] = soapObject.getProperty("Status").toString();
                    reason_status[i] = soapObject.getProperty("Reason").toString();
                    reply_status[i] = soapObject.getProperty("ApproveMessage").toString();
                    no_day[i] = soapObject.getProperty("NoOfDays").toString();

                    url[i] = soapObject.getProperty("Url").toString();
                    attachment_status[i] = soapObject.getProperty("FileCheck").toString();
                    leave_id[i] = soapObject.getProperty("LeaveId").toString();
                }
            } catch (Exception e) {
                authenticated = "exception";
                exceptiontext = "Exeption in IndexPage " + e.toString();
            }
            return authenticated;
        }

        @Override
        protected void onPostExecute(String result) {
            System.out.println("progress bar");
            pd.dismiss();

            // On failure OK closes the screen, and the local store is left unchanged.
            if (authenticated.equals("exception")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AppliedLeaveFacultyActivity.this);
                builder.setMessage("Unable to connect to server, please contact the school.");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                builder.show();
            } else if (leave_name[0].toUpperCase().equals("BLANK")) {
                Toast.makeText(AppliedLeaveFacultyActivity.this, "You have not applied any leave.", Toast.LENGTH_SHORT).show();
                list.setAdapter(null);
                applyLeavedb.DeletLeaveAll();
            } else {
                CustomAppliedLeaveAdapter adapter = new CustomAppliedLeaveAdapter(AppliedLeaveFacultyActivity.this, leave_name, start_date, end_date, leave_status, url, attachment_status, leave_id, no_day, leave_type_id);
                list.setAdapter(adapter);
                // The store is emptied before the inserts, so each successful fetch leaves exactly
                // the fetched rows with no duplicates. Every row is stamped with today's
                // lastupdate, which the offline start shows in its header.
                applyLeavedb.DeletLeaveAll();
                for (int i = 0; i < leave_name.length; i++) {
                    applyLeavedb.InsertLeave(leave_name[i], start_date[i], end_date[i], leave_status[i], reason_status[i], url[i], attachment_status[i], no_day[i], lastupdate);
                }
            }
        }
    }

    /**
     * Sends a cancel for the selected leave and re-fetches the list when the service accepts it.
     */
    private class WorkerAppliedLeaveDelete extends AsyncTask<String, Void, String> {
        String exceptiontext;
        String authenticated = "true";
        int count = 0;

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(AppliedLeaveFacultyActivity.this, "", "Loading...", true, false);
        }

        @Override
        protected String doInBackground(String... params) {
            SOAP_ACTION = "http://tempuri.org/DeleteLeaveFacultyId";
            NAMESPACE = "http://tempuri.org/";
            METHOD_NAME = "DeleteLeaveFacultyId";
            URL = "http://mwebservice.portal.example/webservice/webservice_campus.asmx";

            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            Request.addProperty("LeaveId", selected_leave_id);
            Request.addProperty("Commmem_id", StudentCode);
            Request.addProperty("LeaveTypeId", selected_leave_type_id);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);

            System.out.println("Before try");

            try {
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                System.out.println("After HttpTransportSE");
                androidHttpTransport.call(SOAP_ACTION, envelope);
                // bodyIn is the whole response object, and its first property's text is the
                // service's answer.
                result = (SoapObject) envelope.bodyIn;
                authenticated = result.getProperty(0).toString();
            } catch (Exception e) {
                authenticated = "exception";
                exceptiontext = "Exeption in ProgressMessage" + e.toString();
            }
            return authenticated;
        }

        @Override
        protected void onPostExecute(String result) {
            pd.dismiss();

            // A failure shows an error dialog but keeps the screen open, unlike the two fetch
            // tasks.
            if (authenticated.equals("exception")) {
                System.out.println(exceptiontext);
                AlertDialog.Builder builder = new AlertDialog.Builder(AppliedLeaveFacultyActivity.this);
                builder.setIcon(R.drawable.errorred);
                builder.setTitle("Server Error");
                builder.setMessage("Unable to connect to server, please contact the school.");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            } else if (authenticated.equals("True")) {
                new WorkerTaskAppliedLeaveDetail().execute();
            } else {
                Toast.makeText(AppliedLeaveFacultyActivity.this, "Unable to cancel applied leave.", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("ggggg");
        if (resultCode == 200) {
            setResult(200);
            finish();
        }


        if (resultCode == 100) {
            setResult(100);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Closes without setting a result, so the caller gets the default RESULT_CANCELED.
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // True only after the screen has been stopped, so the list is re-fetched each time it
        // comes back into view, for example after the apply screen closes.
        if (status) {
            new WorkerTaskAppliedLeaveDetail().execute();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Arms the re-fetch for the next onStart.
        status = true;
    }

}
