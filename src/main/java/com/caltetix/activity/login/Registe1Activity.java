/*
 * First registration step: takes a mobile number, checks it with checkphone.htm and decides
 * whether a new SMS code is needed. onCreate loads the last code-request time and number from the
 * "vc_wap" preferences. If the check succeeds for the same number within 60 s of that request, the
 * user goes straight to step two. Otherwise a confirm dialog sends a new SMS to the number.
 * doOnNetworkSuccess stores the PYCKET_ID cookie, the number and the current time, then opens step
 * two.
 */
package com.caltetix.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.umeng.analytics.game.UMGameAgent;
import com.caltetix.activity.BaseActivity;
import com.caltetix.core.util.ExitApplication;
import com.caltetix.core.util.StringUtil;
import com.caltetix.core.util.ValidatorUtil;
import com.caltetix.m.R;
import com.caltetix.net.BaseHttpHelper;
import com.caltetix.net.BaseHttpListener;
import com.caltetix.net.SuffixHttpHelper;
import com.caltetix.view.ConfirmDialog;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.apache.http.Header;
import org.json.JSONObject;

@EActivity
public class Registe1Activity extends BaseActivity {

	private static final String TAG = "Registe1Activity";

	@StringRes(R.string.wrong_mobile)
	String wrongMobile;

	@StringRes(R.string.btn_registe)
	String registe;

	/**
	 * Millisecond timestamp of the last code request; while it is 0, the current time minus it is
	 * far above 60000, so a new code is always offered.
	 */
	private long getVcCodeTime = 0;


	@ViewById
	Button buttonRegiste2;

	@ViewById(R.id.editTextMobile)
	EditText etMobile;

	private String strMobile;
	/**
	 * The number a code was last sent to; it is compared with strMobile, so a changed number
	 * forces a new code even inside the 60 s window.
	 */
	private String strMobileSaved;

	private BaseHttpListener checkPhoneHttpListener = new BaseHttpListener(
			this) {

		@Override
		protected void doOnNetworkSuccess(BaseHttpHelper httpHelper,
										  String originalData, JSONObject data, Header[] cookies) {
			// 超过 60s 或手机号已更换：确认后重新发送验证码
			if (System.currentTimeMillis() - getVcCodeTime >= 60000
					|| !strMobile.equals(strMobileSaved)) {
				// Reached when, for example, 75000 ms have passed since the last request, or when
				// the entered number differs from strMobileSaved; the SMS goes out only after the
				// user confirms.
				ConfirmDialog send_sms_dlg = ConfirmDialog.create2btnDialog(
						Registe1Activity.this, R.layout.dialog_confirm, strMobile);
				send_sms_dlg.showSmsSendTo();
				send_sms_dlg.setOnCancelClick(null);
				send_sms_dlg.setOnOkClick(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						SuffixHttpHelper httpRequest = new SuffixHttpHelper(
								Registe1Activity.this, "sendsmsvc.htm",
								myHttpLisenter);
						httpRequest.addParam("mobile", strMobile);
						httpRequest.addParam("uniqueMobile", "True");
						httpRequest.start();
					}
				});

			} else {
				// 60s 内直接注册
				Intent intent = new Intent();
				// For example, a code requested 30000 ms ago for the same number lands here, so
				// the earlier code is reused without a new SMS.
				intent.setClass(Registe1Activity.this, Registe2Activity_.class);
				intent.putExtra("mobile", strMobile);
				startActivity(intent);

			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registe1);
		ExitApplication.getInstance().addActivity(this);
		UMGameAgent.onEvent(mContext, "UserDoRegiste");

		// Restoring these values lets the 60 s window and the last number survive leaving and
		// reopening this screen.
		getVcCodeTime = getLongDataFromSharePreferences("vc_wap",
				"getVerifyCodeTime");
		strMobileSaved = getDataFromSharePreferences("vc_wap",
				"verifyCodeMobile");
		if (strMobileSaved != null)
			etMobile.setText(strMobileSaved);
		setHeaderTitle(registe);
		// Stretches the button to the screen width minus 20.
		ViewGroup.LayoutParams param = buttonRegiste2.getLayoutParams();
		param.width = getScreenWidth() - 20;
		buttonRegiste2.setLayoutParams(param);
	}

	@Override
	public void doOnNetworkSuccess(BaseHttpHelper httpHelper,
			JSONObject data, Header[] cookies) {
		// A null body is treated as a bad server response and is only toasted, with nothing saved.
		if (data != null) {
			// 保存验证码 cookie
			saveDataToSharePreferences("vc_wap",
					"verifyCodeCookie", "PYCKET_ID"
							+ "="
							+ readCookie(cookies, "PYCKET_ID"));
			// Saved together with the time below; both feed the next 60 s same-number check in
			// checkPhoneHttpListener.
			strMobileSaved = strMobile;
			// 保存手机
			saveDataToSharePreferences("vc_wap",
					"verifyCodeMobile", strMobile);
			// 保存获取验证码时间
			getVcCodeTime = System.currentTimeMillis();
			saveDataToSharePreferences("vc_wap",
					"getVerifyCodeTime", getVcCodeTime);

			// 进入注册第二步
			Intent intent = new Intent();
			intent.setClass(this, Registe2Activity_.class);
			intent.putExtra("mobile", strMobile);
			startActivity(intent);

		} else {
			Toast.makeText(getApplicationContext(),
					getString(R.string.WRONG_RESPONSE_FROM_SERVER),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Click(R.id.buttonRegiste2)
	protected void goToRegiste2() {
		// Not trimmed, so leading or trailing spaces make the anchored pattern fail and show the
		// wrong-mobile toast.
		strMobile = etMobile.getText().toString();
		if (!StringUtil.isNullOrWhiteSpace(strMobile)
				&& ValidatorUtil.matches("^((13)|(14)|(15)|(17)|(18))\\d{9}$", strMobile)) {
			SuffixHttpHelper httpHelper = new SuffixHttpHelper(this,
					"checkphone.htm", checkPhoneHttpListener);
			httpHelper.addParam("mobile", strMobile);
			httpHelper.start();
		} else {
			showMiddleToast(wrongMobile);
		}
	}

}
