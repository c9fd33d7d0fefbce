/*
 * Binds a list of PairTextItem to rows inflated from wheel_pairtext_item, putting the left text
 * into text_view and the right text into text_view1. Optional adapter-wide overrides set the right
 * text's colour and size. getItem returns the item's value, so callers can map a position back to
 * what the row stands for.
 */
package com.caltetix.view.wheel.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltetix.m.R;

import java.util.List;

/** Wheel rows that each show a PairTextItem's two texts side by side. */
public class PairTextWheelAdapter extends BaseAdapter {
	private Context context;
	private List<PairTextItem> items;
	/**
	 * Null means no override, and the layout's colour is kept.
	 */
	private Integer rightTextColor;
	private int rightTextSize;

	public PairTextWheelAdapter(Context context, List<PairTextItem> items) {
		this.context = context;
		this.items = items;
	}

	public void setRightTextColor(int color) {
		rightTextColor = color;
	}

	/** In sp; 0 keeps the layout's size. */
	public void setRightTextSize(int size) {
		rightTextSize = size;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// The item's own value, e.g. the row index in ProvinceCityDialog or the enum value in
		// UserTypeDialog.
		return items.get(position).value;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.wheel_pairtext_item, parent, false);
		PairTextItem item = items.get(position);
		((TextView) view.findViewById(R.id.text_view)).setText(item.leftText);
		TextView right = (TextView) view.findViewById(R.id.text_view1);
		right.setText(item.rightText);
		// Overrides are applied on every bind, so recycled views pick them up too; the setters
		// should run before rows are built.
		if (rightTextColor != null)
			right.setTextColor(rightTextColor);
		if (rightTextSize > 0)
			right.setTextSize(TypedValue.COMPLEX_UNIT_SP, rightTextSize);
		return view;
	}
}
