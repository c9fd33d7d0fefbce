/*
 * Holder for one bound card returned by the server, filled field by field through setters; unset
 * strings stay null and unset numbers stay 0.
 */
package com.caltetix.dbmodels;

/**
 * 服务器 onetouch/cardlist.htm 返回的已绑定银行卡（AgreementList 的一项）
 * */
public class CreditCardInfoFromServer {
	private int agreementId;// 协议ID
	/**
	 * Gateway id, the same kind of value as CreditCard's id according to both field comments.
	 */
	private int gateId;// 银行网关ID
	private long userId;// 用户ID
	private String lastFourCardId;// 卡号后四位
	private String busiAgreement;// 业务协议号
	private String payAgreement;// 支付协议号
	private String mobile;// 银行预留手机号

	public void setAgreementId(int agreementId) {
		this.agreementId = agreementId;
	}

	public void setGateId(int gateId) {
		this.gateId = gateId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getLastFourCardId() {
		return lastFourCardId;
	}

	public void setLastFourCardId(String lastFourCardId) {
		this.lastFourCardId = lastFourCardId;
	}

	public String getBusiAgreement() {
		return busiAgreement;
	}

	public void setBusiAgreement(String busiAgreement) {
		this.busiAgreement = busiAgreement;
	}

	public String getPayAgreement() {
		return payAgreement;
	}

	public void setPayAgreement(String payAgreement) {
		this.payAgreement = payAgreement;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
