/*
 * Tests the faculty lesson plan screen, reusing the spinner, dialog and settle helpers from
 * ExamsTest. One test narrows the plan list by session, class, subject, chapter, topic and
 * sub-topic. It then downloads the plan's file, first blocked by a folder at its path, opens it in
 * a viewer, and reopens offline to check the stored picks. The other test checks that picking a
 * new topic or chapter replaces the narrower picks made before it.
 */
package com.obdalix;

import static com.obdalix.ExamsTest.pick;
import static com.obdalix.ExamsTest.press;
import static com.obdalix.ExamsTest.settle;
import static com.obdalix.ExamsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LessonPlanTest {

	@BeforeClass
	public static void startService() throws Exception {
		SchoolServer.start();
	}

	/**
	 * Builds a fresh row view each call, so clicks reach that position's listeners.
	 */
	static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	static String topic(ListView list, int i) {
		return ((TextView) row(list, i).findViewById(R.id.chapter_tv)).getText().toString();
	}

	/**
	 * The list must hold exactly one plan, with this chapter and topic text.
	 */
	static void assertPlan(ListView list, String chapterAndTopic) {
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(chapterAndTopic, topic(list, 0));
	}

	@Test
	public void facultyReachesAPlanAndOpensItsFileThenOffline() throws Exception {
		Intent intent = press(App.dashboard("teacher1", "Teacher@1"), "Lesson_plan", LessonPlanActivity.class);
		LessonPlanActivity screen = App.open(LessonPlanActivity.class, intent);
		ListView list = screen.findViewById(R.id.listView);
		// Lets the screen's loads finish before the first pick.
		settle();
		pick(screen.session_spnr, 1);
		assertEquals(4, screen.class_spnr.getAdapter().getCount());
		pick(screen.class_spnr, 1);
		pick(screen.subject_spnr, 2);
		assertEquals("Food and Nutrition", screen.chapter_spnr.getItemAtPosition(1));
		pick(screen.chapter_spnr, 1);
		// The chapter alone lists three plans; the topic and sub-topic picks narrow them to one.
		assertEquals(3, list.getAdapter().getCount());
		pick(screen.topic_spnr, 1);
		pick(screen.subtopic_spnr, 1);
		assertPlan(list, "Food and Nutrition - Components of Food - Carbohydrates and Fats");
		assertEquals("Anita Desai (14-07-2026)", ((TextView) row(list, 0).findViewById(R.id.uploadedby_tv)).getText().toString());

		// a folder where the file goes: the download fails and is told as failed
		File file = new File(screen.getExternalFilesDir(null), "School App/Lesson Plan/d%20Components%20Plan.pdf");
		// A directory at the download's path makes the write fail; deleting it lets the next
		// attempt write the file.
		assertTrue(file.mkdirs());
		row(list, 0).findViewById(R.id.chapter_tv).performClick();
		settle();
		assertNotNull(shown("Unable to connect to server, please contact the school."));
		assertTrue(file.delete());

		row(list, 0).findViewById(R.id.chapter_tv).performClick();
		settle();
		// ISO-8859-1 maps each byte to one character, so the start of the file can be checked for
		// the PDF header.
		assertTrue(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%PDF"));
		shown("File downloaded.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		Intent view;
		while (!Intent.ACTION_VIEW.equals((view = Shadows.shadowOf(screen).getNextStartedActivity()).getAction())) ;
		assertEquals("application/pdf", view.getType());

		App.offline();
		// Reopened offline with the same intent, the screen restores the earlier picks and plan.
		// Tapping the row still reports the file as downloaded.
		LessonPlanActivity cached = App.open(LessonPlanActivity.class, intent);
		ListView rows = cached.findViewById(R.id.listView);
		assertEquals("2026-2027", cached.session_spnr.getSelectedItem());
		assertEquals("CLASS VI A", cached.class_spnr.getSelectedItem());
		assertEquals("Science", cached.subject_spnr.getSelectedItem());
		assertEquals("Food and Nutrition", cached.chapter_spnr.getSelectedItem());
		assertEquals("Food and Nutrition - Components of Food - Carbohydrates and Fats", topic(rows, 0));
		row(rows, 0).findViewById(R.id.chapter_tv).performClick();
		assertNotNull(shown("File downloaded."));
	}

	@Test
	public void aNewChapterOrTopicDropsTheOldTopicAndSubTopic() {
		Intent intent = press(App.dashboard("teacher1", "Teacher@1"), "Lesson_plan", LessonPlanActivity.class);
		LessonPlanActivity screen = App.open(LessonPlanActivity.class, intent);
		ListView list = screen.findViewById(R.id.listView);
		settle();
		pick(screen.session_spnr, 1);
		pick(screen.class_spnr, 1);
		pick(screen.subject_spnr, 2);
		pick(screen.chapter_spnr, 1);
		pick(screen.topic_spnr, 1);
		pick(screen.subtopic_spnr, 1);
		assertPlan(list, "Food and Nutrition - Components of Food - Carbohydrates and Fats");

		pick(screen.topic_spnr, 2); // Balanced Diet has no sub-topics
		assertNotNull(shown("No subtopic available."));
		// The topic without sub-topics drops the old sub-topic and lists that topic's own plan.
		assertPlan(list, "Food and Nutrition - Balanced Diet");

		pick(screen.chapter_spnr, 2); // Light and Shadows
		// The new chapter's plan replaces the old one, so the earlier topic and sub-topic no
		// longer narrow the list.
		assertPlan(list, "Light and Shadows - Transparent and Opaque Objects - Shadows");
	}
}
