/*
 * Drives the assignment list screen through SchoolServer for a student, a teacher and a parent of
 * two children, checking row text, read and unread row styles, paging on scroll and file
 * downloads. The static helpers share one way of working: rows waits for the adapter to hold an
 * expected count with children laid out, row brings a position into view and returns its child,
 * and download taps a row's download button, confirms the dialog and returns the ACTION_VIEW
 * intent. Each test starts from App.dashboard, and its steps depend on order: a read-status write
 * is awaited before the list is reopened, and offline checks come after the online screen has
 * loaded.
 */
package com.obdalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AssignmentTest {

	/**
	 * Runs once before the class's tests so every test can reach SchoolServer; nothing here stops
	 * it afterwards.
	 */
	@BeforeClass
	public static void startService() throws Exception {
		SchoolServer.start();
	}

	/** Presses the dashboard's Assignment button and returns the screen it starts. */
	static Intent pressAssignment(IndexPage index, Class<? extends android.app.Activity> screen) {
		return App.press(index, "Assignment", screen);
	}

	/**
	 * The wait needs an exact row count and at least one child view, so a caller can read rows
	 * right after the screen opens or a page arrives; a list still showing a different count keeps
	 * the wait going.
	 */
	static ListView rows(Assignment_PREVIOUS screen, int count) {
		ListView list = screen.findViewById(R.id.mylist);
		App.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count && list.getChildCount() > 0);
		return list;
	}

	/**
	 * setSelection scrolls the list, and the wait holds until position falls between the first and
	 * last visible rows; the child index is relative to the first visible row, e.g. position 6
	 * with first visible 3 gives child 3.
	 */
	static View row(ListView list, int position) {
		list.setSelection(position);
		App.waitFor(() -> list.getFirstVisiblePosition() <= position && position <= list.getLastVisiblePosition());
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the drawable resource the row's colin1 background was created from; the tests treat
	 * listview_rowstyle1 as unread and listview_rowstyle2 as read.
	 */
	static int style(View row) {
		return Shadows.shadowOf(row.findViewById(R.id.colin1).getBackground()).getCreatedFromResId();
	}

	/**
	 * The one-element array lets the lambda hand its match back; every shown dialog is scanned on
	 * each check, dialogs no longer showing give a null message view and are skipped, and the last
	 * matching AlertDialog wins.
	 */
	static AlertDialog dialog(String message) {
		AlertDialog[] found = new AlertDialog[1];
		App.waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				TextView m = d.isShowing() ? d.findViewById(android.R.id.message) : null;
				if (d instanceof AlertDialog && m != null && message.equals(m.getText().toString())) found[0] = (AlertDialog) d;
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Taps the row's download, opens the file from the "File downloaded." dialog and returns the view intent. */
	static Intent download(Assignment_PREVIOUS screen, View row) {
		row.findViewById(R.id.rpl).performClick();
		dialog("File downloaded.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent[] view = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the value is kept in the array
		// at the moment it is polled.
		App.waitFor(() -> (view[0] = Shadows.shadowOf(screen).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, view[0].getAction());
		return view[0];
	}

	/**
	 * Scrolls the list to its last row and lets it come to rest, then waits for the page it loads; while the page is
	 * fetched the list keeps its rows and can be laid out.
	 */
	static void scrollToEnd(Assignment_PREVIOUS screen, ListView list) throws Exception {
		// The count is taken before scrolling so the check after relayout proves the list kept its
		// existing rows while the next page was being fetched.
		int shown = list.getAdapter().getCount();
		row(list, shown - 1);
		// No real fling happens, so the screen's own scroll listener is read from the list's
		// private field and told the list came to rest, which is what starts the page load.
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		((AsyncTask<?, ?, ?>) ReflectionHelpers.getField(screen, "worker")).get();
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		assertEquals(shown, list.getAdapter().getCount());
		// The closing of myPd_bar marks the end of the page load, so later row reads see the final
		// list.
		App.waitFor(() -> !screen.myPd_bar.isShowing());
	}

	/**
	 * Row 2 starts unread and row 1 read; a failed download must keep row 2 unread, a good one
	 * must open its file and send a read-status write, and the read style must survive a reopen
	 * and an offline open.
	 */
	@Test
	public void studentListIsStoredAndDownloadOpensTheRowsFileAndMarksItRead() throws Exception {
		IndexPage index = App.dashboard("student1", "Student@1");
		Assignment_PREVIOUS screen = App.open(Assignment_PREVIOUS.class, pressAssignment(index, Assignment_PREVIOUS.class));
		ListView list = rows(screen, 5);
		View fractions = row(list, 2);
		assertEquals("Fractions Practice", text(fractions, R.id.column2));
		assertEquals("Homework (Mathematics)", text(fractions, R.id.column3));
		assertEquals("08-12-2026 To 11-12-2026", text(fractions, R.id.column4));
		assertEquals(R.drawable.listview_rowstyle1, style(fractions));
		assertEquals(R.drawable.listview_rowstyle2, style(row(list, 1)));

		// a folder where the file goes: the download fails, is told as failed and leaves the row unread
		File blocked = new File(screen.getExternalFilesDir(null), "School Diary/Assignment/fractions.pdf");
		// A directory at the exact path the download writes to makes the write fail, which shows
		// the server error dialog; it is deleted afterwards so the next download can succeed.
		assertTrue(blocked.mkdirs());
		fractions.findViewById(R.id.rpl).performClick();
		dialog("Unable to connect to server, please contact the school.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(R.drawable.listview_rowstyle1, style(row(list, 2)));
		assertTrue(blocked.delete());

		assertTrue(download(screen, fractions).getData().toString().endsWith("/fractions.pdf"));
		assertNotNull(SchoolServer.awaitWrite("InsertReadStatusAssignment id=810 member=S103"));
		// A freshly opened screen loads the list again, and row 2 must now use the read style.
		Assignment_PREVIOUS again = App.open(Assignment_PREVIOUS.class, new Intent(index, Assignment_PREVIOUS.class));
		assertEquals(R.drawable.listview_rowstyle2, style(row(rows(again, 5), 2)));

		// Calendar.MONTH is zero-based, hence the +1, and no field is zero-padded, e.g. day 5 of
		// month index 2 reads "5/3/" followed by the year.
		App.offline();
		Assignment_PREVIOUS offline = App.open(Assignment_PREVIOUS.class, new Intent(index, Assignment_PREVIOUS.class));
		Calendar c = Calendar.getInstance();
		assertEquals("Last Update " + c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR),
				((TextView) offline.findViewById(R.id.head_time)).getText().toString());
		View stored = row(rows(offline, 5), 2);
		assertEquals("Fractions Practice", text(stored, R.id.column2));
		assertEquals(R.drawable.listview_rowstyle2, style(stored));
	}

	@Test
	public void facultyScrollKeepsFirstPageAndDownloadsTheTappedRowsFile() throws Exception {
		IndexPage index = App.dashboard("teacher1", "Teacher@1");
		Assignment_PREVIOUS screen = App.open(Assignment_PREVIOUS.class, pressAssignment(index, Assignment_PREVIOUS.class));
		ListView list = rows(screen, 5);
		ListAdapter before = list.getAdapter();
		assertTrue(download(screen, row(list, 1)).getData().toString().endsWith("/food_groups.pdf"));
		// the page is fetched again after the download
		App.waitFor(() -> list.getAdapter() != before && list.getChildCount() > 0);
		scrollToEnd(screen, list);
		rows(screen, 7);
		assertEquals("CLASS VI A :- Essay on Winter", text(row(list, 0), R.id.column2));
		assertEquals("CLASS VI A :- Light and Shadow Worksheet", text(row(list, 6), R.id.column2));
		// past the last page the list stays as it is
		scrollToEnd(screen, list);
		rows(screen, 7);
		assertTrue(download(screen, row(list, 6)).getData().toString().endsWith("/light_shadow.pdf"));
		assertTrue(download(screen, row(list, 1)).getData().toString().endsWith("/food_groups.pdf"));
	}

	@Test
	public void parentOfTwoOpensTheSecondChildsAssignments() throws Exception {
		IndexPage index = App.dashboard("parent2", "Parent@2");
		// The dashboard stores the children under ParentChild, so the test waits for SC1 before
		// pressing; the Assignment button then opens ParentChildPage instead of the list.
		App.waitFor(() -> index.getSharedPreferences("ParentChild", 0).getString("SC1", null) != null);
		ParentChildPage children = App.open(ParentChildPage.class, pressAssignment(index, ParentChildPage.class));
		// The child list is found as the first child of the content view rather than by id.
		ListView names = (ListView) ((android.view.ViewGroup) children.findViewById(android.R.id.content)).getChildAt(0);
		// Position 1 with id 1 picks the second child, whose code S105 must travel as the STDCode
		// extra.
		names.performItemClick(null, 1, 1);
		Intent intent = App.next(children, Assignment_PREVIOUS.class);
		assertEquals("S105", intent.getStringExtra("STDCode"));
		Assignment_PREVIOUS screen = App.open(Assignment_PREVIOUS.class, intent);
		ListView list = rows(screen, 2);
		assertEquals("Integers Exercise 2", text(row(list, 0), R.id.column2));
		assertTrue(download(screen, row(list, 0)).getData().toString().endsWith("/integers_2.pdf"));
		assertNotNull(SchoolServer.awaitWrite("InsertReadStatusAssignment id=805 member=S105"));
	}
}
