/*
 * Checks how DateUtil parses, formats and shifts dates, and how RentService decides between re-pay
 * and re-rent from stored rent records. The first test writes two RentRecords into a DBHelper
 * built on the Robolectric application and asks RentService about each order id. The second test
 * feeds server-style and wizard-style date text through DateUtil and checks month and day
 * arithmetic on the results.
 */
package com.caltetix.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.caltetix.BLL.RentService;
import com.caltetix.core.enums.OrderCapitalStateEnum;
import com.caltetix.core.enums.OrderStateEnum;
import com.caltetix.dbmodels.DBHelper;
import com.caltetix.dbmodels.rent.RentRecord;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

	/** The home list offers re-pay while the paid months stop before the lease end, re-rent once they reach it. */
	@Test
	public void rePayUntilPaidToLeaseEndThenReRent() throws Exception {
		// The order-state list is global state. Both stored records carry AUDITED_PASS, the only
		// state put into this list.
		RentService.setOrderStateList(Arrays.asList(OrderStateEnum.AUDITED_PASS.getValue()));
		DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
		try {
			// The lease ends six months from today. Order 1 is paid to three months before that
			// date. Order 2 is paid to 18:30 on the lease-end day itself, so a later clock time on
			// the same day still counts as reaching the lease end.
			Date leaseEnd = DateUtil.addMonths(DateUtil.getToday(), 6);
			store(db, 1, leaseEnd, DateUtil.addMonths(leaseEnd, -3));
			store(db, 2, leaseEnd, DateUtil.fromString(DateUtil.formatDate(leaseEnd) + " 18:30:00"));
			// The third argument, 7, matches the creator and owner id that store gives both
			// records.
			assertTrue(RentService.isAllowRePayByOrderId(db, 1, 7));
			assertFalse(RentService.isAllowReRentByOrderId(db, 1, 7));
			assertFalse(RentService.isAllowRePayByOrderId(db, 2, 7));
			assertTrue(RentService.isAllowReRentByOrderId(db, 2, 7));
		} finally {
			// Closing in finally releases the database even when an assertion fails.
			db.close();
		}
	}

	/**
	 * The record uses orderId as its rent id as well, so each order maps to one rent record.
	 */
	private static void store(DBHelper db, long orderId, Date rentEnd, Date payEnd) throws Exception {
		RentRecord r = new RentRecord();
		r.setRentId(orderId);
		r.setOrderId(orderId);
		r.setCreatorId(7);
		r.setOwnerId(7);
		r.setOrderState(OrderStateEnum.AUDITED_PASS.getValue());
		r.setCapitalState(OrderCapitalStateEnum.PAYOUTING.getValue());
		r.setRentEndDate(rentEnd);
		r.setPayMonthEnd(payEnd);
		db.getRentRecordDao().create(r);
	}

	/** Server text and the wizard's own date text both parse; the lease length survives the round trip. */
	@Test
	public void serverAndWizardDateText() {
		// "2015-01-31 10:00:00" formats as the bare date. Parsing that date back gives midnight,
		// as the "00:00" in the next assertion shows.
		Date begin = DateUtil.fromString("2015-01-31 10:00:00");
		assertEquals("2015-01-31", DateUtil.formatDate(begin));
		Date day = DateUtil.fromString(DateUtil.formatDate(begin));
		assertEquals("2015/01/31 00:00", DateUtil.format(day, "yyyy/MM/dd HH:mm"));
		// One month after Jan 31 gives Feb 28, so addMonths clamps to the last day of the shorter
		// month.
		assertEquals(12, DateUtil.distanceMonth(begin, DateUtil.addMonths(begin, 12)));
		assertEquals("2015-02-28", DateUtil.formatDate(DateUtil.addMonths(begin, 1)));
		// The two times are only two hours apart but fall on different days, and distanceDay
		// returns 1, so it counts calendar days.
		assertEquals(1, DateUtil.distanceDay(DateUtil.fromString("2015-03-28 23:00:00"), DateUtil.fromString("2015-03-29 01:00:00")));
		// Empty text and the literal text "null" both parse to null, and formatting a null date
		// gives an empty string.
		assertNull(DateUtil.fromString(""));
		assertNull(DateUtil.fromString("null"));
		assertEquals("", DateUtil.format(null, "yyyy-MM-dd"));
	}
}
