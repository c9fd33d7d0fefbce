/*
 * Robolectric tests for RentService that feed sync payloads shaped like server JSON into a fresh
 * DBHelper and read the results back through the service's query methods. The static helpers build
 * one JSON object per record type with every field filled. lists() wraps the chosen orders, rents
 * and marks together with a fixed house, payments, order image and house images. The tests cover
 * updating rows in place, paid-rent sums, image ids and paths, coupon and mark parsing, the to-do
 * reminder rules with read states, and when a renewal counts as a re-pay.
 */
package com.caltetix.BLL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.caltetix.Backend;
import com.caltetix.activity.EntryActivity_;
import com.caltetix.http.HttpRequestTask;
import com.caltetix.core.enums.ModifyPayeeStateEnum;
import com.caltetix.core.enums.OrderCapitalStateEnum;
import com.caltetix.core.enums.OrderStateEnum;
import com.caltetix.core.enums.OrderTypeEnum;
import com.caltetix.core.enums.PaymentRecordTypeEnum;
import com.caltetix.core.enums.RealNameStateEnum;
import com.caltetix.core.enums.UserRoleEnum;
import com.caltetix.core.util.BigDecimal;
import com.caltetix.dbmodels.DBHelper;
import com.caltetix.dbmodels.rent.OrderRecord;
import com.caltetix.dbmodels.rent.RentHouse;
import com.caltetix.dbmodels.rent.RentRecord;
import com.caltetix.entity.NoticeObject;
import com.caltetix.entity.RentData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RentServiceTest {
	/**
	 * ME is the user behind every record the helpers create; LANDLORD appears only as the creator
	 * of the charge-rent order.
	 */
	static final long ME = 7, LANDLORD = 9;
	static final String T = "2015-01-05 10:00:00";
	/**
	 * Enum values are kept as ints because the JSON helpers and assertions work with plain
	 * numbers.
	 */
	static final int NOMAL = OrderStateEnum.NOMAL.getValue(), AUDITING = OrderStateEnum.AUDITING.getValue();
	static final int PAYRENT = OrderTypeEnum.PAYRENT.getValue();
	private DBHelper db;

	@Before
	public void setUp() {
		// Each test opens a helper on the Robolectric application, and tearDown closes it.
		db = new DBHelper(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		db.close();
	}

	static JSONObject json(Object... kv) throws JSONException {
		JSONObject o = new JSONObject();
		// Takes keys and values alternately: each key must be a String, an odd count fails on kv[i
		// + 1], and a repeated key keeps its last value.
		for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	static JSONArray array(JSONObject... items) {
		return new JSONArray(Arrays.asList(items));
	}

	static JSONObject order(long id, int type, int state, int capital, long creator, long owner) throws JSONException {
		// Only the id, type, states and user ids vary; amountMoney 3015.0 reappears in the
		// charge-rent reminder text asserted later.
		return json("orderId", id, "amountMoney", 3015.0, "arriveAccountType", 1, "auditTime", T,
				"capitalState", capital, "createTime", T, "creatorId", creator, "creatorName", "张三",
				"creatorUserRole", UserRoleEnum.Ordinary.getValue(), "isDeleted", 0, "isInformPayee", 1,
				"modifyTime", T, "orderName", "房租", "orderNo", "NO" + id, "orderState", state,
				"orderType", type, "ownerId", owner, "payedTime", T, "payeeBankCity", "3301",
				"payeeBankId", 1, "payeeBankProvince", "33", "payeeCardNo", "6222020000001234",
				"payeeName", "李四", "payeePhone", "13800000000", "payeeSubbranch", "", "payeeType", 1,
				"payerName", "王五", "payerPhone", "13900000000", "cancelTime", T, "withdrawedTime", T,
				"payoutTime", T);
	}

	static JSONObject rent(long rentId, long orderId, long houseId, int state, int needImg, double discount)
			throws JSONException {
		// needImg feeds isNeedRentImg, which drives the upload reminder, and discount feeds
		// discountAmount; everything else is fixed, including orderType PAYRENT, owner and creator
		// ME, and refferOrderId 0.
		return json("rentId", rentId, "arriveAccountType", 1, "cancelComment", "", "capitalState", 1,
				"coalWaterFee", 15.0, "contractNo", "", "creatorId", ME, "deposit", 0.0, "earnestMoney", 0.0,
				"earnestRate", 0.0, "earnestRateDiscount", 0.0, "earnestState", 1, "handleMoneyT0", 0.0,
				"handleMoneyT0rate", 0.0, "handleMoneyT0rateDiscount", 0.0, "handleMoneyT1", 15.0,
				"handleMoneyT1rate", 0.005, "handleMoneyT1rateDiscount", 1.0, "houseId", houseId,
				"modifyTime", T, "messageContent", "", "isNeedRentImg", needImg, "orderId", orderId,
				"orderState", state, "orderType", PAYRENT, "ownerId", ME, "payMonthBegin", "2015-01-01 00:00:00",
				"payMonthEnd", "2015-03-31 00:00:00", "refferOrderId", 0, "rentBeginDate", "2015-01-01 00:00:00",
				"rentEndDate", "2015-12-31 00:00:00", "rentExpense", 1000.0, "isRentHandleMoney", 1,
				"rentPayed", 3000.0, "rentPayModel", 1, "isT1free", 0, "isVip", 0, "discountAmount", discount);
	}

	static JSONObject house(long houseId) throws JSONException {
		return json("houseId", houseId, "acreage", 60.5, "addr", "文一路1号", "areaCode", "330106",
				"cellName", "阳光小区", "cityCode", "3301", "creatorId", ME, "deck", 3, "hallCount", 1,
				"provinceCode", "33", "modifyTime", T, "rentType", 1, "roomCount", 2, "supporting", 5,
				"createTime", T, "isOwner", 0, "isDeleted", 0, "hasContract", 1);
	}

	static JSONObject payment(long id, long orderId, double money, int type) throws JSONException {
		// type becomes paymentRecordType, which decides whether the amount counts as paid rent.
		return json("recordId", id, "amountMoney", money, "createTime", T, "isDeleted", 0, "netPayId", 0,
				"netPayWay", 0, "orderId", orderId, "orderType", PAYRENT, "payChannelId", 0, "payerId", ME,
				"paymentRecordType", type, "modifyTime", T);
	}

	static JSONObject mark(long markId, long orderId, int state) throws JSONException {
		return json("markId", markId, "createTime", T, "modifyPayeeComment", "卡号错误",
				"modifyPayeeState", state, "orderId", orderId, "orderType", PAYRENT, "modifyTime", T);
	}

	static JSONObject orderImg(long imgId, long orderId) throws JSONException {
		return json("imgId", imgId, "createTime", T, "fileName", "c.jpg", "orderId", orderId, "isDeleted", 0,
				"path", "/upload/");
	}

	static JSONObject houseImg(long imgId, long houseId, int deleted) throws JSONException {
		// deleted becomes isDeleted, so a test can check that deleted house images are skipped.
		return json("imgId", imgId, "createTime", T, "fileName", "h.jpg", "category", 7, "houseId", houseId,
				"isDeleted", deleted, "path", "/upload/");
	}

	static JSONObject lists(JSONArray orders, JSONArray rents, JSONArray marks) throws JSONException {
		// Every call re-sends house 100; two payments on order 1, 1000.0 of type NOMAL and 500.0
		// of type 2; image 11 on order 1; and house images 21 and 22, where 22 is deleted. Only
		// orders, rents and marks differ per test.
		return json("orderList", orders, "rentList", rents, "houseList", array(house(100)),
				"paymentList", array(payment(1, 1, 1000.0, PaymentRecordTypeEnum.NOMAL.getValue()),
						payment(2, 1, 500.0, 2)),
				"financialMarkList", marks, "orderImgList", array(orderImg(11, 1)),
				"houseImgList", array(houseImg(21, 100, 0), houseImg(22, 100, 1)));
	}

	@Test
	public void parseRentDataStoresOrdersRentsHousesAndImages() throws Exception {
		RentService.parseRentData(db, lists(array(order(1, PAYRENT, NOMAL, 1, ME, ME)),
				array(rent(50, 1, 100, NOMAL, 0, 0)), new JSONArray()));
		// a second sync updates the rows in place
		JSONObject changed = order(1, PAYRENT, AUDITING, 1, ME, ME).put("amountMoney", 2015.0);
		// Reuses order 1 and rent 50 with state AUDITING and amountMoney 2015.0; the returned
		// orderList holds the parsed orders as a List, one here.
		JSONObject synced = RentService.parseRentData(db, lists(array(changed),
				array(rent(50, 1, 100, AUDITING, 0, 0)), new JSONArray()));
		assertEquals(1, ((List<?>) synced.get("orderList")).size());

		// The detail map holds the order, its rent, that rent's house and the summed paid rent
		// under fixed keys.
		Map<String, Object> detail = RentService.getOrderDetailByOrderId(db, 1);
		OrderRecord order = (OrderRecord) detail.get("orderRecord");
		assertEquals(2015.0, order.getAmountMoney(), 0.001);
		assertEquals(AUDITING, order.getOrderState());
		assertEquals("NO1", order.getOrderNo());
		assertEquals(100, ((RentRecord) detail.get("rentRecord")).getHouseId());
		assertEquals("阳光小区", ((RentHouse) detail.get("rentHouse")).getCellName());
		// only NOMAL payments count as paid rent
		assertEquals(1000.0, ((BigDecimal) detail.get("rentPayed")).doubleValue(), 0.001);
		// Still 1 after two syncs of the same order id.
		assertEquals(1, RentService.getOrderCountFromDbByUserId(db, ME));

		assertEquals(Arrays.asList(11L), RentService.getOrderImgIdListFromDb(db, 1));
		assertEquals(11L, RentService.getReRentDataFromDbByOrderId(db, 1).getJSONArray("orderImgIdList").getLong(0));
		// The expected path is STATIC_PREFIX_URL, then the image's path, then n_ and its fileName,
		// giving /upload/n_c.jpg for this record.
		assertEquals(HttpRequestTask.STATIC_PREFIX_URL + "/upload/n_c.jpg", RentService.getOrderImgFilePathFromDb(db, 11L));
		// deleted house images are left out
		assertEquals(Arrays.asList(21L), RentService.getHouseImgIdListFromDb(db, 100));
	}

	@Test
	public void parseSingleRentDataKeepsCouponMarkAndPaidAmount() throws Exception {
		// A single-order payload carries one orderRecord, rentRecord and rentHouse instead of
		// lists, plus couponId 88 with amount 20, a financial mark and payedAmount.
		JSONObject data = json("orderRecord", order(3, PAYRENT, NOMAL, 1, ME, ME),
				"rentRecord", rent(60, 3, 100, NOMAL, 0, 20.0), "rentHouse", house(100),
				"paymentList", new JSONArray(), "orderImgList", array(orderImg(31, 3)),
				"houseImgList", array(houseImg(41, 100, 0)), "couponId", 88, "couponAmount", 20,
				"orderFinancialMark", mark(5, 3, ModifyPayeeStateEnum.NOMAL.getValue()), "payedAmount", 500.0);
		RentData rentData = RentService.parseSingleRentDataWithCouponList(db, data);

		assertEquals(3, rentData.getOrderRecord().getOrderId());
		assertEquals(Arrays.asList(31L), rentData.getOrderImgIdList());
		assertEquals(Arrays.asList(41L), rentData.getHouseImgIdList());
		// The payload's coupon becomes the last-used coupon, while the current coupon stays empty
		// with id 0.
		assertEquals(88, rentData.getLastCoupon().getCouponId());
		assertEquals(20, rentData.getLastCoupon().getValue());
		assertEquals(0, rentData.getCoupon().getCouponId());
		assertEquals(5, rentData.getOrderfinancialMark().getMarkId());
		assertEquals(500.0, rentData.payedAmount, 0.001);
		// Parsing also stored the rent record, so it can be found by order id.
		assertNotNull(RentService.getRentRecordByOrderId(db, 3));

		// an order without an earlier coupon is linked to the chosen one, which can be chosen again
		RentService.updateCouponState(db, 0, 88, 3);
		assertEquals(88, RentService.getLastUsedCoupon(db, 3).getCouponId());
		RentService.updateCouponState(db, 88, 88, 3);
		assertEquals(88, RentService.getLastUsedCoupon(db, 3).getCouponId());
	}

	/**
	 * Lists notice types in the service's order, optionally only the unread ones, so assertions
	 * check both the set and its order.
	 */
	private List<Integer> types(List<NoticeObject> notices, boolean unreadOnly) {
		List<Integer> types = new ArrayList<Integer>();
		for (NoticeObject n : notices) if (!unreadOnly || !n.getIsReaded()) types.add(n.getType());
		return types;
	}

	@Test
	public void toDoListRules() throws Exception {
		// The user starts with realNameState NoAudit and a passing account state; the last
		// assertion expects no account-state reminder for it.
		UserService.parseUserData2Db(db, json("userId", ME, "realNameState", RealNameStateEnum.NoAudit.getValue(),
				"accountState", RealNameStateEnum.Pass.getValue()), "13800000000");
		// Order 4 is created by LANDLORD for ME, the case that produces the charge-rent reminder.
		JSONObject chargeRent = order(4, OrderTypeEnum.CHARGERENT.getValue(), NOMAL, 1, LANDLORD, ME);
		// Order 5 is audited and paid, and mark 6 on it asks the user to modify the payee, which
		// gives the modify-payee reminder.
		JSONObject paidOut = order(5, PAYRENT, OrderStateEnum.AUDITED_PASS.getValue(),
				OrderCapitalStateEnum.USER_PAYED.getValue(), ME, ME);
		RentService.parseRentData(db, lists(array(chargeRent, paidOut),
				array(rent(70, 4, 100, NOMAL, 0, 0), rent(71, 5, 100, NOMAL, 0, 0)),
				array(mark(6, 5, ModifyPayeeStateEnum.NEED_USER_MODIFY.getValue()))));

		// without an auditing order the identity reminders stay off; a verified owner gets none
		List<NoticeObject> notices = RentService.getToDoListFromDbByUserId(db, ME);
		assertEquals(Arrays.asList(RentService.TodoTypeOrderModifyPayee, RentService.TodoTypeOrderChargeRent),
				types(notices, false));
		// The charge-rent text is built from the order's creator name and amountMoney, printed as
		// 3015.0.
		assertEquals("房东张三向您收取3015.0元房租", notices.get(1).getDesc());

		// This sync holds only order 6, yet orders 4 and 5 keep their reminders, so parsing does
		// not drop orders missing from a payload. Order 6 is auditing and needs a rent image,
		// which adds the upload reminder and turns on the real-name one.
		RentService.parseRentData(db, lists(array(order(6, PAYRENT, AUDITING, 1, ME, ME)),
				array(rent(72, 6, 100, AUDITING, 1, 0)), new JSONArray()));
		notices = RentService.getToDoListFromDbByUserId(db, ME);
		// The order is part of the check: the real-name reminder comes first and charge rent comes
		// last.
		assertEquals(Arrays.asList(RentService.ToDoTypeRealName, RentService.TodoTypeOrderNeedUpload,
				RentService.TodoTypeOrderModifyPayee, RentService.TodoTypeOrderChargeRent), types(notices, false));
		assertEquals(4, RentService.getUnreadToDoCountByUserId(db, ME));

		// Marks three reminders read and leaves only the upload one unread.
		for (NoticeObject n : notices) if (n.getType() != RentService.TodoTypeOrderNeedUpload)
			RentService.setNoticeReaded(db, n, ME);
		assertEquals(Arrays.asList(RentService.TodoTypeOrderNeedUpload), types(RentService.getToDoListFromDbByUserId(db, ME), true));
		assertEquals(1, RentService.getUnreadToDoCountByUserId(db, ME));
		// Clearing the image need removes the upload reminder itself, so the unread count drops to
		// 0 without marking it read.
		RentService.updateRentRecordIsNeedOrderImg(db, 6);
		assertEquals(0, RentService.getUnreadToDoCountByUserId(db, ME));

		// a new state makes the read reminder unread again
		UserService.setUserRealNameState(db, ME, RealNameStateEnum.NoPass.getValue());
		assertTrue(types(RentService.getToDoListFromDbByUserId(db, ME), true).contains(RentService.ToDoTypeRealName));
		// The account-state reminder is absent even from the full list.
		assertFalse(types(RentService.getToDoListFromDbByUserId(db, ME), false).contains(RentService.TodoTypeAccountState));
	}

	@Test
	public void startSetsTheOrderStatesThatMakeARenewalARePay() throws Exception {
		// Starting the entry activity uses the static services, so they are first rebound to this
		// test's application.
		Backend.freshServices();
		Robolectric.setupActivity(EntryActivity_.class);
		JSONObject renewal = rent(60, 2, 100, NOMAL, 0, 0).put("refferOrderId", 1)
				.put("capitalState", OrderCapitalStateEnum.USER_PAYED.getValue());
		// a later record of the same chain, for a new lease end, is not the one before rent 60
		JSONObject later = rent(65, 3, 100, NOMAL, 0, 0).put("refferOrderId", 1).put("rentEndDate", "2016-12-31 00:00:00");
		// Rents 55, 60 and 65 all refer to order 1; 55 and 60 share the default lease end, and 65
		// ends later.
		RentService.parseRentData(db, lists(array(order(2, PAYRENT, NOMAL, 2, ME, ME)),
				array(rent(55, 2, 100, NOMAL, 0, 0).put("refferOrderId", 1), renewal, later), new JSONArray()));
		// queryForEq returns a list; rent id 60 is unique, so the first entry is the renewal.
		RentRecord repay = db.getRentRecordDao().queryForEq("rentId", 60L).get(0);
		// paying again for the same lease end is a re-pay, whose payee is no longer editable
		assertTrue(RentService.isRepayOrder(db, repay));
		assertFalse(RentService.isAllowEditPayrentOrder(db, ME, repay));
	}
}
