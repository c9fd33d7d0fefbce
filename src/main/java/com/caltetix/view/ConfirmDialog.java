/*
 * An AlertDialog that puts in a custom layout right after showing, fills the text row and binds
 * both buttons. Each button runs its optional callback and then cancels the dialog.
 * create2btnDialog is the only way to build one, and setOnOkClick or setOnCancelClick can later
 * replace a button's callback.
 */
package com.caltetix.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.caltetix.m.R;

/**
 * Two-button question, shown as soon as it is created. The layout holds textViewMobile (the
 * question or the phone number), textViewSmsSendedTo, buttonPositive and buttonNegative.
 */
public class ConfirmDialog extends AlertDialog {
	private Window window;

	private ConfirmDialog(Context context, int layoutId, String showText) {
		super(context);
		show();
		// Kept for the later findViewById calls on the custom layout.
		window = getWindow();
		// After show(), or the default alert layout replaces it.
		window.setContentView(layoutId);
		((TextView) window.findViewById(R.id.textViewMobile)).setText(showText);
		// Binding null first means both buttons close the dialog even when no callback is ever
		// set.
		setOnOkClick(null);
		setOnCancelClick(null);
	}

	public static ConfirmDialog create2btnDialog(Context context, int layoutId, String showText) {
		return new ConfirmDialog(context, layoutId, showText);
	}

	/** Shows the line that says the text is the number the SMS code goes to. */
	public void showSmsSendTo() {
		window.findViewById(R.id.textViewSmsSendedTo).setVisibility(View.VISIBLE);
	}

	/** The callback may be null; the dialog closes after it either way. */
	public void setOnOkClick(View.OnClickListener lstn) {
		bind(R.id.buttonPositive, lstn);
	}

	public void setOnCancelClick(View.OnClickListener lstn) {
		bind(R.id.buttonNegative, lstn);
	}

	private void bind(int buttonId, final View.OnClickListener lstn) {
		window.findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (lstn != null)
					lstn.onClick(v);
				// cancel is used rather than dismiss, so an OnCancelListener also fires for either
				// button.
				cancel();
			}
		});
	}
}
