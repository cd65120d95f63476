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
		assertEquals("2026-2027", intent.getStringExtra("Session"));
		return App.open(ShowImagecategory.class, intent);
	}

	/** The listed rows as "id text", with "*" for an unread row (bold blue). */
	static List<String> rows(Activity screen) {
		RadioGroup group = screen.findViewById(R.id.optionRadioGroup);
		App.waitFor(() -> group.getChildCount() > 0);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < group.getChildCount(); i++) {
			RadioButton b = (RadioButton) group.getChildAt(i);
			rows.add(b.getId() + " " + b.getText() + (b.getCurrentTextColor() == Color.BLUE ? "*" : ""));
		}
		return rows;
	}

	static void choose(Activity screen, int row) {
		((RadioGroup) screen.findViewById(R.id.optionRadioGroup)).getChildAt(row).performClick();
	}

	@Test
	public void dashboardListsTheSessionsCategoriesAndAChoiceOpensItsSubCategories() {
		ShowImagecategory cat = gallery();
		assertEquals(Arrays.asList("21 Annual Day", "22 Sports Day*", "23 Science Fair*"), rows(cat));
		choose(cat, 1);
		Intent sub = App.next(cat, ShowImagesubCategory.class);
		assertEquals("2026-2027", sub.getStringExtra("Session"));
		assertEquals(22, sub.getIntExtra("CATid", 0));
		assertEquals("Sports Day", sub.getStringExtra("CATNAME"));
		assertNull(sub.getStringExtra("Wing"));
		assertEquals(1, cat.getSharedPreferences("Login", 0).getInt("select_category", 0));
		assertTrue(cat.isFinishing());
	}

	@Test
	public void yearListOverHttpsThenThatYearsCategories() {
		ShowImagecategory cat = gallery();
		cat.findViewById(R.id.img_year).performClick();
		ShowImageGalleryYear year = App.open(ShowImageGalleryYear.class, App.next(cat, ShowImageGalleryYear.class));
		List<String> years = rows(year);
		assertEquals(Arrays.asList("2026-2027*", "2025-2026"), Arrays.asList(years.get(0).split(" ", 2)[1], years.get(1).split(" ", 2)[1]));
		choose(year, 1);
		Intent intent = App.next(year, ShowImagecategory.class);
		assertEquals("2025-2026", intent.getStringExtra("Session"));
		assertEquals(Arrays.asList("11 Graduation Day", "12 Field Trip"), rows(App.open(ShowImagecategory.class, intent)));
	}

	@Test
	public void photoGridShowsTheFetchedPictures() {
		pagermainactivity.Imageurl = new String[] {"http://photos.example/gallery/2026-2027/21/3.png", "http://photos.example/gallery/none.jpg"};
		pagermainactivity pager = App.open(pagermainactivity.class, new Intent());
		GridView grid = (GridView) ((ViewGroup) pager.findViewById(android.R.id.content)).getChildAt(0);
		App.waitFor(() -> grid.getChildCount() == 2);
		Bitmap photo = ((BitmapDrawable) ((ImageView) grid.getChildAt(0)).getDrawable()).getBitmap();
		assertEquals(160, photo.getWidth());
		assertEquals(120, photo.getHeight());
		assertNull(((BitmapDrawable) ((ImageView) grid.getChildAt(1)).getDrawable()).getBitmap());
	}

	@Test
	public void exitAndLogoutPassTheirResultsUp() throws Exception {
		ShowImagecategory cat = gallery();
		cat.findViewById(R.id.img_year).performClick();
		Intent yearIntent = App.next(cat, ShowImageGalleryYear.class);
		cat.findViewById(R.id.imageView1).performClick();
		assertEquals(100, shadowOf(cat).getResultCode());
		assertTrue(cat.isFinishing());

		ShowImageGalleryYear below = App.open(ShowImageGalleryYear.class, yearIntent);
		below.onActivityResult(100, 200, null);
		assertEquals(200, shadowOf(below).getResultCode());
		assertTrue(below.isFinishing());

		ShowImageGalleryYear year = App.open(ShowImageGalleryYear.class, yearIntent);
		rows(year);
		year.findViewById(R.id.imageView2).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(200, shadowOf(year).getResultCode());
		assertEquals(Collections.singletonMap("login", false), year.getSharedPreferences("Login", 0).getAll());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, App.next(year, Home.class).getFlags());
		assertNotNull(SchoolServer.awaitWrite("token=abcde"));
	}
}
