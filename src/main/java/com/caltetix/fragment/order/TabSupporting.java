/*
 * Edits a house's supporting flags (bed, air conditioning, washer, fridge, TV, water heater, wifi,
 * WC, cooking) as one int bitmask, and manages the house's photo list, as one page of the order
 * wizard. The bitmask lives in support, mirrored by one boolean per cell; Active reloads it from
 * the shared order data and repaints the cells. The edited mask is written back only before the
 * camera page opens or when the header's right button is pressed. The photo grid shows one tagged
 * cell per image id, with view, long-press delete mode and removal, plus an add button while fewer
 * than ten photos exist. tessellate creates the header, the listeners and the inflater that the
 * grid code uses, so it has to run before Active fills the grid.
 */
package com.caltetix.fragment.order;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltetix.BLL.RentService;
import com.caltetix.activity.CameraActivityPurpose;
import com.caltetix.activity.OrderWizardActivity;
import com.caltetix.activity.StartHelper;
import com.caltetix.adapter.HomeListAdapter;
import com.caltetix.core.enums.HouseSupportingEnum;
import com.caltetix.core.enums.ImgCategoryEnum;
import com.caltetix.core.util.ImageUtil;
import com.caltetix.dbmodels.DBHelper;
import com.caltetix.m.R;
import com.caltetix.puzzleboard.Peice;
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
import com.caltetix.puzzleboard.utils.ImageCacheService;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.StringRes;

/**
 * Page widget that also receives the header's right-button click through HeaderReaction; the board
 * it lives on is cast to ChainReaction to reach the other reactions.
 */
@SuppressLint("NewApi")
@EFragment(R.layout.activity_supporting)
public class TabSupporting extends TabPageWidget implements HeaderReaction {

    /**
     * Hidden in tessellate; the header shown comes from the frame reaction instead.
     */
    @ViewById(R.id.common_header)
    protected View deprecated_header;

    private DBHelper dbHelper;

    private View.OnClickListener showImageClickListener;
    private View.OnClickListener onAddPictureListener;
    private View.OnLongClickListener onPictureItemLongClickListener;
    private View.OnClickListener onRemovePictureClickListener;

    private boolean deleteImageVisible = false;
    /**
     * Bitmask of HouseSupportingEnum values for the house being edited; a flag's value is added or
     * subtracted only when its isSelect field flips, so the two stay in step.
     */
    private int support = 0;
    private boolean isSelectBed = false;
    private boolean isSelectAirCondition = false;
    private boolean isSelectWash = false;
    private boolean isSelectIceBox = false;
    private boolean isSelectTv = false;
    private boolean isSelectWaterHeater = false;
    private boolean isSelectWifi = false;
    private boolean isSelectWc = false;
    private boolean isSelectCooking = false;

    /**
     * strSupport and cameraActivityHeader read the same string: one titles this page, the other is
     * passed to the camera page.
     */
    @StringRes(R.string.supporting)
    String strSupport;

    @StringRes(R.string.ok)
    String strOK;

    @StringRes(R.string.supporting)
    String cameraActivityHeader;

    /**
     * colorGray marks a cell that is off and colorYellow one that is on, together with the plain
     * or _on icon.
     */
    @ColorRes(R.color.font_gray)
    int colorGray;

    @ColorRes(R.color.yellow)
    int colorYellow;

    @ViewById
    ImageView imageViewBed;

    @ViewById
    ImageView imageViewAirCondition;

    @ViewById
    ImageView imageViewWash;

    @ViewById
    ImageView imageViewIceBox;

    @ViewById
    ImageView imageViewTV;

    @ViewById
    ImageView imageViewWaterHeater;

    @ViewById
    ImageView imageViewWifi;

    @ViewById
    ImageView imageViewWc;

    @ViewById
    ImageView imageViewCooking;

    @ViewById
    TextView textViewBed;

    @ViewById
    TextView textViewAirCondition;

    @ViewById
    TextView textViewWash;

    @ViewById
    TextView textViewIceBox;

    @ViewById
    TextView textViewTV;

    @ViewById
    TextView textViewWaterHeater;

    @ViewById
    TextView textViewWifi;

    @ViewById
    TextView textViewWc;

    @ViewById
    TextView textViewCooking;

    @ViewById
    GridLayout gridLayoutSupport;

    @ViewById
    GridLayout gridViewPhotos;

    @ViewById
    RelativeLayout relativeLayoutTakePhoto;

    private HomeListAdapter.DataItem rentData;

    private List<Long> houseImgIdList;
    private LayoutInflater mInflater;
    /**
     * Static, so every instance shares it; it sizes the photo cells, while imgWidth sizes the
     * supporting cells.
     */
    private static int quarterScreenWidth;
    private static String TAG = "SupportingActivity";
    private int imgWidth;

    public void Active() {
        super.Active();
        // Integer division, so a 1081 px wide screen gives 270 px cells.
        imgWidth = BoardUtility.getScreenWidth(getActivity()) / 4;
        updateUi();
        // Cells still marked from an earlier visit are cleared, so each mark matches the bit read
        // below; the support they change is read again.
        if (isSelectBed) selectBed();
        if (isSelectAirCondition) selectAirCondition();
        if (isSelectWash) selectWash();
        if (isSelectIceBox) selectIceBox();
        if (isSelectTv) selectTV();
        if (isSelectWaterHeater) selectWaterHeater();
        if (isSelectWifi) selectWifi();
        if (isSelectWc) selectWc();
        if (isSelectCooking) selectCooking();
        // The board must be a ChainReaction; the order data it hands back is shared with the other
        // wizard pages.
        SingleOrderDataReaction sodr = ((ChainReaction) this.board).Reaction(SingleOrderDataReaction.class);
        rentData = sodr.fetchHouseAndOrderInfo();
        // Reloading here discards the toggles above, so only values saved into rentHouse survive a
        // revisit.
        support = rentData.getRentData().rentHouse.getSupporting();
        setSupporting();
        // The list reference is kept, not copied, so removing a photo below edits the shared order
        // data at once.
        houseImgIdList = rentData.getRentData().houseImgIdList;
        initGridLayout();
        quarterScreenWidth = BoardUtility.getScreenWidth(getActivity()) / 4;
    }

    @UiThread
    void updateUi() {
        // Each child of the supporting grid must be a RelativeLayout; each is made a square of
        // imgWidth, e.g. 270 x 270 on a 1080 px screen.
        for (int i = 0; i < gridLayoutSupport.getChildCount(); i++) {
            RelativeLayout childLayout = (RelativeLayout) gridLayoutSupport.getChildAt(i);
            ViewGroup.LayoutParams para = childLayout.getLayoutParams();
            para.width = imgWidth;
            para.height = imgWidth;
            childLayout.setLayoutParams(para);
        }
    }

    @UiThread
    void setSupporting() {
        // Each test passes only when every bit of the value is set in support; a match only turns
        // a cell on and leaves support unchanged, since the value is already in it.
        if ((support & HouseSupportingEnum.BED.getValue()) == HouseSupportingEnum.BED.getValue()) {
            setBedSelected();
        }

        if ((support & HouseSupportingEnum.AIR_CONDITION.getValue()) == HouseSupportingEnum.AIR_CONDITION.getValue()) {
            setAirConditionSelected();
        }

        if ((support & HouseSupportingEnum.WASH.getValue()) == HouseSupportingEnum.WASH.getValue()) {
            setWashSelected();
        }

        if ((support & HouseSupportingEnum.ICE_BOX.getValue()) == HouseSupportingEnum.ICE_BOX.getValue()) {
            setIceBoxSelected();
        }

        if ((support & HouseSupportingEnum.TV.getValue()) == HouseSupportingEnum.TV.getValue()) {
            setTvSelected();
        }

        if ((support & HouseSupportingEnum.WATER_HEATER.getValue()) == HouseSupportingEnum.WATER_HEATER.getValue()) {
            setWaterHeaterSelected();
        }

        if ((support & HouseSupportingEnum.WIFI.getValue()) == HouseSupportingEnum.WIFI.getValue()) {
            setWifiSelected();
        }

        if ((support & HouseSupportingEnum.WC.getValue()) == HouseSupportingEnum.WC.getValue()) {
            setWcSelected();
        }

        if ((support & HouseSupportingEnum.COOKING.getValue()) == HouseSupportingEnum.COOKING.getValue()) {
            setCookingSelected();
        }
    }

    /**
     * Toggles one cell: switching off subtracts the value and greys it, switching on adds it and
     * colours it yellow. Adding and subtracting act as setting and clearing only while isSelectBed
     * matches the bits in support, which setSupporting and the clearing in Active keep true.
     */
    @Click(R.id.relativeLayoutBed)
    void selectBed() {
        if (isSelectBed) {
            textViewBed.setTextColor(colorGray);
            imageViewBed.setImageResource(R.drawable.icon_bed);
            support -= HouseSupportingEnum.BED.getValue();
        } else {
            textViewBed.setTextColor(colorYellow);
            imageViewBed.setImageResource(R.drawable.icon_bed_on);
            support += HouseSupportingEnum.BED.getValue();
        }
        isSelectBed = !isSelectBed;
    }

    /**
     * Marks the cell without touching support; calling selectBed here would add the already
     * present value a second time.
     */
    private void setBedSelected() {
        textViewBed.setTextColor(colorYellow);
        imageViewBed.setImageResource(R.drawable.icon_bed_on);
        isSelectBed = true;
    }

    /**
     * Same toggle as selectBed, for the air-conditioning value.
     */
    @Click(R.id.relativeLayoutAirCondition)
    void selectAirCondition() {
        if (isSelectAirCondition) {
            textViewAirCondition.setTextColor(colorGray);
            imageViewAirCondition.setImageResource(R.drawable.icon_aircondition);
            support -= HouseSupportingEnum.AIR_CONDITION.getValue();
        } else {
            textViewAirCondition.setTextColor(colorYellow);
            imageViewAirCondition.setImageResource(R.drawable.icon_aircondition_on);
            support += HouseSupportingEnum.AIR_CONDITION.getValue();
        }
        isSelectAirCondition = !isSelectAirCondition;
    }

    /**
     * Marks the cell from a bit already in support, leaving support as it is.
     */
    private void setAirConditionSelected() {
        textViewAirCondition.setTextColor(colorYellow);
        imageViewAirCondition.setImageResource(R.drawable.icon_aircondition_on);
        isSelectAirCondition = true;
    }

    /**
     * Same toggle as selectBed, for the wash value.
     */
    @Click(R.id.relativeLayoutWash)
    void selectWash() {
        if (isSelectWash) {
            textViewWash.setTextColor(colorGray);
            imageViewWash.setImageResource(R.drawable.icon_wash);
            support -= HouseSupportingEnum.WASH.getValue();
        } else {
            textViewWash.setTextColor(colorYellow);
            imageViewWash.setImageResource(R.drawable.icon_wash_on);
            support += HouseSupportingEnum.WASH.getValue();
        }
        isSelectWash = !isSelectWash;
    }

    private void setWashSelected() {
        textViewWash.setTextColor(colorYellow);
        imageViewWash.setImageResource(R.drawable.icon_wash_on);
        isSelectWash = true;
    }

    /**
     * Same toggle as selectBed, for the ICE_BOX value with the fridge icons.
     */
    @Click(R.id.relativeLayoutIceBox)
    void selectIceBox() {
        if (isSelectIceBox) {
            textViewIceBox.setTextColor(colorGray);
            imageViewIceBox.setImageResource(R.drawable.icon_fridge);
            support -= HouseSupportingEnum.ICE_BOX.getValue();
        } else {
            textViewIceBox.setTextColor(colorYellow);
            imageViewIceBox.setImageResource(R.drawable.icon_fridge_on);
            support += HouseSupportingEnum.ICE_BOX.getValue();
        }
        isSelectIceBox = !isSelectIceBox;
    }

    private void setIceBoxSelected() {
        textViewIceBox.setTextColor(colorYellow);
        imageViewIceBox.setImageResource(R.drawable.icon_fridge_on);
        isSelectIceBox = true;
    }

    /**
     * Same toggle as selectBed, for the TV value.
     */
    @Click(R.id.relativeLayoutTV)
    void selectTV() {
        if (isSelectTv) {
            textViewTV.setTextColor(colorGray);
            imageViewTV.setImageResource(R.drawable.icon_tv);
            support -= HouseSupportingEnum.TV.getValue();
        } else {
            textViewTV.setTextColor(colorYellow);
            imageViewTV.setImageResource(R.drawable.icon_tv_on);
            support += HouseSupportingEnum.TV.getValue();
        }
        isSelectTv = !isSelectTv;
    }

    private void setTvSelected() {
        textViewTV.setTextColor(colorYellow);
        imageViewTV.setImageResource(R.drawable.icon_tv_on);
        isSelectTv = true;
    }

    /**
     * Same toggle as selectBed, for the water-heater value.
     */
    @Click(R.id.relativeLayoutWaterHeater)
    void selectWaterHeater() {
        if (isSelectWaterHeater) {
            textViewWaterHeater.setTextColor(colorGray);
            imageViewWaterHeater.setImageResource(R.drawable.icon_waterheater);
            support -= HouseSupportingEnum.WATER_HEATER.getValue();
        } else {
            textViewWaterHeater.setTextColor(colorYellow);
            imageViewWaterHeater.setImageResource(R.drawable.icon_waterheater_on);
            support += HouseSupportingEnum.WATER_HEATER.getValue();
        }
        isSelectWaterHeater = !isSelectWaterHeater;
    }

    private void setWaterHeaterSelected() {
        textViewWaterHeater.setTextColor(colorYellow);
        imageViewWaterHeater.setImageResource(R.drawable.icon_waterheater_on);
        isSelectWaterHeater = true;
    }

    /**
     * Same toggle as selectBed, for the WIFI value with the net icons.
     */
    @Click(R.id.relativeLayoutWifi)
    void selectWifi() {
        if (isSelectWifi) {
            textViewWifi.setTextColor(colorGray);
            imageViewWifi.setImageResource(R.drawable.icon_net);
            support -= HouseSupportingEnum.WIFI.getValue();
        } else {
            textViewWifi.setTextColor(colorYellow);
            imageViewWifi.setImageResource(R.drawable.icon_net_on);
            support += HouseSupportingEnum.WIFI.getValue();
        }
        isSelectWifi = !isSelectWifi;
    }

    private void setWifiSelected() {
        textViewWifi.setTextColor(colorYellow);
        imageViewWifi.setImageResource(R.drawable.icon_net_on);
        isSelectWifi = true;
    }

    /**
     * Same toggle as selectBed, for the WC value.
     */
    @Click(R.id.relativeLayoutWC)
    void selectWc() {
        if (isSelectWc) {
            textViewWc.setTextColor(colorGray);
            imageViewWc.setImageResource(R.drawable.icon_wc);
            support -= HouseSupportingEnum.WC.getValue();
        } else {
            textViewWc.setTextColor(colorYellow);
            imageViewWc.setImageResource(R.drawable.icon_wc_on);
            support += HouseSupportingEnum.WC.getValue();
        }
        isSelectWc = !isSelectWc;
    }

    private void setWcSelected() {
        textViewWc.setTextColor(colorYellow);
        imageViewWc.setImageResource(R.drawable.icon_wc_on);
        isSelectWc = true;
    }

    /**
     * Same toggle as selectBed, for the cooking value.
     */
    @Click(R.id.relativeLayoutCooking)
    void selectCooking() {
        if (isSelectCooking) {
            textViewCooking.setTextColor(colorGray);
            imageViewCooking.setImageResource(R.drawable.icon_cook);
            support -= HouseSupportingEnum.COOKING.getValue();
        } else {
            textViewCooking.setTextColor(colorYellow);
            imageViewCooking.setImageResource(R.drawable.icon_cook_on);
            support += HouseSupportingEnum.COOKING.getValue();
        }
        isSelectCooking = !isSelectCooking;
    }

    private void setCookingSelected() {
        textViewCooking.setTextColor(colorYellow);
        imageViewCooking.setImageResource(R.drawable.icon_cook_on);
        isSelectCooking = true;
    }

    /**
     * Button shown while the house has no photos; it opens the same camera page as the add cell in
     * the grid.
     */
    @Click(R.id.cameraImagetaking)
    void takePhoto() {
        goToCameraActivity();
    }

    /**
     * Appends the add cell after every photo cell, sized like them, so photo cells keep the same
     * indices as houseImgIdList.
     */
    private void showAddPictureBtn(int i) {
        View rootView = mInflater.inflate(R.layout.item_add_photo, null);
        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
        layoutParams.width = quarterScreenWidth;
        layoutParams.height = quarterScreenWidth;
        rootView.setLayoutParams(layoutParams);
        rootView.setOnClickListener(onAddPictureListener);
        gridViewPhotos.addView(rootView);
    }

    /**
     * Shows every cell's delete overlay once; the flag makes repeated long presses do nothing.
     */
    private void showAllDeleteImage() {
        if (!deleteImageVisible) {
            for (int i = 0; i < gridViewPhotos.getChildCount(); i++) {
                View rootView = gridViewPhotos.getChildAt(i);
                rootView.findViewById(R.id.relativeLayoutDeleteImg).setVisibility(View.VISIBLE);
            }
            deleteImageVisible = true;
        }
    }

    /**
     * Hides every delete overlay and clears the flag so the next long press can show them again.
     */
    private void hideAllDeleteImage() {
        if (deleteImageVisible) {
            for (int i = 0; i < gridViewPhotos.getChildCount(); i++) {
                View rootView = gridViewPhotos.getChildAt(i);
                rootView.findViewById(R.id.relativeLayoutDeleteImg).setVisibility(View.GONE);
            }
            deleteImageVisible = false;
        }
    }

    @Override
    public boolean goBackButtonClick() {
        ((ChainReaction) this.board).Reaction(ViewPagerSwitchReaction.class).switchToPage(OrderWizardActivity.IDENTITY_NO_CONTRACT_VIEW);
        return false;
    }

    /**
     * Saves the current mask first, since Active reloads it from rentHouse when this page is shown
     * again.
     */
    private void goToCameraActivity() {
        ViewPagerSwitchReaction vpsr = ((ChainReaction) (this.board)).Reaction(ViewPagerSwitchReaction.class);
        rentData.getRentData().rentHouse.setSupporting(support); // Active reloads it when the camera returns
        // The params tell the camera page its header text, its purpose and the image category used
        // for upload.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("header", cameraActivityHeader);
        params.put("purpose", CameraActivityPurpose.Supporting);
        params.put("upload_type", ImgCategoryEnum.RentHouseSupporting.getValue());
        vpsr.setPageInitialParams(2, params);
        vpsr.switchToPage(OrderWizardActivity.IDENTITY_CAMERA_VIEW);
    }

    /**
     * Confirms the page: saves the mask, then leaves the same way as the back button.
     */
    @Override
    public void headerRightButtonClick() {
        // The edited bitmask is copied back into the shared order data here and before the camera;
        // leaving through the back button keeps the house's previous value.
        rentData.getRentData().rentHouse.setSupporting(support);
        this.goBackButtonClick();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @UiThread
    void initGridLayout() {
        // With no photos only the take-photo button is shown; the grid is hidden and its old
        // children are left as they are.
        int size = houseImgIdList.size();
        if (size == 0) {
            relativeLayoutTakePhoto.setVisibility(View.VISIBLE);
            gridViewPhotos.setVisibility(View.GONE);
            return;
        } else {
            relativeLayoutTakePhoto.setVisibility(View.GONE);
            gridViewPhotos.setVisibility(View.VISIBLE);
            // Rebuilding from scratch drops old cells, and the new cells start with hidden delete
            // overlays, hence the flag reset.
            gridViewPhotos.removeAllViews();
            deleteImageVisible = false;
        }
        int i;
        // One cell per id in list order, so grid child index equals list index, which the remove
        // listener relies on.
        for (i = 0; i < size; i++) {
            Long id = houseImgIdList.get(i);
            View rootView = mInflater.inflate(R.layout.item_upload_picture, null);
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.width = quarterScreenWidth;
            layoutParams.height = quarterScreenWidth;
            rootView.setLayoutParams(layoutParams);
            // The id is set on the cell, the image and the delete view, so each listener can read
            // it from the view it receives.
            rootView.setTag(id);
            /**添加单击事件，查看原图*/
            rootView.setOnClickListener(showImageClickListener);
            /**添加长按事件，显示删除图标*/
            rootView.setOnLongClickListener(onPictureItemLongClickListener);
            ImageView imageView = (ImageView) rootView.findViewById(R.id.imageViewUploadImg);
            imageView.setTag(id);
            // The file path is looked up in the database by id, and the image cache loads it into
            // the cell.
            String filePath = RentService.getHouseImgFilePathFromDb(DataProvider.getDBProvider(), id);
            ImageCacheService.getInstance().get(filePath, imageView);
            View view = rootView.findViewById(R.id.relativeLayoutDeleteImg);
            /**添加删除图片事件*/
            view.setTag(id);
            view.setOnClickListener(onRemovePictureClickListener);
            gridViewPhotos.addView(rootView);
        }
        // The add cell appears only while there are fewer than ten photos, e.g. 3 photos give 4
        // cells, 10 photos give 10.
        if (size < 10) { // 添加图片按钮
            showAddPictureBtn(i);
        }
    }

    /**
     * Tapping anywhere on the page root leaves delete mode.
     */
    @Click(R.id.relativeLayoutGridViewRoot)
    public void onGlobalClick() {
        this.hideAllDeleteImage();
    }

    @Override
    public void tessellate() {
        super.tessellate();
        // The DB provider is kept here; the image lookups below call DataProvider.getDBProvider()
        // again.
        dbHelper = DataProvider.getDBProvider();
        //显示header
        FrameReaction fr = ((ChainReaction) (this.board)).Reaction(FrameReaction.class);

        // The page uses the wizard's order header bar with no sub-header or footer; its right
        // button shows the OK text and calls headerRightButtonClick.
        deprecated_header.setVisibility(View.GONE);
        fr.switchSubHeaderTo(Peice.PEICE_NONE);
        fr.switchFooterTo(Peice.PEICE_NONE);
        Widget header = fr.switchHeaderTo(OrderWizardActivity.ORDER_HEADER_BAR);
        HeaderData hd = header.getDataInjector(HeaderData.class);
        hd.setHeaderTitle(strSupport);
        hd.setRightButtonVisible(true);
        hd.setRightTitle(strOK);

        //图片列表的布局动画
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            LayoutTransition mTransitioner = new LayoutTransition();
            gridViewPhotos.setLayoutTransition(mTransitioner);
        }

        //长按显示删除图标的事件
        onPictureItemLongClickListener = new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                showAllDeleteImage();
                return true;
            }

        };

        //添加图片事件
        onAddPictureListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goToCameraActivity();
            }

        };

        //删除图片事件
        onRemovePictureClickListener = new View.OnClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // size is the count before removal: 10 means no add cell was shown, so one is
                // appended for the now 9 photos; 1 means the list is now empty, so the take-photo
                // button returns.
                int size = houseImgIdList.size();
                Long id = (Long) v.getTag();
                // The list position is also the grid position, since the add cell is always last.
                int index = houseImgIdList.indexOf(id);
                houseImgIdList.remove(index);
                gridViewPhotos.removeViewAt(index);
                if (size == 10) {
                    showAddPictureBtn(size - 1);
                } else if (size == 1) {
                    gridViewPhotos.setVisibility(View.GONE);
                    relativeLayoutTakePhoto.setVisibility(View.VISIBLE);
                }
            }
        };

        // These listeners and the inflater must exist before initGridLayout or showAddPictureBtn
        // run.
        showImageClickListener = new ShowImageClickListener();
        mInflater = LayoutInflater.from(this.getActivity());
    }


    /**
     * Opens the full-size image for the id tagged on the clicked cell, passed as "url" in the
     * start bundle; a view without a tag is ignored.
     */
    private class ShowImageClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Long imgId = (Long) v.getTag();
            if (imgId != null) {
                String filePath = RentService.getHouseImgFilePathFromDb(DataProvider.getDBProvider(), imgId);
                String url = ImageUtil.getBigImgPath(filePath);
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                StartHelper.start(getActivity(), StartHelper.ShowImageActivity_ID, bundle);
            }
        }
    }

    /**
     * Builds a fade-in from fully transparent to opaque lasting duration milliseconds.
     */
    public static AlphaAnimation getInAlphaAnimation(long duration) {
        AlphaAnimation inAlphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        inAlphaAnimation.setDuration(duration);
        return inAlphaAnimation;
    }

    @Override
    public int tryRedirect() {
        return -1;
    }

}
