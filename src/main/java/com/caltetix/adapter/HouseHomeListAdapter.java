/*
 * Lists a house's rent records, optionally headed by a reminder row. When isAllowRePay or
 * isAllowReRent is set, item 0 must be an Integer day count and is drawn as a pay-again or
 * rent-again reminder, and the pay-again reminder wins when both are set. Every other item must be
 * a RentRecord. Its order is looked up through RentService to show the amount, and its state text
 * depends on the owner and the current user. Taps reach the given HouseHomeListViewClickListener
 * as an index and an order id, and reminder rows send 0 and 0.
 */
package com.caltetix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltetix.BLL.RentService;
import com.caltetix.core.util.DateUtil;
import com.caltetix.dbmodels.DBHelper;
import com.caltetix.dbmodels.rent.OrderRecord;
import com.caltetix.dbmodels.rent.RentRecord;
import com.caltetix.listener.HouseHomeListViewClickListener;
import com.caltetix.m.R;

import java.util.List;

public class HouseHomeListAdapter extends ArrayAdapter{
	private int resourceId;
	/**
	 * If both flags are true, only the pay-again reminder is shown at position 0.
	 */
	private boolean isAllowRePay = false;
	private boolean isAllowReRent = false;
	private long userId;
	private HouseHomeListViewClickListener listener;
	private DBHelper dbHelper;
	
	public HouseHomeListAdapter(Context context, int textViewResourceId, DBHelper dbHelper, List<Object> objects, boolean isAllowRePay, boolean isAllowReRent, long userId, HouseHomeListViewClickListener listener) {
		super(context, textViewResourceId, objects);
		this.resourceId = textViewResourceId;
		this.isAllowRePay = isAllowRePay;
		this.isAllowReRent = isAllowReRent;
		this.userId = userId;
		
		this.listener = listener;
		this.dbHelper = dbHelper;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call wraps a freshly inflated layout in a new LinearLayout.
		LinearLayout list_view_item = new LinearLayout(getContext());
		String inflater = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater vi = (LayoutInflater) getContext().getSystemService(inflater);
		vi.inflate(resourceId, list_view_item, true);
		
		TextView  textViewTitle  = (TextView)list_view_item.findViewById(R.id.textViewTitle);
		TextView  textTime  = (TextView)list_view_item.findViewById(R.id.textViewTime);
		TextView  textPayAmount  = (TextView)list_view_item.findViewById(R.id.textViewPayAmount);
		TextView  textOrderState  = (TextView)list_view_item.findViewById(R.id.textViewOrderState);
		TextView  textViewCreateTime  = (TextView)list_view_item.findViewById(R.id.textViewCreateTime);
		RelativeLayout relativeLayoutMain = (RelativeLayout)list_view_item.findViewById(R.id.relativeLayoutMain);
		
		if(position == 0 && isAllowRePay){
			// Item 0 must be an Integer here, or a ClassCastException follows. The %s below prints
			// it as-is, so 5 shows as "5".
			Integer days = (Integer) getItem(0);
			ImageView imageViewIcon = (ImageView)list_view_item.findViewById(R.id.imageViewIcon);
			imageViewIcon.setImageResource(R.drawable.icon_lingdang);
			
			textViewTitle.setText("续付提醒");
			textTime.setText(String.format("距离下次付租时间还有%s天，请尽早付租，以免逾期", days));
			textPayAmount.setVisibility(View.GONE);
			textOrderState.setVisibility(View.GONE);
			textViewCreateTime.setVisibility(View.GONE);
			relativeLayoutMain.setOnClickListener(new onClickListener(0, 0));
		}else if(position == 0 && isAllowReRent){
			Integer days = (Integer) getItem(0);
			ImageView imageViewIcon = (ImageView)list_view_item.findViewById(R.id.imageViewIcon);
			imageViewIcon.setImageResource(R.drawable.icon_lingdang);
			
			textViewTitle.setText("续租提醒");
			textTime.setText(String.format("距离租期截止还有%s天，请尽早续租，以免逾期", days));
			textPayAmount.setVisibility(View.GONE);
			textOrderState.setVisibility(View.GONE);
			textViewCreateTime.setVisibility(View.GONE);
			relativeLayoutMain.setOnClickListener(new onClickListener(0, 0));
		}else{
			// With both flags false, position 0 is also a RentRecord.
			RentRecord rentRecord = (RentRecord)getItem(position);
			OrderRecord orderRecord = RentService.getOrderRecordByOrderId(dbHelper, rentRecord.getOrderId());
			// The day span is divided by 30 and floored, so 92 days gives 3 months and 59 days
			// gives 1.
			int monthCount = (int)java.lang.Math.floor(DateUtil.distanceDay(rentRecord.getPayMonthBegin(), rentRecord.getPayMonthEnd())/30);
			textViewTitle.setText(String.valueOf(monthCount)+"个月房租");
			textTime.setText(DateUtil.formatDate(rentRecord.getPayMonthBegin(), "yyyy-MM-dd")+"至"+DateUtil.formatDate(rentRecord.getPayMonthEnd(), "yyyy-MM-dd"));
			// Uses plain String.valueOf with no fixed two-decimal format.
			textPayAmount.setText(String.valueOf(orderRecord.getAmountMoney()));
			textViewCreateTime.setText(DateUtil.formatDate(rentRecord.getModifyTime()));
			textOrderState.setText(RentService.getOrderStateDesc(rentRecord.getOrderState(), rentRecord.getCapitalState(), rentRecord.getOwnerId(), userId));
			relativeLayoutMain.setOnClickListener(new onClickListener(position, rentRecord.getOrderId()));
		}
		
		return list_view_item;
	}
	
	/**
	 * Captures the row index and order id when the row is bound, so a later tap reports the values
	 * of that bind.
	 */
	private class onClickListener implements View.OnClickListener{
		private long orderId;
		private int index;
		
		public onClickListener(int index, long orderId) {
			this.orderId = orderId;
			this.index = index;
		}
		
		@Override
		public void onClick(View v) {
			listener.onClick(index, orderId);
		}
		
	}
}
