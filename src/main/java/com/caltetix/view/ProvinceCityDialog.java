/*
 * Shows a bottom sheet of cascading wheels fed by GeoData: show fills the province wheel, then
 * fillCities and fillAreas refill each lower wheel from the code of the row now current above it.
 * The lists provinces, cities and areas hold one entry per wheel row at the same index, so a wheel
 * index always reads its code and name from the same position. Confirm hands the current rows to
 * every listener before dismissing. Filling never notifies, so show drives the cascade itself,
 * while a user's pick reaches it through the wheel listener.
 */
package com.caltetix.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltetix.core.util.StringUtil;
import com.caltetix.data.GeoData;
import com.caltetix.listener.ProvinceCityConfirmListener;
import com.caltetix.m.R;
import com.caltetix.view.wheel.OnWheelChangedListener;
import com.caltetix.view.wheel.WheelView;
import com.caltetix.view.wheel.adapters.PairTextItem;
import com.caltetix.view.wheel.adapters.PairTextWheelAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Bottom picker for a province and one of its cities from GeoData; a new province refills the
 * cities. A layout with an area wheel also offers the chosen city's areas.
 */
public class ProvinceCityDialog {
	private Context context;
	private Dialog dialog;
	private GeoData geoData;
	private WheelView wvProvince;
	private WheelView wvCity;
	private WheelView wvArea;
	/** Code and name of each row, per wheel. */
	private List<String[]> provinces = new ArrayList<String[]>();
	private List<String[]> cities = new ArrayList<String[]>();
	private List<String[]> areas = new ArrayList<String[]>();
	private List<ProvinceCityConfirmListener> confirmListeners = new ArrayList<ProvinceCityConfirmListener>();

	public ProvinceCityDialog(Context context) {
		this(context, R.layout.dialog_province_city);
	}

	/**
	 * Takes any layout with the same view ids; a layout without R.id.area leaves wvArea null,
	 * fillAreas then skips it, and areas stays empty.
	 */
	ProvinceCityDialog(Context context, int layoutId) {
		this.context = context;
		geoData = GeoData.getInstance(context);
		dialog = new Dialog(context, R.style.mask_dialog);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.setContentView(layoutId);
		dialog.setCanceledOnTouchOutside(true);
		wvProvince = (WheelView) dialog.findViewById(R.id.province);
		wvCity = (WheelView) dialog.findViewById(R.id.city);
		wvArea = (WheelView) dialog.findViewById(R.id.area);
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// WheelView follows each change with a settle call whose old and new indexes are
				// equal; returning on it keeps the lower wheels from being refilled twice, and a
				// tap on the row already current refills nothing.
				if (oldValue == newValue)
					return;
				// A new province resets the lower wheels to their first rows, because the null
				// codes match no key in fill.
				if (wheel == wvProvince)
					fillCities(null, null);
				else
					fillAreas(null);
			}

			@Override
			public void onChanging(WheelView wheel, int oldValue, int newValue) {
			}
		};
		wvProvince.addChangingListener(listener);
		wvCity.addChangingListener(listener);
		dialog.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// There is no row to read before show, or when a province has no cities, so the
				// click does nothing and the dialog stays open.
				if (provinces.isEmpty() || cities.isEmpty())
					return;
				notifyConfirm(provinces.get(wvProvince.getCurrentItem()), cities.get(wvCity.getCurrentItem()),
						areas.isEmpty() ? null : areas.get(wvArea.getCurrentItem()));
				dialog.dismiss();
			}
		});
	}

	public void addConfirmListener(ProvinceCityConfirmListener listener) {
		confirmListeners.add(listener);
	}

	void notifyConfirm(String[] province, String[] city, String[] area) {
		for (ProvinceCityConfirmListener listener : confirmListeners)
			listener.onConfirm(province[0], province[1], city[0], city[1]);
	}

	/** Codes that GeoData does not know show the first rows. A non-blank title replaces the heading. */
	public void show(String provinceCode, String cityCode, String title) {
		show(provinceCode, cityCode, null, title);
	}

	void show(String provinceCode, String cityCode, String areaCode, String title) {
		if (!StringUtil.isNullOrWhiteSpace(title))
			((TextView) dialog.findViewById(R.id.title)).setText(title);
		dialog.show();
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Provinces must be filled first because fillCities reads the current province row to
		// choose its cities.
		fill(wvProvince, provinces, geoData.getProvinces(), provinceCode);
		fillCities(cityCode, areaCode);
	}

	private void fillCities(String cityCode, String areaCode) {
		fill(wvCity, cities, geoData.getCities(code(provinces, wvProvince)), cityCode);
		fillAreas(areaCode);
	}

	private void fillAreas(String areaCode) {
		if (wvArea != null)
			fill(wvArea, areas, geoData.getAreas(code(cities, wvCity)), areaCode);
	}

	/**
	 * Returns null for an empty list instead of indexing it; otherwise the code of the wheel's
	 * current row.
	 */
	private static String code(List<String[]> rows, WheelView wheel) {
		return rows.isEmpty() ? null : rows.get(wheel.getCurrentItem())[0];
	}

	private void fill(WheelView wheel, List<String[]> rows, Map<String, String> data, String selectedCode) {
		// Rows are rebuilt in the map's iteration order, so adapter items and rows share indexes,
		// and each item's value is that index.
		rows.clear();
		List<PairTextItem> items = new ArrayList<PairTextItem>();
		int selected = 0;
		for (Map.Entry<String, String> entry : data.entrySet()) {
			// A null or unknown selectedCode never matches and leaves selected at 0; e.g. keys a,
			// b, c with selectedCode b give selected 1.
			if (entry.getKey().equals(selectedCode))
				selected = rows.size();
			items.add(new PairTextItem(entry.getValue(), "", rows.size()));
			rows.add(new String[] { entry.getKey(), entry.getValue() });
		}
		wheel.setViewAdapter(new PairTextWheelAdapter(context, items));
		// Set without notify, so no listener runs and callers must cascade to the next wheel
		// themselves.
		wheel.setCurrentItem(selected, false, false);
	}
}
