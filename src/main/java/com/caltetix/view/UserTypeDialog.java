/*
 * Offers every PayeeTypeEnum constant on a wheel and, on confirm, passes the chosen constant's
 * value to each listener and dismisses.
 */
package com.caltetix.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.caltetix.core.enums.PayeeTypeEnum;
import com.caltetix.listener.UserTypeConfirmListener;
import com.caltetix.m.R;
import com.caltetix.view.wheel.WheelView;
import com.caltetix.view.wheel.adapters.PairTextItem;
import com.caltetix.view.wheel.adapters.PairTextWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/** Bottom picker for the payee type (personal or company); hands on its PayeeTypeEnum value. */
public class UserTypeDialog {
	private Dialog dialog;
	private WheelView wvType;
	private List<UserTypeConfirmListener> confirmListeners = new ArrayList<UserTypeConfirmListener>();

	public UserTypeDialog(Context context) {
		dialog = new Dialog(context, R.style.mask_dialog);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.setContentView(R.layout.dialog_usertype);
		dialog.setCanceledOnTouchOutside(true);
		wvType = (WheelView) dialog.findViewById(R.id.viewType);
		// Items are added in values() order, so a wheel index equals the constant's ordinal; the
		// confirm click and show both rely on this.
		List<PairTextItem> items = new ArrayList<PairTextItem>();
		for (PayeeTypeEnum type : PayeeTypeEnum.values())
			items.add(new PairTextItem(type.getDesc(), "", type.getValue()));
		wvType.setViewAdapter(new PairTextWheelAdapter(context, items));
		dialog.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Maps the index back through values(); e.g. index 1 is the second constant, and
				// its getValue is handed on, which need not be 1.
				int payeeType = PayeeTypeEnum.values()[wvType.getCurrentItem()].getValue();
				for (UserTypeConfirmListener listener : confirmListeners)
					listener.onConfirm(payeeType);
				dialog.dismiss();
			}
		});
	}

	public void addConfirmListener(UserTypeConfirmListener listener) {
		confirmListeners.add(listener);
	}

	/** A type not chosen yet shows the first row. */
	public void show(int payeeType) {
		dialog.show();
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		PayeeTypeEnum type = PayeeTypeEnum.fromValue(payeeType);
		// The row comes from the ordinal, not from payeeType itself, because enum values need not
		// run 0, 1, 2.
		wvType.setCurrentItem(type == null ? 0 : type.ordinal(), false, false);
	}
}
