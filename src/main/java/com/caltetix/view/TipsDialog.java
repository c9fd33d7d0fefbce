/*
 * Shows a message dialog as soon as it is built, with one text, an optional second text and an OK
 * button.
 */
package com.caltetix.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.caltetix.core.util.StringUtil;
import com.caltetix.m.R;

public class TipsDialog extends AlertDialog {
	private Button btnOk;

	public TipsDialog(Context context, int layoutId,String showText) {
		this(context,layoutId,showText,null);
	}
	/**
	 * The layout must contain textViewMobile and buttonPositive. textViewMessage is needed only
	 * when showText2 has non-blank text, and it is then made visible.
	 */
	public TipsDialog(Context context, int layoutId,String showText,String showText2) {
		super(context);
		show();
		Window window = getWindow();
		window.setContentView(layoutId);
		
		TextView textView=(TextView)window.findViewById(R.id.textViewMobile);
		textView.setText(showText);
		
		btnOk=(Button)window.findViewById(R.id.buttonPositive);
		
		if(!StringUtil.isNullOrWhiteSpace(showText2)){
			TextView textViewShowText2=(TextView)window.findViewById(R.id.textViewMessage);
			textViewShowText2.setVisibility(View.VISIBLE);
			textViewShowText2.setText(showText2);
		}
	}

	/**
	 * Runs the given listener, if any, and then cancels the dialog; until this is called, the OK
	 * button has no handler set here.
	 */
	public void setOnOkClick(final View.OnClickListener lstn) {
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(lstn!=null)
					lstn.onClick(v);
				cancel();
			}
		});
	}
}
