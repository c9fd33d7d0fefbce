/*
 * Shows a summary of one rented house: the monthly rent, the lease end date, a count of remaining
 * days and one action button whose label and click handler depend on the item's operate type.
 * setHouseInfo fills the views and stores the data item, and the three button listeners later read
 * that item when they open OrderWizardActivity_ in a given mode, so setHouseInfo must run before
 * the button is tapped. The two tab buttons ask the board's ViewPagerSwitchReaction to change
 * page, and setFocusIndicator keeps the matching tab underline in step.
 */
package com.caltetix.fragment.housedarchive;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caltetix.activity.OrderWizardActivity;
import com.caltetix.activity.OrderWizardActivity_;
import com.caltetix.adapter.HomeListAdapter;
import com.caltetix.core.util.DateUtil;
import com.caltetix.m.R;
import com.caltetix.puzzleboard.Widget;
import com.caltetix.puzzleboard.datainjector.FragHouseBriefData;
import com.caltetix.puzzleboard.reaction.ChainReaction;
import com.caltetix.puzzleboard.reaction.ReactionPoint;
import com.caltetix.puzzleboard.reaction.ReactionPointSelector;
import com.caltetix.puzzleboard.reaction.TabIndicatorReaction;
import com.caltetix.puzzleboard.reaction.ViewPagerSwitchReaction;

import java.util.Date;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.frag_order_breif)
public class OrderdBreifFragment extends Widget implements FragHouseBriefData,TabIndicatorReaction, ReactionPointSelector {
	@ViewById(R.id.btn_basic_info)
	View btnBasicInfo;
	@ViewById(R.id.btn_order_record)
	View btnOrderRecord;
	
	@ViewById(R.id.basic_info_indicator)
	View basicInfoIndicator;
	@ViewById(R.id.order_record_indicator)
	View orderRecordIndicator;
	
	@ViewById(R.id.txtViewRentMoneyPerMonth)
	TextView txtViewRentMoneyPerMonth;
	
	@ViewById(R.id.txtViewRentMonthEnd)
	TextView txtViewRentMonthEnd;
	
	@ViewById(R.id.txtViewRemainingDays)
	TextView txtViewRemainingDays;
	
	@ViewById(R.id.txtViewRemainingDaysDesc)
	TextView txtViewRemainingDaysDesc;
	
	@ViewById
	Button btnRepayOrRerent;
	
	@ViewById(R.id.txtViewNextTimePayOrRent)
	TextView txtViewNextTimePayOrRent;
	
	/**
	 * Null until setHouseInfo runs; the button listeners read it and put it into the wizard's
	 * extras.
	 */
	private HomeListAdapter.DataItem dataItem;


	@Override
	public void setRentMoneyPerMonth(String title) {
		txtViewRentMoneyPerMonth.setText(title);
	}

	@Override
	public void setRemainingDays(String title) {
		txtViewRemainingDays.setText(title);
	}
	
	@Override
	public void setRemainingDaysDesc(String title) {
		txtViewRemainingDaysDesc.setText(title);
	}
	
	/**
	 * Takes a View visibility constant such as View.GONE; the overdue branch of setHouseInfo uses
	 * it to hide the day count.
	 */
	public void setRemainingDaysVisible(int visible){
		txtViewRemainingDays.setVisibility(visible);
	}
	
	@Override
	public void setNextTimePayOrRent(String title) {
		txtViewNextTimePayOrRent.setText(title);
	}

	public void setRentMonthEnd(String title){
		txtViewRentMonthEnd.setText(title);
	}
	
	/**
	 * board must implement ChainReaction or this cast throws; page 0 is the basic-info page and
	 * matches indicator id 0 in setFocusIndicator.
	 */
	@Click(R.id.btn_basic_info)
	public void onHouseDetailInfoClick(){
		((ChainReaction)board).Reaction(ViewPagerSwitchReaction.class).switchToPage(0);
	}
	
	@Click(R.id.btn_order_record)
	public void onOrderRecordClick(){
		((ChainReaction)board).Reaction(ViewPagerSwitchReaction.class).switchToPage(1);
	}

	@Override
	public void setHouseInfo(HomeListAdapter.DataItem dataItem) {
		this.dataItem = dataItem;
		// Double.toString shows the raw double, so a rent of 1500 is shown as "1500.0".
		setRentMoneyPerMonth(Double.toString(dataItem.getRentData().rentRecord.getRentExpense()));
		setRentMonthEnd(DateUtil.format(dataItem.getRentData().getRentRecord().getRentEndDate(), "yyyy-MM-dd"));

		Date payMonthEnd = dataItem.getRentData().rentRecord.getPayMonthEnd();
		Date rentMonthEnd = dataItem.getRentData().rentRecord.getRentEndDate();
		Date now = new Date();
		// Date.equals compares exact milliseconds; when the paid-through date equals the lease
		// end, the next step is renewing the lease rather than paying another period.
		if (payMonthEnd.equals(rentMonthEnd)) {
			int distance = DateUtil.distanceDay(now, rentMonthEnd);
			setNextTimePayOrRent("下次续租");
			// A result of 0 or less counts as overdue: the description changes and the number is
			// hidden instead of being set.
			if (distance <= 0) {
				setRemainingDaysDesc("已逾期");
				setRemainingDaysVisible(View.GONE);
			} else {
				setRemainingDays(Integer.toString(distance));
			}
		} else {
			// This branch neither checks for an overdue date nor sets the next-time label, so
			// whatever those views already show stays.
			int distance = DateUtil.distanceDay(now, payMonthEnd);
			setRemainingDays(Integer.toString(distance));
		}
		// Types 1 and 2 share the same label but open the wizard in repay and rerent mode
		// respectively; any other type opens order detail, and only 3 and 4 change the label.
		int operateType = dataItem.getOperateType();
		if(operateType == 1){
			btnRepayOrRerent.setText("续付");
			btnRepayOrRerent.setOnClickListener(repayOnClickListener);
		}else if(operateType == 2){
			btnRepayOrRerent.setText("续付");
			btnRepayOrRerent.setOnClickListener(rerentOnClickListener);
		}else{
			btnRepayOrRerent.setOnClickListener(payOnClickListener);
			if(operateType == 3){
				btnRepayOrRerent.setText("立即支付");
			}else if(operateType == 4){
				btnRepayOrRerent.setText("查看");
			}
		}
	}

	@Override
	public ReactionPoint selectPoint() {
		// Returns this fragment itself as the point where board reactions such as
		// setFocusIndicator are delivered.
		return this;
	}
	
	private void resetIndicator(){
		orderRecordIndicator.setVisibility(View.GONE);
		basicInfoIndicator.setVisibility(View.GONE);
	}

	@Override
	public void setFocusIndicator(int indicatorId) {
		// Both indicators are hidden first so that exactly one is visible afterwards; 0 selects
		// basic info and any other id selects the order record.
		resetIndicator();
		if(indicatorId ==0){
			basicInfoIndicator.setVisibility(View.VISIBLE);
		}else{
			orderRecordIndicator.setVisibility(View.VISIBLE);
		}
	}
	
	private View.OnClickListener rerentOnClickListener =  new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			// Copies the current order id into the rent record before serializing it, so the
			// wizard gets a reference to the order being renewed; this changes the shared
			// dataItem.
			dataItem.getRentData().rentRecord.setRefferOrderId(dataItem.getRentData().orderRecord.getOrderId());
			bundle.putSerializable("dataItem", dataItem);
			bundle.putInt("model", OrderWizardActivity.MODEL_RERENT);
			
			Intent intent = new Intent(getActivity(), OrderWizardActivity_.class);
			intent.putExtras(bundle);
			getActivity().startActivity(intent);
		}
	};
	
	private View.OnClickListener repayOnClickListener =  new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			// Same reference id step as the rerent listener, but the wizard opens in repay mode.
			dataItem.getRentData().rentRecord.setRefferOrderId(dataItem.getRentData().orderRecord.getOrderId());
			bundle.putSerializable("dataItem", dataItem);
			bundle.putInt("model", OrderWizardActivity.MODEL_REPAY);
			
			Intent intent = new Intent(getActivity(), OrderWizardActivity_.class);
			intent.putExtras(bundle);
			getActivity().startActivity(intent);
		}
	};
	
	private View. OnClickListener payOnClickListener =  new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			// No reference order id is set here; the wizard opens the existing order in detail
			// mode.
			bundle.putSerializable("dataItem", dataItem);
			bundle.putInt("model", OrderWizardActivity.MODEL_ORDER_DETAIL);
			
			Intent intent = new Intent(getActivity(), OrderWizardActivity_.class);
			intent.putExtras(bundle);
			getActivity().startActivity(intent);
		}
	};
}
