package com.umpay.quickpay;

/** Stand-in for UMPay quick pay's cardholder data (a billing service; see UmpayQuickPay). */
public class UmpPayInfoBean {

	String cardHolder;
	String identityCode;
	String editFlag;

	public void setCardHolder(String cardHolder) {
		this.cardHolder = cardHolder;
	}

	public void setIdentityCode(String identityCode) {
		this.identityCode = identityCode;
	}

	public void setEditFlag(String editFlag) {
		this.editFlag = editFlag;
	}
}
