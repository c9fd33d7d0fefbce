/*
 * Fills a row with one square thumbnail for each contract image id of the given item. Each call
 * clears the row first, so repeated calls never stack images.
 */
package com.caltetix.fragment.housedarchive;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caltetix.BLL.RentService;
import com.caltetix.adapter.HomeListAdapter;
import com.caltetix.m.R;
import com.caltetix.puzzleboard.Widget;
import com.caltetix.puzzleboard.datainjector.HouseAndOrderInfoData;
import com.caltetix.puzzleboard.utils.DataProvider;
import com.caltetix.puzzleboard.utils.ImageCacheService;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 租房合同照片（没有小区名的房屋在房屋档案里显示它们，而不是房屋信息）。
 */
@EFragment(R.layout.frag_house_detail_contract_images)
public class HouseDetailContractImagesFragment extends Widget implements HouseAndOrderInfoData {

	@ViewById
	LinearLayout houseImageContract;

	@Override
	public void setHouseInfo(HomeListAdapter.DataItem dataItem) {
		houseImageContract.removeAllViews();
		// 80 density-independent pixels converted to physical pixels; at density 2.0 that is 160
		// px per side.
		int size = (int) (getResources().getDisplayMetrics().density * 80);
		for (Long id : dataItem.getRentData().orderImgIdList) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			houseImageContract.addView(imageView, new LinearLayout.LayoutParams(size, size));
			// The id is resolved to a local file path, and the image cache loads that path into
			// the view.
			ImageCacheService.getInstance().get(RentService.getOrderImgFilePathFromDb(DataProvider.getDBProvider(), id), imageView);
		}
	}
}
