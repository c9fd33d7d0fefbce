/*
 * ORMLite table row for one bank branch, keyed by its server branchId and linked to its bank and
 * location through plain code columns.
 */
package com.caltetix.dbmodels;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 银行支行
 * 
 * @Key branchId
 * 
 * */
public class BankBranch implements Serializable {
	private static final long serialVersionUID = 7718526005713092214L;
	/**
	 * A long key supplied by the app rather than generated.
	 */
	@DatabaseField(id = true)
	private long branchId = 0;// 支行ID
	/**
	 * An ordinary column holding a Bank primary key, not an ORMLite foreign field, so branches are
	 * found by querying this value.
	 */
	@DatabaseField
	private int bankId = 0;// 银行ID
	@DatabaseField
	private String provinceCode = "";// 省份编码
	@DatabaseField
	private String cityCode = "";// 城市编码
	@DatabaseField
	private String branchName = "";// 支行名称

	public long getBranchId() {
		return branchId;
	}

	public void setBranchId(long branchId) {
		this.branchId = branchId;
	}

	public int getBankId() {
		return bankId;
	}

	public void setBankId(int bankId) {
		this.bankId = bankId;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}
}
