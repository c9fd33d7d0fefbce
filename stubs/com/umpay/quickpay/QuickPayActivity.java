package com.umpay.quickpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Stand-in for UMPay quick pay's pay screen (a billing service; see UmpayQuickPay): answers and closes. */
public class QuickPayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean paid = UmpayQuickPay.paidForTests;
		setResult(paid ? RESULT_OK : RESULT_CANCELED, new Intent().putExtra("umpResultCode", paid ? "0000" : "1001")
				.putExtra("umpResultMessage", paid ? "支付成功" : "未支付").putExtra("orderId", getIntent().getStringExtra("tradeNo")));
		finish();
	}
}
