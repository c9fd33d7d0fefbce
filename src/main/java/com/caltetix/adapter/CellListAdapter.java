/*
 * Renders cell search results so the matched text stands apart: getView splits the cell name
 * around the first case-insensitive occurrence of the search string, puts the prefix, the search
 * string and the suffix in three separate text views, and adds a bracketed province, city and area
 * location when one is present.
 */
package com.caltetix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltetix.core.util.StringUtil;
import com.caltetix.entity.CellListItem;
import com.caltetix.m.R;

import java.util.List;

public class CellListAdapter extends ArrayAdapter<CellListItem> {
	private final static String TAG = "CellListAdapter";
	private int resourceId;

	public CellListAdapter(Context context, int textViewResourceId,
			List<CellListItem> objects) {
		super(context, textViewResourceId, objects);
		resourceId = textViewResourceId;
	}

	@SuppressLint("CutPasteId")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout list_view_item = new LinearLayout(getContext());
		String inflater = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater vi = (LayoutInflater) getContext()
				.getSystemService(inflater);
		vi.inflate(resourceId, list_view_item, true);
		CellListItem item = getItem(position);

		TextView tvProvinceName = (TextView) list_view_item
				.findViewById(R.id.textViewProvinceName);
		TextView tvCityName = (TextView) list_view_item
				.findViewById(R.id.textViewCityName);
		TextView tvAreaName = (TextView) list_view_item
				.findViewById(R.id.textViewAreaName);
		TextView tvCellNameSearch = (TextView) list_view_item
				.findViewById(R.id.textViewCellNameSearch);
		TextView tvCellNameBefore = (TextView) list_view_item
				.findViewById(R.id.textViewCellNameBefore);
		TextView tvCellNameAfter = (TextView) list_view_item
				.findViewById(R.id.textViewCellNameAfter);

		String cellName = item.getCellName();
		String searchName = item.getSearchCellName();

		// Precondition: searchName must occur in cellName ignoring case; otherwise indexOf gives
		// -1 and substring(0, -1) throws. Example: cellName "Green Park" with searchName "park"
		// gives start 6 and end 10, so the prefix is "Green " and the suffix is "".
		int start = cellName.toLowerCase().indexOf(searchName.toLowerCase());
		int end = start + searchName.length();
		String cellNameBefore = cellName.substring(0, start);
		String cellNameAfter = cellName.substring(end);

		String provinceName = item.getProvinceName();
		// The location is written only when a province is present, as "(" + province, city, area +
		// ")" across three views; otherwise those views keep whatever the layout defines.
		if (!StringUtil.isNullOrEmpty(provinceName)) {
			tvProvinceName.setText("(" + provinceName);
			tvCityName.setText(item.getCityName());
			tvAreaName.setText(item.getAreaName() + ")");
		}

		// The middle view shows searchName as given, so its letter case can differ from the
		// matched part of cellName.
		tvCellNameSearch.setText(searchName);
		tvCellNameBefore.setText(cellNameBefore);
		tvCellNameAfter.setText(cellNameAfter);

		return list_view_item;
	}

}
