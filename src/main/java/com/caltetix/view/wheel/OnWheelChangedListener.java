/*
 * Callback contract called from WheelView.setCurrentItem; ProvinceCityDialog returns early on the
 * settle call, where both indexes match.
 */
package com.caltetix.view.wheel;

/**
 * Told when a wheel's current item changes. onChanging comes first for a user's choice, then
 * onChanged with the old and new index, then onChanged with equal values when the wheel settles.
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);

	void onChanging(WheelView wheel, int oldValue, int newValue);
}
