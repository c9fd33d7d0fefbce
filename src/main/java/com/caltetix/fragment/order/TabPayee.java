/*
 * Payee step of the order wizard: it shows and edits who receives the rent (payee type, name,
 * bank, bank province and city, branch, phone, notify choice) on the order record that it gets
 * from the board's SingleOrderDataReaction. tessellate sets the frame header and footer and the
 * mode from the page params, and Active loads the data item and renders it with setUiByRentData.
 * Each dialog confirmation writes its choice into the record and renders again. The footer button
 * validates the form and copies the typed text into the record. It then either posts a rate
 * request (message 0) and moves to the confirm page, or posts the changed payee (message 1) and
 * finishes the activity with the data item as its result.
 */
package com.caltetix.fragment.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.game.UMGameAgent;
import com.caltetix.BLL.RentService;
import com.caltetix.BLL.SystemService;
import com.caltetix.BLL.UserService;
import com.caltetix.activity.OrderWizardActivity;
import com.caltetix.adapter.HomeListAdapter;
import com.caltetix.core.enums.PayeeTypeEnum;
import com.caltetix.core.enums.RealNameStateEnum;
import com.caltetix.core.util.BigDecimal;
import com.caltetix.core.util.StringUtil;
import com.caltetix.data.GeoData;
import com.caltetix.dbmodels.Bank;
import com.caltetix.dbmodels.DBHelper;
import com.caltetix.dbmodels.rent.OrderRecord;
import com.caltetix.dbmodels.rent.RentRecord;
import com.caltetix.dbmodels.user.User;
import com.caltetix.http.PhaseListener;
import com.caltetix.http.impl.DefaultPhaseListener;
import com.caltetix.http.impl.HttpMsgMappingCallback;
import com.caltetix.http.impl.ProgressDialogPhaseListener;
import com.caltetix.listener.BankSelectListener;
import com.caltetix.listener.InformPayeeConfirmListener;
import com.caltetix.listener.ProvinceCityConfirmListener;
import com.caltetix.listener.UserTypeConfirmListener;
import com.caltetix.m.R;
import com.caltetix.puzzleboard.TabPageWidget;
import com.caltetix.puzzleboard.Widget;
import com.caltetix.puzzleboard.datainjector.HeaderData;
import com.caltetix.puzzleboard.datainjector.SingleButtonFooterData;
import com.caltetix.puzzleboard.reaction.ChainReaction;
import com.caltetix.puzzleboard.reaction.FrameReaction;
import com.caltetix.puzzleboard.reaction.HeaderReaction;
import com.caltetix.puzzleboard.reaction.SingleButtonFooterReaction;
import com.caltetix.puzzleboard.reaction.SingleOrderDataReaction;
import com.caltetix.puzzleboard.reaction.ViewPagerSwitchReaction;
import com.caltetix.puzzleboard.utils.BoardUtility;
import com.caltetix.puzzleboard.utils.DataProvider;
import com.caltetix.puzzleboard.utils.NetWorkService;
import com.caltetix.puzzleboard.utils.PreferencesProvider;
import com.caltetix.view.BankListView;
import com.caltetix.view.InformPayeeDialog;
import com.caltetix.view.ProvinceCityDialog;
import com.caltetix.view.UserTypeDialog;

import java.util.HashMap;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements HttpMsgMappingCallback so that both server replies come back to onHttpMessage, told
 * apart by the message id given to postHttpMessage. It also implements the header and
 * single-button footer reactions of the wizard frame.
 */
@EFragment(R.layout.activity_addpayee)
@SuppressLint("NewApi")
public class TabPayee extends TabPageWidget implements HttpMsgMappingCallback,HeaderReaction,SingleButtonFooterReaction{
	/**
	 * Header title used when type is 0, which means adding rather than modifying.
	 */
	@StringRes(R.string.add_payee) String addPayee;
	
	/**
	 * Hidden in tessellate, because the frame reaction supplies the header shown for this page.
	 */
	@ViewById(R.id.common_header) protected View deprecated_header;
	
	@ViewById Button buttonNext;
	@ViewById EditText editTextPayeeName;
	@ViewById EditText editTextPayeeBankNo;
	@ViewById EditText editTextPayeePhone;
	@ViewById RelativeLayout relativeLayoutBankList;
	@ViewById RelativeLayout relativeLayoutSelectUserType;
	@ViewById RelativeLayout relativeLayoutSelectProvince;
	@ViewById RelativeLayout relativeLayoutSubbranch;
	@ViewById ImageView imageViewBankIcon;
	@ViewById TextView TextViewBankName;
	@ViewById TextView textViewPayeeName;
	@ViewById TextView textViewPayeeCardType;
	@ViewById TextView textViewUserType;
	@ViewById TextView textViewProvince;
	@ViewById TextView textViewSubbranch;
	@ViewById TextView textViewIsInformPayee;
	
	/**
	 * Tag for the warning logged when a reply's JSON cannot be read.
	 */
	private static String TAG="AddPayeeActivity";
	private static final int REQUEST_CODE_SUBBRANCH = 1;
	private DBHelper dbHelper;
	private long userId;
	private ViewPagerSwitchReaction vpsr;
	/**
	 * Taken from the TYPE_KEY page param. Any non-zero value puts the page in modification mode,
	 * and a value equal to MODEL_NEED_MODIFY_PAYEE makes the save request send needCheck as true.
	 */
	private int type;
	private HomeListAdapter.DataItem rentData;
	private GeoData geoData;
	private int rentType;
	private String cookieName="rent_house";
	/**
	 * Indexed directly by the record's isInformPayee value, so only 0 and 1 have a text.
	 */
	private String[] strIsInofrmPayeeShowText={"不通知房东","短信通知房东"};
	private int back_pos=-1;
	
	public static final String TYPE_KEY="key";
	/**需要修改打款人**/
	public static final int MODEL_NEED_MODIFY_PAYEE=1;
	/**直接修改打款人**/
	public static final int MODEL_MODIFYPAYEE=2;
	/**
	 * Starts as the frame's current model, and tessellate overrides it when type is non-zero.
	 * buttonClicked and goBackButtonClick both branch on whether it equals MODEL_EDIT_PAYEE_INFO.
	 */
	private int model;
	
	@Override
	public void tessellate() {
		super.tessellate();
		// The layout's own header and button are hidden because the wizard's shared header bar and
		// single-button footer take their place below.
		deprecated_header.setVisibility(View.GONE);
		buttonNext.setVisibility(View.GONE);
		
		vpsr=((ChainReaction)board).Reaction(ViewPagerSwitchReaction.class);
		HashMap<String, Object> params=vpsr.getPageInitialParams(6);
		FrameReaction fr=((ChainReaction)board).Reaction(FrameReaction.class);
		fr.switchSubHeaderTo(PEICE_NONE);
		// The switched footer and header widgets are kept so that their data injectors can set the
		// titles for the current mode.
		Widget footer=fr.switchFooterTo(OrderWizardActivity.ORDER_SINGLE_FOOTER_BAR);
		Widget header=fr.switchHeaderTo(OrderWizardActivity.ORDER_HEADER_BAR);
		
		HeaderData hd=header.getDataInjector(HeaderData.class);
		SingleButtonFooterData	sbf=footer.getDataInjector(SingleButtonFooterData.class);
		// Must be read before the type check below, which may replace it with
		// MODEL_EDIT_PAYEE_INFO.
		this.model=fr.currentModel();
		// The params are read once; type keeps them for the tessellate run again on the return
		// from the branch page (7), so the page stays in modification mode.
		if(params!=null)
			type=(Integer) params.get(TYPE_KEY);
		if(type!=0){
			this.model=OrderWizardActivity.MODEL_EDIT_PAYEE_INFO; // the order detail tip opens it as well
			hd.setHeaderTitle("修改房东信息");
			sbf.setButtonTitle("确定修改");
		}else{
			hd.setHeaderTitle(this.addPayee);
			back_pos=-1;
		}
		UMGameAgent.onEvent(this.getActivity(),"CreateOrderThird");
		
		addEditTextfDelegate();
	}

	@Override
	public void Active() {
		super.Active();
		// dbHelper, geoData and userId are all set before setUiByRentData runs, since it uses each
		// of them.
		dbHelper=DataProvider.getDBProvider();
		
		geoData=GeoData.getInstance(getActivity());
		userId=PreferencesProvider.getCurrentUserId();
		
		SingleOrderDataReaction fdr=((ChainReaction)board).Reaction(SingleOrderDataReaction.class);
		// The same data item is shared with the other wizard pages; this page writes payee fields
		// into its order record and reads its rent record.
		rentData=fdr.fetchHouseAndOrderInfo();
		setUiByRentData();
	}
	
	private void setUiByRentData(){
		RentRecord rentRecord=rentData.getRentData().getRentRecord();
		OrderRecord orderRecord=rentData.getRentData().getOrderRecord();
		boolean isAllowEditPayRentOrder=RentService.isAllowEditPayrentOrder(dbHelper, userId, rentRecord);
		// The inputs are locked only when editing is not allowed and the rent record refers to no
		// other order (0). The branch, notify and bank-icon rows stay clickable either way.
		if(!isAllowEditPayRentOrder&&rentRecord.getRefferOrderId()==0l){//允许修改为false，且不是修改
			relativeLayoutSelectUserType.setClickable(false);
			editTextPayeeName.setEnabled(false);
			relativeLayoutBankList.setClickable(false);
			editTextPayeeBankNo.setEnabled(false);
			relativeLayoutSelectProvince.setClickable(false);
			editTextPayeePhone.setEnabled(false);
		}
		// Used as an index into strIsInofrmPayeeShowText by setIsInformPayee.
		int isInformPayee=orderRecord.isInformPayee();
		setIsInformPayee(isInformPayee);
		// Codes are made strings for GeoData, which is used only as a fallback when the record
		// holds no name. The names stored by the province dialog therefore come first.
		String provinceCode=String.valueOf(orderRecord.getPayeeBankProvinceCode());
		String cityCode=String.valueOf(orderRecord.getPayeeBankCityCode());
		//支行所在地
		String provinceName=orderRecord.getPayeeBankProvinceName();
		if(StringUtil.isNullOrWhiteSpace(provinceName))
			provinceName=geoData.getProvinceNameByCode(provinceCode);
		String cityName=orderRecord.getPayeeBankCityName();
		if(StringUtil.isNullOrWhiteSpace(cityName))
			cityName=geoData.getCityNameByCode(provinceCode, cityCode);
		// Needs both names to be non-blank; otherwise the old province text stays on screen.
		setProvince(provinceName,cityName);
		//打款人类型
		int payeeType=orderRecord.getPayeeType();
		//银行信息
		int bankId=orderRecord.getPayeeBankId();
		// Looked up here for setUserType, while setBankById looks it up again. Both apply the same
		// branch-row rule (company payee, or a bank with branches). Each runs only when its own
		// input is set: bank id non-zero, payee type at least 1.
		Bank bank=SystemService.getBankById(dbHelper, bankId);
		
		setBankById(bankId);
		setUserType(payeeType,bank);
		String payeeName=orderRecord.getPayeeName();
		String payeePhone=orderRecord.getPayeePhone();
		String payeeBankNo=orderRecord.getPayeeCardNo();
		this.setPayeeInfo(payeeName, payeePhone, payeeBankNo);
	}
	
	/**
	 * AndroidAnnotations runs this on the UI thread through the generated subclass.
	 */
	@UiThread void setIsInformPayee(int isInformPayee){
		String str=strIsInofrmPayeeShowText[isInformPayee];
		textViewIsInformPayee.setText(str);
	}
	
	@UiThread void setProvince(String provinceName,String cityName){
		// Blank province or city leaves the view unchanged instead of clearing it.
		if(!StringUtil.isNullOrWhiteSpace(provinceName)&&!StringUtil.isNullOrWhiteSpace(cityName)){
			textViewProvince.setText(provinceName+" "+cityName);
		}
	}
	
	void setPayeeInfo(String payeeName,String payeePhone,String payeeBankNo){
		// Only empty fields are filled: the record gets the typed text on save, so a re-render
		// after a dialog or the branch page keeps what the user typed.
		if(!StringUtil.isNullOrWhiteSpace(payeeName)&&editTextPayeeName.length()==0)
			editTextPayeeName.setText(payeeName);
		if(!StringUtil.isNullOrWhiteSpace(payeePhone)&&editTextPayeePhone.length()==0)
			editTextPayeePhone.setText(payeePhone);
		if(!StringUtil.isNullOrWhiteSpace(payeeBankNo)&&editTextPayeeBankNo.length()==0)
			editTextPayeeBankNo.setText(StringUtil.getTrimBankNoString(payeeBankNo));
	}
	
	/**
	 * A payee type below 1 leaves the labels and the branch row untouched. A personal payee gets
	 * account-holder and card labels, with the branch row shown only for banks that have branches.
	 * Any other type gets company labels and always shows the branch row.
	 */
	void setUserType(int payeeType, Bank bank){
		if(payeeType>=1){
			//设置UI文字
			textViewUserType.setText(PayeeTypeEnum.fromValue(payeeType).getDesc());
			if(payeeType==PayeeTypeEnum.PERSONAL.getValue()){
				textViewPayeeName.setText("开户姓名");
				textViewPayeeCardType.setText("银行卡号");
				if(bank!=null&&bank.isHasSubbranch()){
					relativeLayoutSubbranch.setVisibility(View.VISIBLE);
				}else{
					relativeLayoutSubbranch.setVisibility(View.GONE);
				}
			}else{
				textViewPayeeName.setText("公司名称");
				textViewPayeeCardType.setText("公司账号");
				relativeLayoutSubbranch.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * A bank id of 0, or an id with no bank in the database, changes nothing on screen.
	 */
	void setBankById(int bankId){
		if(bankId!=0){
			Bank bank=SystemService.getBankById(dbHelper, bankId);
			if(bank!=null){
				String bankCode=bank.getBankCode();
				String bankName=bank.getBankName();
				// The bank code from the database is mapped to the drawable resource for the icon.
				int iBankCodeDrawable=SystemService.getBankCode4Drawable(dbHelper, bankCode);
				imageViewBankIcon.setVisibility(View.VISIBLE);
				imageViewBankIcon.setImageResource(iBankCodeDrawable);
				TextViewBankName.setText(bankName);
				// The payee type is read from the record here, not passed in, so a type change
				// followed by setUiByRentData is reflected. The branch text is set only when the
				// record has one, so a blank record keeps the old text.
				if(rentData.getRentData().getOrderRecord().getPayeeType()==PayeeTypeEnum.COMPANY.getValue()||bank.isHasSubbranch()){
					relativeLayoutSubbranch.setVisibility(View.VISIBLE);
					if(!StringUtil.isNullOrWhiteSpace(rentData.getRentData().getOrderRecord().getPayeeSubbranch())){
						textViewSubbranch.setText(rentData.getRentData().getOrderRecord().getPayeeSubbranch());
					}
				}else{
					relativeLayoutSubbranch.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * The checks run in order: the payee name must differ from the user's name when real-name
	 * verification has passed, and the phone must differ from the user's mobile when it is marked
	 * real (1). The branch must be filled if its row is shown, and then checkOrderRecord must
	 * pass. The first failure shows a toast and stops.
	 */
	@Override
	public void buttonClicked() { // 保存操作
		User user=UserService.getUserFromDbByUserId(DataProvider.getDBProvider(), 
				PreferencesProvider.getCurrentUserId());
		final String payeeName=editTextPayeeName.getText().toString();
		// Removes the spaces added by the card-number watcher, e.g. "6222 0212 3" becomes
		// "622202123" before it is stored.
		String payeeBankNo=editTextPayeeBankNo.getText().toString().replaceAll(" ", "");
		String payeePhone=editTextPayeePhone.getText().toString();
		//提交检查
		if(user.getRealNameState()==(RealNameStateEnum.Pass.getValue())&&user.getUserName().equals(payeeName)){
			 BoardUtility.showMiddleToast(this.getActivity(), "房东姓名不允许与自己相同");
		}else if(user.isRealMobile()==1&&user.getMobile().equals(payeePhone)){
			BoardUtility.showMiddleToast(this.getActivity(), "房东手机号不允许为自己");
		}else{
			// Whether a branch is required depends only on the row's visibility, as set by
			// setBankById and setUserType.
			if(relativeLayoutSubbranch.getVisibility()!=View.GONE){
				String subbranchName=textViewSubbranch.getText().toString();
				
				if(StringUtil.isNullOrWhiteSpace(subbranchName)){
					BoardUtility.showMiddleToast(this.getActivity(), "请选择开户支行");
					return;
				}
				rentData.getRentData().getOrderRecord().setPayeeSubbranch(subbranchName);
			}
			rentData.getRentData().getOrderRecord().setPayeeName(payeeName);
			
			rentData.getRentData().getOrderRecord().setPayeeCardNo(payeeBankNo);
	
			rentData.getRentData().getOrderRecord().setPayeePhone(payeePhone);
			// The order amount is rent paid plus deposit plus the utility fee, added through the
			// BigDecimal helper, e.g. 3000 + 1000 + 150 = 4150.
			BigDecimal amountMoney=BigDecimal.getInstance(Double.valueOf(rentData.getRentData().getRentRecord().getRentPayed()))
					.add(Double.valueOf(rentData.getRentData().getRentRecord().getDeposit()))
					.add(Double.valueOf(rentData.getRentData().getRentRecord().getCoalWaterFee()));
			rentData.getRentData().getOrderRecord().setAmountMoney(amountMoney.doubleValue());
			// Returns a message for the first problem found; null or empty means the record is
			// complete.
			String checkResult=rentData.checkOrderRecord();
			if(!StringUtil.isNullOrEmpty(checkResult))
				BoardUtility.showMiddleToast(this.getActivity(),checkResult);
			else{
				// Outside modification mode the rate for this amount and pay period is requested
				// as message 0. Its reply moves the wizard to the confirm page in onHttpMessage.
				if(model!=OrderWizardActivity.MODEL_EDIT_PAYEE_INFO){//修改则直接入库
					HashMap<String, Object> params=new HashMap<String,Object>();
					params.put("orderId",rentData.getRentData().getOrderRecord().getOrderId());
					params.put("payMonthBegin", rentData.getRentData().getRentRecord().getPayMonthBegin());
					params.put("payMonthEnd", rentData.getRentData().getRentRecord().getPayMonthEnd());
					params.put("orderMoney", amountMoney.doubleValue());
					NetWorkService.postHttpMessage(0, TabPayee.this, "payrent/getrentrate.htm", params, new ProgressDialogPhaseListener(getActivity()));
				}else{
					 // In modification mode the payee fields are sent as one JSON object under
					 // orderRecord as message 1. Its reply finishes the activity.
					 JSONObject modifyData=new JSONObject();
					 try {
						rentData.getRentData().orderRecord.setPayeeName(payeeName);
						rentData.getRentData().orderRecord.setPayeePhone(payeePhone);
						rentData.getRentData().orderRecord.setPayeeCardNo(payeeBankNo);
						modifyData.put("orderId", rentData.getRentData().orderRecord.getOrderId());
						modifyData.put("payeeType", rentData.getRentData().orderRecord.getPayeeType());
						modifyData.put("payeeName", payeeName);
						modifyData.put("payeePhone", payeePhone);
						modifyData.put("payeeBankId",rentData.getRentData().orderRecord.getPayeeBankId());
						modifyData.put("payeeSubbranch", rentData.getRentData().orderRecord.getPayeeSubbranch());
						modifyData.put("isInformPayee", rentData.getRentData().orderRecord.isInformPayee());
						modifyData.put("payeeBankProvince", rentData.getRentData().orderRecord.getPayeeBankProvinceCode());
						modifyData.put("payeeBankCity", rentData.getRentData().orderRecord.getPayeeBankCityCode());
						modifyData.put("payeeCardNo",payeeBankNo);
					} catch (JSONException e) {
					}
					 
					 HashMap<String,Object> params=new HashMap<String, Object>();
					 params.put("orderRecord", modifyData);
					 params.put("needCheck", type==MODEL_NEED_MODIFY_PAYEE);
					NetWorkService.postHttpMessage(1, TabPayee.this, "payrent/savemodifypayee.htm", params, new DefaultPhaseListener());
				}
			}
		}
	}
	
	@Click(R.id.relativeLayoutSelectBank) void selectBank(){
		// The chosen list index maps to a bank id through BankListView.bankCodeArray. The id is
		// stored on the record first, and setBankById then renders the icon, name and branch row
		// from it.
		BankListView bch=new BankListView(this.getActivity(), dbHelper,new BankSelectListener() {
			
			@Override
			public void onBankSelected(int index) {
				rentData.getRentData().getOrderRecord().setPayeeBankId(BankListView.bankCodeArray[index]);
				setBankById(rentData.getRentData().getOrderRecord().getPayeeBankId());
			}
		});
		bch.addChargeBank();
	}
	
	@Click(R.id.relativeLayoutIsInformPayee) void selectIsInformPayee(){
		InformPayeeDialog  dialog=new InformPayeeDialog(getActivity());
		dialog.addConfirmListener(new InformPayeeConfirmListener() {
			
			@Override
			public void onConfirm(int _isInformPayee) {
				rentData.getRentData().getOrderRecord().setInformPayee(_isInformPayee);
				// Every dialog confirmation writes to the order record first and then re-renders
				// from it; text the user typed stays (see setPayeeInfo).
				setUiByRentData();
			}
		});
		// The dialog opens on the record's current choice.
		dialog.show(rentData.getRentData().getOrderRecord().isInformPayee());
	}
	
	@Click(R.id.relativeLayoutSelectProvince) void selectProvince(){
		// The confirmation stores both the codes and the names; setUiByRentData prefers the names
		// and looks names up by code only when they are blank.
		ProvinceCityDialog dialog=new ProvinceCityDialog(getActivity());
		dialog.addConfirmListener(new ProvinceCityConfirmListener() {
			
			@Override
			public void onConfirm(String _provinceCode, String _provinceName, String _cityCode,
					String _cityName) {
				rentData.getRentData().getOrderRecord().setPayeeBankProvinceCode(_provinceCode);
				rentData.getRentData().getOrderRecord().setPayeeBankCityCode(_cityCode);
				rentData.getRentData().getOrderRecord().setPayeeBankProvinceName(_provinceName);
				rentData.getRentData().getOrderRecord().setPayeeBankCityName(_cityName);
				setUiByRentData();
			}
		});
		// The dialog is preset with the record's current province and city codes.
		dialog.show(rentData.getRentData().getOrderRecord().getPayeeBankProvinceCode(), rentData.getRentData().getOrderRecord().getPayeeBankCityCode(), "");
	}
	
	@Click(R.id.relativeLayoutSelectUserType) void selectPayeeType() {
		// Storing the new type and rendering again relabels the name and card fields and updates
		// the branch row through setUserType.
		UserTypeDialog dialog=new UserTypeDialog(getActivity());
		dialog.addConfirmListener(new UserTypeConfirmListener() {
			
			@Override
			public void onConfirm(int _payeeType) {
				rentData.getRentData().getOrderRecord().setPayeeType(_payeeType);
				setUiByRentData();
			}
		});
		dialog.show(rentData.getRentData().getOrderRecord().getPayeeType());
	}
	
	/**
	 * The branch page needs both a bank and a bank province, so each is checked in turn with a
	 * toast before the wizard switches pages.
	 */
	@Click(R.id.relativeLayoutSubbranch) void selectPayeeSubbranch(){
		if(rentData.getRentData().getOrderRecord().getPayeeBankId()==0){
			BoardUtility.showMiddleToast(this.getActivity(), "请选择开户银行");
			return;
		}
		if(StringUtil.isNullOrWhiteSpace(rentData.getRentData().getOrderRecord().getPayeeBankProvinceCode())){
			BoardUtility.showMiddleToast(this.getActivity(), "请选择开户行所在地");
			return;
		}
		((ChainReaction)board).Reaction(ViewPagerSwitchReaction.class)
			.switchToPage(OrderWizardActivity.IDENTITY_SUB_BRANCH_VIEW);
	}
	
	/**
	 * Formats the card number as groups of four separated by spaces. For example, typing a fifth
	 * digit into "1234" gives "12345", which becomes "1234 5". Spaces go from 0 to 1, so the
	 * cursor moves from 5 to 6.
	 */
	private void addEditTextfDelegate() {
		editTextPayeeBankNo.addTextChangedListener(new TextWatcher() {
	        // State shared across the three callbacks: the length before the edit, the text after
	        // it, and whether a reformat is pending.
	        int   beforeTextLength   =   0;   
	        int   onTextLength   =   0;   
	        boolean   isChanged   =   false;   
	        int   location   =   0;//记录光标的位置        
	        private   char[]   tempChar;          
	        private   StringBuffer   buffer   =   new   StringBuffer();         
	        // Number of spaces before the edit, compared after reformatting to decide how far the
	        // cursor shifts.
	        int   konggeNumberB   =   0;
	        @Override   
	        public   void   onTextChanged(CharSequence   s,   int   start,   int   before,   int   count)   {   
	            onTextLength   =   s.length();   
	            buffer.append(s.toString());   
	            // No reformat happens when the length did not change, when the text is 3
	            // characters or fewer, or in the nested call caused by setText below. That nested
	            // call sees isChanged set, clears it and returns.
	            if(onTextLength   ==   beforeTextLength   ||   onTextLength   <=3||isChanged){   
	                isChanged   =   false;   
	                return;   
	            }   
	            isChanged   =   true;   
	        }   
	            
	        @Override   
	        public   void   beforeTextChanged(CharSequence   s,   int   start,   int   count,   int   after)   {   
	            // Clears the buffer and counts the spaces in the text before this edit.
	            beforeTextLength   =   s.length();   
	            if(buffer.length()   >   0){   
	                buffer.delete(0,   buffer.length());   
	            }   
	            konggeNumberB   =   0;   
	            for(int   i   =   0;   i   <   s.length();   i++)   {   
	                if(s.charAt(i)   ==   ' ')   konggeNumberB++;   
	            }   
	        }   
	            
	        @Override   
	        public   void   afterTextChanged(Editable   s)   {   
	            if(isChanged){   
	                // The cursor position is taken before the text is rewritten, so it can be
	                // moved by the number of added spaces.
	                location   =editTextPayeeBankNo.getSelectionEnd();   
	                int   index   =   0;   
	                // All spaces are stripped first, so a space typed or left by deleting in the
	                // middle of a group never stays in place.
	                while(index   <   buffer.length()){   
	                    if(buffer.charAt(index)   ==   ' '){   
	                        buffer.deleteCharAt(index);   
	                    }else{   
	                        index++;   
	                    }   
	                }   
	                  
	                index   =   0;   
	                int   konggeNumberC   =   0;   
	                while(index   <   buffer.length()){   
	                	// Positions 4, 9, 14, 19 and 24 allow for spaces already inserted: after
	                	// the first space, the next group of four starts at index 5. Digits past
	                	// the fifth space are not split.
	                	if(index==4||index==9||index==14||index==19||index==24){
	                   	  buffer.insert(index,   ' ');   
	                      konggeNumberC++;   
	                    }
	                      index++;   
	                }   
	                  
	                // The cursor moves only when spaces were added. When spaces were removed it
	                // keeps its offset, and the clamp below bounds it.
	                if(konggeNumberC   >   konggeNumberB){   
	                    location   +=   (konggeNumberC   -   konggeNumberB);   
	                }   
	                  
	                tempChar   =   new   char[buffer.length()];   
	                buffer.getChars(0,   buffer.length(),   tempChar,   0);   
	                String   str   =   buffer.toString();   
	                // Keeps the cursor inside the new text, e.g. a position of 7 in a 6-character
	                // result becomes 6.
	                if(location   >   str.length()){   
	                    location   =   str.length();   
	                }else   if(location   <   0){   
	                    location   =   0;   
	                }     
	                  
	                // This setText fires the watcher again while isChanged is still true, which is
	                // what makes the nested call return without reformatting.
	                editTextPayeeBankNo.setText(str);   
	                Editable   etable   =   editTextPayeeBankNo.getText();   
	                Selection.setSelection(etable,   location);   
	                isChanged   =   false;   
	            }   
	        }   
	    });
	}

	@Override
	public int tryRedirect() {
		return -1;
	}

	@Override
	public void onHttpMessage(int MessageId, Object ExtraInfo, JSONObject jsonData, Header[] cookies,PhaseListener phase) {
		try{
			if(MessageId==1){
					Intent intent=new Intent();
					Bundle bundle=new Bundle();
					bundle.putSerializable("dataItem", rentData);
					intent.putExtras(bundle);
					getActivity().setResult(FragmentActivity.RESULT_OK, intent);
					getActivity().finish();
				}else{
					JSONObject responseData=jsonData.getJSONObject("data");
					double t1Rate = responseData.getDouble("t1Rate");
					double t1RateDiscount = responseData.getDouble("t1RateDiscount");
					rentData.getRentData().getRentRecord().setHandleMoneyT1rate(t1Rate);
					rentData.getRentData().getRentRecord().setHandleMoneyT1rateDiscount(t1RateDiscount);
					((ChainReaction)board).Reaction(ViewPagerSwitchReaction.class)
						.switchToPage(OrderWizardActivity.IDENTITY_CONFIRM_ORDER_VIEW);
				}
		}catch(JSONException e){
			Log.w(TAG, String.format("doOnNetworkSuccess failed: %s", e.getMessage()));
		}
	}

	@Override
	public void onMessageProcessed(int MessageId, PhaseListener phase) {
		phase.onTaskFinished();
	}
	
	
	@Override
	public void onError(int MessageId) {}
	
	@Override
	public void onError(int MessageId, Object extraInfo) {}

	@Override
	public boolean goBackButtonClick() {
		if(model!=OrderWizardActivity.MODEL_EDIT_PAYEE_INFO)
			((ChainReaction)board).Reaction(ViewPagerSwitchReaction.class)
				.switchToPage(OrderWizardActivity.IDENTITY_PAY_DETAIL_VIEW);
		else
			getActivity().finish();
		return false;
	}

	@Override
	public void headerRightButtonClick() {
	}

}
