/*
 * Keeps the local ORMLite database of rent orders in step with server JSON, and answers the app's
 * queries about that data. Sync responses flow through the parse*2Db upserts. Each one matches
 * rows by a server id and then updates or creates them. getExcludeRentData sends back, under the
 * same seven keys, what the device already holds. The other static methods read orders, rent
 * periods, houses, payments, coupons, financial marks and images to build pages, detail maps,
 * permission checks and to-do notices, and setNoticeReaded records which notices were seen. The
 * shared static orderStateList is read by every query that filters on live order states, so it has
 * to be set first.
 */
package com.caltetix.BLL;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.caltetix.adapter.HomeListAdapter;
import com.caltetix.core.enums.EarnestStateEnum;
import com.caltetix.core.enums.ModifyPayeeStateEnum;
import com.caltetix.core.enums.OrderCapitalStateEnum;
import com.caltetix.core.enums.OrderStateEnum;
import com.caltetix.core.enums.OrderTypeEnum;
import com.caltetix.core.enums.PaymentRecordTypeEnum;
import com.caltetix.core.enums.RealNameStateEnum;
import com.caltetix.core.enums.UserRoleEnum;
import com.caltetix.core.util.BigDecimal;
import com.caltetix.core.util.DateUtil;
import com.caltetix.data.GeoData;
import com.caltetix.dbmodels.Bank;
import com.caltetix.dbmodels.DBHelper;
import com.caltetix.dbmodels.rent.OrderFinancialMark;
import com.caltetix.dbmodels.rent.OrderImg;
import com.caltetix.dbmodels.rent.OrderRecord;
import com.caltetix.dbmodels.rent.PaymentRecord;
import com.caltetix.dbmodels.rent.RentHouse;
import com.caltetix.dbmodels.rent.RentHouseImg;
import com.caltetix.dbmodels.rent.RentHouseImgMetaData;
import com.caltetix.dbmodels.rent.RentRecord;
import com.caltetix.dbmodels.user.Coupon;
import com.caltetix.dbmodels.user.User;
import com.caltetix.entity.NoticeObject;
import com.caltetix.entity.RentData;
import com.caltetix.http.HttpRequestTask;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RentService {
	private final static String TAG = "RentService";
	
	/**
	 * Notice type codes that getToDoListFromDbByUserId puts into each NoticeObject.
	 * setNoticeReaded branches on them to pick the row that stores the read state, and any type
	 * other than the first four falls through to the order-record branch.
	 */
	public static final int ToDoTypeRealName = 1;
	public static final int TodoTypeAccountState = 2;
	public static final int TodoTypeOrderNeedUpload = 3;
	public static final int TodoTypeOrderModifyPayee =4;
	public static final int TodoTypeOrderChargeRent =5;
	/**
	 * Order states that count as live for the home list and the re-pay, re-rent and repayment
	 * checks. Those queries pass it straight to an in() filter. It stays null until
	 * setOrderStateList runs, and all callers share this one static reference.
	 */
	public static List<Integer> orderStateList = null;
	
	public static List<Integer> getOrderStateList(){
		return orderStateList;
	}
	
	/**
	 * The caller's list is kept by reference, so later changes to it show up in the next filtered
	 * queries.
	 */
	public static void setOrderStateList(List<Integer> orderStateList) {
		RentService.orderStateList = orderStateList;
	}
	
	/**
	 * 解析租金数据到本地
	 * @param dbHelper
	 * @param jsonData
	 * @return 本次同步的房产订单数据
	 * @throws JSONException 
	 */
	public static JSONObject parseRentData(DBHelper dbHelper,JSONObject jsonData) throws JSONException
	{
		// All seven arrays are read before any database write. A response missing any key throws
		// JSONException and leaves the database unchanged.
		JSONArray order=jsonData.getJSONArray("orderList");
		JSONArray rent=jsonData.getJSONArray("rentList");
		JSONArray house=jsonData.getJSONArray("houseList");
		JSONArray payment=jsonData.getJSONArray("paymentList");
		JSONArray financialMark=jsonData.getJSONArray("financialMarkList");
		JSONArray orderImg=jsonData.getJSONArray("orderImgList");
		JSONArray houseImg=jsonData.getJSONArray("houseImgList");
		
		// Each parser commits its own rows, so a failure in a later table does not undo earlier
		// ones. A parser that catches an error returns null instead of a list.
		List<OrderRecord> orderList=parseOrderRecord2Db(dbHelper,order);
		List<RentRecord> rentList=parseRentRecord2Db(dbHelper,rent);
		List<RentHouse> houseList=parseRentHouse2Db(dbHelper,house);
		List<PaymentRecord> paymentList=parsePaymentRecord2Db(dbHelper,payment);
		List<OrderFinancialMark> financialMarkList=parseOrderFinancialMark2Db(dbHelper, financialMark);
		List<OrderImg> orderImgList=parseOrderImg2Db(dbHelper, orderImg);
		List<RentHouseImg> houseImgList=parseRentHouseImg2Db(dbHelper, houseImg);
		
		// The result holds the saved entity lists themselves, not JSON copies. JSONObject.put with
		// a null value removes the key, so a category whose parser failed is simply absent from
		// the result.
		JSONObject rentData=new JSONObject();
		rentData.put("orderList", orderList);
		rentData.put("rentList", rentList);
		rentData.put("houseList", houseList);
		rentData.put("paymentList", paymentList);
		rentData.put("financialMarkList", financialMarkList);
		rentData.put("orderImgList", orderImgList);
		rentData.put("houseImgList", houseImgList);
		
		return rentData;
	}
	
	/**
	 * 解析一个租金数据到本地
	 * @param dbHelper
	 * @param jsonData
	 * @return 本次同步的房产订单数据
	 * @throws JSONException 
	 */
	public static RentData parseSingleRentDataWithCouponList(DBHelper dbHelper,JSONObject jsonData) throws JSONException
	{
			
		// The single order, rent period and house arrive as plain objects. Wrapping each one in a
		// one-element array lets the list parsers be reused, and get(0) takes the saved entity
		// back out.
		JSONObject orderRecord =jsonData.getJSONObject("orderRecord");
		JSONArray order = new JSONArray();
		order.put(orderRecord);
		
		
		JSONObject rentRecord =jsonData.getJSONObject("rentRecord");
		JSONArray rent = new JSONArray();
		rent.put(rentRecord);
		
		JSONObject rentHouse =jsonData.getJSONObject("rentHouse");
		JSONArray house = new JSONArray();
		house.put(rentHouse);
		
		
		
		JSONArray payment=jsonData.getJSONArray("paymentList");
		JSONArray orderImg=jsonData.getJSONArray("orderImgList");
		JSONArray houseImg=jsonData.getJSONArray("houseImgList");
		
		Log.e(TAG, order.toString());
		Log.e(TAG, rent.toString());
		Log.e(TAG, house.toString());
		Log.e(TAG, payment.toString());
		Log.e(TAG, orderImg.toString());
		Log.e(TAG, houseImg.toString());
	
		
		
		// These parsers return null on a database or field error. The get(0) calls below then
		// throw a NullPointerException, which is not caught here and leaves the method.
		List<OrderRecord> orderList=parseOrderRecord2Db(dbHelper,order);
		List<RentRecord> rentList=parseRentRecord2Db(dbHelper,rent);
		List<RentHouse> houseList=parseRentHouse2Db(dbHelper,house);
		
		List<PaymentRecord> paymentList=parsePaymentRecord2Db(dbHelper,payment);
		List<OrderImg> orderImgList=parseOrderImg2Db(dbHelper, orderImg);
		List<RentHouseImg> houseImgList=parseRentHouseImg2Db(dbHelper, houseImg);
		
		Coupon coupon;
		
		// A positive discount on the rent period means a coupon was applied, so its id and amount
		// are read from top-level fields and upserted. Otherwise an empty Coupon stands in. For
		// example, discountAmount 20.0 reads couponId and couponAmount, while 0.0 reads neither.
		// parseCoupon2DB returns null if its write fails.
		if(rentList.get(0).getDiscountAmount()>0){
			coupon = parseCoupon2DB(dbHelper, jsonData.getLong("couponId"), jsonData.getInt("couponAmount"));
		}else{
			coupon = new Coupon();
		}
		
		// The id lists keep the same order as the parsed image lists they come from.
		ArrayList<Long> orderImgIdList = new ArrayList<Long>();
		for(OrderImg oimg:orderImgList){
			orderImgIdList.add(oimg.getImgId());
		}
		
		ArrayList<Long> houseImgIdList = new ArrayList<Long>();
		for(RentHouseImg oimg:houseImgList){
			houseImgIdList.add(oimg.getImgId());
		}
		
		RentData rentData=new RentData();
		rentData.setOrderRecord(orderList.get(0));
		rentData.setRentRecord(rentList.get(0));
		rentData.setRentHouse(houseList.get(0));
		rentData.setPaymentList(paymentList);
		rentData.setHouseImgList(houseImgList);
		rentData.setOrderImgList(orderImgList);
		
		rentData.setHouseImgIdList(houseImgIdList);
		rentData.setOrderImgIdList(orderImgIdList);
		// lastCoupon holds the coupon already stored for this order, while coupon starts empty for
		// a new choice.
		rentData.setLastCoupon(coupon);
		rentData.setCoupon(new Coupon());

		
		// The financial mark and the paid amount are optional. When they are absent, the RentData
		// keeps its defaults.
		if(jsonData.has("orderFinancialMark")){
			JSONObject financialMarkJson = jsonData.getJSONObject("orderFinancialMark");
			OrderFinancialMark financialMark = parseOrderFinancialMark(dbHelper, financialMarkJson);
			rentData.setOrderfinancialMark(financialMark);
		}
		
		if(jsonData.has("payedAmount")){
			rentData.payedAmount = jsonData.getDouble("payedAmount");
		}
		
		
		
		return rentData;
	}
	
	
	
	/**
	 * 解析租金数据到本地
	 * @param dbHelper
	 * @param jsonData
	 * @return 本次同步的房产订单数据
	 * @throws JSONException 
	 */
	public static JSONObject parseRentDataWithCouponList(DBHelper dbHelper,JSONObject jsonData) throws JSONException
	{
		// Same flow as parseRentData with a coupon array added. The raw arrays are logged at error
		// level before parsing. Coupons are read from couponList but returned under the key
		// couponsList.
		JSONArray order=jsonData.getJSONArray("orderList");
		JSONArray rent=jsonData.getJSONArray("rentList");
		JSONArray house=jsonData.getJSONArray("houseList");
		JSONArray payment=jsonData.getJSONArray("paymentList");
		JSONArray financialMark=jsonData.getJSONArray("financialMarkList");
		JSONArray orderImg=jsonData.getJSONArray("orderImgList");
		JSONArray houseImg=jsonData.getJSONArray("houseImgList");
		JSONArray coupon = jsonData.getJSONArray("couponList");
		
		Log.e(TAG, order.toString());
		Log.e(TAG, rent.toString());
		Log.e(TAG, house.toString());
		Log.e(TAG, payment.toString());
		Log.e(TAG, financialMark.toString());
		Log.e(TAG, orderImg.toString());
		Log.e(TAG, houseImg.toString());
		Log.e(TAG, coupon.toString());
		
		List<OrderRecord> orderList=parseOrderRecord2Db(dbHelper,order);
		List<RentRecord> rentList=parseRentRecord2Db(dbHelper,rent);
		List<RentHouse> houseList=parseRentHouse2Db(dbHelper,house);
		List<PaymentRecord> paymentList=parsePaymentRecord2Db(dbHelper,payment);
		List<OrderFinancialMark> financialMarkList=parseOrderFinancialMark2Db(dbHelper, financialMark);
		List<OrderImg> orderImgList=parseOrderImg2Db(dbHelper, orderImg);
		List<RentHouseImg> houseImgList=parseRentHouseImg2Db(dbHelper, houseImg);
		List<Coupon> couponsList = parseCoupon2Db(dbHelper, coupon);
		
		JSONObject rentData=new JSONObject();
		rentData.put("orderList", orderList);
		rentData.put("rentList", rentList);
		rentData.put("houseList", houseList);
		rentData.put("paymentList", paymentList);
		rentData.put("financialMarkList", financialMarkList);
		rentData.put("orderImgList", orderImgList);
		rentData.put("houseImgList", houseImgList);
		rentData.put("couponsList", couponsList);
		
		return rentData;
	}
	
	/**
	 * Upserts coupons by the server's id field, which is stored as couponId. Used, due and begin
	 * times are parsed and then reformatted as yyyy-MM-dd strings, so only the date part survives.
	 * Any error stops the loop, keeps the coupons already written, and returns null.
	 */
	private static List<Coupon> parseCoupon2Db(DBHelper dbHelper, JSONArray json){
		List<Coupon> couponList=new ArrayList<Coupon>();
		try
		{
			JSONObject item=null;
			Coupon coupon;
			Dao<Coupon,Integer> couponDao=dbHelper.getCouponDao();
			for (int i = 0; i < json.length(); i++) {
				item=json.getJSONObject(i);
				long couponId = item.getLong("id");
				
				boolean isUpdate=false;
				List<Coupon> list = couponDao.queryForEq("couponId", couponId);
				if(list.size() > 0){
					isUpdate = true;
					coupon = list.get(0);
				}else{
					coupon = new Coupon();
				}
				
				coupon.setCouponId(couponId);
				coupon.setStatus(item.getInt("status"));
				coupon.setValue(item.getInt("denomination"));
				coupon.setUsedTime(DateUtil.format(DateUtil.fromString(item.getString("usedTime")), "yyyy-MM-dd"));
				coupon.setDueTime(DateUtil.format(DateUtil.fromString(item.getString("dueTime")), "yyyy-MM-dd"));
				coupon.setOrderId(item.getLong("orderId"));
				coupon.setBeginTime(DateUtil.format(DateUtil.fromString(item.getString("beginTime")), "yyyy-MM-dd"));
				
				if(isUpdate){
					couponDao.update(coupon);
				}else{
					couponDao.create(coupon);
				}
				couponList.add(coupon);
				coupon=null;
				item=null;
			}
			return couponList;
		}catch (Exception e)
		{
			Log.w(TAG, String.format("parseOrderRecord2Db failed:%s", e.getMessage()));
			return null;
		}
	}
	
	/**
	 * Upserts one coupon from only its id and value. Every other field keeps what the existing row
	 * held, or the Coupon defaults for a new row. Returns null if the lookup or the write fails.
	 */
	public static Coupon parseCoupon2DB(DBHelper dbHelper, long couponId, int couponAmount){
		Coupon coupon;
		try
		{
			Dao<Coupon,Integer> couponDao=dbHelper.getCouponDao();
			boolean isUpdate=false;
			List<Coupon> list = couponDao.queryForEq("couponId", couponId);
			if(list.size() > 0){
				isUpdate = true;
				coupon = list.get(0);
			}else{
				coupon = new Coupon();
			}
			
			coupon.setCouponId(couponId);
			coupon.setValue(couponAmount);
			
			if(isUpdate){
				couponDao.update(coupon);
			}else{
				couponDao.create(coupon);
			}
			return coupon;
		}catch (Exception e)
		{
			Log.w(TAG, String.format("parseCoupon2DB failed:%s", e.getMessage()));
			return null;
		}
	}
	
	/**
	 * 根据orderId去拿最后使用的coupon
	 * 
	 * @param orderId
	 * @return
	 */
	public static Coupon getLastUsedCoupon(DBHelper dbHelper, long orderId) {
		// Never returns null. An orderId of 0, no coupon linked to the order, or a query error all
		// give an empty Coupon. When several coupons carry the orderId, the first row the query
		// returns is used.
		Coupon coupon;
		if (orderId == 0) {
			coupon = new Coupon();
		} else {
			try {
				Dao<Coupon, Integer> couponDao = dbHelper.getCouponDao();
				List<Coupon> couponList = couponDao.queryForEq("orderId",
						orderId);
				if (couponList.size() > 0) {
					coupon = couponList.get(0);
				} else {
					coupon = new Coupon();
				}
			} catch (Exception e) {
				Log.w(TAG,
						String.format("getLastUsedCouponId failed:%s",
								e.getMessage()));
				coupon = new Coupon();
			}
		}
		return coupon;
	}
	
	
	
	/**
	 * 解除上次使用的优惠劵与订单的关联，并将本次使用的优惠劵关联到订单
	 * @param dbHelper
	 * @param lastCouponId
	 * @param usedCouponId
	 * @param orderId
	 */
	public static void updateCouponState(DBHelper dbHelper, long lastCouponId, long usedCouponId,long orderId) {
		try {
			Dao<Coupon, Integer> couponDao = dbHelper.getCouponDao();

			// The old coupon is unlinked before the new one is linked. If both ids are the same,
			// the coupon therefore ends up linked to orderId. An order with no earlier coupon
			// (lastCouponId 0 or not stored) has nothing to unlink.
			for (Coupon lastCoupon : couponDao.queryForEq("couponId", lastCouponId)) {
				lastCoupon.setOrderId(0);
				couponDao.update(lastCoupon);
			}

			// get(0) throws if usedCouponId is not stored. By then the old coupon has already been
			// unlinked and saved, and the exception is only logged.
			Coupon usedCoupon = couponDao.queryForEq("couponId", usedCouponId)
					.get(0);
			usedCoupon.setOrderId(orderId);
			couponDao.update(usedCoupon);

		} catch (Exception e) {
			Log.w(TAG,
					String.format("updateCouponState failed:%s", e.getMessage()));
		}
	}
	
	/**
	 * 服务器同步时,提供排除列表
	 * @param dbHelper
	 * @param userId
	 * @return
	 */
	public static JSONObject getExcludeRentData(DBHelper dbHelper,long userId)
	{
		// Summarises what the device holds so the server can tell what has changed. Each of the
		// seven arrays uses the key that parseRentData reads. Each entry carries the id plus the
		// state, time or deleted fields a server change would alter. Dates go through
		// DateUtil.formatDate. Any error returns null rather than a partial object.
		JSONObject excludeRentData=new JSONObject();
		try {
			JSONArray excludeOrderList=new JSONArray();
			Dao<OrderRecord,Integer> orderRecordDao=dbHelper.getOrderRecordDao();
			// Orders, rent periods, houses and financial marks are selected by creatorId. Payments
			// are selected by payerId.
			List<OrderRecord> orderRecordList=orderRecordDao.queryForEq("creatorId", userId);
			
			JSONObject orderRecord;
			for (int i = 0; i < orderRecordList.size(); i++) {
				orderRecord=new JSONObject();
				orderRecord.put("orderId", orderRecordList.get(i).getOrderId());
				orderRecord.put("capitalState", orderRecordList.get(i).getCapitalState());
				orderRecord.put("orderState", orderRecordList.get(i).getOrderState());
				orderRecord.put("modifyTime", DateUtil.formatDate(orderRecordList.get(i).getModifyTime()));
				orderRecord.put("auditTime", DateUtil.formatDate(orderRecordList.get(i).getAuditTime()));
				orderRecord.put("payedTime", DateUtil.formatDate(orderRecordList.get(i).getPayedTime()));
				orderRecord.put("payoutTime", DateUtil.formatDate(orderRecordList.get(i).getPayoutTime()));
				excludeOrderList.put(orderRecord);
				orderRecord=null;
			}
			orderRecord=null;
			orderRecordList=null;

			JSONArray excludeRentList=new JSONArray();
			Dao<RentRecord,Integer> rentRecordDao=dbHelper.getRentRecordDao();
			List<RentRecord> rentRecordList=rentRecordDao.queryForEq("creatorId", userId);
			
			JSONObject rentRecord;
			for (int i = 0; i < rentRecordList.size(); i++) {
				rentRecord=new JSONObject();
				rentRecord.put("rentId", rentRecordList.get(i).getRentId());
				rentRecord.put("capitalState", rentRecordList.get(i).getCapitalState());
				rentRecord.put("orderState",rentRecordList.get(i).getOrderState());
				rentRecord.put("modifyTime", DateUtil.formatDate(rentRecordList.get(i).getModifyTime()));
				excludeRentList.put(rentRecord);
				rentRecord=null;
			}
			rentRecord=null;
			rentRecordList=null;
			
			JSONArray excludeHouseList=new JSONArray();
			Dao<RentHouse,Integer> rentHouseDao=dbHelper.getRentHouseDao();
			List<RentHouse> rentHouseList=rentHouseDao.queryForEq("creatorId", userId);
			
			JSONObject rentHouse;
			for (int i = 0; i < rentHouseList.size(); i++) {
				rentHouse=new JSONObject();
				rentHouse.put("houseId", rentHouseList.get(i).getHouseId());
				rentHouse.put("modifyTime", DateUtil.formatDate(rentHouseList.get(i).getModifyTime()));
				excludeHouseList.put(rentHouse);
				rentHouse=null;
			}
			rentHouse=null;
			rentHouseList=null;

			JSONArray excludePaymentList=new JSONArray();
			Dao<PaymentRecord,Integer> paymentDao=dbHelper.getPaymentRecordDao();
			List<PaymentRecord> paymentList=paymentDao.queryForEq("payerId", userId);
			
			JSONObject paymentRecord;
			for(int i=0;i<paymentList.size();i++){
				paymentRecord=new JSONObject();
				paymentRecord.put("recordId", paymentList.get(i).getRecordId());
				paymentRecord.put("modifyTime", DateUtil.formatDate(paymentList.get(i).getModifyTime()));
				excludePaymentList.put(paymentRecord);
				paymentRecord=null;
			}
			paymentRecord=null;
			paymentList=null;
			JSONArray excludeFinancialMarkList=new JSONArray();
			Dao<OrderFinancialMark,Integer> orderFinancialMarkDao=dbHelper.getOrderFinancialMarkDao();
			List<OrderFinancialMark> orderFinancialMarkList=orderFinancialMarkDao.queryForEq("creatorId", userId);
			
			JSONObject orderFinancialMark;
			for (int i = 0; i < orderFinancialMarkList.size(); i++) {
				orderFinancialMark=new JSONObject();
				orderFinancialMark.put("markId", orderFinancialMarkList.get(i).getMarkId());
				orderFinancialMark.put("modifyTime", DateUtil.formatDate(orderFinancialMarkList.get(i).getModifyTime()));
				excludeFinancialMarkList.put(orderFinancialMark);
				orderFinancialMark=null;
			}
			orderFinancialMark=null;
			orderFinancialMarkList=null;
			
			JSONArray excludeOrderImgList=new JSONArray();
			Dao<OrderImg,Integer> orderImgDao=dbHelper.getOrderImageDao();
			// Image rows are not filtered by user. Every stored order image and house image is
			// listed with its deleted flag.
			List<OrderImg> orderImgList=orderImgDao.queryForAll();
			
			JSONObject orderImg;
			for (int i = 0; i < orderImgList.size(); i++) {
				orderImg=new JSONObject();
				orderImg.put("imgId", orderImgList.get(i).getImgId());
				orderImg.put("isDelete", orderImgList.get(i).getIsDeleted());
				excludeOrderImgList.put(orderImg);
				orderImg=null;
			}
			orderImg=null;
			orderImgList=null;
			
			JSONArray excludeHouseImgList=new JSONArray();
			Dao<RentHouseImg,Integer> houseImgDao=dbHelper.getRentHouseImageDao();
			List<RentHouseImg> rentHouseImgList=houseImgDao.queryForAll();
			
			JSONObject rentHouseImg;
			for (int i = 0; i < rentHouseImgList.size(); i++) {
				rentHouseImg=new JSONObject();
				rentHouseImg.put("imgId", rentHouseImgList.get(i).getImgId());
				rentHouseImg.put("isDelete", rentHouseImgList.get(i).getIsDeleted());
				excludeHouseImgList.put(rentHouseImg);
				rentHouseImg=null;
			}
			rentHouseImg=null;
			rentHouseImgList=null;
			
			excludeRentData.put("orderList", excludeOrderList);
			excludeRentData.put("rentList", excludeRentList);
			excludeRentData.put("houseList", excludeHouseList);
			excludeRentData.put("paymentList", excludePaymentList);
			excludeRentData.put("financialMarkList", excludeFinancialMarkList);
			excludeRentData.put("orderImgList", excludeOrderImgList);
			excludeRentData.put("houseImgList", excludeHouseImgList);
			
			return excludeRentData;
		} catch (Exception e) {
			Log.w(TAG, String.format("getExcludeRentData failed:%s", e.getMessage()));
			return null;
		}
	}
	
	/**
	 * 解析订单列表到数据库
	 * @param dbHelper 数据库
	 * @param json 订单数据对象
	 * @return 新增或者更新的订单数据
	 */
	public static List<OrderRecord> parseOrderRecord2Db(DBHelper dbHelper,JSONArray json)
	{
		// Upserts orders keyed by orderId. The first stored row with that id is updated in place,
		// or a new row is created. Fields are overwritten from the item, and a missing key throws.
		// That aborts the rest of the array, while rows already saved stay. Returns the saved rows
		// in input order, an empty list for an empty array, or null on any error.
		List<OrderRecord> orderRecordList=new ArrayList<OrderRecord>();
		try
		{
			JSONObject item=null;
			OrderRecord orderRecord;
			Dao<OrderRecord,Integer> orderRecordDao=dbHelper.getOrderRecordDao();
			for (int i = 0; i < json.length(); i++) {
				item=json.getJSONObject(i);
				long orderId = item.getLong("orderId"); 
				
				
				boolean isUpdate=false;
				List<OrderRecord> list = orderRecordDao.queryForEq("orderId", orderId);
				if(list.size() > 0){
					isUpdate = true;
					orderRecord = list.get(0);
				}else{
					orderRecord = new OrderRecord();
				}
				orderRecord.setOrderId(orderId);
				orderRecord.setAmountMoney(item.getDouble("amountMoney"));
				orderRecord.setArriveAccountType(item.getInt("arriveAccountType"));
				orderRecord.setAuditTime(DateUtil.fromString(item.getString("auditTime")));
				orderRecord.setCapitalState(item.getInt("capitalState"));
				orderRecord.setCreateTime(DateUtil.fromString(item.getString("createTime")));
				orderRecord.setCreatorId(item.getLong("creatorId"));
				orderRecord.setCreatorName(item.getString("creatorName"));
				orderRecord.setCreatorUserRole(item.getInt("creatorUserRole"));
				orderRecord.setDeleted(item.getInt("isDeleted"));
				orderRecord.setInformPayee(item.getInt("isInformPayee"));
				orderRecord.setModifyTime(DateUtil.fromString(item.getString("modifyTime")));
				orderRecord.setOrderName(item.getString("orderName"));
				orderRecord.setOrderNo(item.getString("orderNo"));
				orderRecord.setOrderState(item.getInt("orderState"));
				orderRecord.setOrderType(item.getInt("orderType"));
				orderRecord.setOwnerId(item.getLong("ownerId"));
				orderRecord.setPayedTime(DateUtil.fromString(item.getString("payedTime")));
				orderRecord.setPayeeBankCityCode(item.getString("payeeBankCity"));
				// Only codes arrive for the payee bank's province and city, so their names are
				// cleared on each sync. setProvinceCityNameToPayeeBankByOrderId fills the names
				// back in later.
				orderRecord.setPayeeBankCityName("");
				orderRecord.setPayeeBankId(item.getInt("payeeBankId"));
				orderRecord.setPayeeBankProvinceCode(item.getString("payeeBankProvince"));
				orderRecord.setPayeeBankProvinceName("");
				orderRecord.setPayeeCardNo(item.getString("payeeCardNo"));
				orderRecord.setPayeeName(item.getString("payeeName"));
				orderRecord.setPayeePhone(item.getString("payeePhone"));
				orderRecord.setPayeeSubbranch(item.getString("payeeSubbranch"));
				orderRecord.setPayeeType(item.getInt("payeeType"));
				orderRecord.setPayerName(item.getString("payerName"));
				orderRecord.setPayerPhone(item.getString("payerPhone"));
				orderRecord.setCancelTime(DateUtil.fromString(item.getString("cancelTime")));
				orderRecord.setWithdrawedTime(DateUtil.fromString(item.getString("withdrawedTime")));
				orderRecord.setPayoutTime(DateUtil.fromString(item.getString("payoutTime")));
				
				if(isUpdate){
					orderRecordDao.update(orderRecord);
				}else{
					orderRecordDao.create(orderRecord);
				}
				orderRecordList.add(orderRecord);
				orderRecord=null;
				item=null;
			}
			return orderRecordList;
		}catch (Exception e)
		{
			Log.w(TAG, String.format("parseOrderRecord2Db failed:%s", e.getMessage()));
			return null;
		}
	}
	
	public static List<RentRecord> parseRentRecord2Db(DBHelper dbHelper,JSONArray json)
	{
		// Same upsert pattern, keyed by rentId. The stored discountAmount is what
		// parseSingleRentDataWithCouponList tests to decide whether a coupon was used.
		List<RentRecord> rentRecordList=new ArrayList<RentRecord>();
		try
		{
			JSONObject item=null;
			RentRecord rentRecord;
			Dao<RentRecord,Integer> rentRecordDao=dbHelper.getRentRecordDao();
			for (int i = 0; i < json.length(); i++) {
				item=json.getJSONObject(i);
				long rentId = item.getLong("rentId");
				
				boolean isUpdate=false;
				List<RentRecord> list = rentRecordDao.queryForEq("rentId", rentId);
				if(list.size() > 0){
					isUpdate = true;
					rentRecord = list.get(0);
				}else{
					rentRecord = new RentRecord();
				}
				rentRecord.setRentId(rentId);
				rentRecord.setArriveAccountType(item.getInt("arriveAccountType"));
				rentRecord.setCancelComment(item.getString("cancelComment"));
				rentRecord.setCapitalState(item.getInt("capitalState"));
				rentRecord.setCoalWaterFee(item.getDouble("coalWaterFee"));
				rentRecord.setContractNo(item.getString("contractNo"));
				rentRecord.setCreatorId(item.getLong("creatorId"));
				rentRecord.setDeposit(item.getDouble("deposit"));
				rentRecord.setEarnestMoney(item.getDouble("earnestMoney"));
				rentRecord.setEarnestRate(item.getDouble("earnestRate"));
				rentRecord.setEarnestRateDiscount(item.getDouble("earnestRateDiscount"));
				rentRecord.setEarnestState(item.getInt("earnestState"));
				rentRecord.setHandleMoneyT0(item.getDouble("handleMoneyT0"));
				rentRecord.setHandleMoneyT0rate(item.getDouble("handleMoneyT0rate"));
				rentRecord.setHandleMoneyT0rateDiscount(item.getDouble("handleMoneyT0rateDiscount"));
				rentRecord.setHandleMoneyT1(item.getDouble("handleMoneyT1"));
				rentRecord.setHandleMoneyT1rate(item.getDouble("handleMoneyT1rate"));
				rentRecord.setHandleMoneyT1rateDiscount(item.getDouble("handleMoneyT1rateDiscount"));
				rentRecord.setHouseId(item.getLong("houseId"));
				rentRecord.setModifyTime(DateUtil.fromString(item.getString("modifyTime")));
				rentRecord.setMessageContent(item.getString("messageContent"));
				rentRecord.setNeedRentImg(item.getInt("isNeedRentImg"));
				rentRecord.setOrderId(item.getLong("orderId"));
				rentRecord.setOrderState(item.getInt("orderState"));
				rentRecord.setOrderType(item.getInt("orderType"));
				rentRecord.setOwnerId(item.getLong("ownerId"));
				rentRecord.setPayMonthBegin(DateUtil.fromString(item.getString("payMonthBegin")));
				rentRecord.setPayMonthEnd(DateUtil.fromString(item.getString("payMonthEnd")));
				rentRecord.setRefferOrderId(item.getLong("refferOrderId"));
				rentRecord.setRentBeginDate(DateUtil.fromString(item.getString("rentBeginDate")));
				rentRecord.setRentEndDate(DateUtil.fromString(item.getString("rentEndDate")));
				rentRecord.setRentExpense(item.getDouble("rentExpense"));
				rentRecord.setIsRentHandleMoney(item.getInt("isRentHandleMoney"));
				rentRecord.setRentPayed(item.getDouble("rentPayed"));
				rentRecord.setRentPayModel(item.getInt("rentPayModel"));
				rentRecord.setIsT1free(item.getInt("isT1free"));
				rentRecord.setIsVip(item.getInt("isVip"));
				rentRecord.setDiscountAmount(item.getDouble("discountAmount"));
				
				
				if(isUpdate){
					rentRecordDao.update(rentRecord);
				}else{
					rentRecordDao.create(rentRecord);
				}
				rentRecordList.add(rentRecord);
				rentRecord=null;
				item=null;
			}
			return rentRecordList;
		}catch (Exception e)
		{
			Log.w(TAG, String.format("parseRentRecord2Db failed:%s", e.getMessage()));
			return null;
		}
	}

	public static List<RentHouse> parseRentHouse2Db(DBHelper dbHelper,JSONArray json)
	{
		// Upserts houses keyed by houseId. Province and area names are reset to empty strings,
		// while the city name keeps its stored value. setProvinceCityAreaNameToRentHouseByHouseId
		// resolves the names from the codes. createTime is stored as the raw string.
		List<RentHouse> rentHouseList=new ArrayList<RentHouse>();
		try
		{
			JSONObject item=null;
			RentHouse rentHouse;
			Dao<RentHouse,Integer> rentHouseDao=dbHelper.getRentHouseDao();
			for (int i = 0; i < json.length(); i++) {
				item=json.getJSONObject(i);
				long houseId = item.getLong("houseId");
				boolean isUpdate=false;
				List<RentHouse> list = rentHouseDao.queryForEq("houseId", houseId);
				if(list.size() > 0){
					isUpdate = true;
					rentHouse = list.get(0);
				}else{
					rentHouse = new RentHouse();
				}
				rentHouse.setHouseId(houseId);
				rentHouse.setAcreage(item.getDouble("acreage"));
				rentHouse.setAddr(item.getString("addr"));
				rentHouse.setAreaCode(item.getString("areaCode"));
				rentHouse.setAreaName("");
				rentHouse.setCellName(item.getString("cellName"));
				rentHouse.setCityCode(item.getString("cityCode"));
				rentHouse.setCreatorId(item.getLong("creatorId"));
				rentHouse.setDeck(item.getLong("deck"));
				rentHouse.setHallCount(item.getInt("hallCount"));
				rentHouse.setProvinceCode(item.getString("provinceCode"));
				rentHouse.setProvinceName("");
				rentHouse.setModifyTime(DateUtil.fromString(item.getString("modifyTime")));
				rentHouse.setRentType(item.getInt("rentType"));
				rentHouse.setRoomCount(item.getInt("roomCount"));
				rentHouse.setSupporting(item.getInt("supporting"));
				rentHouse.setCreateTime(item.getString("createTime"));
				rentHouse.setIsOwner(item.getInt("isOwner"));
				rentHouse.setIsDeleted(item.getInt("isDeleted"));
				rentHouse.setHasContract(item.getInt("hasContract"));
				
				if(isUpdate){
					rentHouseDao.update(rentHouse);
				}else{
					rentHouseDao.create(rentHouse);
				}
				rentHouseList.add(rentHouse);
				rentHouse=null;
				item=null;
			}
			return rentHouseList;
		}catch (Exception e)
		{
			Log.w(TAG, String.format("parseRentHouse2Db failed:%s", e.getMessage()));
			return null;
		}
	}
	
	public static List<OrderFinancialMark> parseOrderFinancialMark2Db(DBHelper dbHelper,JSONArray json)
	{
		// Upserts financial marks keyed by markId. The last-read payee state is never touched
		// here, so when a sync changes modifyPayeeState the to-do notice for that mark becomes
		// unread again.
		List<OrderFinancialMark> orderFinancialMarkList=new ArrayList<OrderFinancialMark>();
		try
		{
			JSONObject item=null;
			OrderFinancialMark orderFinancialMark;
			Dao<OrderFinancialMark,Integer> orderFinancialMarkDao=dbHelper.getOrderFinancialMarkDao();
			for (int i = 0; i < json.length(); i++) {
				item=json.getJSONObject(i);
				long markId = item.getLong("markId");
				boolean isUpdate=false;
				List<OrderFinancialMark> list = orderFinancialMarkDao.queryForEq("markId", markId);
				if(list.size() > 0){
					isUpdate = true;
					orderFinancialMark = list.get(0);
				}else{
					orderFinancialMark = new OrderFinancialMark();
				}
				orderFinancialMark.setMarkId(markId);
				orderFinancialMark.setCreateTime(DateUtil.fromString(item.getString("createTime")));
				orderFinancialMark.setModifyPayeeComment(item.getString("modifyPayeeComment"));
				orderFinancialMark.setModifyPayeeState(item.getInt("modifyPayeeState"));
				orderFinancialMark.setOrderId(item.getLong("orderId"));
				orderFinancialMark.setOrderType(item.getInt("orderType"));
				orderFinancialMark.setModifyTime(DateUtil.fromString(item.getString("modifyTime")));
				
				if(isUpdate){
					orderFinancialMarkDao.update(orderFinancialMark);
				}else{
					orderFinancialMarkDao.create(orderFinancialMark);
				}
				orderFinancialMarkList.add(orderFinancialMark);
				orderFinancialMark=null;
				item=null;
			}
			return orderFinancialMarkList;
		}catch (Exception e)
		{
			Log.w(TAG, String.format("parseOrderFinancialMark2Db failed:%s", e.getMessage()));
			return null;
		}
	}
	
	/**
	 * Single-object form of parseOrderFinancialMark2Db, with the same upsert by markId. Returns
	 * the saved mark, or null on failure.
	 */
	public static OrderFinancialMark parseOrderFinancialMark(DBHelper dbHelper,JSONObject json)
	{
		try
		{
			OrderFinancialMark orderFinancialMark;
			Dao<OrderFinancialMark,Integer> orderFinancialMarkDao=dbHelper.getOrderFinancialMarkDao();
			long markId = json.getLong("markId");
			boolean isUpdate=false;
			List<OrderFinancialMark> list = orderFinancialMarkDao.queryForEq("markId", markId);
			if(list.size() > 0){
				isUpdate = true;
				orderFinancialMark = list.get(0);
			}else{
				orderFinancialMark = new OrderFinancialMark();
			}
			orderFinancialMark.setMarkId(markId);
			orderFinancialMark.setCreateTime(DateUtil.fromString(json.getString("createTime")));
			orderFinancialMark.setModifyPayeeComment(json.getString("modifyPayeeComment"));
			orderFinancialMark.setModifyPayeeState(json.getInt("modifyPayeeState"));
			orderFinancialMark.setOrderId(json.getLong("orderId"));
			orderFinancialMark.setOrderType(json.getInt("orderType"));
			orderFinancialMark.setModifyTime(DateUtil.fromString(json.getString("modifyTime")));
			
			if(isUpdate){
				orderFinancialMarkDao.update(orderFinancialMark);
			}else{
				orderFinancialMarkDao.create(orderFinancialMark);
			}
			return orderFinancialMark;
		}catch (Exception e)
		{
			Log.w(TAG, String.format("parseOrderFinancialMark2Db failed:%s", e.getMessage()));
			return null;
		}
	}
	
	public static List<PaymentRecord> parsePaymentRecord2Db(DBHelper dbHelper,JSONArray json)
	{
		// All payment types are stored here. getRentPayedByOrderId and getPaymentRecordsByOrderId
		// later count only records whose paymentRecordType is NOMAL.
		List<PaymentRecord> paymentRecordList=new ArrayList<PaymentRecord>();
		try
		{
			JSONObject item=null;
			PaymentRecord paymentRecord;
			Dao<PaymentRecord,Integer> paymentRecordDao=dbHelper.getPaymentRecordDao();
			for (int i = 0; i < json.length(); i++) {
				item=json.getJSONObject(i);
				// This upserts by recordId.
				long recordId = item.getLong("recordId");
				boolean isUpdate=false;
				List<PaymentRecord> list = paymentRecordDao.queryForEq("recordId", recordId);
				if(list.size() > 0){
					isUpdate = true;
					paymentRecord = list.get(0);
				}else{
					paymentRecord = new PaymentRecord();
				}
				
				paymentRecord.setRecordId(recordId);
				paymentRecord.setAmountMoney(item.getDouble("amountMoney"));
				paymentRecord.setCreateTime(DateUtil.fromString(item.getString("createTime")));
				paymentRecord.setIsDeleted(item.getInt("isDeleted"));
				paymentRecord.setNetPayId(item.getLong("netPayId"));
				paymentRecord.setNetPayWay(item.getInt("netPayWay"));
				paymentRecord.setOrderId(item.getLong("orderId"));
				paymentRecord.setOrderType(item.getInt("orderType"));
				paymentRecord.setPayChannelId(item.getLong("payChannelId"));
				paymentRecord.setPayerId(item.getLong("payerId"));
				paymentRecord.setPaymentRecordType(item.getInt("paymentRecordType"));
				paymentRecord.setModifyTime(DateUtil.fromString(item.getString("modifyTime")));
				
				if(isUpdate){
					paymentRecordDao.update(paymentRecord);
				}else{
					paymentRecordDao.create(paymentRecord);
				}
				paymentRecordList.add(paymentRecord);
				paymentRecord=null;
				item=null;
			}
			return paymentRecordList;
		}catch (Exception e)
		{
			Log.w(TAG, String.format("parsePaymentRecord2Db failed:%s", e.getMessage()));
			return null;
		}
	}
	
	public static List<OrderImg> parseOrderImg2Db(DBHelper dbHelper,JSONArray json)
	{
		// Upserts order images by imgId, taking orderId and the deleted flag from the server.
		List<OrderImg> orderImgList=new ArrayList<OrderImg>();
		try
		{
			JSONObject item=null;
			OrderImg orderImg;
			Dao<OrderImg,Integer> orderImgDao=dbHelper.getOrderImageDao();
			for (int i = 0; i < json.length(); i++) {
				item=json.getJSONObject(i);
				long imgId = item.getLong("imgId");
				boolean isUpdate = false;
				List<OrderImg> list = orderImgDao.queryForEq("imgId", imgId);
				
				if(list.size() > 0){
					isUpdate = true;
					orderImg = list.get(0);
				}else{
					orderImg = new OrderImg();
				}
				
				orderImg.setImgId(imgId);
				orderImg.setCreateTime(DateUtil.fromString(item.getString("createTime")));
				orderImg.setFileName(item.getString("fileName"));
				orderImg.setOrderId(item.getLong("orderId"));
				orderImg.setIsDeleted(item.getInt("isDeleted"));
				orderImg.setPath(item.getString("path"));
				
				if(isUpdate){
					orderImgDao.update(orderImg);
				}else{
					orderImgDao.create(orderImg);
				}
				orderImgList.add(orderImg);
				orderImg=null;
				item=null;
			}
			return orderImgList;
		}catch (Exception e)
		{
			Log.w(TAG, String.format("parseOrderImg2Db failed:%s", e.getMessage()));
			return null;
		}
	}
	
	public static List<RentHouseImg> parseRentHouseImg2Db(DBHelper dbHelper,JSONArray json)
	{
		// Upserts house images by imgId, with category and houseId taken from the item.
		List<RentHouseImg> rentHouseImgList=new ArrayList<RentHouseImg>();
		try
		{
			JSONObject item=null;
			RentHouseImg rentHouseImg;
			Dao<RentHouseImg,Integer> rentHouseImgDao=dbHelper.getRentHouseImageDao();
			for (int i = 0; i < json.length(); i++) {
				item=json.getJSONObject(i);
				long imgId = item.getLong("imgId");
				
				boolean isUpdate = false;
				List<RentHouseImg> list = rentHouseImgDao.queryForEq("imgId", imgId);
				
				if(list.size() > 0){
					isUpdate = true;
					rentHouseImg = list.get(0);
				}else{
					rentHouseImg = new RentHouseImg();
				}
				
				rentHouseImg.setImgId(imgId);
				rentHouseImg.setCreateTime(DateUtil.fromString(item.getString("createTime")));
				rentHouseImg.setFileName(item.getString("fileName"));
				rentHouseImg.setCategory(item.getInt("category"));
				rentHouseImg.setHouseId(item.getLong("houseId"));
				rentHouseImg.setIsDeleted(item.getInt("isDeleted"));
				rentHouseImg.setPath(item.getString("path"));
				
				if(isUpdate){
					rentHouseImgDao.update(rentHouseImg);
				}else{
					rentHouseImgDao.create(rentHouseImg);
				}
				rentHouseImgList.add(rentHouseImg);
				rentHouseImg=null;
				item=null;
			}
			return rentHouseImgList;
		}catch (Exception e)
		{
			Log.w(TAG, String.format("parseRentHouseImg2Db failed:%s", e.getMessage()));
			return null;
		}
	}
	
	/**
	 * 根据用户ID 与页码查询订单数据列表(默认查询所有类型)
	 * @param dbHelper 数据库
	 * @param userId 用户ID
	 * @param pageSize 页尺寸
	 * @param pageIndex 页索引
	 * @return
	 */
	public static List<OrderRecord> getOrderRecordListFromDbByUserId(DBHelper dbHelper,long userId,int pageSize,int pageIndex)
	{
		// pageIndex starts at 1, and the offset is (pageIndex - 1) * pageSize. With pageSize 10
		// and pageIndex 3 the offset is 20, so this returns rows 21 to 30, newest createTime
		// first. An order counts if the user created it or owns it. Returns null on error.
		List<OrderRecord> orderRecordList=new ArrayList<OrderRecord>();
		try
		{
			Dao<OrderRecord,Integer> orderRecordDao=dbHelper.getOrderRecordDao();
			QueryBuilder<OrderRecord,Integer> qb=orderRecordDao.queryBuilder();

			orderRecordList = qb
					.orderBy("createTime", false)
					.offset(Long.valueOf((pageIndex - 1) * pageSize))
					.limit(Long.valueOf(pageSize)).where().eq("creatorId", userId).or()
					.eq("ownerId", userId).query();
			return orderRecordList;
		}catch (Exception e)
		{
			Log.w(TAG, String.format("getOrderRecordListFromDbByUserId failed:%s", e.getMessage()));
			return null;
		}
	}
	
	/**
	 * 根据用户ID，页码与订单类型查询订单数据(类型为0时查询所有类型)
	 * @param dbHelper
	 * @param userId 用户ID
	 * @param pageSize 页尺寸
	 * @param pageIndex 页码
	 * @param orderType 订单类型
	 * @return
	 */
	public static List<OrderRecord> getOrderRecordListFromDbByUserId(DBHelper dbHelper,long userId,int pageSize,int pageIndex,int orderType)
	{
		List<OrderRecord> orderRecordList=new ArrayList<OrderRecord>();
		try
		{
			// An orderType of 0 means all types and delegates to the four-argument overload.
			if (orderType == 0) {
				orderRecordList = getOrderRecordListFromDbByUserId(dbHelper,
						userId, pageSize, pageIndex);
			} else {
				Dao<OrderRecord, Integer> orderRecordDao = dbHelper
						.getOrderRecordDao();
				QueryBuilder<OrderRecord, Integer> qb = orderRecordDao
						.queryBuilder();

				// ORMLite joins these clauses left to right, which gives (creator or owner) and
				// orderType.
				orderRecordList = qb
						.orderBy("createTime", false)
						.offset(Long.valueOf((pageIndex - 1) * pageSize))
						.limit(Long.valueOf(pageSize)).where().eq("creatorId", userId).or()
						.eq("ownerId", userId).and().eq("orderType", orderType)
						.query();
			}
			return orderRecordList;
		}catch (Exception e)
		{
			Log.w(TAG, String.format("getOrderRecordListFromDbByUserId failed:%s", e.getMessage()));
			return null;
		}
	}
	
	/**
	 * 根据用户ID、策略号及页尺寸 即已经加载的订单记录数查询数据库(查询所有类型)
	 * @param dbHelper
	 * @param userId
	 * @param strategy
	 * @param pageSize
	 * @return
	 */
	public static List<OrderRecord> getLoadedOrderRecordListFromDbByUserId(DBHelper dbHelper,long userId,long strategy,int pageSize)
	{
		List<OrderRecord> orderRecordList=new ArrayList<OrderRecord>();
		try
		{
			Dao<OrderRecord,Integer> orderRecordDao=dbHelper.getOrderRecordDao();
			QueryBuilder<OrderRecord,Integer> qb=orderRecordDao.queryBuilder();
			// Reloads everything already shown rather than a single page. The limit is pageSize
			// times strategy with no offset, so pageSize 10 with strategy 3 returns the newest 30
			// orders.
			orderRecordList = qb
					.orderBy("createTime", false)
					.limit(Long.valueOf(pageSize * strategy))
					.where().eq("creatorId", userId).or()
					.eq("ownerId", userId).query();
			return orderRecordList;
		}catch (Exception e)
		{
			Log.w(TAG, String.format("getLoadedOrderRecordListFromDbByUserId failed:%s", e.getMessage()));
			return null;
		}
	}
	
	/**
	 * 根据用户ID、策略号及页尺寸 即已经加载的订单记录数查询数据库
	 * @param dbHelper
	 * @param userId
	 * @param strategy
	 * @param pageSize
	 * @param orderType
	 * @return
	 */
	public static List<OrderRecord> getLoadedOrderRecordListFromDbByUserId(DBHelper dbHelper,long userId,long strategy,int pageSize,int orderType)
	{
		List<OrderRecord> orderRecordList=new ArrayList<OrderRecord>();
		try
		{
			// A type of 0 delegates to the overload without a type. Otherwise the filter groups as
			// (creator or owner) and orderType.
			if (orderType == 0) {
				orderRecordList = getLoadedOrderRecordListFromDbByUserId(
						dbHelper, userId, strategy, pageSize);
			} else {
				Dao<OrderRecord, Integer> orderRecordDao = dbHelper
						.getOrderRecordDao();
				QueryBuilder<OrderRecord, Integer> qb = orderRecordDao
						.queryBuilder();
				orderRecordList = qb
						.orderBy("createTime", false)
						.limit(Long.valueOf(pageSize * strategy))
						.where().eq("creatorId", userId).or()
						.eq("ownerId", userId).and().eq("orderType", orderType)
						.query();
			}
			return orderRecordList;
		}catch (Exception e)
		{
			Log.w(TAG, String.format("getLoadedOrderRecordListFromDbByUserId failed:%s", e.getMessage()));
			return null;
		}
	}
	
	/**
	 * 查询指定用户的订单总数量
	 * @param dbHelper
	 * @param userId
	 * @return
	 */
	public static int getOrderCountFromDbByUserId(DBHelper dbHelper,long userId)
	{
		int count=0;
		try
		{
			Dao<OrderRecord,Integer> orderRecordDao=dbHelper.getOrderRecordDao();
			QueryBuilder<OrderRecord,Integer> qb=orderRecordDao.queryBuilder();
			// Counts by loading every matching row and taking the list size. Any error leaves the
			// count at 0.
			List<OrderRecord> orderRecordList = qb.where().eq("creatorId", userId).or().eq("ownerId", userId).query();
			count=orderRecordList.size();
		}catch (Exception e)
		{
			Log.w(TAG, String.format("getOrderRecordListFromDbByUserId failed:%s", e.getMessage()));
		}
		return count;
	}
	
	/**
	 * 查询指定用户某类型单的订单总数量
	 * @param dbHelper
	 * @param userId
	 * @param orderType
	 * @return
	 */
	public static int getrentCountByOrderTypeFromDbByUserId(DBHelper dbHelper,long userId,int orderType)
	{
		int count=0;
		try
		{
			Dao<OrderRecord,Integer> orderRecordDao=dbHelper.getOrderRecordDao();
			QueryBuilder<OrderRecord,Integer> qb=orderRecordDao.queryBuilder();
			// The grouping is (creator or owner) and orderType, as in the paged queries.
			List<OrderRecord> orderRecordList = qb.where().eq("creatorId", userId).or().eq("ownerId", userId).and().eq("orderType", orderType).query();
			count=orderRecordList.size();
		}catch (Exception e)
		{
			Log.w(TAG, String.format("getOrderRecordListFromDbByUserId failed:%s", e.getMessage()));
		}
		return count;
	}
	
	/**
	 * Returns the first house row with this id, or null when none exists or the query fails.
	 */
	public static RentHouse getRentHouseByHouseId(DBHelper dbHelper,long houseId) {
		try {
			Dao<RentHouse, Integer> rentHouseDao = dbHelper.getRentHouseDao();
			List<RentHouse> queryList = rentHouseDao.queryForEq("houseId",
					houseId);
			if (queryList.size() > 0) {
				return queryList.get(0);
			} else {
				return null;
			}

		} catch (Exception e) {
			Log.w(TAG, String.format("getRentRecordByOrderId failed:%s",
					e.getMessage()));
			return null;
		}
	}
	
	/**
	 * 根据订单ID 查找RentRecord
	 * @param dbHelper
	 * @param orderId
	 * @return
	 */
	public static RentRecord getRentRecordByOrderId(DBHelper dbHelper,long orderId)
	{
		try
		{
			Dao<RentRecord,Integer> rentRecordDao=dbHelper.getRentRecordDao();
			// An order can have several rent periods. This returns whichever row the query lists
			// first, not the latest by date.
			List<RentRecord> queryList=rentRecordDao.queryForEq("orderId", orderId);
			if(queryList.size()>0){
				return queryList.get(0);
			}else{
				return null;
			}
			
		}catch (Exception e)
		{
			Log.w(TAG, String.format("getRentRecordByOrderId failed:%s", e.getMessage()));
			return null;
		}
	}
	
	/**
	 * 根据订单ID查找OrderRecord
	 * @param dbHelper
	 * @param orderId
	 * @return
	 */
	public static OrderRecord getOrderRecordByOrderId(DBHelper dbHelper,long orderId)
	{
		try
		{
			Dao<OrderRecord,Integer> orderRecordDao=dbHelper.getOrderRecordDao();
			List<OrderRecord> queryList=orderRecordDao.queryForEq("orderId", orderId);
			if(queryList.size()>0){
				return queryList.get(0);
			}else{
				return null;
			}
			
		}catch (Exception e)
		{
			Log.w(TAG, String.format("getOrderRecordByOrderid failed:%s", e.getMessage()));
			return null;
		}
	}
	
	/**
	 * 首页数据
	 * @param dbHelper
	 * @param userId
	 * @return
	 */
	public static List<Map<String, Object>> getHomeIndexRentData(DBHelper dbHelper,long userId)
	{
		// Builds one home-screen entry per house the user created that is not deleted and has
		// isOwner 0, newest houseId first. Each entry maps rentRecord, rentHouse and orderRecord.
		List<Map<String, Object>> resultList=new ArrayList<Map<String,Object>>();
		try
		{
			Dao<RentHouse,Integer> rentHouseDao=dbHelper.getRentHouseDao();
			QueryBuilder<RentHouse,Integer> qbRentHouse = rentHouseDao.queryBuilder();
			
			Dao<RentRecord,Integer> rentRecordDao=dbHelper.getRentRecordDao();
			QueryBuilder<RentRecord,Integer> qbRentRecord = rentRecordDao.queryBuilder();
			Dao<OrderRecord,Integer> orderRecordDao=dbHelper.getOrderRecordDao();
			
			List<RentHouse> houseList = qbRentHouse
					.orderBy("houseId", false).where().eq("creatorId", userId)
					.and().eq("isDeleted", 0).and().eq("isOwner", 0).query();
			for (RentHouse rentHouse : houseList) {
				// For each house, this picks the live rent period with the latest payMonthEnd,
				// with live states taken from orderStateList. Houses without such a period are
				// skipped.
				RentRecord rentRecord = qbRentRecord.orderBy("payMonthEnd", false)
						.where().eq("houseId", rentHouse.getHouseId()).and()
						.in("orderState", getOrderStateList()).queryForFirst();
				
				if(rentRecord==null)
				{
					continue;
				}
				// The period's order has to exist. get(0) on an empty result throws, and the whole
				// method then returns null.
				OrderRecord orderRecord = orderRecordDao.queryForEq("orderId",rentRecord.getOrderId()).get(0);
				
				Map<String, Object> resultItem =new HashMap<String, Object>();
				resultItem.put("rentRecord", rentRecord);
				resultItem.put("rentHouse", rentHouse);
				resultItem.put("orderRecord", orderRecord);
				resultList.add(resultItem);
			}
			return resultList;
		}catch (Exception e)
		{
			Log.w(TAG, String.format("getHomeIndexRentData failed:%s", e.getMessage()));
			return null;
		}
	}
	
	/**
	 * 根据orderId获取订单详情的相关数据
	 * @param dbHelper
	 * @param orderId
	 * @return Map<String,Object> result 包含orderRecord,rentRecord,rentHouse,orderFinancialMark,bank,rentPayed
	 */
	public static Map<String,Object> getOrderDetailByOrderId(DBHelper dbHelper,long orderId)
	{
		// Gathers the order, its rent period with the latest payMonthEnd, that period's house, the
		// first financial mark if any, the paid total and the payee bank. A missing order or house
		// throws on get(0), and a missing rent period fails at getHouseId; either way the method
		// returns null. orderFinancialMark is null in the map when the order has none.
		try
		{
			Dao<OrderRecord,Integer> orderRecordDao=dbHelper.getOrderRecordDao();
			OrderRecord orderRecord=orderRecordDao.queryForEq("orderId", orderId).get(0);
			
			Dao<RentRecord,Integer> rentRecordDao=dbHelper.getRentRecordDao();
			QueryBuilder<RentRecord,Integer> qbRentRecord = rentRecordDao.queryBuilder();
			
			RentRecord rentRecord = qbRentRecord.orderBy("payMonthEnd", false)
					.where().eq("orderId", orderId).queryForFirst();
			
			Dao<RentHouse,Integer> rentHouseDao=dbHelper.getRentHouseDao();
			RentHouse rentHouse=rentHouseDao.queryForEq("houseId", rentRecord.getHouseId()).get(0);

			Dao<OrderFinancialMark,Integer> orderFinancialMarkDao = dbHelper.getOrderFinancialMarkDao();
			List<OrderFinancialMark> orderFinancialMarkList=orderFinancialMarkDao.queryForEq("orderId", orderId);
			
			OrderFinancialMark orderFinancialMark=null;
			if(orderFinancialMarkList.size()>0){
				orderFinancialMark=orderFinancialMarkList.get(0);
			}

			BigDecimal rentPayed=getRentPayedByOrderId(dbHelper, orderId);
			
			Bank bank=SystemService.getBankById(dbHelper, orderRecord.getPayeeBankId());

			Map<String,Object> result=new HashMap<String, Object>();
			result.put("orderRecord", orderRecord);
			result.put("rentRecord", rentRecord);
			result.put("rentHouse", rentHouse);
			result.put("bank", bank);
			result.put("rentPayed", rentPayed);
			result.put("orderFinancialMark", orderFinancialMark);
			return result;
		}catch (Exception e)
		{
			Log.w(TAG, String.format("getOrderDetailByOrderId failed: %s",e.getMessage()));
			return null;
		}
	}
	
	/**
	 * 根据orderId获取该订单所有的已经支付的租金
	 * @param dbHelper
	 * @param orderId
	 * @return
	 */
	public static BigDecimal getRentPayedByOrderId(DBHelper dbHelper,long orderId)
	{
		try
		{
			Dao<PaymentRecord,Integer> paymentRecordDao=dbHelper.getPaymentRecordDao();
			QueryBuilder<PaymentRecord,Integer> qb = paymentRecordDao.queryBuilder();
			// Only NOMAL payment records count toward the paid rent. Each amount is converted with
			// BigDecimal.getInstance and passed to add on the single result instance that is
			// returned. A query error returns null.
			List<PaymentRecord> paymentList = qb.where().eq("orderId", orderId).and()
					.eq("paymentRecordType",PaymentRecordTypeEnum.NOMAL.getValue()).query();
			
			BigDecimal result=BigDecimal.getInstance();
			PaymentRecord item;
			for (int i = 0; i < paymentList.size(); i++) {
				item=paymentList.get(i);
				result.add(BigDecimal.getInstance(item.getAmountMoney()));
			}
			return result;
		}catch (Exception e)
		{
			Log.w(TAG, String.format("getOrderDetailByOrderId failed: %s", e.getMessage()));
			return null;
		}
	}
	
	public static List<PaymentRecord> getPaymentRecordsByOrderId(DBHelper dbHelper,long orderId){
		
		List<PaymentRecord> paymentList=new ArrayList<PaymentRecord>();
		try {
			Dao<PaymentRecord, Integer> paymentRecordDao = dbHelper
					.getPaymentRecordDao();

			// Payments come oldest first. A SQLException gives an empty list rather than null.
			paymentList = paymentRecordDao.queryBuilder()
					.orderBy("createTime", true).where().eq("orderId", orderId)
					.and().eq("paymentRecordType", PaymentRecordTypeEnum.NOMAL.getValue())
					.query();			
		} catch (SQLException e) {
			paymentList = new ArrayList<PaymentRecord>();
			e.printStackTrace();
		}
		
		return paymentList;
	}
	
	/**
	 * 保存RentData
	 * @param dbHelper
	 * @param data
	 * @param dataItem
	 * @return
	 */
	public static HomeListAdapter.DataItem saveRentData(DBHelper dbHelper,JSONObject data, HomeListAdapter.DataItem dataItem)
	{
		try
		{
			// All six parts are read from the JSON before any write, so a missing key throws
			// before the database changes.
			JSONArray houseImgList=data.getJSONArray("houseImgList");
			JSONArray orderImgList=data.getJSONArray("orderImgList");
			JSONArray paymentList=data.getJSONArray("paymentList");

			JSONObject rentHouse=data.getJSONObject("rentHouse");
			JSONObject rentRecord=data.getJSONObject("rentRecord");
			JSONObject orderRecord=data.getJSONObject("orderRecord");
			
			JSONArray rentHouseList=new JSONArray();
			rentHouseList.put(rentHouse);

			JSONArray rentRecordList=new JSONArray();
			rentRecordList.put(rentRecord);
			
			JSONArray orderRecordList=new JSONArray();
			orderRecordList.put(orderRecord);
			
			// Each save replaces the matching part of the item's RentData. A failed parser returns
			// null, so get(0) throws and the catch returns null. Parts saved before that point
			// stay in the database.
			dataItem.getRentData().setOrderRecord(parseOrderRecord2Db(dbHelper, orderRecordList).get(0));
			
			dataItem.getRentData().setRentRecord(parseRentRecord2Db(dbHelper, rentRecordList).get(0));
			
			dataItem.getRentData().setRentHouse(parseRentHouse2Db(dbHelper,rentHouseList).get(0));
			
			dataItem.getRentData().setOrderImgList(parseOrderImg2Db(dbHelper, orderImgList));
			
			dataItem.getRentData().setHouseImgList(parseRentHouseImg2Db(dbHelper, houseImgList));
			
			dataItem.getRentData().setPaymentList(parsePaymentRecord2Db(dbHelper, paymentList));
			
			return dataItem;
		}catch (Exception e)
		{
			Log.w(TAG, String.format("getOrderDetailByOrderId failed: %s",e.getMessage()));
			return null;
		}
	}
	
	/**
	 * Decides whether another payment may be made on the same rental chain. Returns false when the
	 * order has no stored rent period.
	 */
	public static boolean isAllowRePayByOrderId(DBHelper dbHelper,long orderId,long userId)
	{
		RentRecord rentRecord=getRentRecordByOrderId(dbHelper, orderId);
		if(rentRecord==null){
			return false;
		}
		
		// Picks the chain root: refferOrderId when it is positive, otherwise the order's own id.
		// For example, orderId 42 with refferOrderId 0 gives 42.
		long refferOrderId = (rentRecord.getRefferOrderId()>0? rentRecord.getRefferOrderId():rentRecord.getOrderId());
		
		try
		{
			Dao<RentRecord,Integer> rentRecordDao=dbHelper.getRentRecordDao();
			QueryBuilder<RentRecord,Integer> qb = rentRecordDao.queryBuilder();
			// ORMLite groups this left to right as (((creator and owner) and orderId) or
			// refferOrderId matches) and orderState in orderStateList, and the highest rentId
			// wins. Records matched through refferOrderId are not limited to this user.
			rentRecord = qb.orderBy("rentId", false).where().eq("creatorId", userId).and().eq("ownerId", userId)
					.and().eq("orderId", orderId).or().eq("refferOrderId", refferOrderId).and()
					.in("orderState", getOrderStateList()).queryForFirst();
			
			if(rentRecord==null){
				return false;
			}
			
			// Only a latest record whose capital state is PAYOUTING can qualify.
			if(rentRecord.getCapitalState()!=OrderCapitalStateEnum.PAYOUTING.getValue()){
				return false;
			}
			
			// Both DateUtil.distanceDay results must be above 0: payMonthEnd against rentEndDate,
			// and today against rentEndDate.
			if(DateUtil.distanceDay(rentRecord.getPayMonthEnd(),rentRecord.getRentEndDate())>0
					&& DateUtil.distanceDay(DateUtil.getToday(), rentRecord.getRentEndDate())>0){
				return true;
			}else{
				return false;
			}
		}catch (Exception e)
		{
			Log.w(TAG, String.format("getOrderDetailByOrderId failed: %s",e.getMessage()));
			return false;
		}
	}
	
	/**
	 * Uses the same chain lookup and PAYOUTING rule as isAllowRePayByOrderId but accepts the other
	 * date cases. distanceDay from payMonthEnd to rentEndDate must be exactly 0, or distanceDay
	 * from today to rentEndDate must be at most 0. If the first is negative and the second
	 * positive, neither check passes.
	 */
	public static boolean isAllowReRentByOrderId(DBHelper dbHelper,long orderId,long userId)
	{
		RentRecord rentRecord=getRentRecordByOrderId(dbHelper, orderId);
		if(rentRecord==null){
			return false;
		}
		
		long refferOrderId = (rentRecord.getRefferOrderId()>0? rentRecord.getRefferOrderId():rentRecord.getOrderId());
		
		try
		{
			Dao<RentRecord,Integer> rentRecordDao=dbHelper.getRentRecordDao();
			QueryBuilder<RentRecord,Integer> qb = rentRecordDao.queryBuilder();
			rentRecord = qb.orderBy("rentId", false).where().eq("creatorId", userId).and().eq("ownerId", userId)
					.and().eq("orderId", orderId).or().eq("refferOrderId", refferOrderId).and()
					.in("orderState", getOrderStateList()).queryForFirst();
			
			if(rentRecord==null){
				return false;
			}
			
			if(rentRecord.getCapitalState()!=OrderCapitalStateEnum.PAYOUTING.getValue()){
				return false;
			}
			
			if( (DateUtil.distanceDay(rentRecord.getPayMonthEnd(),rentRecord.getRentEndDate())==0) 
					|| DateUtil.distanceDay(DateUtil.getToday(), rentRecord.getRentEndDate())<=0){
				return true;
			}else{
				return false;
			}
		}catch (Exception e)
		{
			Log.w(TAG, String.format("getOrderDetailByOrderId failed: %s",e.getMessage()));
			return false;
		}
	}
	
	/**
	 * A record counts as a repayment when it continues another order and the previous live record
	 * in that chain has the same rentEndDate. A null record, orderId 0, no refferOrderId, or a
	 * refferOrderId equal to its own orderId gives false. No previous record gives true, and a
	 * query error gives false.
	 */
	public static boolean isRepayOrder(DBHelper dbHelper,RentRecord rentRecord)
	{
		if(rentRecord==null || rentRecord.getOrderId()==0){
			return false;
		}
		
		if(rentRecord.getRefferOrderId()==0 || rentRecord.getRefferOrderId()==rentRecord.getOrderId()){
			return false;
		}
		
		boolean isRepayOrder=true;
		try
		{
			Dao<RentRecord,Integer> rentRecordDao=dbHelper.getRentRecordDao();
			QueryBuilder<RentRecord,Integer> qb = rentRecordDao.queryBuilder();
			// Left to right, this groups as (((rentId below the current one and orderState in the
			// list and orderId matches) or refferOrderId matches) and rentId below the current one).
			// The highest rentId from that set counts as the previous record.
			RentRecord lastRentRecord = qb.orderBy("rentId", false).where().
					lt("rentId", rentRecord.getRentId()).and().in("orderState", getOrderStateList()).and()
					.eq("orderId", rentRecord.getOrderId()).or().eq("refferOrderId", rentRecord.getRefferOrderId())
					.and().lt("rentId", rentRecord.getRentId()).queryForFirst();

			// Date.equals compares exact instants, so two end dates on the same day with different
			// times count as different.
			if(lastRentRecord!=null && (!lastRentRecord.getRentEndDate().equals(rentRecord.getRentEndDate()))){
				isRepayOrder=false;
			}
		}catch (Exception e)
		{
			Log.w(TAG, String.format("isRepayOrder failed: %s",e.getMessage()));
			isRepayOrder=false;
		}

		return isRepayOrder;
	}
	
	/**
	 * 是否允许修改PayRentOrder
	 * @param dbHelper
	 * @param userId
	 * @param rentRecord
	 * @return
	 */
	public static boolean isAllowEditPayrentOrder(DBHelper dbHelper,long userId,RentRecord rentRecord)
	{
		// Checks run in this order. No record or orderId 0 means a new order, which is editable.
		// Otherwise the user must be the creator, the type PAYRENT, and the state NOMAL or
		// AUDITING.
		if(rentRecord==null || rentRecord.getOrderId()==0){
			return true;
		}
		
		if(rentRecord.getCreatorId()!=userId){
			return false;
		}

		if(rentRecord.getOrderType()!=OrderTypeEnum.PAYRENT.getValue()){
			return false;
		}

		if(rentRecord.getOrderState()!=OrderStateEnum.NOMAL.getValue()
				&& rentRecord.getOrderState()!=OrderStateEnum.AUDITING.getValue()){
			return false;
		}
		
		// After those checks, a record with no refferOrderId or with a NOMAL capital state is
		// editable. Any other record is editable only when isRepayOrder says it is not a
		// repayment.
		if(rentRecord.getRefferOrderId()==0 || rentRecord.getCapitalState()==OrderCapitalStateEnum.NOMAL.getValue()){
			return true;
		}
		
		return !isRepayOrder(dbHelper, rentRecord);
	}
	
	/**
	 * 是否允许修改房产
	 * @param dbHelper
	 * @param userId
	 * @param orderRecord
	 * @return 
	 */
	public static boolean isAllowEditHouse(DBHelper dbHelper,long userId,OrderRecord orderRecord){
		// A new order (null or orderId 0) may always edit the house. A stored order may do so only
		// while its state is NOMAL or AUDITING.
		if(orderRecord==null || orderRecord.getOrderId()==0){
			return true;
		}

		return (orderRecord.getOrderState()==OrderStateEnum.NOMAL.getValue()
				|| orderRecord.getOrderState()==OrderStateEnum.AUDITING.getValue());
	}

	/**
	 * 判断是否允许修改租金
	 * @param dbHelper
	 * @param rentRecord
	 * @return
	 */
	public static boolean isAllowEditMoney(DBHelper dbHelper,RentRecord rentRecord)
	{
		// Returns false early only when both the order state and the capital state differ from
		// NOMAL. Otherwise the answer depends on what has been paid.
		if(rentRecord==null || rentRecord.getOrderId()==0){
			return true;
		}
		if(rentRecord.getOrderState()!=OrderStateEnum.NOMAL.getValue() 
					&& rentRecord.getCapitalState()!=OrderCapitalStateEnum.NOMAL.getValue()){
				return false;
		}

		// getRentPayedByOrderId starts from a fresh BigDecimal too, so the two texts match while
		// the paid total still equals that starting value, as happens with no NOMAL payments. If
		// that lookup failed, it returns null, String.valueOf gives "null", and editing is
		// refused.
		BigDecimal result=BigDecimal.getInstance();
		return result.toString().equals(String.valueOf(getRentPayedByOrderId(dbHelper, rentRecord.getOrderId())));
	}
	
	/**
	 * Maps an order state and capital state to a Chinese status label. NOMAL means awaiting
	 * payment and AUDITING means awaiting review. AUDITED_PASS reads as complete once capital is
	 * PAYOUTING, and as paying the landlord otherwise. Any other order state is a cancellation,
	 * labelled as refunding, cancelled with refund, or cancelled, depending on capital state.
	 */
	public static String getOrderStateDesc(int orderState, int captialState, long ownderId, long userId) {
		String desc = "";
		if (orderState == OrderStateEnum.NOMAL.getValue()) {
			desc = "等待付款"; 
		} else if (orderState == OrderStateEnum.AUDITING.getValue()) {
			desc="等待审核" ;
		} else if (orderState == OrderStateEnum.AUDITED_PASS.getValue()) {
			if (captialState == OrderCapitalStateEnum.PAYOUTING.getValue()) {
				desc="完成" ;
			} else {
				desc="支付给房东" ;
			}
		} else {
			if (captialState == OrderCapitalStateEnum.WITHDRAWING.getValue()) {
				desc="退款中" ;
			} else if(captialState == OrderCapitalStateEnum.WITHDRAWED.getValue()){
				desc="已取消(有退款)" ;
			}else{
				desc="已取消" ;
			}
		}

		return desc;
	}
	
	/**
	 * Returns the house with every rent period on it, latest payMonthEnd first and with no state
	 * filter. A missing house throws on get(0), and the method returns null.
	 */
	public static Map<String,Object> getHouseHomeDataFromDbByHouseId(DBHelper dbHelper,long houseId,long userId)
	{
		try
		{
			Dao<RentHouse,Integer> rentHouseDao=dbHelper.getRentHouseDao();
			RentHouse rentHouse=rentHouseDao.queryForEq("houseId", houseId).get(0);
			
			Dao<RentRecord,Integer> rentRecordDao=dbHelper.getRentRecordDao();
			QueryBuilder<RentRecord,Integer> qbRentRecord = rentRecordDao.queryBuilder();
			List<RentRecord> rentRecordList = qbRentRecord.orderBy("payMonthEnd", false)
					.where().eq("houseId", houseId).query();

			Map<String,Object> map=new HashMap<String, Object>();
			map.put("rentHouse", rentHouse);
			map.put("rentRecordList", rentRecordList);
			
			return map;
		}catch (Exception e)
		{
			Log.w(TAG, String.format("getHouseDetailDataFromDbByHouseId failed: %s",e.getMessage()));
			return null;
		}
	}
	
	/**
	 * Deletes the house row itself instead of setting isDeleted. Rent periods and images that
	 * refer to it are left as they are. A missing house is only logged.
	 */
	public static void deleteRentHouse(DBHelper dbHelper,long houseId)
	{
		try
		{
			Dao<RentHouse,Integer> rentHouseDao=dbHelper.getRentHouseDao();
			RentHouse rentHouse=rentHouseDao.queryForEq("houseId", houseId).get(0);
			
			rentHouseDao.delete(rentHouse);
		}catch (Exception e)
		{
			Log.w(TAG, String.format("setRentHouseIsDelete failed: %s",e.getMessage()));
		}
	}
	
	/**
	 * Builds a pre-filled form for renting again after an existing order. orderId 0 marks the form
	 * as a new order, and refferOrderId links it to the given one. Payee details come from the
	 * order, dates and amounts from the rent period with the latest rentEndDate, and layout and
	 * address from that period's house. Dates are sent as yyyy-MM-dd. A missing order, period or
	 * house returns null.
	 */
	public static JSONObject getReRentDataFromDbByOrderId(DBHelper dbHelper,long orderId)
	{
		try
		{
			JSONObject result=new JSONObject();

			Dao<RentHouse,Integer> rentHouseDao=dbHelper.getRentHouseDao();
			
			Dao<RentRecord,Integer> rentRecordDao=dbHelper.getRentRecordDao();
			QueryBuilder<RentRecord,Integer> qbRentRecord = rentRecordDao.queryBuilder();
			
			Dao<OrderRecord,Integer> orderRecordDao=dbHelper.getOrderRecordDao();
			OrderRecord orderRecord=orderRecordDao.queryForEq("orderId", orderId).get(0);
			
			RentRecord lastRentRecord = qbRentRecord.orderBy("rentEndDate", false)
					.where().eq("orderId", orderId).queryForFirst();
			
			RentHouse rentHouse=rentHouseDao.queryForEq("houseId", lastRentRecord.getHouseId()).get(0);
			
			JSONObject orderRecordJson=new JSONObject();
			orderRecordJson.put("orderId", 0);
			orderRecordJson.put("payeeType", orderRecord.getPayeeType());
			orderRecordJson.put("payeeName", orderRecord.getPayeeName());
			orderRecordJson.put("payeePhone", orderRecord.getPayeePhone());
			orderRecordJson.put("payeeBankId", orderRecord.getPayeeBankId());
			orderRecordJson.put("payeeSubbranch", orderRecord.getPayeeSubbranch());
			orderRecordJson.put("payeeBankProvince", orderRecord.getPayeeBankProvinceCode());
			orderRecordJson.put("payeeBankCity", orderRecord.getPayeeBankCityCode());
			orderRecordJson.put("payeeCardNo", orderRecord.getPayeeCardNo());
			orderRecordJson.put("isInformPayee", orderRecord.isInformPayee());
			
			JSONObject rentRecordJson=new JSONObject();
			rentRecordJson.put("refferOrderId", orderId);
			rentRecordJson.put("rentBeginDate", DateUtil.formatDate(lastRentRecord.getRentBeginDate(),"yyyy-MM-dd"));
			rentRecordJson.put("rentEndDate", DateUtil.formatDate(lastRentRecord.getRentEndDate(),"yyyy-MM-dd"));
			rentRecordJson.put("payMonthBegin", DateUtil.formatDate(lastRentRecord.getPayMonthBegin(),"yyyy-MM-dd"));
			rentRecordJson.put("payMonthEnd", DateUtil.formatDate(lastRentRecord.getPayMonthEnd(),"yyyy-MM-dd"));
			rentRecordJson.put("rentPayed", lastRentRecord.getRentPayed());
			rentRecordJson.put("deposit", lastRentRecord.getDeposit());
			rentRecordJson.put("coalWaterFee", lastRentRecord.getCoalWaterFee());
			
			JSONObject rentHouseJson=new JSONObject();
			rentHouseJson.put("rentType", rentHouse.getRentType());
			rentHouseJson.put("roomCount", rentHouse.getRoomCount());
			rentHouseJson.put("hallCount", rentHouse.getHallCount());
			rentHouseJson.put("provinceCode", rentHouse.getProvinceCode());
			rentHouseJson.put("cityCode", rentHouse.getCityCode());
			rentHouseJson.put("areaCode", rentHouse.getAreaCode());
			rentHouseJson.put("cellName", rentHouse.getCellName());
			rentHouseJson.put("addr", rentHouse.getAddr());
			rentHouseJson.put("supporting", rentHouse.getSupporting());
			rentHouseJson.put("hasContract", rentHouse.getHasContract());
			
			Dao<RentHouseImg, Integer> rentHouseImgDao = dbHelper
					.getRentHouseImageDao();
			List<RentHouseImg> rentHouseImgList = rentHouseImgDao.queryForEq(
					"orderId", orderId);
			// Both image arrays hold the image ids, placed under the id-list keys.
			JSONArray rentHouseImgArray=new JSONArray();
			for (RentHouseImg img : rentHouseImgList) rentHouseImgArray.put(img.getImgId());
			
			Dao<OrderImg, Integer> orderImgDao = dbHelper.getOrderImageDao();
			List<OrderImg> orderImgList = orderImgDao.queryForEq(
					"orderId", orderId);
			JSONArray orderImgArray = new JSONArray();
			for (OrderImg img : orderImgList) orderImgArray.put(img.getImgId());
			
			result.put("orderRecord", orderRecordJson);
			result.put("rentRecord", rentRecordJson);
			result.put("rentHouse", rentHouseJson);
			result.put("orderImgIdList", orderImgArray);
			result.put("houseImgIdList", rentHouseImgArray);
			return result;
		}catch (Exception e)
		{
			Log.w(TAG, String.format("getReRentDataFromDbByOrderId failed: %s",e.getMessage()));
			return null;
		}
	}
	
	/**
	 * Counts unread to-do items. It applies the same conditions as getToDoListFromDbByUserId and
	 * counts an item only when its notice would be unread. Real-name and account items need the
	 * user to own at least one AUDITING order. A query error, or a financial mark whose order is
	 * missing, returns 0.
	 */
	public static int getUnreadToDoCountByUserId(DBHelper dbHelper,long userId)
	{
		try
		{
			int count=0;
			Dao<OrderRecord,Integer> orderRecordDao=dbHelper.getOrderRecordDao();
			QueryBuilder<OrderRecord,Integer> orderRecordQb = orderRecordDao.queryBuilder();
			int auditingOrderCount = orderRecordQb.where().eq("ownerId", userId).and()
					.eq("orderState", OrderStateEnum.AUDITING.getValue()).query().size();

			if(auditingOrderCount > 0){
				//实名认证
				User user=UserService.getUserFromDbByUserId(dbHelper, userId);
				// An item is unread when the state last read differs from the current state, so it
				// turns unread again each time that state changes.
				if (user != null &&( user.getRealNameState()==RealNameStateEnum.NoAudit.getValue() 
						|| user.getRealNameState()==RealNameStateEnum.NoPass.getValue()) 
						&& user.getLastReadRealNameState() != user.getRealNameState()){
					count++;
				}
				
				//账号所有人
				if(user != null &&(user.getAccountState()==RealNameStateEnum.Nothing.getValue() 
						|| user.getAccountState()==RealNameStateEnum.NoPass.getValue()) 
						&& user.getLastReadAccountState() != user.getAccountState()){
					count++;
				}
			}
			
			Dao<RentRecord,Integer> rentRecordDao=dbHelper.getRentRecordDao();
			QueryBuilder<RentRecord,Integer> rentRecordQb = rentRecordDao.queryBuilder();
			
			// Groups as ((owner or creator) and AUDITING) and isNeedRentImg 1. Each such period
			// counts until it is marked read.
			List<RentRecord> rentRecordList=rentRecordQb.where().eq("ownerId", userId).or().eq("creatorId", userId).and()
					.eq("orderState", OrderStateEnum.AUDITING.getValue()).and()
					.eq("isNeedRentImg", 1).query();
			
			if(rentRecordList.size()>0){
				for (RentRecord item : rentRecordList) {
					if(!item.isReaded()){
						count++;
					}
				}
			}
			Dao<OrderFinancialMark,Integer> orderFinancialMarkDao=dbHelper.getOrderFinancialMarkDao();
			QueryBuilder<OrderFinancialMark,Integer> orderFinancialMarkQb=orderFinancialMarkDao.queryBuilder();
			
			// Financial marks are not filtered by user. Every mark waiting for a payee change is
			// checked against its order, which must be USER_PAYED and AUDITED_PASS.
			List<OrderFinancialMark> orderFinacialMarkList=orderFinancialMarkQb.where().eq("modifyPayeeState", ModifyPayeeStateEnum.NEED_USER_MODIFY.getValue())
					.query();
		
			for (OrderFinancialMark item : orderFinacialMarkList) {
				OrderRecord orderRecord=orderRecordDao.queryForEq("orderId", item.getOrderId()).get(0);
				if(orderRecord.getCapitalState()==OrderCapitalStateEnum.USER_PAYED.getValue()
						&& orderRecord.getOrderState() == OrderStateEnum.AUDITED_PASS.getValue()){
					if(item.getLastReadModifyPayeeState()!=item.getModifyPayeeState()){
						count++;
					}
				}
			}
			
			// Untouched charge-rent requests addressed to the user: type CHARGERENT with order and
			// capital state NOMAL, counted only when the order has a rent period.
			List<OrderRecord> orderRecordList=orderRecordQb.where().eq("ownerId", userId).and()
					.eq("orderType", OrderTypeEnum.CHARGERENT.getValue()).and()
					.eq("orderState", OrderStateEnum.NOMAL.getValue()).and()
					.eq("capitalState", OrderCapitalStateEnum.NOMAL.getValue()).query();
			if(orderRecordList.size()>0){
				for (OrderRecord item : orderRecordList) {
					RentRecord rentRecord=getRentRecordByOrderId(dbHelper,item.getOrderId());
					if(rentRecord!=null && !item.getIsReaded()){
						count++;
					}
				}
			}
			
			return count;
		}catch (Exception e)
		{
			Log.w(TAG, String.format("getToDoCountByUserId failed: %s",e.getMessage()));
			return 0;
		}
	}

	/**
	 * Builds to-do notices in a fixed order: real-name, account owner, orders needing documents,
	 * payee corrections, then rent charges. Each NoticeObject carries its type, a Chinese message,
	 * a read flag and the state that setNoticeReaded will store. Any error returns null.
	 */
	public static List<NoticeObject> getToDoListFromDbByUserId(DBHelper dbHelper,long userId) {
		try {
			List<NoticeObject> toDoList = new ArrayList<NoticeObject>();
			Dao<OrderRecord, Integer> orderRecordDao = dbHelper
					.getOrderRecordDao();
			QueryBuilder<OrderRecord, Integer> orderRecordQb = orderRecordDao
					.queryBuilder();
			int auditingOrderCount = orderRecordQb.where().eq("ownerId", userId)
					.and().eq("orderState", OrderStateEnum.AUDITING.getValue())
					.query().size();

			if (auditingOrderCount > 0) {
				// 实名认证
				User user = UserService.getUserFromDbByUserId(dbHelper, userId);
				if (user != null
						&& (user.getRealNameState() == RealNameStateEnum.NoAudit
								.getValue() || user.getRealNameState() == RealNameStateEnum.NoPass
								.getValue())) {
					// NoAudit asks the user to complete real-name verification so the order can
					// pass review. NoPass asks them to resubmit.
					String desc = "";
					if (user.getRealNameState() == RealNameStateEnum.NoAudit
							.getValue()) {
						desc = "您提交的订单需实名认证才能通过审核";
					} else {
						desc = "实名认证未通过审核，请重新提交";
					}
					boolean isReaded = false;
					if (user.getLastReadRealNameState() == user
							.getRealNameState()) {
						isReaded = true;
					}
					// The current state goes into the notice so that setNoticeReaded can store it
					// as the last-read state.
					NoticeObject no = new NoticeObject(
							RentService.ToDoTypeRealName, desc, isReaded,
							user.getRealNameState());
					toDoList.add(no);
				}

				// 账号所有人
				if (user != null
						&& (user.getAccountState() == RealNameStateEnum.Nothing
								.getValue() || user.getAccountState() == RealNameStateEnum.NoPass
								.getValue())) {
					// Nothing asks for account-owner verification, and NoPass asks for it to be
					// resubmitted. The read rule is the same as for real-name.
					String desc = "";
					if (user.getAccountState() == RealNameStateEnum.Nothing
							.getValue()) {
						desc = "您的订单需提交账号所有人认证";
					} else {
						desc = "所有人认证未通过审核，请重新提交";
					}

					boolean isReaded = false;
					if (user.getLastReadAccountState() == user
							.getAccountState()) {
						isReaded = true;
					}
					NoticeObject noticeObject = new NoticeObject(
							RentService.TodoTypeAccountState, desc, isReaded,
							user.getAccountState());
					toDoList.add(noticeObject);
				}
			}

			Dao<RentRecord, Integer> rentRecordDao = dbHelper
					.getRentRecordDao();
			QueryBuilder<RentRecord, Integer> rentRecordQb = rentRecordDao
					.queryBuilder();
			List<RentRecord> needUploadRentRecordList = rentRecordQb.where()
					.eq("ownerId", userId).or().eq("creatorId", userId).and()
					.eq("orderState", OrderStateEnum.AUDITING.getValue())
					.and().eq("isNeedRentImg", 1).query();

			if (needUploadRentRecordList.size() > 0) {
				for (RentRecord item : needUploadRentRecordList) {
					// The message names the order id and asks for the rental contract and
					// documents. The notice state is fixed at 1.
					String desc = String.format("订单%s,需要提交租房合同等资料",
							item.getOrderId());
					boolean isReaded = item.isReaded();
					NoticeObject noticeObject = new NoticeObject(
							RentService.TodoTypeOrderNeedUpload, desc,
							isReaded, 1, item.getOrderId());
					toDoList.add(noticeObject);
				}
			}

			Dao<OrderFinancialMark, Integer> orderFinancialMarkDao = dbHelper
					.getOrderFinancialMarkDao();
			QueryBuilder<OrderFinancialMark, Integer> orderFinancialMarkQb = orderFinancialMarkDao
					.queryBuilder();

			List<OrderFinancialMark> needModifyList = orderFinancialMarkQb
					.where()
					.eq("modifyPayeeState",
							ModifyPayeeStateEnum.NEED_USER_MODIFY.getValue())
					.query();

			for (OrderFinancialMark item : needModifyList) {
				OrderRecord orderRecord = orderRecordDao.queryForEq("orderId",
						item.getOrderId()).get(0);
				if (orderRecord.getCapitalState() == OrderCapitalStateEnum.USER_PAYED
						.getValue()
						&& orderRecord.getOrderState() == OrderStateEnum.AUDITED_PASS
								.getValue()) {
					String desc = "";
					if (orderRecord.getOrderType() == OrderTypeEnum.PAYRENT
							.getValue()) {
						// The message names the order number and the server's comment. It is
						// worded as a failed rent payment for PAYRENT orders and as a failed rent
						// collection otherwise.
						desc = String.format("订单%s付房租失败，原因是%s，请修改",
								orderRecord.getOrderNo(),
								item.getModifyPayeeComment());
					} else {
						desc = String.format("订单%s收房租失败，原因是%s，请修改",
								orderRecord.getOrderNo(),
								item.getModifyPayeeComment());
					}
					boolean isReaded = false;
					if (item.getLastReadModifyPayeeState() == item
							.getModifyPayeeState()) {
						isReaded = true;
					}
					NoticeObject noticeObject = new NoticeObject(
							TodoTypeOrderModifyPayee, desc, isReaded,
							item.getModifyPayeeState(), item.getOrderId());
					toDoList.add(noticeObject);
				}
			}

			List<OrderRecord> orderRecordList = orderRecordDao.queryBuilder()
					.where().eq("ownerId", userId).and()
					.eq("orderType", OrderTypeEnum.CHARGERENT.getValue())
					.and().eq("orderState", OrderStateEnum.NOMAL.getValue())
					.and().eq("capitalState", OrderCapitalStateEnum.NOMAL.getValue()).query();
			if (orderRecordList.size() > 0) {
				for (OrderRecord item : orderRecordList) {
					RentRecord rentRecord = getRentRecordByOrderId(dbHelper,
							item.getOrderId());
					if (rentRecord != null) {
						String creatorName = "";
						// The creator's role sets the title before their name: sublandlord for
						// MerchantPersonal, company for MerchantCompany, landlord for any other
						// role. For example, a MerchantCompany order of 1500.0 reads as company
						// plus name charging 1500.0 yuan.
						if (item.getCreatorUserRole() == UserRoleEnum.MerchantPersonal
								.getValue()) {
							creatorName = "二房东";
						} else if (item.getCreatorUserRole() == UserRoleEnum.MerchantCompany
								.getValue()) {
							creatorName = "公司";
						} else {
							creatorName = "房东";
						}

						String desc = String.format("%s%s向您收取%s元房租",
								creatorName, item.getCreatorName(),
								item.getAmountMoney());
						boolean isReaded = item.getIsReaded();
						NoticeObject noticeObject = new NoticeObject(
								RentService.TodoTypeOrderChargeRent, desc,
								isReaded, 0,
								item.getOrderId());
						toDoList.add(noticeObject);
					}
				}
			}
			return toDoList;
		} catch (Exception e) {
			Log.w(TAG,
					String.format("getToDoCountByUserId failed: %s",
							e.getMessage()));
			return null;
		}
	}
	
	/**
	 * Records a notice as read, according to its type. Real-name, account and payee-correction
	 * notices store the state they showed, so they become unread again when that state changes.
	 * Document and charge-rent notices set a plain flag. A missing row throws on get(0) and is
	 * only logged.
	 */
	public static void setNoticeReaded(DBHelper dbHelper,NoticeObject item,long userId)
	{
		try
		{
			int type=item.getType();
			if(type==ToDoTypeRealName){
				Dao<User,Integer> userDao=dbHelper.getUserDao();
				User user=userDao.queryForEq("userId", userId).get(0);
				user.setLastReadRealNameState(item.getState());
				userDao.update(user);
			}else if(type==TodoTypeAccountState){
				Dao<User,Integer> userDao=dbHelper.getUserDao();
				User user=userDao.queryForEq("userId", userId).get(0);
				user.setLastReadAccountState(item.getState());
				userDao.update(user);
			}else if(type==TodoTypeOrderNeedUpload){
				Dao<RentRecord,Integer> rentRecordDao=dbHelper.getRentRecordDao();
				RentRecord rentRecord=rentRecordDao.queryForEq("orderId", item.getOrderId()).get(0);
				rentRecord.setReaded(true);
				rentRecordDao.update(rentRecord);
			}else if(type==TodoTypeOrderModifyPayee){
				Dao<OrderFinancialMark,Integer> orderFinancialMarkDao=dbHelper.getOrderFinancialMarkDao();
				OrderFinancialMark orderFinancialMark=orderFinancialMarkDao.queryForEq("orderId", item.getOrderId()).get(0);
				orderFinancialMark.setLastReadModifyPayeeState(item.getState());
				orderFinancialMarkDao.update(orderFinancialMark);
			}else{
				Dao<OrderRecord,Integer> orderRecordDao=dbHelper.getOrderRecordDao();
				OrderRecord orderRecord=orderRecordDao.queryForEq("orderId", item.getOrderId()).get(0);
				orderRecord.setIsReaded(true);
				orderRecordDao.update(orderRecord);
			}
		}catch (Exception e)
		{
			Log.w(TAG, String.format("setNoticeReaded failed: %s",e.getMessage()));
		}
	}
	
	/**
	 * Fills in the house's province, city and area names from its codes. Cities are looked up
	 * under the province code, and areas under the city code. A missing house or a lookup error is
	 * logged, and nothing is saved.
	 */
	public static void setProvinceCityAreaNameToRentHouseByHouseId(DBHelper dbHelper,long houseId,GeoData geoData)
	{
		try
		{
			Dao<RentHouse,Integer> rentHouseDao=dbHelper.getRentHouseDao();
			RentHouse rentHouse=rentHouseDao.queryForEq("houseId", houseId).get(0);
			
			String provinceName=geoData.getProvinceNameByCode(rentHouse.getProvinceCode());

			String cityName=geoData.getCityNameByCode(rentHouse.getProvinceCode(), rentHouse.getCityCode());

			String areaName=geoData.getAreaNameByCode(rentHouse.getCityCode(), rentHouse.getAreaCode());
			
			rentHouse.setProvinceName(provinceName);
			rentHouse.setCityName(cityName);
			rentHouse.setAreaName(areaName);
			
			rentHouseDao.update(rentHouse);
		}catch (Exception e)
		{
			Log.w(TAG, String.format("setProvinceCityAreaNameToRentHouseByHouseId failed:%s", e.getMessage()));
		}
	}
	
	/**
	 * Same update, with names supplied by the caller instead of resolved from codes.
	 */
	public static void setProvinceCityAreaNameToRentHouseByHouseId(DBHelper dbHelper,long houseId,String provinceName,String cityName,String areaName)
	{
		try
		{
			Dao<RentHouse,Integer> rentHouseDao=dbHelper.getRentHouseDao();
			RentHouse rentHouse=rentHouseDao.queryForEq("houseId", houseId).get(0);
			
			rentHouse.setProvinceName(provinceName);
			rentHouse.setCityName(cityName);
			rentHouse.setAreaName(areaName);
			
			rentHouseDao.update(rentHouse);
		}catch (Exception e)
		{
			Log.w(TAG, String.format("setProvinceCityAreaNameToRentHouseByHouseId failed:%s", e.getMessage()));
		}
	}
	
	/**
	 * Resolves the payee bank's province and city names from the stored codes. parseOrderRecord2Db
	 * clears these names on each sync.
	 */
	public static void setProvinceCityNameToPayeeBankByOrderId(DBHelper dbHelper,long orderId,GeoData geoData)
	{
		try
		{
			Dao<OrderRecord,Integer> orderRecordDao=dbHelper.getOrderRecordDao();
			OrderRecord orderRecord=orderRecordDao.queryForEq("orderId", orderId).get(0);
			
			String provinceName=geoData.getProvinceNameByCode(orderRecord.getPayeeBankProvinceCode());
			
			String cityName = geoData.getCityNameByCode(
					orderRecord.getPayeeBankProvinceCode(),
					orderRecord.getPayeeBankCityCode());
			
			orderRecord.setPayeeBankCityName(cityName);
			orderRecord.setPayeeBankProvinceName(provinceName);
			
			orderRecordDao.update(orderRecord);
		}catch (Exception e)
		{
			Log.w(TAG, String.format("setProvinceCityNameToPayeeBankByOrderId failed:%s", e.getMessage()));
		}
	}
	
	public static void setProvinceCityNameToPayeeBankByOrderId(DBHelper dbHelper,long orderId,String provinceName,String cityName)
	{
		try
		{
			Dao<OrderRecord,Integer> orderRecordDao=dbHelper.getOrderRecordDao();
			OrderRecord orderRecord=orderRecordDao.queryForEq("orderId", orderId).get(0);

			orderRecord.setPayeeBankCityName(cityName);
			orderRecord.setPayeeBankProvinceName(provinceName);
			
			orderRecordDao.update(orderRecord);
		}catch (Exception e)
		{
			Log.w(TAG, String.format("setProvinceCityNameToPayeeBankByOrderId failed:%s", e.getMessage()));
		}
	}
	
	public static List<RentHouseImg> getHouseImgListFromDbByHouseId(DBHelper dbHelper,long houseId)
	{
		try
		{
			Dao<RentHouseImg,Integer> dao=dbHelper.getRentHouseImageDao();
			QueryBuilder<RentHouseImg,Integer> qb = dao.queryBuilder();

			// This returns only images not marked deleted.
			List<RentHouseImg> list = qb.where().eq("houseId", houseId).and().eq("isDeleted", 0).query();
			return list;
		}catch (Exception e)
		{
			Log.w(TAG, String.format("getHouseImgListFromDbByHouseId failed:%s", e.getMessage()));
			return null;
		}
	}
	
	/**
	 * Same filter as getHouseImgListFromDbByHouseId, returning only the image ids. Returns null on
	 * error.
	 */
	public static List<Long> getHouseImgIdListFromDb(DBHelper dbHelper,long houseId)
	{
		try
		{
			List<Long> list=new ArrayList<Long>();
			Dao<RentHouseImg,Integer> dao=dbHelper.getRentHouseImageDao();
			List<RentHouseImg> queryList=dao.queryBuilder().where().eq("houseId", houseId).and().eq("isDeleted", 0).query();
			for (RentHouseImg rentHouseImg : queryList) {
				list.add(rentHouseImg.getImgId());
			}
			return list;
		}catch (Exception e)
		{
			Log.w(TAG, String.format("getHouseImgListFromDbByHouseId failed:%s", e.getMessage()));
			return null;
		}
	}
	
	/**
	 * A metadata row for the house marks that its images were already fetched. No row, or a query
	 * error, reads as not fetched.
	 */
	public static boolean alreadyRequestHouseImg(DBHelper dbHelper,long houseId)
	{
		try
		{
			Dao<RentHouseImgMetaData,Integer> dao=dbHelper.getRentHouseImgMetaDataDao();
			return dao.queryBuilder().where().eq("houseId", houseId).countOf()==0?false:true;
		}catch (Exception e)
		{
			Log.w(TAG, String.format("alreadyRequestHouseImg failed:%s", e.getMessage()));
			return false;
		}
	}
	
	/**
	 * Records the fetch by storing a metadata row carrying the house id. Errors are only logged.
	 */
	public static void setAlreadyRequestHouseImg(DBHelper dbHelper,long houseId)
	{
		try
		{
			Dao<RentHouseImgMetaData,Integer> dao=dbHelper.getRentHouseImgMetaDataDao();
			
			RentHouseImgMetaData houseImgImgMetaData=new RentHouseImgMetaData();
			houseImgImgMetaData.setHouseId(houseId);
			dao.createIfNotExists(houseImgImgMetaData);
		}catch (Exception e)
		{
			Log.w(TAG, String.format("setAlreadyRequestHouseImg failed:%s", e.getMessage()));
		}
	}
	
	/**
	 * Each image is marked not deleted before it is stored. createIfNotExists skips an image whose
	 * DAO id already exists instead of updating it.
	 */
	public static void saveRentHouseImages(DBHelper dbHelper,List<RentHouseImg> list)
	{
		try
		{
			Dao<RentHouseImg,Integer> dao=dbHelper.getRentHouseImageDao();
			for (RentHouseImg houseImg : list) {
				houseImg.setIsDeleted(0);
				dao.createIfNotExists(houseImg);
			}
		}catch (Exception e)
		{
			Log.w(TAG, String.format("setAlreadyRequestHouseImg failed:%s", e.getMessage()));
		}
	}
	
	/**
	 * The DAO's id type is Integer, so the Long is narrowed with intValue before deleteById. The
	 * row is removed by that DAO id.
	 */
	public static void deleteRentHouseImage(DBHelper dbHelper,Long imageId)
	{
		try
		{
			Dao<RentHouseImg,Integer> dao=dbHelper.getRentHouseImageDao();
			dao.deleteById(imageId.intValue());
		}catch (Exception e)
		{
			Log.w(TAG, String.format("deleteRentHouseImage failed:%s", e.getMessage()));
		}
	}
	
	/**
	 * Stores the reply from an image upload. fileId becomes imgId and filePath becomes path.
	 * orderId is 0 because the image is not yet tied to an order. The row is created without a
	 * lookup.
	 */
	public static void saveOrderImgToDb(DBHelper dbHelper,JSONObject data)
	{
		try
		{
			Dao<OrderImg,Integer> dao=dbHelper.getOrderImageDao();
			
			OrderImg orderImg=new OrderImg();
			orderImg.setCreateTime(DateUtil.getNow());
			orderImg.setFileName(data.getString("fileName"));
			orderImg.setImgId(data.getLong("fileId"));
			orderImg.setIsDeleted(0);
			orderImg.setOrderId(0);
			orderImg.setPath(data.getString("filePath"));

			dao.create(orderImg);
		}catch (Exception e)
		{
			Log.w(TAG, String.format("saveOrderImgToDb failed:%s", e.getMessage()));
		}
	}
	
	/**
	 * Same as saveOrderImgToDb, but the image is tied to the given house.
	 */
	public static void saveRentHouseImageToDb(DBHelper dbHelper,JSONObject data,Long houseId)
	{
		try
		{
			Dao<RentHouseImg,Integer> dao=dbHelper.getRentHouseImageDao();
			
			RentHouseImg rentHouseImage=new RentHouseImg();
			rentHouseImage.setCreateTime(DateUtil.getNow());
			rentHouseImage.setFileName(data.getString("fileName"));
			rentHouseImage.setImgId(data.getLong("fileId"));
			rentHouseImage.setIsDeleted(0);
			rentHouseImage.setHouseId(houseId);
			rentHouseImage.setPath(data.getString("filePath"));

			dao.create(rentHouseImage);
		}catch (Exception e)
		{
			Log.w(TAG, String.format("saveRentHouseImageToDb failed:%s", e.getMessage()));
		}
	}

	/**
	 * 根据图片ID 获取订单图片地址，未找到，则返回空
	 * @param dbHelper 数据库
	 * @param imgId 图片ID
	 * @return 图片地址
	 */
	public static String getOrderImgFilePathFromDb(DBHelper dbHelper, Long imgId) {
		// The address is STATIC_PREFIX_URL, then the stored path, then n_ before the file name.
		// For example, path a/b/ and file x.jpg give the prefix followed by a/b/n_x.jpg. No match
		// throws on get(0), and the method returns null.
		try {
			Dao<OrderImg, Integer> dao = dbHelper.getOrderImageDao();
			OrderImg orderImg = dao.queryForEq("imgId", imgId).get(0);
			return HttpRequestTask.STATIC_PREFIX_URL + orderImg.getPath() + "n_"
					+ orderImg.getFileName();
		} catch (Exception e) {
			Log.w(TAG,
					String.format("getOrderImgFilePathFromDb failed:%s",
							e.getMessage()));
			return null;
		}
	}
	
	/**
	 * Same address rule for house images, also returning null when the image is not stored.
	 */
	public static String getHouseImgFilePathFromDb(DBHelper dbHelper,long imgId)
	{
		try
		{
			Dao<RentHouseImg,Integer> dao=dbHelper.getRentHouseImageDao();
			RentHouseImg houseImg=dao.queryForEq("imgId", imgId).get(0);

			return HttpRequestTask.STATIC_PREFIX_URL+houseImg.getPath()+"n_"+houseImg.getFileName();
		}catch (Exception e)
		{
			Log.w(TAG, String.format("getOrderImgFilePathFromDb failed:%s", e.getMessage()));
			return null;
		}
	}
	
	/**
	 * Unlike the house image readers, this returns rows marked deleted as well.
	 */
	public static List<OrderImg> getOrderImgListFromDb(DBHelper dbHelper,long orderId)
	{
		try
		{
			Dao<OrderImg,Integer> dao=dbHelper.getOrderImageDao();
			List<OrderImg> list=dao.queryForEq("orderId", orderId);

			return list;
		}catch (Exception e)
		{
			Log.w(TAG, String.format("getOrderImgListFromDb failed:%s", e.getMessage()));
			return null;
		}
	}
	
	public static List<Long> getOrderImgIdListFromDb(DBHelper dbHelper,long orderId)
	{
		try
		{
			List<Long> list=new ArrayList<Long>();
			Dao<OrderImg,Integer> dao=dbHelper.getOrderImageDao();
			List<OrderImg> queryList=dao.queryForEq("orderId", orderId);
			for (OrderImg orderImg : queryList) {
				list.add(orderImg.getImgId());
			}

			return list;
		}catch (Exception e)
		{
			Log.w(TAG, String.format("getOrderImgListFromDb failed:%s", e.getMessage()));
			return null;
		}
	}
	
	/**
	 * Lists earnest deposits the user owns in one earnest state with earnestMoney above 0, newest
	 * rentId first, each paired with its order. A null state gives an empty list, and periods
	 * whose order is missing are left out.
	 */
	public static List<HashMap<String,Object>> getEarnestDataListFromDb(DBHelper dbHelper,long userId,EarnestStateEnum earnestState)
	{
		try
		{
			List<HashMap<String,Object>> list = new ArrayList<HashMap<String,Object>>();
			Dao<RentRecord,Integer> dao = dbHelper.getRentRecordDao();
			
			QueryBuilder<RentRecord, Integer> qb = dao.queryBuilder();
			List<RentRecord> queryList = new ArrayList<RentRecord>();
			
			if(earnestState!=null){
				queryList = qb.orderBy("rentId", false).where()
						.eq("ownerId", userId).and()
						.eq("earnestState",earnestState.getValue()).and()
						.gt("earnestMoney", 0).query();
			}
			for (RentRecord rentRecord : queryList) {
				OrderRecord orderRecord = getOrderRecordByOrderId(dbHelper, rentRecord.getOrderId());
				if(orderRecord!=null){
					HashMap<String,Object> map = new HashMap<String, Object>();
					map.put("orderRecord", orderRecord);
					map.put("rentRecord", rentRecord);
					list.add(map);
				}
			}
			return list;
		}catch (Exception e)
		{
			Log.w(TAG, String.format("getEarnestDataListFromDb failed:%s", e.getMessage()));
			return null;
		}
	}
	
	/**
	 * Same listing, but across every earnest state except NOT_PAY.
	 */
	public static List<HashMap<String,Object>> getEarnestDataListFromDbExcludeNotPaied(DBHelper dbHelper,long userId)
	{
		try
		{
			List<HashMap<String,Object>> list = new ArrayList<HashMap<String,Object>>();
			Dao<RentRecord,Integer> dao = dbHelper.getRentRecordDao();
			List<RentRecord> queryList = dao.queryBuilder().orderBy("rentId", false).where()
					.eq("ownerId", userId).and()
					.ne("earnestState", EarnestStateEnum.NOT_PAY.getValue()).and()
					.gt("earnestMoney", 0).query();
			
			for (RentRecord rentRecord : queryList) {
				OrderRecord orderRecord = getOrderRecordByOrderId(dbHelper, rentRecord.getOrderId());
				if(orderRecord!=null){
					HashMap<String,Object> map = new HashMap<String, Object>();
					map.put("orderRecord", orderRecord);
					map.put("rentRecord", rentRecord);
					list.add(map);
				}
			}
			return list;
		}catch (Exception e)
		{
			Log.w(TAG, String.format("getEarnestDataListFromDb failed:%s", e.getMessage()));
			return null;
		}
	}
	
	/**
	 * 更新RentRecord,将isNeedRentImg置为0
	 * @param dbHelper
	 * @param orderId
	 */
	public static void updateRentRecordIsNeedOrderImg(DBHelper dbHelper, long orderId){
		// Clears the document flag on the order's first rent period, which drops it from the
		// needs-upload to-do queries.
		try
		{
			Dao<RentRecord,Integer> rentRecordDao = dbHelper.getRentRecordDao();
			RentRecord rentRecord = rentRecordDao.queryForEq("orderId", orderId).get(0);
			
			rentRecord.setNeedRentImg(0);
			
			rentRecordDao.update(rentRecord);
		}catch (Exception e)
		{
			Log.w(TAG, String.format("updateRentRecord failed:%s", e.getMessage()));
		}
	}

	/**
	 * Sets the order's first financial mark to USER_MODIFIED, so it no longer matches the
	 * NEED_USER_MODIFY to-do queries.
	 */
	public static void updateOrderFinancialMarkModifyPayeeState(DBHelper dbHelper,long orderId){
		try
		{
			Dao<OrderFinancialMark,Integer> orderFinancialMarkDao = dbHelper.getOrderFinancialMarkDao();
			OrderFinancialMark mark =  orderFinancialMarkDao.queryForEq("orderId", orderId).get(0);
			mark.setModifyPayeeState(ModifyPayeeStateEnum.USER_MODIFIED.getValue());
			orderFinancialMarkDao.update(mark);
			
		}catch (Exception e)
		{
			Log.w(TAG, String.format("updateOrderFinancialMarkModifyPayeeState failed:%s", e.getMessage()));
		}
	}
}
