/*
 * Counts down on a resend button: the public constructor makes the button unclickable, each tick
 * shows the label with the seconds left in grey, and finishing restores the label, clickability
 * and a red colour. Counting begins only when the inherited start() is called.
 */
package com.caltetix.core.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

public class VerifyCodeCountDownTimer extends CountDownTimer{
	private static final String STR_RE_SEND_SMS = "重新发送";
	private TextView countDownTextView;
	private View view;	
	private int colorDisabled = Color.parseColor("#393c3d");
	
	public VerifyCodeCountDownTimer(View view,TextView textView,long millisInFuture,long countDownInterval){				
		this(millisInFuture,countDownInterval);
		this.countDownTextView = textView;
		this.view = view;
		view.setClickable(false);
	}
	
	// Private: onTick and onFinish need the views that only the other constructor sets.
	private VerifyCodeCountDownTimer(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Whole seconds by integer division, e.g. 59999 ms shows 59.
		countDownTextView.setText(String.format("%s(%s)",STR_RE_SEND_SMS,millisUntilFinished/1000));
		countDownTextView.setTextColor(colorDisabled);
		
	}

	@Override
	public void onFinish() {
		countDownTextView.setText(STR_RE_SEND_SMS);
		view.setClickable(true); 
		countDownTextView.setTextColor(Color.RED);		
	}
	
}
