package com.obdalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@BeforeClass
	public static void startService() throws Exception {
		SchoolServer.start();
	}

	@Test
	public void facultySignInOpensDashboardWithFlaggedButtons() {
		IndexPage index = App.dashboard("teacher1", "Teacher@1");
		SharedPreferences login = index.getSharedPreferences("Login", 0);
		assertTrue(login.getBoolean("login", false));
		assertEquals("teacher1@dpsdxb", login.getString("usrname", null));
		assertEquals("Faculty", login.getString("category", null));

		// App.buttons yields the dashboard buttons this faculty account is given, in this order.
		assertEquals(Arrays.asList("News", "Assignment", "Photo Gallery", "AppliedLeave", "Lesson_plan", "ClassAttendence"), App.buttons(index));
	}

	@Test
	public void wrongPasswordIsRefused() {
		Home home = App.home();
		App.signIn(home, "teacher1", "wrong");
		// ProgressDialog is itself an AlertDialog, so the wait skips the one shown while signing
		// in and stops at the refusal.
		App.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Invalid User Name/Password", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		// A refusal leaves the login flag unset.
		assertFalse(home.getSharedPreferences("Login", 0).getBoolean("login", false));
	}
}
