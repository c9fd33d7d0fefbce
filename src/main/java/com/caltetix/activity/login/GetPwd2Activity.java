/*
 * Second step of the password reset. On opening, it requests an SMS code for the mobile it was
 * given and starts a 60-second resend countdown. The reply's PYCKET_ID cookie is stored under
 * vc_wap, so the later reset request belongs to the same SMS session. The typed code is only
 * format-checked here, then passed as sign to SetPwdActivity together with mobile and loginCode.
 */
package com.caltetix.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caltetix.activity.BaseActivity;
import com.caltetix.core.util.ExitApplication;
import com.caltetix.core.util.StringUtil;
import com.caltetix.core.util.ValidatorUtil;
import com.caltetix.core.util.VerifyCodeCountDownTimer;
import com.caltetix.m.R;
import com.caltetix.net.BaseHttpHelper;
import com.caltetix.net.SuffixHttpHelper;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 找回密码第二步：向第一步查到的手机发送验证码，输入的验证码作为 sign，与 mobile、loginCode 一起交给
 * 设置新密码；收不到验证码时可选择其他验证方式。
 */
@EActivity
public class GetPwd2Activity extends BaseActivity {

	@StringRes(R.string.get_pwd)
	String getPwd;
	@StringRes(R.string.wrong_vc)
	String wrongVc;
	@StringRes(R.string.vc_send_to_mobile)
	String vcSendToMobile;

	@ViewById
	TextView textViewMobileSend, textViewRegetVc;
	@ViewById
	View relativeLayoutRegetVc;
	@ViewById
	EditText editTextVerifyCode;

	private String strMobile, strLoginCode;
	private VerifyCodeCountDownTimer timeCounter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getpwd2);
		ExitApplication.getInstance().addActivity(this);
		setHeaderTitle(getPwd);
		strMobile = getIntent().getStringExtra("mobile");
		strLoginCode = getIntent().getStringExtra("loginCode");
		textViewMobileSend.setText(String.format(vcSendToMobile, strMobile));
		// Sends the first code at once. doRegetVc is also the resend button's click handler.
		doRegetVc();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so it does not keep ticking against the views of a closed screen.
		timeCounter.cancel();
	}

	@Click(R.id.relativeLayoutRegetVc)
	void doRegetVc() {
		// A total of 60000 ms ticking every 1000 ms, so the button counts down 60 seconds.
		timeCounter = new VerifyCodeCountDownTimer(relativeLayoutRegetVc, textViewRegetVc, 60000L, 1000L);
		timeCounter.start();
		SuffixHttpHelper httpRequest = new SuffixHttpHelper(this, "sendsmsvc.htm", myHttpLisenter);
		httpRequest.addParam("mobile", strMobile);
		httpRequest.start();
	}

	@Click(R.id.buttonVerify)
	void doVerify() {
		String strVerifyCode = editTextVerifyCode.getText().toString().trim();
		// Accepts 4 to 6 letters or digits. Example: "a1B2" passes, while "12345678" and "12-4"
		// fail.
		if (StringUtil.isNullOrWhiteSpace(strVerifyCode) || !ValidatorUtil.matches("^[0-9a-zA-Z]{4,6}$", strVerifyCode)) {
			showMiddleToast(wrongVc);
			return;
		}
		// 服务器在 regist/dogetpwdmodifypwd.htm 中以本次短信会话 (PYCKET_ID) 的验证码作为 sign 校验
		startActivity(new Intent(this, SetPwdActivity_.class).putExtra("mobile", strMobile)
				.putExtra("loginCode", strLoginCode).putExtra("sign", strVerifyCode));
	}

	@Click(R.id.relativeLayoutOtherWay)
	void goSelectAuthWay() {
		startActivity(new Intent(this, SelectAuthWayActivity_.class)
				.putExtra("mobile", strMobile).putExtra("loginCode", strLoginCode));
	}

	@Override
	protected void doOnNetworkSuccess(BaseHttpHelper httpHelper, JSONObject data, Header[] cookies) {
		// Stored as a ready "PYCKET_ID=value" string that replaces any earlier one. The only
		// request this screen sends is sendsmsvc.htm, so every success here is an SMS send.
		saveDataToSharePreferences("vc_wap", "verifyCodeCookie", "PYCKET_ID=" + readCookie(cookies, "PYCKET_ID"));
	}
}
