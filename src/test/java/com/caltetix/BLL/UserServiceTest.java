/*
 * Robolectric test that stores a user from server JSON and reads it back. It then applies local
 * changes and a second sync to show which fields the sync overwrites and which local ones it
 * keeps. Each test gets its own DBHelper on the Robolectric application, closed afterwards.
 */
package com.caltetix.BLL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.caltetix.core.enums.ImgCategoryEnum;
import com.caltetix.core.enums.RealNameStateEnum;
import com.caltetix.core.util.DateUtil;
import com.caltetix.dbmodels.DBHelper;
import com.caltetix.dbmodels.user.User;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserServiceTest {
	private DBHelper db;

	@Before
	public void setUp() {
		db = new DBHelper(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		db.close();
	}

	@Test
	public void userRoundTripKeepsLocalReadStates() throws Exception {
		JSONObject json = new JSONObject().put("userId", 7).put("displayName", "小王").put("mobile", "13800000000")
				.put("isRealMobile", 1).put("realNameState", RealNameStateEnum.NoAudit.getValue())
				.put("isVip", 0).put("growupScore", 120).put("orderPassRate", 0.75)
				.put("createTime", "2015-01-05 10:00:00").put("userLevelName", "银牌");
		// The third argument becomes the login code, separate from the JSON's mobile.
		UserService.parseUserData2Db(db, json, "xiaowang");
		User user = UserService.getUserFromDbByUserId(db, 7);
		assertEquals("xiaowang", user.getLoginCode());
		assertEquals("小王", user.getDisplayName());
		assertEquals(1, user.isRealMobile());
		assertEquals(120, user.getGrowupScore());
		assertEquals(0.75, user.getOrderPassRate(), 0.001);
		// createTime is parsed from its text into a date; only the day part is compared.
		assertEquals("2015-01-05", DateUtil.format(user.getCreateTime(), "yyyy-MM-dd"));
		// An id never stored gives null rather than an empty user.
		assertNull(UserService.getUserFromDbByUserId(db, 8));

		// local changes: a read reminder, a new photo, a rebound mobile that was also the login name
		user.setLastReadRealNameState(user.getRealNameState());
		// The read state is saved straight through the DAO, so the later sync has to keep it
		// rather than replace the whole row.
		db.getUserDao().update(user);
		// The category decides which image column gets the path; SelfCredentialNo2 lands in
		// realNameImg2.
		UserService.updateUserImgPath(db, 7, "http://s/n_a.jpg", ImgCategoryEnum.SelfCredentialNo2.getValue());
		assertEquals("http://s/n_a.jpg", UserService.getUserFromDbByUserId(db, 7).getRealNameImg2());
		// json.put changes the same object and returns it, so this sync resends every earlier
		// field with growupScore 130 and sets the login code to the current mobile.
		UserService.parseUserData2Db(db, json.put("growupScore", 130), "13800000000");
		// Because the login code equals the old mobile, rebinding the mobile moves the login code
		// with it, as the asserts below expect.
		UserService.updateUserMobile(db, 7, "13900000000", "13800000000");

		user = UserService.getUserFromDbByUserId(db, 7);
		assertEquals(130, user.getGrowupScore());
		// The sync left the locally saved read state untouched.
		assertEquals(RealNameStateEnum.NoAudit.getValue(), user.getLastReadRealNameState());
		assertEquals("13900000000", user.getLoginCode());
		assertEquals("13900000000", user.getMobile());
		// Both syncs wrote to the same row.
		assertEquals(1, db.getUserDao().countOf());
	}
}
