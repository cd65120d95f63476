/*
 * Lists a parent's children, read from indexed keys in the "ParentChild" preferences. Tapping a
 * child opens the screen picked by the stored btnName for that child. onCreate fills three
 * parallel lists (codes, classes, class IDs) whose positions match the list rows, so the click
 * handler can pass the tapped child's values as extras. The result code of the opened screen
 * decides whether this page closes and whether it passes the close-app code on.
 */
package com.obdalix;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists the children of a parent of two or more (stored by IndexPage in "ParentChild") and opens,
 * for the chosen child, the screen of the dashboard button stored as btnName.
 */
public class ParentChildPage extends Activity {
	SharedPreferences sp2;
	ArrayList<String> codes = new ArrayList<String>();
	ArrayList<String> classes = new ArrayList<String>();
	ArrayList<String> classIds = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp2 = getSharedPreferences("ParentChild", MODE_PRIVATE);
		// TotalChild from the Login preferences bounds the loop. A missing value gives 0 children,
		// and a non-numeric value throws NumberFormatException here.
		int total = Integer.parseInt(getSharedPreferences("Login", MODE_PRIVATE).getString("TotalChild", "0"));
		ArrayList<String> names = new ArrayList<String>();
		// The loop also stops at the first index with no SC key. For example, a TotalChild of 3
		// with only SC0 and SC1 stored lists two children.
		for (int i = 0; i < total && sp2.getString("SC" + i, null) != null; i++) {
			codes.add(sp2.getString("SC" + i, null));
			classes.add(sp2.getString("CN" + i, ""));
			classIds.add(sp2.getString("ClassID" + i, ""));
			names.add(sp2.getString("SN" + i, "") + " (" + sp2.getString("CN" + i, "") + ")");
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// btnName is read at click time, not when the page is created.
				Intent child = new Intent(ParentChildPage.this, screenFor(sp2.getString("btnName", "")));
				child.putExtra("STDCode", codes.get(position));
				child.putExtra("STDclass", classes.get(position));
				child.putExtra("STDclassid", classIds.get(position));
				startActivityForResult(child, 100);
			}
		});
		setContentView(list);
	}

	/**
	 * The screen IndexPage opens for one child for the same button.
	 */
	static Class<?> screenFor(String btnName) {
		// An unknown or empty btnName falls through to the month-wise syllabus screen.
		switch (btnName) {
		case "Examschedule": return Exam_Schedule.class;
		case "Exam_Syllabus": return Exam_Syllabus.class;
		case "SMS": return ShowSMS.class;
		case "NoticeCircular": return ShowNoticeCircular.class;
		case "Academy_progressreport": return ShowAcademic_progressreport.class;
		case "PastQuestionPaper": return PastQuestion_Paper.class;
		case "TimeTable": return ShowTimeTable.class;
		case "MessageToSchool": return ShowMsgToSchToParentIndex.class;
		case "FeeDue": return Showfeebill.class;
		case "ParentTransport": return Parent_TransportAttendance.class;
		case "FeeStructure": return ShowfeeStructure.class;
		case "Assignment_prev": return Assignment_PREVIOUS.class;
		case "Assignment_mark": return Assignment.class;
		case "ProgressAlertReport": return ShowProgAlertForParent.class;
		case "BusAlertParent": return BusAlertForParent.class;
		case "BusDetailparent": return ShowbusDetails.class;
		case "CommunicationMessage": return ShowComuicationMessageBox.class;
		case "Syllabus": return ShowSyllabus.class;
		default: return ShowSyllabus_ASP_MonthWise.class;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 100: the screen's exit, back to the dashboard; 200: close the app
		if (resultCode == 200) {
			// Only 200 is passed back, so the screen below also closes; 100 closes just this page.
			setResult(200);
		}
		if (resultCode == 100 || resultCode == 200) {
			finish();
		}
	}
}
