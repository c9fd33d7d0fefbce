/*
 * Lists earnest-money entries where each item is a map that pairs an OrderRecord under
 * "orderRecord" with a RentRecord under "rentRecord". The order record supplies the prefixed order
 * number and the formatted creation time, and the rent record supplies the earnest state
 * description and the amount.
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

import com.caltetix.core.enums.EarnestStateEnum;
import com.caltetix.core.util.DateUtil;
import com.caltetix.dbmodels.rent.OrderRecord;
import com.caltetix.dbmodels.rent.RentRecord;
import com.caltetix.m.R;

import java.util.HashMap;
import java.util.List;

public class EarnestListAdapter extends
		ArrayAdapter<HashMap<String, Object>> {
	private int resourceId;

	public EarnestListAdapter(Context context, int textViewResourceId,
			List<HashMap<String, Object>> objects) {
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
		HashMap<String, Object> item = getItem(position);
        // Both keys must be present with these types: a missing key yields null and the getters
        // below throw NullPointerException, while a wrong type throws ClassCastException at the
        // cast.
        OrderRecord orderRecord = (OrderRecord) item.get("orderRecord");
        RentRecord rentRecord = (RentRecord) item.get("rentRecord");

		TextView textViewOrderNo = (TextView) list_view_item
				.findViewById(R.id.textViewOrderNo);
		TextView textViewTime = (TextView) list_view_item
				.findViewById(R.id.textViewTime);
		TextView textViewEarnestState = (TextView) list_view_item
				.findViewById(R.id.textViewEarnestState);
		TextView textViewMoney = (TextView) list_view_item
				.findViewById(R.id.textViewMoney);

        textViewOrderNo.setText("交易号"+orderRecord.getOrderNo());
        textViewTime.setText(DateUtil.formatDate(orderRecord.getCreateTime()));
        // The stored state value is turned into its enum constant so the row shows that constant's
        // description rather than the raw value.
        textViewEarnestState.setText(EarnestStateEnum.fromValue(rentRecord.getEarnestState()).getDesc());
        // String.valueOf writes the amount in Java's default text form for its type, with no
        // currency symbol or fixed decimals.
        textViewMoney.setText(String.valueOf(rentRecord.getEarnestMoney()));

		return list_view_item;
	}

}
