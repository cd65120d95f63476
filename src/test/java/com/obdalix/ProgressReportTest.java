package com.obdalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ProgressReportTest {
	/**
	 * Filled only by open; a test that tears a screen down itself removes it from here first, so
	 * close never destroys it twice.
	 */
	final List<ActivityController<ShowAcademic_progressreport>> opened = new ArrayList<ActivityController<ShowAcademic_progressreport>>();

	@BeforeClass
	public static void startService() throws Exception {
		SchoolServer.start();
	}

	@After
	public void close() {
		// the screen closes itself when started while an earlier one is still open
		for (ActivityController<ShowAcademic_progressreport> c : opened) c.pause().stop().destroy();
	}

	ShowAcademic_progressreport open(Intent intent) {
		// setup runs the screen through create, start and resume, so its loading begins at once.
		opened.add(Robolectric.buildActivity(ShowAcademic_progressreport.class, intent).setup());
		return opened.get(opened.size() - 1).get();
	}

	/** Each shown row as "subject mark" once the list holds the given number of rows. */
	static List<String> rows(ShowAcademic_progressreport report, int count) {
		ListView list = report.findViewById(R.id.mylist);
		// Both the adapter count and the laid-out child count must reach count, since getChildAt
		// below reads real row views.
		App.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count && list.getChildCount() == count);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			View row = list.getChildAt(i);
			rows.add(((TextView) row.findViewById(R.id.subjectname)).getText() + " " + ((TextView) row.findViewById(R.id.marks)).getText());
		}
		return rows;
	}

	static String text(ShowAcademic_progressreport report, int id) {
		return ((TextView) report.findViewById(id)).getText().toString();
	}

	@Test
	public void studentSeesGradesOfTheChosenTermAndExam() {
		IndexPage index = App.dashboard("student1", "Student@1");
		ShowAcademic_progressreport report = open(new Intent(index, ShowAcademic_progressreport.class));
		assertEquals(List.of("English A1", "Mathematics B1", "Science AB"), rows(report, 3));
		Spinner terms = report.findViewById(R.id.term_spinner), exams = report.findViewById(R.id.Exam_spinner);
		assertEquals("Term 1", terms.getSelectedItem());
		assertEquals(3, exams.getCount());
		assertEquals("Unit Test 1", exams.getSelectedItem());
		assertEquals("Grade", text(report, R.id.marks_grade));

		// Choosing the second term shows the not-declared dialog; after OK the exam spinner sits
		// on Annual Exam and the list has no adapter.
		terms.setSelection(1);
		AssignmentTest.dialog("The marks of this exam are not declared yet.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("Annual Exam", exams.getSelectedItem());
		assertEquals(null, ((ListView) report.findViewById(R.id.mylist)).getAdapter());

		// left for the home screen and back: the report stays open
		opened.get(0).pause().stop().restart().resume();
		assertFalse(report.isFinishing());
	}

	@Test
	public void parentOfTwoSeesTheChosenChildsReport() {
		IndexPage index = App.dashboard("parent2", "Parent@2");
		// The picker is opened only once the dashboard has written SC1 to the ParentChild
		// preferences.
		App.waitFor(() -> index.getSharedPreferences("ParentChild", 0).getString("SC1", null) != null);
		// as the dashboard's progress report button does before it opens the child picker
		index.getSharedPreferences("ParentChild", 0).edit().putString("btnName", "Academy_progressreport").commit();
		ParentChildPage children = App.open(ParentChildPage.class, new Intent(index, ParentChildPage.class));
		// The child picker's list is the first view under the content root.
		ListView names = (ListView) ((android.view.ViewGroup) children.findViewById(android.R.id.content)).getChildAt(0);

		// Position 1 is the child with a single English row; position 0, tried next, gets a dialog
		// and its report finishes.
		names.performItemClick(null, 1, 1);
		ShowAcademic_progressreport report = open(App.next(children, ShowAcademic_progressreport.class));
		assertEquals(List.of("English A2"), rows(report, 1));
		// Destroyed and dropped from opened before the next report opens, so close skips it.
		opened.remove(0).pause().stop().destroy();

		names.performItemClick(null, 0, 0);
		report = open(App.next(children, ShowAcademic_progressreport.class));
		AssignmentTest.dialog("Progress reports for CLASS II are shared at the parent-teacher meeting.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.waitFor(report::isFinishing);
	}
}
