/*
 * Second registration step: shows the mobile passed from step one, runs a countdown before a new
 * code may be requested, and submits the SMS code and password. The countdown length is derived
 * from the request time saved in "vc_wap". onStart restarts the countdown and onStop cancels it,
 * and when it ends the resend link becomes clickable again. The resend and registration requests
 * share doOnNetworkSuccess and are told apart by the tags 1 and 2. A successful registration
 * stores the user, bank data, login cookie and user id, clears "vc_wap" and opens the success
 * screen.
 */
package com.caltetix.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.caltetix.BLL.SystemService;
import com.caltetix.BLL.UserService;
import com.caltetix.activity.BaseActivity;
import com.caltetix.core.util.ExitApplication;
import com.caltetix.core.util.RsaUtil;
import com.caltetix.core.util.StringUtil;
import com.caltetix.core.util.ValidatorUtil;
import com.caltetix.dbmodels.DBHelper;
import com.caltetix.dbmodels.user.User;
import com.caltetix.m.R;
import com.caltetix.net.BaseHttpHelper;
import com.caltetix.net.SuffixHttpHelper;
import com.caltetix.view.TipsDialog;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

@EActivity
public class Registe2Activity extends BaseActivity {

	private static final String TAG = "Registe2Activity";
	/**
	 * Both requests go through the same listener, so these tags are the only way
	 * doOnNetworkSuccess can tell a resend reply from a registration reply.
	 */
	private static int tagRegetVc = 1;
	private static int tagRegiste = 2;

	@StringRes(R.string.success_registe)
	String successRegsite;
	@StringRes(R.string.wrong_pwd)
	String wrongPwd;
	@StringRes(R.string.wrong_vc)
	String wrongVc;
	@StringRes(R.string.re_send_sms)
	String reSendSms;

	@StringRes(R.string.btn_registe)
	String registe;

	@ViewById
	Button buttonRegiste;
	
	@ViewById(R.id.textViewMobile)
	TextView tvMobile;
	@ViewById(R.id.textViewRegetVc)
	TextView tvRegetVc;
	@ViewById(R.id.relativeLayoutRegetVc)
	View viewRegetVc;                      


	private String strMobile;

	/**
	 * Replaced on each onStart and on each resend click.
	 */
	private MyCountDownTimer timeCounter;
	private long getVcCodeTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registe2);
		ExitApplication.getInstance().addActivity(this);

		// 获得上一个页面传递的手机号,同时显示
		Intent intent = getIntent();
		strMobile = intent.getStringExtra("mobile");
		tvMobile.setText(strMobile);

		// 获得第一步中成功获取验证码的时间
		getVcCodeTime = getLongDataFromSharePreferences(
				"vc_wap", "getVerifyCodeTime");

		setHeaderTitle(registe);
		ViewGroup.LayoutParams param = buttonRegiste.getLayoutParams();
		param.width = getScreenWidth() - 20;
		buttonRegiste.setLayoutParams(param);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 距上次获取验证码满 60s 的剩余时间(ms)
		long tempTime = 60000 - (System.currentTimeMillis() - getVcCodeTime);
		timeCounter = new MyCountDownTimer(tempTime, 1000);
		timeCounter.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// onStart starts the countdown again with what is left of the 60 s.
		timeCounter.cancel();
	}

	@Override
	protected void doOnNetworkSuccess(BaseHttpHelper httpHelper,
			JSONObject data, Header[] cookies) {

		// A null body is only toasted, whichever request it answers.
		if (data != null) {
			// 请求的时重新发验证码
			if (httpHelper.getTag() == tagRegetVc) {
				// 更新验证码 cookie
				saveDataToSharePreferences(
						"vc_wap",
						"verifyCodeCookie",
						"PYCKET_ID"
								+ "="
								+ readCookie(cookies,
										"PYCKET_ID"));
				new TipsDialog(this, R.layout.dialog_tips, "验证码已发送")
						.setOnOkClick(null);
			}
			// 请求的时提交注册资料
			else if (httpHelper.getTag() == tagRegiste) {
				doOnRegisteSuccess(data, cookies);
			}
		} else {
			Toast.makeText(getApplicationContext(),
					getString(R.string.WRONG_RESPONSE_FROM_SERVER),
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Expects data.data.userPersonal as an object and data.data.bankList as an array. Any failure
	 * at any step is caught and only logged, which skips the remaining steps, including the
	 * navigation.
	 */
	private void doOnRegisteSuccess(JSONObject data, Header[] cookies) {
		/*
		 * 1.解析josn个人资料存入数据库 2.解析bank_json数据存入银行表 3.登录cookie保存 4.当前id登录id 5.清空验证码cookie
		 * 6.关闭除主界面外的页面并进入注册成功页
		 * 
		 */
		try {
			// 1
			JSONObject userJson = data.getJSONObject("data").getJSONObject(
					"userPersonal");
			// 2
			JSONArray bankListJson = data.getJSONObject("data").getJSONArray(
					"bankList");
			DBHelper dbHelper = getHelper();
			// The returned user supplies the id saved as userId below.
			User user = UserService.parseUserData2Db(dbHelper, userJson,
					strMobile);
			SystemService.parseBank2Db(dbHelper, bankListJson);

			// 3
			String strLoggedCookie = readCookie(cookies, "wap");
			// Stored in name=value form, like the code cookie in "vc_wap".
			saveDataToSharePreferences("login_wap",
					"wap", "wap" + "="
							+ strLoggedCookie);
			// 4
			saveDataToSharePreferences("login_wap",
					"userId", user.getUserId());
			// 5
			deleteDataFromSharePreferences("vc_wap");
			// 6
			ExitApplication.getInstance().removeActivityExceptMain();
			Intent intent = new Intent(this, RegisterSuccessActivity_.class);
			startActivity(intent);
		} catch (Exception e) {
			Log.w(TAG, String.format("doOnNetWordSuccess failed:%s",
					e.getMessage()));
		}
	}

	/**
	 * Construction makes the resend link unclickable. Each tick shows the seconds left in black,
	 * and onFinish restores the plain label in blue and makes the link clickable again.
	 */
	private class MyCountDownTimer extends CountDownTimer {

		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			viewRegetVc.setClickable(false);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so for example 44800 ms left shows reSendSms(44).
			tvRegetVc.setText(String.format("%s(%s)",reSendSms,millisUntilFinished / 1000));
			tvRegetVc.setTextColor(getApplicationContext().getResources().getColor(R.color.font_black));

		}

		@Override
		public void onFinish() {
			tvRegetVc.setText(reSendSms);
			viewRegetVc.setClickable(true);
			tvRegetVc.setTextColor(getApplicationContext().getResources().getColor(R.color.blue));
		}

	}

	@Click(R.id.relativeLayoutRegetVc)
	protected void doRegetVc() {
		// A full 60 s restart. The new time is also saved, so the next onStart recomputes the
		// remaining wait from this resend.
		timeCounter = new MyCountDownTimer(60000, 1000);
		timeCounter.start();

		getVcCodeTime = System.currentTimeMillis();
		saveDataToSharePreferences("vc_wap",
				"getVerifyCodeTime",
				getVcCodeTime);

		SuffixHttpHelper httpRequest = new SuffixHttpHelper(
				Registe2Activity.this, "sendsmsvc.htm",
				myHttpLisenter);
		// 用于多个http请求处理
		httpRequest.setTag(tagRegetVc);
		httpRequest.addParam("mobile", strMobile);
		httpRequest.addParam("uniqueMobile", "True");
		httpRequest.start();
	}

	@Click(R.id.buttonRegiste)
	protected void doUserRegiste() {
		// The code must be 4 to 6 letters or digits; for example "a1B2" passes, while "12 34" and
		// "abc" fail.
		EditText edVerifyCode = (EditText) findViewById(R.id.editTextVerifyCode);
		String strVerifyCode = edVerifyCode.getText().toString();
		// 1.验证码 4~6 位字母或数字
		if (StringUtil.isNullOrWhiteSpace(strVerifyCode)
				|| !ValidatorUtil.matches("^[0-9a-zA-Z]{4,6}$",
						strVerifyCode)) {
			showMiddleToast(wrongVc);
			return;
		}
		// 2.密码不少于6位，且需同时包含字母、数字、符号中至少两项
		EditText edPassword = (EditText) findViewById(R.id.editTextPassword);
		String strPassword = edPassword.getText().toString();
		// The checks run in this order: empty, then shorter than 6, then the isPass rule. Each
		// check shows its own toast and stops before any request is built.
		if (StringUtil.isNullOrWhiteSpace(strPassword)) {
			showMiddleToast("请输入密码");
			return;
		}
		if (strPassword.length() < 6) {
			showMiddleToast("密码不能少于6位，请重新设置");
			return;
		}
		if (!ValidatorUtil.isPass(strPassword)) {
			showMiddleToast("密码需要同时包含字母、数字、符号中至少两项");
			return;
		}
		// Only this hex string from RsaUtil is added to the request, never the typed password.
		strPassword = RsaUtil.encrypt2HexString(strPassword);

		SuffixHttpHelper httpRequest = new SuffixHttpHelper(
				Registe2Activity.this, "regist/douserregist.htm", myHttpLisenter);
		httpRequest.setTag(tagRegiste);
		httpRequest.addParam("mobile", strMobile);
		httpRequest.addParam("verifyCode", strVerifyCode);
		httpRequest.addParam("password", strPassword);
		httpRequest.start();
	}

}
