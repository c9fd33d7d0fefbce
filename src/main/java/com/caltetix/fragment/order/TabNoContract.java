/*
 * Collects or edits the rental house details and rent period for a wizard order with no contract,
 * working on the order's shared DataItem. tessellate configures the header and footer and records
 * the mode, and Active then loads the DataItem and fills the views. Each picker dialog writes its
 * choice into the DataItem and calls setHouseInfo to redraw. The footer button validates the house
 * fields. In edit mode it posts them to the server and onHttpMessage returns the DataItem to the
 * caller; otherwise it moves the pager to the pay detail page.
 */
package com.caltetix.fragment.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltetix.activity.OrderWizardActivity;
import com.caltetix.adapter.HomeListAdapter;
import com.caltetix.core.enums.RentTypeEnum;
import com.caltetix.core.util.CalendarDateUtil;
import com.caltetix.core.util.DateUtil;
import com.caltetix.core.util.StringUtil;
import com.caltetix.dbmodels.rent.RentHouse;
import com.caltetix.fragment.housedarchive.HouseDetailFragment;
import com.caltetix.http.PhaseListener;
import com.caltetix.http.impl.DefaultPhaseListener;
import com.caltetix.http.impl.HttpMsgMappingCallback;
import com.caltetix.listener.HouseTypeConfirmListener;
import com.caltetix.listener.ProvinceCityAreaConfirmListener;
import com.caltetix.listener.RentDataConfirmListener;
import com.caltetix.m.R;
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
import com.caltetix.puzzleboard.utils.NetWorkService;
import com.caltetix.shared.UploadPictureManager;
import com.caltetix.view.HouseTypeDialog;
import com.caltetix.view.ProvinceCityAreaDialog;
import com.caltetix.view.RentDataDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.Trace;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

@EFragment
public class TabNoContract extends HouseDetailFragment implements  HeaderReaction, SingleButtonFooterReaction, HttpMsgMappingCallback{
	public static final String  TAG = "TabNoContract";
	/**
	 * Message id sent with the save request; onHttpMessage does not check it.
	 */
	private static final int MODEL=0;
	@ViewById
	RelativeLayout relativeLayoutSelectDate;
	@ViewById
	public TextView txtViewRentCount;
	@ViewById
	public TextView txtViewRentDate;
	private SingleButtonFooterData sbf;
	private HeaderData headerdata;
	private HomeListAdapter.DataItem data;
	/**
	 * Holds 12 only until setHouseInfo recomputes it from the rent record.
	 */
	private int rentMonths = 12;
	/**
	 * Starts as the current time and changes only when the date dialog is confirmed; setHouseInfo
	 * does not write it back, so the dialog opens with this value.
	 */
	private Calendar rentBegin = Calendar.getInstance();
	/**
	 * Compared against OrderWizardActivity.MODEL_EDIT_HOUSE_INFO in Active and buttonClicked to
	 * choose between edit and new-order behaviour.
	 */
	private int model;
	@Override
	public void tessellate() {
		super.tessellate();
		// Assumes the board implements ChainReaction; the same cast is repeated in every
		// navigation handler.
		FrameReaction fr = ((ChainReaction)board).Reaction(FrameReaction.class);
		fr.switchSubHeaderTo(OrderWizardActivity.ORDER_SUB_HEADER_BAR);
		Widget footer = fr.switchFooterTo(OrderWizardActivity.ORDER_SINGLE_FOOTER_BAR);
		Widget header = fr.switchHeaderTo(OrderWizardActivity.ORDER_HEADER_BAR);
		sbf = footer.getDataInjector(SingleButtonFooterData.class);
		headerdata = header.getDataInjector(HeaderData.class);
		headerdata.setRightButtonVisible(false);
		// Active() relies on model, sbf and headerdata being set by this method first.
		this.model = fr.currentModel();
	}
		
	@Override
    public void Active() {
        super.Active();
        SingleOrderDataReaction fd = ((ChainReaction)board).Reaction(SingleOrderDataReaction.class);
        // Read again on every activation, so changes made on other wizard pages to the shared
        // DataItem appear here.
        data = fd.fetchHouseAndOrderInfo();
		if(model==OrderWizardActivity.MODEL_EDIT_HOUSE_INFO){
			sbf.setButtonTitle("保存");
			String strTitle = "修改租房信息";
			// Edit mode changes only house details, so the rent period row is hidden.
			relativeLayoutSelectDate.setVisibility(View.GONE);
			headerdata.setHeaderTitle(strTitle);
		}else{
			sbf.setButtonTitle("下一步");
			// The title depends on whether the house's rent type equals RentTypeEnum.HOUSE; any
			// other type gets the shop or office title.
			String strTitle = (data.getRentData().getRentHouse().getRentType() == RentTypeEnum.HOUSE.getValue())?"付住宅租金":"付商铺写字楼租金";
			headerdata.setHeaderTitle(strTitle);
			headerdata.setRightButtonVisible(false);
		}
		setHouseInfo(data);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Log.e(TAG,"onStart");
	}
	
	@Override
	public void  onStop() {
		super.onStop();
		Log.e(TAG,"onStop");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Log.e(TAG,"onPause");
	}
	
	@Trace
	@Override
	public void  onResume() {
		super.onResume();
		Log.e(TAG,"onResume");
	}
	
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(
				R.layout.frag_tab_no_contract, container,
				false);
		return view;
	}
	
	@Override
	public void setHouseInfo(HomeListAdapter.DataItem dataItem) {
		// The base class fills the house fields, and this override adds the rent period from the
		// same DataItem.
		super.setHouseInfo(dataItem);
		Date rentBeginDate = dataItem.getRentData().getRentRecord().getRentBeginDate();
		// Counts the months between the record's begin and end dates as DateUtil.distanceMonth
		// measures them.
		rentMonths = DateUtil.distanceMonth(rentBeginDate, dataItem.getRentData().getRentRecord().getRentEndDate());
		// Converts the Date to a Calendar by formatting it and parsing the string, because
		// setRentData formats a Calendar.
		setRentData(rentMonths, CalendarDateUtil.fromString(DateUtil.formatDate(rentBeginDate)));
	}
	
	/**
	 * The generated subclass runs this on the UI thread, so it may be called from dialog
	 * callbacks.
	 */
	@UiThread
	 void setRentData(int rentCount, Calendar rentBegin){
		this.txtViewRentCount.setText(String.valueOf(rentCount) + "个月");
		this.txtViewRentDate.setText("从 " + CalendarDateUtil.formatDate(rentBegin)+ "开始");
	}
	
	@Click(R.id.relativeLayoutSelectDate)
     void selectRentDate(){
		// Confirming rewrites the rent record and redraws; cancelling leaves the data untouched.
		RentDataDialog dialog = new RentDataDialog(getActivity());
		dialog.addConfirmListener(new RentDataConfirmListener(){
			@Override
			public void onConfirm(int _rentMonths, Calendar _rentBegin) {
				rentMonths = _rentMonths;
				rentBegin = _rentBegin;
				Date rentBeignDate = DateUtil.fromString(CalendarDateUtil.formatDateTime(rentBegin));
				data.getRentData().getRentRecord().setRentBeginDate(rentBeignDate);
				// The end date is derived as begin plus the chosen months, so a 6-month choice
				// puts the end 6 months after the new begin.
				data.getRentData().getRentRecord().setRentEndDate(DateUtil.addMonths(rentBeignDate, rentMonths));
				// Keep the pay period length, shifted to the new rent begin date
				Date lastPayBeginDate = data.getRentData().getRentRecord().getPayMonthBegin();
				// The old pay begin must be read before this overwrite, because the month distance
				// uses it. For example, a 3-month pay period ends 3 months after the new begin
				// date.
				data.getRentData().getRentRecord().setPayMonthBegin(rentBeignDate);
				data.getRentData().getRentRecord().setPayMonthEnd(DateUtil.addMonths(rentBeignDate, DateUtil.distanceMonth(lastPayBeginDate, data.getRentData().rentRecord.getPayMonthEnd())));
				// Redraws the rent count and date from the updated record.
				setHouseInfo(data);
				
			}			
		});
		// Opens with the current months and the last confirmed begin date.
		dialog.show(rentMonths, rentBegin);
	}
	
	/**
	 * Navigation only; the facility page edits the same shared DataItem.
	 */
	@Click(R.id.layoutFacility)
     void selectSupporting() {
		((ChainReaction)(board)).Reaction(ViewPagerSwitchReaction.class).switchToPage(OrderWizardActivity.IDENTITY_SUPPORTING_VIEW);
	}
	
	@Click(R.id.relativeLayoutChooseProvince)
    void selectProvince() {
		ProvinceCityAreaDialog dialog = new ProvinceCityAreaDialog(getActivity());
		dialog.addConfirmListener(new ProvinceCityAreaConfirmListener(){
			@Override
			public void onConfirm(String _provinceCode,
					String _provinceName, String _cityCode, String _cityName, String _areaCode,String _areaName) {
				// Codes and names are stored together so both stay consistent for display and for
				// the save request.
				data.getRentData().getRentHouse().setProvinceCode(_provinceCode);
				data.getRentData().getRentHouse().setCityCode(_cityCode);
				data.getRentData().getRentHouse().setAreaCode(_areaCode);
				data.getRentData().getRentHouse().setProvinceName(_provinceName);
				data.getRentData().getRentHouse().setCityName(_cityName);
				data.getRentData().getRentHouse().setAreaName(_areaName);
				setHouseInfo(data);
			}			
		});
		// Opens at the house's current province, city and area codes.
		dialog.show(data.getRentData().getRentHouse()
				.getProvinceCode(), 
				data.getRentData().getRentHouse()
				.getCityCode(), 
				data.getRentData().getRentHouse()
				.getAreaCode(), "");
	}
	
	@Click(R.id.layoutHouseLayOut)
    void selectHouseType() {
		HouseTypeDialog dialog = new HouseTypeDialog(getActivity());
		dialog.addConfirmListener(new HouseTypeConfirmListener(){
			@Override
			public void onConfirm(
					int _roomCount, int _hallCount) {
				// The room count must become nonzero to pass validation for residential rentals in
				// buttonClicked.
				data.getRentData().getRentHouse().setRoomCount(_roomCount);
				data.getRentData().getRentHouse().setHallCount(_hallCount);
				setHouseInfo(data);
			}			
		});
		dialog.show(data.getRentData().getRentHouse().getRoomCount(), data.getRentData().getRentHouse().getHallCount());
	}
	
	@Click(R.id.layoutCell)
    void toSearchCellActivity() {
		((ChainReaction)(board)).Reaction(ViewPagerSwitchReaction.class).switchToPage(OrderWizardActivity.IDENTITY_SEARCH_CELL_VIEW);
	}

	/**
	 * Leaves the whole wizard rather than stepping back a page; returns false.
	 */
	@Override
	public boolean goBackButtonClick() {
		getActivity().finish();
		return false;
	}

	/**
	 * The right header button is hidden in tessellate and Active, so this handler does nothing.
	 */
	@Override
	public void headerRightButtonClick() {
		
		
	}

	@Override
	public void buttonClicked() {
        // The same object as data.getRentData().rentHouse, so setAddr below is visible through
        // this local.
        RentHouse rentHouse = data.getRentData().rentHouse;
        String address = txtViewCellAddress.getText().toString();
		// Checks run in order and the first failure shows a toast and stops: address, then cell
		// name and room count for residential rentals only, then province code.
		if(StringUtil.isNullOrWhiteSpace(address)) {
			BoardUtility.showMiddleToast(getActivity(), "请输入房屋地址");
		} else {
	        // The address is stored before the remaining checks, so it is kept even if a later
	        // check fails.
	        data.getRentData().rentHouse.setAddr(address);
	        if (rentHouse.getRentType() == RentTypeEnum.HOUSE.getValue()) {
				if(StringUtil.isNullOrWhiteSpace(rentHouse.getCellName())) {
					BoardUtility.showMiddleToast(getActivity(), "请选择小区");
					return;
				}
				if(rentHouse.getRoomCount() == 0) {
					BoardUtility.showMiddleToast(getActivity(), "请选择房屋户型");
					return;
				}
	        }
	        // Only the province code is checked; city and area codes are sent as they are.
	        if(StringUtil.isNullOrEmpty(rentHouse.getProvinceCode())) {
				BoardUtility.showMiddleToast(getActivity(), "请选择房屋所在地");
			} else {
				if(model == OrderWizardActivity.MODEL_EDIT_HOUSE_INFO){
					// Edit mode saves the house fields on the server and finishes only after the
					// reply arrives in onHttpMessage.
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("houseId", rentHouse.getHouseId());
					params.put("cellName", rentHouse.getCellName());
					params.put("addr", address);
					params.put("provinceCode", rentHouse.getProvinceCode());
					params.put("cityCode", rentHouse.getCityCode());
					params.put("areaCode", rentHouse.getAreaCode());
					params.put("roomCount", rentHouse.getRoomCount());
					params.put("hallCount", rentHouse.getHallCount());
					params.put("supporting", rentHouse.getSupporting());
					JSONArray arr = new JSONArray();
					// Copies the image id list into a JSONArray so the request carries it as an
					// array.
					for(int i=0;i<data.getRentData().houseImgIdList.size();i++){
						arr.put(data.getRentData().houseImgIdList.get(i));
					}
					params.put("HouseImgList",arr);
					NetWorkService.postHttpMessage(MODEL, this, "payrent/saveedithouse.htm", params, new DefaultPhaseListener());
				}else{
					// A new order is marked as having no contract before moving on to payment
					// details.
					data.getRentData().rentHouse.setHasContract(0);
					((ChainReaction)(board)).Reaction(ViewPagerSwitchReaction.class).switchToPage(OrderWizardActivity.IDENTITY_PAY_DETAIL_VIEW); 
				}							
			}
		}
	}

	@Override
	public void onHttpMessage(int MessageId, Object ExtraInfo,
			JSONObject jsonData, Header[] headers,PhaseListener phase) {
		// Any reply to the save runs this handler. It flags the home order list for a refresh and
		// clears the uploading image views.
		UploadPictureManager.getInstance().needToRefreshHomePageOrderList(true);
		data.getUploadingImageViews().clear();
		Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // putSerializable requires DataItem to be Serializable; the caller reads it back under the
        // key "dataItem" together with RESULT_OK.
        bundle.putSerializable("dataItem", data);
        intent.putExtras(bundle);
		getActivity().setResult(FragmentActivity.RESULT_OK, intent);
		getActivity().finish();
	}

	/**
	 * No per-message follow-up is needed after onHttpMessage.
	 */
	@Override
	public void onMessageProcessed(int MessageId, PhaseListener phase) {

		
	}

	/**
	 * Errors are not handled here, so on failure the screen stays open with no message.
	 */
	@Override
	public void onError(int MessageId) {
	}

	/**
	 * Like the single-argument overload, this one ignores the error and its extra info.
	 */
	@Override
	public void onError(int MessageId,Object extraInfo) {
		
	}

	
}
