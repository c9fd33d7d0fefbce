/*
 * ORMLite table row for one bank from the server list, keyed by the server's bankId and holding
 * name, icon code and whether a branch must be entered.
 */
package com.caltetix.dbmodels;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 银行（登录时由服务器 bankList 同步）
 * 
 * @Key bankId
 * 
 * */
public class Bank implements Serializable {
	private static final long serialVersionUID = -3604190833447712520L;
	/**
	 * id = true makes bankId a primary key the app supplies, so createOrUpdate with an existing id
	 * updates that row.
	 */
	@DatabaseField(id = true)
	private int bankId = 0;// 银行ID
	@DatabaseField
	private String bankName = "";// 银行名称
	@DatabaseField
	private String bankCode = "";// 银行编码，对应图标 bank_<编码>
	@DatabaseField
	private boolean hasSubbranch = false;// 是否需要填写支行

	public int getBankId() {
		return bankId;
	}

	public void setBankId(int bankId) {
		this.bankId = bankId;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public boolean isHasSubbranch() {
		return hasSubbranch;
	}

	public void setHasSubbranch(boolean hasSubbranch) {
		this.hasSubbranch = hasSubbranch;
	}
}
