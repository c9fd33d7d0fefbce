/*
 * Shows each DataItem as a rental order row and sends the row's taps to listeners supplied by the
 * caller. Each row shows the house name and address, the paid period as year and month, the order
 * amount, a status text worked out from the order state and capital state, and an action button.
 * Every tappable view carries its row position as its tag, so the shared listeners can look the
 * row up with getItem. The order menu dialog stores the tapped position in clickedPosition, and
 * onDataItemChanged later replaces the item at that position. For that reason a menu tap must come
 * before onDataItemChanged.
 */
package com.caltetix.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltetix.core.enums.OrderCapitalStateEnum;
import com.caltetix.core.enums.OrderStateEnum;
import com.caltetix.core.enums.PayeeTypeEnum;
import com.caltetix.core.enums.RentTypeEnum;
import com.caltetix.core.util.DateUtil;
import com.caltetix.core.util.StringUtil;
import com.caltetix.core.util.ValidatorUtil;
import com.caltetix.dbmodels.DBHelper;
import com.caltetix.dbmodels.rent.OrderRecord;
import com.caltetix.dbmodels.rent.RentHouse;
import com.caltetix.dialog.Dialog;
import com.caltetix.entity.PictureInfo;
import com.caltetix.entity.RentData;
import com.caltetix.m.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeListAdapter extends ArrayAdapter{
	private int resourceId;
	private long userId;
	private DBHelper dbHelper;
	private int screenWidth;
	private Activity mActivity;
	/**
	 * This is the same list object given to the ArrayAdapter superclass, which uses it as its
	 * backing store. A set() on it in onDataItemChanged therefore changes what getItem returns.
	 */
	private List mList;
	
	/**
	 * Returns the live backing list, not a copy, so changes made by callers show up in the
	 * adapter.
	 */
	public List getItems() {
		return mList;
	}
	
	private String reRent;
	
	/**
	 * Each of these listeners gets the clicked view, whose tag holds the row position as an
	 * Integer.
	 */
	private android.view.View.OnClickListener onEditOrderBtnClickListener;
	private android.view.View.OnClickListener onCancelOrderBtnClickListener;
	private android.view.View.OnClickListener onHouseDetailClickListener;
	private android.view.View.OnClickListener onOrderStateBtnClickListener;
	
	public HomeListAdapter(Activity activity, int textViewResourceId,
			List objects, long userId, DBHelper dbHelper, int screenWidth,
			android.view.View.OnClickListener onEditOrderBtnClickListener,
			android.view.View.OnClickListener onCancelOrderBtnClickListener,
			android.view.View.OnClickListener onHouseDetailClickListener,
			android.view.View.OnClickListener onOrderStateBtnClickListener) {
		super(activity, textViewResourceId, objects);
		this.resourceId = textViewResourceId;
		this.userId = userId;
		this.dbHelper = dbHelper;
		this.screenWidth = screenWidth;
		this.mActivity = activity;
		this.mList = objects;
		this.onEditOrderBtnClickListener = onEditOrderBtnClickListener;
		this.onCancelOrderBtnClickListener = onCancelOrderBtnClickListener;
		this.onHouseDetailClickListener = onHouseDetailClickListener;
		this.onOrderStateBtnClickListener = onOrderStateBtnClickListener;
		// The string resource is read here, so the activity's resources must be available when the
		// adapter is built.
		reRent = this.mActivity.getResources().getString(
				R.string.hint_to_next_rent_date);
	}

	/**
	 * Only the order menu click sets this. It stays 0 until the first menu tap and keeps the last
	 * tapped row after that.
	 */
	private int clickedPosition;
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		String inflater = Context.LAYOUT_INFLATER_SERVICE;
		final LayoutInflater vi = (LayoutInflater) getContext().getSystemService(inflater);
		View relativeLayout = vi.inflate(resourceId, null, false);
		
	    // Every item must be a DataItem, because any other type throws ClassCastException here.
	    final DataItem dataItem = (DataItem)getItem(position);
	    
		RentData rentData = dataItem.rentData;
	    RentHouse rentHouse = rentData.rentHouse;
	    // Only shop/office houses swap the type icon, the item icon and the header background to a
	    // fixed color. Other rent types keep the defaults from the layout.
	    if(dataItem.rentData.rentHouse.getRentType() == RentTypeEnum.SHOPS_OFFICE.getValue()){
	    	ImageView imageViewIcon = (ImageView) relativeLayout.findViewById(R.id.imageViewIcon);
	    	ImageView houseTypeView = (ImageView) relativeLayout.findViewById(R.id.houseTypeImageView);
	    	houseTypeView.setBackgroundResource(R.drawable.icon_rent_shop_type11);
	    	LinearLayout ll = (LinearLayout)relativeLayout.findViewById(R.id.relativeLayoutToHouseDetail);
	    	ll.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#83b6e3")));
	    	imageViewIcon.setImageResource(R.drawable.item_rent_shop);
	    }
	    TextView tvCellName = (TextView)relativeLayout.findViewById(R.id.textViewCellName);
	    TextView tvAddress = (TextView)relativeLayout.findViewById(R.id.textViewAddress);
	    String cellName = rentHouse.getCellName();
	    // A null, empty or whitespace-only cell name falls back to a fixed title.
	    if(cellName==null||cellName.trim().equals("")){
	    	tvCellName.setText("租房合同");
	    }else{
	    	tvCellName.setText(rentHouse.getCellName());
	    }
	    tvAddress.setText(rentHouse.getAddr());
	     
	    TextView tvStartState = (TextView) relativeLayout.findViewById(R.id.textViewStartDate);
	    TextView tvEndState = (TextView) relativeLayout.findViewById(R.id.textViewEndDate);
	    // This expects the formatted date to split on '-' into at least two parts, year first and
	    // month second. Fewer parts throw ArrayIndexOutOfBoundsException.
	    String[] arr = DateUtil.formatDate(dataItem.rentData.rentRecord.getPayMonthBegin()).split("-");
	    tvStartState.setText("自"+" "+arr[0]+"年 "+arr[1]+"月");
	    arr = DateUtil.formatDate(dataItem.rentData.rentRecord.getPayMonthEnd()).split("-");
	    tvEndState.setText("至"+" "+arr[0]+"年 "+arr[1]+"月");
	    
	    TextView tvTotalAmount = (TextView) relativeLayout.findViewById(R.id.textViewTotalAmount);
	    // "%.2f" always shows two decimals, so an amount of 1500 shows as ￥1500.00. The decimal
	    // mark follows the default locale.
	    tvTotalAmount.setText("￥"+String.format("%.2f", rentData.orderRecord.getAmountMoney()));
	    
	    TextView tvState = (TextView) relativeLayout.findViewById(R.id.textViewState);
	    int orderState = rentData.orderRecord.getOrderState();
	    int capitalState = rentData.orderRecord.getCapitalState();
	    // A normal order shows the paid sum when it is above zero and otherwise an unpaid text. An
	    // order in audit shows an auditing text. A passed order shows a finished text while its
	    // capital state is PAYOUTING and a pay-the-landlord text for any other capital state. Any
	    // other order state shows refunding while capital is WITHDRAWING and cancelled otherwise.
	    if(orderState == OrderStateEnum.NOMAL.getValue()){
	    	double paidAmountOfMoney = dataItem.getPaidAmountOfMoney();
	    	if(paidAmountOfMoney>0) {
	    		tvState.setText("已支付 "+String.format("%.2f", paidAmountOfMoney) + " 元");
	    	}else {
	    		tvState.setText("未支付");
	    	}
	    }else if(orderState == OrderStateEnum.AUDITING.getValue()){
	    	tvState.setText("订单审核中");
	    }else if(orderState == OrderStateEnum.AUDITED_PASS.getValue()){
	    	if(capitalState == OrderCapitalStateEnum.PAYOUTING.getValue()){
	    		tvState.setText("完成");
	    	}else{
	    		tvState.setText("支付给房东");
	    	}
	    }else{
	    	if(capitalState == OrderCapitalStateEnum.WITHDRAWING.getValue()){
	    		tvState.setText("退款中");
	    	}else{
	    		tvState.setText("已取消");
	    	}
	    }
	    
	    final Button btnOrderState = (Button) relativeLayout.findViewById(R.id.btn_order_state);
		// Codes 1 and 2 give the same label, 3 gives a pay-now label and 4 gives a view label. Any
		// other code, including the default 0, leaves the button text from the layout.
		int operateType = dataItem.getOperateType();
		if(operateType == 1) {
			btnOrderState.setText("续付");
		}else if(operateType == 2) {
			btnOrderState.setText("续付");
		}else if(operateType == 3) {
			btnOrderState.setText("立即支付");
		}else if(operateType == 4){
			btnOrderState.setText("查看");
		}
		// The position tag lets the shared listener find this row's DataItem.
		btnOrderState.setTag(position);
		btnOrderState.setOnClickListener(onOrderStateBtnClickListener);
	    
		
	    View relativeLayoutToHouseDetail = relativeLayout.findViewById(R.id.relativeLayoutToHouseDetail);
	    relativeLayoutToHouseDetail.setTag(position);
		relativeLayoutToHouseDetail.setOnClickListener(onHouseDetailClickListener);
	
	    boolean showImageViewOrderMenu = false;
	    // This reads the private field directly, which Java allows because DataItem is a nested
	    // class.
	    if (dataItem.isAllowEidt) 
	    	showImageViewOrderMenu = true;

	    View view = relativeLayout.findViewById(R.id.image_view_order_menu);
	    if(showImageViewOrderMenu) {
	    	view.setOnClickListener(onOrderMenuClickListener);
		    view.setTag(position);
	    }else {
	    	// A hidden menu icon gets no listener or tag.
	    	view.setVisibility(View.GONE);
	    }
	    
	    return relativeLayout;
	}

	/**
	 * Holds the most recently opened order menu so that cancelOrderMenu can close it from outside.
	 */
	private Dialog currentOrderMenu;
	
	private View.OnClickListener onOrderMenuClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag holds the Integer position set in getView.
			int position = (Integer) v.getTag();
			final DataItem item = (DataItem) getItem(position);
			// the row whose menu edits the order; onDataItemChanged replaces this row
			clickedPosition = position;
			
			// The menu sits at the bottom of the window, spans its full width, has a transparent
			// background and does not dim what is behind it.
			final Dialog.DialogBuilder builder = new Dialog.DialogBuilder(mActivity, R.layout.dialog_order_menu);
		    final Dialog dialog = builder.withoutDimBehind().withGravityBottom()
		      .withTransparentBackground().withWidthFullOfWindow().build();
		    
		    currentOrderMenu = dialog;
		    
		    View contentView = dialog.getContentView();
		    Button btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);
		    btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
		    
		    // The edit and cancel-order buttons carry the same position tag, so the outside
		    // listeners resolve the same row. These buttons do not close the dialog themselves.
		    Button btnEditOrder = (Button) contentView.findViewById(R.id.btn_edit_order);
		    btnEditOrder.setTag(position);
		    btnEditOrder.setOnClickListener(onEditOrderBtnClickListener);
		    
		    Button btnCancelOrder = (Button) contentView.findViewById(R.id.btn_cancel_order);
		    btnCancelOrder.setTag(position);
		    btnCancelOrder.setOnClickListener(onCancelOrderBtnClickListener);

		    dialog.show();
		}
	};
	
	/**
	 * Closes only the last opened menu and does nothing if no menu has been opened yet.
	 */
	public void cancelOrderMenu() {
		if(currentOrderMenu != null) {
			currentOrderMenu.cancel();
		}
	}
	
	/**
	 * Holds the model for one row: the rent data, the paid sum, the edit flag, the action code and
	 * the upload state. Serialization succeeds only if every field, including RentData and
	 * PictureInfo, is serializable.
	 */
	public static class DataItem implements Serializable { 
		private static final long serialVersionUID = -7016190787117330210L;
		
		/**
		 * The default of 0 makes a normal-state order show as unpaid.
		 */
		private double paidAmountOfMoney = 0.0;
		private boolean isAllowEidt = false;
		private int operateType;
		private HashMap<Integer, PictureInfo> uploadingImageViews;
        private ArrayList<String> selectedGalleryFiles;
		/**
		 * getView reads rentHouse, rentRecord and orderRecord from this object, so all three must
		 * be filled before the item is shown.
		 */
		private RentData rentData = new RentData();
		
		/**
		 * Both collections are created here, so their getters return non-null unless a setter
		 * stores null.
		 */
		public DataItem() {
			uploadingImageViews = new HashMap<Integer, PictureInfo>();
	        selectedGalleryFiles = new ArrayList<String>();
		}
		
		public double getPaidAmountOfMoney() {
			return paidAmountOfMoney;
		}

		public void setPaidAmountOfMoney(double paidAmountOfMoney) {
			this.paidAmountOfMoney = paidAmountOfMoney;
		}
		
		public boolean isAllowEidt() {
			return isAllowEidt;
		}

		public void setAllowEidt(boolean isAllowEidt) {
			this.isAllowEidt = isAllowEidt;
		}

		public int getOperateType() {
			return operateType;
		}

		public void setOperateType(int operateType) {
			this.operateType = operateType;
		}
		
		public RentData getRentData() {
			return rentData;
		}

		public void setRentData(RentData rentData) {
			this.rentData = rentData;
		}
		
		public HashMap<Integer, PictureInfo> getUploadingImageViews() {
			return uploadingImageViews;
		}

		public void setUploadingImageViews(
				HashMap<Integer, PictureInfo> uploadingImageViews) {
			this.uploadingImageViews = uploadingImageViews;
		}

		public ArrayList<String> getSelectedGalleryFiles() {
			return selectedGalleryFiles;
		}

		public void setSelectedGalleryFiles(ArrayList<String> selectedGalleryFiles) {
			this.selectedGalleryFiles = selectedGalleryFiles;
		}

		/**
		 * Checks the payee fields in a fixed order: name, bank, card number, bank province and
		 * phone. It returns the message for the first check that fails, or null when every check
		 * passes.
		 */
		public String checkOrderRecord() {
			OrderRecord orderRecord = rentData.orderRecord;
			String payeeName = orderRecord.getPayeeName();
			String res = null;
			// A personal payee needs 2 to 10 characters in the range U+0391 to U+FFE5. Any other
			// payee type needs 4 to 50 characters from that range or ASCII letters and digits, so
			// a three-character name such as "AB1" fails.
			if(orderRecord.getPayeeType() == PayeeTypeEnum.PERSONAL.getValue()){
				res = "^[\\u0391-\\uFFE5]{2,10}$";
				if(StringUtil.isNullOrWhiteSpace(payeeName) || !ValidatorUtil.matches(res, payeeName)){
					return "请输入正确的房东姓名";
				}
			}else{
				res = "^([\\u0391-\\uFFE5]|[a-zA-Z0-9]){4,50}$";
				if(StringUtil.isNullOrWhiteSpace(payeeName) || !ValidatorUtil.matches(res, payeeName)){
					return "请输入正确的公司名称";
				}
			}
			
			// A bank id of 0 counts as no bank chosen.
			if(orderRecord.getPayeeBankId() == 0){
				return "请选择开户银行";
			}
			
			// The card number is only checked for being non-blank, not for its format.
			String payeeBankNo = orderRecord.getPayeeCardNo();
			if(StringUtil.isNullOrWhiteSpace(payeeBankNo)){
				return "请输入正确的银行卡号";
			}
			
			if(StringUtil.isNullOrWhiteSpace(orderRecord.getPayeeBankProvinceCode())){
				return "请选择开户银行所在地";
			}
			
			String payeePhone = orderRecord.getPayeePhone();
			// The phone must be exactly 11 digits starting with 13, 14, 15, 17 or 18. A number
			// starting with 16 is rejected.
			res = "^((13)|(14)|(15)|(17)|(18))\\d{9}$";
			if(StringUtil.isNullOrWhiteSpace(payeePhone) || !ValidatorUtil.matches(res, payeePhone)){
				return "请输入正确的手机号码";
			}
			return null;
		}
		
	}
	
	/**
	 * Replaces the row at the last menu-tapped position and then redraws the list. If the list has
	 * shrunk below that position, set throws IndexOutOfBoundsException.
	 */
	public void onDataItemChanged(DataItem dataItem) {
		mList.set(clickedPosition, dataItem);
		notifyDataSetChanged();
	}
	
}
