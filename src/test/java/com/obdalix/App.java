package com.obdalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListAdapter;

import androidx.core.content.FileProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Drives the app as a user does: from the launcher, through the sign-in screen, to the screens it
 * opens, waiting for the app's background workers.
 */
final class App {
	private App() {
	}

	/** Runs the main looper until the condition holds; fails after 20 seconds. */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits as waitFor does, letting the screen lay out (frames are due a little later). */
	static void waitLaidOut(BooleanSupplier condition) {
		waitFor(() -> {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			return condition.getAsBoolean();
		});
	}

	/** Takes the device off the network. */
	static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** The message of the alert shown last, or "" when there is none. */
	static String message() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? "" : String.valueOf(Shadows.shadowOf(dialog).getMessage());
	}

	/** Waits, letting the screen lay out, until the alert shown last has the message, and returns it. */
	static AlertDialog alert(String message) {
		waitLaidOut(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& message.equals(message()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The labels of the dashboard's buttons, in grid order. */
	static List<String> buttons(IndexPage index) {
		ListAdapter grid = index.gridview.getAdapter();
		return new ArrayList<String>(((IndexPage.ButtonAdapter) grid).list.subList(0, grid.getCount()));
	}

	/** Presses the dashboard's button with the given label and returns the intent of the screen it opens. */
	static Intent press(IndexPage index, String button, Class<? extends Activity> screen) {
		IndexPage.ButtonAdapter grid = (IndexPage.ButtonAdapter) index.gridview.getAdapter();
		grid.getView(grid.list.indexOf(button), null, index.gridview).performClick();
		return next(index, screen);
	}

	/** The next screen the activity started, with the given class, after skipping any other intent. */
	static Intent next(Activity from, Class<? extends Activity> screen) {
		Intent[] found = new Intent[1];
		waitFor(() -> {
			for (Intent i; found[0] == null && (i = Shadows.shadowOf(from).getNextStartedActivity()) != null; ) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) found[0] = i;
			}
			return found[0] != null;
		});
		return found[0];
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// a dashboard left open by an earlier test would make the new one close at its start
		IndexPage.active = false;
		// FileProvider keeps the first test's file roots for the JVM; each test has its own directory
		((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The sign-in screen, reached from the launcher. */
	static Home home() {
		Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
		return open(Home.class, next(splash, Home.class));
	}

	/** Types the user and password on the sign-in screen and presses the sign-in button. */
	static void signIn(Home home, String user, String password) {
		((EditText) home.findViewById(R.id.editText1)).setText(user);
		((EditText) home.findViewById(R.id.editText2)).setText(password);
		home.findViewById(R.id.imageView1).performClick();
	}

	/** Signs in from the app's start and returns the dashboard once its grid is built. */
	static IndexPage dashboard(String user, String password) {
		Home home = home();
		signIn(home, user, password);
		Intent intent = next(home, IndexPage.class);
		assertEquals("yes", intent.getStringExtra("loginnotification"));
		IndexPage index = open(IndexPage.class, intent);
		waitFor(() -> index.gridview.getAdapter() != null);
		assertNotNull(index.gridview.getAdapter());
		return index;
	}
}
