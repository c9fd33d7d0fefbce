/*
 * Shows a house's compound, address, location and layout. onCreateView picks the editable or the
 * read-only layout from editModel, which defaults to editable, so setEditModel(false) must come
 * before the view is created. setHouseInfo pulls the RentHouse from the item and routes each value
 * through an overridable setter.
 */
package com.caltetix.fragment.housedarchive;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltetix.adapter.HomeListAdapter;
import com.caltetix.data.GeoData;
import com.caltetix.dbmodels.rent.RentHouse;
import com.caltetix.m.R;
import com.caltetix.puzzleboard.TabPageWidget;
import com.caltetix.puzzleboard.datainjector.HouseDetailData;

import java.util.Objects;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 房屋信息：小区、地址、所在地、户型。房屋档案里只读(frag_house_detail)，编辑时用 frag_house_detail_for_edit；
 * 订单向导的 TabNoContract 继承本类并用自己的布局。
 */
@EFragment
public class HouseDetailFragment extends TabPageWidget implements HouseDetailData {

	@ViewById
	public TextView txtViewCellName;
	@ViewById
	public TextView txtViewCellAddress;
	@ViewById
	public TextView txtViewLocation;
	@ViewById
	public TextView txtViewHouseLayOut;

	private boolean editModel = true;
	/**
	 * The house's address as last shown: the field keeps what the user typed over it until the
	 * house's own address changes (a compound picked on the search page).
	 */
	private String shownAddr;

	public void setEditModel(boolean editModel) {
		this.editModel = editModel;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(editModel ? R.layout.frag_house_detail_for_edit : R.layout.frag_house_detail, container, false);
	}

	@Override
	public int tryRedirect() {
		return -1;
	}

	@Override
	public void setHouseInfo(HomeListAdapter.DataItem dataItem) {
		RentHouse house = dataItem.getRentData().getRentHouse();
		setCellName(house.getCellName());
		// Example: address A is shown and the user types B; a refresh still carrying A leaves B in
		// place, while a new address C replaces it.
		if (!Objects.equals(shownAddr, house.getAddr()))
			setCellAddress(shownAddr = house.getAddr());
		// 同步时省市区名称被清空，按代码从 GeoData 取名称
		GeoData geo = GeoData.getInstance(getActivity());
		// Each level is looked up with its parent code; join drops missing names, so a missing
		// city gives the province and the area separated by one space.
		setLocation(join(geo.getProvinceNameByCode(house.getProvinceCode()),
				geo.getCityNameByCode(house.getProvinceCode(), house.getCityCode()),
				geo.getAreaNameByCode(house.getCityCode(), house.getAreaCode())));
		// A room count of 0 blanks the layout; 2 rooms and 1 hall give 2室1厅.
		setHouseLayOut(house.getRoomCount() == 0 ? "" : house.getRoomCount() + "室" + house.getHallCount() + "厅");
	}

	/**
	 * Joins the non-empty parts with single spaces; if every part is empty or null the result is
	 * an empty string.
	 */
	private static String join(String... parts) {
		StringBuilder sb = new StringBuilder();
		for (String p : parts)
			if (p != null && p.length() > 0)
				sb.append(sb.length() > 0 ? " " : "").append(p);
		return sb.toString();
	}

	@Override
	public void setHouseLayOut(String houseLayOut) {
		txtViewHouseLayOut.setText(houseLayOut);
	}

	@Override
	public void setCellAddress(String cellAddress) {
		txtViewCellAddress.setText(cellAddress);
	}

	@Override
	public void setCellName(String cellName) {
		txtViewCellName.setText(cellName);
	}

	@Override
	public void setLocation(String location) {
		txtViewLocation.setText(location);
	}
}
