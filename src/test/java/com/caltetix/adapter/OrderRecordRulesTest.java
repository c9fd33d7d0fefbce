/*
 * Checks two rule sets that the order screens rely on. The first is the payee check of a home-list
 * DataItem: each case fills the item's own OrderRecord and reads the first error text that
 * checkOrderRecord returns, or null when every field passes. The second is the order-state label
 * that RentService.getOrderStateDesc builds from an order state together with a capital state.
 */
package com.caltetix.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.caltetix.BLL.RentService;
import com.caltetix.core.enums.OrderCapitalStateEnum;
import com.caltetix.core.enums.OrderStateEnum;
import com.caltetix.core.enums.PayeeTypeEnum;
import com.caltetix.dbmodels.rent.OrderRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The payee checks of the order wizard (DataItem.checkOrderRecord) and the order state texts it shows. */
@RunWith(RobolectricTestRunner.class)
public class OrderRecordRulesTest {

	/**
	 * Makes a new DataItem for every case, so no field set by an earlier case carries over. All
	 * six payee fields are written before the check runs.
	 */
	private String check(int type, String name, int bank, String card, String province, String phone) {
		HomeListAdapter.DataItem item = new HomeListAdapter.DataItem();
		OrderRecord o = item.getRentData().orderRecord;
		o.setPayeeType(type);
		o.setPayeeName(name);
		o.setPayeeBankId(bank);
		o.setPayeeCardNo(card);
		o.setPayeeBankProvinceCode(province);
		o.setPayeePhone(phone);
		return item.checkOrderRecord();
	}

	@Test
	public void payeeChecksStopAtTheFirstMistake() {
		int p = PayeeTypeEnum.PERSONAL.getValue(), c = PayeeTypeEnum.COMPANY.getValue();
		assertNull(check(p, "张三", 15, "6222", "110000", "13912345678"));
		assertEquals("请输入正确的房东姓名", check(p, "张", 15, "6222", "110000", "13912345678"));
		assertEquals("请输入正确的房东姓名", check(p, "Zhang San", 15, "6222", "110000", "13912345678"));
		// For the company type, the same two-character person name is refused, while a name ending
		// in the company word passes. The name rule therefore depends on the payee type.
		assertEquals("请输入正确的公司名称", check(c, "张三", 15, "6222", "110000", "13912345678"));
		assertNull(check(c, "北京ABC公司", 15, "6222", "110000", "13912345678"));
		// Bank id 0 counts as no bank chosen. A card number made only of a space fails the card
		// rule, and an empty province code fails the region rule.
		assertEquals("请选择开户银行", check(p, "张三", 0, "6222", "110000", "13912345678"));
		assertEquals("请输入正确的银行卡号", check(p, "张三", 15, " ", "110000", "13912345678"));
		assertEquals("请选择开户银行所在地", check(p, "张三", 15, "6222", "", "13912345678"));
		// The phone must have 11 digits and an accepted prefix. The 169 prefix fails, and so does
		// a 139 number that is one digit short.
		assertEquals("请输入正确的手机号码", check(p, "张三", 15, "6222", "110000", "16912345678"));
		assertEquals("请输入正确的手机号码", check(p, "张三", 15, "6222", "110000", "1391234567"));
	}

	/**
	 * The last two arguments are 1 in every case, so only the order state and the capital state
	 * change between cases.
	 */
	@Test
	public void stateTextFollowsOrderAndCapitalState() {
		int payout = OrderCapitalStateEnum.PAYOUTING.getValue(), nomal = OrderCapitalStateEnum.NOMAL.getValue();
		assertEquals("等待付款", RentService.getOrderStateDesc(OrderStateEnum.NOMAL.getValue(), nomal, 1, 1));
		assertEquals("等待审核", RentService.getOrderStateDesc(OrderStateEnum.AUDITING.getValue(), nomal, 1, 1));
		// Under AUDITED_PASS, the capital state alone picks the label. PAYOUTING gives the
		// finished label, and NOMAL gives the pay-the-landlord label.
		assertEquals("完成", RentService.getOrderStateDesc(OrderStateEnum.AUDITED_PASS.getValue(), payout, 1, 1));
		assertEquals("支付给房东", RentService.getOrderStateDesc(OrderStateEnum.AUDITED_PASS.getValue(), nomal, 1, 1));
		int cancel = OrderStateEnum.USER_CANCLE.getValue();
		// A user-cancelled order reads as refunding while the capital state is WITHDRAWING, and as
		// cancelled with a refund once it is WITHDRAWED. A failed audit with NOMAL capital reads
		// as plain cancelled.
		assertEquals("退款中", RentService.getOrderStateDesc(cancel, OrderCapitalStateEnum.WITHDRAWING.getValue(), 1, 1));
		assertEquals("已取消(有退款)", RentService.getOrderStateDesc(cancel, OrderCapitalStateEnum.WITHDRAWED.getValue(), 1, 1));
		assertEquals("已取消", RentService.getOrderStateDesc(OrderStateEnum.AUDITED_NOT_PASS.getValue(), nomal, 1, 1));
	}
}
