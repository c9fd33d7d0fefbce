/*
 * In-memory description of a bank card supported for quick payment, set up through the
 * constructor; it is not a database table, and only the bound-card details can change after
 * construction.
 */
package com.caltetix.dbmodels;

/**
 * 快捷支付支持的银行卡（固定列表见 SystemService.getCreditCards）
 * */
public class CreditCard {
	private int id;// 银行网关ID（服务器 GateId）
	private String code;// 支付SDK使用的银行编码
	private String name;// 银行名称
	private String description;// 说明
	/**
	 * Android drawable resource id for the bank icon.
	 */
	private int resId;// 银行图标
	private boolean supportRealNameAudit;// 首次支付时可以同时做实名认证
	/**
	 * Stays null until setCreditCardInfoFromServer attaches the bound card's details.
	 */
	private CreditCardInfoFromServer creditCardInfoFromServer;// 已绑定卡的协议信息

	public CreditCard(int id, String code, String name, String description, int resId,
			boolean supportRealNameAudit) {
		this.id = id;
		this.code = code;
		this.name = name;
		this.description = description;
		this.resId = resId;
		this.supportRealNameAudit = supportRealNameAudit;
	}

	public int getId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public int getResId() {
		return resId;
	}

	public boolean isSupportRealNameAudit() {
		return supportRealNameAudit;
	}

	public CreditCardInfoFromServer getCreditCardInfoFromServer() {
		return creditCardInfoFromServer;
	}

	public void setCreditCardInfoFromServer(CreditCardInfoFromServer creditCardInfoFromServer) {
		this.creditCardInfoFromServer = creditCardInfoFromServer;
	}
}
