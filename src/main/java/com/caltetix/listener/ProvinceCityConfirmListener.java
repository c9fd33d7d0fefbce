/*
 * Receives the confirmed province and city, each given as a code and a name.
 */
package com.caltetix.listener;

public interface ProvinceCityConfirmListener {
	void onConfirm(String provinceCode, String provinceName, String cityCode, String cityName);
}
