/*
 * An ORMLite row for one payee account that a user collects rent into, keyed by the server's
 * autoId and owned by userId. Bank, province and city each appear as a code plus a display name
 * stored side by side. The two are set independently, so they can drift apart if only one is
 * updated. payeeType holds a PayeeTypeEnum code. On a freshly constructed object every text field
 * is an empty string.
 */
package com.caltetix.dbmodels.user;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 收租帐号（收款人）
 * 
 * @Key autoId
 * 
 * */
public class UserPayee implements Serializable {
	private static final long serialVersionUID = -812254003961187046L;
	/**
	 * Primary key from the server. The account list passes it on when a row is tapped, and uses 0,
	 * the default of an unsaved object, to ask for a new account.
	 */
	@DatabaseField(id = true)
	private long autoId = 0;// 服务器ID
	/**
	 * Lets one table hold accounts for several users; the list screen asks only for the current
	 * user's accounts.
	 */
	@DatabaseField
	private long userId = 0;// 所属用户
	@DatabaseField
	private int payeeType = 0;// 收款人类型 PayeeTypeEnum
	@DatabaseField
	private String payeeName = "";// 收款人姓名
	/**
	 * Numeric bank id held beside payeeBankCode; both identify the bank and nothing keeps them in
	 * step.
	 */
	@DatabaseField
	private int payeeBankId = 0;// 银行ID
	@DatabaseField
	private String payeeBankCode = "";// 银行编码
	@DatabaseField
	private String payeeBankName = "";// 银行名称
	/**
	 * A string because a card number can have 19 digits, which is more than a long holds (its
	 * maximum is about 9.2×10^18).
	 */
	@DatabaseField
	private String payeeCardNo = "";// 银行卡号
	@DatabaseField
	private String payeeBankProvinceCode = "";// 开户行省份编码
	@DatabaseField
	private String payeeBankProvinceName = "";// 开户行省份名称
	@DatabaseField
	private String payeeBankCityCode = "";// 开户行城市编码
	@DatabaseField
	private String payeeBankCityName = "";// 开户行城市名称
	@DatabaseField
	private String payeeBankBranch = "";// 开户支行

	public long getAutoId() {
		return autoId;
	}

	public void setAutoId(long autoId) {
		this.autoId = autoId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public int getPayeeType() {
		return payeeType;
	}

	public void setPayeeType(int payeeType) {
		this.payeeType = payeeType;
	}

	public String getPayeeName() {
		return payeeName;
	}

	public void setPayeeName(String payeeName) {
		this.payeeName = payeeName;
	}

	public int getPayeeBankId() {
		return payeeBankId;
	}

	public void setPayeeBankId(int payeeBankId) {
		this.payeeBankId = payeeBankId;
	}

	public String getPayeeBankCode() {
		return payeeBankCode;
	}

	public void setPayeeBankCode(String payeeBankCode) {
		this.payeeBankCode = payeeBankCode;
	}

	public String getPayeeBankName() {
		return payeeBankName;
	}

	public void setPayeeBankName(String payeeBankName) {
		this.payeeBankName = payeeBankName;
	}

	public String getPayeeCardNo() {
		return payeeCardNo;
	}

	public void setPayeeCardNo(String payeeCardNo) {
		this.payeeCardNo = payeeCardNo;
	}

	public String getPayeeBankProvinceCode() {
		return payeeBankProvinceCode;
	}

	public void setPayeeBankProvinceCode(String payeeBankProvinceCode) {
		this.payeeBankProvinceCode = payeeBankProvinceCode;
	}

	public String getPayeeBankProvinceName() {
		return payeeBankProvinceName;
	}

	public void setPayeeBankProvinceName(String payeeBankProvinceName) {
		this.payeeBankProvinceName = payeeBankProvinceName;
	}

	public String getPayeeBankCityCode() {
		return payeeBankCityCode;
	}

	public void setPayeeBankCityCode(String payeeBankCityCode) {
		this.payeeBankCityCode = payeeBankCityCode;
	}

	public String getPayeeBankCityName() {
		return payeeBankCityName;
	}

	public void setPayeeBankCityName(String payeeBankCityName) {
		this.payeeBankCityName = payeeBankCityName;
	}

	public String getPayeeBankBranch() {
		return payeeBankBranch;
	}

	public void setPayeeBankBranch(String payeeBankBranch) {
		this.payeeBankBranch = payeeBankBranch;
	}
}
