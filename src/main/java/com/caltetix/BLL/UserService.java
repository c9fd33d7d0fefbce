/*
 * Stores and edits the local User, UserPayee and UserScoreBalance rows through DBHelper's ORMLite
 * DAOs. parseUserData2Db builds or refreshes the user from the server's profile. The setters after
 * it all load the user by userId, change a few fields and write the row back with update; when
 * that user is not stored locally they do nothing. Payee accounts and score entries are saved from
 * server replies with createOrUpdate and read back per user. Failures are logged and turned into
 * null, an empty list, 0 or no action, never thrown.
 */
package com.caltetix.BLL;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.caltetix.core.enums.ImgCategoryEnum;
import com.caltetix.core.util.DateUtil;
import com.caltetix.data.GeoData;
import com.caltetix.dbmodels.Bank;
import com.caltetix.dbmodels.DBHelper;
import com.caltetix.dbmodels.user.User;
import com.caltetix.dbmodels.user.UserPayee;
import com.caltetix.dbmodels.user.UserScoreBalance;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户、收租帐号与积分明细的本地数据
 */
public class UserService {
	private final static String TAG = "UserService";

	/**
	 * 解析服务器的 userPersonal 到本地并返回保存后的用户；本地的已读状态保留。
	 * @param loginCode 显示用的登录名（第三方登录时为"QQ登录用户"等）
	 * @return 失败时返回 null
	 */
	public static User parseUserData2Db(DBHelper dbHelper, JSONObject json, String loginCode) {
		try {
			Dao<User, Integer> userDao = dbHelper.getUserDao();
			// userId is required, because getLong throws if it is missing. Every other field uses
			// opt*, so an absent field becomes an empty string or 0 instead of failing the whole
			// parse.
			long userId = json.getLong("userId");
			List<User> list = userDao.queryForEq("userId", userId);
			// Reusing the stored row keeps the fields this method does not set, along with the
			// row's id, so createOrUpdate updates that row rather than inserting a second one.
			User user = list.size() > 0 ? list.get(0) : new User();

			user.setUserId(userId);
			user.setLoginCode(loginCode);
			user.setDisplayName(json.optString("displayName"));
			user.setUserName(json.optString("userName"));
			user.setMobile(json.optString("mobile"));
			user.setRealMobile(json.optInt("isRealMobile"));
			user.setPhoto(json.optString("photo"));
			user.setRealNameState(json.optInt("realNameState"));
			user.setAccountState(json.optInt("accountState"));
			user.setCredentialNo(json.optString("credentialNo"));
			user.setRealNameImg1(json.optString("realNameImg1"));
			user.setRealNameImg2(json.optString("realNameImg2"));
			user.setAccountStateImg1(json.optString("accountStateImg1"));
			user.setAccountStateImg2(json.optString("accountStateImg2"));
			user.setVip(json.optInt("isVip"));
			user.setCreateTime(DateUtil.fromString(json.optString("createTime")));
			user.setGrowupScore(json.optInt("growupScore"));
			user.setAvailableScore(json.optInt("availableScore"));
			user.setExpiredScore(json.optInt("expiredScore"));
			user.setScoreConvertDate(DateUtil.fromString(json.optString("scoreConvertDate")));
			// The explicit fallback of 0 means a missing rate is stored as 0 instead of NaN, which
			// is optDouble's own default.
			user.setOrderPassRate(json.optDouble("orderPassRate", 0));
			user.setUserLevelName(json.optString("userLevelName"));

			userDao.createOrUpdate(user);
			return user;
		} catch (Exception e) {
			Log.w(TAG, String.format("parseUserData2Db failed:%s", e.getMessage()));
			return null;
		}
	}

	/**
	 * @return 本地没有该用户时返回 null
	 */
	public static User getUserFromDbByUserId(DBHelper dbHelper, long userId) {
		try {
			List<User> list = dbHelper.getUserDao().queryForEq("userId", userId);
			return list.size() > 0 ? list.get(0) : null;
		} catch (Exception e) {
			Log.w(TAG, String.format("getUserFromDbByUserId failed:%s", e.getMessage()));
			return null;
		}
	}

	/**
	 * update only writes a row that already exists. Every caller passes a user it has just read
	 * from the table.
	 */
	private static void updateUser(DBHelper dbHelper, User user) {
		try {
			dbHelper.getUserDao().update(user);
		} catch (Exception e) {
			Log.w(TAG, String.format("updateUser failed:%s", e.getMessage()));
		}
	}

	/**
	 * 绑定手机号：保存并标记为已验证
	 */
	public static void updateUserMobile(DBHelper dbHelper, long userId, String mobile) {
		User user = getUserFromDbByUserId(dbHelper, userId);
		// With no local user the change is dropped; the same guard opens each setter below.
		if (user == null) return;
		user.setMobile(mobile);
		// 1 marks the mobile as verified. This is the same field that parseUserData2Db fills from
		// isRealMobile.
		user.setRealMobile(1);
		updateUser(dbHelper, user);
	}

	/**
	 * 更换绑定手机号；用旧手机号登录的用户，登录名随之改为新手机号
	 */
	public static void updateUserMobile(DBHelper dbHelper, long userId, String mobile, String oldMobile) {
		User user = getUserFromDbByUserId(dbHelper, userId);
		if (user == null) return;
		// The login name is replaced only when it equals the old number. Example: loginCode "A"
		// with oldMobile "A" becomes the new mobile, while loginCode "B" stays "B".
		if (oldMobile != null && oldMobile.equals(user.getLoginCode())) {
			user.setLoginCode(mobile);
		}
		user.setMobile(mobile);
		user.setRealMobile(1);
		updateUser(dbHelper, user);
	}

	/**
	 * 保存实名认证页上填写的姓名与身份证号
	 */
	public static void setUserInfo(DBHelper dbHelper, long userId, String userName, String credentialNo) {
		User user = getUserFromDbByUserId(dbHelper, userId);
		if (user == null) return;
		user.setUserName(userName);
		user.setCredentialNo(credentialNo);
		updateUser(dbHelper, user);
	}

	public static void setUserPhotoPath(DBHelper dbHelper, long userId, String photoPath) {
		User user = getUserFromDbByUserId(dbHelper, userId);
		if (user == null) return;
		user.setPhoto(photoPath);
		updateUser(dbHelper, user);
	}

	public static void setUserRealNameState(DBHelper dbHelper, long userId, int realNameState) {
		User user = getUserFromDbByUserId(dbHelper, userId);
		if (user == null) return;
		user.setRealNameState(realNameState);
		updateUser(dbHelper, user);
	}

	/** 账号所有人认证状态 */
	public static void setUserAccountState(DBHelper dbHelper, long userId, int accountState) {
		User user = getUserFromDbByUserId(dbHelper, userId);
		if (user == null) return;
		user.setAccountState(accountState);
		updateUser(dbHelper, user);
	}

	/**
	 * 支付时填写的姓名与身份证号随认证状态一起保存
	 */
	public static void setUserRealNameState(DBHelper dbHelper, long userId, String userName, String credentialNo,
			int realNameState) {
		User user = getUserFromDbByUserId(dbHelper, userId);
		if (user == null) return;
		user.setUserName(userName);
		user.setCredentialNo(credentialNo);
		user.setRealNameState(realNameState);
		updateUser(dbHelper, user);
	}

	/**
	 * 按图片类别保存上传后的地址：头像、身份证正反面、上半身照、手持身份证照
	 */
	public static void updateUserImgPath(DBHelper dbHelper, long userId, String imgPath, int category) {
		User user = getUserFromDbByUserId(dbHelper, userId);
		if (user == null) return;
		// Categories are compared by the enum's int value. A value that matches none returns
		// before updateUser, so nothing is written.
		if (category == ImgCategoryEnum.PersonalPhoto.getValue()) {
			user.setPhoto(imgPath);
		} else if (category == ImgCategoryEnum.SelfCredentialNo1.getValue()) {
			user.setRealNameImg1(imgPath);
		} else if (category == ImgCategoryEnum.SelfCredentialNo2.getValue()) {
			user.setRealNameImg2(imgPath);
		} else if (category == ImgCategoryEnum.AccountCredentialNo1.getValue()) {
			user.setAccountStateImg1(imgPath);
		} else if (category == ImgCategoryEnum.AccountCredentialNo2.getValue()) {
			user.setAccountStateImg2(imgPath);
		} else {
			return;
		}
		updateUser(dbHelper, user);
	}

	/**
	 * 账号所有人认证的两张照片
	 */
	public static void updateAccountStateImgPath(DBHelper dbHelper, long userId, String imgPath, int category) {
		User user = getUserFromDbByUserId(dbHelper, userId);
		if (user == null) return;
		if (category == ImgCategoryEnum.AccountCredentialNo1.getValue()) {
			user.setAccountStateImg1(imgPath);
		} else {
			user.setAccountStateImg2(imgPath);
		}
		updateUser(dbHelper, user);
	}

	public static UserPayee getUserPayeeFromDb(DBHelper dbHelper, long autoId) {
		try {
			// autoId is the payee's server id, the same value saveEditChargeAccountToDb stores.
			List<UserPayee> list = dbHelper.getUserPayeeDao().queryForEq("autoId", autoId);
			return list.size() > 0 ? list.get(0) : null;
		} catch (Exception e) {
			Log.w(TAG, String.format("getUserPayeeFromDb failed:%s", e.getMessage()));
			return null;
		}
	}

	/**
	 * 该用户已保存的同一卡号的收租帐号，没有时返回 null
	 */
	public static UserPayee getUserPayeeFromDb(DBHelper dbHelper, long userId, String cardNo) {
		try {
			// queryForFirst returns null when no row matches, so "not saved" and "query failed"
			// both give null.
			return dbHelper.getUserPayeeDao().queryBuilder().where().eq("userId", userId).and()
					.eq("payeeCardNo", cardNo).queryForFirst();
		} catch (Exception e) {
			Log.w(TAG, String.format("getUserPayeeFromDb failed:%s", e.getMessage()));
			return null;
		}
	}

	/**
	 * 该用户保存在本地的全部收租帐号，出错时为空列表
	 */
	public static List<UserPayee> getUserPayeeListFromDb(DBHelper dbHelper, long userId) {
		try {
			return dbHelper.getUserPayeeDao().queryForEq("userId", userId);
		} catch (Exception e) {
			Log.w(TAG, String.format("getUserPayeeListFromDb failed:%s", e.getMessage()));
			return new ArrayList<UserPayee>();
		}
	}

	public static void deleteChargeAccount(DBHelper dbHelper, long autoId) {
		try {
			Dao<UserPayee, Integer> dao = dbHelper.getUserPayeeDao();
			// Deletes every row with this autoId, and nothing when none matches.
			dao.delete(dao.queryForEq("autoId", autoId));
		} catch (Exception e) {
			Log.w(TAG, String.format("deleteChargeAccount failed:%s", e.getMessage()));
		}
	}

	/**
	 * 保存服务器返回的收租帐号（新增或修改，按 autoId）。省市名称由编码查出，
	 * 银行名称与编码在回复中没有时取本地银行表。
	 */
	public static UserPayee saveEditChargeAccountToDb(DBHelper dbHelper, long userId, JSONObject json,
			GeoData geoData) {
		try {
			Dao<UserPayee, Integer> dao = dbHelper.getUserPayeeDao();
			// The payee is built from scratch, so every field comes from this reply or from the
			// lookups below, never from an earlier local copy.
			UserPayee payee = new UserPayee();
			payee.setAutoId(json.getLong("autoId"));
			payee.setUserId(userId);
			payee.setPayeeType(json.optInt("payeeType"));
			payee.setPayeeName(json.getString("payeeName"));
			payee.setPayeeCardNo(json.getString("payeeCardNo"));
			payee.setPayeeBankBranch(json.optString("payeeBankBranch"));
			// Province and city codes are required. Their names always come from GeoData, never
			// from the reply.
			String provinceCode = json.getString("payeeBankProvinceCode");
			String cityCode = json.getString("payeeBankCityCode");
			payee.setPayeeBankProvinceCode(provinceCode);
			payee.setPayeeBankCityCode(cityCode);
			payee.setPayeeBankProvinceName(geoData.getProvinceNameByCode(provinceCode));
			payee.setPayeeBankCityName(geoData.getCityNameByCode(provinceCode, cityCode));

			int bankId = json.getInt("payeeBankId");
			payee.setPayeeBankId(bankId);
			Bank bank = SystemService.getBankById(dbHelper, bankId);
			// The reply's code and name win when they are present. Otherwise the local Bank row
			// supplies them, or empty strings when that bank is not stored. Example: a reply with
			// no payeeBankName, for a bank stored locally, gets that bank's stored bankName.
			payee.setPayeeBankCode(json.optString("payeeBankCode", bank == null ? "" : bank.getBankCode()));
			payee.setPayeeBankName(json.optString("payeeBankName", bank == null ? "" : bank.getBankName()));

			dao.createOrUpdate(payee);
			return payee;
		} catch (Exception e) {
			Log.w(TAG, String.format("saveEditChargeAccountToDb failed:%s", e.getMessage()));
			return null;
		}
	}

	/**
	 * 本地最新的积分明细ID（没有时为0），作为向服务器请求新明细的起点
	 */
	public static long getLastestBalanceId(DBHelper dbHelper, long userId) {
		try {
			UserScoreBalance balance = dbHelper.getUserScoreBalanceDao().queryBuilder()
					.orderBy("balanceId", false).where().eq("userId", userId).queryForFirst();
			// Returns 0 both when this user has no entries and when the query fails.
			return balance == null ? 0 : balance.getBalanceId();
		} catch (Exception e) {
			Log.w(TAG, String.format("getLastestBalanceId failed:%s", e.getMessage()));
			return 0;
		}
	}

	/**
	 * 某类积分（成长/可用）的明细，最新的在前
	 */
	public static List<UserScoreBalance> getUserScoreBalanceList(DBHelper dbHelper, long userId, int valueType) {
		try {
			// Sorted by balanceId descending, so the highest id comes first. Returns null on error
			// rather than an empty list, so callers must check.
			return dbHelper.getUserScoreBalanceDao().queryBuilder().orderBy("balanceId", false)
					.where().eq("userId", userId).and().eq("valueType", valueType).query();
		} catch (Exception e) {
			Log.w(TAG, String.format("getUserScoreBalanceList failed:%s", e.getMessage()));
			return null;
		}
	}

	/**
	 * 按 balanceId 新增或更新积分明细；一项失败时返回 null，之前的项已保存
	 */
	public static List<UserScoreBalance> parseUserBalanceList2Db(DBHelper dbHelper, JSONArray json) {
		List<UserScoreBalance> balanceList = new ArrayList<UserScoreBalance>();
		try {
			Dao<UserScoreBalance, Integer> dao = dbHelper.getUserScoreBalanceDao();
			for (int i = 0; i < json.length(); i++) {
				JSONObject item = json.getJSONObject(i);
				UserScoreBalance balance = new UserScoreBalance();
				// Every field is read with get*, so one missing or mistyped field throws.
				balance.setBalanceId(item.getLong("balanceId"));
				balance.setUserId(item.getLong("userId"));
				balance.setAmountScore(item.getInt("amountScore"));
				balance.setComment(item.getString("comment"));
				balance.setCreateTime(DateUtil.fromString(item.getString("createTime")));
				balance.setValueType(item.getInt("valueType"));
				// Keying on balanceId means entries downloaded twice replace their rows instead of
				// duplicating them.
				dao.createOrUpdate(balance);
				balanceList.add(balance);
			}
			return balanceList;
		} catch (Exception e) {
			Log.w(TAG, String.format("parseUserBalanceList2Db failed:%s", e.getMessage()));
			return null;
		}
	}
}
