/*
 * Checks a rented house's archive screen (HouseActivity) against the replacement backend. Every
 * test logs in as a new renter, makes an order through Renter and opens the archive the way a user
 * does. openHouse waits for the card on the home list, taps it, takes the intent the home screen
 * starts for a result and builds the archive from it. The expected texts are worked out from TODAY
 * and the order's dates and rent, so the checks hold on any day the tests run.
 */
package com.caltetix.activity;

import static com.caltetix.Jobs.settle;
import static com.caltetix.Jobs.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caltetix.BackendCase;
import com.caltetix.adapter.HomeListAdapter;
import com.caltetix.fragment.common.Header;
import com.caltetix.m.R;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A rented house's archive (HouseActivity) against the replacement backend. */
@RunWith(RobolectricTestRunner.class)
public class HouseActivityTest extends BackendCase {
	/**
	 * Static and only ever incremented, so each test in the class gets its own mobile number. The
	 * first test logs in as "13900020001", the second as "13900020002".
	 */
	private static int tenants;
	/**
	 * Read once when the class loads. Every expected date and day count is derived from this one
	 * value, so a run that crosses midnight still compares like with like.
	 */
	private static final LocalDate TODAY = LocalDate.now();
	/**
	 * Set by openHouse. view and text read from it, so they need an earlier openHouse.
	 */
	private HouseActivity house;

	@Before
	public void login() throws Exception {
		// "%04d" pads the counter to four digits, so the number always keeps the same length as
		// the prefix grows.
		Renter.login(server, "1390002" + String.format("%04d", ++tenants));
	}

	/**
	 * Every order has a rent of 3000. Dates are ISO strings such as TODAY.toString(), and the id
	 * comes from the reply's orderRecord.
	 */
	private static long order(String cell, String begin, String payEnd, String rentEnd) throws Exception {
		return Renter.newOrder(cell, 3000, begin, payEnd, rentEnd).getJSONObject("orderRecord").getLong("orderId");
	}

	/** From the start, as the user does: the house's card on the home list, then its archive. */
	private void openHouse(long orderId) throws Exception {
		// A new entry screen each time, so the second openHouse in a test sees a home list that
		// includes the newest order.
		final EntryActivity entry = Robolectric.buildActivity(EntryActivity_.class).setup().get();
		final ListView list = entry.findViewById(R.id.housesListView);
		until(new Callable<Boolean>() {
			public Boolean call() {
				// More rows than header views means at least one house card has arrived.
				return list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount();
			}
		});
		// Cards are matched by order id, not by position, because a renter with several orders
		// gets several cards. The loop only stops at a matching card.
		int row = 0;
		while (((HomeListAdapter.DataItem) list.getAdapter().getItem(row + list.getHeaderViewsCount())).getRentData().orderRecord.getOrderId() != orderId)
			row++;
		// The card's view comes from getView with no recycled view, so the click reaches a
		// listener the adapter has just bound to that order.
		list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list).findViewById(R.id.relativeLayoutToHouseDetail).performClick();
		until(new Callable<Boolean>() {
			public Boolean call() {
				// The archive is started for a result, so only peekNextStartedActivityForResult
				// sees it.
				return shadowOf(entry).peekNextStartedActivityForResult() != null;
			}
		});
		Intent intent = shadowOf(entry).getNextStartedActivityForResult().intent;
		// Anything else the entry screen started is dropped, so it cannot be mistaken for an
		// intent in a later check.
		shadowOf(entry).clearNextStartedActivities();
		house = Robolectric.buildActivity(HouseActivity_.class, intent).setup().get();
		// The archive loads its details by network after setup, so the replies are let in before
		// anything is read.
		settle();
	}

	private View view(int id) {
		return house.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private void clickDialog(int id) throws Exception {
		// Always the most recent dialog, so each step of a dialog chain must open its dialog
		// before the next click.
		Dialog d = ShadowDialog.getLatestDialog();
		d.getWindow().findViewById(id).performClick();
		settle();
	}

	@Test
	public void j60_archiveShowsBriefHouseAndLandlord() throws Exception {
		// Paid for three months and leased for twelve, each ending the day before that month's
		// anniversary of today.
		LocalDate payEnd = TODAY.plusMonths(3).minusDays(1), rentEnd = TODAY.plusMonths(12).minusDays(1);
		openHouse(order("阳光小区", TODAY.toString(), payEnd.toString(), rentEnd.toString()));
		// 1000.0 per month is the rent of 3000 spread over the three paid months.
		assertEquals("1000.0", text(R.id.txtViewRentMoneyPerMonth));
		assertEquals(rentEnd.toString(), text(R.id.txtViewRentMonthEnd));
		// The days left run to the end of the paid period, not of the lease; for three months from
		// today that is about 90.
		assertEquals(String.valueOf(ChronoUnit.DAYS.between(TODAY, payEnd)), text(R.id.txtViewRemainingDays));
		// An order whose payment has not been made offers to pay now.
		assertEquals("立即支付", text(R.id.btnRepayOrRerent));
		assertEquals("阳光小区", text(R.id.txtViewCellName));
		assertEquals("朝阳路1号", text(R.id.txtViewCellAddress));
		assertEquals("北京市 北京市 朝阳区", text(R.id.txtViewLocation));
		assertEquals("2室1厅", text(R.id.txtViewHouseLayOut));
		assertEquals("李四", text(R.id.txtViewPayeeName));
		assertEquals("13800000000", text(R.id.txtViewPayeePhone));
		assertEquals(View.VISIBLE, view(R.id.BtnEditHouseInfo).getVisibility());
		// The header's right icon is the menu that j62 uses to delete the house.
		assertEquals(View.VISIBLE, ((Header) house.getCurrentHeader()).imgViewRight.getVisibility());

		// Back is sent straight to onKeyDown, and the archive finishes.
		house.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(house.isFinishing());
	}

	@Test
	public void j61_orderRecordsOpenTheOrderDetail() throws Exception {
		long orderId = order("阳光小区", TODAY.toString(), TODAY.plusMonths(3).minusDays(1).toString(),
				TODAY.plusMonths(12).minusDays(1).toString());
		openHouse(orderId);
		view(R.id.btn_order_record).performClick();
		final ListView list = (ListView) view(R.id.order_record_list);
		until(new Callable<Boolean>() {
			public Boolean call() {
				// More than one row: row 0 is not an order record, and the order made above is row
				// 1.
				return list.getAdapter() != null && list.getAdapter().getCount() > 1;
			}
		});
		assertEquals(View.VISIBLE, view(R.id.order_record_indicator).getVisibility());
		assertEquals(View.GONE, view(R.id.basic_info_indicator).getVisibility());
		View row = list.getAdapter().getView(1, null, list);
		// 3015.0 is the rent of 3000 plus its 15 fee.
		assertEquals("3015.0", ((TextView) row.findViewById(R.id.textViewAmountMoney)).getText().toString());

		// Position 1 with id 0 matches the row built above.
		list.performItemClick(row, 1, 0);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(house).peekNextStartedActivity() != null;
			}
		});
		Intent detail = shadowOf(house).getNextStartedActivity();
		assertEquals(OrderWizardActivity_.class.getName(), detail.getComponent().getClassName());
		assertEquals(OrderWizardActivity.MODEL_ORDER_DETAIL, detail.getIntExtra("model", -1));
		// The detail receives the whole card's data as a serializable extra, and it must carry the
		// same order id.
		assertEquals(orderId, ((HomeListAdapter.DataItem) detail.getSerializableExtra("dataItem")).getRentData().orderRecord.getOrderId());
	}

	@Test
	public void j62_deleteHouse() throws Exception {
		openHouse(order("阳光小区", TODAY.toString(), TODAY.plusMonths(3).minusDays(1).toString(),
				TODAY.plusMonths(12).minusDays(1).toString()));
		((Header) house.getCurrentHeader()).HeaderBtnRight.performClick();
		settle();
		clickDialog(R.id.relativeLayoutAlbum); // "删除房源"
		clickDialog(R.id.buttonPositive); // "确定要删除房源吗?"
		// The deletion's reply arrives later and shows a new dialog whose message view holds the
		// success text.
		until(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				TextView t = d.getWindow().findViewById(R.id.textViewMobile);
				return t != null && "删除房源信息成功".equals(t.getText().toString());
			}
		});
		// Dismissing the success dialog finishes the archive with RESULT_OK, so its caller can
		// refresh.
		clickDialog(R.id.buttonPositive);
		assertTrue(house.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(house).getResultCode());
		// The backend's house list for this renter must now be empty, which shows the deletion
		// reached the server.
		assertEquals(0, Renter.post("weixin/houselistwithlastorder.htm").data.getJSONObject("data").getJSONArray("HouseList").length());
	}

	/** The brief counts down to the lease end when the paid period reaches it, and shows overdue once it has passed. */
	@Test
	public void countdownToRenewalOrOverdue() throws Exception {
		LocalDate end = TODAY.plusDays(40);
		// Pay end and lease end fall on the same day, 40 days out, so the next step is renewing
		// the lease rather than paying again.
		openHouse(order("阳光小区", TODAY.toString(), end.toString(), end.toString()));
		assertEquals("下次续租", text(R.id.txtViewNextTimePayOrRent));
		// "40" equals DAYS.between(TODAY, TODAY.plusDays(40)).
		assertEquals("40", text(R.id.txtViewRemainingDays));

		// A second order with both ends on yesterday. openHouse builds a fresh entry screen and
		// finds this card by its id.
		openHouse(order("明月小区", TODAY.minusDays(60).toString(), TODAY.minusDays(1).toString(), TODAY.minusDays(1).toString()));
		assertEquals("已逾期", text(R.id.txtViewRemainingDaysDesc));
		// Once overdue, only the description is shown and the day count is hidden.
		assertEquals(View.GONE, view(R.id.txtViewRemainingDays).getVisibility());
	}

	/** A house without a compound name shows its contract photos; a cancelled order can't be edited and only be viewed. */
	@Test
	public void contractHouseOfCancelledOrder() throws Exception {
		// An empty compound name plus a contract from uploadContract makes a house that is
		// described by its contract photos.
		long orderId = Renter.newOrder("", 3000, TODAY.toString(), TODAY.plusMonths(3).minusDays(1).toString(),
				TODAY.plusMonths(12).minusDays(1).toString(), Renter.uploadContract()).getJSONObject("orderRecord").getLong("orderId");
		// Cancelled on the backend before the archive is opened, so the archive loads it as
		// cancelled.
		Renter.post("order/cancelorder.htm", "orderId", orderId);
		openHouse(orderId);
		// The one uploaded contract photo gives the contract group exactly one child.
		assertEquals(1, ((android.view.ViewGroup) view(R.id.houseImageContract)).getChildCount());
		// This layout has no compound-name view at all, so findViewById returns null.
		assertEquals(null, view(R.id.txtViewCellName));
		assertEquals(View.GONE, view(R.id.BtnEditHouseInfo).getVisibility());
		assertEquals(View.GONE, view(R.id.BtnEditPayeeInfo).getVisibility());
		assertEquals("查看", text(R.id.btnRepayOrRerent));
	}

	/** "修改" opens the wizard on the house page; leaving it changes nothing, saving shows the new address. */
	@Test
	public void editHouseInfoFromArchive() throws Exception {
		openHouse(order("阳光小区", TODAY.toString(), TODAY.plusMonths(3).minusDays(1).toString(),
				TODAY.plusMonths(12).minusDays(1).toString()));
		view(R.id.BtnEditHouseInfo).performClick();
		// The archive starts the wizard for a result. The same intent is used both to play a
		// cancelled return and to build the real wizard below.
		Intent edit = shadowOf(house).getNextStartedActivityForResult().intent;
		// A cancelled result with no data must leave the archive as it was loaded.
		shadowOf(house).receiveResult(edit, Activity.RESULT_CANCELED, null);
		settle();
		assertEquals("朝阳路1号", text(R.id.txtViewCellAddress));

		// The wizard is built from the archive's own intent, so it edits this house.
		final OrderWizardActivity wizard = Robolectric.buildActivity(OrderWizardActivity_.class, edit).setup().get();
		settle();
		((TextView) wizard.findViewById(R.id.txtViewCellAddress)).setText("朝阳路2号");
		// The footer button saves. The wizard finishes only after the backend has replied, hence
		// the wait below.
		wizard.findViewById(R.id.footer_button).performClick();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return wizard.isFinishing();
			}
		});
		// The wizard's result code and intent are handed to the archive as if the wizard had
		// returned, so the archive can show the new address.
		shadowOf(house).receiveResult(edit, shadowOf(wizard).getResultCode(), shadowOf(wizard).getResultIntent());
		settle();
		assertEquals("朝阳路2号", text(R.id.txtViewCellAddress));
	}
}
