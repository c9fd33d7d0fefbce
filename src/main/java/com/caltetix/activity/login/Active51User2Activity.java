/*
 * Second step of account activation. The user enters the SMS code and a new password, which are
 * checked locally and sent with the mobile number from the first step. A 60 second countdown,
 * measured from the time of the last code request stored in the vc_wap preferences, keeps the
 * resend control disabled. Tapping resend starts a fresh countdown and asks for another SMS.
 * Responses are told apart by the tag set on each request, and a successful activation shows a
 * dialog whose OK leads to the entry screen.
 */
package com.caltetix.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.caltetix.activity.BaseActivity;
import com.caltetix.activity.EntryActivity_;
import com.caltetix.core.util.ExitApplication;
import com.caltetix.core.util.RsaUtil;
import com.caltetix.core.util.StringUtil;
import com.caltetix.core.util.ValidatorUtil;
import com.caltetix.m.R;
import com.caltetix.net.BaseHttpHelper;
import com.caltetix.net.SuffixHttpHelper;
import com.caltetix.view.TipsDialog;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.apache.http.Header;
import org.json.JSONObject;

@EActivity
public class Active51User2Activity extends BaseActivity { 
	private static final String TAG = "Active51user2Activity";
	
	/**
	 * Request tags that doOnNetworkSuccess compares against: 1 for a resend of the code, 2 for the
	 * activation itself.
	 */
	private static int tagVerify51user = 1,tagActive51user = 2;
	
	private String strMobile;
	private long getVcCodeTime;
	/**
	 * Current countdown; onStart and doRegetVc replace it and onStop cancels it.
	 */
	private MyCountDownTimer timeCounter;
	
	@StringRes(R.string.account_active)
	String accountActive;
	
	@StringRes(R.string.wrong_vc)
	String wrongVc;
	
	@StringRes(R.string.wrong_pwd)
	String wrongPwd;
	
	@StringRes(R.string.user_new_mobileAndPwd)
	String useNewMobileAndPwd;
	
	@StringRes(R.string.success_active_account)
	String successActiveAccount;
	
	@StringRes(R.string.re_send_sms)
	String reSendSms;

	@ViewById(R.id.textViewMobile)
	TextView tvMobile;
	
	@ViewById(R.id.relativeLayoutRegetVc)
	View viewRegetVc;
	
	@ViewById(R.id.textViewRegetVc)
	TextView tvRegetVc;
	
	@ViewById
	Button buttonActive51user;
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active51user2);
        ExitApplication.getInstance().addActivity(this);
        
        strMobile = getIntent().getStringExtra("mobile");
        tvMobile.setText(strMobile);
        // Shared with the first step, which saved this time when it got the code.
        getVcCodeTime = getLongDataFromSharePreferences("vc_wap", "getVerifyCodeTime");
        
        setHeaderTitle(accountActive);
        
        ViewGroup.LayoutParams param = buttonActive51user.getLayoutParams();
		param.width = getScreenWidth() - 20;
		buttonActive51user.setLayoutParams(param);
    }
    
    @Override
	protected void onStart() {
    	super.onStart();
    	
    	// Remaining time is 60 s less the time since the last request, so a code sent 20 s ago
    	// gives 40000 ms and the label counts down from about 40. Past 60 s the value is zero or
    	// negative, and CountDownTimer then calls onFinish at once, so resend is enabled again.
    	timeCounter = new MyCountDownTimer(
				60000 - (System.currentTimeMillis() - getVcCodeTime), 1000);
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
		if (data != null) {
			// On non-null data with neither tag, nothing happens.
			if (httpHelper.getTag() == tagVerify51user) {
				// save verify code cookie
				saveDataToSharePreferences("vc_wap", "verifyCodeCookie",
						"PYCKET_ID=" + readCookie(cookies, "PYCKET_ID"));
				
				// After a resend only a tips dialog is shown; the screen stays as it is.
				new TipsDialog(this, R.layout.dialog_tips, "验证码已发送").setOnOkClick(null);
			}
			else if (httpHelper.getTag() == tagActive51user) {
				TipsDialog dialog = new TipsDialog(this, R.layout.dialog_tips, useNewMobileAndPwd, successActiveAccount);
				dialog.setOnOkClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Runs only when OK is tapped: removeActivityExceptMain and
						// deleteDataFromSharePreferences for vc_wap are called before the entry
						// screen is started.
						ExitApplication.getInstance().removeActivityExceptMain();
						deleteDataFromSharePreferences("vc_wap");
						Intent intent = new Intent();
						intent.setClass(Active51User2Activity.this, EntryActivity_.class);
						startActivity(intent);
						
					}
				});
			}
		} else {
			Toast.makeText(getApplicationContext(),
					getString(R.string.WRONG_RESPONSE_FROM_SERVER),
					Toast.LENGTH_SHORT).show();
		}
	}
    
    @Click(R.id.relativeLayoutRegetVc)
    protected void doRegetVc() {
    	// The time is saved before the request, so the 60 s wait applies even if sending fails.
    	// The field keeps it too, so onStart on the way back counts from this tap.
    	timeCounter = new MyCountDownTimer(60000, 1000);
		timeCounter.start();
		// save time 
		getVcCodeTime = System.currentTimeMillis();
    	saveDataToSharePreferences("vc_wap", "getVerifyCodeTime", getVcCodeTime);
    	
		// http request to send sms
		SuffixHttpHelper httpRequest = new SuffixHttpHelper(this,
				"regist/verifym51activate.htm",
				myHttpLisenter);
		// Tagged so that doOnNetworkSuccess stores the new cookie instead of treating the reply as
		// an activation.
		httpRequest.setTag(tagVerify51user);
		httpRequest.addParam("mobile", strMobile);
		httpRequest.start();
    }
    
    @Click(R.id.buttonActive51user)
    protected void doActive51user() {
    	String strVerifyCode, strPassword;
    	
    	// verify verifyCode
    	EditText edVerifyCode = (EditText) findViewById(R.id.editTextVerifyCode);
    	strVerifyCode = edVerifyCode.getText().toString();
        // The code must be 4 to 6 letters or digits, e.g. a7K9 passes and 12345678 fails; the
        // first failed check shows its message and stops.
        if( StringUtil.isNullOrWhiteSpace(strVerifyCode)
    			|| !ValidatorUtil.matches("^[0-9a-zA-Z]{4,6}$", strVerifyCode)){
        	showMiddleToast(wrongVc);
			return;
		}
        
      //verify password
    	EditText edPassword = (EditText) findViewById(R.id.editTextPassword);
    	strPassword = edPassword.getText().toString();
        // The password may contain only letters or digits, at least one; symbols or spaces are
        // rejected.
        if( StringUtil.isNullOrWhiteSpace(strPassword)
    			|| !ValidatorUtil.matches("^[0-9a-zA-Z]+$", strPassword)){
        	showMiddleToast(wrongPwd);
        	return;
        }
        // Only the hex string from RsaUtil is sent, not the typed password.
        strPassword = RsaUtil.encrypt2HexString(strPassword);
        
        //request
    	SuffixHttpHelper httpRequest = new SuffixHttpHelper(
				this,
				"regist/dom51activate.htm",
				myHttpLisenter);
        // Tag 2 sends the reply to the activation branch of doOnNetworkSuccess.
        httpRequest.setTag(tagActive51user);
        httpRequest.addParam("mobile", strMobile);
        httpRequest.addParam("verifyCode", strVerifyCode);
        httpRequest.addParam("password",strPassword);
        httpRequest.start();
    }
    
    @SuppressWarnings("unused")
	private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            viewRegetVc.setClickable(false);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Seconds are truncated, e.g. 42800 ms left shows 42.
            tvRegetVc.setText(String.format("%s(%s)",reSendSms,millisUntilFinished / 1000));
    		tvRegetVc.setTextColor(getApplicationContext().getResources().getColor(R.color.font_black));
        }

        @Override
        public void onFinish() {
        	viewRegetVc.setClickable(true);
        	tvRegetVc.setText(reSendSms);
    		// Blue marks the control as tappable again; font_black is used while counting.
    		tvRegetVc.setTextColor(getApplicationContext().getResources().getColor(R.color.blue));
        }
    }

}
