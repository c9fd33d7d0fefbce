/*
 * Builds rows from arithmetic rather than a list: position p stands for minValue + p, so getCount,
 * getItem and getView all derive from the two bounds. Rows use itemResource and the TextView with
 * id itemTextResource, which the setters can change before views are built.
 */
package com.caltetix.view.wheel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltetix.m.R;

/** Wheel rows for the numbers minValue..maxValue; item i shows minValue + i. */
public class NumericWheelAdapter extends BaseAdapter {
	private Context context;
	private int minValue;
	private int maxValue;
	private String format;
	private int itemResource = R.layout.item_wheel_view;
	private int itemTextResource = R.id.text_view;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	/** format is a String.format pattern such as "%02d"; null shows the plain number. */
	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		this.context = context;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	public void setItemResource(int itemResource) {
		this.itemResource = itemResource;
	}

	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	@Override
	public int getCount() {
		// Inclusive range: 1..12 gives 12 rows, and equal bounds give 1.
		return maxValue - minValue + 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed value, not the position; e.g. minValue 2000 at position 3 gives 2003.
		return minValue + position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as is, so it must come from the same item layout.
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(itemResource, parent, false);
		int value = minValue + position;
		((TextView) view.findViewById(itemTextResource)).setText(
				format == null ? String.valueOf(value) : String.format(format, value));
		return view;
	}
}
