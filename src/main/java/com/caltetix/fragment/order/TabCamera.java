/*
 * Runs one camera page of the order wizard. Here the user photographs documents or picks gallery
 * images, sees them in a horizontal thumbnail strip, and uploads each one to the server. Active
 * loads the id list for the current upload type from the shared order data, rebuilds the strip
 * from stored images, then uploads the gallery files the gallery page left in that data. A shot
 * goes from onPictureTaken to processPicture on a background thread, back to afterPictureProcessed
 * on the UI thread, then to uploadImage. onHttpMessage records the returned id in the database,
 * the id list and the thumbnail's tags, and the page can be left only once rentData's map of
 * uploading views is empty.
 */
package com.caltetix.fragment.order;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Build;
import android.os.Environment;
import android.support.v7.widget.GridLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.CameraUtils;
import cn.trinea.android.common.util.ImageUtils;
import cn.trinea.android.common.util.ToastUtils;
import cn.trinea.android.common.view.CameraPreview;
import cn.trinea.android.common.view.InfoDialog;

import com.caltetix.BLL.RentService;
import com.caltetix.activity.OrderWizardActivity;
import com.caltetix.adapter.HomeListAdapter;
import com.caltetix.core.enums.ImgCategoryEnum;
import com.caltetix.core.util.FileUtils;
import com.caltetix.core.util.ImageUtil;
import com.caltetix.dbmodels.DBHelper;
import com.caltetix.entity.PictureInfo;
import com.caltetix.http.PhaseListener;
import com.caltetix.http.impl.HttpMsgMappingCallback;
import com.caltetix.http.impl.UpLoadImagePhaseListener;
import com.caltetix.m.R;
import com.caltetix.puzzleboard.TabPageWidget;
import com.caltetix.puzzleboard.Widget;
import com.caltetix.puzzleboard.datainjector.CameraData;
import com.caltetix.puzzleboard.reaction.ChainReaction;
import com.caltetix.puzzleboard.reaction.FrameReaction;
import com.caltetix.puzzleboard.reaction.GoBackReaction;
import com.caltetix.puzzleboard.reaction.SingleOrderDataReaction;
import com.caltetix.puzzleboard.reaction.ViewPagerSwitchReaction;
import com.caltetix.puzzleboard.utils.BoardUtility;
import com.caltetix.puzzleboard.utils.DataProvider;
import com.caltetix.puzzleboard.utils.ImageCacheService;
import com.caltetix.puzzleboard.utils.NetWorkService;
import com.caltetix.puzzleboard.utils.PreferencesProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment page that the board shows inside the order wizard. It is its own picture callback,
 * upload callback, progress bar handler and back-button handler, so camera and network results all
 * come back to this instance.
 */
@SuppressLint("NewApi")
@EFragment(R.layout.activity_camera)
public class TabCamera extends TabPageWidget implements Camera.PictureCallback,HttpMsgMappingCallback,ProgressBarAction,CameraData,GoBackReaction {

    private static final String TAG = "TabCamera";
    @ViewById(R.id.textview_header)
    TextView textViewHeader;

    @ViewById(R.id.camera_preview)
    public CameraPreview mCameraPreview;

    @ViewById(R.id.switch_torch_btn)
    public CheckBox mSwitchTorchBtn;

    @ViewById(R.id.actual_horizontal_scroll_view)
    public HorizontalScrollView mActualHorizScrollView;

    @ViewById(R.id.picture_list)
    public LinearLayout mHorizontalScrollView;

    /**
     * Shared house and order data from SingleOrderDataReaction; holds the id lists, the gallery
     * selection and the map of uploading thumbnails that other pages also read.
     */
    private HomeListAdapter.DataItem rentData;

    private DBHelper dbHelper;
    private InfoDialog mInfoDialog;
    private LayoutInflater mInflater;
    private Camera mCamera;
    private boolean isCameraTorchOpen;
    /**
     * True while the delete buttons are shown; both show and hide check it, so repeated calls do
     * nothing.
     */
    private boolean deleteImageVisible = false;
    /**
     * Gap between thumbnails in pixels, set from 8 dp in tessellate and used only to size
     * imageViewWidth.
     */
    private int distBetweenImageView;

    /**
     * Created in Active if absent; processPicture writes its photos to the external storage root
     * instead.
     */
    private static final String imagesDir = "/sdcard/temp";
    /**
     * Side in pixels of each square thumbnail image, sized so five fit across the screen.
     */
    private int imageViewWidth;
    /**
     * Side in pixels of each thumbnail's square container, one quarter of the screen width.
     */
    private int quarterScreenWidth;
    private View.OnLongClickListener onPictureItemLongClickListener;
    private View.OnClickListener onRemovePictureClickListener;
    private Long userId;
    private long orderId;

    private long houseId;
    /**
     * Image category value from ImgCategoryEnum; chooses which id list, database table, upload
     * owner and next page this page uses.
     */
    private int uploadType;
    /**
     * Number of pictures that must remain; a delete is refused when imgIdList has exactly this
     * many.
     */
    private int minImageCount = 0;
    /**
     * Server ids of stored pictures in strip order. After Active it is the same list object as one
     * of rentData's lists, so removals here change the shared data too.
     */
    private List<Long> imgIdList = new ArrayList<Long>();
    public static final String PARAM_HEADER = "header";
    public static final String PARAM_UPLOAD_TYPE = "upload_type";
    public static final String PARAM_PURPOSE = "purpose";

    /**
     * Sets up the page: hides the frame pieces and computes sizes. It then applies the header and
     * upload type passed to page 2 of the view pager, and defaults to the rent contract type when
     * no parameters were passed.
     */
    @Override
    public void tessellate() {
        super.tessellate();
        FrameReaction fr = ((ChainReaction)board).Reaction(FrameReaction.class);
        fr.switchSubHeaderTo(Widget.PEICE_NONE);
        fr.switchFooterTo(Widget.PEICE_NONE);
        fr.switchHeaderTo(Widget.PEICE_NONE);

        distBetweenImageView = BoardUtility.convertDpToPixel(getActivity(), 8);
        int edgeMargin = BoardUtility.convertDpToPixel(getActivity(), 10);
        int countPerPage = 5;
        // Worked example with a 1080 px screen at density 3, so 30 px margins and 24 px gaps:
        // (1080 - 60 - 96) / 5 = 184 px, with integer division dropping the remainder.
        imageViewWidth = (BoardUtility.getScreenWidth(getActivity()) - edgeMargin*2 - distBetweenImageView * (countPerPage - 1)) / countPerPage;

        userId = PreferencesProvider.getCurrentUserId();
        dbHelper = DataProvider.getDBProvider();

        setUploadType(ImgCategoryEnum.RentContract.getValue());
        HashMap<String,Object> params = ((ChainReaction)board).Reaction(ViewPagerSwitchReaction.class).getPageInitialParams(2);
        if(params!=null && params.size() != 0){
            String headerName = (String)params.get(PARAM_HEADER);
            // The casts expect a String header and an Integer upload type; the upload type must be
            // present, since a null Integer cannot be unboxed into setUploadType's int.
            Integer upload_type = (Integer)params.get(PARAM_UPLOAD_TYPE);
            setHeaderTitle(headerName);
            setUploadType(upload_type);
        }
        // With a 1080 px screen each thumbnail container is 270 px square.
        quarterScreenWidth = BoardUtility.getScreenWidth(getActivity()) /4;
    }

    /**
     * Runs each time the page becomes active: it reloads the ids and user data, rebinds the
     * listeners, rebuilds the strip and starts uploads of newly chosen gallery files. The id list
     * picked here depends on uploadType, so that must already be set.
     */
    @Override
    public void Active() {
        super.Active();
        File destDir = new File(imagesDir);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        SingleOrderDataReaction fdr =  ((ChainReaction)board).Reaction(SingleOrderDataReaction.class);
        rentData = fdr.fetchHouseAndOrderInfo();
        userId = PreferencesProvider.getCurrentUserId();
        orderId = rentData.getRentData().orderRecord.getOrderId();
        dbHelper = DataProvider.getDBProvider();
        houseId = rentData.getRentData().rentHouse.getHouseId();
        // The contract type uses the order's image ids and every other type uses the house's; the
        // list is shared, not copied.
        if(uploadType == ImgCategoryEnum.RentContract.getValue()){
            imgIdList = rentData.getRentData().orderImgIdList;
        }else{
            imgIdList = rentData.getRentData().houseImgIdList;
        }

        // LayoutTransition exists from API level 11, so older devices get no animation and no
        // automatic scrolling.
        if(Build.VERSION.SDK_INT >= 11){
            // 监听列表项目添加与删除事件
            LayoutTransition mTransitioner = new LayoutTransition();
            mTransitioner.addTransitionListener(new LayoutTransition.TransitionListener() {
                @Override
                public void startTransition(LayoutTransition transition,
                                            ViewGroup container, View view, int transitionType) {
                }

                @Override
                public void endTransition(LayoutTransition transition,
                                          ViewGroup container, View view, int transitionType) {
                    // Scrolls to the right end after a thumbnail finishes appearing, so the newest
                    // picture is in view.
                    if(transitionType == LayoutTransition.APPEARING){
                        mActualHorizScrollView.fullScroll(View.FOCUS_RIGHT);
                    }

                }
            });
            mHorizontalScrollView.setLayoutTransition(mTransitioner);
        }

        mSwitchTorchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                hideAllDeleteImage();
                switchCameraTorch(isChecked);
            }
        });

        // Processing dialog shown from the shutter until the picture is saved and its thumbnail
        // added.
        mInfoDialog = new InfoDialog(this.getActivity(), R.layout.dialog_processing, false);
        mInfoDialog.setPositionRelativeToTop(.2f);

        onPictureItemLongClickListener = new View.OnLongClickListener() { // 列表项目长按事件

            @Override
            public boolean onLongClick(View v) {
                showAllDeleteImage();
                return true;
            }
        };
        onRemovePictureClickListener = new View.OnClickListener() { // 列表项目删除按钮点击事件

            @Override
            public void onClick(View v) {
                final Long imgId = (Long)v.getTag();
                // A picture still uploading has no id yet, so it is not in imgIdList.
                if(imgId == null){
                    BoardUtility.showMiddleToast(getActivity(),"正在上传图片，请稍后");
                    return;
                }
                // Example: with minImageCount 1 and one stored picture, the delete is refused with
                // a toast.
                if(imgIdList.size() == minImageCount){
                    ToastUtils.show(getActivity(), "图片不能为空");
                    return;
                }

                // Relies on the strip child at a picture's position in imgIdList being that
                // picture's thumbnail, as initPictureListView builds both in the same order.
                int index = imgIdList.indexOf(imgId);
                imgIdList.remove(index);
                mHorizontalScrollView.removeViewAt(index);
                // Only house supporting images are deleted from the local database here, and only
                // for positive ids; contract images are removed from the list alone.
                if(uploadType == ImgCategoryEnum.RentHouseSupporting.getValue()){
                    if(imgId >0){
                        deleteRentHouseImageFromDB(imgId);
                    }
                }
            }
        };
        mInflater = LayoutInflater.from(getActivity());
        // The strip is rebuilt first, so the gallery pictures added after it stay shown while
        // they upload.
        initPictureListView();
        uploadGallerySelectedFiles();
    }

    @Override
    public void setHeaderTitle(String title){
        textViewHeader.setText(title);
    }

    @Override
    public void setUploadType(int uptype){
        this.uploadType = uptype;
    }

    @Override
    public void setMinImageCount(int min_image_count){
        this.minImageCount = min_image_count;
    }

    /**
     * Shows the delete button on every thumbnail and copies each container's tag onto its button.
     * Buttons of pictures still uploading therefore carry null until onHttpMessage sets their id.
     */
    private void showAllDeleteImage() {
        if (!deleteImageVisible) {
            for (int i = 0; i < mHorizontalScrollView.getChildCount(); i++) {
                View rootView = mHorizontalScrollView.getChildAt(i);
                if (rootView != null) {
                    View view = rootView.findViewById(R.id.btn_delete_picture);
                    view.setTag(rootView.getTag());
                    view.setVisibility(View.VISIBLE);
                }
            }
            deleteImageVisible = true;
        }
    }

    /**
     * Hides every delete button; called before a shot, on a torch toggle, on resume and on a tap
     * on the page background.
     */
    private void hideAllDeleteImage() {
        if (deleteImageVisible) {
            for (int i = 0; i < mHorizontalScrollView.getChildCount(); i++) {
                View rootView = mHorizontalScrollView.getChildAt(i);
                if (rootView != null) {
                    View view = rootView.findViewById(R.id.btn_delete_picture);
                    view.setVisibility(View.GONE);
                }
            }
            deleteImageVisible = false;
        }
    }

    @Click(R.id.global_layout)
    void onGlobalClick() {
        hideAllDeleteImage();
    }

    /**
     * Looks up the stored local path of an image id in the order or house image table, chosen by
     * uploadType.
     */
    private String getImgFilePath(Long id){
        return uploadType == ImgCategoryEnum.RentContract.getValue() ?
                RentService.getOrderImgFilePathFromDb(DataProvider.getDBProvider(), id) :
                RentService.getHouseImgFilePathFromDb(DataProvider.getDBProvider(), id);
    }

    /**
     * Clears the strip and adds one thumbnail per id in imgIdList. The container, image and delete
     * button are each tagged with the id, and each image loads through ImageCacheService from its
     * stored path. Thumbnails not yet uploaded are dropped by this rebuild.
     */
    private void initPictureListView(){
        mHorizontalScrollView.removeAllViews();
        for(Long id : imgIdList){
            View rootView = mInflater.inflate(R.layout.item_picture_list, null);
            GridLayout.LayoutParams layoutParam = new GridLayout.LayoutParams();
            layoutParam.width = quarterScreenWidth;
            layoutParam.height = quarterScreenWidth;
            rootView.setLayoutParams(layoutParam);
            rootView.setTag(id);
            rootView.setOnLongClickListener(onPictureItemLongClickListener);
            ImageView imageView = (ImageView)rootView.findViewById(R.id.imageViewUploadImg);
            ImageUtil.setImgViewHeight(imageView, imageViewWidth, imageViewWidth);
            imageView.setTag(id);
            ImageCacheService.getInstance().get(getImgFilePath(id), imageView);
            RelativeLayout view = (RelativeLayout)rootView.findViewById(R.id.btn_delete_picture);
            view.setTag(id);
            view.setOnClickListener(onRemovePictureClickListener);
            mHorizontalScrollView.addView(rootView);
        }
    }

    /**
     * Shows the bitmap already held by pictureInfo.
     */
    private View addPictureToListView(PictureInfo pictureInfo, int index){
        Bitmap bitmap = pictureInfo.getBitmap();
        return addPictureToListView(bitmap, pictureInfo, index);
    }

    /**
     * Appends a thumbnail for a picture being uploaded and registers it in rentData's uploading
     * map, keyed by the container's hash code, which uploadImage also passes to
     * UpLoadImagePhaseListener. The container stays untagged and the delete button holds the
     * PictureInfo until the upload returns an id.
     */
    private View addPictureToListView(Bitmap bitmap,PictureInfo pictureInfo,int index){
        View rootView = mInflater.inflate(R.layout.item_picture_list, null);
        GridLayout.LayoutParams layoutParam = new GridLayout.LayoutParams();
        layoutParam.width = quarterScreenWidth;
        layoutParam.height = quarterScreenWidth;
        rootView.setLayoutParams(layoutParam);
        rootView.setOnLongClickListener(onPictureItemLongClickListener);
        ImageView imageView = (ImageView)rootView.findViewById(R.id.imageViewUploadImg);
        if (bitmap != null) {
            imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, imageViewWidth, imageViewWidth, false));
        }
        ImageUtil.setImgViewHeight(imageView, imageViewWidth, imageViewWidth);
        View view = rootView.findViewById(R.id.btn_delete_picture);
        view.setOnClickListener(onRemovePictureClickListener);
        view.setTag(pictureInfo);
        // With the callers' index of childCount - 1, this clears the margins of the second-to-last
        // existing child; with fewer than two children nothing changes.
        if (index > 0) {
            View child = mHorizontalScrollView.getChildAt(index - 1);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) child
                    .getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            child.setLayoutParams(layoutParams);
        }
        mHorizontalScrollView.addView(rootView);
        pictureInfo.setImageView(rootView);
        pictureInfo.setUploadType(uploadType);
        // Records the position the thumbnail got in the strip.
        pictureInfo.setUiLocation(mHorizontalScrollView.indexOfChild(rootView));
        rentData.getUploadingImageViews().put(rootView.hashCode(),pictureInfo);
        return rootView;
    }

    @Click(R.id.take_photo_btn)
    void takePhoto() {
        hideAllDeleteImage();
        // Only pictures with a server id count toward the limit of 10; the shot is delivered to
        // this fragment's onPictureTaken.
        if(imgIdList.size() >= 10){
            BoardUtility.showMiddleToast(getActivity(),"最多可上传10张图片");
        }else{
            mCamera.takePicture(null, null, this);
        }
    }

    /**
     * Leaves the page for the supporting or contract view, chosen by uploadType, but only when
     * rentData has no upload still pending.
     */
    @Click(R.id.finish_btn)
    void finishChoosingPhoto(){
        if(!rentData.getUploadingImageViews().isEmpty()){
            BoardUtility.showMiddleToast(getActivity(),"正在上传图片，请稍后");
            return;
        }
        ViewPagerSwitchReaction vpsr = ((ChainReaction)board).Reaction(ViewPagerSwitchReaction.class);
        if(uploadType == ImgCategoryEnum.RentHouseSupporting.getValue()){
            vpsr.switchToPage(OrderWizardActivity.IDENTITY_SUPPORTING_VIEW);
        }else{
            vpsr.switchToPage(OrderWizardActivity.IDENTITY_CONTRACT_VIEW);
        }
    }

    /**
     * Runs on the UI thread; the JPEG bytes are saved off it by processPicture.
     */
    @UiThread
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        mInfoDialog.show();
        processPicture(data);
        // The camera stops its preview after taking a picture, so it is restarted for the next
        // shot.
        camera.startPreview();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(TAG, "onStop");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
        hideAllDeleteImage();
        // The camera is opened here and released in onPause, so it is held only while the page is
        // resumed.
        mCamera = CameraUtils.openBackFacingCamera();
        isCameraTorchOpen = CameraUtils.isCameraTorchOpen(mCamera);
        // If this changes the check state, the listener set in Active also calls switchCameraTorch
        // with the same value.
        mSwitchTorchBtn.setChecked(isCameraTorchOpen);
        CameraUtils.changeRotationForSavingFile(getActivity(), mCamera);
        // Rotates the preview 90 degrees for portrait display; processPicture rotates the saved
        // image by the same angle.
        mCamera.setDisplayOrientation(90);
        mCameraPreview.setCamera(mCamera);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "onPause");
        releaseCamera();
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Turns the torch on or off and records the state; the camera must be open, as it is between
     * onResume and onPause.
     */
    public void switchCameraTorch(boolean toOpen) {
        if (!toOpen) {
            CameraUtils.closeCameraTorch(mCamera);
            isCameraTorchOpen = false;
        } else {
            CameraUtils.openCameraTorch(mCamera);
            isCameraTorchOpen = true;
        }
    }

    /**
     * Runs on a background thread. It decodes the JPEG, rotates it, writes it at quality 70 to a
     * timestamped file in the external storage root, and makes a square thumbnail.
     */
    @Background
    public void processPicture(byte[] data){
        File external_storage = Environment.getExternalStorageDirectory();
        Bitmap bitmap = null;
        PictureInfo info = null;
        FileOutputStream fos = null;

        try {
            // The current time in milliseconds in the name gives each shot a new file.
            File pictureFile = new File(external_storage,"zfb" + System.currentTimeMillis() + ".jpg");
            fos = new FileOutputStream(pictureFile);
            Bitmap t = BitmapFactory.decodeByteArray(data, 0, data.length);
            Matrix mat = new Matrix();
            mat.postRotate(90);
            t = Bitmap.createBitmap(t, 0, 0, t.getWidth(), t.getHeight(), mat, true);
            t.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            fos.close();
            info = new PictureInfo(pictureFile.getAbsolutePath());

            // On any failure before this line, bitmap stays null, so afterPictureProcessed only
            // hides the dialog and nothing is shown or uploaded.
            bitmap = Bitmap.createScaledBitmap(t, imageViewWidth, imageViewWidth, false);
            info.setBitmap(bitmap);
        }catch(Exception e){
            Log.e(TAG, "保存图片失败");
        }finally {
            // A failed decode or compress leaves the stream open otherwise.
            FileUtils.closeQuietly(fos);
            // Called from finally, so the processing dialog is hidden whether or not saving
            // worked.
            afterPictureProcessed(bitmap,info);
        }
    }

    /**
     * Back on the UI thread, appends the thumbnail at the end of the strip and starts its upload.
     */
    @UiThread
    public void afterPictureProcessed(Bitmap bitmap,PictureInfo pictureInfo){
        mInfoDialog.hide();
        if (bitmap != null) {
            View imageView = addPictureToListView(bitmap, pictureInfo, mHorizontalScrollView.getChildCount() - 1);
            uploadImage(pictureInfo, imageView,uploadType);
        }
    }

    /**
     * The progress callbacks are marked UiThread, so callers on any thread reach the progress bar
     * on the UI thread.
     */
    @UiThread
    @Override
    public void updateProgressBar(ProgressBar pb,int progress) {
        pb.setProgress(progress);

    }

    @UiThread
    @Override
    public void hideProgressBar(ProgressBar pb,int visibale) {
        pb.setVisibility(visibale);
    }

    /**
     * Posts the file with its owner and category to the upload endpoint. It uses message id 0 and
     * passes the PictureInfo as extra info, so onHttpMessage or onError receives it back.
     */
    public void uploadImage(PictureInfo pictureInfo,View imageView,int category){
        String filename = pictureInfo.getFilename();
        final File file = new File(filename);
        final String URL = "uploader/uploadimg.htm";
        HashMap<String,Object> params = new HashMap<String,Object>();

        // 房屋配套图片归属房屋，其余归属订单，无订单时归属用户
        if(uploadType == ImgCategoryEnum.RentHouseSupporting.getValue()){
            params.put("owner", houseId);
        }else{
            params.put("owner", orderId > 0 ? orderId : userId);
        }

        params.put("category", category);
        params.put("file", file);

        // The listener gets the same hash code used as the key in rentData's uploading map.
        UpLoadImagePhaseListener ulipl = new UpLoadImagePhaseListener(imageView.hashCode(),rentData,this);
        pictureInfo.setImageView(imageView);
        NetWorkService.postHttpMessage(0,pictureInfo, this, URL, params, ulipl);
    }

    @Click(R.id.open_gallery_btn)
    public void openPhotoGallery(){
        ((ChainReaction) board)
                .Reaction(ViewPagerSwitchReaction.class)
                .switchToPage(OrderWizardActivity.IDENTITY_PIC_GALLERY_VIEW);
    }

    /**
     * Starts uploads for every gallery file left in rentData's selection. Both onHttpMessage and
     * onError remove a file from that selection once its upload ends.
     */
    public void uploadGallerySelectedFiles(){
        ArrayList<String> files = rentData.getSelectedGalleryFiles();
        for (String filename : files){
            PictureInfo pictureInfo = new PictureInfo(filename);

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Two passes: this first decode reads only the size. inSampleSize is then chosen for a
            // 100 by 100 target, and the second decode loads the reduced bitmap.
            options.inJustDecodeBounds = true;	//获取原始图片大小
            BitmapFactory.decodeFile(filename,options);
            int inSampleSize = ImageUtils.calculateInSampleSize(options, 100, 100);
            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(filename,options);
            pictureInfo.setBitmap(bitmap);
            View imageView = addPictureToListView(pictureInfo, mHorizontalScrollView.getChildCount() - 1);
            uploadImage(pictureInfo, imageView,uploadType);
        }
        mActualHorizScrollView.fullScroll(View.FOCUS_RIGHT);
    }

    @Override
    public int tryRedirect() {
        return -1;
    }

    /**
     * Saves a house image record off the UI thread, tied to the current houseId.
     */
    @Background
    void saveRentHouseImage(JSONObject data){
        RentService.saveRentHouseImageToDb(dbHelper, data, houseId);
    }

    @Background
    public void deleteRentHouseImageFromDB(Long imageId){
        RentService.deleteRentHouseImage(dbHelper, imageId);
    }

    /**
     * Handles a finished upload. A code other than 1 ends here, with a login prompt for -1. On
     * success it records the server id on the PictureInfo and the thumbnail, stores the image in
     * the database and appends the id to the matching list in rentData. Synchronized, so callbacks
     * for several uploads run one at a time.
     */
    @Override
    public synchronized void onHttpMessage(int MessageId, Object ExtraInfo, JSONObject jsonData, Header[] cookies, PhaseListener phase) {
        try {
            int code = jsonData.getInt("code");
            if(code != 1){
                if(jsonData.getInt("code") == -1){
                    BoardUtility.showToast(getActivity(), "请先登录再操作",Toast.LENGTH_SHORT);
                }
                return;
            }
        }catch (JSONException e){
            Log.w(TAG,String.format("HttpListener onSuccess failed:%s",e.getMessage()));
            return;
        }
        try {

            JSONObject responseData = jsonData.getJSONObject("data");
            Long fileId = responseData.getLong("fileId");
            PictureInfo pictureInfo = (PictureInfo)ExtraInfo;
            pictureInfo.setId(fileId);
            // The thumbnail and its delete button take the id, as those built by
            // initPictureListView do, so the delete handler finds it in imgIdList.
            pictureInfo.getImageView().setTag(fileId);
            pictureInfo.getImageView().findViewById(R.id.btn_delete_picture).setTag(fileId);
            String filePath = responseData.getString("filePath");
            String fileName = responseData.getString("fileName");
            // The image URL names the returned file with an n_ prefix under its returned path on
            // the static server.
            pictureInfo.setImageUrl(com.caltetix.http.HttpRequestTask.STATIC_PREFIX_URL+filePath+"n_"+fileName);
            // House images are saved on a background thread; contract images are saved right away
            // on the calling thread.
            if(uploadType == ImgCategoryEnum.RentHouseSupporting.getValue()){
                saveRentHouseImage(responseData);
                rentData.getRentData().getHouseImgIdList().add(fileId);
            }else{
                RentService.saveOrderImgToDb(dbHelper, responseData);
                rentData.getRentData().getOrderImgIdList().add(fileId);
            }
            // Removing the file from the gallery selection keeps uploadGallerySelectedFiles from
            // sending it again.
            if(rentData.getSelectedGalleryFiles().contains(pictureInfo.getFilename())) {
                rentData.getSelectedGalleryFiles().remove(pictureInfo.getFilename());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int MessageId) {

    }

    /**
     * Lets the phase listener finish its task after each message is handled.
     */
    @Override
    public void onMessageProcessed(int MessageId, PhaseListener phase) {
        phase.onTaskFinished();
    }

    /**
     * Shows a retry toast, drops the file from the gallery selection and rebuilds the strip from
     * imgIdList, so only pictures with a server id stay shown.
     */
    @Override
    public void onError( int MessageId, Object extraInfo) {
        BoardUtility.showMiddleToast(getActivity(), "图片上传失败，请重试");
        PictureInfo info = (PictureInfo)extraInfo;
        if(rentData.getSelectedGalleryFiles().contains(info.getFilename())) {
            rentData.getSelectedGalleryFiles().remove(info.getFilename());
        }
        initPictureListView();
    }

    /**
     * Going back acts like the finish button, including its refusal while uploads are pending.
     */
    @Override
    public boolean goBackButtonClick() {
        finishChoosingPhoto();
        return false;
    }
}
