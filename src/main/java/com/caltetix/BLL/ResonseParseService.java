/*
 * Turns the couponList array of a server reply into Coupon objects that are shown but never saved.
 * Every field read here is required, so a missing or mistyped one throws JSONException to the
 * caller, which then gets no list at all.
 */
package com.caltetix.BLL;

import com.caltetix.core.util.DateUtil;
import com.caltetix.dbmodels.user.Coupon;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析只用于显示、不存入数据库的服务器数据
 */
public class ResonseParseService {

	/**
	 * 现金券列表（account/couponlist.htm 的 data.couponList），字段与 RentService 保存的现金券相同
	 */
	public static List<Coupon> parseCouponList(JSONObject data) throws JSONException {
		JSONArray json = data.getJSONArray("couponList");
		List<Coupon> couponList = new ArrayList<Coupon>();
		for (int i = 0; i < json.length(); i++) {
			JSONObject item = json.getJSONObject(i);
			Coupon coupon = new Coupon();
			coupon.setCouponId(item.getLong("id"));
			coupon.setStatus(item.getInt("status"));
			coupon.setValue(item.getInt("denomination"));
			// Each date string is parsed by DateUtil.fromString and then formatted with the
			// day-only pattern yyyy-MM-dd, so only the day is kept.
			coupon.setUsedTime(DateUtil.format(DateUtil.fromString(item.getString("usedTime")), "yyyy-MM-dd"));
			coupon.setDueTime(DateUtil.format(DateUtil.fromString(item.getString("dueTime")), "yyyy-MM-dd"));
			coupon.setOrderId(item.getLong("orderId"));
			coupon.setBeginTime(DateUtil.format(DateUtil.fromString(item.getString("beginTime")), "yyyy-MM-dd"));
			couponList.add(coupon);
		}
		return couponList;
	}
}
