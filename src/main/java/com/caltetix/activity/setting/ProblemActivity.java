/*
 * Shows a fixed list of eight questions with their answers, all from string resources injected
 * before onCreate runs. The two arrays are paired by index into one map per row, and each map is
 * handed to the list adapter.
 */
package com.caltetix.activity.setting;

import android.os.Bundle;

import com.caltetix.activity.BaseActivity;
import com.caltetix.adapter.ProblemListAdapter;
import com.caltetix.core.util.ExitApplication;
import com.caltetix.m.R;
import com.caltetix.view.DragListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.res.StringRes;

@EActivity
public class ProblemActivity extends BaseActivity {
	private static final String TAG = "ProblemActivity";

	@StringRes(R.string.problems)
	String strProblems;
	private DragListView listView;
	
	/**
	 * The problme_N and answer_N fields pair by number. Adding a ninth entry needs both fields and
	 * both arrays extended.
	 */
	@StringRes(R.string.problme_1)
	String problme_1;
	@StringRes(R.string.problme_2)
	String problme_2;
	@StringRes(R.string.problme_3)
	String problme_3;
	@StringRes(R.string.problme_4)
	String problme_4;
	@StringRes(R.string.problme_5)
	String problme_5;
	@StringRes(R.string.problme_6)
	String problme_6;
	@StringRes(R.string.problme_7)
	String problme_7;
	@StringRes(R.string.problme_8)
	String problme_8;
	
	@StringRes(R.string.answer_1)
	String answer_1;
	@StringRes(R.string.answer_2)
	String answer_2;
	@StringRes(R.string.answer_3)
	String answer_3;
	@StringRes(R.string.answer_4)
	String answer_4;
	@StringRes(R.string.answer_5)
	String answer_5;
	@StringRes(R.string.answer_6)
	String answer_6;
	@StringRes(R.string.answer_7)
	String answer_7;
	@StringRes(R.string.answer_8)
	String answer_8;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_problem);
		ExitApplication.getInstance().addActivity(this);
		setHeaderTitle(strProblems);
		
		listView = (DragListView)findViewById(R.id.listViewProblmes);
		
		// Both arrays must keep the same length and order. The loop runs over problems and reads
		// answers with the same index, so a shorter answers array would throw
		// ArrayIndexOutOfBoundsException.
		String problems[] = new String[] {problme_1, problme_2, problme_3, problme_4, problme_5, problme_6, problme_7, problme_8};
		String answers[] = new String[] {answer_1, answer_2, answer_3,answer_4,answer_5,answer_6, answer_7, answer_8};
		
		List<Map<String, String>> problemsList = new ArrayList<Map<String, String>>();
		for(int i=0 ; i<problems.length; i++) {
			Map<String, String> dataMap = new HashMap<String, String>();
			// The keys are spelled problme and answer, and any reader of these maps must use the
			// same spelling.
			dataMap.put("problme", problems[i]);
			dataMap.put("answer", answers[i]);
			problemsList.add(dataMap);			
		}
		
		ProblemListAdapter adapter = new ProblemListAdapter(ProblemActivity.this, R.layout.item_problems_list_view, problemsList);
		listView.setAdapter(adapter);
	}
}
