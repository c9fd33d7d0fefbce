/*
 * Screen for choosing how to verify an account; its intent carries a mobile and a login code,
 * which onCreate stores. Tapping the service phone first asks for confirmation in a TipsDialog,
 * then dials the number from the telphone string resource with ACTION_CALL. The step-two button
 * only finishes the screen.
 */
package com.caltetix.activity.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.caltetix.activity.BaseActivity;
import com.caltetix.core.util.ExitApplication;
import com.caltetix.m.R;
import com.caltetix.view.TipsDialog;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.res.StringRes;

@EActivity
public class SelectAuthWayActivity extends BaseActivity {

	private static final String TAG = "SelectAuthWayActivity";

	private String strMobile;
	private String strLoginCode;

	@StringRes(R.string.telphone)
	String strTelPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_way_auth);
		ExitApplication.getInstance().addActivity(this);
		setHeaderTitle("选择验证方式");
		Intent intent = getIntent();
		strMobile = intent.getStringExtra("mobile");
		strLoginCode = intent.getStringExtra("loginCode");
	}

	@Click(R.id.textViewServicePhone)
	void makeCall() {
		final TipsDialog dialog = new TipsDialog(this, R.layout.dialog_tips,
				"确定要拨打客服电话吗?");
		dialog.setOnOkClick(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_CALL dials immediately instead of opening the dialer, and Android only
				// allows it when the app holds the CALL_PHONE permission.
				Intent intent = new Intent(
						android.content.Intent.ACTION_CALL, Uri.parse("tel:"
								+ strTelPhone));
				startActivity(intent);

			}
		});
	}

	@Click(R.id.buttonGetPwd2)
	void toGetPwd2() {
		// Finishing returns to whichever screen started this one.
		finish();
	}

}
