/*
 * Hosts two FlipChart blocks in one tab page: a house block that shows either the house-detail
 * piece or the contract-images piece, and a landlord block. tessellate builds and registers these
 * pieces, and this must happen before setHouseInfo, which picks the house piece, pushes the data
 * item into the current widget of each block and hides edit buttons the user is not allowed to
 * use. The edit buttons open OrderWizardActivity_ for a result, and an OK result is passed back
 * through setHouseInfo.
 */
package com.caltetix.fragment.housedarchive;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.caltetix.BLL.RentService;
import com.caltetix.activity.OrderWizardActivity;
import com.caltetix.activity.OrderWizardActivity_;
import com.caltetix.adapter.HomeListAdapter;
import com.caltetix.m.R;
import com.caltetix.puzzleboard.FlipChart;
import com.caltetix.puzzleboard.PuzzleBoard;
import com.caltetix.puzzleboard.TabPageWidget;
import com.caltetix.puzzleboard.datainjector.HouseAndOrderInfoData;
import com.caltetix.puzzleboard.utils.BoardUtility;
import com.caltetix.puzzleboard.utils.DataProvider;
import com.caltetix.puzzleboard.utils.PreferencesProvider;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.frag_sub_tab_house_info)
public class SubTabHouseInfo extends TabPageWidget implements
		PuzzleBoard, HouseAndOrderInfoData{
	
	/**
	 * The three piece keys are consecutive values after the class hash code, so they never collide
	 * with each other.
	 */
	public static final int HOUSE_DETAIL_FRAGMENT = SubTabHouseInfo.class.hashCode() + 1;
	public static final int LAND_LOARD_FRAGMENT = HOUSE_DETAIL_FRAGMENT +  1;
	public static final int HOUSE_DETAIL_CONTRACT_IMAGES_FRAGMENT = LAND_LOARD_FRAGMENT +  1;

    @ViewById
    RelativeLayout BtnEditHouseInfo;

    @ViewById
    RelativeLayout BtnEditPayeeInfo;

    private HomeListAdapter.DataItem dataItem;

	/**
	 * The constructor assigns new FlipCharts to both fields after these initializers have run, and
	 * it is those instances that are used.
	 */
	protected FlipChart houseDetailBlock = new FlipChart(this,R.id.house_detail_container);;
	protected FlipChart landLordInfoBlock = new FlipChart(this,R.id.land_lord_container);

	public SubTabHouseInfo(){
		houseDetailBlock = new FlipChart(this,R.id.house_detail_container);
		landLordInfoBlock = new FlipChart(this,R.id.land_lord_container);
	}
	
	@Override
	public void tessellate() {
		// Runs the base setup before initView so the child pieces are added once the base widget
		// setup has run.
		super.tessellate();
		initView();
	}

	@Override
	public void Active() {
		super.Active();
	}

    @Click(R.id.BtnEditHouseInfo)
    public void switchtToHouseInfo(){
        final Intent intent = new Intent(getActivity(), OrderWizardActivity_.class);
        intent.putExtra("dataItem",dataItem);
        intent.putExtra("model", OrderWizardActivity.MODEL_EDIT_HOUSE_INFO);
        // Both edit buttons use request code 4, and onActivityResult only checks the result code.
        startActivityForResult(intent, 4);
    }

    @Click(R.id.BtnEditPayeeInfo)
    public void switchToPayeeInfo(){
        final Intent intent = new Intent(getActivity(), OrderWizardActivity_.class);
        intent.putExtra("dataItem",dataItem);
        intent.putExtra("model", OrderWizardActivity.MODEL_EDIT_PAYEE_INFO);
        startActivityForResult(intent, 4);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The edited item comes back under the same "dataItem" key that was sent; leaving the
        // editor without saving returns no data.
        if (resultCode != android.app.Activity.RESULT_OK) return;
        final HomeListAdapter.DataItem result = (HomeListAdapter.DataItem) data.getSerializableExtra("dataItem");

        // Running setHouseInfo again picks the house piece again and re-checks permissions; a
        // button that is already hidden stays hidden, because only GONE is ever set.
        setHouseInfo(result);
    }



    public void initView() {
		HouseDetailFragment houseDetail = new HouseDetailFragment_();
		// The house-detail piece is shown read-only here; editing happens in the wizard.
		houseDetail.setEditModel(false);
		houseDetailBlock.add(HOUSE_DETAIL_FRAGMENT, houseDetail);
		
		HouseDetailContractImagesFragment houseDetailContractImagesFragment = new HouseDetailContractImagesFragment_();
		houseDetailBlock.add(HOUSE_DETAIL_CONTRACT_IMAGES_FRAGMENT, houseDetailContractImagesFragment);
		
		LandLordInfoFragment landlordfragment = new LandLordInfoFragment_();
		landLordInfoBlock.add(LAND_LOARD_FRAGMENT,landlordfragment);
		// Only the landlord block is switched now; the house block piece depends on the data and
		// is chosen in setHouseInfo.
		landLordInfoBlock.switchPeiceTo(LAND_LOARD_FRAGMENT);
	}

	@Override
	public int tryRedirect() {
		return -1;
	}

	@Override
	public int getScreenWidth() {
		return BoardUtility.getScreenWidth(getActivity());
	}

	@Override
	public FlipChart getFlipChartByContainerId(int ContainerId) {
		return null;
	}

	@Override
	public void setHouseInfo(HomeListAdapter.DataItem dataItem) {
		// A house without a cell name gets the contract-images piece, and one with a cell name
		// gets the detail piece; either piece must supply a HouseAndOrderInfoData injector,
		// because the result is used without a null check.
		if(!dataItem.getRentData().rentHouse.hasCellName()){
			houseDetailBlock.switchPeiceTo(HOUSE_DETAIL_CONTRACT_IMAGES_FRAGMENT);
		}else{
			houseDetailBlock.switchPeiceTo(HOUSE_DETAIL_FRAGMENT);
		}
		HouseAndOrderInfoData hid = houseDetailBlock.getCurrentWidget().getDataInjector(HouseAndOrderInfoData.class);
		// Kept for the edit buttons, which send it to the wizard.
		this.dataItem = dataItem;
		hid.setHouseInfo(dataItem);
		
		HouseAndOrderInfoData hid1 = landLordInfoBlock.getCurrentWidget().getDataInjector(HouseAndOrderInfoData.class);
		hid1.setHouseInfo(dataItem);

        boolean isAllowEditPayRentOrder  = RentService.isAllowEditPayrentOrder(DataProvider.getDBProvider(),PreferencesProvider.getCurrentUserId(),dataItem.getRentData().rentRecord);
        // Permissions are looked up for the current user, the payee check against the rent record
        // and the house check against the order record.
        if(!isAllowEditPayRentOrder)
        {
            BtnEditPayeeInfo.setVisibility(View.GONE);
        }

        boolean isAllowEditHouse = RentService.isAllowEditHouse(DataProvider.getDBProvider(), PreferencesProvider.getCurrentUserId(), dataItem.getRentData().orderRecord);
        if(!isAllowEditHouse)
        {
            BtnEditHouseInfo.setVisibility(View.GONE);
        }
	}

    @Override
    public FragmentManager fetchFragmentManager() {
        // The child fragment manager keeps the nested pieces inside this fragment's lifecycle.
        return getChildFragmentManager();
    }
}
