/*
 * Lists coupons in two modes chosen by selectedCouponId. A value of -1 means plain viewing, where
 * used and overdue coupons get a light gray background. Any other value means picking mode, where
 * every row shows a checkbox image and the row whose couponId matches is drawn checked. getView
 * also sets the date line by coupon status and fills the name and amount text from the coupon
 * value.
 */
package com.caltetix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltetix.core.enums.CouponStatusEnum;
import com.caltetix.dbmodels.user.Coupon;
import com.caltetix.m.R;

import java.util.List;

public class CouponListAdapter extends ArrayAdapter<Coupon> {
	private int resourceId;
	/**
	 * -1 marks viewing mode; any other value is the id of the coupon currently chosen.
	 */
	private long selectedCouponId;

	public CouponListAdapter(Context context, int textViewResourceId,
			List<Coupon> objects, long selectedCouponId) {
		super(context, textViewResourceId, objects);
		resourceId = textViewResourceId;
		this.selectedCouponId = selectedCouponId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout list_view_item = new LinearLayout(getContext());
		String inflater = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater vi = (LayoutInflater) getContext()
				.getSystemService(inflater);
		vi.inflate(resourceId, list_view_item, true);
		Coupon item = getItem(position);

		TextView textViewAmount = (TextView) list_view_item
				.findViewById(R.id.textViewCouponAmount);
		TextView textViewCouponName = (TextView) list_view_item
				.findViewById(R.id.textViewCouponName);
		TextView textViewDate = (TextView) list_view_item
				.findViewById(R.id.textViewDate);
		RelativeLayout layout = (RelativeLayout) list_view_item
				.findViewById(R.id.relativeLayoutView);

		// Unused shows the due time, used shows the used time, and any other status falls to the
		// third label, again with the due time.
		if (item.getStatus() == CouponStatusEnum.UNUSED.getValue()) {
			textViewDate.setText("有效期至:" + item.getDueTime());
		} else if (item.getStatus() == CouponStatusEnum.USED.getValue()) {
            textViewDate.setText("使用时间:" + item.getUsedTime());
        } else {
			textViewDate.setText("过期时间:" + item.getDueTime());
		}

		if (selectedCouponId == -1) {
			if (item.getStatus() == CouponStatusEnum.USED.getValue()) {
				layout.setBackgroundDrawable(new ColorDrawable(Color.LTGRAY));
			} else if (item.getStatus() == CouponStatusEnum.OVERDUE.getValue()) {
				layout.setBackgroundDrawable(new ColorDrawable(Color.LTGRAY));
			} else {
				// In viewing mode this replaces the date set above for every status other than
				// USED and OVERDUE, showing the begin-to-due range instead.
				textViewDate.setText("有效期从: " + item.getBeginTime() + " 至:"
						+ item.getDueTime());
			}
		}

		textViewCouponName.setText(item.getValue() + " 元现金券");
		textViewAmount.setText("￥" + item.getValue());

		if (selectedCouponId != -1) {
			ImageView imageView = (ImageView) list_view_item
					.findViewById(R.id.imageViewUnselected);
			imageView.setVisibility(View.VISIBLE);

			if (selectedCouponId == item.getCouponId()) {
				// Unmatched rows keep whatever image the layout gives imageViewUnselected.
				imageView.setImageResource(R.drawable.checkbox_bank_checked);
			}
		}

		return list_view_item;
	}

}
