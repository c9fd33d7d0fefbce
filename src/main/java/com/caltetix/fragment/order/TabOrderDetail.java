/*
 * Shows the details of one rental order as a page of a tabbed wizard, and lets the user act on
 * that order. tessellate does the one-time header and layout setup. Active runs each time the page
 * becomes active: it reloads the current user id and the order item from SingleOrderDataReaction,
 * then getOrderFromDb draws every view through updateUi and switches to the cancelled layout for
 * cancelled or rejected orders. The header's right button opens a menu that either jumps to an
 * edit page or posts a cancel request. The HTTP callback saves the returned data and redraws the
 * cancelled view. Paying starts an activity for a result, and a successful result sets hasPayed so
 * that the next updateUi shows a waiting-for-review state.
 */
package com.caltetix.fragment.order;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltetix.BLL.RentService;
import com.caltetix.BLL.SystemService;
import com.caltetix.activity.OrderWizardActivity;
import com.caltetix.activity.PayActivity_;
import com.caltetix.activity.order.OrderStateActivity_;
import com.caltetix.adapter.HomeListAdapter;
import com.caltetix.core.enums.ArriveAccountTypeEnum;
import com.caltetix.core.enums.ModifyPayeeStateEnum;
import com.caltetix.core.enums.OrderCapitalStateEnum;
import com.caltetix.core.enums.OrderStateEnum;
import com.caltetix.core.util.BigDecimal;
import com.caltetix.core.util.DateUtil;
import com.caltetix.core.util.StringUtil;
import com.caltetix.dbmodels.Bank;
import com.caltetix.dbmodels.DBHelper;
import com.caltetix.dbmodels.rent.OrderFinancialMark;
import com.caltetix.dbmodels.rent.OrderRecord;
import com.caltetix.dbmodels.rent.RentHouse;
import com.caltetix.dbmodels.rent.RentRecord;
import com.caltetix.http.PhaseListener;
import com.caltetix.http.impl.DefaultPhaseListener;
import com.caltetix.http.impl.HttpMsgMappingCallback;
import com.caltetix.listener.OptionMenuOnClickListener;
import com.caltetix.m.R;
import com.caltetix.puzzleboard.TabPageWidget;
import com.caltetix.puzzleboard.Widget;
import com.caltetix.puzzleboard.datainjector.HeaderData;
import com.caltetix.puzzleboard.reaction.ChainReaction;
import com.caltetix.puzzleboard.reaction.FrameReaction;
import com.caltetix.puzzleboard.reaction.HeaderReaction;
import com.caltetix.puzzleboard.reaction.SingleOrderDataReaction;
import com.caltetix.puzzleboard.reaction.ViewPagerSwitchReaction;
import com.caltetix.puzzleboard.utils.BoardUtility;
import com.caltetix.puzzleboard.utils.DataProvider;
import com.caltetix.puzzleboard.utils.NetWorkService;
import com.caltetix.puzzleboard.utils.PreferencesProvider;
import com.caltetix.shared.UploadPictureManager;
import com.caltetix.view.ConfirmDialog;
import com.caltetix.view.OptionDialog;

import java.util.HashMap;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Wizard page that receives network results for the cancel request and header button events from
 * the board. It reaches the frame, order data and page switching only through ChainReaction
 * lookups on board.
 */
@EFragment(R.layout.activity_orderdetail)
public class TabOrderDetail extends TabPageWidget  implements HttpMsgMappingCallback, HeaderReaction{
	private static final String TAG = "OrderDetailActivity";
	//startActivityForResult requestCode
    public static int REQUEST_CODE_PAY = 1;
	@StringRes(R.string.order_detail) String orderDetail;
	@StringRes(R.string.rmb) String rmb;
	@StringRes(R.string.upload_rent_data) String strUploadRentData;
	@StringRes(R.string.tip_need_rent_data) String strNeedRentData;
	@StringRes(R.string.tip_payee_error) String strPayeeError;
	@StringRes(R.string.modify_payee_account) String strModifyPayee;
	@ViewById ImageView imageViewBankIcon;
	@ViewById TextView textViewAddress,textViewAddressRefundment,textViewTotalAmount,textViewPayCountDesc,textViewPayAmountDesc,textViewDepositDesc,
		textViewWaterFeeDesc,textViewFeeDesc,textViewCoupon,textViewCouponDesc,textViewArriveTimeDesc,textViewPayeeName,textViewPayeePhoneDesc,
		textViewCreateTimeDesc,textViewOrderIdDesc,textViewBankName,textViewOrderState,textViewRefundmentAmount,textViewRefundmentReasonDesc,
		textViewRefundmentAccountDesc,textViewRefundmentTimeDesc,textViewPayDetailAmount,textViewTipDesc,textViewIsInformPayee,textViewPayed;
	@ViewById TextView textViewTipTitle;
	@ViewById RelativeLayout relativeLayoutOrderState;
	@ViewById RelativeLayout relativeLayoutTip;
	@ViewById LinearLayout lineaLayoutOrderDetail;
	@ViewById(R.id.lineaLayoutRefundmentDetail) LinearLayout linearLayoutRefundmentDetail;
	@ViewById(R.id.btn_refundment_detail) LinearLayout btnRefundmentDetail;
	@ViewById(R.id.btn_order_detail) LinearLayout btnOrderDetail;
	@ViewById RelativeLayout relativeLayoutPayDetail;
	@ViewById Button buttonPay;
	private DBHelper dbHelper;
	/**
	 * Set in Active. Every render, the cancel request and the order-state screen read from it, so
	 * calling these before Active runs would dereference null.
	 */
	private HomeListAdapter.DataItem rentData;
	/**
	 * Compared with the order's creator id and owner id to decide which menu icon, tip and pay
	 * panel the current user sees.
	 */
	private long userId;
	/**
	 * Computed in updateUi from the paid amount. updateUiWhenOrderCancelled reads it for the
	 * refund amount, so updateUi must run first.
	 */
	BigDecimal rentPayed;
	/**
	 * Assigned only inside the payee-correction click handler.
	 */
	private ViewPagerSwitchReaction vpsr;
	
	/**
	 * A new dialog is created for each cancel request. It is dismissed in onHttpMessage and in the
	 * single-argument onError.
	 */
	private ProgressDialog progressDialog;	
	/**
	 * Taken from the house record in updateUi. The edit option of the more menu uses it to pick
	 * the contract or no-contract page.
	 */
	private boolean hasContract;
	
	@Override
    public void tessellate() {
	    super.tessellate();
	    this.dbHelper = DataProvider.getDBProvider();

	    int screenWidth = BoardUtility.getScreenWidth(getActivity());
		ViewGroup.LayoutParams tipLayoutParams = relativeLayoutTip.getLayoutParams();
		tipLayoutParams.width =  screenWidth - 20;
		relativeLayoutTip.setLayoutParams(tipLayoutParams);
		
	    FrameReaction fr = ((ChainReaction)this.board).Reaction(FrameReaction.class);
	    fr.switchFooterTo(PEICE_NONE);
	    fr.switchSubHeaderTo(PEICE_NONE);
	    fr.switchHeaderTo(OrderWizardActivity.ORDER_HEADER_BAR);
	    Widget header = fr.currentHeader();
        HeaderData hd = header.getDataInjector(HeaderData.class);
        hd.setHeaderTitle(this.orderDetail);
        hd.setRightButtonVisible(false);	
        
        // The refund-detail toggle starts hidden. Only the order-detail button in the cancelled
        // layout reveals it.
        btnRefundmentDetail.setVisibility(View.GONE);
	}
	
	@Override
    public void Active() {
	    super.Active();
	    this.userId = PreferencesProvider.getCurrentUserId();

	    SingleOrderDataReaction fdr = ((ChainReaction)this.board).Reaction(SingleOrderDataReaction.class);
	    this.rentData = fdr.fetchHouseAndOrderInfo();
	    // Redraws from the freshly fetched item each time the page is activated, so edits made on
	    // other wizard pages show up here.
	    getOrderFromDb();
	}
	
	void showMoreMenu(){
		// Menu option one edits the order and option two asks for confirmation before cancelling
		// it.
		new OptionDialog(getActivity(), "编辑订单", "取消订单", new OptionMenuOnClickListener() {
			@Override
			public void onView1Click() {
				if(hasContract){
					((ChainReaction)board).Reaction(ViewPagerSwitchReaction.class).switchToPage(OrderWizardActivity.IDENTITY_CONTRACT_VIEW);
				} else {
					((ChainReaction)board).Reaction(ViewPagerSwitchReaction.class).switchToPage(OrderWizardActivity.IDENTITY_NO_CONTRACT_VIEW);
				}
			}
			
			@Override
			public void onView2Click() {
				// 取消订单
				ConfirmDialog cancelDialog = ConfirmDialog.create2btnDialog(getActivity(), R.layout.dialog_confirm, "确定要取消订单吗?");
				// The cancel button gets no listener. Only the OK button triggers the cancel
				// request.
				cancelDialog.setOnCancelClick(null);
				cancelDialog.setOnOkClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						doCancelOrder();
					}
				});
				
			}
		});
	}
	
	/**
	 * Shows a progress dialog and posts the order id to the cancel endpoint with message id 0. The
	 * reply arrives in onHttpMessage, and a failure arrives in onError.
	 */
	void doCancelOrder(){
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.show();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("orderId", rentData.getRentData().orderRecord.getOrderId());
		String url = "order/cancelorder.htm";
		NetWorkService.postHttpMessage(0, this, url, params, new DefaultPhaseListener());
	}
	
	
	/**
	 * Draws the full detail first, then overlays the cancelled layout for user-cancelled,
	 * system-cancelled or audit-failed orders. This order of calls matters because the cancelled
	 * layout reads rentPayed, which updateUi sets.
	 */
	void getOrderFromDb(){
		updateUi();
		OrderStateEnum orderState = OrderStateEnum.fromValue(rentData.getRentData().getOrderRecord().getOrderState());
		if(orderState == OrderStateEnum.USER_CANCLE || 
			orderState == OrderStateEnum.SYSTEM_CANCLE || 
			orderState == OrderStateEnum.AUDITED_NOT_PASS){
			//订单处于已取消或者审核失败的状态
			updateUiWhenOrderCancelled();
		}
	}
	
	/**
	 * Resets the header title and sets the right button's visibility to the opposite of the flag.
	 */
	private void hideRightButton(boolean shouldHideRightButton) {
	    FrameReaction fr = ((ChainReaction)this.board).Reaction(FrameReaction.class);
	    Widget header = fr.currentHeader();
	    HeaderData hd = header.getDataInjector(HeaderData.class);
        hd.setHeaderTitle(this.orderDetail);
        hd.setRightButtonVisible(!shouldHideRightButton);
    }
	
	
	
	void updateUi(){
		// The whole render sits in one try block. Any exception logs a warning and leaves the
		// views after the failing line unchanged.
		try{
			OrderRecord orderRecord = rentData.getRentData().getOrderRecord();
			RentRecord rentRecord = rentData.getRentData().getRentRecord();
			RentHouse rentHouse = rentData.getRentData().getRentHouse();		
			// Any nonzero flag counts as having a contract.
			hasContract = rentHouse.getHasContract() != 0;
			Bank bank = SystemService.getBankById(dbHelper, rentData.getRentData().getOrderRecord().getPayeeBankId());
			rentPayed = new BigDecimal(rentData.getPaidAmountOfMoney());
			
			OrderFinancialMark orderFinancialMark = rentData.getRentData().getOrderfinancialMark();
			//订单状态
			FrameReaction fr = ((ChainReaction)this.board).Reaction(FrameReaction.class);
		    Widget header = fr.currentHeader();
            HeaderData hd = header.getDataInjector(HeaderData.class);
			// The more-menu icon is set only for the order's creator, and only while the order is
			// normal or under audit.
			if((orderRecord.getOrderState() == OrderStateEnum.NOMAL.getValue() ||   
					orderRecord.getOrderState() == OrderStateEnum.AUDITING.getValue()) && 
					orderRecord.getCreatorId() == userId){
				hd.setRightImg(R.drawable.icon_more_menu); 
			}
			
			// The tip banner has three cases. An order under audit that still needs a rent image
			// links to the contract page in edit-all mode. An approved, paid order whose financial
			// mark asks the creator to change the payee links to the add-payee page. Any other
			// order hides the banner.
			if(orderRecord.getOrderState() == OrderStateEnum.AUDITING.getValue() && 
					rentRecord.isNeedRentImg() == 1){
				//待审核中需要补充租金凭证
				relativeLayoutTip.setVisibility(View.VISIBLE);
				//tip
				textViewTipTitle.setText(strUploadRentData);
				textViewTipDesc.setText(strNeedRentData);
				relativeLayoutTip.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// 上传租金凭证
						ViewPagerSwitchReaction vpsr = ((ChainReaction)board).Reaction(ViewPagerSwitchReaction.class);
						HashMap<String, Object> params = new HashMap<String, Object>();
						params.put("MODEL", OrderWizardActivity.MODEL_EDIT_ALL);
						params.put("BACK_POS", 10);
						vpsr.setPageInitialParams(0, params);
						vpsr.switchToPage(OrderWizardActivity.IDENTITY_CONTRACT_VIEW);
					}
				});
			} else if(orderRecord.getOrderState() == OrderStateEnum.AUDITED_PASS.getValue() &&
					orderRecord.getCapitalState() == OrderCapitalStateEnum.USER_PAYED.getValue() &&
					orderRecord.getCreatorId() == userId &&
					orderFinancialMark != null &&
					orderFinancialMark.getModifyPayeeState() == ModifyPayeeStateEnum.NEED_USER_MODIFY.getValue() ){
				relativeLayoutTip.setVisibility(View.VISIBLE);
				textViewTipTitle.setText(strModifyPayee);
				textViewTipDesc.setText(strPayeeError);
				relativeLayoutTip.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//修改收款账户
						HashMap<String, Object> params = new HashMap<String, Object>();
						params.put("MODEL", 1);
						params.put("key", 1);
						params.put("BACK_POS", 10);
						vpsr = ((ChainReaction)board).Reaction(ViewPagerSwitchReaction.class);
						vpsr.setPageInitialParams(6, params);
						vpsr.switchToPage(OrderWizardActivity.IDENTITY_ADD_PAYEE_VIEW);
					}
				});
			} else {
				relativeLayoutTip.setVisibility(View.GONE);
			}
			//租房合同无地址，显示合同
			if(rentHouse.getHasContract() == 1 && StringUtil.isNullOrEmpty(rentHouse.getCellName())){
				String temp = "租房合同";
				textViewAddress.setText(temp);
				textViewAddressRefundment.setText(temp);			
			} else {
				String temp= rentHouse.getCellName() + rentHouse.getAddr();
				textViewAddress.setText(temp);
				textViewAddressRefundment.setText(temp);
			}
			// Amounts are shown with two decimals after the rmb prefix, so 1500.5 becomes rmb
			// followed by "1500.50".
			textViewTotalAmount.setText(rmb+String.format("%.2f", orderRecord.getAmountMoney()));
	        int distanceMonth = DateUtil.distanceMonth(rentRecord.getPayMonthBegin(), rentRecord.getPayMonthEnd());
	        textViewPayCountDesc.setText(distanceMonth+"个月 (" + DateUtil.formatDate(rentRecord.getPayMonthBegin(), "yyyy-MM-dd")+"至"+DateUtil.formatDate(rentRecord.getPayMonthEnd(), "yyyy-MM-dd")+")");
	        textViewPayAmountDesc.setText(rmb+String.format("%.2f", rentRecord.getRentPayed()));
			textViewDepositDesc.setText(rmb+String.format("%.2f", rentRecord.getDeposit()));
			textViewWaterFeeDesc.setText(rmb+String.format("%.2f", rentRecord.getCoalWaterFee()));
			Double discountAmount = rentRecord.getDiscountAmount(); 
			
			int arriveAccountType = rentRecord.getArriveAccountType();
			// The fee line is the handling fee for the chosen arrival type plus the discount. For
			// example, a T1 fee of 5.00 with a discount of 2.00 shows 7.00, and the coupon line
			// then shows "- 2.00".
			if(arriveAccountType == ArriveAccountTypeEnum.NEXT_DAY.getValue()){
				textViewFeeDesc.setText(rmb+String.format("%.2f", BigDecimal.getInstance(rentRecord.getHandleMoneyT1()).add(discountAmount).doubleValue()));
			} else {
				textViewFeeDesc.setText(rmb+String.format("%.2f", BigDecimal.getInstance(rentRecord.getHandleMoneyT0()).add(discountAmount).doubleValue()));
			}
			
			// With a zero discount, the coupon label and value are made invisible but still keep
			// their space in the layout.
			if(discountAmount.doubleValue() == 0){
				textViewCoupon.setVisibility(View.INVISIBLE);
				textViewCouponDesc.setVisibility(View.INVISIBLE);
				
			} else {
				textViewCouponDesc.setText("- " + rmb + String.format("%.2f", discountAmount));
			}			
			textViewArriveTimeDesc.setText(ArriveAccountTypeEnum.fromValue(arriveAccountType).getDesc());			
			String cardNo = orderRecord.getPayeeCardNo();
			// Shows only the last four characters of the card number. A number shorter than four
			// characters throws, which the catch below handles, so the render stops at this point.
			textViewPayeeName.setText(orderRecord.getPayeeName()+"(尾号 " + cardNo.substring(cardNo.length()-4,cardNo.length())+")");
			textViewPayeePhoneDesc.setText(orderRecord.getPayeePhone());
			textViewCreateTimeDesc.setText(DateUtil.formatDate(orderRecord.getCreateTime()));
			textViewOrderIdDesc.setText(orderRecord.getOrderNo());
			textViewBankName.setText(bank.getBankName());
			// An inform flag of 0 shows the no-SMS label, and any other value shows the SMS label.
			textViewIsInformPayee.setText(orderRecord.isInformPayee() == 0 ? "(无需短信通知)" : "(短信通知)");
			int iBankCode4Drawable = SystemService.getBankCode4Drawable(dbHelper, bank.getBankCode());
			imageViewBankIcon.setImageResource(iBankCode4Drawable);
			

			// Only the owner of a normal order sees the pay panel. Every other combination shows
			// the state panel, with a description from RentService that opens the order-state
			// screen when clicked.
			if(orderRecord.getOwnerId() == userId && orderRecord.getOrderState() == OrderStateEnum.NOMAL.getValue()){
				//待支付
				relativeLayoutPayDetail.setVisibility(View.VISIBLE);
				
				textViewPayDetailAmount.setText(rmb+String.format("%.2f", orderRecord.getAmountMoney()));
				textViewPayed.setText(rmb+String.format("%.2f", rentPayed.floatValue()));
				buttonPay.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The payment screen gets the total amount, the amount already paid and
						// the order id. It is launched for a result so that onActivityResult can
						// set hasPayed.
						Intent intent = new Intent(getActivity(),PayActivity_.class);
						intent.putExtra("totalAmount", rentData.getRentData().getOrderRecord().getAmountMoney());
						intent.putExtra("payedAmount", rentData.getPaidAmountOfMoney());
						intent.putExtra("orderId", rentData.getRentData().getOrderRecord().getOrderId());
						startActivityForResult(intent,REQUEST_CODE_PAY);
					}
				});
			} else {				
				relativeLayoutPayDetail.setVisibility(View.GONE);
				relativeLayoutOrderState.setVisibility(View.VISIBLE);
				
				String orderStateDesc = RentService.getOrderStateDesc(orderRecord.getOrderState(),orderRecord.getCapitalState(),orderRecord.getOwnerId(), userId);
				textViewOrderState.setText(orderStateDesc);
				relativeLayoutOrderState.setOnClickListener(onOrderStateBtnClickListener);
			}

			// These texts are rewritten in both branches, even when the pay panel is hidden. This
			// line uses the raw paid amount rather than rentPayed's float value.
			textViewPayed.setText(rmb+String.format("%.2f", rentData.getPaidAmountOfMoney()));
	        textViewPayDetailAmount.setText(rmb+String.format("%.2f", orderRecord.getAmountMoney()));
			// The flag is consumed once. The state panel shows the waiting-for-review text, and
			// the flag is cleared so that later redraws go back to the server state.
			if(hasPayed){
				upDateOrderState("等待审核");
				hasPayed = false;
			}
		}catch(Exception e){
			Log.w(TAG, String.format("updateUi failed: %s", e.getMessage()));
		}
		
    }


	/**
	 * Swaps the pay panel for the state panel with the given text, and wires the click to the
	 * order-state screen.
	 */
	private void upDateOrderState(String orderStateDesc) {
		relativeLayoutPayDetail.setVisibility(View.GONE);
		relativeLayoutOrderState.setVisibility(View.VISIBLE);
		textViewOrderState.setText(orderStateDesc);

		relativeLayoutOrderState.setOnClickListener(onOrderStateBtnClickListener);
	}
	/**
	 * Passes the whole order item to the order-state activity as a serializable extra under
	 * "dataItem".
	 */
	private View.OnClickListener onOrderStateBtnClickListener = 
			new View.OnClickListener() {
		   @Override
		   public void onClick(View v) {
			   	Intent intent = new Intent(getActivity(),OrderStateActivity_.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("dataItem",rentData);
				intent.putExtras(bundle);
				startActivity(intent);
		   }
	};

	 /**
	  * Set only by a successful payment result, and read and cleared in updateUi.
	  */
	 private boolean hasPayed = false; 
	 @Override
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        if (Activity.RESULT_OK == resultCode) {
	            if (requestCode == REQUEST_CODE_PAY) {
	                hasPayed = true;
	            }
	            super.onActivityResult(requestCode, resultCode, data);
	        }
	 }

	/**
	 * AndroidAnnotations runs this on the main thread, so onHttpMessage can call it whatever
	 * thread delivers the reply.
	 */
	@UiThread
	void updateUiWhenOrderCancelled(){
		hideRightButton(true);
		
		relativeLayoutPayDetail.setVisibility(View.GONE);
		relativeLayoutOrderState.setVisibility(View.VISIBLE);
		
		OrderStateEnum orderState = OrderStateEnum.fromValue(rentData.getRentData().getOrderRecord().getOrderState());
		
		OrderCapitalStateEnum capitalState = OrderCapitalStateEnum.fromValue(rentData.getRentData().getOrderRecord().getCapitalState());
		// The refund layout appears only when the capital state is withdrawing or withdrawn.
		// Refund detail shows first, and the two buttons swap between the layouts, each hiding
		// itself and showing the other.
		if(capitalState == OrderCapitalStateEnum.WITHDRAWING || capitalState == OrderCapitalStateEnum.WITHDRAWED){
			lineaLayoutOrderDetail.setVisibility(View.GONE);
			linearLayoutRefundmentDetail.setVisibility(View.VISIBLE);
			
			textViewRefundmentAmount.setText(rmb+String.format("%.2f", rentPayed.floatValue()));
			// A user cancellation gets the user-cancelled reason. System cancellations and failed
			// audits both show the audit-failed reason.
			if(orderState == OrderStateEnum.USER_CANCLE){
				textViewRefundmentReasonDesc.setText("用户取消订单");
			} else {
				textViewRefundmentReasonDesc.setText("审核不通过");
			}
			
			btnOrderDetail.setVisibility(View.VISIBLE);
			btnOrderDetail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					lineaLayoutOrderDetail.setVisibility(View.VISIBLE);
					linearLayoutRefundmentDetail.setVisibility(View.GONE);
					btnRefundmentDetail.setVisibility(View.VISIBLE);
					btnOrderDetail.setVisibility(View.GONE);
				}
				
			});		
			btnRefundmentDetail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					lineaLayoutOrderDetail.setVisibility(View.GONE);
					linearLayoutRefundmentDetail.setVisibility(View.VISIBLE);
					
					btnRefundmentDetail.setVisibility(View.GONE);
					btnOrderDetail.setVisibility(View.VISIBLE);
				}		
			});	
		}
		
		
		// Reads the user id from preferences again instead of using the userId field.
		String orderStateDesc = RentService.getOrderStateDesc(orderState.getValue(),rentData.getRentData().getOrderRecord().getCapitalState(),rentData.getRentData().getOrderRecord().getOwnerId(), PreferencesProvider.getCurrentUserId());
		textViewOrderState.setText(orderStateDesc);
		relativeLayoutOrderState.setOnClickListener(onOrderStateBtnClickListener);
	}

	@Override
	public void onHttpMessage(int MessageId, Object ExtraInfo,
			JSONObject jsonData, Header[] cookies, PhaseListener phase) {
		if(progressDialog != null){
			progressDialog.cancel();
		}
		try {		
			UploadPictureManager.getInstance().needToRefreshHomePageOrderList(true);
			
			JSONObject data = jsonData.getJSONObject("data");
			RentService.saveRentData(dbHelper, data, rentData);
			updateUiWhenOrderCancelled();
		}catch(Exception e){
			Log.w(TAG, String.format("doOnNetworkSuccess failed:%s", e.getMessage()));
		}
	}

	@Override
	public void onMessageProcessed(int MessageId, PhaseListener phase) {
		
	}

	@Override
	public void onError(int MessageId, Object extraInfo) {
		
	}

	@Override
	public void onError(int MessageId) {
		if(progressDialog != null){
			progressDialog.cancel();
		}
	}

	@Override
	public int tryRedirect() {
		return -1;
	}

	@Override
	public boolean goBackButtonClick() {
		getActivity().finish();
		return false;
	}

	@Override
	public void headerRightButtonClick() {
		showMoreMenu();
	}
	
}
