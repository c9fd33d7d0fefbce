/*
 * Drives PayActivity under Robolectric against the server that BackendCase supplies, covering
 * bound-card SMS payment, card payment through the UMPay quick-pay activity, input checks and part
 * payments. Each test logs in a new tenant and creates an order in order(), then opens the order
 * detail and follows its pay button into PayActivity. After that the helpers act on whichever page
 * the view pager shows. The server's paid flag and UmpayQuickPay's paid flag decide whether a
 * trade counts as paid, and unpaid() clears both after every test.
 */
package com.caltetix.activity;

import static com.caltetix.Jobs.settle;
import static com.caltetix.Jobs.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caltetix.BackendCase;
import com.caltetix.BLL.UserService;
import com.caltetix.dbmodels.user.User;
import com.caltetix.puzzleboard.utils.DataProvider;
import com.caltetix.fragment.common.Header;
import com.caltetix.m.R;
import com.umpay.quickpay.QuickPayActivity;
import com.umpay.quickpay.UmpayQuickPay;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Paying an order in PayActivity against the replacement backend and the UMPay stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest extends BackendCase {
	/**
	 * Static, so the count carries across test methods instead of restarting with each new test
	 * instance; every login therefore uses a different phone number.
	 */
	private static int tenants;
	private long userId, orderId;
	private PayActivity pay;
	/**
	 * Kept as a controller so j67 can resume the detail and hand it PayActivity's result after the
	 * detail was paused.
	 */
	private ActivityController<OrderWizardActivity_> detail;
	/**
	 * The request intent that the detail started; j67 reuses it to route PayActivity's result back
	 * to the detail.
	 */
	private Intent payIntent;

	@Before
	public void order() throws Exception {
		// The counter is padded to four digits, so the first test logs in with the suffix "0001";
		// past 9999 the number would grow a fifth digit.
		userId = Renter.login(server, "1390001" + String.format("%04d", ++tenants));
		// The order id sits inside the nested orderRecord object of the creation reply, not at its
		// top level.
		orderId = Renter.newOrder("阳光小区", 3000, "2015-01-01", "2015-03-31", "2015-12-31").getJSONObject("orderRecord").getLong("orderId");
	}

	@After
	public void unpaid() {
		// Several tests set these flags to true, so both are reset here to keep a later test from
		// starting with paid trades.
		server.setPaid(false);
		UmpayQuickPay.setPaidForTests(false);
	}

	/** The order detail (as an order record opens it), whose pay button opens the pay screen (total 3015 = 3000 rent + 15 fee). */
	private void openPay() throws Exception {
		detail = Robolectric.buildActivity(OrderWizardActivity_.class, Renter.detail(orderId)).setup();
		// Lets the detail's asynchronous loading finish before its pay button is clicked.
		settle();
		detail.get().findViewById(R.id.buttonPay).performClick();
		// The pay button starts PayActivity for a result; the intent is taken from the shadow and
		// used both to build PayActivity_ and later to return its result.
		payIntent = shadowOf(detail.get()).getNextStartedActivityForResult().intent;
		// Pausing the detail mirrors it being covered by the pay screen; j67 resumes it
		// afterwards.
		detail.pause();
		pay = Robolectric.buildActivity(PayActivity_.class, payIntent).setup().get();
		settle();
	}

	private <T extends View> T view(int id) {
		// Lookups search only the page the view pager currently shows, so an id from another page
		// returns null and the caller fails.
		return pay.mViewPager.getCurrentPage().getView().findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private void click(int id) throws Exception {
		view(id).performClick();
		// Lets the work posted by the click run before the next step looks at the screen.
		settle();
	}

	private void waitFor(Callable<Boolean> c) throws Exception {
		until(c);
		// settle after until lets work set off by the awaited change also run before any
		// assertion.
		settle();
	}

	private String title() {
		// Throws a ClassCastException if the current header is not a Header.
		return ((Header) pay.currentHeader()).textHeaderTitle.getText().toString();
	}

	private boolean dialogShowing() {
		// Null when no dialog has ever been shown; a dismissed dialog can still be the latest one,
		// so isShowing is checked as well.
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing();
	}

	/** The SDK's pay screen (stand-in) runs and its answer comes back to the pay screen. */
	private void runQuickPay() throws Exception {
		// peek leaves the started intent in place, so the get on the next line can still take it.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(pay).peekNextStartedActivityForResult() != null;
			}
		});
		Intent started = shadowOf(pay).getNextStartedActivityForResult().intent;
		// The SDK activity is built from the exact intent PayActivity sent, and its result code
		// and data go back through receiveResult as though it had finished.
		Activity sdk = Robolectric.buildActivity(QuickPayActivity.class, started).setup().get();
		shadowOf(pay).receiveResult(started, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
		settle();
	}

	private User me() {
		// Reads the local database, so these checks look at what the app stored and not at the
		// server's copy.
		return UserService.getUserFromDbByUserId(DataProvider.getDBProvider(), userId);
	}


	/** A card bound on the provider: the pay screen lists it. */
	private void openPayWithBoundCard() throws Exception {
		server.bindCard(userId, 6, "1234", "13812345678");
		openPay();
		// The card list gets its adapter only once the bound cards have loaded.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) view(R.id.card_list)).getAdapter() != null;
			}
		});
	}

	@Test
	public void j63_amountAndBoundCards() throws Exception {
		openPayWithBoundCard();
		assertEquals("订单支付", title());
		// 3000 rent plus the 15 fee gives 3015, shown with two decimals.
		assertEquals("3015.00", text(R.id.editTextPayAmount));
		ListView cards = view(R.id.card_list);
		// The row is built straight from the adapter with no convertView, without needing a layout
		// pass.
		View row = cards.getAdapter().getView(0, null, cards);
		// The bound card's last four digits, "1234", show up masked after the bank name.
		assertEquals("招商银行(***1234)", ((TextView) row.findViewById(R.id.text_view_bank_name)).getText().toString());

		// With a bound card, the request button opens the protocol pay page instead of the card
		// page that j65 reaches.
		click(R.id.button_request_net_pay);
		assertEquals(PayActivity.IDENTITY_PROTOCOL_PAY_VIEW, pay.mViewPager.getCurrentItem());
		assertEquals("招商银行(***1234)", text(R.id.text_view_credit_card_info));
		// The phone bound in openPayWithBoundCard is shown with its middle four digits masked.
		assertEquals("138****5678", text(R.id.text_view_phone));
	}

	/** Bound card: SMS code, then confirm; the provider answers unpaid, so only its message shows. */
	private void payWithBoundCard() throws Exception {
		openPayWithBoundCard();
		click(R.id.button_request_net_pay);
		// Remembered so the wait below ends only after the server has issued a new code.
		final String before = server.lastSmsCode();
		click(R.id.btn_get_verify_code);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.lastSmsCode() != before;
			}
		});
		assertFalse(dialogShowing());
		// The code button stays unclickable once a code has been sent.
		assertFalse(view(R.id.btn_get_verify_code).isClickable());
		((TextView) view(R.id.edit_text_verify_code)).setText(server.lastSmsCode());
		click(R.id.btn_pay_now);
	}

	@Test
	public void j66_boundCardAndSmsCode_unpaid() throws Exception {
		payWithBoundCard();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "支付未完成".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertFalse(dialogShowing());
		assertEquals(PayActivity.IDENTITY_PROTOCOL_PAY_VIEW, pay.mViewPager.getCurrentItem());
		// An empty paymentList means the server recorded no payment for the order.
		assertEquals(0, Renter.synced(orderId).getJSONArray("paymentList").length());
	}

	@Test
	public void j67_paidConfirmationBackToOrderDetail() throws Exception {
		server.setPaid(true);
		payWithBoundCard();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return pay.mViewPager.getCurrentItem() == PayActivity.IDENTITY_PAY_CONFIRM_VIEW
						&& view(R.id.relativeLayoutSuccess).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("支付确认", title());
		assertEquals(View.GONE, view(R.id.relativeLayoutWaiting).getVisibility());
		Thread.sleep(50);
		// PayActivity finishes only after a delay; moving the main looper ahead two seconds runs
		// that delayed step.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertTrue(pay.isFinishing());
		// The result is passed to the detail under the original request intent, then resume lets
		// the detail refresh its order state.
		shadowOf(detail.get()).receiveResult(payIntent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		detail.resume();
		settle();
		assertEquals("等待审核", ((TextView) detail.get().findViewById(R.id.textViewOrderState)).getText().toString());
		JSONObject o = Renter.synced(orderId);
		// The whole 3015 is paid; the 0.001 tolerance allows for double rounding.
		assertEquals(3015.0, o.getDouble("payedAmount"), 0.001);
		assertEquals(2, o.getJSONObject("orderRecord").getInt("capitalState"));
	}

	/** No bound card: the pay button leads to the card page, where a bank is chosen from the list. */
	private void chooseBank(int position) throws Exception {
		openPay();
		click(R.id.button_request_net_pay);
		pickBank(position);
	}

	/** On the card page: the bank list, and the bank at its position. */
	private void pickBank(int position) throws Exception {
		click(R.id.btn_choose_bank);
		ListView banks = view(R.id.list_view_bank);
		// Clicks the row at position with id 0, which is how the bank list hands over the choice.
		banks.performItemClick(banks.getAdapter().getView(position, null, banks), position, 0);
		settle();
	}

	@Test
	public void j65_chooseBank() throws Exception {
		openPay();
		click(R.id.button_request_net_pay);
		assertEquals("银行卡支付", title());
		assertEquals(View.VISIBLE, view(R.id.text_view_choose_bank).getVisibility());
		click(R.id.btn_choose_bank);
		assertEquals("选择银行", title());
		ListView banks = view(R.id.list_view_bank);
		// The bank list has 17 entries; position 5 is the bank that the later assertions name.
		assertEquals(17, banks.getAdapter().getCount());
		banks.performItemClick(banks.getAdapter().getView(5, null, banks), 5, 0);
		settle();
		assertEquals(PayActivity.IDENTITY_CREDIT_PAY_VIEW, pay.mViewPager.getCurrentItem());
		assertEquals("招商银行", text(R.id.text_view_bank_name));
		assertEquals(View.VISIBLE, view(R.id.choosed_bank_container).getVisibility());
	}

	@Test
	public void j64_cardPayThroughUmpay_unpaid() throws Exception {
		chooseBank(5);
		// The amount was not edited, so the card page shows the full 3015.00.
		assertEquals("3015.00", text(R.id.text_view_amount_to_pay));
		((TextView) view(R.id.edit_text_username)).setText("张三");
		((TextView) view(R.id.edit_text_id_card)).setText("11010519800101123X");
		click(R.id.btn_pay_now);
		runQuickPay();
		assertFalse(dialogShowing());
		assertEquals(PayActivity.IDENTITY_CREDIT_PAY_VIEW, pay.mViewPager.getCurrentItem());
		assertEquals(0, Renter.synced(orderId).getJSONArray("paymentList").length());
	}

	@Test
	public void mistakesStopBeforeATrade() throws Exception {
		openPay();
		TextView amount = view(R.id.editTextPayAmount);
		// An entry with more than two decimals is rejected, and so is one above the 3015 total;
		// the field keeps its earlier value.
		amount.setText("3015.123");
		assertEquals("3015.00", amount.getText().toString());
		amount.setText("3016");
		assertEquals("3015.00", amount.getText().toString());
		// Both the empty and the "." entries produce the same message.
		amount.setText("");
		click(R.id.button_request_net_pay);
		assertEquals("请输入支付金额", ShadowToast.getTextOfLatestToast());
		amount.setText(".");
		// Clears the earlier toast so this assertion cannot pass on the previous identical
		// message.
		ShadowToast.reset();
		click(R.id.button_request_net_pay);
		assertEquals("请输入支付金额", ShadowToast.getTextOfLatestToast());
		amount.setText("0");
		click(R.id.button_request_net_pay);
		assertEquals("支付金额必须大于0", ShadowToast.getTextOfLatestToast());
		// After the rejected amounts the pager is still on the amount page.
		assertEquals(PayActivity.IDENTITY_ONLINE_PAY_VIEW, pay.mViewPager.getCurrentItem());

		amount.setText("100");
		click(R.id.button_request_net_pay);
		// Paying before a bank is chosen only shows a toast.
		click(R.id.btn_pay_now);
		assertEquals("请选择银行", ShadowToast.getTextOfLatestToast());
		pickBank(5);
		((TextView) view(R.id.edit_text_username)).setText("张三");
		((TextView) view(R.id.edit_text_id_card)).setText("1101051980");
		click(R.id.btn_pay_now);
		assertEquals("请输入18位的身份证号，最后一位可为X", ShadowToast.getTextOfLatestToast());
		// None of these mistakes reached the SDK activity.
		assertEquals(null, shadowOf(pay).peekNextStartedActivityForResult());
	}

	/** A paid part-payment by card (bank at the list position; name and ID when given): the confirmation's success panel. */
	private void payPartByCard(int bank, String name, String idCard) throws Exception {
		// Both flags are true, so the SDK and the server each report the trade as paid.
		server.setPaid(true);
		UmpayQuickPay.setPaidForTests(true);
		openPay();
		((TextView) view(R.id.editTextPayAmount)).setText("1000");
		click(R.id.button_request_net_pay);
		pickBank(bank);
		// With a null name the fields are left empty, for a bank whose card page does not check
		// the name.
		if (name != null) {
			((TextView) view(R.id.edit_text_username)).setText(name);
			((TextView) view(R.id.edit_text_id_card)).setText(idCard);
		}
		click(R.id.btn_pay_now);
		runQuickPay();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return view(R.id.relativeLayoutSuccess).getVisibility() == View.VISIBLE;
			}
		});
	}

	/** A part-payment returns to the amount page with the new paid sum; the first pay keeps the checked name. */
	@Test
	public void paidPartPaymentReturnsToAmountPage() throws Exception {
		payPartByCard(5, "张三", "11010519800101123X");
		assertEquals(3, me().getRealNameState());
		assertEquals("张三", me().getUserName());
		// Unlike the full payment in j67, once the delay has passed this part payment does not
		// close the screen.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		settle();
		assertFalse(pay.isFinishing());
		assertEquals(PayActivity.IDENTITY_ONLINE_PAY_VIEW, pay.mViewPager.getCurrentItem());
		assertEquals("1000.00", text(R.id.textViewPayed));
		// The remaining amount to pay is 3015 minus 1000, giving 2015.00.
		assertEquals("2015.00", text(R.id.editTextPayAmount));
		assertEquals(1000.0, Renter.synced(orderId).getDouble("payedAmount"), 0.001);

		server.setPaid(false); // the rest, and the provider answers unpaid: the reused confirmation shows only the failure
		click(R.id.button_request_net_pay);
		// No name or ID is typed this time, yet the flow still reaches the SDK activity.
		pickBank(5);
		click(R.id.btn_pay_now);
		runQuickPay();
		waitFor(() -> view(R.id.relativeLayoutFail).getVisibility() == View.VISIBLE);
		// The reused confirmation page hides its success panel from the first payment.
		assertEquals(View.GONE, view(R.id.relativeLayoutSuccess).getVisibility());
	}

	/** A card without real-name audit asks no name, so none is saved and the card page opens again for the rest. */
	@Test
	public void cardWithoutRealNameAuditPaysTwice() throws Exception {
		payPartByCard(4, null, null);
		// Without a name the state stays at 1, not the 3 set by the named payment.
		assertEquals(1, me().getRealNameState());
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		settle();
		click(R.id.button_request_net_pay);
		// The rest of the payment opens the card page again, with the name fields shown.
		assertEquals(PayActivity.IDENTITY_CREDIT_PAY_VIEW, pay.mViewPager.getCurrentItem());
		assertEquals(View.VISIBLE, view(R.id.username_container).getVisibility());
	}

	/** "Other bank" from the bank list: the SDK says paid but the provider does not; the confirmation shows the fail panel. */
	@Test
	public void otherBankConfirmationFailsWhenProviderUnpaid() throws Exception {
		// Only the SDK reports paid; the server's flag stays false, as unpaid() left it.
		UmpayQuickPay.setPaidForTests(true);
		openPay();
		click(R.id.button_request_net_pay);
		click(R.id.btn_choose_bank);
		// Clicked on the bank list page, this starts the SDK activity directly without choosing a
		// bank.
		click(R.id.checkbox_bind_bank_card);
		runQuickPay();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "支付未完成".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(PayActivity.IDENTITY_PAY_CONFIRM_VIEW, pay.mViewPager.getCurrentItem());
		assertEquals(View.VISIBLE, view(R.id.relativeLayoutFail).getVisibility());
		// The waiting panel is hidden once the server's unpaid answer arrives.
		assertEquals(View.GONE, view(R.id.relativeLayoutWaiting).getVisibility());
		// The go-back button on the fail panel closes PayActivity.
		click(R.id.button_pay_failed_goback);
		assertTrue(pay.isFinishing());
	}
}
