/*
 * Lets the user pick a bank branch for the bank, province and city given in the intent. Start-up
 * launches two background jobs: one reads the branches stored in the local database and shows
 * them, and the other builds an exclude list from the database and then, on the UI thread, sends
 * it with the branch request. A reply that parses to at least one branch triggers another database
 * read and redisplay. Typing filters the last loaded list by name, and a tap returns the branch
 * name.
 */
package com.caltetix.activity.rent;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.caltetix.BLL.SystemService;
import com.caltetix.activity.BaseActivity;
import com.caltetix.adapter.BranchListAdapter;
import com.caltetix.core.util.ExitApplication;
import com.caltetix.core.util.StringUtil;
import com.caltetix.dbmodels.BankBranch;
import com.caltetix.dbmodels.DBHelper;
import com.caltetix.m.R;
import com.caltetix.net.BaseHttpHelper;
import com.caltetix.net.SuffixHttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

@EActivity
public class SelectSubbranchActivity extends BaseActivity {

	@ViewById
	ListView listviewCell;
	@ViewById
	EditText editTextSearchName;
	@ViewById
	RelativeLayout relativeLayoutWaiting;
	@ViewById
	LinearLayout linearLayoutNoRecord;

	private int bankId;
	private String provinceCode;
	private String cityCode;
	private BranchListAdapter adapter;
	// empty until the background load assigns it; volatile, as that load runs on another thread
	private volatile List<BankBranch> bankBranchList = new ArrayList<BankBranch>();

	private DBHelper dbHelper;

	private static final String TAG = SelectSubbranchActivity.class
			.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subbranch);
		ExitApplication.getInstance().addActivity(this);

		dbHelper = getHelper();

		Intent intent = getIntent();
		// bankId defaults to 0 and the codes to null when the caller omits them; all three are
		// passed unchanged to the database queries and to the request.
		bankId = intent.getIntExtra("bankId", 0);
		provinceCode = intent.getStringExtra("provinceCode");
		cityCode = intent.getStringExtra("cityCode");

		// 搜索分支
		editTextSearchName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				filterBranchListBySearchName();
			}
		});
		// The two background jobs are independent, so the stored list may appear before the
		// network reply, after it, or without it.
		getSubbranchListFromDb();
		getExcludeBranchList();
	}

	@Background
	void getExcludeBranchList() {
		JSONArray excludeList = SystemService.getExcludeBranchList(dbHelper,
				bankId, provinceCode, cityCode);
		doGetSubbranchFromNet(excludeList);
	}

	@UiThread
	void doGetSubbranchFromNet(JSONArray excludeList) {
		SuffixHttpHelper httpRequest = new SuffixHttpHelper(this,
				"general/getbankbranchlist.htm", myHttpLisenter);
		httpRequest.addParam("bankId", bankId);
		// The exclude array is sent as its JSON text in a single parameter.
		httpRequest.addParam("excludeList", excludeList.toString());
		httpRequest.addParam("provinceCode", provinceCode);
		httpRequest.addParam("cityCode", cityCode);
		httpRequest.start();
	}

	@Background
	void getSubbranchListFromDb() {
		bankBranchList = SystemService.getBankBranchListFromDb(dbHelper,
				bankId, provinceCode, cityCode);
		// The volatile field is assigned before the UI update is queued, so later filtering works
		// on this same list.
		updateBranchList(bankBranchList);
	}

	private void filterBranchListBySearchName() {
		String searchName = editTextSearchName.getText().toString();
		List<BankBranch> list = new ArrayList<BankBranch>();
		// Matching is a case-sensitive substring test: searching "Road" over "North Road" and
		// "South Gate" keeps only "North Road". A blank box shows the whole list again; before the
		// database load finishes the list is empty, so any search shows the no-record view.
		if (!StringUtil.isNullOrWhiteSpace(searchName)) {
			for (BankBranch branch : bankBranchList) {
				if (branch.getBranchName().contains(searchName))
					list.add(branch);
			}
			updateBranchList(list);
		} else
			updateBranchList(bankBranchList);
	}

	@Override
	protected void doOnNetworkSuccess(BaseHttpHelper httpHelper,
			JSONObject data, Header[] cookies) {
		try {
			JSONObject response = data.getJSONObject("data");
			JSONArray jsonArray = response.getJSONArray("branchList");
			List<BankBranch> listBranches = SystemService.parseBranchList(
					dbHelper, jsonArray);
			// An empty or failed parse leaves the current list as it is; errors are only logged.
			if (listBranches.size() > 0)
				getSubbranchListFromDb();
		} catch (Exception e) {
			Log.w(TAG,
					String.format("doOnNetworkSuccess failed: %s",
							e.getMessage()));
		}
	}

	@UiThread
	void updateBranchList(List<BankBranch> list) {
		// An empty list leaves the waiting view as it is and shows the no-record view in place of
		// the list.
		linearLayoutNoRecord.setVisibility(list.size() != 0 ? View.GONE : View.VISIBLE);
		if (list.size() != 0) {
			listviewCell.setVisibility(View.VISIBLE);
			relativeLayoutWaiting.setVisibility(View.GONE);
			// A new adapter is built for every update, so the filtered list and the full list each
			// replace the previous one.
			adapter = new BranchListAdapter(this, R.layout.item_branch_list_view, list);
			listviewCell.setAdapter(adapter);
		} else
			listviewCell.setVisibility(View.GONE);
	}

	@ItemClick(R.id.listviewCell)
	void selectBranch(BankBranch selectedBranch) {
		Intent data = new Intent();
		// Only the branch name is returned; the caller gets no id or code.
		data.putExtra("branchName", selectedBranch.getBranchName());

		setResult(RESULT_OK, data);
		finish();
	}
	
	@Click
	void cancleActivity() {
		finish();
	}
}
