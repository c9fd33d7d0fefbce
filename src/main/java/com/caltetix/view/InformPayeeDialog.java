/*
 * A one-wheel dialog anchored to the bottom with two fixed rows. Confirm sends the selected row
 * index to every listener and then dismisses. Because the row index is the reported value, the
 * rows must stay in value order.
 */
package com.caltetix.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.caltetix.listener.InformPayeeConfirmListener;
import com.caltetix.m.R;
import com.caltetix.view.wheel.WheelView;
import com.caltetix.view.wheel.adapters.PairTextItem;
import com.caltetix.view.wheel.adapters.PairTextWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/** Bottom picker for whether the landlord gets an SMS: row 0 is no (0), row 1 is yes (1). */
public class InformPayeeDialog {
	private Dialog dialog;
	private WheelView wvInformPayee;
	private List<InformPayeeConfirmListener> confirmListeners = new ArrayList<InformPayeeConfirmListener>();

	public InformPayeeDialog(Context context) {
		dialog = new Dialog(context, R.style.mask_dialog);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.setContentView(R.layout.dialog_inform_payee);
		dialog.setCanceledOnTouchOutside(true);
		wvInformPayee = (WheelView) dialog.findViewById(R.id.informPayee);
		List<PairTextItem> items = new ArrayList<PairTextItem>();
		// Row order matches the values: index 0 holds 0 and index 1 holds 1. Reordering the rows
		// would change what confirm reports.
		items.add(new PairTextItem("不通知房东", "", 0));
		items.add(new PairTextItem("短信通知房东", "", 1));
		wvInformPayee.setViewAdapter(new PairTextWheelAdapter(context, items));
		dialog.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (InformPayeeConfirmListener listener : confirmListeners)
					listener.onConfirm(wvInformPayee.getCurrentItem());
				dialog.dismiss();
			}
		});
	}

	public void addConfirmListener(InformPayeeConfirmListener listener) {
		confirmListeners.add(listener);
	}

	public void show(int isInformPayee) {
		dialog.show();
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The value is also the row to select, so 1 selects the SMS row.
		wvInformPayee.setCurrentItem(isInformPayee, false, false);
	}
}
