/*
 * Tests the photo gallery screens for parent1: the year list, the category list, the album list
 * and the photo grid, each opened from the intent the previous screen started. The rows helper
 * reads a screen's radio buttons into "id text" strings, with a star for blue text. Each test then
 * checks the extras passed between screens and what the screens store in the "Login" preferences.
 * The tests also check the empty and offline alerts, and how the exit and logout result codes
 * travel back through onActivityResult.
 */
package com.obdalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	@BeforeClass
	public static void startService() throws Exception {
		SchoolServer.start();
	}

	/** The category screen, opened by parent1's Photo Gallery button on the dashboard. */
	static ShowImagecategory gallery() {
		IndexPage index = App.dashboard("parent1", "Parent@1");
		Intent intent = App.press(index, "Photo Gallery", ShowImagecategory.class);
		// The dashboard passes the current session to the category screen.
		assertEquals("2026-2027", intent.getStringExtra("Session"));
		return App.open(ShowImagecategory.class, intent);
	}

	/** The listed rows as "id text", with "*" for an unread row (bold blue). */
	static List<String> rows(Activity screen) {
		RadioGroup group = screen.findViewById(R.id.optionRadioGroup);
		// The buttons are added only after the service answers, so this waits for at least one.
		App.waitFor(() -> group.getChildCount() > 0);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < group.getChildCount(); i++) {
			RadioButton b = (RadioButton) group.getChildAt(i);
			// The button's id is the row's id, so the id and the text are reported together.
			rows.add(b.getId() + " " + b.getText() + (b.getCurrentTextColor() == Color.BLUE ? "*" : ""));
		}
		return rows;
	}

	/**
	 * The screen reacts to the click by starting the next screen, which the tests read with
	 * App.next.
	 */
	static void choose(Activity screen, int row) {
		((RadioGroup) screen.findViewById(R.id.optionRadioGroup)).getChildAt(row).performClick();
	}

	/** The album's photo grid, once shown. */
	static GridView grid(pagermainactivity pager) {
		ViewGroup content = pager.findViewById(android.R.id.content);
		// The grid screen puts a GridView into its content once the album is loaded; this waits
		// until the first child is one.
		App.waitFor(() -> content.getChildAt(0) instanceof GridView);
		return (GridView) content.getChildAt(0);
	}

	/** The grid's tiles as "address WxH" (or "address none" while a tile has no picture). */
	static List<String> tiles(GridView grid) {
		List<String> tiles = new ArrayList<String>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			// Each tile's drawable is read as a BitmapDrawable; a null bitmap is reported as
			// "none".
			Bitmap photo = ((BitmapDrawable) ((ImageView) grid.getChildAt(i)).getDrawable()).getBitmap();
			tiles.add(grid.getAdapter().getItem(i) + (photo == null ? " none" : " " + photo.getWidth() + "x" + photo.getHeight()));
		}
		return tiles;
	}

	/** The photo grid's tiles, once all are shown with their pictures. */
	static List<String> photos(pagermainactivity pager) {
		GridView grid = grid(pager);
		// Waits until every adapter item has a child view and no tile reports "none".
		App.waitLaidOut(() -> grid.getChildCount() == grid.getCount() && !String.valueOf(tiles(grid)).contains(" none"));
		return tiles(grid);
	}

	@Test
	public void categoryThenAlbumShowsThatAlbumsPhotos() {
		ShowImagecategory cat = gallery();
		// The first category is shown as read and the other two as unread.
		assertEquals(Arrays.asList("21 Annual Day", "22 Sports Day*", "23 Science Fair*"), rows(cat));
		choose(cat, 1);
		Intent intent = App.next(cat, ShowImagesubCategory.class);
		assertEquals("2026-2027", intent.getStringExtra("Session"));
		assertEquals(22, intent.getIntExtra("CATid", 0));
		assertEquals("Sports Day", intent.getStringExtra("CATNAME"));
		assertNull(intent.getStringExtra("Wing"));
		// Choosing the second row stores its position 1 under select_category, and the category
		// screen finishes.
		assertEquals(1, cat.getSharedPreferences("Login", 0).getInt("select_category", 0));
		assertTrue(cat.isFinishing());

		ShowImagesubCategory sub = App.open(ShowImagesubCategory.class, intent);
		assertEquals(Arrays.asList("63 Races*"), rows(sub));
		choose(sub, 0);
		intent = App.next(sub, pagermainactivity.class);
		assertEquals("2026-2027", intent.getStringExtra("Session"));
		assertEquals("63", intent.getStringExtra("KEYid"));
		assertEquals("Races", intent.getStringExtra("KEYNAME"));
		assertEquals("Sports Day", intent.getStringExtra("CATNAME"));
		// Choosing an album stores "click" under select_subcategory_key.
		assertEquals("click", sub.getSharedPreferences("Login", 0).getString("select_subcategory_key", ""));
		pagermainactivity pager = App.open(pagermainactivity.class, intent);
		// the grid is drawn without waiting for the photos: a worker fetches each and shows it when it arrives
		GridView grid = grid(pager);
		List<Runnable> fetches = new ArrayList<Runnable>();
		// Queues each task handed to AsyncTask instead of running it, so the grid is checked while
		// its tiles still have no picture.
		ShadowPausedAsyncTask.overrideExecutor(fetches::add);
		App.waitLaidOut(() -> grid.getChildCount() == grid.getCount());
		// The addresses carry the session and the category id 22, not the album id.
		assertEquals(Arrays.asList("http://photos.example/gallery/2026-2027/22/1.jpg none", "http://photos.example/gallery/2026-2027/22/2.jpg none"), tiles(grid));
		ShadowPausedAsyncTask.overrideExecutor(null);
		// Restores the default executor, then runs the queued fetches on the pool; photos waits
		// until both pictures decode at 160x120.
		fetches.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
		assertEquals(Arrays.asList("http://photos.example/gallery/2026-2027/22/1.jpg 160x120", "http://photos.example/gallery/2026-2027/22/2.jpg 160x120"),
				photos(pager));
	}

	@Test
	public void emptyAlbumListAndEmptyAlbumSayNoImageAndOfflineGridCloses() {
		App.dashboard("parent1", "Parent@1");
		// Builds the intent directly with the session and category 23, skipping the category
		// screen.
		Intent intent = new Intent().putExtra("Session", "2026-2027").putExtra("CATid", 23);
		ShowImagesubCategory sub = App.open(ShowImagesubCategory.class, intent);
		assertEquals(Arrays.asList("64 Projects*", "65 Judging*"), rows(sub));
		// The second album is empty, so the grid screen only alerts.
		choose(sub, 1);
		App.open(pagermainactivity.class, App.next(sub, pagermainactivity.class));
		App.alert("No image uploaded in this session");
		// A result of 200 from below is passed up, and the album screen finishes.
		sub.onActivityResult(100, 200, null);
		assertEquals(200, shadowOf(sub).getResultCode());
		assertTrue(sub.isFinishing());

		// The older session has no albums, which gives the same alert.
		App.open(ShowImagesubCategory.class, intent.putExtra("Session", "2024-2025"));
		App.alert("No image uploaded in this session");
		// getBitmapFromURL gives null for an address with no image.
		assertNull(GalleryAdapter.getBitmapFromURL("http://photos.example/gallery/none.jpg"));

		App.offline();
		pagermainactivity pager = App.open(pagermainactivity.class, new Intent().putExtra("Session", "2026-2027").putExtra("KEYid", "61"));
		// Offline, the grid screen alerts, and confirming the alert finishes the screen.
		App.alert("Please check your internet connection or try again later").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.waitFor(pager::isFinishing);
	}

	@Test
	public void yearListOverHttpsThenThatYearsCategories() {
		ShowImagecategory cat = gallery();
		cat.findViewById(R.id.img_year).performClick();
		ShowImageGalleryYear year = App.open(ShowImageGalleryYear.class, App.next(cat, ShowImageGalleryYear.class));
		// the service lists an empty year (a category with no session) between the two: no button for it
		List<String> years = rows(year);
		assertEquals(2, years.size());
		// Only the text after the first space is compared; the first year carries the star.
		assertEquals(Arrays.asList("2026-2027*", "2025-2026"), Arrays.asList(years.get(0).split(" ", 2)[1], years.get(1).split(" ", 2)[1]));
		choose(year, 1);
		Intent intent = App.next(year, ShowImagecategory.class);
		// The chosen year becomes the Session extra, and its own categories are listed.
		assertEquals("2025-2026", intent.getStringExtra("Session"));
		assertEquals(Arrays.asList("11 Graduation Day", "12 Field Trip"), rows(App.open(ShowImagecategory.class, intent)));
	}

	@Test
	public void exitAndLogoutPassTheirResultsUp() throws Exception {
		ShowImagecategory cat = gallery();
		cat.findViewById(R.id.img_year).performClick();
		Intent yearIntent = App.next(cat, ShowImageGalleryYear.class);
		// The exit button sets result 100 and finishes.
		cat.findViewById(R.id.imageView1).performClick();
		assertEquals(100, shadowOf(cat).getResultCode());
		assertTrue(cat.isFinishing());

		ShowImageGalleryYear below = App.open(ShowImageGalleryYear.class, yearIntent);
		// A result of 200 arriving from above is passed on, and the year screen finishes.
		below.onActivityResult(100, 200, null);
		assertEquals(200, shadowOf(below).getResultCode());
		assertTrue(below.isFinishing());

		ShowImageGalleryYear year = App.open(ShowImageGalleryYear.class, yearIntent);
		// Waits for the rows so the screen has loaded before logging out.
		rows(year);
		year.findViewById(R.id.imageView2).performClick();
		// Logout asks for confirmation, and the looper must run before its effects show. It leaves
		// only login=false in "Login", starts Home in a cleared task, and sends a write carrying
		// the token.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(200, shadowOf(year).getResultCode());
		assertEquals(Collections.singletonMap("login", false), year.getSharedPreferences("Login", 0).getAll());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, App.next(year, Home.class).getFlags());
		assertNotNull(SchoolServer.awaitWrite("token=abcde"));
	}
}
