/*
 * Lets a user set a new password, using the mobile, loginCode and sign values passed in through
 * the Intent. onCreate reads those values and widens the submit button. The click handler checks
 * both password entries, RSA-encrypts the password to hex, and posts it with the three values to
 * the password-modify endpoint. On success, a tips dialog's OK button clears the stored "vc_wap"
 * data, removes activities other than main, and opens the entry screen.
 */
package com.caltetix.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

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

/**
 * 设置密码
 * */
@EActivity
public class SetPwdActivity extends BaseActivity {
	private static final String TAG = "EditChargeAccountActivity";
	
	@ViewById
	EditText editTextNewPwd,editTextNewPwd2;
	@ViewById
	Button buttonSubmitSetPwd;
	@StringRes(R.string.set_pwd)
	String strSetPwd;
	@StringRes(R.string.user_new_mobileAndPwd)
	String useNewMobileAndPwd;
	
	/**
	 * Filled from Intent extras in onCreate and sent unchanged as request parameters; each is null
	 * if the starting Intent lacks that extra.
	 */
	private String mobile,loginCode,sign;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_pwd);
		//添加Activity到堆栈
		ExitApplication.getInstance().addActivity(this);
		
		setHeaderTitle(strSetPwd);
		
		ViewGroup.LayoutParams param = buttonSubmitSetPwd.getLayoutParams();
		// The button width is the screen width minus 20, so a 1080-wide screen gives 1060.
		param.width = getScreenWidth() - 20;
		buttonSubmitSetPwd.setLayoutParams(param);
		
		Intent intent = getIntent();
		mobile = intent.getStringExtra("mobile");
		loginCode = intent.getStringExtra("loginCode");
		sign = intent.getStringExtra("sign");
	}
	
	@Click(R.id.buttonSubmitSetPwd)
	void submitSetPwd(){
		String pwd1 = editTextNewPwd.getText().toString();
		String pwd2 = editTextNewPwd2.getText().toString();
		// Both entries must be non-blank and contain only letters or digits; "abc 1" fails the
		// pattern because of the space.
		if(StringUtil.isNullOrWhiteSpace(pwd1)||StringUtil.isNullOrWhiteSpace(pwd2)||!ValidatorUtil.matches("^[0-9a-zA-Z]+$", pwd1)||!ValidatorUtil.matches("^[0-9a-zA-Z]+$", pwd2)){
			showMiddleToast("请输入正确的新密码");
			return;
		}
		// Equality is checked only after the format check, so the mismatch message shows only for
		// two well-formed entries.
		if(!pwd1.equals(pwd2)){
			showMiddleToast("两次密码输入不一致，请重新输入");
			return;
		}
		
		// The request carries only the encrypted hex string, never the plain text.
		pwd1 = RsaUtil.encrypt2HexString(pwd1);
		
		SuffixHttpHelper httpRequest = new SuffixHttpHelper(this,"regist/dogetpwdmodifypwd.htm",myHttpLisenter);
		httpRequest.addParam("sign",sign);
		httpRequest.addParam("loginCode", loginCode);
		httpRequest.addParam("mobile", mobile);
		httpRequest.addParam("password", pwd1);
		httpRequest.start();
	}

	/**
	 * The response data and headers are ignored; success alone leads to the dialog.
	 */
	@Override
	protected void doOnNetworkSuccess(BaseHttpHelper httpHelper,
			JSONObject data, Header[] headers) {
		
		TipsDialog dialog = new TipsDialog(this,R.layout.dialog_tips,useNewMobileAndPwd,"设置密码成功");
		dialog.setOnOkClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The data is deleted and the stack trimmed before the entry screen starts, so the
				// user returns to it without the old login state.
				deleteDataFromSharePreferences("vc_wap");
				ExitApplication.getInstance().removeActivityExceptMain();
				Intent intent = new Intent();
				intent.setClass(SetPwdActivity.this, EntryActivity_.class);
				SetPwdActivity.this.startActivity(intent);
			}
		});
	}
	
}
