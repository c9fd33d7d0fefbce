/*
 * Uploads one real-name verification image: ID front, ID back, upper body or handheld ID, chosen
 * by the category given to setUploadImageCategory. That method also sets the header title and
 * shows the stored image. The right header button opens a camera or gallery picker.
 * onActivityResult decodes the image, rotates it by its EXIF tag, shows it at screen width and
 * uploads it with the category. onHttpMessage frees the bitmap, saves the returned path under that
 * category and returns to the real-name view. httpRequest keeps the running upload so that Back
 * can abort it after asking.
 */
package com.caltetix.fragment.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.caltetix.BLL.UserService;
import com.caltetix.activity.EntryActivity;
import com.caltetix.core.enums.ImgCategoryEnum;
import com.caltetix.core.enums.RealNameStateEnum;
import com.caltetix.core.util.BitmapFactoryUtils;
import com.caltetix.core.util.FileUtils;
import com.caltetix.core.util.ImageUtil;
import com.caltetix.core.util.StringUtil;
import com.caltetix.dbmodels.DBHelper;
import com.caltetix.dbmodels.user.User;
import com.caltetix.entity.PictureInfo;
import com.caltetix.http.HttpRequestTask;
import com.caltetix.http.PhaseListener;
import com.caltetix.listener.OptionMenuOnClickListener;
import com.caltetix.m.R;
import com.caltetix.puzzleboard.Peice;
import com.caltetix.puzzleboard.SlidesBoard;
import com.caltetix.puzzleboard.datainjector.HeaderData;
import com.caltetix.puzzleboard.datainjector.UploadImageCategory;
import com.caltetix.puzzleboard.reaction.HeaderReaction;
import com.caltetix.puzzleboard.utils.BoardUtility;
import com.caltetix.puzzleboard.utils.DataProvider;
import com.caltetix.puzzleboard.utils.ImageCacheService;
import com.caltetix.puzzleboard.utils.NetWorkService;
import com.caltetix.puzzleboard.utils.PreferencesProvider;
import com.caltetix.view.ConfirmDialog;
import com.caltetix.view.OptionDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONObject;

@EFragment(R.layout.activity_realnameimg1)
public class TabRealNameImgView extends TabAccountChild implements HeaderReaction,UploadImageCategory{

    private static final String TAG = "RealNameImg1Activity";
    /**
     * Preview width, set in tessellate to the screen width minus 40; for example, 1080 gives 1040.
     */
    static int imageWidth;
    @ViewById(R.id.picture_upload_progress_bar)
    ProgressBar progressbar;
    @ViewById (R.id.imageView)
    ImageView imageView;
    private Bitmap bitmap;
    private long loggedUserId;
    private DBHelper dbHelper;
    private String strTitle;
    /**
     * Set by setUploadImageCategory and used both as the upload category and as the database
     * column selector. If it is never set, 0 is sent.
     */
    private int uploadImageCategory;
    /**
     * Handle returned by postHttpMessage, kept only so the Back dialog can abort the upload.
     */
    private HttpRequestTask httpRequest;
    /**
     * Loaded only when a header exists at tessellate time.
     */
    private User user;
    /**
     * Camera target path, set before the camera starts and read back for request 10.
     */
    private String filename;
    /**
     * 标记当前是否正在上传图片，用于在按后退键,及上传过程中点击非上传界面按钮的提示处理
     */
    private boolean isUploading = false;

    protected SlidesBoard board;

    @Override
    public void tessellate() {
        super.tessellate();

        // Unlike the profile view, the database and user id are loaded here in tessellate rather
        // than in Active.
        dbHelper = DataProvider.getDBProvider();
        loggedUserId = PreferencesProvider.getCurrentUserId();

        board = (SlidesBoard) super.board;

        // The entry header bar is switched in before the current header is read, so the title and
        // buttons go to it.
        board.switchHeaderTo(EntryActivity.ENTRY_HEADER_BAR);
        if (board.getCurrentHeader() != null) {
            HeaderData hd = board.getCurrentHeader().getDataInjector(
                    HeaderData.class);
            hd.setHeaderTitle("身份证正面照");
            hd.setBackIconVisible(true);
            // The right button ("重拍") triggers headerRightButtonClick, which opens the picker.
            hd.setRightTitle("重拍");
            hd.setRightButtonVisible(true);

            user = UserService.getUserFromDbByUserId(dbHelper, loggedUserId);
            int realNameState = user.getRealNameState();
            if(realNameState!= RealNameStateEnum.Pass.getValue()) {//未实名认证
                RealNameStateEnum.NeedAudit.getValue();
            }
        }
        board.switchFooterTo(Peice.PEICE_NONE);
        imageWidth = BoardUtility.getScreenWidth(getActivity())-40;
    }

    @Override
    /**
     * 返回键操作
     */
    public boolean goBackButtonClick() {
        // During an upload, Back asks first. OK aborts the request, frees the bitmap and goes to
        // the real-name image view; cancel stays here. Without an upload, Back goes straight to
        // the real-name view.
        if(isUploading){
            ConfirmDialog dialog = ConfirmDialog.create2btnDialog(getActivity(), R.layout.dialog_confirm, "正在上传图片，是否终止？");
            dialog.setOnCancelClick(null);
            dialog.setOnOkClick(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if (httpRequest != null) {
                        httpRequest.abort();
                    }
                    // The check is needed because onHttpMessage may already have recycled the
                    // bitmap. The view lets go of it first, or its next draw fails.
                    if(!bitmap.isRecycled()){//判断图片是否已经回收->false
                        imageView.setImageDrawable(null);
                        bitmap.recycle();
                    }
                    board.switchBodyTo(EntryActivity.IDENTITY_REALNAMEIMG_VIEW);
                }
            });
        }else{
            board.switchBodyTo(EntryActivity.IDENTITY_REALNAME_VIEW);
        }
        return false;
    }

    @Override
    public void headerRightButtonClick() {
        // While an upload runs, the picker is not opened.
        if(!isUploading){
            new OptionDialog(getActivity(),"拍摄照片","相册",new OptionMenuOnClickListener(){
                public void onView1Click() {
                    //跳轉到調用系統相機
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                    File file = FileUtils.getFile(Environment.getExternalStorageDirectory() + "/temp", sdf.format(new Date()) + ".jpg");
                    filename = file.getPath();
                    Uri uri = Uri.fromFile(file);
                    //指定存儲路徑，這樣就可以保存原圖了
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    // Request codes 10 (camera) and 20 (gallery) are matched in onActivityResult.
                    startActivityForResult(intent, 10);
                }
                public void onView2Click() {
                    //打開本地圖庫
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, 20);
                }
            });
        }
    }

    @Override
    public void Active() {
        super.Active();
    }

    /**
     * 该界面的刷新需要单独处理
     * @param filename 要显示的图片路径
     */
    private void updateUI(String filename) {
        // Requires a current header, which tessellate switches in.
        HeaderData hd = board.getCurrentHeader().getDataInjector(HeaderData.class);
        hd.setHeaderTitle(strTitle);
        imageView.setTag("NONE_ROUND_IMG");
        // The stored image is loaded through the cache, not decoded here.
        ImageCacheService.getInstance().get(filename, imageView);
    }

    //相册或照相机返回的路径数据
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // This local shadows the field. Any request code other than 10 or 20 leaves it empty.
            String filename = "";
            //在相册里面选择好相片后，返回本应用程序
            if (resultCode == getActivity().RESULT_OK) {
                if (requestCode==10) {//相机的回调
                    filename =this.filename;
                }else if (requestCode==20) {//相册的回调
                    Uri originalUri = data.getData();
                    // The gallery returns a content URI, resolved to a file path for the decoder
                    // and ExifInterface.
                    filename = ImageUtil.getAlbumImgPath(getActivity().getContentResolver(), originalUri);
                }

                bitmap = BitmapFactoryUtils.decodeFileWithInSampleSizeOption(filename, 2);

                ExifInterface exif = new ExifInterface(filename);
                // A missing tag defaults to NORMAL, so no rotation happens.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                if (orientation== ExifInterface.ORIENTATION_ROTATE_90 || orientation== ExifInterface.ORIENTATION_ROTATE_180 || orientation== ExifInterface.ORIENTATION_ROTATE_270) {
                    //图片需要旋转
                    Matrix matrix = new Matrix();
                    if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                        matrix.postRotate(90);
                    }else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                        matrix.postRotate(180);
                    }else {
                        matrix.postRotate(270);
                    }
                    //旋转图片
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
                // Height keeps the aspect ratio: imageWidth * height / width. For example, 1040 *
                // 2000 / 1500 gives 1386 after integer division. Multiplying first keeps the
                // fraction from being dropped early.
                ImageUtil.setImgView(imageView, bitmap,imageWidth * bitmap.getHeight() / bitmap.getWidth(), imageWidth);
                PictureInfo info = new PictureInfo();
                info.setFilename(filename);
                info.setBitmap(bitmap);
                //上傳圖像
                uploadImage(info);
            }
        } catch (Exception e) {
            Log.w(TAG, String.format("onActivityResult failed:%s", e.getMessage()));
            BoardUtility.showMiddleToast(getActivity(), "图片上传失败，请重试");
        }
    }

    /**
     * 调用网络请求，并等待请求后的回调
     *
     * @param pictureInfo 要上传的图片
     */
    public void uploadImage(PictureInfo pictureInfo) {
        String filename = pictureInfo.getFilename();
        File file = new File(filename);
        String URL = "uploader/uploadimg.htm";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("owner", loggedUserId);
        params.put("category", uploadImageCategory);
        params.put("file", file);
        // Message id 0; onHttpMessage here does not check the id. Kept so Back can abort it.
        httpRequest = NetWorkService.postHttpMessage(0, pictureInfo, this,URL, params, new ImgUploadPhaseListener());
    }

    @Override
    public synchronized void onError(int MessageId) {

    }

    @Override
    public synchronized void onHttpMessage(final int MessageId, Object extraInfo, final JSONObject data, Header[] cookies, PhaseListener execution) {
        // 释放图片, after the view lets go of it
        if(!bitmap.isRecycled()){//判断图片是否已经回收->false
            imageView.setImageDrawable(null);
            bitmap.recycle();
        }
        // 标专为未上传状态
        isUploading=false;

        String filePath;
        try {
            JSONObject responseData = data.getJSONObject("data");
            filePath = StringUtil.getImgFilePath(responseData);
            //更新用戶图像信息
            UserService.updateUserImgPath(dbHelper, loggedUserId, filePath, uploadImageCategory);
            BoardUtility.showMiddleToast(getActivity(), data.getString("resultMsg"));
            //跳轉到實名認證界面
            board.switchBodyTo(EntryActivity.IDENTITY_REALNAME_VIEW);
        } catch (Exception e) {
            Log.w(TAG, String.format("onHttpMessage failed:%s", e.getMessage()));
            BoardUtility.showMiddleToast(getActivity(), "图片上传失败，请重试");
        }
    }

    @Override
    public void setUploadImageCategory(int category,String path) {
        this.uploadImageCategory = category;
        // Maps the category to the header title. Any category other than the three named ones gets
        // the handheld-ID title.
        if(category== ImgCategoryEnum.SelfCredentialNo1.getValue()){
            strTitle = "身份证正面照";
        }else if(category== ImgCategoryEnum.SelfCredentialNo2.getValue()){
            strTitle = "身份证反面照";
        }else if(category== ImgCategoryEnum.AccountCredentialNo1.getValue()){
            strTitle = "上半身照";
        }else{
            strTitle = "手持身份证照";
        }
        // The given path is converted with getBigImgPath before display.
        updateUI(ImageUtil.getBigImgPath(path));
    }

    @Override
    public void onError(int MessageId, Object extraInfo) {

    }

    /**
     * Links the upload task's lifecycle to the progress bar and to isUploading, which the Back
     * dialog and the picker check.
     */
    private class ImgUploadPhaseListener implements PhaseListener {

        @Override
        public void onTaskPreExecute() {
            isUploading = true;
            progressbar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onTaskPreDoInBackground(HttpRequestTask task) {

        }

        @Override
        public void onTaskProgressUpdate(Integer... progress) {
            // The first progress value sets the bar.
            progressbar.setProgress(progress[0]);
        }

        @Override
        public void onTaskFinished() {
            progressbar.setVisibility(View.GONE);
            isUploading = false;
        }

        @Override
        public void onTaskCancelled() {
            progressbar.setVisibility(View.GONE);
            // Cancelling, as after abort, also clears the flag, so the picker can open again.
            isUploading = false;
        }
    }
}
