/*
 * Robolectric test of launching without the school service: the splash screen hands over to Home
 * and finishes, and Home refuses to sign in with a user name but no password.
 */
package com.obdalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensSignInAndRefusesEmptyPassword() {
		Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
		// The splash screen's first started activity is Home, and that same intent then builds
		// Home.
		Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
		assertEquals(Home.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		Home home = Robolectric.buildActivity(Home.class, next).setup().get();
		EditText user = home.findViewById(R.id.editText1);
		assertNotNull(home.findViewById(R.id.editText2));
		ImageView signIn = home.findViewById(R.id.imageView1);
		user.setText("parent1");
		// Only the user name is filled in, so the sign-in tap must raise the empty-field alert.
		signIn.performClick();
		ShadowLooper.idleMainLooper();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please enter User Name/Password",
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		Intent started;
		// None of the activities Home started may be IndexPage; intents without a component pass.
		while ((started = Shadows.shadowOf(home).getNextStartedActivity()) != null) {
			assertTrue(started.getComponent() == null || !started.getComponent().getClassName().equals(IndexPage.class.getName()));
		}
	}
}
