/*
 * Tests of the app's local stores and small helpers, using Robolectric's application context. Each
 * store test sets the screen's static field, builds a store, changes the field, and inserts rows
 * for two keys. It then checks select, SelectTIME and delete against the first key, and shows that
 * a store built under the new key sees only the other rows. Selected rows come back in insert
 * order as maps keyed train, from, to and the. The later tests cover update by id, the student
 * profile store, Shared_preference across instances, FileCache naming, and the views built by
 * AlertDialogManager and ListAdapter.
 */
package com.obdalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Each store filters on the key its screen field held when the store was built; a later change needs a new store. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {
	/**
	 * Robolectric's application, shared by the stores and helpers built in each test.
	 */
	Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * Builds a row map from alternating keys and values; an odd number of arguments runs off the
	 * end of the array.
	 */
	static HashMap<String, String> row(String... kv) {
		HashMap<String, String> m = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2)
			m.put(kv[i], kv[i + 1]);
		return m;
	}

	@Test
	public void adminFeeStructureKeepsRowsPerClass() {
		AdminFeeStructure.classname = "V";
		AdminFeeStructureDataBaseManager db = new AdminFeeStructureDataBaseManager(ctx);
		// Changed after construction: the selects below still see only class V.
		AdminFeeStructure.classname = "VI";
		db.insertfeest("Tuition", "April", "1000", "V");
		db.insertfeest("Lab", "May", "200", "V");
		db.insertfeest("Bus", "April", "500", "VI");
		// The class column is not part of a selected row; only the three named fields are.
		assertEquals(Arrays.asList(row("train", "Tuition", "from", "April", "the", "1000"), row("train", "Lab", "from", "May", "the", "200")), db.selectfeest());
		// deletefeest returns the number of class V rows removed, here 2.
		assertEquals(2, db.deletefeest());
		// A store built while classname is VI finds the one remaining row.
		assertEquals(Arrays.asList(row("train", "Bus", "from", "April", "the", "500")), new AdminFeeStructureDataBaseManager(ctx).selectfeest());
	}

	@Test
	public void feeBillKeepsRowsPerStudent() {
		Showfeebill.StudentRollno = "R1";
		FeeBillDataBaseManager db = new FeeBillDataBaseManager(ctx);
		// Switched to R2 after construction; the store keeps filtering on R1.
		Showfeebill.StudentRollno = "R2";
		db.insertfeebill("Term 1 due", "01/04", "R1", "t1");
		db.insertfeebill("Term 2 due", "01/07", "R1", "t2");
		db.insertfeebill("Other", "01/04", "R2", "t9");
		assertEquals(Arrays.asList(row("train", "Term 1 due", "from", "01/04"), row("train", "Term 2 due", "from", "01/07")), db.selectfeebill());
		// SelectTIME gives t2, the time of the later R1 row, not the R2 row's t9.
		assertEquals("t2", db.SelectTIME());
		assertEquals(2, db.deletefeebill());
		assertEquals(Arrays.asList(row("train", "Other", "from", "01/04")), new FeeBillDataBaseManager(ctx).selectfeebill());
	}

	@Test
	public void feeStructureKeepsRowsPerClass() {
		ShowfeeStructure.StdCLASS = "V";
		FeeStructureDataBaseManager db = new FeeStructureDataBaseManager(ctx);
		ShowfeeStructure.StdCLASS = "VI";
		db.insertfeest("Tuition", "April", "1000", "V", "t1");
		db.insertfeest("Lab", "May", "200", "V", "t2");
		db.insertfeest("Bus", "April", "500", "VI", "t9");
		assertEquals(Arrays.asList(row("train", "Tuition", "from", "April", "the", "1000"), row("train", "Lab", "from", "May", "the", "200")), db.selectfeest());
		assertEquals("t2", db.SelectTIME());
		assertEquals(2, db.deletefeest());
		assertEquals(Arrays.asList(row("train", "Bus", "from", "April", "the", "500")), new FeeStructureDataBaseManager(ctx).selectfeest());
	}

	@Test
	public void transportKeepsRowsPerRoute() {
		AdminBusDetail.RouteID = "7";
		AdminTransportDetailManager db = new AdminTransportDetailManager(ctx);
		AdminBusDetail.RouteID = "8";
		db.insertTranspdetail("Park St", "01/04", "7:10", "14:20", "7", "BUS-1", "t1");
		db.insertTranspdetail("Mall Rd", "01/04", "7:20", "14:30", "7", "BUS-2", "t2");
		db.insertTranspdetail("Lake Rd", "01/04", "7:30", "14:40", "8", "BUS-9", "t9");
		assertEquals(Arrays.asList(row("train", "Park St", "from", "01/04", "to", "7:10", "the", "14:20"),
				row("train", "Mall Rd", "from", "01/04", "to", "7:20", "the", "14:30")), db.selectTranspdetail());
		assertEquals("t2", db.SelectTIME());
		// SelectBusNo likewise answers from route 7's rows: BUS-2, not BUS-9.
		assertEquals("BUS-2", db.SelectBusNo());
		assertEquals(2, db.deleteTranspdetail());
		assertEquals(Arrays.asList(row("train", "Lake Rd", "from", "01/04", "to", "7:30", "the", "14:40")), new AdminTransportDetailManager(ctx).selectTranspdetail());
	}

	@Test
	public void messagesToSchoolKeepRowsPerStudent() {
		ShowMsgToSchToParent.Stdrollno = "R1";
		MsgToSchParentDataBaseManager db = new MsgToSchParentDataBaseManager(ctx);
		ShowMsgToSchToParent.Stdrollno = "R2";
		db.insertMTSparent("Leave today", "01/04", "9:00", "R1", "t1", "11");
		db.insertMTSparent("Bus late", "02/04", "9:30", "R1", "t2", "12");
		db.insertMTSparent("Other", "01/04", "8:00", "R2", "t9", "19");
		assertEquals(Arrays.asList(row("train", "Leave today", "from", "01/04", "the", "9:00"), row("train", "Bus late", "from", "02/04", "the", "9:30")), db.selectMTSparent());
		assertEquals("t2", db.SelectTIME());
		// Selectmsg returns an array of the message ids given at insert, 11 and 12 for R1.
		assertEquals(Arrays.asList("11", "12"), Arrays.asList(db.Selectmsg()));
		assertEquals(2, db.deleteMTSparent());
		assertEquals(Arrays.asList("19"), Arrays.asList(new MsgToSchParentDataBaseManager(ctx).Selectmsg()));
	}

	@Test
	public void syllabusKeepsRowsPerClassSubjectAndMonth() {
		ShowSyllabus.ClassName = "V";
		ShowSyllabus.subject_name = "Maths";
		ShowSyllabus.monthname = "April";
		MySyllabusDataBaseManager db = new MySyllabusDataBaseManager(ctx);
		// Month moved to May after construction; the store still selects April.
		ShowSyllabus.monthname = "May";
		db.insertsyllabus("Numbers", "Place value", "Lakhs", "Maths", "April", "V");
		db.insertsyllabus("Shapes", "Angles", "Right angle", "Maths", "May", "V");
		db.insertsyllabus("Plants", "Leaves", "Veins", "Science", "April", "V");
		db.insertsyllabus("Numbers", "Place value", "Crores", "Maths", "April", "VI");
		// All three fields must match: the April Maths row of class V is the only hit, while the
		// May, Science and class VI rows are left out.
		assertEquals(Arrays.asList(row("train", "Numbers", "from", "Place value", "to", "Lakhs")), db.selectSyllabus());
		// insertsyllabus takes no time, so SelectTIME comes back null.
		assertNull(db.SelectTIME());
		assertEquals(1, db.deletesyllabus());
		// A store built with month May sees only the Shapes row.
		assertEquals(Arrays.asList(row("train", "Shapes", "from", "Angles", "to", "Right angle")), new MySyllabusDataBaseManager(ctx).selectSyllabus());
	}

	@Test
	public void monthWiseSyllabusKeepsRowsPerClassMonthAndSubject() {
		ShowSyllabus_ASP_MonthWise.ClassName = "V";
		ShowSyllabus_ASP_MonthWise.subject_name = "Maths";
		ShowSyllabus_ASP_MonthWise.monid = "4";
		MySyllabusDataBaseManager_ASP db = new MySyllabusDataBaseManager_ASP(ctx);
		ShowSyllabus_ASP_MonthWise.monid = "5";
		long id = db.insertSMS("Numbers", "Mr A", "V", "t1", "4", "Maths");
		db.insertSMS("Fractions", "Mr B", "V", "t2", "4", "Maths");
		db.insertSMS("Plants", "Ms C", "V", "t2", "4", "Science");
		db.insertSMS("Shapes", "Mr A", "V", "t3", "5", "Maths");
		db.insertSMS("Numbers", "Mr D", "VI", "t9", "4", "Maths");
		// The id from insertSMS picks the Numbers row; its topic and teacher become Decimals and
		// Ms C.
		db.updateSMS(id, "t1", "Ms C", "Decimals", "Maths", "Maths");
		// selectSMS returns a flat list of topic then teacher for each matching row; the Science
		// row, the month 5 row and the class VI row are left out.
		assertEquals(Arrays.asList("Decimals", "Ms C", "Fractions", "Mr B"), db.selectSMS());
		// SelectTIME gives t3, the time of the class V Maths row of month 5, which selectSMS did
		// not return.
		assertEquals("t3", db.SelectTIME());
		// deleteSMS reports two rows removed.
		assertEquals(2, db.deleteSMS());
		assertEquals(Arrays.asList("Shapes", "Mr A"), new MySyllabusDataBaseManager_ASP(ctx).selectSMS());
	}

	@Test
	public void feeStoresUpdateTheRowTheyAreGiven() {
		AdminFeeStructure.classname = "V";
		AdminFeeStructureDataBaseManager afs = new AdminFeeStructureDataBaseManager(ctx);
		// The insert returns the row id that updatefeest then targets.
		long id = afs.insertfeest("Tuition", "April", "1000", "V");
		afs.insertfeest("Lab", "May", "200", "V");
		afs.updatefeest(id, "Tuition", "April", "1100", "V");
		assertEquals(Arrays.asList(row("train", "Tuition", "from", "April", "the", "1100"), row("train", "Lab", "from", "May", "the", "200")), afs.selectfeest());
		Showfeebill.StudentRollno = "R1";
		FeeBillDataBaseManager fb = new FeeBillDataBaseManager(ctx);
		fb.insertfeebill("Term 1 due", "01/04", "R1", "t1");
		id = fb.insertfeebill("Term 2 due", "01/07", "R1", "t2");
		// The fee bill update takes a time as well, so SelectTIME then gives t3.
		fb.updatefeest(id, "Term 2 paid", "05/07", "t3", "R1");
		assertEquals(Arrays.asList(row("train", "Term 1 due", "from", "01/04"), row("train", "Term 2 paid", "from", "05/07")), fb.selectfeebill());
		assertEquals("t3", fb.SelectTIME());
		ShowfeeStructure.StdCLASS = "V";
		FeeStructureDataBaseManager fs = new FeeStructureDataBaseManager(ctx);
		fs.insertfeest("Tuition", "April", "1000", "V", "t1");
		id = fs.insertfeest("Lab", "May", "200", "V", "t2");
		// Only the Lab row, picked by its id, changes month and amount.
		fs.updatefeest(id, "Lab", "June", "250", "V");
		assertEquals(Arrays.asList(row("train", "Tuition", "from", "April", "the", "1000"), row("train", "Lab", "from", "June", "the", "250")), fs.selectfeest());
	}

	@Test
	public void transportUpdateChangesTheRowItIsGiven() {
		AdminBusDetail.RouteID = "7";
		AdminTransportDetailManager db = new AdminTransportDetailManager(ctx);
		db.insertTranspdetail("Park St", "01/04", "7:10", "14:20", "7", "BUS-1", "t1");
		long id = db.insertTranspdetail("Mall Rd", "01/04", "7:20", "14:30", "7", "BUS-2", "t2");
		// Changes the first two fields of the given row; its two times stay.
		db.updateTranspdetail(id, "Mall Rd gate 2", "02/04");
		assertEquals(Arrays.asList(row("train", "Park St", "from", "01/04", "to", "7:10", "the", "14:20"),
				row("train", "Mall Rd gate 2", "from", "02/04", "to", "7:20", "the", "14:30")), db.selectTranspdetail());
	}

	@Test
	public void messageUpdateChangesTheMessageWithTheGivenId() {
		ShowMsgToSchToParent.Stdrollno = "R1";
		MsgToSchParentDataBaseManager db = new MsgToSchParentDataBaseManager(ctx);
		db.insertMTSparent("Leave today", "01/04", "9:00", "R1", "t1", "11");
		db.insertMTSparent("Bus late", "02/04", "9:30", "R1", "t2", "12");
		// 12 is the message id passed last to insertMTSparent, not a returned row id, and it picks
		// the Bus late row.
		db.updateMTSparent(12, "Bus very late", "9:45", "03/04");
		assertEquals(Arrays.asList(row("train", "Leave today", "from", "01/04", "the", "9:00"), row("train", "Bus very late", "from", "03/04", "the", "9:45")), db.selectMTSparent());
	}

	@Test
	public void newsUpdateChangesTheStudentsRowWithTheGivenId() {
		ShowNews.StudentRollno = "R1";
		MYnewsDataBase db = new MYnewsDataBase(ctx);
		db.insertNEWS(0, "Holiday on Friday", "u0", "R1", "1/4/2024", "#b4dff5");
		db.insertNEWS(1, "Exam dates", "u1", "R1", "1/4/2024", "#b4dff5");
		db.insertNEWS(0, "Sports day", "u2", "R2", "1/4/2024", "#b4dff5");
		// Id 0 exists for both R1 and R2; the update names R1, so R2's row keeps its text.
		db.updateNEWS(0, "Holiday on Monday", "R1");
		assertEquals(Arrays.asList("Holiday on Monday", "Exam dates"), db.selectNEWS());
		ShowNews.StudentRollno = "R2";
		// A store built for R2 sees only its own row.
		assertEquals(Arrays.asList("Sports day"), new MYnewsDataBase(ctx).selectNEWS());
	}

	@Test
	public void studentProfileKeepsRowsPerCode() {
		MyStudentProfileDataBase db = new MyStudentProfileDataBase(ctx);
		// The insert returns a positive row id.
		assertTrue(db.insertStudentProfile("Asha Rao", "V", "12", "Lake Rd", "Ravi Rao", "Mira Rao", "S1", "t1") > 0);
		db.insertStudentProfile("Ben Das", "VI", "3", "Park St", "Amit Das", "Rina Das", "S2", "t2");
		assertEquals(1, db.countStudentProfile("S1"));
		// The selected row leaves out the student code it was filtered by.
		assertEquals(Arrays.asList(row("fullName", "Asha Rao", "class", "V", "rollNo", "12", "address", "Lake Rd", "fatherName", "Ravi Rao",
				"motherName", "Mira Rao", "lastupdate", "t1")), db.selectStudentProfile("S1"));
		// Deleting by code removes only S1's row; S2's stays.
		assertEquals(1, db.deleteStudentProfile("S1"));
		assertEquals(0, db.countStudentProfile("S1"));
		assertEquals(1, db.countStudentProfile("S2"));
	}

	@Test
	public void sharedPreferenceKeepsEachValueAcrossInstances() {
		Shared_preference a = new Shared_preference(ctx);
		a.setUserName("u"); a.setUserPassward("p"); a.setSchId("s"); a.setFirstName("f"); a.setLastName("l");
		a.setMobileNum("m"); a.setSchName("n"); a.setCategory("c"); a.setClassName("k"); a.setWeekStartDay("w");
		a.setWeekEnd1("e1"); a.setWeekEnd2("e2"); a.setWeekEnd3("e3"); a.setTotalChild("t"); a.setStudentRollno("r");
		a.setFeebillstatus("fb"); a.setAlertstatus("al"); a.setMsgToSchstatus("ms"); a.setStudentCode("sc");
		a.setStudentid("si"); a.setClassteacherStatus("ct"); a.setAdminid("ad"); a.setClass_id("ci");
		a.setLoginStatus(true); a.setCounter(3); a.setVer1(4);
		// A second instance reads every value the first one set.
		Shared_preference b = new Shared_preference(ctx);
		assertEquals("u p s f l m n c k w e1 e2 e3 t r fb al ms sc si ct ad ci true 3 4", String.join(" ", b.getUserName(), b.getUserPassward(),
				b.getSchId(), b.getFirstName(), b.getLastName(), b.getMobileNum(), b.getSchName(), b.getCategory(), b.getClassName(),
				b.getWeekStartDay(), b.getWeekEnd1(), b.getWeekEnd2(), b.getWeekEnd3(), b.getTotalChild(), b.getStudentRollno(),
				b.getFeebillstatus(), b.getAlertstatus(), b.getMsgToSchstatus(), b.getStudentCode(), b.getStudentid(),
				b.getClassteacherStatus(), b.getAdminid(), b.getClass_id(), "" + b.getLoginStatus(), "" + b.getCounter(), "" + b.getVer1()));
		// Clearing through b shows through a: an empty user name, login false and counter 0.
		b.ClearePreference();
		assertEquals("|false|0", a.getUserName() + "|" + a.getLoginStatus() + "|" + a.getCounter());
	}

	@Test
	public void fileCacheNamesAFilePerAddressAndClearsThem() throws Exception {
		FileCache cache = new FileCache(ctx);
		File a = cache.getFile("http://school.example/gallery/1.jpg");
		File b = cache.getFile("http://school.example/gallery/2.jpg");
		// The same address gives the same file across FileCache instances and a different address
		// a different file, both in the app's cache directory.
		assertEquals(a, new FileCache(ctx).getFile("http://school.example/gallery/1.jpg"));
		assertNotEquals(a, b);
		assertEquals(ctx.getCacheDir(), a.getParentFile());
		assertTrue(a.createNewFile() && b.createNewFile());
		// clear deletes files already created there.
		cache.clear();
		assertFalse(a.exists() || b.exists());
	}

	@Test
	public void alertDialogShowsTitleAndMessageAndOkClosesIt() {
		ShowSMS screen = Robolectric.buildActivity(ShowSMS.class).setup().get();
		new AlertDialogManager().showAlertDialog(screen, "Configuration Error!", "Please set your Server URL", false);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Configuration Error!", Shadows.shadowOf(dialog).getTitle().toString());
		assertEquals("Please set your Server URL", Shadows.shadowOf(dialog).getMessage().toString());
		// Pressing OK and idling the looper dismisses the dialog.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void listAdapterBindsTextAndReadColourPerRowOnRecycledViews() {
		ShowSMS screen = Robolectric.buildActivity(ShowSMS.class).setup().get();
		// The colour array gives each row its background by position.
		ListAdapter adapter = new ListAdapter(screen, Arrays.asList("Holiday on Friday", "Exam dates"), new String[]{"#b4dff5", "#ECF4F8"});
		ListView parent = new ListView(screen);
		View first = adapter.getView(0, null, parent);
		assertEquals("Holiday on Friday", ((TextView) first.findViewById(R.id.heading)).getText().toString());
		assertEquals(Color.parseColor("#b4dff5"), ((ColorDrawable) first.getBackground()).getColor());
		View second = adapter.getView(1, first, parent);
		// A passed-in view is reused, with text and background bound again for the new position.
		assertSame(first, second);
		assertEquals("Exam dates", ((TextView) second.findViewById(R.id.heading)).getText().toString());
		assertEquals(Color.parseColor("#ECF4F8"), ((ColorDrawable) second.getBackground()).getColor());
	}
}
