/*
 * Builds an AlertDialog, shows it, then replaces its content with the menu layout and places the
 * window by the given gravity. Each option row is wired by option: null text hides the row,
 * otherwise a tap dismisses the menu and runs the matching listener method. The public constructor
 * and NewOptionDialog use bottom gravity, and the protected constructor lets subclasses choose
 * their own.
 */
package com.caltetix.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.caltetix.listener.OptionMenuOnClickListener;
import com.caltetix.m.R;

/**
 * Bottom menu with two options and a cancel row, shown as soon as it is created. A null option
 * text hides that option. A tap closes the menu, then tells the listener.
 */
public class OptionDialog {
	private AlertDialog dialog;

	public OptionDialog(Context context, String text1, String text2, OptionMenuOnClickListener listener) {
		this(context, text1, text2, listener, Gravity.BOTTOM);
	}

	protected OptionDialog(Context context, String text1, String text2,
			final OptionMenuOnClickListener listener, int gravity) {
		dialog = new AlertDialog.Builder(context).create();
		// Content is set after show, as in ConfirmDialog, so the layout goes into the shown
		// window.
		dialog.show();
		Window window = dialog.getWindow();
		window.setGravity(gravity);
		window.setContentView(R.layout.menu_option);
		// listener is called only from a tapped row; a row hidden by null text never calls it.
		option(window, R.id.relativeLayoutCamera, R.id.textViewCamera, text1, new Runnable() {
			public void run() {
				listener.onView1Click();
			}
		});
		option(window, R.id.relativeLayoutAlbum, R.id.textViewAlbum, text2, new Runnable() {
			public void run() {
				listener.onView2Click();
			}
		});
		window.findViewById(R.id.relativeLayoutCancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	public static OptionDialog NewOptionDialog(Context context, String text1, String text2,
			OptionMenuOnClickListener listener) {
		return new OptionDialog(context, text1, text2, listener);
	}

	private void option(Window window, int rowId, int textId, String text, final Runnable action) {
		View row = window.findViewById(rowId);
		if (text == null) {
			row.setVisibility(View.GONE);
			return;
		}
		((TextView) window.findViewById(textId)).setText(text);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed before the action, so the menu is already gone when the listener runs.
				dialog.dismiss();
				action.run();
			}
		});
	}
}
