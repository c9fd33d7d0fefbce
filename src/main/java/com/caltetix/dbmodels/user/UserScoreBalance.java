/*
 * An ORMLite row for one entry in a user's score history, keyed by balanceId and tied to the user
 * through userId. The sign of amountScore carries the direction, so summing a user's rows gives
 * the net change: +50 and -20 net to +30. valueType is a UserScoreValueTypeEnum code.
 */
package com.caltetix.dbmodels.user;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.Date;

/**
 * 积分收支明细
 * 
 * @Key balanceId
 * 
 * */
public class UserScoreBalance implements Serializable {
	private static final long serialVersionUID = 2018840356712093358L;
	@DatabaseField(id = true)
	private long balanceId = 0;// 明细ID
	@DatabaseField
	private long userId = 0;// 用户ID
	@DatabaseField
	private int amountScore = 0;// 积分变化，负数为支出
	@DatabaseField
	private String comment = "";// 说明
	/**
	 * Null until set.
	 */
	@DatabaseField
	private Date createTime;// 时间
	@DatabaseField
	private int valueType = 0;// 积分类型 UserScoreValueTypeEnum

	public long getBalanceId() {
		return balanceId;
	}

	public void setBalanceId(long balanceId) {
		this.balanceId = balanceId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public int getAmountScore() {
		return amountScore;
	}

	public void setAmountScore(int amountScore) {
		this.amountScore = amountScore;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public int getValueType() {
		return valueType;
	}

	public void setValueType(int valueType) {
		this.valueType = valueType;
	}
}
