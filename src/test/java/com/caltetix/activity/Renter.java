/*
 * Test helper that drives the app's own network, parsing and preference code against the
 * replacement backend, so that tests get a registered tenant and rent orders without going through
 * the screens. Every request goes through post. It hands the parameters to NetWorkService with a
 * Reply callback, then polls with Jobs.until until the reply has data or an error, and asserts
 * that it did not fail. login saves the SMS reply's verification cookie before registering, then
 * stores the session cookie and user id in preferences. item and detail build on synced, which
 * reads the order back from the server.
 */
package com.caltetix.activity;

import static org.junit.Assert.assertTrue;


import com.caltetix.BLL.SystemService;
import com.caltetix.BLL.UserService;
import com.caltetix.core.util.RsaUtil;
import com.caltetix.http.PhaseListener;
import com.caltetix.http.impl.DefaultPhaseListener;
import com.caltetix.http.impl.HttpMsgMappingCallback;
import com.caltetix.puzzleboard.utils.DataProvider;
import com.caltetix.puzzleboard.utils.NetWorkService;
import com.caltetix.puzzleboard.utils.PreferencesProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.http.Header;
import org.json.JSONObject;

import backend.ReplacementServer;

/** Test helper: a tenant registered and logged in as the app keeps one, and a rent order made on the backend. */
final class Renter {
	/**
	 * Static helpers only; never instantiated.
	 */
	private Renter() {
	}

	/** Registers the mobile; the session cookie, user and banks are kept as the login screen keeps them. Returns the user id. */
	static long login(ReplacementServer server, String mobile) throws Exception {
		// The PYCKET_ID cookie from this SMS reply is saved under vc_wap/verifyCodeCookie before
		// the registration request is sent.
		Reply sms = post("sendsmsvc.htm", "mobile", mobile, "uniqueMobile", "True");
		PreferencesProvider.saveDataToSharePreferences("vc_wap", "verifyCodeCookie",
				"PYCKET_ID=" + PreferencesProvider.readCookie(sms.cookies, "PYCKET_ID"));
		// The code is read back from the replacement server instead of arriving by SMS, and the
		// password is RSA-encrypted to a hex string before it is sent.
		Reply reg = post("regist/douserregist.htm", "mobile", mobile, "verifyCode", server.lastSmsCode(), "password",
				RsaUtil.encrypt2HexString("secret1"));
		// The user id is taken from the record that UserService writes to the database, not read
		// straight from the JSON.
		long userId = UserService.parseUserData2Db(DataProvider.getDBProvider(),
				reg.data.getJSONObject("data").getJSONObject("userPersonal"), mobile).getUserId();
		// The bank list comes from the same registration reply, so no separate request is needed.
		SystemService.parseBank2Db(DataProvider.getDBProvider(), reg.data.getJSONObject("data").getJSONArray("bankList"));
		// The cookie is stored already prefixed as "wap=<value>", ready to be sent as a cookie
		// header.
		PreferencesProvider.saveDataToSharePreferences("login_wap", "wap", "wap=" + PreferencesProvider.readCookie(reg.cookies, "wap"));
		PreferencesProvider.saveDataToSharePreferences("login_wap", "userId", userId);
		return userId;
	}

	/** A new rent order (my own, unpaid) for the rent of the pay period (dates yyyy-MM-dd, the lease begins with it); returns the server's order data (orderRecord, rentRecord, rentHouse...). */
	static JSONObject newOrder(String cellName, double rent, String begin, String payMonthEnd, String rentEnd, Long... contractImgIds)
			throws Exception {
		// Everything except the arguments is fixed. The lease begin doubles as payMonthBegin. addr
		// is empty exactly when cellName is empty. hasContract is 1 only when at least one image
		// id is given: newOrder("A", 3000, ...) with no ids sends hasContract 0 and an empty
		// orderImgIdList.
		JSONObject rd = new JSONObject()
				.put("orderRecord", new JSONObject().put("orderId", 0).put("payeeType", 1).put("payeeBankId", 15)
						.put("payeeName", "李四").put("payeePhone", "13800000000").put("payeeCardNo", "6222020000001234")
						.put("payeeBankProvince", "110000").put("payeeBankCity", "110100").put("payeeSubbranch", "中国工商银行北京朝阳支行"))
				.put("rentRecord", new JSONObject().put("rentPayed", rent).put("payMonthBegin", begin)
						.put("payMonthEnd", payMonthEnd).put("rentBeginDate", begin).put("rentEndDate", rentEnd))
				.put("rentHouse", new JSONObject().put("rentType", 1).put("roomCount", 2).put("hallCount", 1)
						.put("cellName", cellName).put("addr", cellName.isEmpty() ? "" : "朝阳路1号").put("provinceCode", "110000")
						.put("cityCode", "110100").put("areaCode", "110105").put("hasContract", contractImgIds.length > 0 ? 1 : 0))
				.put("orderImgIdList", new org.json.JSONArray(java.util.Arrays.asList(contractImgIds)));
		// rentData travels as one JSON string parameter, and the reply's "data" object is returned
		// unchanged.
		return post("payrent/saverentdata.htm", "rentData", rd.toString()).data.getJSONObject("data");
	}

	/** The order as the server now has it (orderRecord, rentRecord, rentHouse, paymentList...). */
	static JSONObject synced(long orderId) throws Exception {
		return post("order/syncorder.htm", "orderId", orderId).data.getJSONObject("data");
	}

	/** The order detail of the server's order, as an order record opens it. */
	static android.content.Intent detail(long orderId) throws Exception {
		return detail(item(orderId));
	}

	/**
	 * Parsing through RentService also writes the synced order to the local database before it is
	 * wrapped in a DataItem.
	 */
	static com.caltetix.adapter.HomeListAdapter.DataItem item(long orderId) throws Exception {
		com.caltetix.adapter.HomeListAdapter.DataItem item = new com.caltetix.adapter.HomeListAdapter.DataItem();
		item.setRentData(com.caltetix.BLL.RentService.parseSingleRentDataWithCouponList(DataProvider.getDBProvider(), synced(orderId)));
		return item;
	}

	/**
	 * Uses the Robolectric application as context, so this works only inside a Robolectric test.
	 */
	static android.content.Intent detail(com.caltetix.adapter.HomeListAdapter.DataItem item) {
		return new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), OrderWizardActivity_.class)
				.putExtra("dataItem", item).putExtra("model", OrderWizardActivity.MODEL_ORDER_DETAIL);
	}

	/** A contract photo uploaded as the camera page uploads it; returns its image id. */
	static long uploadContract() throws Exception {
		// A four-byte temporary file is enough content for the upload request.
		java.io.File file = java.io.File.createTempFile("contract", ".jpg");
		java.nio.file.Files.write(file.toPath(), new byte[] { (byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9 });
		// owner 0 and the RentContract category go with the file; the new image id is read from
		// data.fileId.
		return post("uploader/uploadimg.htm", "owner", 0L, "category", com.caltetix.core.enums.ImgCategoryEnum.RentContract.getValue(),
				"file", file).data.getJSONObject("data").getLong("fileId");
	}

	/**
	 * kv alternates name and value. An odd length throws ArrayIndexOutOfBoundsException on kv[i +
	 * 1], a non-String name throws ClassCastException, and a repeated name keeps its last value.
	 */
	static Reply post(String url, Object... kv) throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2)
			params.put((String) kv[i], kv[i + 1]);
		final Reply reply = new Reply();
		NetWorkService.postHttpMessage(1, reply, url, params, new DefaultPhaseListener());
		// Blocks until either callback has fired. A success reply whose data is null leaves data
		// unset, so the wait continues.
		com.caltetix.Jobs.until(new Callable<Boolean>() {
			public Boolean call() {
				return reply.data != null || reply.failed;
			}
		});
		// The failure message carries the latest toast, which is where the app reports server
		// errors.
		assertTrue(url + " failed: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), !reply.failed);
		return reply;
	}

	/**
	 * Collects the outcome of one request. post polls data and failed from the test thread.
	 */
	static class Reply implements HttpMsgMappingCallback {
		JSONObject data;
		Header[] cookies;
		boolean failed;

		/**
		 * Only the first two fields are filled here; onMessageProcessed adds nothing.
		 */
		public void onHttpMessage(int id, Object extra, JSONObject data, Header[] cookies, PhaseListener phase) {
			this.cookies = cookies;
			this.data = data;
		}

		public void onMessageProcessed(int id, PhaseListener phase) {
		}

		/**
		 * Both error overloads set the same flag, whichever one NetWorkService calls.
		 */
		public void onError(int id) {
			failed = true;
		}

		public void onError(int id, Object extra) {
			failed = true;
		}
	}
}
