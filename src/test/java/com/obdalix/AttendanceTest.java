/*
 * Checks the class teacher's attendance screen: it opens on the class's absentees, the "all" radio
 * reloads all four students, a student's status is changed through a dialog of spinners and
 * written to SchoolServer, and the whole class can be submitted only once. The screen and list
 * fields are set by openWholeClass, which each test calls first; mark, row and the assertions read
 * them afterwards. A new adapter object is how the tests tell a reload has happened, and shown
 * also requires a finished layout so the children that mark taps belong to the new list.
 */
package com.obdalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {
	/**
	 * Null until openWholeClass runs; each test gets its own instance.
	 */
	Faculty_Attendance screen;
	ListView list;

	@BeforeClass
	public static void startService() throws Exception {
		SchoolServer.start();
	}

	/** The class teacher opens class attendance from the dashboard and shows the whole class. */
	void openWholeClass() {
		IndexPage index = App.dashboard("teacher1", "Teacher@1");
		screen = App.open(Faculty_Attendance.class, App.press(index, "ClassAttendence", Faculty_Attendance.class));
		list = screen.findViewById(R.id.mylist);
		App.waitLaidOut(() -> list.getAdapter() != null);
		// The header pairs the class name with today's date in dd-MM-yyyy, joined here by one
		// space.
		assertEquals("CLASS VI A " + new SimpleDateFormat("dd-MM-yyyy").format(new Date()),
				((TextView) screen.findViewById(R.id.classname)).getText() + " " + ((TextView) screen.findViewById(R.id.currentdate)).getText());
		assertEquals(2, list.getAdapter().getCount()); // the absentees the card reader saw
		ListAdapter absentees = list.getAdapter();
		// The absentee adapter is kept before the tap so the wait passes only once a different
		// adapter holding the whole class is shown.
		screen.findViewById(R.id.radio_all).performClick();
		App.waitLaidOut(() -> shown(list, absentees));
	}

	/**
	 * True only for a new adapter with four rows, no pending layout and at least one child, so
	 * getChildAt in mark reads a child of the new list.
	 */
	static boolean shown(ListView list, ListAdapter old) {
		return list.getAdapter() != old && list.getAdapter().getCount() == 4 && !list.isLayoutRequested() && list.getChildCount() > 0;
	}

	/**
	 * Builds a fresh view for position i from the adapter instead of reading a laid-out child, so
	 * any row can be read whatever is visible.
	 */
	static String row(ListView list, int i) {
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.attenstatus)).getText().toString();
	}

	/** Taps the student's status; picks each given spinner position in order once it shows. */
	Dialog mark(int row, Object... picks) {
		list.getChildAt(row).findViewById(R.id.attenstatus).performClick();
		// The dialog opened by the tap is the latest one shown.
		Dialog dialog = ShadowDialog.getLatestDialog();
		for (int i = 0; i < picks.length; i += 2) {
			Spinner spinner = dialog.findViewById((Integer) picks[i]);
			int at = (Integer) picks[i + 1];
			App.waitLaidOut(() -> spinner.getAdapter() != null);
			spinner.setSelection(at);
			App.waitLaidOut(() -> spinner.getSelectedItemPosition() == at);
		}
		return dialog;
	}

	@Test
	public void markedStudentIsStoredAndShownAndRfidReasonComesBack() throws Exception {
		openWholeClass();
		assertEquals("Present", row(list, 0));
		Dialog dialog = mark(0, R.id.attendance, 1, R.id.absentdetail, 1, R.id.rfidmismatch, 1, R.id.reason, 6);
		dialog.findViewById(R.id.butsubmit).performClick();
		String write = SchoolServer.awaitWrite("InsertAttendenceDubai");
		assertNotNull(write);
		// The write must name the student, the chosen status, reason and card flag, and the
		// signed-in faculty.
		assertTrue(write, write.contains("student=S101 status=Absent reason=Leave rfid=Yes faculty=F301"));
		App.alert("Attendance marked successfully.");
		assertEquals("Absent", row(list, 0));

		// The whole class is loaded again and row 0's dialog reopened with no picks: its reason
		// and absence spinners must come up on the stored values.
		ListAdapter before = list.getAdapter();
		screen.findViewById(R.id.radio_all).performClick();
		App.waitLaidOut(() -> shown(list, before));
		dialog = mark(0);
		Spinner reason = dialog.findViewById(R.id.reason), detail = dialog.findViewById(R.id.absentdetail);
		App.waitLaidOut(() -> reason.getAdapter() != null && detail.getAdapter() != null);
		assertEquals("Card Lost", reason.getSelectedItem());
		assertEquals("Permitted Leave", detail.getSelectedItem());
	}

	@Test
	public void submittingTheClassIsStoredOnce() throws Exception {
		openWholeClass();
		screen.findViewById(R.id.submit_btn).performClick();
		// The first submit must reach the service once; the second gets the "already marked" alert
		// instead.
		assertNotNull(SchoolServer.awaitWrite("InsertAttendanceDubaiSubmit class=16"));
		App.alert("Attendance marked successfully.");
		screen.findViewById(R.id.submit_btn).performClick();
		App.alert("Attendance already marked.");
	}
}
