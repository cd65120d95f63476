/*
 * Drives the faculty leave screens under Robolectric against a local school service that is
 * started once for the class. The setup before each test logs teacher1 in, opens the applied-leave
 * list from the dashboard, and waits until the list has rows. The first test applies for a leave:
 * it checks the date rules, checks the request the service stores, checks the reloaded list, and
 * then cancels the leave. The second test covers the detail dialog's attachment, with a file,
 * without one, and with the service stopped. The third reopens the list offline from what was
 * stored before.
 */
package com.obdalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FacultyLeaveTest {
	/**
	 * Kept so the tests can pause, stop, restart or destroy the list screen around the screens
	 * they open over it.
	 */
	ActivityController<AppliedLeaveFacultyActivity> controller;
	AppliedLeaveFacultyActivity screen;
	/**
	 * Rebound in the offline test to the list of the screen reopened from the cache.
	 */
	ListView list;

	@BeforeClass
	public static void startService() throws Exception {
		// The service runs for the whole class; the attachment test stops it and starts it again
		// in a finally block, so later tests still find it up.
		SchoolServer.start();
	}

	/** teacher1 opens the applied leaves from the dashboard; the list comes from the service. */
	@Before
	public void openLeaves() {
		IndexPage index = App.dashboard("teacher1", "Teacher@1");
		// App.press gives the intent that the dashboard button fires; setup runs the new activity
		// through create, start and resume.
		controller = Robolectric.buildActivity(AppliedLeaveFacultyActivity.class, App.press(index, "AppliedLeave", AppliedLeaveFacultyActivity.class)).setup();
		screen = controller.get();
		list = screen.findViewById(R.id.mylist);
		// The rows arrive only after the service answers, so the test blocks here instead of
		// asserting on an empty adapter.
		App.waitLaidOut(() -> list.getAdapter().getCount() > 0); // the cache is empty on a fresh device
	}

	/**
	 * Waits for a different adapter object that has rows, then returns it. Checking identity
	 * against the adapter held before a restart separates a reload from the old list, whose count
	 * is already above zero.
	 */
	ListAdapter reloaded(ListAdapter old) {
		App.waitLaidOut(() -> list.getAdapter() != old && list.getAdapter().getCount() > 0);
		return list.getAdapter();
	}

	/**
	 * Builds a fresh row view with no view to reuse, so any click on it goes to the listeners the
	 * adapter sets for that position.
	 */
	String text(int row, int id) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	/**
	 * Today shifted by fromToday days, as day-month-year with two-digit day and month; with 30 it
	 * is the day thirty days ahead, the form expected in the date fields and in the stored
	 * request.
	 */
	static String day(int fromToday) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, fromToday);
		return new SimpleDateFormat("dd-MM-yyyy").format(c.getTime());
	}

	/** Taps a calendar and picks the day as the date picker's listener gets it. */
	static void pick(ApplyNewLeaveFacultyActivity apply, int calendar, int fromToday) {
		// The click opens the screen's date picker, so the latest dialog read next is that picker.
		apply.findViewById(calendar).performClick();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, fromToday);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calls the listener directly with a null picker view, so the screen's checks run on this
		// year, zero-based month and day without using the picker widget.
		Shadows.shadowOf(picker).getOnDateSetListenerCallback().onDateSet(null, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}

	/** Presses a button of the alert with the message (a dialog delivers the press through the looper). */
	static void press(String message, int button) {
		App.alert(message).getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void applyChecksDatesThenStoresListsAndCancelsLeave() throws Exception {
		// The final check after cancelling expects this count of four again.
		assertEquals(4, list.getAdapter().getCount());
		screen.findViewById(R.id.leave_btn).performClick();
		// The balance dialog is filled from the service, so the test waits until the latest dialog
		// is the one that holds the apply button.
		App.waitLaidOut(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.apply_leave) != null);
		Dialog balance = ShadowDialog.getLatestDialog();
		assertEquals("Casual Leave 12", ((TextView) balance.findViewById(R.id.leave_name)).getText() + " " + ((TextView) balance.findViewById(R.id.max_allowed)).getText());
		// The availed part varies, but its sum with the remaining days must equal the maximum of
		// 12.
		assertEquals(12, Integer.parseInt(((TextView) balance.findViewById(R.id.availed)).getText().toString()) // this session's approved days
				+ Integer.parseInt(((TextView) balance.findViewById(R.id.remaining)).getText().toString()));
		balance.findViewById(R.id.apply_leave).performClick();
		Intent intent = App.next(screen, ApplyNewLeaveFacultyActivity.class);
		// Stops the list the way Android does when another screen covers it, so the later restart
		// and resume take it through its reload.
		controller.pause().stop();
		ApplyNewLeaveFacultyActivity apply = App.open(ApplyNewLeaveFacultyActivity.class, intent);
		// Waits for the leave types to load and for type id "1" to be selected, the type the
		// stored request must carry.
		App.waitLaidOut(() -> apply.leave_type_spinner.getAdapter() != null && "1".equals(apply.selected_leave_id));
		EditText start = apply.findViewById(R.id.start_date_et), to = apply.findViewById(R.id.to_date_et);
		((EditText) apply.findViewById(R.id.reason_et)).setText("Family wedding");

		// Yesterday is refused with a toast.
		pick(apply, R.id.start_calendar, -1);
		assertEquals("Start Date should not be less than Current Date.", ShadowToast.getTextOfLatestToast());
		// Start thirty days ahead is accepted. An end one day earlier is refused, and the to field
		// stays empty.
		pick(apply, R.id.start_calendar, 30);
		pick(apply, R.id.to_calendar, 29);
		assertEquals("To Date should not be less than Start Date.", ShadowToast.getTextOfLatestToast());
		assertEquals("", to.getText().toString());
		// With the to field empty, apply is refused and no insert reaches the service.
		apply.findViewById(R.id.apply_btn).performClick();
		assertEquals("Please select Start Date and To Date.", ShadowToast.getTextOfLatestToast());
		assertTrue(SchoolServer.writes().stream().noneMatch(w -> w.contains("InsertLeaveFaculty")));

		pick(apply, R.id.to_calendar, 31);
		assertEquals(day(30) + " " + day(31), start.getText() + " " + to.getText());
		apply.findViewById(R.id.apply_btn).performClick();
		// Declining the attachment sends the request without a file.
		press("Do you want to attach file?", AlertDialog.BUTTON_NEGATIVE);
		String write = SchoolServer.awaitWrite("InsertLeaveFaculty");
		// The reason's space appears as an underscore in the recorded request.
		assertTrue(write, write.contains("member=F301 type=1 from=" + day(30) + " to=" + day(31) + " reason=Family_wedding"));
		press("Leave applied successfully.", AlertDialog.BUTTON_POSITIVE);
		assertEquals("", start.getText().toString());
		// Keeps the non-blank run after "leaveId=" in the recorded write, the id the cancel below
		// must send.
		String id = write.replaceAll(".*leaveId=(\\S+).*", "$1");

		apply.onBackPressed();
		// The adapter from before the restart, against which reloaded tells the fresh list apart.
		ListAdapter old = list.getAdapter();
		controller.restart().resume();
		reloaded(old);
		// The new leave makes five rows and heads the list, so row 0 shows its dates.
		assertEquals(5, list.getAdapter().getCount());
		assertEquals(day(30) + " " + day(31), text(0, R.id.start_date) + " " + text(0, R.id.end_date));

		// Cancelling the first row must send the new leave's id. Afterwards the list drops back to
		// four, headed by the leave that was first before.
		list.getAdapter().getView(0, null, list).findViewById(R.id.delete).performClick();
		press("Are you sure you want to cancel this leave?", AlertDialog.BUTTON_POSITIVE);
		assertNotNull(SchoolServer.awaitWrite("DeleteLeaveFacultyId leaveId=" + id));
		App.waitLaidOut(() -> list.getAdapter().getCount() == 4);
		assertEquals("22-12-2026", text(0, R.id.start_date));
	}

	@Test
	public void detailOffersOnlyAFileOfItsOwnThatDownloaded() throws Exception {
		// Row 2 has an attachment, whose name the detail dialog shows.
		list.getAdapter().getView(2, null, list).findViewById(R.id.wrad_name).performClick();
		Dialog withFile = ShadowDialog.getLatestDialog();
		TextView file = withFile.findViewById(R.id.attachment);
		assertEquals("medical_certificate.pdf", file.getText().toString());
		file.performClick();
		press("File downloaded.", AlertDialog.BUTTON_POSITIVE);
		// Skips other started activities until the view intent for the downloaded file.
		Intent view = Shadows.shadowOf(screen).getNextStartedActivity();
		while (!Intent.ACTION_VIEW.equals(view.getAction())) view = Shadows.shadowOf(screen).getNextStartedActivity();
		// The file is handed over as a content URI rather than a file path.
		assertEquals("content", view.getData().getScheme());
		withFile.dismiss();

		// Row 3 has no attachment: its field is empty and tapping it opens no new dialog.
		list.getAdapter().getView(3, null, list).findViewById(R.id.wrad_name).performClick();
		Dialog without = ShadowDialog.getLatestDialog();
		file = without.findViewById(R.id.attachment);
		assertEquals("", file.getText().toString());
		file.performClick();
		assertSame(without, ShadowDialog.getLatestDialog()); // no download starts
		without.dismiss();

		list.getAdapter().getView(2, null, list).findViewById(R.id.wrad_name).performClick();
		// Stops the service after the detail opens, so the tap's download cannot connect; the
		// error alert shows no positive button.
		SchoolServer.stop();
		try {
			ShadowDialog.getLatestDialog().findViewById(R.id.attachment).performClick();
			assertEquals(View.GONE, App.alert("Unable to connect to server, please contact the school.").getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
		} finally {
			SchoolServer.start();
		}
	}

	@Test
	public void cachedRowsOpenAndCancelOnceBackOnline() {
		// Destroys the online screen and keeps the active network info so it can be restored after
		// going offline.
		controller.pause().stop().destroy();
		ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = net.getActiveNetworkInfo();
		App.offline();
		AppliedLeaveFacultyActivity cached = App.open(AppliedLeaveFacultyActivity.class, new Intent(screen, AppliedLeaveFacultyActivity.class));
		list = cached.findViewById(R.id.mylist);
		// The screen opened offline shows the four rows stored by the earlier load.
		assertEquals(4, list.getAdapter().getCount());
		// Restores the saved connectivity after the cached screen is built, so the detail and the
		// cancel below run online on rows that came from the cache.
		Shadows.shadowOf(net).setActiveNetworkInfo(online);

		list.getAdapter().getView(2, null, list).findViewById(R.id.wrad_name).performClick();
		Dialog detail = ShadowDialog.getLatestDialog();
		// The detail of a cached row still carries its start date, reason and attachment name.
		assertEquals("15-09-2026 Fever medical_certificate.pdf", ((TextView) detail.findViewById(R.id.start_date)).getText() + " "
				+ ((TextView) detail.findViewById(R.id.reason)).getText() + " " + ((TextView) detail.findViewById(R.id.attachment)).getText());
		detail.dismiss();

		list.getAdapter().getView(0, null, list).findViewById(R.id.delete).performClick();
		press("Are you sure you want to cancel this leave?", AlertDialog.BUTTON_POSITIVE);
		// App.waitFor polls because the cancel request finishes after the confirmation.
		App.waitFor(() -> "Unable to cancel applied leave.".equals(ShadowToast.getTextOfLatestToast())); // the stored rows keep no leave ids
	}
}
