/*
 * An untitled dialog around a DatePicker whose minimum is CalendarDateUtil.getToday(). Callers
 * register a listener and may preset the date. The OK button turns the picker's year, zero-based
 * month and day into a Date through CalendarDateUtil.from.
 */
package com.caltetix.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;

import com.caltetix.core.util.CalendarDateUtil;
import com.caltetix.m.R;

import java.util.Calendar;
import java.util.Date;

/** Picks a day from today on; OK hands it to the listener and closes. */
public class ChooseDateDialog extends Dialog {

	public interface OnDateChangedListener {
		void onDateChanged(Date date);
	}

	private DatePicker datePicker;
	private OnDateChangedListener onDateChangedListener;

	public ChooseDateDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_choose_date);
		datePicker = (DatePicker) findViewById(R.id.datePicker);
		datePicker.setMinDate(CalendarDateUtil.getToday().getTimeInMillis());
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, OK only closes the dialog.
				if (onDateChangedListener != null)
					onDateChangedListener.onDateChanged(CalendarDateUtil.from(datePicker.getYear(),
							datePicker.getMonth(), datePicker.getDayOfMonth()).getTime());
				dismiss();
			}
		});
	}

	public void setOnDateChangedListener(OnDateChangedListener listener) {
		onDateChangedListener = listener;
	}

	/**
	 * Only the year, month and day of date are used.
	 */
	public void setInitialDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar.MONTH is zero-based like the DatePicker month, so it passes through unchanged.
		datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
	}
}
