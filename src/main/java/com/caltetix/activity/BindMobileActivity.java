/*
 * Lets the user bind a mobile number to the current account in two server steps: request an SMS
 * verification code for the number, then submit that code. The number comes from the intent extra,
 * which also locks the field, or from the text field. strMobile holds the number last used, so the
 * bind request sends the number the code was requested for. The send time is kept in the "vc_wap"
 * preferences so the 60-second resend lock survives leaving and reopening the page. Responses to
 * both requests arrive in doOnNetworkSuccess and are told apart by the request tag.
 */
package com.caltetix.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.caltetix.BLL.UserService;
import com.caltetix.core.util.ExitApplication;
import com.caltetix.core.util.StringUtil;
import com.caltetix.core.util.ValidatorUtil;
import com.caltetix.dbmodels.DBHelper;
import com.caltetix.m.R;
import com.caltetix.net.BaseHttpHelper;
import com.caltetix.net.SuffixHttpHelper;
import com.caltetix.view.ConfirmDialog;
import com.caltetix.view.TipsDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.StringRes;
import org.apache.http.Header;
import org.json.JSONObject;

@EActivity(R.layout.activity_bindmobile)
public class BindMobileActivity extends BaseActivity {
	private static final String TAG = "BindMobile1Activity";

	/**
	 * Tags put on each request and read back in doOnNetworkSuccess to tell a code-send response
	 * from a bind response.
	 */
	private static int tagSendSmsVc = 1;
	private static int tagBindMobile = 2;

	@ViewById(R.id.editTextMobile)
	TextView editTextMobile;
	@ViewById
	Button buttonBindMobile;
	@ViewById(R.id.textViewGetVc)
	TextView tvGetVc;
	@ViewById(R.id.relativeLayoutGetVc)
	View viewGetVc;
	@ColorRes(R.color.blue)
	int colorBlue;
	@ColorRes(R.color.font_black)
	int colorFontBlack;

	@StringRes(R.string.bind_mobile)
	String bindMobile;
	@StringRes(R.string.wrong_vc)
	String wongVc;
	@StringRes(R.string.re_send_sms)
	String reSendSms;
	@StringRes(R.string.sms_send)
	String smsSend;
	@StringRes(R.string.success_bind_mobile)
	String successBindMobile;

	private String strMobile;
	private long getVcTime = 0;
	private MyCountDownTimer timeCounter;
	private DBHelper dbHelper;
	private long userId;

	@AfterViews
	void init() {
		ExitApplication.getInstance().addActivity(this);
		setHeaderTitle(bindMobile);
		dbHelper = getHelper();
		userId = getCurrentUserId();
		
		strMobile = getIntent().getStringExtra("mobile");
		if (!StringUtil.isNullOrWhiteSpace(strMobile)) {
			editTextMobile.setText(strMobile);
			editTextMobile.setEnabled(false);
		}

		getVcTime = getLongDataFromSharePreferences("vc_wap", "getVerifyCodeTime");
		if ((System.currentTimeMillis() - getVcTime) < 60000) { // 60秒内，再次进入该页面
			// Rebuilds the lock from the stored send time: if the code was requested 20,000 ms
			// ago, the timer starts with 40,000 ms left and the resend view stays disabled until
			// then.
			timeCounter = new MyCountDownTimer(60000 - (System.currentTimeMillis() - getVcTime), 1000);
			timeCounter.start();
		}
		// 根据屏幕宽度设置按钮宽度
		ViewGroup.LayoutParams param = buttonBindMobile.getLayoutParams();
		// The button gets the screen width minus 20 pixels.
		param.width = getScreenWidth() - 20;
		buttonBindMobile.setLayoutParams(param);
	}
	
	@Override
	protected void doOnNetworkSuccess(BaseHttpHelper httpHelper, JSONObject data, Header[] cookies) {
		// A null body is reported as a wrong server response, and neither tag branch runs.
		if (data != null) {
			if (httpHelper.getTag() == tagSendSmsVc) {
				// A confirmed send always restarts the full 60 seconds, whatever countdown was
				// already running: that one is stopped first.
				if (timeCounter != null)
					timeCounter.cancel();
				timeCounter = new MyCountDownTimer(60000, 1000);
				timeCounter.start();
				// Keeps the PYCKET_ID cookie from the send response under verifyCodeCookie, in the
				// same preferences group as the send time.
				saveDataToSharePreferences("vc_wap", "verifyCodeCookie", "PYCKET_ID=" + readCookie(cookies, "PYCKET_ID"));
				new TipsDialog(this, R.layout.dialog_tips, smsSend).setOnOkClick(null);
			} else if (httpHelper.getTag() == tagBindMobile) {
				TipsDialog dialog = new TipsDialog(this, R.layout.dialog_tips, successBindMobile);
				dialog.show();
				dialog.setOnOkClick(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Runs only when the user dismisses the success tip: the whole vc_wap
						// group, send time and cookie, is dropped, the local user record gets the
						// new number, and the page closes.
						deleteDataFromSharePreferences("vc_wap");
						UserService.updateUserMobile(dbHelper, userId, strMobile);
						finish();
					}
				});
			}
		} else {
			showMiddleToast(getString(R.string.WRONG_RESPONSE_FROM_SERVER));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the timer keeps its ticks from updating views of a destroyed page.
		if (timeCounter != null)
			timeCounter.cancel();
	}

	// 激活手机功能：提交验证码功能
	@Click(R.id.buttonBindMobile)
	protected void doBindMobile() {
		EditText edVerifyCode = (EditText) findViewById(R.id.editTextVerifyCode);
		String strVerifyCode = edVerifyCode.getText().toString();
		// The code must be 4 to 6 letters or digits: "12ab" is sent, while "123" only shows the
		// wrong-code toast.
		if (!StringUtil.isNullOrWhiteSpace(strVerifyCode)
				&& ValidatorUtil.matches("^[0-9a-zA-Z]{4,6}$", strVerifyCode)) {

			SuffixHttpHelper httpRequest = new SuffixHttpHelper(this, "account/dobindmobile.htm", myHttpLisenter);
			httpRequest.setTag(tagBindMobile);
			httpRequest.addParam("mobile", strMobile);
			httpRequest.addParam("verifyCode", strVerifyCode);
			httpRequest.start();
		} else {
			Toast.makeText(getApplicationContext(), wongVc, Toast.LENGTH_SHORT).show();
		}
	}

	// 重新获取验证码
	@Click(R.id.relativeLayoutGetVc)
	protected void doRegetVc() {
		// Reads the number fresh on each click, so strMobile follows the field whenever a code is
		// requested.
		strMobile = editTextMobile.getText().toString();
		// Accepts 11 digits starting with 13, 14, 15, 17 or 18: "13812345678" passes,
		// "16812345678" does not.
		if (!StringUtil.isNullOrEmpty(strMobile) && ValidatorUtil.matches("^((13)|(14)|(15)|(17)|(18))\\d{9}$", strMobile)) {
			ConfirmDialog send_sms_dlg = ConfirmDialog.create2btnDialog(this, R.layout.dialog_confirm, strMobile);
			send_sms_dlg.showSmsSendTo();
			send_sms_dlg.setOnCancelClick(null);
			send_sms_dlg.setOnOkClick(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The request goes out only after the user confirms the number in the dialog.
					doGetVc();
				}
			});
		} else {
			Toast.makeText(getApplicationContext(), "请输入一个正确的手机号", Toast.LENGTH_SHORT).show();
		}
	}

	private void doGetVc() {
		// The time is stored when the request is made, before any response arrives, and init reads
		// it back on the next visit.
		saveDataToSharePreferences("vc_wap", "getVerifyCodeTime", System.currentTimeMillis());

		SuffixHttpHelper httpRequest = new SuffixHttpHelper(this, "sendsmsvc.htm", myHttpLisenter);
		httpRequest.setTag(tagSendSmsVc);
		httpRequest.addParam("mobile", strMobile);
		httpRequest.addParam("uniqueMobile", "True");
		httpRequest.start();
	}

	/**
	 * Countdown that keeps the resend view unclickable from construction until onFinish and shows
	 * whole seconds left: 39,500 ms left shows the resend text followed by (39).
	 */
	private class MyCountDownTimer extends CountDownTimer {
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			viewGetVc.setClickable(false);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tvGetVc.setText(String.format("%s(%s)", reSendSms, millisUntilFinished / 1000));
			tvGetVc.setTextColor(colorFontBlack);
		}

		@Override
		public void onFinish() {
			viewGetVc.setClickable(true);
			tvGetVc.setText(reSendSms);
			tvGetVc.setTextColor(colorBlue);
		}
	}
}
