/*
 * Reuses ProvinceCityDialog with the three-wheel layout and keeps its own list of area listeners.
 * The parent calls notifyConfirm with code-name pairs, code at index 0 and name at index 1. This
 * override flattens the pairs into six strings for each area listener.
 */
package com.caltetix.view;

import android.content.Context;

import com.caltetix.listener.ProvinceCityAreaConfirmListener;
import com.caltetix.m.R;

import java.util.ArrayList;
import java.util.List;

/** The province and city picker with a third wheel for the city's areas. */
public class ProvinceCityAreaDialog extends ProvinceCityDialog {
	private List<ProvinceCityAreaConfirmListener> areaConfirmListeners = new ArrayList<ProvinceCityAreaConfirmListener>();

	public ProvinceCityAreaDialog(Context context) {
		super(context, R.layout.dialog_province_city_area);
	}

	public void addConfirmListener(ProvinceCityAreaConfirmListener listener) {
		areaConfirmListeners.add(listener);
	}

	/** A city without areas hands on empty area code and name. */
	@Override
	void notifyConfirm(String[] province, String[] city, String[] area) {
		if (area == null)
			area = new String[] { "", "" };
		for (ProvinceCityAreaConfirmListener listener : areaConfirmListeners)
			listener.onConfirm(province[0], province[1], city[0], city[1], area[0], area[1]);
	}

	@Override
	public void show(String provinceCode, String cityCode, String areaCode, String title) {
		super.show(provinceCode, cityCode, areaCode, title);
	}
}
