package com.caltetix.activity;

import static com.caltetix.activity.Renter.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caltetix.Backend;
import com.caltetix.adapter.HomeListAdapter;
import com.caltetix.core.enums.HouseSupportingEnum;
import com.caltetix.core.enums.RentTypeEnum;
import com.caltetix.entity.CellListItem;
import com.caltetix.m.R;
import com.caltetix.view.wheel.WheelView;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.ReplacementServer;

/** J40-J59: the rent-payment order wizard, from the home page, against the replacement backend. */
@RunWith(RobolectricTestRunner.class)
public class OrderWizardTest {
	private static ReplacementServer server;
	private long userId;
	private OrderWizardActivity wizard;
	private HomeListAdapter.DataItem item;

	@BeforeClass
	public static void start() throws Exception {
		server = Backend.start();
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	@Before
	public void login() throws Exception {
		Backend.freshServices();
		userId = Renter.login(server, "1390002" + String.format("%04d", (int) (Math.random() * 10000)));
	}

	/** J40: the home page's "pay rent" button, then the option; the wizard opens with the intent the home page starts. */
	private void openNewOrder(RentTypeEnum type) {
		EntryActivity_ home = Robolectric.setupActivity(EntryActivity_.class);
		idle();
		home.findViewById(R.id.btnPayRent).performClick();
		dialogClick(type == RentTypeEnum.HOUSE ? R.id.relativeLayoutCamera : R.id.relativeLayoutAlbum);
		open(shadowOf(home).getNextStartedActivity());
	}

	private void open(Intent intent) {
		wizard = Robolectric.buildActivity(OrderWizardActivity_.class, intent).setup().get();
		item = wizard.fetchHouseAndOrderInfo();
		idle();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void await(Callable<Boolean> condition) throws Exception {
		idleUntil(condition);
	}

	private View page(int id) {
		return wizard.mViewPager.getCurrentPage().getView().findViewById(id);
	}

	private void click(int id) {
		page(id).performClick();
		idle();
	}

	private void footer() {
		wizard.findViewById(R.id.footer_button).performClick();
		idle();
	}

	private void type(int id, String text) {
		((EditText) page(id)).setText(text);
		idle();
	}

	private String text(int id) {
		return ((TextView) page(id)).getText().toString();
	}

	private String bar(int id) {
		return ((TextView) wizard.findViewById(id)).getText().toString();
	}

	private void dialogClick(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		idle();
	}

	private void assertPage(int pos) {
		assertEquals(pos, wizard.mViewPager.getCurrentItem());
	}

	private String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps the list row at pos once the list shows more than min rows; returns the row's item. */
	private Object pickRow(int listId, final int min, int pos) throws Exception {
		final ListView list = (ListView) page(listId);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > min;
			}
		});
		Object row = list.getAdapter().getItem(pos);
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		idle();
		return row;
	}

	/** J45: the camera page takes a picture (the shadow camera is the device) and uploads it. */
	private void takePhoto(final int count) throws Exception {
		click(R.id.take_photo_btn);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return item.getRentData().orderImgIdList.size() + item.getRentData().houseImgIdList.size() == count
						&& item.getUploadingImageViews().isEmpty();
			}
		});
		click(R.id.finish_btn);
	}

	/** J42 with a shop/office: no contract, an address and a region; on to the pay detail page. */
	private void toPayDetail() {
		openNewOrder(RentTypeEnum.SHOPS_OFFICE);
		wizard.findViewById(R.id.linearFragmentContractDepositHistory).performClick();
		idle();
		type(R.id.txtViewCellAddress, "建国路88号");
		footer();
		click(R.id.relativeLayoutChooseProvince);
		dialogClick(R.id.btnConfirm);
		footer();
	}

	/** J47 and J48 (with J49's branch): rent 3000, a personal payee at ICBC; on to the confirm page. */
	private void toConfirm() throws Exception {
		toPayDetail();
		type(R.id.editTextRentExpense, "3000");
		footer();
		type(R.id.editTextPayeeName, "张三");
		click(R.id.relativeLayoutSelectBank);
		ListView banks = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view_bank);
		banks.performItemClick(null, 14, 14);
		idle();
		type(R.id.editTextPayeeBankNo, "6222021234567890");
		click(R.id.relativeLayoutSelectProvince);
		dialogClick(R.id.btnConfirm);
		click(R.id.relativeLayoutSubbranch);
		pickRow(R.id.listviewCell, 0, 0);
		type(R.id.editTextPayeePhone, "13912345678");
		footer();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return wizard.mViewPager.getCurrentItem() == 8;
			}
		});
		idle();
	}

	@Test
	public void j40j41HouseOrderOpensOnContractPageAndSetsThePeriod() throws Exception {
		openNewOrder(RentTypeEnum.HOUSE);
		assertPage(OrderWizardActivity.IDENTITY_CONTRACT_VIEW);
		assertEquals("付住宅租金", bar(R.id.textHeaderTitle));
		assertEquals("我有合同", bar(R.id.txtViewTab1));
		assertEquals("12个月", text(R.id.txtViewRentCount));
		click(R.id.relativeLayoutSelectDate);
		Dialog d = ShadowDialog.getLatestDialog();
		((WheelView) d.findViewById(R.id.rentMonths)).setCurrentItem(23, false, true);
		dialogClick(R.id.btnConfirm);
		assertEquals("24个月", text(R.id.txtViewRentCount));
		assertEquals(24, com.caltetix.core.util.DateUtil.distanceMonth(item.getRentData().rentRecord.getRentBeginDate(),
				item.getRentData().rentRecord.getRentEndDate()));
		footer();
		assertEquals("请先上传租房合同", toast());
		assertPage(0);
	}

	@Test
	public void j42NoContractNeedsAddressAndRegion() throws Exception {
		openNewOrder(RentTypeEnum.SHOPS_OFFICE);
		assertEquals("付商铺写字楼租金", bar(R.id.textHeaderTitle));
		wizard.findViewById(R.id.linearFragmentContractDepositHistory).performClick();
		idle();
		assertPage(OrderWizardActivity.IDENTITY_NO_CONTRACT_VIEW);
		footer();
		assertEquals("请输入房屋地址", toast());
		type(R.id.txtViewCellAddress, "建国路88号");
		footer();
		assertEquals("请选择房屋所在地", toast());
		click(R.id.relativeLayoutChooseProvince);
		dialogClick(R.id.btnConfirm);
		assertTrue(text(R.id.txtViewLocation).length() > 0);
		footer();
		assertPage(OrderWizardActivity.IDENTITY_PAY_DETAIL_VIEW);
		assertEquals(0, item.getRentData().rentHouse.getHasContract());
		assertEquals("建国路88号", item.getRentData().rentHouse.getAddr());
	}

	@Test
	public void j43SearchPicksACompound() throws Exception {
		openNewOrder(RentTypeEnum.HOUSE);
		wizard.findViewById(R.id.linearFragmentContractDepositHistory).performClick();
		idle();
		footer();
		assertEquals("请输入房屋地址", toast());
		click(R.id.layoutCell);
		assertPage(OrderWizardActivity.IDENTITY_SEARCH_CELL_VIEW);
		type(R.id.editTextCellName, "望京");
		CellListItem cell = (CellListItem) pickRow(R.id.listviewCell, 2, 1);
		assertPage(OrderWizardActivity.IDENTITY_NO_CONTRACT_VIEW);
		assertTrue(cell.getCellName().startsWith("望京"));
		assertEquals(cell.getCellName(), text(R.id.txtViewCellName));
		assertEquals(cell.getAddress(), text(R.id.txtViewCellAddress));
		assertEquals("110105", item.getRentData().rentHouse.getAreaCode());
		assertEquals("2室0厅", text(R.id.txtViewHouseLayOut));
		footer();
		assertPage(OrderWizardActivity.IDENTITY_PAY_DETAIL_VIEW);
	}

	@Test
	public void j44FacilitiesAndAFacilityPhoto() throws Exception {
		openNewOrder(RentTypeEnum.HOUSE);
		wizard.findViewById(R.id.linearFragmentContractDepositHistory).performClick();
		idle();
		click(R.id.layoutFacility);
		assertPage(OrderWizardActivity.IDENTITY_SUPPORTING_VIEW);
		assertEquals("配套设施", bar(R.id.textHeaderTitle));
		click(R.id.relativeLayoutBed);
		click(R.id.relativeLayoutWifi);
		click(R.id.cameraImagetaking);
		assertPage(OrderWizardActivity.IDENTITY_CAMERA_VIEW);
		assertEquals("配套设施", text(R.id.textview_header));
		takePhoto(1);
		assertPage(OrderWizardActivity.IDENTITY_SUPPORTING_VIEW);
		assertEquals(2, ((ViewGroup) page(R.id.gridViewPhotos)).getChildCount());
		wizard.findViewById(R.id.HeaderBtnRight).performClick();
		idle();
		assertPage(OrderWizardActivity.IDENTITY_NO_CONTRACT_VIEW);
		assertEquals(HouseSupportingEnum.BED.getValue() | HouseSupportingEnum.WIFI.getValue(),
				item.getRentData().rentHouse.getSupporting());
		assertEquals(0, item.getRentData().orderImgIdList.size());
	}

	@Test
	public void j45TakeAndUploadContractPhoto() throws Exception {
		openNewOrder(RentTypeEnum.HOUSE);
		click(R.id.txtViewTakePhoto);
		assertPage(OrderWizardActivity.IDENTITY_CAMERA_VIEW);
		assertEquals("租房合同", text(R.id.textview_header));
		takePhoto(1);
		assertPage(OrderWizardActivity.IDENTITY_CONTRACT_VIEW);
		assertEquals(2, ((ViewGroup) page(R.id.gridViewPhotos)).getChildCount());
		footer();
		assertPage(OrderWizardActivity.IDENTITY_PAY_DETAIL_VIEW);
		assertEquals(1, item.getRentData().rentHouse.getHasContract());
	}

	@Test
	public void j47RentBelow300IsRefused() throws Exception {
		toPayDetail();
		assertPage(OrderWizardActivity.IDENTITY_PAY_DETAIL_VIEW);
		assertEquals("3个月", text(R.id.textViewPayCount));
		footer();
		assertEquals("请输入房租金额", toast());
		type(R.id.editTextRentExpense, "299.5");
		footer();
		assertEquals("请输入正确的房租金额,房租金额应大于等于300", toast());
		type(R.id.editTextRentExpense, "3000");
		type(R.id.editTextDeposit, "1000");
		footer();
		assertPage(OrderWizardActivity.IDENTITY_ADD_PAYEE_VIEW);
		assertEquals(1000.0, item.getRentData().rentRecord.getDeposit(), 0);
	}

	@Test
	public void j48j49PayeeBranchAndFeeRate() throws Exception {
		toConfirm();
		assertEquals("中国工商银行北京朝阳支行", item.getRentData().orderRecord.getPayeeSubbranch());
		assertEquals(0.005, item.getRentData().rentRecord.getHandleMoneyT1rate(), 1e-9);
		assertEquals("确认订单", bar(R.id.textHeaderTitle));
		assertEquals("￥15.00", text(R.id.textViewFee));
		assertEquals("中国工商银行|...7890", text(R.id.textViewPayeeBank));
	}

	@Test
	public void j50ConfirmSavesTheOrderAndShowsItsDetail() throws Exception {
		toConfirm();
		assertEquals("3015.00", bar(R.id.txtConfirmBreif));
		wizard.findViewById(R.id.button_confirm).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return wizard.mViewPager.getCurrentItem() == OrderWizardActivity.IDENTITY_ORDER_DETAIL_VIEW;
			}
		});
		long orderId = item.getRentData().orderRecord.getOrderId();
		assertTrue(orderId > 0);
		assertEquals("￥3015.00", text(R.id.textViewTotalAmount));
		JSONObject saved = Renter.post("order/syncorder.htm", "orderId", orderId).data.getJSONObject("data");
		assertEquals("张三", saved.getJSONObject("orderRecord").getString("payeeName"));
		assertEquals("建国路88号", saved.getJSONObject("rentHouse").getString("addr"));
	}

	@Test
	public void j51ChooseACoupon() throws Exception {
		toConfirm();
		click(R.id.relativeLayoutCoupon);
		assertPage(OrderWizardActivity.IDENTITY_SELECT_COUPON_VIEW);
		pickRow(R.id.listViewCouponList, 1, 0);
		assertPage(OrderWizardActivity.IDENTITY_CONFIRM_ORDER_VIEW);
		assertEquals("- ￥10.00", text(R.id.textViewDiscountAmount));
		assertEquals("3005.00", bar(R.id.txtConfirmBreif));
		click(R.id.relativeLayoutCoupon);
		click(R.id.unselectedCouponView);
		assertEquals("未使用", text(R.id.textViewDiscountAmount));
	}
}
