/*
 * Tests parent1's news screen and the browser it opens. The tests cover the listed items with
 * their read and unread backgrounds, and marking an item read and opening its link. They also
 * cover downloading an attachment after the storage permission is granted, and the stored list
 * shown offline or when the service cannot be reached. A service that cannot be reached is
 * simulated by setting http.proxyPort to a port just released, then restoring it in a finally
 * block. network swaps the active NetworkInfo so the screen sees the device as connected or not.
 */
package com.obdalix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
	/**
	 * The two hex colours that row backgrounds are matched against, and the link of the second
	 * item.
	 */
	static final String READ = "#b4dff5", UNREAD = "#ECF4F8", LINK = "http://www.example/news/annual-day.htm";
	/** parent1's news as the stand-in lists them, with their read colours. */
	static final List<String> PARENT1 = Arrays.asList("Winter break from 24 December\n(14-12-2026) " + READ,
			"Annual day photos\n(10-12-2026) " + UNREAD, "Sports day results\n(25-11-2026) " + UNREAD, "Fee payment window\n(12-11-2026) " + READ);

	@BeforeClass
	public static void startService() throws Exception {
		SchoolServer.start();
	}

	/** Presses the dashboard's News button and starts the screen it opens. */
	static ActivityController<ShowNews> pressNews(IndexPage index) {
		return Robolectric.buildActivity(ShowNews.class, App.press(index, "News", ShowNews.class)).setup();
	}

	/** Each row's text and background colour. */
	static List<String> rows(ShowNews news) {
		ListView list = news.findViewById(R.id.list);
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		// A null adapter gives an empty list, so waitFor can poll before the screen has set one.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			int colour = ((ColorDrawable) adapter.getView(i, null, list).getBackground()).getColor();
			// An unknown colour is reported as "?", so a comparison fails with that mark visible.
			rows.add(adapter.getItem(i) + " " + (colour == Color.parseColor(READ) ? READ : colour == Color.parseColor(UNREAD) ? UNREAD : "?"));
		}
		return rows;
	}

	static void tap(ShowNews news, int row) {
		ListView list = news.findViewById(R.id.list);
		// Clicks with a null view, using the row as both position and id.
		list.performItemClick(null, row, row);
	}

	static void network(Context context, boolean connected) {
		// Builds a Wi-Fi NetworkInfo that is either connected or disconnected and sets it as the
		// active network.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	static String today() {
		Calendar c = Calendar.getInstance();
		// Day and one-based month without leading zeros: day 5 of month index 2 gives "5/3/"
		// followed by the year.
		return c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);
	}

	@Test
	public void parentReadsNewsOpensLinkAndDownloadsAttachment() throws Exception {
		ShowNews news = pressNews(App.dashboard("parent1", "Parent@1")).get();
		App.waitFor(() -> rows(news).size() > 0);
		assertEquals(PARENT1, rows(news));
		assertEquals("Welcome Rahul Mehta", ((TextView) news.findViewById(R.id.textView1)).getText().toString());
		// SelectURL reads the stored addresses from the screen's local database, in list order.
		assertArrayEquals(new String[] {"http://files.example/news/Winter Break Circular.pdf", LINK, "http://www.example/news/sports-day.htm",
				"http://www.example/news/fees.htm"}, new MYnewsDataBase(news).SelectURL());

		// an unread item with a link: marked read at the service, opened in the browser
		tap(news, 1);
		// The read mark sent to the service carries item id 6 and the parent's member code.
		assertNotNull(SchoolServer.awaitWrite("InsertReadStatusNews id=6 member=P201"));
		Intent browse = App.next(news, DpsBrowser.class);
		assertEquals(LINK, browse.getStringExtra("url"));
		assertEquals(LINK, shadowOf(App.open(DpsBrowser.class, browse).webView).getLastLoadedUrl());

		// an attachment: asks for storage, downloads the service's bytes, opens them in a viewer
		tap(news, 0);
		// The screen asks for write storage; the test answers request code 786 as granted.
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(news).getLastRequestedPermission().requestedPermissions[0]);
		news.onRequestPermissionsResult(786, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
		App.waitFor(() -> "File downloaded.".equals(App.message()));
		File file = new File(news.getExternalFilesDir(null), "School App/News/er%20Break%20Circular.pdf");
		// The saved bytes must match what the same address serves, with its spaces encoded.
		try (InputStream served = new URL("http://files.example/news/Winter%20Break%20Circular.pdf").openStream()) {
			assertArrayEquals(served.readAllBytes(), Files.readAllBytes(file.toPath()));
		}
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent view = shadowOf(news).getNextStartedActivity();
		while (view.getAction().equals(PackageManager.ACTION_REQUEST_PERMISSIONS)) view = shadowOf(news).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		// The viewer gets the file through the app's FileProvider, with a read grant on the URI.
		assertEquals("com.obdalix.fileprovider", view.getData().getAuthority());
		assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// the viewer reads the file through the provider (left open: closing it needs java.io opened to Robolectric)
		assertArrayEquals(Files.readAllBytes(file.toPath()), news.getContentResolver().openInputStream(view.getData()).readAllBytes());

		// the download reloads the list, which now shows the tapped item as read
		App.waitFor(() -> rows(news).get(1).endsWith(READ));
	}

	@Test
	public void storedNewsShowOfflineAndAfterServerError() throws Exception {
		IndexPage index = App.dashboard("parent1", "Parent@1");
		ActivityController<ShowNews> online = pressNews(index);
		// Loads once online so the list is stored, then leaves the screen.
		App.waitFor(() -> rows(online.get()).size() > 0);
		online.get().onBackPressed();
		online.pause().stop().destroy();

		// offline: the stored list with the day it was loaded; a tap only tells that there is no connection
		network(index, false);
		ActivityController<ShowNews> offline = pressNews(index);
		ShowNews news = offline.get();
		// Offline, the screen warns at once and shows the stored list with the day it was stored.
		assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());
		assertEquals("Last Update " + today(), ((TextView) news.findViewById(R.id.head_time)).getText().toString());
		assertEquals(PARENT1, rows(news));
		tap(news, 1);
		assertEquals("Unable to connect to internet.", ShadowToast.getTextOfLatestToast());
		// back on the screen, it loads again
		ListAdapter stored = ((ListView) news.findViewById(R.id.list)).getAdapter();
		// Runs the screen through restart; a new adapter object shows that it loaded again.
		offline.pause().stop().restart().start().resume();
		App.waitFor(() -> ((ListView) news.findViewById(R.id.list)).getAdapter() != stored);
		assertEquals(PARENT1, rows(news));
		news.onBackPressed();
		offline.pause().stop().destroy();

		// connected but the service cannot be reached: error, stored list kept, a tap opens the stored address
		network(index, true);
		String port = System.getProperty("http.proxyPort");
		// Binds a free port and closes it at once, so connections to that port are refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		try {
			ShowNews unreached = pressNews(index).get();
			App.waitFor(() -> "Unable to connect to server, please contact the school.".equals(App.message()));
			assertEquals(PARENT1, rows(unreached));
			tap(unreached, 1);
			// With the service unreachable, a tap opens the stored address.
			assertEquals(LINK, App.next(unreached, DpsBrowser.class).getStringExtra("url"));
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void attachmentNotFetchedOrLeftIsNotToldAsDownloaded() throws Exception {
		ShowNews news = pressNews(App.dashboard("parent1", "Parent@1")).get();
		App.waitFor(() -> rows(news).size() > 0);
		String[] write = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
		int[] granted = {PackageManager.PERMISSION_GRANTED};
		File file = new File(news.getExternalFilesDir(null), "School App/News/er%20Break%20Circular.pdf");

		// the attachment's server cannot be reached: an error, no "File downloaded."
		tap(news, 0);
		// Waits for the screen's own load to finish before blocking the port, so only the download
		// fails.
		App.waitFor(() -> ((AsyncTask<?, ?, ?>) news.workUpdate).getStatus() == AsyncTask.Status.FINISHED);
		String port = System.getProperty("http.proxyPort");
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		try {
			news.onRequestPermissionsResult(786, write, granted);
			App.alert("Unable to connect to server, please contact the school.");
			assertNull(ExamsTest.shown("File downloaded."));
		} finally {
			System.setProperty("http.proxyPort", port);
		}

		// Back while the download waits to run: it never runs, no file is written
		List<Runnable> waiting = new ArrayList<Runnable>();
		// Queues the download task, presses Back, then runs it; after the looper idles, no file
		// exists.
		ShadowPausedAsyncTask.overrideExecutor(waiting::add);
		news.onRequestPermissionsResult(786, write, granted);
		news.onBackPressed();
		waiting.forEach(Runnable::run);
		ShadowLooper.idleMainLooper();
		assertFalse(file.exists());
	}

	@Test
	public void browserExitsAndLogsOut() {
		IndexPage index = App.dashboard("parent1", "Parent@1");
		DpsBrowser browser = App.open(DpsBrowser.class, new Intent(index, DpsBrowser.class).putExtra("url", LINK));
		// Exit sets result 100 and finishes.
		browser.findViewById(R.id.imageView1).performClick();
		assertEquals(100, shadowOf(browser).getResultCode());
		assertTrue(browser.isFinishing());

		browser = App.open(DpsBrowser.class, new Intent(index, DpsBrowser.class).putExtra("url", LINK));
		// Logout asks for confirmation, and the looper runs before and after it. It leaves one
		// entry in "Login", removes NewsStattus from "index", and starts Home in a cleared task.
		browser.findViewById(R.id.imageView2).performClick();
		ShadowLooper.idleMainLooper();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(200, shadowOf(browser).getResultCode());
		assertEquals(1, index.getSharedPreferences("Login", 0).getAll().size());
		assertTrue(!index.getSharedPreferences("index", 0).contains("NewsStattus"));
		Intent home = App.next(browser, Home.class);
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
	}
}
