/*
 * Copies the payee name, phone and card number from the item's order record into three text views.
 * setHouseInfo reads the order and calls the three setters, which callers may also use directly.
 */
package com.caltetix.fragment.housedarchive;

import android.widget.TextView;

import com.caltetix.adapter.HomeListAdapter;
import com.caltetix.dbmodels.rent.OrderRecord;
import com.caltetix.m.R;
import com.caltetix.puzzleboard.Widget;
import com.caltetix.puzzleboard.datainjector.LandLordBreifInfoData;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 房东（收款人）信息：姓名、手机号、收款账号，取自订单。
 */
@EFragment(R.layout.frag_land_lord_info)
public class LandLordInfoFragment extends Widget implements LandLordBreifInfoData {

	@ViewById
	TextView txtViewPayeeName;
	@ViewById
	TextView txtViewPayeePhone;
	@ViewById
	TextView txtViewPayeeCardNo;

	@Override
	public void setHouseInfo(HomeListAdapter.DataItem dataItem) {
		// The order record is read without a null check, so every item passed here needs one.
		OrderRecord order = dataItem.getRentData().getOrderRecord();
		setPayeeName(order.getPayeeName());
		setCellPayeePhone(order.getPayeePhone());
		setPayeeCardNo(order.getPayeeCardNo());
	}

	@Override
	public void setCellPayeePhone(String payee_phone) {
		txtViewPayeePhone.setText(payee_phone);
	}

	@Override
	public void setPayeeCardNo(String payee_card_no) {
		txtViewPayeeCardNo.setText(payee_card_no);
	}

	@Override
	public void setPayeeName(String payee_name) {
		txtViewPayeeName.setText(payee_name);
	}
}
