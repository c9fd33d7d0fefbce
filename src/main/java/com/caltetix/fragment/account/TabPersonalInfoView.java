/*
 * Shows the logged-in user's profile, read from the local database, and lets the user change the
 * avatar, bind or rebind a mobile number, open real-name verification or log out. Changing the
 * avatar takes three steps. takePic starts the camera or the gallery. onActivityResult decodes the
 * image, rotates it by its EXIF tag, shows a round preview and uploads it. onHttpMessage then
 * handles two responses in turn: the upload reply yields a server path, which is posted again to
 * set the photo, and the second reply writes that path to the database. The fields filename,
 * bitmap and filePath carry data between these callbacks. isUploading is set by the upload
 * listener and blocks a second pick.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltetix.BLL.UserService;
import com.caltetix.activity.EntryActivity;
import com.caltetix.core.enums.ImgCategoryEnum;
import com.caltetix.core.enums.RealNameStateEnum;
import com.caltetix.core.util.BitmapFactoryUtils;
import com.caltetix.core.util.DateUtil;
import com.caltetix.core.util.FileUtils;
import com.caltetix.core.util.ImageUtil;
import com.caltetix.core.util.StringUtil;
import com.caltetix.dbmodels.DBHelper;
import com.caltetix.dbmodels.user.User;
import com.caltetix.entity.PictureInfo;
import com.caltetix.http.HttpRequestTask;
import com.caltetix.http.PhaseListener;
import com.caltetix.http.impl.DefaultPhaseListener;
import com.caltetix.listener.OptionMenuOnClickListener;
import com.caltetix.m.R;
import com.caltetix.puzzleboard.Peice;
import com.caltetix.puzzleboard.SlidesBoard;
import com.caltetix.puzzleboard.Widget;
import com.caltetix.puzzleboard.datainjector.HeaderData;
import com.caltetix.puzzleboard.datainjector.RebindMobileInfoData;
import com.caltetix.puzzleboard.utils.BoardUtility;
import com.caltetix.puzzleboard.utils.DataProvider;
import com.caltetix.puzzleboard.utils.ImageCacheService;
import com.caltetix.puzzleboard.utils.NetWorkService;
import com.caltetix.puzzleboard.utils.PreferencesProvider;
import com.caltetix.shared.UploadPictureManager;
import com.caltetix.view.ConfirmDialog;
import com.caltetix.view.OptionDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.StringRes;
import org.apache.http.Header;
import org.json.JSONObject;

@EFragment(R.layout.activity_accountinfo)
public class TabPersonalInfoView extends TabAccountChild {

    private static final String TAG = "AccountInfoActivity";
    /**
     * Message ids passed to postHttpMessage and compared in onHttpMessage. They must stay distinct
     * so the two responses of the avatar chain can be told apart.
     */
    private static int tagUploadImg = 1;		//上傳圖像
    private static int tagSetUserPhoto = 2;	//設置用戶頭像

    @ViewById(R.id.picture_upload_progress_bar)
    ProgressBar progressBarPictureUpload;

    @ViewById
    TextView textViewLoginCode;			//登陸號码
    @ViewById
    TextView textViewName;				//用戶名
    @ViewById
    TextView textViewRegisteTime;		//註冊時間
    @ViewById
    TextView textViewRealNameState;		//实名认证提示
    @ViewById
    TextView textViewIsRealMobile;		//綁定手機提示信息
    @ViewById
    TextView textViewMobile;			//手機号码
    @ViewById
    ImageView imageViewUserPhoto;		//用戶照片
    @ViewById
    Button buttonLogout;				//退出登錄按鈕
    @ViewById (R.id.common_header)
    protected View deprecated_header;

    @ColorRes(R.color.red)
    int colorRed;
    @ColorRes(R.color.font_gray)
    int fontGray;
    @StringRes(R.string.personal_info)
    public String personalInfo;

    private Bitmap bitmap;
    /**
     * Starts as an empty User so that handlers reading it before Active have an object. Active
     * replaces it with the database row.
     */
    private User user = new User();
    private DBHelper dbHelper;
    /**
     * Sent as "owner" in the upload and as "userId" in the set-photo request, and used as the
     * database key.
     */
    private long userId;			//當前登陸用户Id
    /**
     * Written by the upload response and read by the later set-photo response, so it must survive
     * between the two callbacks.
     */
    private String filePath;		//服務器返回的圖片存放路徑
    /**
     * Camera target path, set just before the camera starts. onActivityResult reads it back for
     * request 10 instead of taking a path from the result intent.
     */
    private String filename;

    /**
     * 标记当前是否正在上传图片
     */
    private boolean isUploading = false;

    /**
     * Same board as the parent's, narrowed to SlidesBoard in tessellate.
     */
    protected SlidesBoard board;

    @Override
    public void tessellate() {
        super.tessellate();

        // The cast requires the parent's board to be a SlidesBoard, or a ClassCastException is
        // thrown.
        board = (SlidesBoard) super.board;

        // The title and buttons are configured only when a header exists. The switch to the entry
        // header bar also happens only in that case.
        if (board.getCurrentHeader() != null) {
            HeaderData hd = board.getCurrentHeader().getDataInjector(HeaderData.class);
            hd.setHeaderTitle("个人资料");
            hd.setRightButtonVisible(false);
            hd.setBackIconVisible(true);

            board.switchHeaderTo(EntryActivity.ENTRY_HEADER_BAR);
        }

        board.switchFooterTo(Peice.PEICE_NONE);
        // The board's header replaces the header in this layout, so the layout's own copy is
        // hidden.
        deprecated_header.setVisibility(View.GONE);

        ViewGroup.LayoutParams param = buttonLogout.getLayoutParams();
        // Width is the screen width minus 20 px; for example, 1080 gives 1060.
        param.width = BoardUtility.getScreenWidth(getActivity()) - 20;
        buttonLogout.setLayoutParams(param);
    }


    @Override
    public void Active() {
        super.Active();

        dbHelper = DataProvider.getDBProvider();
        userId = PreferencesProvider.getCurrentUserId();
        // Reloaded on each activation, so changes made in other views, such as binding a mobile or
        // real-name state, appear here.
        user = UserService.getUserFromDbByUserId(dbHelper, userId);
        updateUI();
    }

    @Override
    public boolean goBackButtonClick() {
        board.switchBodyTo(EntryActivity.IDENTITY_ACCOUNT_VIEW);
        return false;
    }

    @Override
    public void headerRightButtonClick() {
    }

    @UiThread
    /**
     * 更新当前界面
     */
    void updateUI() {
        // With a null user nothing is written, and the views keep their previous text.
        if(user!=null) {
            textViewLoginCode.setText(user.getLoginCode());
            textViewName.setText(user.getUserName());
            textViewRegisteTime.setText(DateUtil.formatDate(user.getCreateTime()));
            textViewRealNameState.setText(RealNameStateEnum.fromValue(user.getRealNameState()).getDescription());

            // Every state other than Pass shows in red; Pass shows in gray.
            if(user.getRealNameState()!= RealNameStateEnum.Pass.getValue()) {
                textViewRealNameState.setTextColor(colorRed);
            }else {
                textViewRealNameState.setTextColor(fontGray);
            }

            // 0 means not bound. The number itself is filled only in the bound branch, so an
            // unbound user leaves textViewMobile untouched.
            if(user.isRealMobile() == 0){
                //如果為未綁定
                textViewIsRealMobile.setText("(未绑定)");
                textViewIsRealMobile.setTextColor(colorRed);
            }else{
                //如果為已綁定
                textViewIsRealMobile.setText("(已绑定)");
                textViewIsRealMobile.setTextColor(fontGray);
                textViewMobile.setText(StringUtil.getMobileString(user.getMobile()));
            }

            // A blank or null photo path skips loading, and the view keeps its layout image.
            if(!StringUtil.isNullOrWhiteSpace(user.getPhoto())){
                ImageCacheService.getInstance().get(user.getPhoto(), imageViewUserPhoto);
            }
        }
    }

    @Click(R.id.real_name_layout)
    void toRealName() {
        board.switchBodyTo(EntryActivity.IDENTITY_REALNAME_VIEW);
    }

    @Click(R.id.buttonLogout)
    void confirmLogout() {
        // Cancel gets no listener; only OK clears the login data.
        ConfirmDialog dialog = ConfirmDialog.create2btnDialog(getActivity(), R.layout.dialog_confirm, "确定要退出登录吗");
        dialog.setOnCancelClick(null);
        dialog.setOnOkClick(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Removes the stored login keys and preference groups, flags the home order list
                // for refresh, and returns to the home view.
                PreferencesProvider.deleteDataFromSharePreferences("login_wap", "wap");
                PreferencesProvider.deleteDataFromSharePreferences("login_wap", "userId");
                PreferencesProvider.deleteDataFromSharePreferences("rent_house");
                PreferencesProvider.deleteDataFromSharePreferences("rentShop");
                PreferencesProvider.deleteDataFromSharePreferences("rentShop");
                UploadPictureManager.getInstance().needToRefreshHomePageOrderList(true);
                board.switchBodyTo(EntryActivity.IDENTITY_HOME_VIEW);
            }
        });
    }

    @Click(R.id.tvBindMobile)
    void toBindMobile() {
        // 点击改绑时
        if(user.isRealMobile()==1) {
            Widget view = board.switchBodyTo(EntryActivity.IDENTITY_REBINDMOBILE1_VIEW);
            RebindMobileInfoData infoData = view.getDataInjector(RebindMobileInfoData.class);
            infoData.setMobileAndSignData(user.getMobile(), null);
        }
        else {
            board.switchBodyTo(EntryActivity.IDENTITY_BINDMOBILE_VIEW);
        }
    }

    @Click(R.id.imageViewUserPhoto)
    void takePic() {
        // While an upload runs, taps on the photo are ignored.
        if(!isUploading){
            new OptionDialog(getActivity(),"拍摄照片","相册",new OptionMenuOnClickListener(){
                public void onView1Click() {
                    //跳轉到調用系統相機
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The file name is a timestamp to the second under external storage "/temp",
                    // so two shots in the same second share a name.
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

    //相册或照相机返回的路径数据
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any failure (decode, EXIF read, rotation) is logged and told to the user, and nothing is
        // uploaded.
        try {
            // This local shadows the field. Any request code other than 10 or 20 leaves it empty.
            String filename = "";
            //在相册里面选择好相片后，返回本应用程序
            if (resultCode == getActivity().RESULT_OK) {
                if (requestCode==10) {//相机的回调
                    filename =this.filename;
                }else if (requestCode==20) {//相册的回调
                    Uri originalUri = data.getData();
                    // The gallery returns a content URI. It is resolved to a file path so that
                    // both the decoder and ExifInterface can open it.
                    filename = ImageUtil.getAlbumImgPath(getActivity().getContentResolver(), originalUri);
                }

                bitmap = BitmapFactoryUtils.decodeFileWithInSampleSizeOption(filename,2);

                //判断图片需不需要旋转
                ExifInterface exif = new ExifInterface(filename);
                // With no orientation tag the default is NORMAL, so no rotation happens.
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

                // The round preview is shown before the upload finishes, sized to the view's
                // current height and width.
                ImageUtil.setImgView(imageViewUserPhoto, ImageUtil.toRoundBitmap(bitmap),imageViewUserPhoto.getHeight(),imageViewUserPhoto.getWidth());
                PictureInfo info = new PictureInfo();
                info.setFilename(filename);
                // The bitmap stays in the field as well, so onHttpMessage can recycle it after the
                // upload reply.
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
     * 上传图像
     * @param pictureInfo 圖片
     */
    public void uploadImage(PictureInfo pictureInfo) {
        //图片路径
        String filename = pictureInfo.getFilename();
        //File文件
        File file = new File(filename);
        //服务器地址
        String URL = "uploader/uploadimg.htm";
        //參數包
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("owner", userId);
        params.put("category", ImgCategoryEnum.PersonalPhoto.getValue());
        params.put("file", file);
        // tagUploadImg routes the reply, and pictureInfo comes back as extraInfo. The listener
        // drives the progress bar and isUploading.
        NetWorkService.postHttpMessage(tagUploadImg, pictureInfo, this,URL, params, new ImgUploadPhaseListener());
    }

    /**
     * 设置用户头像@param filePath    图片路径
     */
    private void doSetUserPhoto(String filePath) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("userPhoto", filePath);
        // DefaultPhaseListener leaves isUploading and the progress bar alone, so onHttpMessage
        // hides the bar when this reply arrives.
        NetWorkService.postHttpMessage(tagSetUserPhoto, this, "account/setuserphoto.htm", params, new DefaultPhaseListener());
    }

    @Override
    public synchronized void onError(int MessageId) {

    }

    @Override
    public void onError(int MessageId, Object extraInfo) {

    }

    /**
     * Any JSON error is logged, told to the user and ends handling, so the following request or
     * database update does not happen.
     */
    @Override
    public synchronized void onHttpMessage(final int MessageId, Object extraInfo, final JSONObject data, Header[] cookies, PhaseListener execution) {
        JSONObject responseData;
        try {
            // Both replies must carry a "data" object. If it is missing, an exception ends
            // handling with the failure toast.
            responseData = data.getJSONObject("data");
            if(MessageId == tagUploadImg){		//上傳圖像

                // 由圖像路徑構造其所有尺寸的圖片路徑
                filePath = StringUtil.getImgFilePath(responseData);
                BoardUtility.showMiddleToast(getActivity(), data.getString("resultMsg"));
                // The second request is sent only after the upload reply parses, so the database
                // is changed only after the server accepts the photo.
                doSetUserPhoto(filePath);
                // The bitmap is recycled once the server holds the file.
                bitmap.recycle();
            } else if(MessageId == tagSetUserPhoto){		//設置用戶頭像
                // Stores the server path locally, so the next Active loads the new photo.
                UserService.setUserPhotoPath(dbHelper, userId, filePath);
                BoardUtility.showMiddleToast(getActivity(), "设置头像成功");
                progressBarPictureUpload.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.w(TAG, String.format("doOnNetWordSuccess failed:%s", e.getMessage()));
            BoardUtility.showMiddleToast(getActivity(), "图片上传失败，请重试");
        }
    }


    /**
     * Links the upload task's lifecycle to the progress bar and to isUploading.
     */
    private class ImgUploadPhaseListener implements PhaseListener {

        @Override
        public void onTaskPreExecute() {
            isUploading = true;
            progressBarPictureUpload.setVisibility(View.VISIBLE);
        }

        @Override
        public void onTaskPreDoInBackground(HttpRequestTask task) {

        }

        @Override
        public void onTaskProgressUpdate(Integer... progress) {
            // The first progress value sets the bar.
            progressBarPictureUpload.setProgress(progress[0]);
        }

        @Override
        public void onTaskFinished() {
            progressBarPictureUpload.setVisibility(View.GONE);
            // Finishing and cancelling both clear the flag, so the photo can be picked again.
            isUploading = false;
        }

        @Override
        public void onTaskCancelled() {
            progressBarPictureUpload.setVisibility(View.GONE);
            isUploading = false;
        }
    }

}
