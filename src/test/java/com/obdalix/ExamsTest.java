/*
 * Checks the exam schedule and syllabus screens for a parent: the spinners' default picks, the
 * rows fetched from SchoolServer, the alert shown for a pick with no rows, a pick kept when made
 * from the stored lists before a refetch, and the stored rows shown offline. countWorkers swaps
 * AsyncTask's executor for the single thread SERIAL and counts unfinished tasks in WORKERS, so
 * settle can wait until every task is done and the main looper is empty. pickBeforeFetch queues a
 * blocking task on that same thread so the reopened screen's fetch cannot start until the pick is
 * made. Screens must be opened through this class's press so the counting executor is in place
 * before the button starts its screen.
 */
package com.obdalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ExamsTest {

	@BeforeClass
	public static void startService() throws Exception {
		SchoolServer.start();
	}

	/** Presses a dashboard button and returns the intent of the screen it opens. */
	static Intent press(IndexPage index, String button, Class<? extends Activity> screen) {
		// Installing the executor before the press means the tasks started by the opened screen
		// are counted from the start.
		countWorkers();
		return App.press(index, button, screen);
	}

	/**
	 * One thread runs the tasks in the order they were queued, so a blocked task holds back every
	 * later one.
	 */
	static final ExecutorService SERIAL = Executors.newSingleThreadExecutor();
	/**
	 * Raised when a task is queued and lowered in finally when it ends, even by exception, so a
	 * failing task cannot leave settle waiting.
	 */
	static final AtomicInteger WORKERS = new AtomicInteger();

	/** Runs the app's workers one by one, as AsyncTask does, counting those not yet done. */
	static void countWorkers() {
		// ShadowPausedAsyncTask hands every task it would execute to this lambda instead.
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			WORKERS.incrementAndGet();
			SERIAL.execute(() -> {
				try {
					task.run();
				} finally {
					WORKERS.decrementAndGet();
				}
			});
		});
	}

	/** Waits until every worker is done and the main looper has nothing left (a pick fires its listener twice here). */
	static void settle() {
		ShadowLooper main = Shadows.shadowOf(Looper.getMainLooper());
		App.waitFor(() -> {
			// Running the main looper can deliver results that queue further workers, so the wait
			// stops only when no worker is left and the next scheduled time is zero, treated as
			// nothing scheduled.
			main.runToEndOfTasks();
			return WORKERS.get() == 0 && main.getNextScheduledTaskTime().isZero();
		});
	}

	static void pick(Spinner spinner, int position) {
		spinner.setSelection(position);
		settle();
	}

	/** Opens the screen again with the workers held, picks from its stored list, then lets the fetch run. */
	static <T extends Activity> T pickBeforeFetch(Class<T> screen, Intent intent, Function<T, Spinner> spinner, int position) {
		CountDownLatch fetching = new CountDownLatch(1);
		// This task holds SERIAL until the latch opens, so the reopened screen's own fetch waits
		// behind it; an interruption fails the test.
		SERIAL.execute(() -> {
			try {
				fetching.await();
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		});
		T again = App.open(screen, intent);
		ShadowLooper main = Shadows.shadowOf(Looper.getMainLooper());
		// The first run lets the screen fill its spinners from the stored lists; the second
		// delivers the pick to its listeners before the fetch runs.
		main.runToEndOfTasks();
		spinner.apply(again).setSelection(position);
		main.runToEndOfTasks();
		// Opening the latch lets the held fetch run, and settle waits for it and for the results
		// it posts.
		fetching.countDown();
		settle();
		return again;
	}

	/** The showing dialog with this message, or null. */
	static AlertDialog shown(String message) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView text = d.findViewById(android.R.id.message);
			if (d instanceof AlertDialog && d.isShowing() && text != null && message.equals(text.getText().toString())) return (AlertDialog) d;
		}
		return null;
	}

	/**
	 * Each adapter item is a map keyed by column name; a missing key throws a
	 * NullPointerException.
	 */
	static String row(ListView list, int i, String key) {
		return ((Map<?, ?>) list.getAdapter().getItem(i)).get(key).toString();
	}

	/**
	 * Calendar.MONTH is zero-based, hence the +1, and no field is zero-padded, e.g. day 5 of month
	 * index 7 reads "5/8/" followed by the year.
	 */
	static String today() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.DATE) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);
	}

	@Test
	public void parentSeesSubjectDatesOfAnExamThenOffline() {
		Intent intent = press(App.dashboard("parent1", "Parent@1"), "Examschedule", Exam_Schedule.class);
		Exam_Schedule screen = App.open(Exam_Schedule.class, intent);
		ListView list = screen.findViewById(R.id.mylist);
		settle();
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("CLASS VI A", ((TextView) screen.findViewById(R.id.header_class)).getText().toString());
		assertEquals("Last Update " + today(), ((TextView) screen.findViewById(R.id.head_time)).getText().toString());
		assertEquals("Term 1", screen.spinner_term.getSelectedItem());
		assertEquals("Unit Test", screen.spinner_examtype.getSelectedItem());
		assertEquals("Unit Test 1", screen.spinner_exam.getSelectedItem());
		assertEquals("English", row(list, 0, "subject"));
		assertEquals("10-08-2026", row(list, 0, "examdate"));
		assertEquals("Science", row(list, 2, "subject"));

		pick(screen.spinner_exam, 1); // Unit Test 2 has no dates
		assertNotNull(shown("Exam Details Not Define."));

		// from the stored lists: a term picked before the lists are fetched again stays picked
		Exam_Schedule again = pickBeforeFetch(Exam_Schedule.class, intent, s -> s.spinner_term, 1);
		assertEquals("Term 2", again.spinner_term.getSelectedItem());
		assertEquals("01-03-2027", row(again.findViewById(R.id.mylist), 0, "examdate"));

		// Offline, the reopened screen must show the stored rows and a Last Update line for today.
		App.offline();
		Exam_Schedule cached = App.open(Exam_Schedule.class, intent);
		ListView rows = cached.findViewById(R.id.mylist);
		settle();
		assertEquals(3, rows.getAdapter().getCount());
		assertEquals("11-08-2026", row(rows, 1, "examdate"));
		assertEquals("Last Update " + today(), ((TextView) cached.findViewById(R.id.head_time)).getText().toString());
	}

	@Test
	public void parentSeesChaptersOfASubjectInAnExamThenOffline() {
		Intent intent = press(App.dashboard("parent1", "Parent@1"), "Exam_Syllabus", Exam_Syllabus.class);
		Exam_Syllabus screen = App.open(Exam_Syllabus.class, intent);
		ListView list = screen.findViewById(R.id.mylist);
		settle();
		assertEquals("English", screen.spinner_subject.getSelectedItem());
		assertEquals("Unit Test 1", screen.spinner_exam.getSelectedItem());
		assertEquals("Reading Comprehension", row(list, 0, "chaptername"));

		// Subject position 2 is Science, whose two chapter rows carry chapter, topic and subtopic
		// columns.
		pick(screen.spinner_subject, 2); // Science
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Food and Nutrition", row(list, 1, "chaptername"));
		assertEquals("Components of Food", row(list, 1, "topicname"));
		assertEquals("Proteins and Vitamins", row(list, 1, "subtopic"));

		pick(screen.spinner_subject, 1); // Mathematics: nothing for Unit Test 1
		assertNotNull(shown("Exam Details Not Define."));

		// from the stored lists: a subject picked before the lists are fetched again stays picked
		Exam_Syllabus again = pickBeforeFetch(Exam_Syllabus.class, intent, s -> s.spinner_subject, 2);
		assertEquals("Science", again.spinner_subject.getSelectedItem());
		assertEquals("Food and Nutrition", row(again.findViewById(R.id.mylist), 1, "chaptername"));

		App.offline();
		Exam_Syllabus cached = App.open(Exam_Syllabus.class, intent);
		ListView rows = cached.findViewById(R.id.mylist);
		settle();
		// Offline, picking Science again must fill the list from the stored rows alone.
		pick(cached.spinner_subject, 2);
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("Carbohydrates and Fats", row(rows, 0, "subtopic"));
	}
}
