/*
 * Walks the rent-payment order wizard through its pages against the replacement backend, entering
 * as the app does: from the home page's pay-rent button, from a home card or from the house
 * archive. Every test logs in as a new renter. open builds the wizard from the intent the caller
 * started and keeps its DataItem, so tests can read what the pages wrote and can preset values.
 * Pages are checked by the ViewPager's current item. Views are looked up in the current page, or
 * across the whole activity for the header and footer. After each tap the main looper is idled,
 * and any step that waits on a backend reply uses until or awaitPage. Orders that must already
 * exist are saved, and paid when asked, through Renter posts in the same session.
 */
package com.caltetix.activity;

import static com.caltetix.Jobs.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caltetix.BackendCase;
import com.caltetix.adapter.HomeListAdapter;
import com.caltetix.core.enums.HouseSupportingEnum;
import com.caltetix.core.enums.ModifyPayeeStateEnum;
import com.caltetix.core.enums.OrderCapitalStateEnum;
import com.caltetix.core.enums.OrderStateEnum;
import com.caltetix.core.enums.RentTypeEnum;
import com.caltetix.entity.CellListItem;
import com.caltetix.m.R;
import com.caltetix.view.wheel.WheelView;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rent-payment order wizard, from the home page, against the replacement backend. */
@RunWith(RobolectricTestRunner.class)
public class OrderWizardTest extends BackendCase {
	/**
	 * Static and only incremented, so each test logs in with its own number: "13900030001", then
	 * "13900030002" and so on.
	 */
	private static int tenants;
	/**
	 * The id Renter.login returns. It is used to read the renter's own user row from the app's
	 * database, for the mobile number and the VIP flag.
	 */
	private long userId;
	private OrderWizardActivity wizard;
	/**
	 * Kept so a test can pause and resume the wizard around a returned activity result.
	 */
	private org.robolectric.android.controller.ActivityController<OrderWizardActivity_> controller;
	/**
	 * The wizard's own DataItem, taken after setup. The pages write into it, and tests read it or
	 * preset values in it.
	 */
	private HomeListAdapter.DataItem item;

	@Before
	public void login() throws Exception {
		userId = Renter.login(server, "1390003" + String.format("%04d", ++tenants));
	}

	/** The home page's "pay rent" button, then the option; the wizard opens with the intent the home page starts. */
	private void openNewOrder(RentTypeEnum type) {
		// setupActivity creates, starts and resumes the home page, and the idle lets its start-up
		// work run before the button is tapped.
		EntryActivity_ home = Robolectric.setupActivity(EntryActivity_.class);
		idle();
		home.findViewById(R.id.btnPayRent).performClick();
		// The pay-rent dialog offers the two rent types: the camera row for a house, the album row
		// otherwise.
		dialogClick(type == RentTypeEnum.HOUSE ? R.id.relativeLayoutCamera : R.id.relativeLayoutAlbum);
		open(shadowOf(home).getNextStartedActivity());
	}

	private void open(Intent intent) {
		// setup runs the wizard through create, start and resume before fetchHouseAndOrderInfo is
		// read.
		controller = Robolectric.buildActivity(OrderWizardActivity_.class, intent).setup();
		wizard = controller.get();
		item = wizard.fetchHouseAndOrderInfo();
		idle();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View page(int id) {
		// Only the page now shown is searched, so an id from another page gives null, and the
		// caller's cast or click fails.
		return wizard.mViewPager.getCurrentPage().getView().findViewById(id);
	}

	private void click(int id) {
		// The idle only runs posted work and does not wait for network replies; tests that need a
		// reply wait with until.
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
		// Looked up across the whole activity, for the header title and the footer button, which
		// lie outside the pager's pages.
		return ((TextView) wizard.findViewById(id)).getText().toString();
	}

	private void dialogClick(int id) {
		// Works on the most recent dialog and fails with a NullPointerException when none has been
		// shown.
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
		until(new Callable<Boolean>() {
			public Boolean call() {
				// min is a row count: for example, searchPicksACompound waits for more than 2 rows
				// and then taps row 1.
				return list.getAdapter() != null && list.getAdapter().getCount() > min;
			}
		});
		// The row's item is read before the click, because the click can move the wizard to
		// another page.
		Object row = list.getAdapter().getItem(pos);
		// The view passed to the click comes from getView with no recycled view, and the position
		// is used as the id as well.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		idle();
		return row;
	}

	/** The camera page takes a picture (the shadow camera is the device) and uploads it. */
	private void takePhoto(final int count) throws Exception {
		click(R.id.take_photo_btn);
		until(new Callable<Boolean>() {
			public Boolean call() {
				// count is the total across order and house images, because a photo goes to either
				// list depending on the page that opened the camera. The upload is only complete
				// when no image view is still uploading.
				return item.getRentData().orderImgIdList.size() + item.getRentData().houseImgIdList.size() == count
						&& item.getUploadingImageViews().isEmpty();
			}
		});
		// finish_btn takes the camera back to the page that opened it.
		click(R.id.finish_btn);
	}

	/** A shop/office: no contract, an address and a region; on to the pay detail page. */
	private void toPayDetail() {
		openNewOrder(RentTypeEnum.SHOPS_OFFICE);
		// This tab is the no-contract path; noContractNeedsAddressAndRegion checks that it leads
		// to the no-contract page.
		wizard.findViewById(R.id.linearFragmentContractDepositHistory).performClick();
		idle();
		type(R.id.txtViewCellAddress, "建国路88号");
		footer();
		click(R.id.relativeLayoutChooseProvince);
		// The region picker is confirmed as it opens, so its default region is taken.
		dialogClick(R.id.btnConfirm);
		footer();
	}

	/** Rent 3000, a personal payee at ICBC; on to the confirm page. */
	private void toConfirm() throws Exception {
		toPayDetail();
		type(R.id.editTextRentExpense, "3000");
		footer();
		type(R.id.editTextPayeeName, "张三");
		click(R.id.relativeLayoutSelectBank);
		ListView banks = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view_bank);
		// The bank list is clicked with no view, at position and id 14.
		banks.performItemClick(null, 14, 14);
		idle();
		type(R.id.editTextPayeeBankNo, "6222021234567890");
		click(R.id.relativeLayoutSelectProvince);
		// The bank's province is also the picker's default.
		dialogClick(R.id.btnConfirm);
		click(R.id.relativeLayoutSubbranch);
		// the branch list answers no Back of its own, which the wizard must survive
		wizard.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The branch list must have at least one row, and its first row is chosen.
		pickRow(R.id.listviewCell, 0, 0);
		type(R.id.editTextPayeePhone, "13912345678");
		footer();
		// The confirm page only appears after the wizard's reply, hence the wait instead of
		// assertPage.
		awaitPage(OrderWizardActivity.IDENTITY_CONFIRM_ORDER_VIEW);
	}

	/** A rent order of mine on the backend (rent 3000 from 2015-01-01), paid through the billing stand-in when asked. */
	private JSONObject order(int hasContract, String payMonthEnd, boolean paid) throws Exception {
		// couponId 0 uses no coupon.
		return order(hasContract, payMonthEnd, paid, 0);
	}

	private JSONObject order(int hasContract, String payMonthEnd, boolean paid, long couponId) throws Exception {
		// orderId 0 asks saverentdata for a new order. The dates are ISO days, the pay period
		// starts on the first day of the lease, and hasContract sets whether the order calls for
		// contract images.
		JSONObject rd = new JSONObject("{couponId:" + couponId + ",orderRecord:{orderId:0,payeeType:1,payeeBankId:15,payeeName:'李四',payeePhone:'13800000000',"
				+ "payeeCardNo:'6222020000001234',payeeBankProvince:'110000',payeeBankCity:'110100',payeeSubbranch:'中国工商银行北京朝阳支行'},"
				+ "rentRecord:{rentPayed:3000,payMonthBegin:'2015-01-01',payMonthEnd:'" + payMonthEnd + "',rentBeginDate:'2015-01-01',"
				+ "rentEndDate:'2015-12-31'},rentHouse:{rentType:1,roomCount:2,hallCount:1,cellName:'阳光小区',addr:'朝阳路1号',"
				+ "provinceCode:'110000',cityCode:'110100',areaCode:'110105',hasContract:" + hasContract + "}}");
		// rentData is posted as a JSON string, and the reply's data holds the saved orderRecord,
		// rentRecord and rentHouse.
		JSONObject data = Renter.post("payrent/saverentdata.htm", "rentData", rd.toString()).data.getJSONObject("data");
		if (paid) {
			JSONObject o = data.getJSONObject("orderRecord");
			// The trade is opened for the backend's amountMoney, the rent plus fee, and its id
			// links processnetpay to it.
			String trade = Renter.post("onetouch/newtrade.htm", "orderId", o.getLong("orderId"), "payAmount",
					o.getDouble("amountMoney")).data.getJSONObject("data").getString("orderId");
			// The server's paid flag is on only for processnetpay and off again right after it, as
			// in Jobs.paidOrder.
			server.setPaid(true);
			Renter.post("payrent/processnetpay.htm", "orderId", o.getLong("orderId"), "payRequestId", trade);
			server.setPaid(false);
		}
		return data;
	}


	/** Taps a view of the home list's order card; returns the screen the home page starts. */
	private Intent fromHomeCard(int viewId) throws Exception {
		final EntryActivity_ home = Robolectric.setupActivity(EntryActivity_.class);
		final ListView list = (ListView) home.findViewById(R.id.housesListView);
		// Exactly two rows means one order card, at row 1, so the renter must have exactly one
		// order when this is called.
		until(() -> list.getCount() == 2);
		list.getAdapter().getView(1, null, list).findViewById(viewId).performClick();
		// The home page's next started activity is taken, which removes it from the queue.
		return started(home);
	}

	private Intent started(final android.app.Activity from) throws Exception {
		// The intent is only peeked while waiting, so it is still there for
		// getNextStartedActivity.
		until(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	/** The card opens the house archive. */
	private HouseActivity_ house() throws Exception {
		HouseActivity_ house = Robolectric.buildActivity(HouseActivity_.class, fromHomeCard(R.id.relativeLayoutToHouseDetail)).setup().get();
		// The idle lets the archive's set-up work run before its buttons are tapped.
		idle();
		return house;
	}

	/** The archive's order records; the first opens the order's detail in the wizard. */
	private void openOrderRecord() throws Exception {
		HouseActivity_ house = house();
		house.findViewById(R.id.btn_order_record).performClick();
		final ListView list = (ListView) house.findViewById(R.id.order_record_list);
		// Row 0 is not an order record, so a count above 1 means the first record has arrived.
		until(() -> list.getCount() > 1);
		// A null view is enough for the click; position 1 is the first record.
		list.performItemClick(null, 1, 1);
		open(started(house));
	}

	private void moreMenu(int option) {
		// The header's right button opens the wizard's menu dialog; the option is then tapped in
		// that dialog.
		wizard.findViewById(R.id.HeaderBtnRight).performClick();
		idle();
		dialogClick(option);
	}

	private void awaitPage(final int pos) throws Exception {
		// For page changes that follow a backend reply, where assertPage right after the click
		// would be too early.
		until(() -> wizard.mViewPager.getCurrentItem() == pos);
	}

	@Test
	public void j40j41HouseOrderOpensOnContractPageAndSetsThePeriod() throws Exception {
		openNewOrder(RentTypeEnum.HOUSE);
		assertPage(OrderWizardActivity.IDENTITY_CONTRACT_VIEW);
		assertEquals("付住宅租金", bar(R.id.textHeaderTitle));
		assertEquals("我有合同", bar(R.id.txtViewTab1));
		// The lease period starts at 12 months.
		assertEquals("12个月", text(R.id.txtViewRentCount));
		click(R.id.relativeLayoutSelectDate);
		Dialog d = ShadowDialog.getLatestDialog();
		((WheelView) d.findViewById(R.id.rentMonths)).setCurrentItem(23, false, true);
		dialogClick(R.id.btnConfirm);
		assertEquals("24个月", text(R.id.txtViewRentCount));
		// The item's own begin and end dates must now lie 24 months apart.
		assertEquals(24, com.caltetix.core.util.DateUtil.distanceMonth(item.getRentData().rentRecord.getRentBeginDate(),
				item.getRentData().rentRecord.getRentEndDate()));
		footer();
		// Without a contract photo the house path does not move on and stays on the first page.
		assertEquals("请先上传租房合同", toast());
		assertPage(0);
	}

	/** Asked for a new order by its model and given no item, the wizard opens as the home page's new order does; Back leaves it. */
	@Test
	public void newOrderModelWithoutItemOpensOnContractPage() throws Exception {
		// An intent holding only the model.
		open(new Intent().putExtra("model", OrderWizardActivity.MODEL_NEW_ORDER));
		assertPage(OrderWizardActivity.IDENTITY_CONTRACT_VIEW);
		assertEquals("我有合同", bar(R.id.txtViewTab1));
		wizard.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(wizard.isFinishing());
	}

	@Test
	public void noContractNeedsAddressAndRegion() throws Exception {
		openNewOrder(RentTypeEnum.SHOPS_OFFICE);
		assertEquals("付商铺写字楼租金", bar(R.id.textHeaderTitle));
		wizard.findViewById(R.id.linearFragmentContractDepositHistory).performClick();
		idle();
		assertPage(OrderWizardActivity.IDENTITY_NO_CONTRACT_VIEW);
		footer();
		// The checks run in order: the address is checked before the region, so each footer tap
		// shows the next missing field.
		assertEquals("请输入房屋地址", toast());
		type(R.id.txtViewCellAddress, "建国路88号");
		footer();
		assertEquals("请选择房屋所在地", toast());
		click(R.id.relativeLayoutChooseProvince);
		dialogClick(R.id.btnConfirm);
		// Confirming the picker with its defaults fills in the location text.
		assertTrue(text(R.id.txtViewLocation).length() > 0);
		footer();
		assertPage(OrderWizardActivity.IDENTITY_PAY_DETAIL_VIEW);
		// The no-contract path records hasContract 0 in the item.
		assertEquals(0, item.getRentData().rentHouse.getHasContract());
		assertEquals("建国路88号", item.getRentData().rentHouse.getAddr());
	}

	@Test
	public void searchPicksACompound() throws Exception {
		openNewOrder(RentTypeEnum.HOUSE);
		wizard.findViewById(R.id.linearFragmentContractDepositHistory).performClick();
		idle();
		// Without an address the footer is refused.
		footer();
		assertEquals("请输入房屋地址", toast());
		click(R.id.layoutCell);
		assertPage(OrderWizardActivity.IDENTITY_SEARCH_CELL_VIEW);
		type(R.id.editTextCellName, "望京");
		// The search needs at least three results for "望京", and the second one is chosen.
		CellListItem cell = (CellListItem) pickRow(R.id.listviewCell, 2, 1);
		assertPage(OrderWizardActivity.IDENTITY_NO_CONTRACT_VIEW);
		assertTrue(cell.getCellName().startsWith("望京"));
		assertEquals(cell.getCellName(), text(R.id.txtViewCellName));
		assertEquals(cell.getAddress(), text(R.id.txtViewCellAddress));
		// The chosen compound also sets the area code and the layout, which the page shows.
		assertEquals("110105", item.getRentData().rentHouse.getAreaCode());
		assertEquals("2室0厅", text(R.id.txtViewHouseLayOut));
		footer();
		assertPage(OrderWizardActivity.IDENTITY_PAY_DETAIL_VIEW);
	}

	@Test
	public void facilitiesAndAFacilityPhoto() throws Exception {
		openNewOrder(RentTypeEnum.HOUSE);
		wizard.findViewById(R.id.linearFragmentContractDepositHistory).performClick();
		idle();
		click(R.id.layoutFacility);
		click(R.id.relativeLayoutBed);
		// Going back from the facility page drops the bed tapped on it; the supporting value below
		// holds only the second visit's choices.
		wizard.findViewById(R.id.HeaderBtnGoBack).performClick(); // leaves without saving the bed
		idle();
		click(R.id.layoutFacility);
		assertPage(OrderWizardActivity.IDENTITY_SUPPORTING_VIEW);
		assertEquals("配套设施", bar(R.id.textHeaderTitle));
		click(R.id.relativeLayoutBed);
		click(R.id.relativeLayoutWifi);
		click(R.id.cameraImagetaking);
		assertPage(OrderWizardActivity.IDENTITY_CAMERA_VIEW);
		// The camera's header names the page that opened it, so its photo goes with the
		// facilities.
		assertEquals("配套设施", text(R.id.textview_header));
		takePhoto(1);
		assertPage(OrderWizardActivity.IDENTITY_SUPPORTING_VIEW);
		ViewGroup grid = (ViewGroup) page(R.id.gridViewPhotos);
		// One photo gives the grid two children.
		assertEquals(2, grid.getChildCount());
		// Tapping a photo opens it in ShowImageActivity_.
		grid.getChildAt(0).performClick();
		assertEquals(ShowImageActivity_.class.getName(), shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
		// The header's right button saves the facilities and returns to the no-contract page.
		wizard.findViewById(R.id.HeaderBtnRight).performClick();
		idle();
		assertPage(OrderWizardActivity.IDENTITY_NO_CONTRACT_VIEW);
		// The facilities are stored as the bitwise OR of the chosen items' values.
		assertEquals(HouseSupportingEnum.BED.getValue() | HouseSupportingEnum.WIFI.getValue(),
				item.getRentData().rentHouse.getSupporting());
		// The order-image list stays empty, so the one photo counted by takePhoto(1) went to the
		// house images.
		assertEquals(0, item.getRentData().orderImgIdList.size());
	}

	@Test
	public void takeAndUploadContractPhoto() throws Exception {
		openNewOrder(RentTypeEnum.HOUSE);
		click(R.id.txtViewTakePhoto);
		assertPage(OrderWizardActivity.IDENTITY_CAMERA_VIEW);
		assertEquals("租房合同", text(R.id.textview_header));
		takePhoto(1);
		assertPage(OrderWizardActivity.IDENTITY_CONTRACT_VIEW);
		ViewGroup grid = (ViewGroup) page(R.id.gridViewPhotos);
		assertEquals(2, grid.getChildCount());
		grid.getChildAt(0).performClick();
		Intent show = shadowOf(wizard).getNextStartedActivity();
		// The photo's URL is built on the static-file prefix the build sets in the caltetix.static
		// property.
		assertTrue(show.getStringExtra("url").startsWith(System.getProperty("caltetix.static")));
		ShowImageActivity shower = Robolectric.buildActivity(ShowImageActivity_.class, show).setup().get();
		assertEquals(show.getStringExtra("url"), shower.url);
		footer();
		assertPage(OrderWizardActivity.IDENTITY_PAY_DETAIL_VIEW);
		// Moving on with a contract photo marks the house hasContract 1.
		assertEquals(1, item.getRentData().rentHouse.getHasContract());
	}

	@Test
	public void rentBelow300IsRefused() throws Exception {
		toPayDetail();
		assertPage(OrderWizardActivity.IDENTITY_PAY_DETAIL_VIEW);
		// The pay period starts at 3 months.
		assertEquals("3个月", text(R.id.textViewPayCount));
		footer();
		assertEquals("请输入房租金额", toast());
		// A lone "." counts as no amount, the same as an empty field.
		type(R.id.editTextRentExpense, ".");
		footer();
		assertEquals("请输入房租金额", toast());
		// 299.5 is refused: the rent must be at least 300.
		type(R.id.editTextRentExpense, "299.5");
		footer();
		assertEquals("请输入正确的房租金额,房租金额应大于等于300", toast());
		type(R.id.editTextRentExpense, "3000");
		type(R.id.editTextDeposit, "1000");
		// The other-fees field accepts a lone "." and stores 0, as the assertion below shows.
		type(R.id.editTextOther, ".");
		footer();
		assertPage(OrderWizardActivity.IDENTITY_ADD_PAYEE_VIEW);
		// The deposit typed on this page is stored in the item's rentRecord.
		assertEquals(1000.0, item.getRentData().rentRecord.getDeposit(), 0);
		assertEquals(0.0, item.getRentData().rentRecord.getCoalWaterFee(), 0);
	}

	@Test
	public void j48j49PayeeBranchAndFeeRate() throws Exception {
		toConfirm();
		assertEquals("中国工商银行北京朝阳支行", item.getRentData().orderRecord.getPayeeSubbranch());
		// With the 0.005 rate, a 3000 rent costs a fee of 3000 × 0.005 = 15.
		assertEquals(0.005, item.getRentData().rentRecord.getHandleMoneyT1rate(), 1e-9);
		assertEquals("确认订单", bar(R.id.textHeaderTitle));
		assertEquals("￥15.00", text(R.id.textViewFee));
		// The bank line ends with the last four digits of the card number typed in toConfirm,
		// 7890.
		assertEquals("中国工商银行|...7890", text(R.id.textViewPayeeBank));
	}

	@Test
	public void confirmSavesTheOrderAndShowsItsDetail() throws Exception {
		toConfirm();
		// 3015.00 is the rent of 3000 plus the 15 fee.
		assertEquals("3015.00", bar(R.id.txtConfirmBreif));
		wizard.findViewById(R.id.button_confirm).performClick();
		awaitPage(OrderWizardActivity.IDENTITY_ORDER_DETAIL_VIEW);
		// Confirming saves the order, and the item then holds the id the backend gave it.
		long orderId = item.getRentData().orderRecord.getOrderId();
		assertTrue(orderId > 0);
		assertEquals("￥3015.00", text(R.id.textViewTotalAmount));
		// Renter.synced reads back the backend's copy of the order, so the payee and address are
		// checked as saved.
		JSONObject saved = Renter.synced(orderId);
		assertEquals("张三", saved.getJSONObject("orderRecord").getString("payeeName"));
		assertEquals("建国路88号", saved.getJSONObject("rentHouse").getString("addr"));
	}

	@Test
	public void chooseACoupon() throws Exception {
		toConfirm();
		click(R.id.relativeLayoutCoupon);
		assertPage(OrderWizardActivity.IDENTITY_SELECT_COUPON_VIEW);
		// Waits for more than one coupon and takes the first.
		pickRow(R.id.listViewCouponList, 1, 0);
		assertPage(OrderWizardActivity.IDENTITY_CONFIRM_ORDER_VIEW);
		assertEquals("- ￥10.00", text(R.id.textViewDiscountAmount));
		// A 10 discount brings 3015 down to 3005.
		assertEquals("3005.00", bar(R.id.txtConfirmBreif));
		click(R.id.relativeLayoutCoupon);
		final ListView coupons = (ListView) page(R.id.listViewCouponList);
		// On reopening, the chosen coupon's row must show the checked drawable, which is found
		// through the resource it was created from.
		until(() -> shadowOf(((android.widget.ImageView) coupons.getAdapter().getView(0, null, coupons)
				.findViewById(R.id.imageViewUnselected)).getDrawable()).getCreatedFromResId() == R.drawable.checkbox_bank_checked);
		// The no-coupon row clears the choice.
		click(R.id.unselectedCouponView);
		assertEquals("未使用", text(R.id.textViewDiscountAmount));
	}
	@Test
	public void pickPhotosFromTheGallery() throws Exception {
		// A real 8×8 JPEG in a temporary file, so the app can read and upload an actual image.
		final java.io.File photo = java.io.File.createTempFile("gallery", ".jpg");
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
		// The Gallery provider is registered under "media", MediaStore's authority, so the app's
		// gallery queries reach it.
		Robolectric.buildContentProvider(Gallery.class).create("media").get().path = photo.getPath();
		openNewOrder(RentTypeEnum.HOUSE);
		click(R.id.txtViewTakePhoto);
		click(R.id.open_gallery_btn);
		assertPage(OrderWizardActivity.IDENTITY_PIC_GALLERY_VIEW);
		assertEquals("选择照片", bar(R.id.textHeaderTitle));
		android.widget.GridView grid = (android.widget.GridView) page(R.id.photo_gallery_gridview);
		assertEquals(1, grid.getAdapter().getCount());
		// Marks the one picture, which the Back below leaves behind.
		grid.getAdapter().getView(0, null, grid).performClick();
		wizard.findViewById(R.id.HeaderBtnGoBack).performClick(); // leaves the marked picture behind
		idle();
		click(R.id.open_gallery_btn);
		grid = (android.widget.GridView) page(R.id.photo_gallery_gridview);
		grid.getAdapter().getView(0, null, grid).performClick();
		assertEquals("选择(1)", bar(R.id.btn_select));
		// The cursor from the gallery's last query has been closed.
		assertTrue(Gallery.last.isClosed());
		// Confirming the selection returns to the camera page and uploads the picture into the
		// order images.
		wizard.findViewById(R.id.btn_select).performClick();
		idle();
		assertPage(OrderWizardActivity.IDENTITY_CAMERA_VIEW);
		until(() -> item.getRentData().orderImgIdList.size() == 1 && item.getUploadingImageViews().isEmpty());
		// The selected gallery files are cleared once they have been uploaded.
		assertTrue(item.getSelectedGalleryFiles().isEmpty());
		ViewGroup strip = (ViewGroup) page(R.id.picture_list);
		assertEquals(1, strip.getChildCount());
		// A long click shows the thumbnail's delete badge, and its click removes the image id.
		strip.getChildAt(0).performLongClick();
		strip.getChildAt(0).findViewById(R.id.btn_delete_picture).performClick();
		assertTrue(item.getRentData().orderImgIdList.isEmpty());
	}

	/** The phone's gallery (MediaStore) holding one picture. */
	public static class Gallery extends android.content.ContentProvider {
		/**
		 * Static, so it outlives each provider instance; it holds the cursor handed out by the
		 * latest query, for checking that it was closed.
		 */
		static android.database.Cursor last;
		/**
		 * The file path returned for the one picture; it is set after the provider is created.
		 */
		String path;

		public boolean onCreate() {
			return true;
		}

		/**
		 * Whatever is asked, there is one row of the requested columns. Any number of columns
		 * other than two makes addRow throw.
		 */
		public android.database.Cursor query(android.net.Uri uri, String[] columns, String s, String[] a, String order) {
			android.database.MatrixCursor c = new android.database.MatrixCursor(columns);
			// The picture's path is the first value, and 1 the second.
			c.addRow(new Object[] { path, 1 });
			return last = c;
		}

		public String getType(android.net.Uri uri) {
			return null;
		}

		public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) {
			return null;
		}

		public int delete(android.net.Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Test
	public void orderDetailFromTheHomeCard() throws Exception {
		// An unpaid order, so the card's state button opens its detail in the wizard.
		order(0, "2015-04-01", false);
		open(fromHomeCard(R.id.btn_order_state));
		assertPage(OrderWizardActivity.IDENTITY_ORDER_DETAIL_VIEW);
		assertEquals("订单详情", bar(R.id.textHeaderTitle));
		assertEquals("阳光小区朝阳路1号", text(R.id.textViewAddress));
		assertEquals("￥3015.00", text(R.id.textViewTotalAmount));
		// The months paid and both ends as saved in the order.
		assertEquals("3个月 (2015-01-01至2015-04-01)", text(R.id.textViewPayCountDesc));
		// The payee's name with the last four digits of the card number.
		assertEquals("李四(尾号 1234)", text(R.id.textViewPayeeName));
		assertEquals(View.VISIBLE, page(R.id.relativeLayoutPayDetail).getVisibility());
		// Pay starts a payment screen with the total as an extra.
		click(R.id.buttonPay);
		Intent pay = shadowOf(wizard).getNextStartedActivity();
		assertEquals(3015.0, pay.getDoubleExtra("totalAmount", 0), 0);
		// Pausing and resuming around the result plays a return from the payment screen, and the
		// detail then shows the order awaiting audit.
		controller.pause();
		shadowOf(wizard).receiveResult(pay, android.app.Activity.RESULT_OK, null);
		controller.resume();
		idle();
		assertEquals("等待审核", text(R.id.textViewOrderState));
		assertEquals(View.GONE, page(R.id.relativeLayoutPayDetail).getVisibility());
	}

	@Test
	public void cancelAnOrder() throws Exception {
		long orderId = order(0, "2015-03-31", false).getJSONObject("orderRecord").getLong("orderId");
		open(fromHomeCard(R.id.btn_order_state));
		// The menu's album row cancels the order, after a confirm dialog.
		moreMenu(R.id.relativeLayoutAlbum);
		dialogClick(R.id.buttonPositive);
		// The state text only changes once the cancel reply has arrived.
		until(() -> "已取消".equals(text(R.id.textViewOrderState)));
		assertEquals(View.GONE, page(R.id.relativeLayoutPayDetail).getVisibility());
		// The backend must store orderState 5 for the order.
		assertEquals(5, Renter.synced(orderId).getJSONObject("orderRecord").getInt("orderState"));
	}

	@Test
	public void editAnOrder() throws Exception {
		long orderId = order(0, "2015-03-31", false).getJSONObject("orderRecord").getLong("orderId");
		open(fromHomeCard(R.id.btn_order_state));
		// The menu's camera row opens the order for editing on the no-contract page, filled in
		// from the saved order.
		moreMenu(R.id.relativeLayoutCamera);
		assertPage(OrderWizardActivity.IDENTITY_NO_CONTRACT_VIEW);
		assertEquals("阳光小区", text(R.id.txtViewCellName));
		footer();
		// Each page is filled from the saved order: the rent here and the payee name on the next
		// page.
		assertEquals("3000.0", text(R.id.editTextRentExpense));
		type(R.id.editTextRentExpense, "3200");
		footer();
		assertEquals("李四", text(R.id.editTextPayeeName));
		footer();
		awaitPage(OrderWizardActivity.IDENTITY_CONFIRM_ORDER_VIEW);
		wizard.findViewById(R.id.button_confirm).performClick();
		awaitPage(OrderWizardActivity.IDENTITY_ORDER_DETAIL_VIEW);
		// 3216.00 is the new rent of 3200 plus its fee of 3200 × 0.005 = 16.
		assertEquals("￥3216.00", text(R.id.textViewTotalAmount));
		assertEquals(3216.0, Renter.synced(orderId).getJSONObject("orderRecord").getDouble("amountMoney"), 0.001);
	}

	@Test
	public void renewPaymentMakesAFollowingOrder() throws Exception {
		// The first coupon the account lists with status 1 and unstartones 1.
		long coupon = Renter.post("account/couponlist.htm", "status", 1, "unstartones", 1).data.getJSONObject("data")
				.getJSONArray("couponList").getJSONObject(0).getLong("id");
		// A paid order that uses the coupon; it is paid only to 2015-03-31 of a lease that runs to
		// the year's end.
		long first = order(0, "2015-03-31", true, coupon).getJSONObject("orderRecord").getLong("orderId");
		open(fromHomeCard(R.id.btn_order_state));
		// A paid order whose payment ends before the lease opens on the pay detail page for a
		// following order linked to the first.
		assertPage(OrderWizardActivity.IDENTITY_PAY_DETAIL_VIEW);
		assertEquals(first, item.getRentData().rentRecord.getRefferOrderId());
		// Two footer taps: pay detail to payee, then payee to confirm.
		footer();
		footer();
		awaitPage(OrderWizardActivity.IDENTITY_CONFIRM_ORDER_VIEW);
		assertEquals("未使用", text(R.id.textViewDiscountAmount)); // the first order's coupon is not offered again
		wizard.findViewById(R.id.button_confirm).performClick();
		awaitPage(OrderWizardActivity.IDENTITY_ORDER_DETAIL_VIEW);
		long second = item.getRentData().orderRecord.getOrderId();
		// Ids grow, so the following order is a new order and not the first one changed.
		assertTrue(second > first);
		assertEquals(first, Renter.synced(second).getJSONObject("rentRecord").getLong("refferOrderId"));
	}

	@Test
	public void renewLeaseStartsOnTheContractPage() throws Exception {
		// The pay end matches the lease end, so the card offers a renewal of the lease.
		order(0, "2015-12-31", true);
		open(fromHomeCard(R.id.btn_order_state));
		assertPage(OrderWizardActivity.IDENTITY_CONTRACT_VIEW);
		assertEquals("续租租期", text(R.id.textViewRentDateDesc));
		assertEquals(View.GONE, wizard.findViewById(R.id.linearLayout).getVisibility());
		// The renewal is a new order, with no id yet.
		assertEquals(0, item.getRentData().orderRecord.getOrderId());
		click(R.id.txtViewTakePhoto);
		takePhoto(1);
		assertPage(OrderWizardActivity.IDENTITY_CONTRACT_VIEW);
		assertEquals(2, ((ViewGroup) page(R.id.gridViewPhotos)).getChildCount());
		assertEquals(View.GONE, wizard.findViewById(R.id.linearLayout).getVisibility());
		footer();
		assertPage(OrderWizardActivity.IDENTITY_PAY_DETAIL_VIEW);
		// The renewal's contract photo is kept among the order images.
		assertEquals(1, item.getRentData().orderImgIdList.size());
	}

	@Test
	public void editHouseInfo() throws Exception {
		JSONObject o = order(0, "2015-03-31", false);
		HouseActivity_ house = house();
		house.findViewById(R.id.BtnEditHouseInfo).performClick();
		open(started(house));
		assertPage(OrderWizardActivity.IDENTITY_NO_CONTRACT_VIEW);
		assertEquals("修改租房信息", bar(R.id.textHeaderTitle));
		assertEquals("保存", bar(R.id.footer_button));
		type(R.id.txtViewCellAddress, "朝阳路2号");
		// The layout picker is confirmed with its default, and the typed address must survive
		// that.
		click(R.id.layoutHouseLayOut);
		dialogClick(R.id.btnConfirm);
		assertEquals("朝阳路2号", text(R.id.txtViewCellAddress));
		footer();
		// Saving ends the wizard once the backend has replied, and it returns RESULT_OK.
		until(() -> wizard.isFinishing());
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(wizard).getResultCode());
		assertEquals("朝阳路2号", Renter.synced(o.getJSONObject("orderRecord").getLong("orderId")).getJSONObject("rentHouse").getString("addr"));
	}

	@Test
	public void modifyThePayee() throws Exception {
		long orderId = order(0, "2015-03-31", false).getJSONObject("orderRecord").getLong("orderId");
		HouseActivity_ house = house();
		house.findViewById(R.id.BtnEditPayeeInfo).performClick();
		open(started(house));
		assertPage(OrderWizardActivity.IDENTITY_ADD_PAYEE_VIEW);
		assertEquals("修改房东信息", bar(R.id.textHeaderTitle));
		assertEquals("确定修改", bar(R.id.footer_button));
		type(R.id.editTextPayeeName, "王五");
		click(R.id.relativeLayoutSelectProvince);
		// The province picker is confirmed with its default, and the typed name must survive that.
		dialogClick(R.id.btnConfirm);
		assertEquals("王五", text(R.id.editTextPayeeName));
		footer();
		// Saving ends the wizard once the backend has replied.
		until(() -> wizard.isFinishing());
		assertEquals("王五", Renter.synced(orderId).getJSONObject("orderRecord").getString("payeeName"));
	}

	@Test
	public void uploadDocumentsForAnOrderUnderAudit() throws Exception {
		// hasContract 1 and paid, so the backend asks for rent images.
		long orderId = order(1, "2015-03-31", true).getJSONObject("orderRecord").getLong("orderId");
		assertEquals(1, Renter.synced(orderId).getJSONObject("rentRecord").getInt("isNeedRentImg"));
		openOrderRecord();
		assertPage(OrderWizardActivity.IDENTITY_ORDER_DETAIL_VIEW);
		assertEquals("上传租金凭证", text(R.id.textViewTipTitle));
		// The tip leads to the contract page to add them.
		click(R.id.relativeLayoutTip);
		assertPage(OrderWizardActivity.IDENTITY_CONTRACT_VIEW);
		click(R.id.txtViewTakePhoto);
		takePhoto(1);
		// Three footer taps: contract to pay detail, to payee, to confirm.
		footer();
		footer();
		footer();
		awaitPage(OrderWizardActivity.IDENTITY_CONFIRM_ORDER_VIEW);
		wizard.findViewById(R.id.button_confirm).performClick();
		awaitPage(OrderWizardActivity.IDENTITY_ORDER_DETAIL_VIEW);
		// Confirming with a photo clears the backend's request for rent images.
		assertEquals(0, Renter.synced(orderId).getJSONObject("rentRecord").getInt("isNeedRentImg"));
	}

	@Test
	public void orderStatusScreen() throws Exception {
		order(0, "2015-03-31", true);
		openOrderRecord();
		assertEquals("等待审核", text(R.id.textViewOrderState));
		// The state row opens OrderStateActivity_ with the order's data.
		click(R.id.relativeLayoutOrderState);
		android.app.Activity state = Robolectric.buildActivity(com.caltetix.activity.order.OrderStateActivity_.class,
				shadowOf(wizard).getNextStartedActivity()).setup().get();
		assertEquals("等待审核", ((TextView) state.findViewById(R.id.textViewOrderState)).getText().toString());
		assertTrue(((TextView) state.findViewById(R.id.textViewtextViewOrderState2CreateTime)).getText().length() > 0);
		// A later step of the order has no time yet, so its text is empty.
		assertEquals("", ((TextView) state.findViewById(R.id.textViewtextViewOrderState3CreateTime)).getText().toString());
	}
	@Test
	public void theDetailTipOfAFailedPayoutModifiesThePayee() throws Exception {
		JSONObject data = order(0, "2015-04-01", true);
		long orderId = data.getJSONObject("orderRecord").getLong("orderId");
		// finance has approved the order and flagged its payee account (no backend call does this)
		HomeListAdapter.DataItem flagged = Renter.item(orderId);
		// Only the local copy changes: the order approved, the money paid in and the payee flagged
		// for change. The detail is then opened from that copy.
		flagged.getRentData().orderRecord.setOrderState(OrderStateEnum.AUDITED_PASS.getValue());
		flagged.getRentData().orderRecord.setCapitalState(OrderCapitalStateEnum.USER_PAYED.getValue());
		flagged.getRentData().orderfinancialMark.setModifyPayeeState(ModifyPayeeStateEnum.NEED_USER_MODIFY.getValue());
		open(Renter.detail(flagged));
		assertEquals("修改收款账户", text(R.id.textViewTipTitle));
		click(R.id.relativeLayoutTip);
		assertPage(OrderWizardActivity.IDENTITY_ADD_PAYEE_VIEW);
		assertEquals("修改房东信息", bar(R.id.textHeaderTitle));
		type(R.id.editTextPayeeName, "王五");
		click(R.id.relativeLayoutSubbranch);
		// The branch is picked again, on the page that is editing the payee.
		pickRow(R.id.listviewCell, 0, 0);
		assertEquals("修改房东信息", bar(R.id.textHeaderTitle)); // the branch page's return keeps the mode
		footer();
		until(() -> wizard.isFinishing());
		assertEquals("王五", Renter.synced(orderId).getJSONObject("orderRecord").getString("payeeName"));
	}

	@Test
	public void payeePageRefusesMistakes() throws Exception {
		toPayDetail();
		type(R.id.editTextRentExpense, "3000");
		footer();
		footer();
		// With no payee name, the footer is refused before the bank is checked.
		assertEquals("请输入正确的房东姓名", toast());
		type(R.id.editTextPayeeName, "张三");
		footer();
		assertEquals("请选择开户银行", toast());
		// The renter's own mobile, read from the app's database by userId.
		type(R.id.editTextPayeePhone, com.caltetix.BLL.UserService.getUserFromDbByUserId(
				com.caltetix.puzzleboard.utils.DataProvider.getDBProvider(), userId).getMobile());
		footer();
		assertEquals("房东手机号不允许为自己", toast());
		click(R.id.relativeLayoutSubbranch);
		// The branch cannot be chosen before a bank, and the page does not change.
		assertEquals("请选择开户银行", toast());
		assertPage(OrderWizardActivity.IDENTITY_ADD_PAYEE_VIEW);
	}

	@Test
	public void confirmCapsTheCouponAtTheFeeAndVipsPayNoFee() throws Exception {
		toConfirm();
		click(R.id.relativeLayoutCoupon);
		// Waits for more than one coupon and takes the second.
		pickRow(R.id.listViewCouponList, 1, 1);
		// The coupon is worth no more than the 15 fee here: the discount shows 15 and the total
		// comes to 3015 − 15 = 3000.00.
		assertEquals("- ￥15.00", text(R.id.textViewDiscountAmount));
		assertEquals("3000.00", bar(R.id.txtConfirmBreif));
		com.caltetix.dbmodels.user.User me = com.caltetix.BLL.UserService.getUserFromDbByUserId(
				com.caltetix.puzzleboard.utils.DataProvider.getDBProvider(), userId);
		// VIP is set in the local user row only.
		me.setVip(1);
		com.caltetix.puzzleboard.utils.DataProvider.getDBProvider().getUserDao().update(me);
		click(R.id.relativeLayoutCoupon);
		// Entering the coupon page and going back makes the confirm page read the user again.
		wizard.findViewById(R.id.HeaderBtnGoBack).performClick();
		idle();
		// A VIP pays no fee, and the coupon row is hidden.
		assertEquals("￥0.00", text(R.id.textViewFee));
		assertEquals(View.GONE, page(R.id.relativeLayoutCoupon).getVisibility());
	}

	@Test
	public void cameraTakesAtMostTenAndABadgeDeletesOne() throws Exception {
		openNewOrder(RentTypeEnum.HOUSE);
		for (long id = 1; id <= 10; id++)
			item.getRentData().orderImgIdList.add(id);
		click(R.id.txtViewTakePhoto);
		click(R.id.take_photo_btn);
		// The camera refuses an eleventh photo.
		assertEquals("最多可上传10张图片", toast());
		ViewGroup strip = (ViewGroup) page(R.id.picture_list);
		strip.getChildAt(0).performLongClick();
		View badge = strip.getChildAt(0).findViewById(R.id.btn_delete_picture);
		assertEquals(View.VISIBLE, badge.getVisibility());
		badge.performClick();
		assertEquals(9, item.getRentData().orderImgIdList.size());
		// The first thumbnail held id 1, so deleting it leaves 9 ids, starting at 2.
		assertEquals(Long.valueOf(2), item.getRentData().orderImgIdList.get(0));
	}

}
