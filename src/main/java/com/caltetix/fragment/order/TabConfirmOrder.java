/*
 * Drives the confirm step of an order wizard: it shows the rent, deposit, fee, payee and coupon
 * figures for one order, and on confirm sends the order to the server. tessellate sets up the
 * wizard's header and footer and the database helper. Active then loads the current user and the
 * order data from the board and calls updateUi, which works out the fee, the discount and the
 * amount to pay. Confirm runs saveRentData, which builds a JSON payload and hands it to
 * doSaveRentData to post. onHttpMessage stores the reply and moves to the order detail page, and
 * onMessageProcessed re-enables the footer button.
 */
package com.caltetix.fragment.order;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.game.UMGameAgent;
import com.caltetix.BLL.RentService;
import com.caltetix.BLL.SystemService;
import com.caltetix.BLL.UserService;
import com.caltetix.activity.OrderWizardActivity;
import com.caltetix.adapter.HomeListAdapter;
import com.caltetix.core.util.BigDecimal;
import com.caltetix.core.util.DateUtil;
import com.caltetix.dbmodels.Bank;
import com.caltetix.dbmodels.DBHelper;
import com.caltetix.dbmodels.rent.OrderRecord;
import com.caltetix.dbmodels.rent.RentHouse;
import com.caltetix.dbmodels.rent.RentRecord;
import com.caltetix.dbmodels.user.Coupon;
import com.caltetix.dbmodels.user.User;
import com.caltetix.http.PhaseListener;
import com.caltetix.http.impl.HttpMsgMappingCallback;
import com.caltetix.http.impl.ProgressDialogPhaseListener;
import com.caltetix.m.R;
import com.caltetix.puzzleboard.TabPageWidget;
import com.caltetix.puzzleboard.Widget;
import com.caltetix.puzzleboard.datainjector.ConfirmFooterData;
import com.caltetix.puzzleboard.datainjector.HeaderData;
import com.caltetix.puzzleboard.reaction.ChainReaction;
import com.caltetix.puzzleboard.reaction.ConfirmFooterReaction;
import com.caltetix.puzzleboard.reaction.FrameReaction;
import com.caltetix.puzzleboard.reaction.HeaderReaction;
import com.caltetix.puzzleboard.reaction.SingleOrderDataReaction;
import com.caltetix.puzzleboard.reaction.ViewPagerSwitchReaction;
import com.caltetix.puzzleboard.utils.DataProvider;
import com.caltetix.puzzleboard.utils.NetWorkService;
import com.caltetix.puzzleboard.utils.PreferencesProvider;
import com.caltetix.shared.UploadPictureManager;

import java.util.HashMap;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

@EFragment(R.layout.activity_order_confirm)
public class TabConfirmOrder extends TabPageWidget implements HeaderReaction, HttpMsgMappingCallback,ConfirmFooterReaction {
	private static final int UN_SELECT_COUPON_TAG = -1;

	@StringRes(R.string.confirm_order)
    String confirmOrder;

	/**
	 * Rent amount plus fee, set in updateUi and used there as the base from which the discount is
	 * subtracted.
	 */
	private Double orderAmount;
	private User user;
	/**
	 * Written only in updateUi's non-VIP branch, so for a VIP user it keeps 0 or whatever an
	 * earlier updateUi call stored; it caps the coupon discount.
	 */
	private Double serverfee = 0d;
	/**
	 * Copied from the order record in updateUi; it is sent back as orderRecord.orderId and, when
	 * 0, decides how shownLastCoupon behaves.
	 */
	private long orderId;
	@ViewById
    TextView textViewRentAmount;
    @ViewById
    TextView textViewDeposit;
    @ViewById
    TextView textViewPayeeAccount;
    @ViewById
    TextView textViewPayeeBank;
    @ViewById
    TextView textViewOrderAmount;
    @ViewById
    TextView textViewFee;

    @ViewById
    TextView textViewWaterFee;

    @ViewById
    TextView textViewArriveType;

    @ViewById
    TextView textViewArriveTypeDesc;

    @ViewById
    Button buttonConfirmOrder;
    
    @ViewById
    TextView textViewOrderDesc;
    
    @ViewById
    TextView textViewDiscountAmount;
    
    @ViewById
    TextView textViewPayeePhone;
    
    @ViewById
    TextView textViewIsInformPayee;
    
    
    @ViewById
    ImageView imageView1;
    
    @ViewById
    RelativeLayout relativeLayoutCoupon;
    
    @ViewById
    protected View confirmfooterlayout;
    
    
    @ViewById
    TextView txtViewPayAmountValue;
	/**
	 * Hidden in tessellate, because the wizard's own header bar is switched in instead.
	 */
	@ViewById(R.id.common_header) protected View deprecated_header;
	/**
	 * Set in tessellate from the confirm footer; updateUi writes the pay amount into it, and the
	 * save flow toggles its button.
	 */
	private ConfirmFooterData footerData;

    /**
     * Indexed directly by the order record's isInformPayee() value, so that value must be 0 or 1.
     */
    private String [] strIsInofrmPayeeShowText = new String[] {"不通知房东", "短信通知房东"};
    private DBHelper dbHelper;
    
    private static final String TAG = "ConfirmOrderActivity";
    
    
 // order data
	private HomeListAdapter.DataItem rentData;
	/**
	 * Computed in updateUi from the rent record; when false, imageView1 is hidden.
	 */
	private boolean isAllowEditMoney;
	
	@Override
	public void tessellate() {
		super.tessellate();
		deprecated_header.setVisibility(View.GONE);
		// dbHelper must be set here before Active runs, since both the user lookup and updateUi
		// read through it.
		dbHelper = DataProvider.getDBProvider();
		FrameReaction frameReaction = ((ChainReaction) board).Reaction(FrameReaction.class);
		frameReaction.switchSubHeaderTo(PEICE_NONE);
		// The frame returns the footer and header widgets it switched to, and their data injectors
		// are how this page sets the title and the footer content.
		Widget footer = frameReaction.switchFooterTo(OrderWizardActivity.ORDER_CONFIRM_FOOTER_BAR); 
		Widget header = frameReaction.switchHeaderTo(OrderWizardActivity.ORDER_HEADER_BAR); 
		HeaderData headerData = header.getDataInjector(HeaderData.class);
		headerData.setHeaderTitle(confirmOrder);
		headerData.setRightButtonVisible(false);
		footerData = footer.getDataInjector(ConfirmFooterData.class);
		UMGameAgent.onEvent(this.getActivity(), "CreateOrderThird");
	}

	@Override
	public void Active() {
		super.Active();
		// The user is reloaded on each activation, before updateUi, which reads user.isVip() and
		// would fail on a null user.
		user = UserService.getUserFromDbByUserId(dbHelper, PreferencesProvider.getCurrentUserId());
    	SingleOrderDataReaction orderDataReaction = ((ChainReaction) board).Reaction(SingleOrderDataReaction.class);
		// A null result makes updateUi skip all its work, leaving the screen as it was.
		rentData = orderDataReaction.fetchHouseAndOrderInfo();
		updateUi();
	}

	 /**
	  * Runs on the UI thread because it writes to views; all money is routed through the project's
	  * BigDecimal wrapper and printed to two decimals.
	  */
	 @UiThread
	    void updateUi() {
	    	if (rentData != null) {
	    	    orderId = rentData.getRentData().getOrderRecord().getOrderId();
	    	    isAllowEditMoney = RentService.isAllowEditMoney(dbHelper, rentData.getRentData().getRentRecord());
		        if (!isAllowEditMoney) {
		        	imageView1.setVisibility(View.GONE);
		        }
		        // Only non-VIP users pay a fee of rent × T1 rate × rate discount. For example,
		        // rent 2000, rate 0.005 and discount 0.8 give 2000 × 0.005 = 10, then 10 × 0.8 =
		        // 8.00, so the order amount is 2008.00.
		        BigDecimal fee = BigDecimal.getInstance(0d);
		        Double rentAmount = rentData.getRentData().getOrderRecord().getAmountMoney();
		        if (user.isVip() == 0) {
		        	fee = BigDecimal.getInstance(rentAmount)
		        			.multiply(rentData.getRentData().getRentRecord().getHandleMoneyT1rate())
		        			.multiply(rentData.getRentData().getRentRecord().getHandleMoneyT1rateDiscount());
		        	serverfee = fee.doubleValue();
		        } else {
		        	// VIP users pay no fee, so the coupon row is hidden.
		        	relativeLayoutCoupon.setVisibility(View.GONE);
		        }
		        textViewFee.setText("￥" + String.format("%.2f", fee.doubleValue()));
		        orderAmount = fee.add(rentAmount).doubleValue();
		        textViewOrderAmount.setText("￥" + String.format("%.2f", orderAmount));
		        textViewOrderDesc.setText("("+ DateUtil.format(rentData.getRentData().getRentRecord().getPayMonthBegin(), "yyyy/MM/dd") + "-"
		        		+ DateUtil.format(rentData.getRentData().getRentRecord().getPayMonthEnd(), "yyyy/MM/dd") + ")");
		        textViewRentAmount.setText("￥" + String.format("%.2f", rentData.getRentData().getRentRecord().getRentPayed()));
		        textViewDeposit.setText("￥" + String.format("%.2f", rentData.getRentData().getRentRecord().getDeposit()));
		        textViewWaterFee.setText("￥" + String.format("%.2f", rentData.getRentData().getRentRecord().getCoalWaterFee()));
		        textViewPayeeAccount.setText(rentData.getRentData().getOrderRecord().getPayeeName());
		        Bank bank = SystemService.getBankById(dbHelper, rentData.getRentData().getOrderRecord().getPayeeBankId());
		        String bankNo = rentData.getRentData().getOrderRecord().getPayeeCardNo();
		        // The bank name is followed by only the last four characters of the card number,
		        // so the card number must have at least four.
		        textViewPayeeBank.setText(bank.getBankName() + "|..."
		        		+ bankNo.substring(bankNo.length() - 4, bankNo.length()));
		        textViewPayeePhone.setText(rentData.getRentData().getOrderRecord().getPayeePhone());
		        textViewIsInformPayee.setText("("
		        		+ strIsInofrmPayeeShowText[rentData.getRentData().getOrderRecord().isInformPayee()] + ")");
				// If no coupon is chosen but a last coupon is shown, that last coupon applies;
				// otherwise a chosen coupon with a positive id applies. The discount is the
				// smaller of the coupon value and serverfee. With fee 8, a 10 coupon gives 8 off,
				// and a 5 coupon gives 5 off.
				Double discountAmount = (double) 0;
				Coupon coupon = rentData.getRentData().coupon;
				Coupon lastCoupon = shownLastCoupon();
				if (lastCoupon.getCouponId() != 0 && coupon.getCouponId() == 0) {
					double lastCouponAmount = lastCoupon.getValue();
					discountAmount = serverfee > lastCouponAmount ? lastCouponAmount : serverfee;
					textViewDiscountAmount.setText(String.format("- ￥%.2f", discountAmount));
				}
				else if (coupon.getCouponId() > 0) {
					discountAmount = serverfee > coupon.getValue() ? (double) coupon.getValue() : serverfee;
					textViewDiscountAmount.setText(String.format("- ￥%.2f", discountAmount));
				} else textViewDiscountAmount.setText("未使用");
				// With order amount 2008.00 and discount 8.00, the footer shows 2000.00.
				Double payAmount = BigDecimal.getInstance(orderAmount).subtract(discountAmount).doubleValue();
				footerData.setBreif(String.format("%.2f", payAmount));
			}
	    }

	/**
	 * For a new order (orderId 0) that refers to an earlier order, a fresh Coupon replaces the
	 * stored lastCoupon. updateUi and saveRentData both call this, so the coupon shown and the
	 * coupon sent stay the same.
	 */
	private Coupon shownLastCoupon() {
		return orderId == 0 && rentData.getRentData().rentRecord.getRefferOrderId() > 0 ? new Coupon() : rentData.getRentData().lastCoupon;
	}

	 /**
	  * rentData is replaced by what RentService returns; if that throws, the error is only logged
	  * and rentData keeps its old value.
	  */
	 private void parseDataToDB(JSONObject data) {
	        try {
	            rentData = RentService.saveRentData(dbHelper, data, rentData);
	        } catch (Exception e) {
	            Log.w(TAG, String.format("parseDataToDB failed: %s", e.getMessage()));
	        }
	    }
	 
	 
	 /**
	  * Builds a payload with couponId and couponAmount, the two image id lists, and nested
	  * orderRecord, rentRecord and rentHouse objects. Any exception while building is logged, and
	  * then nothing is posted and the button stays enabled.
	  */
	 void saveRentData() {
	        try {
	        	RentRecord rentRecord = rentData.getRentData().getRentRecord();
	            OrderRecord orderRecord = rentData.getRentData().getOrderRecord();
	            RentHouse rentHouse = rentData.getRentData().getRentHouse();
	            JSONObject rentDataDict = new JSONObject();
	            // Any nonzero current coupon id wins; otherwise the lastCoupon that updateUi showed
	            // is sent.
	            Coupon coupon = rentData.getRentData().getCoupon().getCouponId() != 0 ? rentData.getRentData().coupon
	            		: shownLastCoupon();
	            rentDataDict.put("couponId", coupon.getCouponId());
	            rentDataDict.put("couponAmount", coupon.getValue());
	            JSONObject orderRecordDict = new JSONObject();
	            orderRecordDict.put("orderId", orderId);
	            orderRecordDict.put("payeeType", orderRecord.getPayeeType());
	            orderRecordDict.put("payeeName", orderRecord.getPayeeName());
	            orderRecordDict.put("payeePhone", orderRecord.getPayeePhone());
	            orderRecordDict.put("payeeBankId", orderRecord.getPayeeBankId());
	            String subbranchName = orderRecord.getPayeeSubbranch();
	            // A missing subbranch is sent as an empty string rather than left out.
	            if (subbranchName == null) {
	                subbranchName = "";
	            }
	            orderRecordDict.put("payeeSubbranch", subbranchName);
	            orderRecordDict.put("payeeBankProvince", orderRecord.getPayeeBankProvinceCode());
	            orderRecordDict.put("payeeBankCity", orderRecord.getPayeeBankCityCode());
	            orderRecordDict.put("payeeCardNo", orderRecord.getPayeeCardNo());
	            orderRecordDict.put("isInformPayee", orderRecord.isInformPayee());
	            JSONObject rentRecordDict = new JSONObject();
	            rentRecordDict.put("refferOrderId", rentRecord.getRefferOrderId());
	            // The server dates use yyyy-MM-dd, unlike the yyyy/MM/dd format used on screen.
	            rentRecordDict.put("rentBeginDate",
	                    DateUtil.formatDate(rentRecord.getRentBeginDate(), "yyyy-MM-dd"));
	            rentRecordDict.put("rentEndDate",
	                    DateUtil.formatDate(rentRecord.getRentEndDate(), "yyyy-MM-dd"));
	            rentRecordDict.put("payMonthBegin",
	                    DateUtil.formatDate(rentRecord.getPayMonthBegin(), "yyyy-MM-dd"));
	            rentRecordDict.put("payMonthEnd",
	                    DateUtil.formatDate(rentRecord.getPayMonthEnd(), "yyyy-MM-dd"));
	            rentRecordDict.put("rentPayed", rentRecord.getRentPayed());
	            rentRecordDict.put("deposit", rentRecord.getDeposit());
	            rentRecordDict.put("coalWaterFee", rentRecord.getCoalWaterFee());
	            JSONObject rentHouseDict = new JSONObject();
	            rentHouseDict.put("rentType", rentHouse.getRentType());
	            rentHouseDict.put("roomCount", rentHouse.getRoomCount());
	            rentHouseDict.put("hallCount", rentHouse.getHallCount());
	            rentHouseDict.put("provinceCode", rentHouse.getProvinceCode());
	            rentHouseDict.put("cityCode", rentHouse.getCityCode());
	            rentHouseDict.put("areaCode", rentHouse.getAreaCode());
	            rentHouseDict.put("cellName", rentHouse.getCellName());
	            rentHouseDict.put("addr", rentHouse.getAddr());
	            rentHouseDict.put("supporting", rentHouse.getSupporting());
	            rentHouseDict.put("hasContract", rentHouse.getHasContract());
	            rentDataDict.put("orderImgIdList", new JSONArray(rentData.getRentData().getOrderImgIdList()));
	            rentDataDict.put("houseImgIdList", new JSONArray(rentData.getRentData().getHouseImgIdList()));
	            rentDataDict.put("orderRecord", orderRecordDict);
	            rentDataDict.put("rentRecord", rentRecordDict);
	            rentDataDict.put("rentHouse", rentHouseDict);
	            // The button is disabled only once the payload has been built, so a repeat tap
	            // cannot post twice; onMessageProcessed enables it again.
	            footerData.setButtonEnable(false);
	            doSaveRentData(rentDataDict);
	        } catch (Exception e) {
	            Log.w(TAG, String.format("saveRentData failed: %s", e.getMessage()));
	        }
	    }
	 
	 /**
	  * Posts with message id 0 and this fragment as the callback, so the reply comes to
	  * onHttpMessage; the phase listener shows a progress dialog during the request.
	  */
	 @UiThread
	 void doSaveRentData(JSONObject rentData) {
	        HashMap<String, Object> params = new HashMap<String, Object>();
	        params.put("rentData", rentData);
	        NetWorkService.postHttpMessage(0, this, "payrent/saverentdata.htm", params, new ProgressDialogPhaseListener(getActivity()));
	    }

	 /**
	  * Tapping the coupon row moves the wizard to the coupon selection page.
	  */
	 @Click(R.id.relativeLayoutCoupon)
	    void toSelectCouponActivity() {
	        ((ChainReaction) board).Reaction(ViewPagerSwitchReaction.class).switchToPage(OrderWizardActivity.IDENTITY_SELECT_COUPON_VIEW);
	    }
	 
	/**
	 * Always returns -1.
	 */
	@Override
	public int tryRedirect() {
		return -1;
	}

	/**
	 * Back goes to the add-payee page of the wizard and returns false.
	 */
	@Override
	public boolean goBackButtonClick() {
		  ((ChainReaction) board).Reaction(ViewPagerSwitchReaction.class).switchToPage(OrderWizardActivity.IDENTITY_ADD_PAYEE_VIEW);
		return false;
	}

	@Override
	public void headerRightButtonClick() {
	}

	/**
	 * A reply without a "data" object throws at once, so the reply is not saved, the page is not
	 * switched and the home list is not flagged; the error is only logged.
	 */
	@Override
	public void onHttpMessage(int messageId, Object extraInfo, JSONObject jsonData,
            Header[] headers, PhaseListener phase) {
        try {
        	JSONObject data = jsonData.getJSONObject("data");
        	parseDataToDB(data);
			UMGameAgent.onEvent(this.getActivity(), "CreateOrderSuccess");
        	((ChainReaction) board).Reaction(ViewPagerSwitchReaction.class).switchToPage(OrderWizardActivity.IDENTITY_ORDER_DETAIL_VIEW);
			// Flags the home page order list for a refresh, since a new order now exists.
			UploadPictureManager.getInstance().needToRefreshHomePageOrderList(true);
        } catch (Exception e) {
            Log.w(TAG, String.format("doOnNetworkSuccess failed: %s", e.getMessage()));
        }
    }

	@Override
	public void onMessageProcessed(int messageId, PhaseListener phase) {
        // Ends the progress phase started for the post and re-enables the confirm button that
        // saveRentData disabled.
        phase.onTaskFinished();
        footerData.setButtonEnable(true);
	}

	@Override
	public void onError(int messageId, Object extraInfo) {
	}

	@Override
	public void onError(int messageId) {
	}

	/**
	 * The footer's confirm action starts the save-and-post flow.
	 */
	@Override
	public void Confirm() {
		saveRentData();
	}
}
