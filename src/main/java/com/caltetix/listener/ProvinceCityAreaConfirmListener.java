/*
 * Receives code and name pairs from ProvinceCityAreaDialog; the area pair is empty strings when
 * the city has no areas.
 */
package com.caltetix.listener;

public interface ProvinceCityAreaConfirmListener {
	void onConfirm(String provinceCode, String provinceName, String cityCode, String cityName,
			String areaCode, String areaName);
}
