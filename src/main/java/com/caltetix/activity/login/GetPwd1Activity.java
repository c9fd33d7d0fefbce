/*
 * First step of password recovery. It checks the typed login code locally and sends it to the
 * server. When the reply carries the account's mobile number, it opens the second step with both
 * the number and the login code. Invalid input only shows a toast and sends nothing.
 */
package com.caltetix.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.caltetix.activity.BaseActivity;
import com.caltetix.core.util.ExitApplication;
import com.caltetix.core.util.StringUtil;
import com.caltetix.core.util.ValidatorUtil;
import com.caltetix.m.R;
import com.caltetix.net.BaseHttpHelper;
import com.caltetix.net.SuffixHttpHelper;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.apache.http.Header;
import org.json.JSONObject;

@EActivity
public class GetPwd1Activity extends BaseActivity {

	private static final String TAG = "GetPassword1Activity";

	/**
	 * strloginCode is set when Next is tapped and still holds that value when the reply arrives
	 * and goAuthVcActivity reads it.
	 */
	private String strMobile,strloginCode,strloginCodeSaved;

	@StringRes(R.string.get_pwd)
	String getPwd;
	
	@StringRes(R.string.wrong_login_code)
	String wrongLoingCode;
	
	@ViewById(R.id.editTextLoginCode)
	EditText etLoginCode;
	
	@ViewById
	Button buttonNext;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getpwd1);
        setHeaderTitle(getPwd);
        
        ExitApplication.getInstance().addActivity(this);
        
        ViewGroup.LayoutParams param = buttonNext.getLayoutParams();
		param.width = getScreenWidth() - 20;
		buttonNext.setLayoutParams(param);
    }
    
    @Override
	public void doOnNetworkSuccess(BaseHttpHelper httpHelper,
			JSONObject data, Header[] cookies) {
    	try {
    		// The number comes from data.data.mobile. If data is null or either key is missing,
    		// the exception is logged as a warning and the screen stays put.
    		strMobile = data.getJSONObject("data").getString("mobile");
			
			goAuthVcActivity();
    	} catch (Exception e) {
    		Log.w(TAG, String.format("doOnNetworkSuccess failed: %s", e.getMessage()));
    	}
	}
    
    private void goAuthVcActivity() {
		Intent intent = new Intent(GetPwd1Activity.this,
				GetPwd2Activity_.class);		
		intent.putExtra("mobile", strMobile);
		intent.putExtra("loginCode", strloginCode);
		startActivity(intent);
	}
    
    @Click(R.id.buttonNext)
    protected void goToGetPwd2(){
		// Accepted forms: a letter followed by 3 to 15 word characters in any case, an e-mail
		// style address, or 11 digits beginning 13, 14, 15, 17 or 18; e.g. ab12 passes and 12ab
		// fails.
		strloginCode = etLoginCode.getText().toString();
		/*
		 * 判断登录账户是否合法
		 */
    	if( !StringUtil.isNullOrWhiteSpace(strloginCode)
    			&& ValidatorUtil.matches("^((?i)([a-z]\\w{3,15}))|(\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*)|(((13)|(14)|(15)|(17)|(18))\\d{9})$",strloginCode)){

    		// Only a login code that passes the check reaches the server. No tag is set, so any
    		// successful reply is read as this check's answer.
    		SuffixHttpHelper httpRequest = new SuffixHttpHelper(
					this,
					"regist/verifygetpwdlogincode.htm",
					myHttpLisenter);
			httpRequest.addParam("loginCode", strloginCode);
			httpRequest.start();

    		return ;
    	}
    	else {
    		showMiddleToast(wrongLoingCode);
    	}
    }
}
