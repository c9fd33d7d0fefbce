/*
 * Lets the user pick a residential cell, either by fuzzy name search or, at start, by the last
 * known network location. Each edit of the name box aborts the pending request, then shows a
 * cached list for that exact text or sends a new request through the one shared helper. Replies
 * are parsed on a background thread, cached under the search name the server echoes back, and
 * shown on the UI thread. Tapping a row finishes with the cell's name and region codes as the
 * result.
 */
package com.caltetix.activity.rent;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caltetix.BLL.SystemService;
import com.caltetix.activity.BaseActivity;
import com.caltetix.adapter.CellListAdapter;
import com.caltetix.core.util.ExitApplication;
import com.caltetix.core.util.StringUtil;
import com.caltetix.entity.CellListItem;
import com.caltetix.m.R;
import com.caltetix.net.BaseHttpHelper;
import com.caltetix.net.SuffixHttpHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
public class SearchActivity extends BaseActivity {

	@ViewById
	TextView editTextCellName;
	@ViewById
	ListView listviewCell;
	/**
	 * One helper serves both name and location searches, so it is created in onCreate before the
	 * text watcher or the location lookup can use it.
	 */
	private SuffixHttpHelper httpRequest;

	private long lastRequestTime = 0;
	private static String TAG = SearchActivity.class.getSimpleName();
	// written by the background parse, read on the UI thread
	private Map<String, List<CellListItem>> map = Collections.synchronizedMap(new HashMap<String, List<CellListItem>>());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		ExitApplication.getInstance().addActivity(this);

		httpRequest = new SuffixHttpHelper(this, "general/getcelllist.htm",
				myHttpLisenter);

		// 根据输入框的输入，模糊搜索小区名称，同时更新下面的listview
		editTextCellName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// onTextChanged fires before afterTextChanged, so the older request is cancelled
				// before the next one starts for the new text.
				if (httpRequest != null)
					httpRequest.abort();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				etNameChanged(s);
			}
		});

		// 如果能获取到最后一次位置信息，则用定位来搜索小区
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Only the cached network-provider fix is read and no updates are requested; with no fix
		// yet, nothing is searched until the user types.
		Location curLocation = locationManager
				.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (curLocation != null) {
			double latitude = curLocation.getLatitude();
			double longitude = curLocation.getLongitude();
			doGetCellList(longitude, latitude);
		}
	}

	private void etNameChanged(Editable s) {
		// Lookups use the typed text, but entries are stored under the server's searchCellName, so
		// a hit needs the server to echo the text unchanged; typing "abc" a second time sends no
		// request if the first reply named "abc".
		if (s != null) {
			// 如果缓存的map包含search关键字则直接显示cache值
			if (map.containsKey(s.toString())) {
				List<CellListItem> cellList = map.get(s.toString());
				updateCellListUi(cellList, s.toString());
			} else {
				doGetCellList(s);
			}
		}
	}

	private void doGetCellList(Editable s) {
		lastRequestTime = System.currentTimeMillis();
		// 用小区名称来搜索
		httpRequest.addParam("cellName", s.toString());
		httpRequest.start();
	}

	private void doGetCellList(double gpsLongitude, double gpsLatitude) {
		// 用定位来搜索
		lastRequestTime = System.currentTimeMillis();

		httpRequest.addParam("gpsLongitude", gpsLongitude);
		httpRequest.addParam("gpsLatitude", gpsLatitude);

		httpRequest.start();
	}

	@Override
	protected void doOnNetworkSuccess(BaseHttpHelper httpHelper,
			JSONObject data, Header[] cookies) {
		try {
			JSONObject response = data.getJSONObject("data");
			JSONArray cellListData = response.getJSONArray("cellList");
			// The search name comes from the reply, not from the box, so the cache key and the
			// prepended row match the query that produced this list.
			String searchCellName = response.getString("searchCellName");
			getCellList(searchCellName, cellListData);

		} catch (Exception e) {
			// A missing key or parse error is only logged, and the list keeps its previous
			// contents.
			Log.w(TAG, String.format("doOnNetworkSuccess failed: %s",
					e.getMessage()));
		}
	}

	@Background
	void getCellList(String searchCellName, JSONArray cellListData) {
		List<CellListItem> cellList = SystemService.parseCellList(
				SearchActivity.this, searchCellName, cellListData);
		// A nonblank search name is put at row 0 as its own entry, so the typed text can be chosen
		// even if it matches no cell; a blank name adds no such row.
		if (!StringUtil.isNullOrWhiteSpace(searchCellName))
			cellList.add(0, new CellListItem(searchCellName));
		// cache
		map.put(searchCellName, cellList);
		updateCellListUi(cellList, searchCellName);
	}

	@UiThread
	void updateCellListUi(List<CellListItem> cellList, String searchCellName) {
		ArrayAdapter<CellListItem> adapter = new CellListAdapter(this,
				R.layout.item_cell_list_view, cellList);
		listviewCell.setAdapter(adapter);
	}

	@ItemClick(R.id.listviewCell)
	void selectCell(CellListItem selectedCellListItem) {
		Intent data = new Intent();
		// Identity with row 0 plus a nonblank search name marks the prepended entry, which returns
		// the searched text; any other row returns its own cell name.
		if (selectedCellListItem == listviewCell.getItemAtPosition(0)
				&& !StringUtil.isNullOrWhiteSpace(selectedCellListItem
						.getSearchCellName()))
			data.putExtra("cellName",
					selectedCellListItem.getSearchCellName());
		else
			data.putExtra("cellName", selectedCellListItem.getCellName());
		data.putExtra("provinceName", selectedCellListItem.getProvinceName());
		data.putExtra("provinceCode", selectedCellListItem.getProvinceCode());
		data.putExtra("cityName", selectedCellListItem.getCityName());
		data.putExtra("cityCode", selectedCellListItem.getCityCode());
		data.putExtra("areaName", selectedCellListItem.getAreaName());
		data.putExtra("areaCode", selectedCellListItem.getAreaCode());
		data.putExtra("address", selectedCellListItem.getAddress());
		setResult(RESULT_OK, data);
		finish();
	}

	@Click
	void cancleActivity() {
		finish();
	}

	@Click
	void deleteInput() {
		// Clearing the text fires the watcher, so the empty string is then looked up in the cache
		// or sent as the cellName query.
		editTextCellName.setText("");
	}
}
