package com.obdalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StaffLeaveTest {
	@BeforeClass
	public static void startService() throws Exception {
		SchoolServer.start();
	}

	/** The staff-leave screen opened from the principal's dashboard; online, once its sessions are listed. */
	static StaffLeave_Principal open(IndexPage index) {
		StaffLeave_Principal s = App.open(StaffLeave_Principal.class, App.press(index, "staffLeave", StaffLeave_Principal.class));
		// Sessions are awaited only when a network is reported; offline the screen shows its
		// stored state instead.
		if (net().getActiveNetworkInfo() != null) App.waitFor(() -> count(s.session_spinner) == 3);
		return s;
	}

	static ConnectivityManager net() {
		return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	static int count(Spinner s) {
		return s.getAdapter() == null ? 0 : s.getAdapter().getCount();
	}

	static void pick(Spinner s, int i) {
		s.setSelection(i);
		// Idling the main looper runs the selection listener before the caller goes on.
		ShadowLooper.idleMainLooper();
	}

	/** Picks a session and waits for its faculty (Robolectric's spinner reports the pick twice: the last load wins). */
	static void session(StaffLeave_Principal s, int i) {
		pick(s.session_spinner, i);
		// Waits for the faculty task the screen holds now, then expects four faculty entries.
		App.waitFor(() -> ((AsyncTask<?, ?, ?>) s.workerTaskGetName).getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(4, count(s.name_spinner));
	}

	static void get(StaffLeave_Principal s, int rows) {
		s.Get.performClick();
		App.waitFor(() -> s.myListView.getAdapter() != null && s.myListView.getAdapter().getCount() == rows);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String row(StaffLeave_Principal s, int i) {
		// Row views come straight from the adapter, so no list layout is needed.
		View v = s.myListView.getAdapter().getView(i, null, s.myListView);
		return text(v, R.id.name) + "|" + text(v, R.id.id_leave_type) + "|" + text(v, R.id.id_availed) + "|" + text(v, R.id.id_no_days) + "|" + text(v, R.id.id_status);
	}

	/** Taps the row and its attachment icon. */
	static void attachment(StaffLeave_Principal s, int i) {
		s.myListView.getAdapter().getView(i, null, s.myListView).performClick();
		ShadowLooper.idleMainLooper();
		// The row tap shows a detail dialog; its attachment view starts either the download or the
		// browser.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.attachment).performClick();
	}

	@Test
	public void filtersListLeavesAndOpenDocuments() {
		StaffLeave_Principal s = open(App.dashboard("principal", "Principal@1"));
		// Index 2 is the session 2026-2027; index 0 is the Select Session entry.
		assertEquals("2026-2027", s.session_spinner.getAdapter().getItem(2));
		session(s, 2);
		assertEquals("Anita Desai", s.name_spinner.getAdapter().getItem(1));
		pick(s.name_spinner, 1);
		get(s, 4);
		assertEquals("Anita Desai|Casual Leave|22-12-2026 to 23-12-2026|2|Pending", row(s, 0));
		assertEquals("Anita Desai|Casual Leave|06-07-2026 to 07-07-2026|2|Approved", row(s, 3));

		// Status index 1 keeps two of the four rows, the first a three-day sick leave.
		pick(s.status_spinner, 1);
		get(s, 2);
		assertEquals("Anita Desai|Sick Leave|15-09-2026 to 17-09-2026|3|Approved", row(s, 0));
		s.myListView.getAdapter().getView(0, null, s.myListView).performClick();
		ShadowLooper.idleMainLooper();
		AlertDialog detail = ShadowAlertDialog.getLatestAlertDialog();
		View d = detail.getWindow().getDecorView();
		// The detail dialog shows the reason, the approval remark, and the values 3 and 7.
		assertEquals("Fever|Get well soon.|3|7", text(d, R.id.cus_reason) + "|" + text(d, R.id.cus_approve) + "|" + text(d, R.id.cus_avial) + "|" + text(d, R.id.cus_rem));
		detail.findViewById(R.id.attachment).performClick();
		// A PDF attachment is downloaded under School/StaffLeave in the external files directory
		// before the message shows.
		App.waitFor(() -> App.message().equals("File downloaded."));
		assertTrue(new File(s.getExternalFilesDir(null), "School/StaffLeave/medical_certificate.pdf").length() > 0);
		// OK on the message opens the file with ACTION_VIEW; the loop skips other activities
		// started on the way.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent view;
		while (!Intent.ACTION_VIEW.equals((view = Shadows.shadowOf(s).getNextStartedActivity()).getAction())) ;
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());

		// "Select Session" again drops session, faculty and status: Get lists every leave
		pick(s.session_spinner, 0);
		get(s, 8);
		assertEquals("Vikram Rao|Sick Leave|03-12-2026 to 04-12-2026|2|Pending", row(s, 2));
		// A jpg attachment opens DpsBrowser on the portal address rather than downloading.
		attachment(s, 2);
		assertEquals("http://portal.example/School/LeaveDocuments/dental_note.jpg", App.next(s, DpsBrowser.class).getStringExtra("url"));
	}

	@Test
	public void offlineShowsStoredListAndNoMatchStoresNothing() {
		IndexPage index = App.dashboard("principal", "Principal@1");
		StaffLeave_Principal s = open(index);
		session(s, 2);
		pick(s.name_spinner, 1);
		// Month 12 and then back to 0 leaves no month chosen, so Get still returns four rows.
		pick(s.month_spinner, 12);
		pick(s.month_spinner, 0);
		get(s, 4);

		NetworkInfo online = net().getActiveNetworkInfo();
		// With no active network, the next screen opened is offline.
		Shadows.shadowOf(net()).setActiveNetworkInfo(null);
		StaffLeave_Principal off = open(index);
		assertEquals("No Internet Access", App.message());
		// Offline, the screen restores the last online choices and the four stored rows.
		assertEquals("2026-2027|Anita Desai|Select Month|Select Status", off.session_spinner.getSelectedItem() + "|" + off.name_spinner.getSelectedItem() + "|"
				+ off.month_spinner.getSelectedItem() + "|" + off.status_spinner.getSelectedItem());
		assertEquals(4, off.myListView.getAdapter().getCount());
		assertEquals("Anita Desai|Casual Leave|22-12-2026 to 23-12-2026|2|Pending", row(off, 0));

		Shadows.shadowOf(net()).setActiveNetworkInfo(online);
		// Back online, month 1 matches no leave; reopening offline then shows an empty stored
		// list.
		pick(s.month_spinner, 1);
		s.Get.performClick();
		App.waitFor(() -> App.message().equals("No Leave Found"));
		Shadows.shadowOf(net()).setActiveNetworkInfo(null);
		assertEquals(0, open(index).myListView.getAdapter().getCount());
	}

	@Test
	public void oldRowsOpenTheirOwnDocumentAndAFailedDownloadSaysSo() throws Exception {
		StaffLeave_Principal s = open(App.dashboard("principal", "Principal@1"));
		session(s, 2);
		pick(s.name_spinner, 1);
		get(s, 4);
		pick(s.month_spinner, 1);
		s.Get.performClick();
		App.alert("No Leave Found").onBackPressed(); // the rows listed before stay
		assertEquals("Anita Desai|Sick Leave|15-09-2026 to 17-09-2026|3|Approved", row(s, 2));
		attachment(s, 2);
		App.alert("File downloaded.");
		assertTrue(new File(s.getExternalFilesDir(null), "School/StaffLeave/medical_certificate.pdf").length() > 0);

		SchoolServer.stop();
		try {
			attachment(s, 2);
			// The failure alert has no visible OK button.
			assertEquals(View.GONE, App.alert("Unable to connect to server, please contact the school.").getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
		} finally {
			SchoolServer.start();
		}
	}
}
