/*
 * Lets the user pick a rent-payment reminder date and enter a mobile number, then sends both to
 * the server and shows a success dialog. The date comes from a ChooseDateDialog and is kept in
 * remindDate, and the number is read from the edit text. Every date pick and every text edit runs
 * checkCanEnableButton, so the submit button is enabled only while both inputs are acceptable.
 * Submitting shows a progress dialog in onBegin and cancels it in each of the three result
 * callbacks. On success, a non-cancelable dialog's OK button hands control to ExitApplication.
 */
package com.caltetix.activity.login;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.caltetix.activity.BaseActivity;
import com.caltetix.core.util.ExitApplication;
import com.caltetix.core.util.ValidatorUtil;
import com.caltetix.dialog.ProgressDialog;
import com.caltetix.m.R;
import com.caltetix.net.BaseHttpHelper;
import com.caltetix.net.BaseHttpListener;
import com.caltetix.net.SuffixHttpHelper;
import com.caltetix.view.ChooseDateDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONObject;

@EActivity
public class PayRemindSettingActivity extends BaseActivity {

	@ViewById(R.id.text_view_remind_date)
	TextView textViewRemindDate;
	@ViewById(R.id.edit_text_tel)
	EditText editTextTel;
	@ViewById(R.id.btn_submit)
	Button btnSubmit;
	
	/**
	 * Null until a date is picked; canEnableButton returns false while it is null, and
	 * sendRemindSettingToServer formats it without a null check.
	 */
	private Date remindDate;
	/**
	 * Created in onBegin and cancelled in the failure, error and success callbacks, so those
	 * callbacks rely on onBegin having run first.
	 */
	private ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_pay_remind_setting);
		setHeaderTitle("设置付房租提醒");
		
		// Re-evaluates the submit button after every edit, so the button turns on or off as the
		// number becomes valid or invalid.
		this.editTextTel.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				checkCanEnableButton();
			}
		});
	}

	@Click(R.id.btn_pick_date)
	public void onChooseDateBtnClick() {
		ChooseDateDialog dialog = new ChooseDateDialog(this);
		dialog.setOnDateChangedListener(new ChooseDateDialog.OnDateChangedListener() {

			@Override
			public void onDateChanged(Date date) {
				remindDate = date;
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				textViewRemindDate.setText(sdf.format(date));
				
				checkCanEnableButton();
			}
		});
		// Reopening the picker starts from the date chosen last time instead of the dialog's own
		// default.
		if (remindDate != null) {
			dialog.setInitialDate(remindDate);
		}
		dialog.show();
	}

	private void checkCanEnableButton() {
		this.btnSubmit.setEnabled(this.canEnableButton());
	}

	/**
	 * True only when a date is set and the trimmed number is 11 digits starting with 13, 14, 15,
	 * 17 or 18; for example " 13812345678 " passes after trimming, while "16812345678" and
	 * "1381234567" fail.
	 */
	private boolean canEnableButton() {
		boolean result = false;
		if (remindDate != null) {
			String tel = editTextTel.getText().toString().trim();
			if (ValidatorUtil.matches("^((13)|(14)|(15)|(17)|(18))\\d{9}$", tel)) {
				result = true;
			}
		}

		return result;
	}
	
	@Click(R.id.btn_submit)
	public void onSubmitBtnClick() {
		sendRemindSettingToServer();
	}
	
	private void onSuccess() {
		// Because the dialog is not cancelable, back and outside touches do not dismiss it, and
		// the OK button is the only way on.
		AlertDialog dialog = new AlertDialog.Builder(this).setCancelable(false).create();
		dialog.show();
		Window window = dialog.getWindow();
		
		// Set after show() so that the custom layout replaces the content that AlertDialog
		// installs when it is first shown.
		window.setContentView(R.layout.dialog_success_message);
		window.setGravity(Gravity.CENTER);
		
		TextView textViewContent 
			= (TextView) window.findViewById(R.id.text_view_content);
		textViewContent.setText("恭喜您，付房租提醒设置成功！");
		
		View btn = window.findViewById(R.id.btn_ok);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goToMainActivity();
			}
		});
	}
	
	private void goToMainActivity() {
		// Rather than finishing only this activity, asks ExitApplication to remove the registered
		// activities other than the main one.
		ExitApplication.getInstance().removeActivityExceptMain();
	}

	private void sendRemindSettingToServer() {
		SuffixHttpHelper httpHelper = new SuffixHttpHelper(this, "regist/dosetalertdate.htm", new BaseHttpListener(this) {
			@Override
			public void onBegin(BaseHttpHelper httpHelper) {
				// A failure to create or show the progress dialog is only logged, and
				// super.onBegin still runs so the request continues.
				try {
					progressDialog = new ProgressDialog(
							PayRemindSettingActivity.this);
					progressDialog.show();
				} catch (Exception e) {
					Log.e("", e.toString());
				}
				super.onBegin(httpHelper);
			}

			@Override
			protected void doOnNetworkFailed(BaseHttpHelper httpHelper,
					String errorMsg) {
				progressDialog.cancel();
				super.doOnNetworkFailed(httpHelper, errorMsg);
			}

			@Override
			protected void doOnNetworkError(BaseHttpHelper httpHelper,
					String errosMsg) {
				progressDialog.cancel();
				super.doOnNetworkError(httpHelper, errosMsg);
			}

			@Override
			protected void doOnNetworkSuccess(BaseHttpHelper httpHelper,
					String originalData, JSONObject data, Header[] cookies) {
				progressDialog.cancel();
				PayRemindSettingActivity.this.onSuccess();
			}
		});

		httpHelper.addParam("type", Integer.valueOf(1));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		
		// The server always gets midnight in the form yyyy-MM-dd 00:00:00, so any time of day held
		// in remindDate is dropped.
		String alertDate = sdf.format(remindDate) + " 00:00:00";
		httpHelper.addParam("alertDate", alertDate);
		
		httpHelper.addParam("mobile", this.editTextTel.getText().toString()
				.trim());

		httpHelper.setMaxTimes(1);
		
		httpHelper.start();
	}
}
