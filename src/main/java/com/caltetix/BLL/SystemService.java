/*
 * Keeps the shared reference data. Banks and branches from server replies go into the ORMLite
 * tables through DBHelper and are read back by id, or by bank, province and city. Recommended apps
 * are replaced as a whole list. Quick-pay cards come from a fixed in-code table, and cell search
 * results are parsed for display, with missing place names filled in from GeoData. Every method
 * catches its own exceptions, logs them under TAG and returns null, an empty list or a fallback,
 * so callers check results rather than catch. getExcludeBranchList reads the same query that
 * parseBranchList's rows fill.
 */
package com.caltetix.BLL;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.caltetix.data.GeoData;
import com.caltetix.dbmodels.AppRecommended;
import com.caltetix.dbmodels.Bank;
import com.caltetix.dbmodels.BankBranch;
import com.caltetix.dbmodels.CreditCard;
import com.caltetix.dbmodels.DBHelper;
import com.caltetix.entity.CellListItem;
import com.caltetix.m.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 银行、支行、小区、推荐应用等公共数据
 */
public class SystemService {
	private final static String TAG = "SystemService";

	/**
	 * 快捷支付支持的银行：网关ID（服务器 GateId）、支付SDK银行编码、名称、是否可同时实名认证
	 */
	private static final Object[][] CREDIT_CARDS = {
			{ 1, "ICBC", "工商银行", true }, { 2, "ABC", "农业银行", true },
			{ 3, "BOC", "中国银行", true }, { 4, "CCB", "建设银行", true },
			{ 5, "COMM", "交通银行", false }, { 6, "CMB", "招商银行", true },
			{ 7, "CEB", "光大银行", false }, { 8, "CIB", "兴业银行", false },
			{ 9, "CITIC", "中信银行", false }, { 10, "CMBC", "民生银行", false },
			{ 11, "GDB", "广发银行", false }, { 12, "SPDB", "浦发银行", false },
			{ 13, "HXBANK", "华夏银行", false }, { 14, "SPABANK", "平安银行", false },
			{ 15, "PSBC", "邮储银行", false }, { 16, "BJBANK", "北京银行", false },
			{ 17, "BOS", "上海银行", false } };

	/**
	 * 按 bankId 新增或更新银行（登录、注册时服务器的 bankList）
	 */
	public static List<Bank> parseBank2Db(DBHelper dbHelper, JSONArray json) {
		List<Bank> bankList = new ArrayList<Bank>();
		try {
			Dao<Bank, Integer> dao = dbHelper.getBankDao();
			for (int i = 0; i < json.length(); i++) {
				JSONObject item = json.getJSONObject(i);
				Bank bank = new Bank();
				bank.setBankId(item.getInt("bankId"));
				bank.setBankName(item.getString("bankName"));
				bank.setBankCode(item.getString("bankCode"));
				// true/false 或 1/0 都可以
				bank.setHasSubbranch(item.optInt("hasSubbranch", item.optBoolean("hasSubbranch") ? 1 : 0) == 1);
				// createOrUpdate matches on the entity's id, so a later item with the same id
				// overwrites an earlier one. An item that throws ends the loop: the earlier items
				// stay saved and null is returned.
				dao.createOrUpdate(bank);
				bankList.add(bank);
			}
			return bankList;
		} catch (Exception e) {
			Log.w(TAG, String.format("parseBank2Db failed:%s", e.getMessage()));
			return null;
		}
	}

	/**
	 * @return 本地没有该银行时返回 null
	 */
	public static Bank getBankById(DBHelper dbHelper, int bankId) {
		try {
			List<Bank> list = dbHelper.getBankDao().queryForEq("bankId", bankId);
			// If several rows share this bankId, only the first is used.
			return list.size() > 0 ? list.get(0) : null;
		} catch (Exception e) {
			Log.w(TAG, String.format("getBankById failed:%s", e.getMessage()));
			return null;
		}
	}

	/**
	 * 银行编码对应的图标 R.drawable.bank_<编码小写>，没有对应图标时为 placeholder
	 */
	public static int getBankCode4Drawable(DBHelper dbHelper, String bankCode) {
		return getBankDrawable(bankCode);
	}

	private static int getBankDrawable(String bankCode) {
		try {
			// Finds the generated resource field by name through reflection. For example, code
			// "Xy" looks for R.drawable.bank_xy. A missing field, or a null code, ends in the
			// catch.
			return R.drawable.class.getField("bank_" + bankCode.toLowerCase(Locale.US)).getInt(null);
		} catch (Exception e) {
			return R.drawable.placeholder;
		}
	}

	public static ArrayList<CreditCard> getCreditCards() {
		ArrayList<CreditCard> list = new ArrayList<CreditCard>();
		for (Object[] card : CREDIT_CARDS) {
			// New CreditCard objects are built on every call, so one caller's changes are not seen
			// by another. The casts follow the row layout of CREDIT_CARDS: [0] Integer, [1] String
			// code, [2] String name, [3] Boolean. A row in another order or type throws
			// ClassCastException.
			list.add(new CreditCard((Integer) card[0], (String) card[1], (String) card[2], "信用卡",
					getBankDrawable((String) card[1]), (Boolean) card[3]));
		}
		return list;
	}

	/**
	 * 网关ID对应的银行卡（新对象，调用者会设置绑定信息）；未知的网关ID返回一张通用的银行卡
	 */
	public static CreditCard getCreditCard(int gateId) {
		for (CreditCard card : getCreditCards()) {
			if (card.getId() == gateId) {
				return card;
			}
		}
		// An unknown gate id still gets a card with that id, an empty code, the placeholder icon
		// and false for the last flag, so this never returns null.
		return new CreditCard(gateId, "", "银行卡", "信用卡", R.drawable.placeholder, false);
	}

	public static List<BankBranch> getBankBranchListFromDb(DBHelper dbHelper, int bankId, String provinceCode,
			String cityCode) {
		try {
			// All three filters must match exactly, and the rows come back sorted by branchId
			// ascending.
			return dbHelper.getBankBranchDao().queryBuilder().orderBy("branchId", true).where()
					.eq("bankId", bankId).and().eq("provinceCode", provinceCode).and()
					.eq("cityCode", cityCode).query();
		} catch (Exception e) {
			Log.w(TAG, String.format("getBankBranchListFromDb failed:%s", e.getMessage()));
			// On failure this returns an empty list rather than null, so getExcludeBranchList then
			// sends an empty exclusion array instead of failing.
			return new ArrayList<BankBranch>();
		}
	}

	/**
	 * 本地已有的支行ID，请求时发给服务器以免重复下载
	 */
	public static JSONArray getExcludeBranchList(DBHelper dbHelper, int bankId, String provinceCode,
			String cityCode) {
		JSONArray excludeList = new JSONArray();
		for (BankBranch branch : getBankBranchListFromDb(dbHelper, bankId, provinceCode, cityCode)) {
			excludeList.put(branch.getBranchId());
		}
		return excludeList;
	}

	/**
	 * 按 branchId 新增或更新支行；一项失败时返回空表，之前的项已保存
	 */
	public static List<BankBranch> parseBranchList(DBHelper dbHelper, JSONArray json) {
		List<BankBranch> branchList = new ArrayList<BankBranch>();
		try {
			Dao<BankBranch, Integer> dao = dbHelper.getBankBranchDao();
			for (int i = 0; i < json.length(); i++) {
				JSONObject item = json.getJSONObject(i);
				BankBranch branch = new BankBranch();
				branch.setBranchId(item.getLong("branchId"));
				branch.setBankId(item.getInt("bankId"));
				branch.setProvinceCode(item.getString("provinceCode"));
				branch.setCityCode(item.getString("cityCode"));
				branch.setBranchName(item.getString("branchName"));
				// As with banks, a duplicate branchId overwrites the earlier row. A failure stops
				// the loop with the earlier rows already written.
				dao.createOrUpdate(branch);
				branchList.add(branch);
			}
			return branchList;
		} catch (Exception e) {
			Log.w(TAG, String.format("parseBranchList failed:%s", e.getMessage()));
			return new ArrayList<BankBranch>();
		}
	}

	/**
	 * 服务器返回完整的推荐应用列表，替换本地的列表
	 */
	public static void parseAppRecommendedToDb(DBHelper dbHelper, JSONArray json) {
		try {
			Dao<AppRecommended, Integer> dao = dbHelper.getAppRecommendedDao();
			List<AppRecommended> appList = new ArrayList<AppRecommended>();
			for (int i = 0; i < json.length(); i++) {
				JSONObject item = json.getJSONObject(i);
				AppRecommended app = new AppRecommended();
				app.setAppName(item.getString("appName"));
				app.setAppDesc(item.getString("appDesc"));
				app.setImgUrl(item.getString("imgUrl"));
				app.setDownloadUrl(item.getString("downloadUrl"));
				appList.add(app);
			}
			// The old rows are deleted only after the whole array has parsed, so a malformed reply
			// throws before the delete and leaves the previous list in place.
			dao.delete(dao.queryForAll());
			dao.create(appList);
		} catch (Exception e) {
			Log.w(TAG, String.format("parseAppRecommendedToDb failed:%s", e.getMessage()));
		}
	}

	public static List<AppRecommended> getAppRecommendedListFromDb(DBHelper dbHelper) {
		try {
			return dbHelper.getAppRecommendedDao().queryForAll();
		} catch (Exception e) {
			Log.w(TAG, String.format("getAppRecommendedListFromDb failed:%s", e.getMessage()));
			// Returns null on failure, unlike the branch query, which returns an empty list.
			return null;
		}
	}

	/**
	 * 解析小区搜索结果；没有省市区名称时按编码查出
	 * @return 可以修改的列表（调用者会在最前面加上搜索词）
	 */
	public static List<CellListItem> parseCellList(Context context, String searchCellName, JSONArray json) {
		List<CellListItem> cellList = new ArrayList<CellListItem>();
		try {
			// Any exception in this block ends parsing, and the items collected so far are still
			// returned.
			GeoData geoData = GeoData.getInstance(context);
			for (int i = 0; i < json.length(); i++) {
				JSONObject item = json.getJSONObject(i);
				String provinceCode = item.optString("provinceCode");
				String cityCode = item.optString("cityCode");
				String areaCode = item.optString("areaCode");
				String provinceName = item.optString("provinceName");
				String cityName = item.optString("cityName");
				String areaName = item.optString("areaName");
				// optString gives an empty string both for a missing key and for an empty value,
				// so either case falls back to looking the name up by its code.
				if (provinceName.length() == 0)
					provinceName = geoData.getProvinceNameByCode(provinceCode);
				if (cityName.length() == 0)
					cityName = geoData.getCityNameByCode(provinceCode, cityCode);
				if (areaName.length() == 0)
					areaName = geoData.getAreaNameByCode(cityCode, areaCode);
				// cellName is required: an item without it throws, which keeps the earlier items
				// and drops the rest.
				cellList.add(new CellListItem(searchCellName, item.getString("cellName"), provinceCode,
						provinceName, cityCode, cityName, areaCode, areaName, item.optString("address")));
			}
		} catch (Exception e) {
			Log.w(TAG, String.format("parseCellList failed:%s", e.getMessage()));
		}
		return cellList;
	}
}
