/*
 * Lets the user pick a payee bank subbranch for the order that the order wizard is editing. On
 * activation it reads the bank id and the province and city codes from the shared order record. It
 * then shows the branches already stored in the local database and, on a background thread, posts
 * the locally known branches to the server as an exclusion list. If the server reply parses into
 * at least one branch, the list is reloaded from the database. Search text filters the loaded list
 * by name, and picking an item writes its name into the order record and switches back to the
 * add-payee page.
 */
package com.caltetix.fragment.order;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.caltetix.BLL.SystemService;
import com.caltetix.activity.OrderWizardActivity;
import com.caltetix.adapter.BranchListAdapter;
import com.caltetix.adapter.HomeListAdapter;
import com.caltetix.core.util.StringUtil;
import com.caltetix.dbmodels.BankBranch;
import com.caltetix.dbmodels.DBHelper;
import com.caltetix.http.PhaseListener;
import com.caltetix.http.impl.DefaultPhaseListener;
import com.caltetix.http.impl.HttpMsgMappingCallback;
import com.caltetix.m.R;
import com.caltetix.puzzleboard.TabPageWidget;
import com.caltetix.puzzleboard.Widget;
import com.caltetix.puzzleboard.reaction.ChainReaction;
import com.caltetix.puzzleboard.reaction.FrameReaction;
import com.caltetix.puzzleboard.reaction.SingleOrderDataReaction;
import com.caltetix.puzzleboard.reaction.ViewPagerSwitchReaction;
import com.caltetix.puzzleboard.utils.DataProvider;
import com.caltetix.puzzleboard.utils.NetWorkService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

@EFragment(R.layout.activity_subbranch)
public class TabSubbranch extends TabPageWidget implements HttpMsgMappingCallback{
	private static final String TAG = "SelectSubbranchActivity";
	@ViewById EditText editTextSearchName;
	@ViewById ListView listviewCell;
	@ViewById RelativeLayout relativeLayoutWaiting;
	@ViewById LinearLayout linearLayoutNoRecord;
	private BranchListAdapter adapter;
	
	private HomeListAdapter.DataItem data;
	private int bankId;
	private String provinceCode;
	private String cityCode;
	
	/**
	 * Full unfiltered list from the database. Filtering builds new lists from it and never narrows
	 * it, so clearing the search can restore it.
	 */
	private List<BankBranch> bankBranchList;
	private DBHelper dbHelper;
	
	@Override
	public void tessellate() {
		super.tessellate();
		editTextSearchName.addTextChangedListener(new TextWatcher() {		
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {}

			public void afterTextChanged(Editable s) {
				sortBranchListBySearchName();
				
			}
		});
		// Hides the shared header, sub-header and footer while this tab is set up.
		FrameReaction frameReaction = ((ChainReaction) board).Reaction(FrameReaction.class);
		frameReaction.switchSubHeaderTo(Widget.PEICE_NONE);
		frameReaction.switchFooterTo(Widget.PEICE_NONE);
		frameReaction.switchHeaderTo(Widget.PEICE_NONE);
	}

	@Override
	public void Active() {
		super.Active();
		// Must be set before the two background calls below, since both read it.
		dbHelper = DataProvider.getDBProvider();
		SingleOrderDataReaction singleOrderDataReaction = ((ChainReaction) board).Reaction(SingleOrderDataReaction.class);
		data = singleOrderDataReaction.fetchHouseAndOrderInfo();
		
		bankId = data.getRentData().getOrderRecord().getPayeeBankId();
		provinceCode = data.getRentData().getOrderRecord().getPayeeBankProvinceCode();
		cityCode = data.getRentData().getOrderRecord().getPayeeBankCityCode();
		// Both calls run on background threads and return at once, so local rows can appear before
		// the server reply arrives.
		getSubbranchListFromDb();
		getExcludeBranchList();
	}

	@Background
	void getExcludeBranchList(){
		// The local exclusion list is sent as one JSON string parameter alongside the bank and
		// region codes.
		JSONArray excludeList = SystemService.getExcludeBranchList(dbHelper, bankId, provinceCode, cityCode);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("bankId", bankId);
		params.put("excludeList", excludeList.toString());
		params.put("provinceCode", provinceCode);
		params.put("cityCode", cityCode);
		// Uses message id 0. The reply comes back to this object through onHttpMessage or the
		// error callbacks.
		NetWorkService.postHttpMessage(0, this, "general/getbankbranchlist.htm", params, new DefaultPhaseListener());
	}
	
	@Background
	void getSubbranchListFromDb(){
		// This method also runs after a successful server reply, and each run replaces the whole
		// list.
		bankBranchList = SystemService.getBankBranchListFromDb(dbHelper, bankId, provinceCode, cityCode);
		updateBranchList(bankBranchList);
	}
	
	
	private void sortBranchListBySearchName(){
		// the branch list is loaded in the background and may not be there yet
		if(bankBranchList == null)
			return;
		String searchName = editTextSearchName.getText().toString();
		List<BankBranch> list = new ArrayList<BankBranch>();
		// Whitespace-only text counts as empty and restores the full list. Matching uses
		// case-sensitive String.contains, so "East" matches "Eastgate" but not "eastgate".
		if(!StringUtil.isNullOrWhiteSpace(searchName)){
			for(BankBranch item : bankBranchList)
				if(item.getBranchName().contains(searchName))
					list.add(item);
			updateBranchList(list);
		}else{
			updateBranchList(bankBranchList);
		}
	}
	

	/**
	 * Runs on the UI thread because it is also called from the background loaders.
	 */
	@UiThread
	void updateBranchList(List<BankBranch> branchList) {
		// An empty list leaves the waiting view as it is and shows the no-record view in place of
		// the list.
		linearLayoutNoRecord.setVisibility(branchList.size() != 0 ? View.GONE : View.VISIBLE);
		if (branchList.size() != 0){
			listviewCell.setVisibility(View.VISIBLE);
			relativeLayoutWaiting.setVisibility(View.GONE);
			// A new adapter is built on every call rather than updating the old one.
			adapter = new BranchListAdapter(getActivity(),
					R.layout.item_branch_list_view,
					branchList);
			listviewCell.setAdapter(adapter);
		}else{
			listviewCell.setVisibility(View.GONE);
		}
	}
	
	@ItemClick(R.id.listviewCell)
	void selectBranch(BankBranch selectedBranch){
		// Only the branch name is stored in the order record.
		data.getRentData().getOrderRecord().setPayeeSubbranch(selectedBranch.getBranchName());
		cancleActivity();
	}
	
	/**
	 * Both the exit button and a selection return to the add-payee page.
	 */
	@Click(R.id.imageButtonExit)
	void cancleActivity(){
		((ChainReaction) board).Reaction(ViewPagerSwitchReaction.class).switchToPage(OrderWizardActivity.IDENTITY_ADD_PAYEE_VIEW);
	}
	

	@Override
	public void onHttpMessage(int messageId, Object extraInfo,
			JSONObject jsonData, Header[] cookies, PhaseListener phase) {
		try {
			// A missing key or a parse error goes to the catch block and is only logged, so the
			// list already shown stays as it is.
			JSONObject responseData = jsonData.getJSONObject("data");
			//TODO:error handling
			List<BankBranch> branchList = SystemService.parseBranchList(dbHelper, responseData.getJSONArray("branchList"));
			// An empty reply skips the database reload.
			if(branchList.size() > 0){
				getSubbranchListFromDb();
			}
		} catch (Exception e) {
			Log.w(TAG, String.format("onHttpMessage failed: %s", e.getMessage()));
		}
	}
	
	@Override
	public int tryRedirect() {
		return -1;
	}
	
	/**
	 * The error callbacks do nothing, so after a failed request the database list stays on screen.
	 */
	@Override
	public void onError(int messageId, Object extraInfo) {
		
	}
	
	@Override
	public void onError(int messageId) {
	}
	
	@Override
	public void onMessageProcessed(int messageId, PhaseListener phase) {
		
	}

}
