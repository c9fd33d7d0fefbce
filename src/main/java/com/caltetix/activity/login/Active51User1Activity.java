/*
 * First step of account activation. It checks the entered mobile number, asks the server to send a
 * verification SMS to it once the user confirms in a dialog, and opens the second step with the
 * number. The number, the time of the last request and the PYCKET_ID cookie are kept in the vc_wap
 * preferences, which the second step also reads and writes. When a code was requested for the same
 * number less than 60 seconds ago, Next skips the request and goes straight on.
 */
package com.caltetix.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.caltetix.activity.BaseActivity;
import com.caltetix.core.util.ExitApplication;
import com.caltetix.core.util.StringUtil;
import com.caltetix.core.util.ValidatorUtil;
import com.caltetix.m.R;
import com.caltetix.net.BaseHttpHelper;
import com.caltetix.net.SuffixHttpHelper;
import com.caltetix.view.ConfirmDialog;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.apache.http.Header;
import org.json.JSONObject;

@EActivity
public class Active51User1Activity extends BaseActivity {
	private static final String TAG = "Active51User1Activity";

	/**
	 * strMobile is the number as last typed; strMobileSaved is the number a code was last sent to,
	 * loaded from preferences and updated on each successful request.
	 */
	private String strMobile,strMobileSaved;

	@StringRes(R.string.account_active)
	String accountActive;
	
	@StringRes(R.string.wrong_mobile)
	String wrongMobile;
	
	@ViewById(R.id.userIdentityCode)
	EditText etMobile;
	
	@ViewById
	Button buttonNext;
	
	/**
	 * Time in milliseconds of the last successful code request, read from preferences in onCreate.
	 */
	private long getVcCodeTime = 0;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active51user1);
        ExitApplication.getInstance().addActivity(this);
        
        // Restoring both values lets a return to this screen within 60 seconds reuse the code
        // already sent.
        getVcCodeTime = getLongDataFromSharePreferences(
                "vc_wap", "getVerifyCodeTime");
        strMobileSaved = getDataFromSharePreferences("vc_wap", "verifyCodeMobile");
        if (strMobileSaved != null)
        	etMobile.setText(strMobileSaved);
        
        setHeaderTitle(accountActive);
        
        ViewGroup.LayoutParams param = buttonNext.getLayoutParams();
		// Button width is the screen width less 20, e.g. 1060 on a screen 1080 wide.
		param.width = getScreenWidth() - 20;
		buttonNext.setLayoutParams(param);
    }
    
    @Override
	public void doOnNetworkSuccess(BaseHttpHelper httpHelper,
			JSONObject data, Header[] cookies) {
    	// No request tag is set here, so any successful response with data is treated as the SMS
    	// request.
    	if (data != null) {
			// save verify code cookie
			String verifyCodeCookie = "PYCKET_ID=" + readCookie(cookies, "PYCKET_ID");
			saveDataToSharePreferences("vc_wap", "verifyCodeCookie", verifyCodeCookie);
			// save mobile number
			strMobileSaved = strMobile;
			saveDataToSharePreferences("vc_wap", "verifyCodeMobile", strMobile);
			// save time
			getVcCodeTime = System.currentTimeMillis();
			saveDataToSharePreferences("vc_wap", "getVerifyCodeTime", getVcCodeTime);
			
			Intent intent = new Intent();
			intent.setClass(Active51User1Activity.this, 
					Active51User2Activity_.class);
			intent.putExtra("mobile", strMobile);
			startActivity(intent);
    	}
    	else {
    		Toast.makeText(getApplicationContext(), 
    				getString(R.string.WRONG_RESPONSE_FROM_SERVER), Toast.LENGTH_SHORT).show();
    	}
    }
    
    @Click(R.id.buttonNext)
    protected void goToActive51user2(){
    	strMobile = etMobile.getText().toString();
    	// Example: a code sent to this number 30 s ago, with the same number still typed, skips
    	// the SMS and opens step two. After 60 s, or with another number, the input must be 11
    	// digits beginning 13, 14, 15, 17 or 18, or wrongMobile is shown.
    	if (System.currentTimeMillis() - getVcCodeTime < 60000 && strMobile.equals(strMobileSaved)) {
    		Intent intent = new Intent();
			intent.setClass(Active51User1Activity.this, 
					Active51User2Activity_.class);
			intent.putExtra("mobile", strMobile);
			startActivity(intent);
    	}
    	else if( !StringUtil.isNullOrWhiteSpace(strMobile)
    			&& ValidatorUtil.matches("^((13)|(14)|(15)|(17)|(18))\\d{9}$",strMobile) ){
    		
    		// The request is sent only when OK is tapped in the confirm dialog; cancel has no
    		// listener.
    		ConfirmDialog send_sms_dlg = ConfirmDialog
                    .create2btnDialog(
                            Active51User1Activity.this,
                            R.layout.dialog_confirm,
                            strMobile);
                    send_sms_dlg.showSmsSendTo();
                    send_sms_dlg
                            .setOnCancelClick(null);
                    send_sms_dlg
                            .setOnOkClick(new View.OnClickListener() {
                                public void onClick(
                                        View v) {

                                    // http request to send sms
        							SuffixHttpHelper httpRequest = new SuffixHttpHelper(
        									Active51User1Activity.this
        											,
        									"regist/verifym51activate.htm",
        									myHttpLisenter);
        							// The number sent is read from the field when OK runs, which
        							// holds what goToActive51user2 took from the input.
        							httpRequest.addParam(
        									"mobile", strMobile);
        							httpRequest.start();
                                }
                            });
    	}
    	else {
    		showMiddleToast(wrongMobile);
    	}
    }
    
}
