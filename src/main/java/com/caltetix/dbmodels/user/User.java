/*
 * An ORMLite row for the logged-in user, keyed by userId. It mixes profile, verification and score
 * fields from the server with two columns kept only on the device. lastReadRealNameState and
 * lastReadAccountState mirror the two verification states. An object freshly built from server
 * data carries -1 in both, so writing it over the stored row resets them. Flags such as
 * isRealMobile and isVip are ints, not booleans, and their accessors use is/set names without get.
 */
package com.caltetix.dbmodels.user;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.Date;

/**
 * 登录用户（服务器 userPersonal）
 * 
 * @Key userId
 * 
 * */
public class User implements Serializable {
	private static final long serialVersionUID = 4260793457201554113L;
	@DatabaseField(id = true)
	private long userId = 0;// 用户ID
	@DatabaseField
	private String loginCode = "";// 登录名
	@DatabaseField
	private String displayName = "";// 昵称
	@DatabaseField
	private String userName = "";// 真实姓名
	@DatabaseField
	private String mobile = "";// 手机号
	/**
	 * Int flag, returned raw by isRealMobile(), so callers must compare it to a value rather than
	 * use it as a condition.
	 */
	@DatabaseField
	private int isRealMobile = 0;// 手机号是否已验证
	@DatabaseField
	private String photo = "";// 头像地址
	@DatabaseField
	private int realNameState = 0;// 实名认证状态
	@DatabaseField
	private int accountState = 0;// 账号所有人认证状态
	/**
	 * Kept as text, so leading zeros and a trailing letter in a document number are preserved.
	 */
	@DatabaseField
	private String credentialNo = "";// 证件号
	@DatabaseField
	private String realNameImg1 = "";// 身份证正面照
	@DatabaseField
	private String realNameImg2 = "";// 身份证反面照
	@DatabaseField
	private String accountStateImg1 = "";// 上半身照
	@DatabaseField
	private String accountStateImg2 = "";// 手持身份证照
	/**
	 * Only 0 has a stated meaning here; any other value is passed through unchanged by isVip().
	 */
	@DatabaseField
	private int isVip = 0;// 0 = 需付手续费
	@DatabaseField
	private Date createTime;// 注册时间
	@DatabaseField
	private int growupScore = 0;// 成长积分
	@DatabaseField
	private int availableScore = 0;// 可用积分
	@DatabaseField
	private int expiredScore = 0;// 将过期积分
	/**
	 * Null until set, like createTime.
	 */
	@DatabaseField
	private Date scoreConvertDate;// 积分过期日
	/**
	 * A double with no range check here; whether it is a fraction or a percentage is decided by
	 * whoever sets it.
	 */
	@DatabaseField
	private double orderPassRate = 0;// 订单通过率
	@DatabaseField
	private String userLevelName = "";// 等级名称
	/**
	 * 待办中已读的认证状态，只在本地保存；-1 表示还没有读过任何状态
	 */
	@DatabaseField
	private int lastReadRealNameState = -1;
	/**
	 * Same rule as lastReadRealNameState, for accountState: -1 until a state has been read.
	 */
	@DatabaseField
	private int lastReadAccountState = -1;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getLoginCode() {
		return loginCode;
	}

	public void setLoginCode(String loginCode) {
		this.loginCode = loginCode;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * Returns int, so java.beans introspection, which accepts an is-prefixed getter only for
	 * boolean, sees no property here.
	 */
	public int isRealMobile() {
		return isRealMobile;
	}

	public void setRealMobile(int isRealMobile) {
		this.isRealMobile = isRealMobile;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public int getRealNameState() {
		return realNameState;
	}

	public void setRealNameState(int realNameState) {
		this.realNameState = realNameState;
	}

	public int getAccountState() {
		return accountState;
	}

	public void setAccountState(int accountState) {
		this.accountState = accountState;
	}

	public String getCredentialNo() {
		return credentialNo;
	}

	public void setCredentialNo(String credentialNo) {
		this.credentialNo = credentialNo;
	}

	public String getRealNameImg1() {
		return realNameImg1;
	}

	public void setRealNameImg1(String realNameImg1) {
		this.realNameImg1 = realNameImg1;
	}

	public String getRealNameImg2() {
		return realNameImg2;
	}

	public void setRealNameImg2(String realNameImg2) {
		this.realNameImg2 = realNameImg2;
	}

	public String getAccountStateImg1() {
		return accountStateImg1;
	}

	public void setAccountStateImg1(String accountStateImg1) {
		this.accountStateImg1 = accountStateImg1;
	}

	public String getAccountStateImg2() {
		return accountStateImg2;
	}

	public void setAccountStateImg2(String accountStateImg2) {
		this.accountStateImg2 = accountStateImg2;
	}

	/**
	 * Returns the raw int flag; the same is-prefix note as isRealMobile applies.
	 */
	public int isVip() {
		return isVip;
	}

	public void setVip(int isVip) {
		this.isVip = isVip;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public int getGrowupScore() {
		return growupScore;
	}

	public void setGrowupScore(int growupScore) {
		this.growupScore = growupScore;
	}

	public int getAvailableScore() {
		return availableScore;
	}

	public void setAvailableScore(int availableScore) {
		this.availableScore = availableScore;
	}

	public int getExpiredScore() {
		return expiredScore;
	}

	public void setExpiredScore(int expiredScore) {
		this.expiredScore = expiredScore;
	}

	public Date getScoreConvertDate() {
		return scoreConvertDate;
	}

	public void setScoreConvertDate(Date scoreConvertDate) {
		this.scoreConvertDate = scoreConvertDate;
	}

	public double getOrderPassRate() {
		return orderPassRate;
	}

	public void setOrderPassRate(double orderPassRate) {
		this.orderPassRate = orderPassRate;
	}

	public String getUserLevelName() {
		return userLevelName;
	}

	public void setUserLevelName(String userLevelName) {
		this.userLevelName = userLevelName;
	}

	public int getLastReadRealNameState() {
		return lastReadRealNameState;
	}

	public void setLastReadRealNameState(int lastReadRealNameState) {
		this.lastReadRealNameState = lastReadRealNameState;
	}

	public int getLastReadAccountState() {
		return lastReadAccountState;
	}

	public void setLastReadAccountState(int lastReadAccountState) {
		this.lastReadAccountState = lastReadAccountState;
	}
}
