/*
 * Two NumericWheelAdapter wheels in a masked dialog anchored to the bottom. Confirm reports to
 * every registered listener in order and then dismisses. Room row i means i+1 rooms and hall row i
 * means i halls, so show and confirm convert in opposite directions.
 */
package com.caltetix.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.caltetix.listener.HouseTypeConfirmListener;
import com.caltetix.m.R;
import com.caltetix.view.wheel.WheelView;
import com.caltetix.view.wheel.adapters.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/** Bottom picker for a house's rooms (1..9) and halls (0..9). */
public class HouseTypeDialog {
	private static final int MAX_COUNT = 9;

	private Dialog dialog;
	private WheelView wvRoomCount;
	private WheelView wvHallCount;
	/**
	 * Listeners accumulate, and one added twice is called twice.
	 */
	private List<HouseTypeConfirmListener> confirmListeners = new ArrayList<HouseTypeConfirmListener>();

	public HouseTypeDialog(Context context) {
		dialog = new Dialog(context, R.style.mask_dialog);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.setContentView(R.layout.dialog_housetype);
		dialog.setCanceledOnTouchOutside(true);
		wvRoomCount = (WheelView) dialog.findViewById(R.id.roomCount);
		wvHallCount = (WheelView) dialog.findViewById(R.id.hallCount);
		// Starting at 1 makes each row index one less than its room count.
		wvRoomCount.setViewAdapter(new NumericWheelAdapter(context, 1, MAX_COUNT, "%d室"));
		wvHallCount.setViewAdapter(new NumericWheelAdapter(context, 0, MAX_COUNT, "%d厅"));
		dialog.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (HouseTypeConfirmListener listener : confirmListeners)
					listener.onConfirm(wvRoomCount.getCurrentItem() + 1, wvHallCount.getCurrentItem());
				dialog.dismiss();
			}
		});
	}

	public void addConfirmListener(HouseTypeConfirmListener listener) {
		confirmListeners.add(listener);
	}

	/** Counts outside the wheels' ranges show the nearest row. */
	public void show(int roomCount, int hallCount) {
		dialog.show();
		// Full width and content height, applied after show on every call.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Subtracting one turns the count into a row: 3 rooms selects row 2.
		wvRoomCount.setCurrentItem(roomCount - 1, false, false);
		wvHallCount.setCurrentItem(hallCount, false, false);
	}
}
