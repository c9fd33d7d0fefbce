/*
 * Shows each OrderRecord as a row with its name, creation date, amount and state text, inflating a
 * new row on every call. Only charge-rent orders swap in the charge icon, and other types keep the
 * layout's default image. The state text comes from RentService, which receives the order state,
 * the capital state, the order's owner id and this adapter's userId.
 */
package com.caltetix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltetix.BLL.RentService;
import com.caltetix.core.enums.OrderTypeEnum;
import com.caltetix.core.util.DateUtil;
import com.caltetix.dbmodels.rent.OrderRecord;
import com.caltetix.m.R;

import java.util.List;

public class OrderListAdapter extends ArrayAdapter<OrderRecord>{
	private int resourceId;
	private long userId;
	
	public OrderListAdapter(Context context, int textViewResourceId, List<OrderRecord> objects, long userId) {
		super(context, textViewResourceId, objects);
		this.resourceId = textViewResourceId;
		this.userId = userId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout list_view_item = new LinearLayout(getContext());
		String inflater = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater vi = (LayoutInflater) getContext().getSystemService(inflater);
		vi.inflate(resourceId, list_view_item, true);
		
		
		OrderRecord orderRecord = getItem(position);
		int orderType = orderRecord.getOrderType();
		if(orderType == OrderTypeEnum.CHARGERENT.getValue()){
			ImageView imageViewOrderImage = (ImageView)list_view_item.findViewById(R.id.imageViewOrderImage);
			imageViewOrderImage.setImageResource(R.drawable.icon_charge);
		}
		
		TextView textViewOrderName = (TextView) list_view_item.findViewById(R.id.textViewOrderName);
		textViewOrderName.setText(orderRecord.getOrderName());
		
		TextView textViewOrderDate = (TextView) list_view_item.findViewById(R.id.textViewOrderDate);
		textViewOrderDate.setText(DateUtil.formatDate(orderRecord.getCreateTime()));
		
		TextView textViewAmountMoney = (TextView) list_view_item.findViewById(R.id.textViewAmountMoney);
		// Uses plain String.valueOf with no fixed two-decimal format.
		textViewAmountMoney.setText(String.valueOf(orderRecord.getAmountMoney()));
		
		TextView textViewOrderState = (TextView) list_view_item.findViewById(R.id.textViewOrderState);
		// Passes both the order's owner id and the viewing user's id, so the description can
		// differ between the owner and other viewers.
		String orderStateDesc = RentService.getOrderStateDesc(orderRecord.getOrderState(), orderRecord.getCapitalState(), orderRecord.getOwnerId(), this.userId);
		textViewOrderState.setText(orderStateDesc);
		
		return list_view_item;
	}
}
