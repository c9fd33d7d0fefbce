/*
 * Finds cells for the order's house, either by typed name or by the device's last known network
 * location. Active posts an unfiltered request and, when a location is known, a location request.
 * Each text change aborts the last request, then either reuses a cached list or posts the typed
 * name. onHttpMessage hands the reply's searchCellName and cellList to getCellList on a background
 * thread. getCellList parses them, puts the typed name first, caches the list under that name and
 * shows it on the UI thread. Picking an entry copies its names, codes and address onto the order's
 * house and moves to the no-contract page.
 */
package com.caltetix.fragment.order;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caltetix.BLL.SystemService;
import com.caltetix.activity.OrderWizardActivity;
import com.caltetix.adapter.CellListAdapter;
import com.caltetix.adapter.HomeListAdapter;
import com.caltetix.core.util.StringUtil;
import com.caltetix.entity.CellListItem;
import com.caltetix.http.HttpRequestTask;
import com.caltetix.http.PhaseListener;
import com.caltetix.http.impl.DefaultPhaseListener;
import com.caltetix.http.impl.HttpMsgMappingCallback;
import com.caltetix.m.R;
import com.caltetix.net.SuffixHttpHelper;
import com.caltetix.puzzleboard.TabPageWidget;
import com.caltetix.puzzleboard.reaction.ChainReaction;
import com.caltetix.puzzleboard.reaction.FrameReaction;
import com.caltetix.puzzleboard.reaction.GoBackReaction;
import com.caltetix.puzzleboard.reaction.SingleOrderDataReaction;
import com.caltetix.puzzleboard.reaction.ViewPagerSwitchReaction;
import com.caltetix.puzzleboard.utils.NetWorkService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

@EFragment(R.layout.activity_search)
public class TabSearch extends TabPageWidget implements HttpMsgMappingCallback,GoBackReaction {
	private static String TAG="TabSearch";
	@ViewById
	ListView listviewCell;
	@ViewById
	TextView editTextCellName;
	private SuffixHttpHelper httpRequest;
	/**
	 * Holds only the most recently posted request, which is the one aborted when the text changes.
	 */
	HttpRequestTask task;
	private long lastRequestTime = 0;
	/**
	 * Cache of parsed lists keyed by the searchCellName the server echoes. It is synchronized
	 * because getCellList writes it on a background thread while doGetCellList reads it on the UI
	 * thread.
	 */
	private Map<String,List<CellListItem>> map=java.util.Collections.synchronizedMap(new HashMap<String,List<CellListItem>>());
	
	@Override
	public void tessellate() {
		super.tessellate();
		
		// The page hides the frame's header, sub-header and footer; its own layout holds the
		// search field and cancel button.
		FrameReaction fr = ((ChainReaction) board).Reaction(FrameReaction.class);
		fr.switchSubHeaderTo(PEICE_NONE);
		fr.switchFooterTo(PEICE_NONE);
		fr.switchHeaderTo(PEICE_NONE);
	}
	
	@Override
	public void Active() {
		super.Active();
		// First request carries no parameters, so the list starts unfiltered.
		task = NetWorkService.postHttpMessage(0, this, "general/getcelllist.htm", null,new DefaultPhaseListener());
		editTextCellName.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// Aborts the last posted request as soon as the text starts to change.
				if (task != null) {
					task.abort();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				doGetCellList(s);
			}
			
		});
		
		// Uses the network provider's cached fix only; with no fix, no location request is made.
		LocationManager mLocationService = (LocationManager)getActivity().getSystemService(Context.LOCATION_SERVICE);
		Location location = mLocationService.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (location != null) {
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
	    	// Longitude is passed first, matching the overload's parameter order.
	    	doGetCellList(longitude, latitude);
		}
		
	}
	
	/**
	 * 
	 * @param s 模糊搜索小区名字
	 */
	
	private void doGetCellList(Editable s) {
		if (s != null) {
				// A hit shows the cached list with no request; the key is the server's echoed
				// name, so typing "ab" again after a reply for "ab" costs no round trip.
				if (map.containsKey(s.toString())) {
					List<CellListItem> cellList = map.get(s.toString());
					updateCellListUi(cellList,s.toString());
				} else {
			    	lastRequestTime = System.currentTimeMillis();
					HashMap<String, Object> params = new HashMap<String, Object>();
					// The typed text is sent as cellName for a fuzzy match.
					params.put("cellName",s.toString());
					task = NetWorkService.postHttpMessage(0, this, "general/getcelllist.htm", params,new DefaultPhaseListener());
				}
		}
	}

	private void doGetCellList(double gpsLongitude,double gpsLatitude) {
		lastRequestTime = System.currentTimeMillis();
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Location requests carry coordinates instead of a name.
		params.put("gpsLongitude",gpsLongitude);
		params.put("gpsLatitude",gpsLatitude);
			
		task = NetWorkService.postHttpMessage(0, this, "general/getcelllist.htm", params,new DefaultPhaseListener());
	}
	

	@Background
	void getCellList(String searchName,JSONArray jsonArray) {
		List<CellListItem> cellList = SystemService.parseCellList(getActivity(), searchName,jsonArray);
		// A non-blank name becomes an extra first entry, so the user can pick exactly what was
		// typed; selectCell relies on it being at position 0.
		if (!StringUtil.isNullOrWhiteSpace(searchName)) {
			cellList.add(0, new CellListItem(searchName));
		}
		
		map.put(searchName, cellList);
		// updateCellListUi runs on the UI thread, so this hands the list back from the background
		// thread.
		updateCellListUi(cellList,searchName);
	}
	
	@UiThread
	void updateCellListUi(List<CellListItem> cellList,String searchCellName) {
    	    // A new adapter is built for each list shown.
    	    ArrayAdapter<CellListItem> adapter = new CellListAdapter(getActivity(), R.layout.item_cell_list_view, cellList);
      	  	listviewCell.setAdapter(adapter);
	}
	
	@ItemClick(R.id.listviewCell)
	void selectCell(CellListItem selectedCell) {
		SingleOrderDataReaction fdr = ((ChainReaction) board).Reaction(SingleOrderDataReaction.class);
		HomeListAdapter.DataItem data = fdr.fetchHouseAndOrderInfo();
		// 选中了搜索的小区
		if (selectedCell == listviewCell.getItemAtPosition(0) && !StringUtil.isNullOrWhiteSpace(selectedCell.getSearchCellName())) {
			data.getRentData().getRentHouse().setCellName(selectedCell.getSearchCellName());
		} else {
			data.getRentData().getRentHouse().setCellName(selectedCell.getCellName());
		}
		
		// Province, city and area names and codes plus the address always come from the chosen
		// entry.
		data.getRentData().getRentHouse().setProvinceName(selectedCell.getProvinceName());
		data.getRentData().getRentHouse().setProvinceCode(selectedCell.getProvinceCode());
		
		data.getRentData().getRentHouse().setCityName(selectedCell.getCityName());
		data.getRentData().getRentHouse().setCityCode(selectedCell.getCityCode());
		
		data.getRentData().getRentHouse().setAreaName(selectedCell.getAreaName());
		data.getRentData().getRentHouse().setAreaCode(selectedCell.getAreaCode());

		data.getRentData().getRentHouse().setAddr(selectedCell.getAddress());
		
		((ChainReaction) board).Reaction(ViewPagerSwitchReaction.class).switchToPage(OrderWizardActivity.IDENTITY_NO_CONTRACT_VIEW);
	}
	
	/**
	 * Cancel returns to the no-contract page without touching the house data.
	 */
	@Click(R.id.imageButtonSearchCancel)
	void cancleActivity() {
		((ChainReaction) board).Reaction(ViewPagerSwitchReaction.class).switchToPage(OrderWizardActivity.IDENTITY_NO_CONTRACT_VIEW);
	}

	@Click(R.id.imageButtonCellNameDelete)
	void deleteInput() {
		// Clearing the field fires the watcher, which looks up or requests the list for an empty
		// name.
		editTextCellName.setText("");
	}
	
	@Override
	public void onHttpMessage(int MessageId, Object ExtraInfo,JSONObject jsonData, Header[] cookies,PhaseListener phase) {
		// The reply must hold data.cellList and data.searchCellName; a missing key or parse
		// failure is only logged, and the list stays as it was.
		try {
			JSONObject responseData = jsonData.getJSONObject("data");
			JSONArray cellListArray = responseData.getJSONArray("cellList");
			String searchName = responseData.getString("searchCellName");
			
			getCellList(searchName,cellListArray);
		} catch (Exception e) {
			Log.w(TAG, String.format("doOnNetworkSuccess failed: %s",e.getMessage()));
		}
	}

	@Override
	public void onError(int MessageId) {

	}

	@Override
	public int tryRedirect() {
		return -1;
	}


	@Override
	public void onError(int MessageId, Object extraInfo) {
	}

	@Override
	public void onMessageProcessed(int MessageId, PhaseListener phase) {
		
	}

	@Override
	public boolean goBackButtonClick() {
		// Back behaves like the cancel button.
		cancleActivity();
		return false;
	}
}
