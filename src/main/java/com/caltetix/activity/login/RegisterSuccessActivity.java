/*
 * Registration success screen with two exits. One goes to the entry screen and finishes this one;
 * the other opens the payment-reminder setup and leaves this screen beneath it. On creation it
 * registers with ExitApplication and records a "RegisteSuccess" analytics event.
 */
package com.caltetix.activity.login;

import android.content.Intent;
import android.os.Bundle;

import com.umeng.analytics.game.UMGameAgent;
import com.caltetix.activity.BaseActivity;
import com.caltetix.activity.EntryActivity_;
import com.caltetix.core.util.ExitApplication;
import com.caltetix.m.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity
public class RegisterSuccessActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		UMGameAgent.onEvent(mContext, "RegisteSuccess");
		setContentView(R.layout.activity_register_success);
		setHeaderTitle("帐号注册成功");
	}
	
	@Click(R.id.btn_go_to_pay)
	public void onGoToPayBtnClick() {
		Intent intent = new Intent(this, EntryActivity_.class);
		startActivity(intent);
		// Finishing here keeps back from the entry screen from returning to this page.
		finish();
	}
	
	@Click(R.id.btn_remind_me)
	public void onNextTimeRemindMeBtnClick() {
		// This screen is not finished, so back from the reminder setup returns here.
		Intent intent = new Intent(this, PayRemindSettingActivity_.class);
		startActivity(intent);
	}
}
