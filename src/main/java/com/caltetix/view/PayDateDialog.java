/*
 * A bottom dialog with a start-month wheel and a month-count wheel. show stores the lease, works
 * out first from minPayBegin and fills the start wheel with offsets first to rentMonths-1. It then
 * selects payBegin and fills the count wheel. Changing the start rebuilds the count wheel to the
 * months that are left. Confirm adds first plus the selected row to rentBegin and reports that
 * date with the count and the stored payModel. show must run before confirm, because confirm reads
 * the fields show sets.
 */
package com.caltetix.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.caltetix.core.util.CalendarDateUtil;
import com.caltetix.m.R;
import com.caltetix.view.wheel.OnWheelChangedListener;
import com.caltetix.view.wheel.WheelView;
import com.caltetix.view.wheel.adapters.PairTextItem;
import com.caltetix.view.wheel.adapters.PairTextWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Bottom picker for what a payment covers: a start month of the lease and a number of months that
 * stays inside the lease. Start row i is rentBegin plus (first + i) months.
 */
public class PayDateDialog {
	private Context context;
	private Dialog dialog;
	private WheelView wvPayMonths;
	private WheelView wvBeginDate;
	private List<PayDateConfirmListener> confirmListeners = new ArrayList<PayDateConfirmListener>();
	/**
	 * Zero or less becomes 12 in show, so after show it is at least 1.
	 */
	private int rentMonths;
	private Calendar rentBegin;
	/**
	 * Not used for display; it is only passed back to listeners.
	 */
	private int payModel;
	/** Month offset from rentBegin of the first start row. */
	private int first;

	public PayDateDialog(Context context) {
		this.context = context;
		dialog = new Dialog(context, R.style.mask_dialog);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.setContentView(R.layout.dialog_paydate);
		dialog.setCanceledOnTouchOutside(true);
		wvPayMonths = (WheelView) dialog.findViewById(R.id.payMonths);
		wvBeginDate = (WheelView) dialog.findViewById(R.id.beginDate);
		wvBeginDate.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Passes the current count, so it is kept when it still fits the new start.
				if (oldValue != newValue)
					fillPayMonths(wvPayMonths.getCurrentItem() + 1);
			}

			@Override
			public void onChanging(WheelView wheel, int oldValue, int newValue) {
			}
		});
		dialog.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For example, first 2 and row 3 give rentBegin plus 5 months.
				Calendar payBegin = CalendarDateUtil.addMonths(rentBegin, first + wvBeginDate.getCurrentItem());
				for (PayDateConfirmListener listener : confirmListeners)
					listener.onConfirm(wvPayMonths.getCurrentItem() + 1, payBegin, payModel);
				dialog.dismiss();
			}
		});
	}

	public void addConfirmListener(PayDateConfirmListener listener) {
		confirmListeners.add(listener);
	}

	/**
	 * minPayBegin, when given, is the earliest month a payment may start (a repayment cannot
	 * cover months already paid). A lease without a length offers twelve months.
	 */
	public void show(int rentMonths, Calendar rentBegin, int payModel, int payMonths, Calendar payBegin,
			Calendar minPayBegin) {
		// Zero or negative lengths fall back to 12, so the wheels are never empty.
		this.rentMonths = rentMonths > 0 ? rentMonths : 12;
		this.rentBegin = rentBegin != null ? rentBegin : CalendarDateUtil.getToday();
		this.payModel = payModel;
		// The clamp keeps first within 0 to rentMonths-1, so at least one start row exists. With a
		// 12-month lease, a minPayBegin 15 months in gives 11, and one before rentBegin gives 0.
		first = minPayBegin == null ? 0
				: Math.max(0, Math.min(this.rentMonths - 1, CalendarDateUtil.getMonthOffset(this.rentBegin, minPayBegin)));
		List<PairTextItem> begins = new ArrayList<PairTextItem>();
		for (int i = first; i < this.rentMonths; i++)
			begins.add(new PairTextItem(CalendarDateUtil.formatDate(CalendarDateUtil.addMonths(this.rentBegin, i)), "", i));
		wvBeginDate.setViewAdapter(new PairTextWheelAdapter(context, begins));
		dialog.show();
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (payBegin != null)
			wvBeginDate.setCurrentItem(CalendarDateUtil.getMonthOffset(this.rentBegin, payBegin) - first, false, false);
		// Runs after the start wheel is set, so the count range follows the selected start.
		fillPayMonths(payMonths);
	}

	/** Offers 1 up to the months left in the lease after the chosen start, keeping payMonths if it fits. */
	private void fillPayMonths(int payMonths) {
		// For example, a 12-month lease with first 2 and row 3 leaves 7 months.
		int left = rentMonths - first - wvBeginDate.getCurrentItem();
		List<PairTextItem> items = new ArrayList<PairTextItem>();
		for (int i = 1; i <= left; i++)
			items.add(new PairTextItem(String.valueOf(i), "个月", i));
		wvPayMonths.setViewAdapter(new PairTextWheelAdapter(context, items));
		// payMonths counts from 1 while rows start at 0.
		wvPayMonths.setCurrentItem(payMonths - 1, false, false);
	}
}
