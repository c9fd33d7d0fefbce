package com.umpay.quickpay;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for UMPay quick pay (a billing service, not rebuilt): no payment is taken. The pay screen
 * (QuickPayActivity) answers the caller's onActivityResult with umpResultCode "1001" (unpaid);
 * only a test may make it answer "0000" (paid), through setPaidForTests.
 */
public class UmpayQuickPay {

	static volatile boolean paidForTests;

	/** For tests only: nothing in the app or its settings calls this. */
	public static void setPaidForTests(boolean paid) {
		paidForTests = paid;
	}

	public static void requestPayWithBind(Activity activity, String tradeNo, String userId, String cardType,
			String bankCode, UmpPayInfoBean infoBean, int requestCode) {
		activity.startActivityForResult(new Intent(activity, QuickPayActivity.class).putExtra("tradeNo", tradeNo),
				requestCode);
	}
}
