/*
 * Collects free-text feedback and submits it when the header's right-side text is tapped. The
 * input is checked locally, and only text within the allowed length is sent. The success reply
 * arrives through the base class's network listener and shows a thank-you dialog whose OK button
 * closes the screen.
 */
package com.caltetix.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.caltetix.activity.BaseActivity;
import com.caltetix.core.util.ExitApplication;
import com.caltetix.core.util.StringUtil;
import com.caltetix.m.R;
import com.caltetix.net.BaseHttpHelper;
import com.caltetix.net.SuffixHttpHelper;
import com.caltetix.view.TipsDialog;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.apache.http.Header;
import org.json.JSONObject;

@EActivity
public class FeedBackActivity extends BaseActivity {
	private static final String TAG = "FeedBackActivity";

	@StringRes(R.string.feedback)
	String strFeedBack;
	@StringRes(R.string.submit)
	String strSubmit;
	
	@ViewById
	EditText editTextFeedback;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		ExitApplication.getInstance().addActivity(this);
		setHeaderTitle(strFeedBack, "\u63d0\u4ea4", null);
		showRightText();
	}
	
	@Override
	protected void redirectHeaderRight() {
		String feedback = editTextFeedback.getText().toString();
		// Length is counted on the trimmed text: nine characters padded with spaces still fails,
		// and ten passes.
		if(StringUtil.isNullOrWhiteSpace(feedback) || feedback.trim().length() < 10) {
			showMiddleToast("\u8bf7\u8f93\u516510\u4e2a\u5b57\u4ee5\u4e0a\u7684\u53cd\u9988\u610f\u89c1");
			return;
		}
		// Nothing is sent above 120 trimmed characters; exactly 120 is accepted. The untrimmed
		// text is what gets sent.
		if(feedback.trim().length() > 120) 
		{
			showMiddleToast("\u5b57\u6570\u8d85\u8fc7\u4e0a\u9650\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
		} 
		else 
		{
			SuffixHttpHelper httpRequest = new SuffixHttpHelper(FeedBackActivity.this, "general/submitfeedback.htm", myHttpLisenter); 
			httpRequest.addParam("feedback", feedback);
			httpRequest.start();
		}
		
		
	}
	
	@Override
	protected void doOnNetworkSuccess(BaseHttpHelper httpHelper, JSONObject response,
			Header[] headers) {
		TipsDialog dialog = new TipsDialog(FeedBackActivity.this, R.layout.dialog_tips, "\u975e\u5e38\u611f\u8c22\u60a8\u63d0\u4ea4\u7684\u53cd\u9988\u610f\u89c1");
		// The screen finishes only on OK, so it and the typed text stay until the user
		// acknowledges the dialog.
		dialog.setOnOkClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
