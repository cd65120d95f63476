/*
 * Signs in as each kind of user through SchoolServer and checks what the dashboard IndexPage
 * stores and shows: the Login preferences, the welcome line, the grid labels in order, the trial
 * banner, refusal messages, the child picker for a parent of two, logout, and reopening from a
 * stored sign-in online and offline. press taps a grid button by building its view from the grid's
 * adapter, and pressAll walks every button, checking the screen each starts and waiting for
 * index.pd to close before the next press. Tests that sign in more than once, such as the refusal
 * cases, depend on the order of their steps because each sign-in leaves state in the app's
 * preferences.
 */
package com.obdalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

	@BeforeClass
	public static void startService() throws Exception {
		SchoolServer.start();
	}

	/**
	 * button is the zero-based adapter position; the view comes from the adapter rather than the
	 * laid-out grid, so any position can be tapped without the grid being measured.
	 */
	private static void press(IndexPage index, int button) {
		index.gridview.getAdapter().getView(button, null, index.gridview).performClick();
	}

	/** Presses each grid button in turn: each opens its screen and "Loading..." closes. */
	@SafeVarargs
	private static void pressAll(IndexPage index, Class<? extends Activity>... screens) {
		// The classes must match the grid in count and order, e.g. six classes for the six parent
		// buttons.
		assertEquals(screens.length, index.gridview.getAdapter().getCount());
		for (int i = 0; i < screens.length; i++) {
			press(index, i);
			App.next(index, screens[i]);
			// Waiting for index.pd to close keeps one button's loading dialog from still showing
			// when the next button is pressed.
			App.waitFor(() -> !index.pd.isShowing());
		}
	}

	@Test
	public void parentSignInStoresProfileShowsParentGridAndTrialBanner() {
		IndexPage index = App.dashboard("parent1", "Parent@1");
		// The Login preferences hold the sign-in flag, the user name with its school suffix, the
		// password, the category, the first name, the child count, the student id and the class.
		SharedPreferences login = index.getSharedPreferences("Login", 0);
		assertTrue(login.getBoolean("login", false));
		assertEquals("parent1@dpsdxb", login.getString("usrname", null));
		assertEquals("Parent@1", login.getString("pwd", null));
		assertEquals("Parent", login.getString("category", null));
		assertEquals("Rahul", login.getString("fName", null));
		assertEquals("1", login.getString("TotalChild", null));
		assertEquals("S101", login.getString("Studentid", null));
		assertEquals("CLASS VI A", login.getString("ClassName", null));
		assertEquals("Welcome Rahul Mehta", index.tv1.getText().toString());

		assertEquals(Arrays.asList("News", "Assignment", "Photo Gallery", "AppliedLeave", "Examschedule", "Exam_Syllabus"), App.buttons(index));
		TextView banner = index.findViewById(R.id.text_remaintime);
		App.waitFor(() -> banner.getVisibility() == View.VISIBLE);
		// The expiry is today plus 30 days in dd-MM-yyyy, and the banner text starts with two
		// spaces; the same string must also be kept under Loginbanner.
		String expires = LocalDate.now().plusDays(30).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
		assertEquals("  Your free trial period of 30 days expires on " + expires + ".", banner.getText().toString());
		assertEquals(banner.getText().toString(), index.getSharedPreferences("Loginbanner", 0).getString("banner", null));

		pressAll(index, ShowNews.class, Assignment_PREVIOUS.class, ShowImagecategory.class, AppliedLeaveActivity.class,
				Exam_Schedule.class, Exam_Syllabus.class);
	}

	@Test
	public void adminSignInShowsAdminGrid() {
		IndexPage index = App.dashboard("admin1", "Admin@1");
		assertEquals(Arrays.asList("News", "Photo Gallery"), App.buttons(index));
		pressAll(index, ShowNews.class, ShowImagecategory.class);
	}

	@Test
	public void dashboardOpenedWithProfileExtrasAndNoStoredSignInBuildsItsGrid() {
		// With no stored sign-in, the profile arrives only as intent extras and the grid must be
		// built from them alone.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndexPage.class).putExtra("firstname", "Rahul")
				.putExtra("lastname", "Mehta").putExtra("mobile", "0501234501").putExtra("usrname", "parent1@dpsdxb")
				.putExtra("category", "Parent").putExtra("Adminid", "0").putExtra("TotalChild", "1");
		IndexPage index = App.open(IndexPage.class, intent);
		App.waitFor(() -> index.gridview.getAdapter() != null);
		assertEquals("Welcome Rahul Mehta", index.tv1.getText().toString());
		assertEquals(Arrays.asList("News", "Assignment", "Photo Gallery", "AppliedLeave", "Examschedule", "Exam_Syllabus"), App.buttons(index));
	}

	@Test
	public void specialAnswersShowTheirMessageAndStoreNothing() {
		// student1 first signs in on another phone, so this one is refused
		Home first = App.home();
		App.signIn(first, "student1", "Student@1");
		App.next(first, IndexPage.class);
		first.getSharedPreferences("Login", 0).edit().clear().commit();
		// A new ANDROID_ID, together with the cleared Login preferences, is what makes the later
		// student1 attempt come from a second phone.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "second-phone");

		// Each case is user, password and expected message; after each, no sign-in flag or user
		// name may be stored and no started intent may target IndexPage.
		String[][] cases = {
				{"nomobile", "NoMobile@1", "Please get updated your mobile no. in the school"},
				{"olduser", "Old@1", "Your free trial period has expired. To continue to use the service please register with the school."},
				{"visitor", "Visitor@1", "You are not a valid user."},
				{"student1", "Student@1", "This device is already registered for a user. Please use different device."}};
		for (String[] c : cases) {
			Home home = App.home();
			App.signIn(home, c[0], c[1]);
			App.waitFor(() -> c[2].equals(App.message()));
			SharedPreferences login = home.getSharedPreferences("Login", 0);
			assertFalse(c[0], login.getBoolean("login", false));
			assertNull(c[0], login.getString("usrname", null));
			// getNextStartedActivity removes what it returns, so the loop drains every started
			// intent and checks each, not only the latest.
			for (Intent i; (i = Shadows.shadowOf(home).getNextStartedActivity()) != null; ) {
				assertFalse(c[0], i.getComponent() != null && i.getComponent().getClassName().equals(IndexPage.class.getName()));
			}
		}
	}

	@Test
	public void parentOfTwoPicksSecondChildForExamSchedule() {
		IndexPage index = App.dashboard("parent2", "Parent@2");
		// The press waits for the dashboard's loading dialog to close before tapping.
		App.waitFor(() -> !index.pd.isShowing());
		press(index, App.buttons(index).indexOf("Examschedule"));
		Intent picker = App.next(index, ParentChildPage.class);
		// With two children the press opens the picker and records which button asked for it under
		// btnName.
		assertEquals("Examschedule", index.getSharedPreferences("ParentChild", 0).getString("btnName", null));
		ParentChildPage page = App.open(ParentChildPage.class, picker);
		ListView list = (ListView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Diya Khan (CLASS II B)", list.getAdapter().getItem(0));
		assertEquals("Kabir Khan (CLASS VII A)", list.getAdapter().getItem(1));

		// Position 1 is the second child; its code, class name and class id must be passed to the
		// schedule screen.
		list.performItemClick(null, 1, 1);
		Intent schedule = App.next(page, Exam_Schedule.class);
		assertEquals("S105", schedule.getStringExtra("STDCode"));
		assertEquals("CLASS VII A", schedule.getStringExtra("STDclass"));
		assertEquals("17", schedule.getStringExtra("STDclassid"));
		Exam_Schedule screen = App.open(Exam_Schedule.class, schedule);
		assertEquals("CLASS VII A", ((TextView) screen.findViewById(R.id.header_class)).getText().toString());

		// The schedule screen's result code 200 is delivered to the picker, which must then finish
		// with the same code.
		Shadows.shadowOf(page).receiveResult(schedule, 200, null);
		assertTrue(page.isFinishing());
		assertEquals(200, Shadows.shadowOf(page).getResultCode());
	}

	@Test
	public void logoutClearsSignInSendsTokenAndReturnsToHome() throws Exception {
		IndexPage index = App.dashboard("teacher2", "Teacher@2");
		index.findViewById(R.id.imageView2).performClick();
		// The positive button confirms the logout question.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent next = App.next(index, Home.class);
		assertTrue(index.isFinishing());

		SharedPreferences login = index.getSharedPreferences("Login", 0);
		// After logout Login keeps only "login", now false, and "counter"; every profile key is
		// removed.
		assertEquals(new HashSet<String>(Arrays.asList("login", "counter")), login.getAll().keySet());
		assertFalse(login.getBoolean("login", true));
		// The logout write must carry the token together with the user and the mobile number.
		String write = SchoolServer.awaitWrite("token=abcde");
		assertNotNull(write);
		assertTrue(write, write.contains("user=teacher2") && write.contains("mobile=0501234505"));

		Home home = App.open(Home.class, next);
		// Home opened after logout must show empty user name and password fields.
		assertEquals("", ((EditText) home.findViewById(R.id.editText1)).getText().toString());
		assertEquals("", ((EditText) home.findViewById(R.id.editText2)).getText().toString());
	}

	@Test
	public void storedSignInReopensDashboardOnlineAndOffline() {
		Home home = App.home();
		App.signIn(home, "principal", "Principal@1");
		App.next(home, IndexPage.class);

		// The stored sign-in alone makes a fresh Home go straight to IndexPage, and this intent
		// must carry no loginnotification extra.
		Intent again = App.next(App.home(), IndexPage.class);
		assertNull(again.getStringExtra("loginnotification"));
		IndexPage index = App.open(IndexPage.class, again);
		App.waitFor(() -> index.gridview.getAdapter() != null);
		assertEquals("Welcome Meera Iyer", index.tv1.getText().toString());
		assertTrue(App.buttons(index).contains("News"));

		// offline, the grid is built from the stored flags
		App.offline();
		IndexPage offline = App.open(IndexPage.class, App.next(App.home(), IndexPage.class));
		// Offline, the grid must show the same labels in the same order as online.
		assertEquals(App.buttons(index), App.buttons(offline));
	}
}
