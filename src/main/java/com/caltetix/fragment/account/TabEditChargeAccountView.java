/*
 * Shows a form for adding or editing one payee bank account of the current user, and sends the
 * form to the server. tessellate sets up the header and the single-button footer and loads the geo
 * data, database helper and user id. setPayeeAccountId then chooses the account (zero for a new
 * one) and fills the form, and Active attaches the card-number formatter. The bank list, region
 * dialog and branch activity write bankId, hasBranch, the region codes and the branch text. The
 * footer button's save reads those values, validates them and posts them, and onHttpMessage writes
 * the reply to the local database.
 */
package com.caltetix.fragment.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltetix.BLL.SystemService;
import com.caltetix.BLL.UserService;
import com.caltetix.activity.EntryActivity;
import com.caltetix.activity.rent.SelectSubbranchActivity_;
import com.caltetix.core.enums.PayeeTypeEnum;
import com.caltetix.core.enums.RealNameStateEnum;
import com.caltetix.core.util.StringUtil;
import com.caltetix.core.util.ValidatorUtil;
import com.caltetix.data.GeoData;
import com.caltetix.dbmodels.Bank;
import com.caltetix.dbmodels.DBHelper;
import com.caltetix.dbmodels.user.User;
import com.caltetix.dbmodels.user.UserPayee;
import com.caltetix.http.PhaseListener;
import com.caltetix.http.impl.DefaultPhaseListener;
import com.caltetix.listener.BankSelectListener;
import com.caltetix.listener.ProvinceCityConfirmListener;
import com.caltetix.listener.UserTypeConfirmListener;
import com.caltetix.m.R;
import com.caltetix.puzzleboard.SlidesBoard;
import com.caltetix.puzzleboard.datainjector.HeaderData;
import com.caltetix.puzzleboard.datainjector.PayeeAccountId;
import com.caltetix.puzzleboard.datainjector.SingleButtonFooterData;
import com.caltetix.puzzleboard.reaction.SingleButtonFooterReaction;
import com.caltetix.puzzleboard.utils.BoardUtility;
import com.caltetix.puzzleboard.utils.DataProvider;
import com.caltetix.puzzleboard.utils.NetWorkService;
import com.caltetix.puzzleboard.utils.PreferencesProvider;
import com.caltetix.view.BankListView;
import com.caltetix.view.ProvinceCityDialog;
import com.caltetix.view.TipsDialog;
import com.caltetix.view.UserTypeDialog;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Implements PayeeAccountId so the host can say which account to edit, and
 * SingleButtonFooterReaction so the footer button saves the form.
 */
@EFragment(R.layout.activity_edit_chargeaccount)
public class TabEditChargeAccountView extends TabAccountChild implements PayeeAccountId,
																		 SingleButtonFooterReaction {
	private static final String TAG = "EditChargeAccountActivity";
	
	protected SlidesBoard sboard;
	private GeoData geoData;
	private DBHelper dbHelper;
	private long mUserId;
	/**
	 * Id of the account being edited; zero or below means a new account. It picks the add or edit
	 * wording in the title, footer and success message, and it is sent as autoId on save.
	 */
	private long autoId;
	
	@ViewById
	 ImageView imgPayeeBankCode;
	@ViewById
	 TextView txtPayeeBankName;
	@ViewById
	 ImageView imageViewUserType;
	@ViewById
	 TextView textViewUserType;
	@ViewById
	 ImageView imageViewSubbranch;
	@ViewById
	 RelativeLayout relativeLayoutSubbranch;
	@ViewById
	 RelativeLayout relativeLayoutUserType;
	@ViewById
	 TextView txtPayeeBankAddr;
	@ViewById
	 ImageView imageViewPayee;
	@ViewById
	 RelativeLayout relativeLayoutPayeeBank;
	@ViewById
	 RelativeLayout relativeLayoutPayeeBankAddr;
	
	@ViewById
	 TextView textViewSubbranchName;
	
	@ViewById
	EditText txtPayeeBankCardNo;
	
	@ViewById
	EditText txtPayeeName;
	
	@ViewById
	EditText txtPayeePhone;
	
	@ViewById
	RelativeLayout relativeLayoutPayeePhone;
	
	/**
	 * The string "0" marks a region not yet chosen: initEditDataUi resets both codes to it, and
	 * the save refuses while either code still holds it.
	 */
	private String provinceCode = "0";
	private String cityCode = "0";
	/**
	 * Zero means no bank is chosen: getBankById does nothing for it and the branch picker will not
	 * open.
	 */
	private int bankId = 0;
	/**
	 * Set from the chosen bank in setBank; when it is true, the save requires a branch name.
	 */
	private boolean hasBranch;
	/** 账户类型 */
	private int payeeType;
	
	/**
	 * Matched in onActivityResult to pick out the branch picker's reply.
	 */
	private final static int REQUEST_CODE_SUBBRANCH = 1;
	/** The card number's watcher, replaced on each activation so the field has only one. */
	private TextWatcher cardNoWatcher;
	/**
	 * Must run before setPayeeAccountId, because initEditDataUi reads the sboard, dbHelper and
	 * mUserId set here.
	 */
	@Override
	public void tessellate() {
		super.tessellate();
		sboard = (SlidesBoard) board;
		sboard.switchHeaderTo(EntryActivity.ENTRY_HEADER_BAR);
		if(sboard.getCurrentHeader() != null){
			HeaderData hd = sboard.getCurrentHeader().getDataInjector(HeaderData.class);
			hd.setBackIconVisible(true);
			hd.setRightButtonVisible(false);
		}
		sboard.switchFooterTo(EntryActivity.ENTRY_SINGLE_FOOTER_BAR);
		geoData = GeoData.getInstance(getActivity());
		dbHelper = DataProvider.getDBProvider();
		mUserId = PreferencesProvider.getCurrentUserId();
	}
	
	@Override
	public void headerRightButtonClick() {
		
	}

	@Override
	public boolean goBackButtonClick() {
		SlidesBoard board = (SlidesBoard)this.board;
		board.switchBodyTo(EntryActivity.IDENTITY_MYCHARGEACCOUNT_VIEW);
		return false;
	}

	@Override
	public void Active() {
		super.Active(); 
		
		// Groups the card number into blocks of four digits while typing
		txtPayeeBankCardNo.removeTextChangedListener(cardNoWatcher);
		cardNoWatcher = new TextWatcher(){
			
			private char[] tempChar;
			int  beforeTextLength = 0,onTextLength =0;
			boolean isChanged = false;
			int location = 0;
			private StringBuffer buffer = new StringBuffer();  
			// Number of spaces in the text before the edit. It is compared with the number of
			// spaces inserted afterwards, so the cursor can be moved past new ones.
			int konggeNumberB = 0;
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				onTextLength = s.length();
				buffer.append(s.toString());
				// Marks a change for reformatting only when the length changed, the text is longer
				// than three characters and no reformat is running. The setText in
				// afterTextChanged re-enters this watcher while isChanged is still true, so this
				// else branch clears it and the nested afterTextChanged does nothing, which stops
				// endless recursion.
				if(onTextLength != beforeTextLength && onTextLength > 3 && !isChanged){
					isChanged = true;
				}else{
					isChanged = false;
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				beforeTextLength = s.length();
				
				// The buffer is emptied here and refilled with the new text in onTextChanged, so
				// afterTextChanged always works on the text after the edit.
				if(buffer.length() > 0){
					buffer.delete(0, buffer.length());
				}
				konggeNumberB =0;
				for (int i = 0; i < s.length(); i++) {
					if(s.charAt(i) == ' ')
						konggeNumberB ++; 
				}
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(isChanged){
					location = txtPayeeBankCardNo.getSelectionEnd();  
                    // Strips every existing space so the grouping restarts from the bare digits.
                    int index = 0;  
                    while(index < buffer.length()){  
                        if(buffer.charAt(index) == ' '){  
                            buffer.deleteCharAt(index);  
                        }else{  
                            index++;  
                        }  
                    }  
                      
                    index = 0;  
                    int konggeNumberC = 0;  
                    while(index < buffer.length()){  
                        // Inserting at 4, 9, 14, 19 and 24 of the growing buffer puts a space
                        // after each block of four digits, with at most five spaces; for example,
                        // 12345 becomes 1234 5.
                        if(index == 4 || index == 9 || index == 14 || index == 19 || index == 24){  
                            buffer.insert(index, ' ');  
                            konggeNumberC++;  
                        }   
                        index++;  
                    }  
                      
                    // Typing 12345 with the cursor at 5 adds one space where there were none, so
                    // the cursor moves to 6, after the 5. Deleting the 5 from 1234 5 leaves 1234
                    // with no space, so the cursor stays at 5 and is clamped to 4 below.
                    if(konggeNumberC > konggeNumberB){  
                        location += (konggeNumberC - konggeNumberB);  
                    }  
                      
                    tempChar = new char[buffer.length()];  
                    buffer.getChars(0, buffer.length(), tempChar, 0);  
                    String str = buffer.toString();  
                    if(location > str.length()){  
                        location = str.length();  
                    }else if(location < 0){  
                        location = 0;  
                    }  
                      
                    // setText replaces the whole text, so the cursor is put back explicitly
                    // afterwards.
                    txtPayeeBankCardNo.setText(str);  
                    Editable etable = txtPayeeBankCardNo.getText();  
                    Selection.setSelection(etable, location);  
                    isChanged = false;  
				}   
			}
		};
		txtPayeeBankCardNo.addTextChangedListener(cardNoWatcher);
	}
	
	/**
	 * Returns false without filling in an account when the user is not in the database, or when
	 * the account is missing or belongs to another user. Returns true after clearing the form for
	 * a new account or filling it for an existing one.
	 */
	private boolean initEditDataUi(){
		
		HeaderData hd = sboard.getCurrentHeader().getDataInjector(HeaderData.class);
		hd.setHeaderTitle(String.format("%s收租帐号", autoId > 0 ? "修改" : "添加"));
		
		SingleButtonFooterData footer = sboard.getCurrentFooter().getDataInjector(SingleButtonFooterData.class);
		footer.setButtonTitle(autoId > 0 ? "确定修改" : "确定添加");
		
		User user = UserService.getUserFromDbByUserId(dbHelper, mUserId);
		if (user == null) return false;
		
		//仅支持个人
		imageViewUserType.setVisibility(View.GONE);
		txtPayeeName.setText("");
		// A user whose real-name check has passed gets their user name locked into the payee
		// field.
		if(user.getRealNameState()==RealNameStateEnum.Pass.getValue()){
			
			txtPayeeName.setEnabled(false);
			txtPayeeName.setText(user.getUserName());
			}
		// Clear the name (above), card number, bank, region and branch before the add/edit branch so
		// an earlier account's values do not stay in the form.
		txtPayeeBankCardNo.setText("");
		bankId = 0; hasBranch = false; provinceCode = "0"; cityCode = "0";
		imgPayeeBankCode.setImageDrawable(null);
		txtPayeeBankName.setText(R.string.select_bank);
		txtPayeeBankAddr.setText(R.string.payee_bank_addr_desc);
		textViewSubbranchName.setText("");
		relativeLayoutSubbranch.setVisibility(View.GONE);
		if (autoId <= 0) return true;
		
		UserPayee userPayee = UserService.getUserPayeeFromDb(dbHelper, autoId);
		if (userPayee == null) return false;
		if (userPayee.getUserId() != mUserId) return false;
		
		
		txtPayeeName.setText(userPayee.getPayeeName());
		// bankId is set before getBankById because that method reads the field. The call continues
		// in the background, and its setBank on the UI thread sets hasBranch and the branch row's
		// visibility.
		bankId = userPayee.getPayeeBankId();
		this.getBankById();
		int iBankCodeDrawable = SystemService.getBankCode4Drawable(dbHelper, userPayee.getPayeeBankCode());
		imgPayeeBankCode.setImageResource(iBankCodeDrawable);
		txtPayeeBankName.setText(userPayee.getPayeeBankName());
		txtPayeeBankAddr.setText(String.format("%s %s", userPayee.getPayeeBankProvinceName(),
				userPayee.getPayeeBankCityName()));
		// The codes are kept as strings, so the save's check against the "0" sentinel works on
		// them.
		this.provinceCode=String.valueOf(userPayee.getPayeeBankProvinceCode());
		this.cityCode=String.valueOf(userPayee.getPayeeBankCityCode());
		txtPayeeBankCardNo.setText(StringUtil.getTrimBankNoString(userPayee.getPayeeCardNo()));
		textViewSubbranchName.setText(userPayee.getPayeeBankBranch());
		return true;
	}
	/**
	 * Opens the type dialog preset to the current payeeType and stores the type the user confirms.
	 */
	@Click({ R.id.relativeLayoutUserType })
	void selectUserType() {
		UserTypeDialog dialog = new UserTypeDialog(getActivity());
		dialog.addConfirmListener(new UserTypeConfirmListener() {
			
			@Override
			public void onConfirm(int _payeeType) {
				payeeType = _payeeType;
				setUserType(_payeeType);
			}
		});
		dialog.show(this.payeeType);
	}
	@UiThread
	void setUserType(int payeeType) {
		
		if (payeeType == PayeeTypeEnum.COMPANY.getValue()) {
			relativeLayoutSubbranch.setVisibility(View.VISIBLE);
		} 
		textViewUserType.setText(PayeeTypeEnum.fromValue(payeeType).getDesc());
	}
	
	@Click({ R.id.relativeLayoutPayeeBank })
	void selectBank() {
		// The dialog reports a list index, which is mapped to a bank id through
		// BankListView.bankCodeArray before the bank is loaded.
		BankListView view = new BankListView(getActivity(), dbHelper, new BankSelectListener() {
			
			@Override
			public void onBankSelected(int index) {
				bankId = BankListView.bankCodeArray[index];
				getBankById();
			}
		});
		view.addChargeBank();
	}
	@Background
	void getBankById() {
		
		if (bankId == 0) return;
		Bank bank = SystemService.getBankById(dbHelper, bankId);
		setBank(bank);
	}
	@UiThread
	void setBank(Bank bank) {
		
		int iBankCodeDrawable = SystemService.getBankCode4Drawable(dbHelper, bank.getBankCode());
		imgPayeeBankCode.setImageResource(iBankCodeDrawable);
		txtPayeeBankName.setText(bank.getBankName());
		hasBranch = bank.isHasSubbranch();
		
		// Recomputed on every bank change, so switching a personal payee to a bank without
		// branches hides the row again.
		if (hasBranch || payeeType == PayeeTypeEnum.COMPANY.getValue()) {
			relativeLayoutSubbranch.setVisibility(View.VISIBLE);
		} else {
			relativeLayoutSubbranch.setVisibility(View.GONE);
		}
	}
	@Click({ R.id.relativeLayoutPayeeBankAddr })
	void selectPayeeBankAddr() {
		ProvinceCityDialog dialog = new ProvinceCityDialog(getActivity());
		dialog.addConfirmListener(new ProvinceCityConfirmListener() {
			
			@Override
			public void onConfirm(String _provinceCode,
					String _provinceName, String _cityCode, String _cityName) {
				provinceCode = _provinceCode;
				cityCode = _cityCode;
				setPayeeAddr(_provinceName, _cityName);
			}
		});
		dialog.show(provinceCode, cityCode, "");
	}
	
	@UiThread
	void setPayeeAddr(String provinceName, String cityName) {
		// String.valueOf turns a null province name into the text "null".
		txtPayeeBankAddr.setText(new StringBuilder(String.valueOf(provinceName)).append(" ").append(cityName).toString());
	}
	
	/**
	 * Validates, in order, the card number, a duplicate card, the payee name, the region and, only
	 * when the bank has branches, the branch name, and stops with a toast at the first failure. It
	 * then posts the form as message 0, whose reply arrives in onHttpMessage.
	 */
	protected void doSaveUserPayee() {
		String payeeName = txtPayeeName.getText().toString();
		String branchName = "";
		// The formatter's spaces are removed first; the number must then be 9 to 23 digits with no
		// leading zero.
		String cardNo = txtPayeeBankCardNo.getText().toString().replaceAll(" ", "");
		if(StringUtil.isNullOrWhiteSpace(cardNo) || !ValidatorUtil.matches("^[1-9]\\d{8,22}$", cardNo)){
			BoardUtility.showMiddleToast(getActivity(),"请输入银行卡号");
			return;
		}
		// Rejects a card number that another stored account of the current user already has.
		UserPayee userPayee = UserService.getUserPayeeFromDb(DataProvider.getDBProvider(), PreferencesProvider.getCurrentUserId(), cardNo);
		// A match with the same autoId is the account being edited, so keeping its own number
		// passes.
		if(userPayee != null && userPayee.getAutoId() != autoId) {
			BoardUtility.showMiddleToast(getActivity(), "该银行卡号已存在");
			return;
		}
		// The name must be 2 to 10 characters, each in the range U+0391 to U+FFE5, so ASCII
		// letters and digits fail.
		if(StringUtil.isNullOrWhiteSpace(payeeName) || !ValidatorUtil.matches("^[\\u0391-\\uFFE5]{2,10}$", payeeName)) {
			BoardUtility.showMiddleToast(getActivity(), "请输入正确的收款人姓名");
			return;
		}
		if(provinceCode.equals("0") || cityCode.equals("0")){
			BoardUtility.showMiddleToast(getActivity(), "请选择开户行所在地");
			return;
		}
		
		 if(hasBranch) {
			branchName = textViewSubbranchName.getText().toString();
			 if(StringUtil.isNullOrWhiteSpace(branchName)) {
				 BoardUtility.showMiddleToast(getActivity(), "请选择开户支行");
				 return;
			 }
		 }
		
		// branchName stays empty when the bank has no branches.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("autoId", autoId);
		params.put("payeeName", payeeName);
		params.put("payeeBankId", bankId);
		params.put("payeeCardNo", cardNo);
		params.put("payeeBankProvinceCode", provinceCode);
		params.put("payeeBankCityCode", cityCode);
		params.put("payeeBankBranch", branchName);
		NetWorkService.postHttpMessage(0, this, "account/saveuserpayee.htm",
				params, new DefaultPhaseListener());
	}
	
	@Click({ R.id.relativeLayoutSubbranch })
	void selectSubbranch() {
		if (this.bankId == 0) {
			BoardUtility.showMiddleToast(getActivity(), "请选择开户银行");
			return;
		}
		if (StringUtil.isNullOrWhiteSpace(provinceCode)) {
			BoardUtility.showMiddleToast(getActivity(), "请选择开户行所在地");
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putInt("bankId",bankId);
		bundle.putString("provinceCode",provinceCode);
		bundle.putString("cityCode",cityCode);
		Intent intent = new Intent(getActivity(),SelectSubbranchActivity_.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUEST_CODE_SUBBRANCH);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful reply from the branch picker is used; its name fills the field that
		// the save reads.
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SUBBRANCH) {
			String branchName = data.getStringExtra("branchName");
			textViewSubbranchName.setText(branchName);
		}
	}
	
	@Override
	public synchronized void onError(int MessageId) {
		
	}

	@Override
	public synchronized void onHttpMessage(int MessageId, Object extraInfo, JSONObject data,
			Header[] cookies, PhaseListener execution) {
		try {
			saveEditChargeAccountToDb(data);
			TipsDialog dialog = new TipsDialog(getActivity(), R.layout.dialog_tips, 
						autoId == 0 ? "账号添加成功" : "修改账号成功");
					dialog.setOnOkClick(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
						}
					});
		} catch (Exception e) {
			Log.w(TAG, String.format("doOnNetworkSuccess failed:%s", e.getMessage()));
		}
	}
	

	/**
	 * Failures such as a missing data key are logged and swallowed here, so onHttpMessage still
	 * goes on to build the dialog.
	 */
	private void saveEditChargeAccountToDb(JSONObject data) {
		try {
			JSONObject accountData = data.getJSONObject("data");
			UserService.saveEditChargeAccountToDb(dbHelper, mUserId, accountData,geoData);
		} catch (Exception e) {
			Log.w(TAG, String.format("saveEditChargeAccountToDb failed:%s",
					e.getMessage()));
		}
	
	}

	@Override
	public void onError(int MessageId, Object extraInfo) {
		
	}

	@Override
	public void setPayeeAccountId(long accountId) {
		autoId = accountId;
		initEditDataUi();
	}

	@Override
	public void buttonClicked() {
		doSaveUserPayee();
	}
}
