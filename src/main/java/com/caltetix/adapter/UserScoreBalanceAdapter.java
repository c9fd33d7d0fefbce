/*
 * Lists score balance records, each showing its comment, formatted creation time and signed score
 * change, with negative changes shown in red. The adapter is raw-typed, so getView casts each item
 * itself.
 */
package com.caltetix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltetix.core.util.DateUtil;
import com.caltetix.dbmodels.user.UserScoreBalance;
import com.caltetix.m.R;

import java.util.List;

@SuppressWarnings("rawtypes")
public class UserScoreBalanceAdapter extends ArrayAdapter {
	private int resourceId;
	@SuppressWarnings("unchecked")
	public UserScoreBalanceAdapter(Context context, int textViewResourceId, @SuppressWarnings("rawtypes") List objects) {
		super(context, textViewResourceId, objects);
		resourceId = textViewResourceId;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final LinearLayout list_view_item = new LinearLayout(getContext());
		String inflater = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater vi;
		vi = (LayoutInflater)getContext().getSystemService(inflater);
		vi.inflate(resourceId, list_view_item, true);
		
		// Any list item of another type throws ClassCastException here.
		UserScoreBalance userScoreBalance = (UserScoreBalance) getItem(position);
		TextView tvComment = (TextView)list_view_item.findViewById(R.id.textViewComment);
		TextView tvCreateTime = (TextView)list_view_item.findViewById(R.id.textViewCreateTime);
		TextView tvAmountScore = (TextView)list_view_item.findViewById(R.id.textViewAmountScore);
		int amountScore = userScoreBalance.getAmountScore();
		tvComment.setText(userScoreBalance.getComment());
		tvCreateTime.setText(DateUtil.formatDate(userScoreBalance.getCreateTime()));
		// Zero counts as a gain: 0 shows as "+0" and 15 as "+15", while -30 shows as "-30" in red.
		// The non-negative branch leaves the layout's own text color.
		if (amountScore < 0) {
			tvAmountScore.setTextColor(getContext().getResources().getColor(R.color.red));
			tvAmountScore.setText(String.valueOf(amountScore));
		} else {
			tvAmountScore.setText("+"+String.valueOf(amountScore));
		}
		return list_view_item;
	}
}
