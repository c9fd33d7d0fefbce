/*
 * Runs the real-name verification screen: it shows the user's verification state from the local
 * database, collects two ID-card photos by camera or album, uploads each one, and then submits the
 * name and ID number. Active loads the user and calls updateUI, which locks the form or wires each
 * photo slot to a source dialog (empty slot) or an image viewer (filled slot). The dialog starts
 * an activity whose request code encodes source and slot; onActivityResult decodes and rotates the
 * photo, sets category and calls uploadImage. onHttpMessage tells replies apart by message id. The
 * category field and isUploading flag are shared across these steps, so only one photo should be
 * in flight.
 */
package com.caltetix.fragment.account;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltetix.BLL.UserService;
import com.caltetix.activity.EntryActivity;
import com.caltetix.core.enums.CredentialTypeEnum;
import com.caltetix.core.enums.ImgCategoryEnum;
import com.caltetix.core.enums.RealNameStateEnum;
import com.caltetix.core.util.BitmapFactoryUtils;
import com.caltetix.core.util.FileUtils;
import com.caltetix.core.util.ImageUtil;
import com.caltetix.core.util.StringUtil;
import com.caltetix.core.util.ValidatorUtil;
import com.caltetix.dbmodels.DBHelper;
import com.caltetix.dbmodels.user.User;
import com.caltetix.entity.PictureInfo;
import com.caltetix.http.HttpRequestTask;
import com.caltetix.http.PhaseListener;
import com.caltetix.http.impl.DefaultPhaseListener;
import com.caltetix.listener.OptionMenuOnClickListener;
import com.caltetix.m.R;
import com.caltetix.puzzleboard.SlidesBoard;
import com.caltetix.puzzleboard.Widget;
import com.caltetix.puzzleboard.datainjector.HeaderData;
import com.caltetix.puzzleboard.datainjector.UploadImageCategory;
import com.caltetix.puzzleboard.utils.BoardUtility;
import com.caltetix.puzzleboard.utils.DataProvider;
import com.caltetix.puzzleboard.utils.ImageCacheService;
import com.caltetix.puzzleboard.utils.NetWorkService;
import com.caltetix.puzzleboard.utils.PreferencesProvider;
import com.caltetix.view.OptionDialog;
import com.caltetix.view.TipsDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.apache.http.Header;
import org.json.JSONObject;

@EFragment(R.layout.activity_realname)
public class TabRealNameView extends TabAccountChild{
	/**
	 * Log tag used by the warnings in both catch blocks.
	 */
	private static final String TAG = "RealNameActivity";
	/**
	 * Message ids passed to NetWorkService.postHttpMessage and compared in onHttpMessage; any id
	 * other than tagSubmitRealName is handled there as a photo upload.
	 */
	private static int tagUploadRealName1 = 1;
	private static int tagUploadRealName2 = 2;
	private static int tagSubmitRealName = 3;
	
	@ViewById
	Button buttonSummitRealName;
	@ViewById(R.id.picture_upload_progress_bar_1)
	ProgressBar progressBarPictureUpload1;
	@ViewById(R.id.picture_upload_progress_bar_2)
	ProgressBar progressBarPictureUpload2;
	@ViewById
	RelativeLayout relativeLayoutTakePhoto1;
	@ViewById
	RelativeLayout relativeLayoutTakePhoto2;
	@ViewById(R.id.imageViewRealNamePic1)
	public ImageView ivRealNameImg1;
	@ViewById(R.id.imageViewRealNamePic2)
	public ImageView ivRealNameImg2;
	@ViewById
	public TextView textViewName;
	@ViewById
	public TextView textViewIdCard;
	@ViewById(R.id.text_view_real_name_state)
	TextView textViewRealNameState;
	@ViewById(R.id.id_card_photo_container)
	LinearLayout idCardPhotoContainer;
	@StringRes(R.string.real_name)
	public String realName;
	
	/**
	 * Output path handed to the camera in onView1Click and read back in onActivityResult when the
	 * tens digit is 1, since the camera's result intent is not used for the path.
	 */
	private String filename;
	/**
	 * Most recently picked photo after decoding and rotation; it is shown in the slot and carried
	 * to the upload inside PictureInfo.
	 */
	private Bitmap bitmap;
	/**
	 * Server paths of the two ID photos, taken from the user record or from a successful upload,
	 * and passed to the image view screen when a filled slot is tapped.
	 */
	private String filename_1;
	private String filename_2;
	private DBHelper dbHelper;
	private long loggedUserId;
	private User user;
	/**
	 * Set by ImgUploadPhaseListener while an upload runs; a tap on an empty slot is ignored while
	 * it is true.
	 */
	private boolean isUploading = false;
	/**
	 * Category of the photo being uploaded: written in onActivityResult, then read by uploadImage
	 * to choose message id and progress bar, and by onHttpMessage when saving the path, so it must
	 * stay unchanged between those calls.
	 */
	private int category;
	/**
	 * Both listeners serve both slots and tell them apart by comparing the clicked view with
	 * relativeLayoutTakePhoto1.
	 */
	private OnCameraIconClickListener onCameraIconClickListener  = new OnCameraIconClickListener();
	private OnImgClickListener onImgClickListener = new OnImgClickListener();

	@Override
	public void tessellate(){
		super.tessellate();
		SlidesBoard sboard = ((SlidesBoard)board);
		// Header data is edited only when a current header exists, but the header and footer
		// switches happen either way.
		if(sboard.getCurrentHeader() != null){
			HeaderData hd = sboard.getCurrentHeader().getDataInjector(HeaderData.class);
			hd.setBackIconVisible(true);
			hd.setHeaderTitle("实名认证");
		}
		sboard.switchHeaderTo(EntryActivity.ENTRY_HEADER_BAR);
		sboard.switchFooterTo(EntryActivity.FOOTER_NONE);
	}
	
	@Override
	public void Active(){
		super.Active();
		
		dbHelper = DataProvider.getDBProvider();
		loggedUserId = PreferencesProvider.getCurrentUserId();
		user = UserService.getUserFromDbByUserId(dbHelper,loggedUserId);
		updateUI();
	}
	
	@Override
	public boolean goBackButtonClick(){
		((SlidesBoard)board).switchBodyTo(EntryActivity.IDENTITY_SAFETY_VIEW);
		return false;
	}
	
	@Override
	public void headerRightButtonClick(){
		
	}
	
	private int convertDpToPixel(int dp){
		  Resources resources = getResources();
		  DisplayMetrics metrics = resources.getDisplayMetrics();
		  int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,metrics);
		  return px;
	 }
	
	private void updateUI(){
		
		// Needs user loaded by Active; it is read from here on without a null check.
		int realNameState = user.getRealNameState();
	
		ViewGroup.LayoutParams param = buttonSummitRealName.getLayoutParams();
		// Width in pixels, e.g. a 1080-pixel-wide screen gives a 1060-pixel button.
		param.width = BoardUtility.getScreenWidth(getActivity()) - 20;
		buttonSummitRealName.setLayoutParams(param);
		
		
		textViewRealNameState.setText(RealNameStateEnum.fromValue(realNameState).getDescription());
		
		
		textViewName.setText(user.getUserName());
		
		// Passed or awaiting review: the fields are disabled, the ID number is shown through
		// StringUtil.getIdNoString2 rather than raw, and the photo area and submit button are
		// hidden.
		if(realNameState == RealNameStateEnum.Pass.getValue() ||
				realNameState == RealNameStateEnum.NeedAudit.getValue()){ //已通过或待审核
			buttonSummitRealName.setVisibility(View.GONE);
			textViewName.setEnabled(false);
			textViewIdCard.setEnabled(false);
			textViewIdCard.setText(StringUtil.getIdNoString2(user.getCredentialNo()));
			
			idCardPhotoContainer.setVisibility(View.GONE);
			
		}else{
			textViewIdCard.setText(user.getCredentialNo());
			String temp = user.getRealNameImg1();
	
			// A stored path means the photo is already on the server, so it is loaded through the
			// image cache and a tap opens the viewer; with no path a tap opens the camera/album
			// dialog.
			if(temp != null && !temp.equals("")){
				filename_1 = temp;
				ImageUtil.setImgViewHeight(ivRealNameImg1);
				ivRealNameImg1.setTag("NONE_ROUND_IMG");
				
				ImageCacheService.getInstance().get(temp, ivRealNameImg1);
				relativeLayoutTakePhoto1.setOnClickListener(onImgClickListener);
				
			}else{
				relativeLayoutTakePhoto1.setOnClickListener(onCameraIconClickListener);
			}
			
			
			temp = user.getRealNameImg2();
			if(temp != null && !temp.equals("")){
				filename_2 = temp;
				
				ImageUtil.setImgViewHeight(ivRealNameImg2);
				ivRealNameImg2.setTag("NONE_ROUND_IMG");
				
				ImageCacheService.getInstance().get(temp, ivRealNameImg2);
				relativeLayoutTakePhoto2.setOnClickListener(onImgClickListener);
			}else{
				relativeLayoutTakePhoto2.setOnClickListener(onCameraIconClickListener);
			}
			
		}
	}
	
	@Click(R.id.buttonSummitRealName)
	protected void submitRealName(){
		
		String userName = textViewName.getText().toString();
		// The name must be 2 to 10 characters, each between U+0391 and U+FFE5; for example "张三"
		// passes while a Latin name fails.
		if(StringUtil.isNullOrWhiteSpace(userName) || ValidatorUtil.matches("^[\\u0391-\\uFFE5]{2,10}$", userName) == false){
			BoardUtility.showMiddleToast(this.getActivity(), "请输入您的姓名");
			return;
		}
		String credentialNo;
		// A disabled field means the number is already on record, so the stored value is sent
		// without validation.
		if(textViewIdCard.isEnabled()){
			credentialNo = textViewIdCard.getText().toString();	
			if(StringUtil.isNullOrWhiteSpace(credentialNo) || ValidatorUtil.isIdCard(credentialNo) == false){
				BoardUtility.showMiddleToast(this.getActivity(), "您输入的身份证号有误，请核实");
				return;
			}
		}else{
			credentialNo = user.getCredentialNo();
		}
		
		// Checks the user object, which onHttpMessage updates after each successful upload, so
		// both uploads must have finished before submission goes ahead.
		if(StringUtil.isNullOrWhiteSpace(user.getRealNameImg1()) ||
			StringUtil.isNullOrWhiteSpace(user.getRealNameImg2())){
			BoardUtility.showMiddleToast(this.getActivity(), "请先上传身份照片，再提交认证");
			return;
		}
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userName", userName);
		params.put("credentialType", CredentialTypeEnum.IDCARD.getValue());
		params.put("credentialNo", credentialNo);
		
		// The photos are not sent here; each was posted earlier with owner and category.
		NetWorkService.postHttpMessage(tagSubmitRealName, this, "account/submitrealname.htm", params, new DefaultPhaseListener());
	}

	@Override
	public synchronized void onError(int MessageId) {
		
	}
	
	
	
	@Override
	public synchronized void onHttpMessage(int MessageId, Object extraInfo, JSONObject result, Header[] headers,
			PhaseListener execution) {
		
	        try {
	        	if(MessageId == tagSubmitRealName){
		        	// Records NeedAudit locally before the dialog; the dialog's OK button moves to
		        	// the account state view.
		        	UserService.setUserRealNameState(dbHelper,loggedUserId, RealNameStateEnum.NeedAudit.getValue());
					TipsDialog dialog = new TipsDialog(this.getActivity(),R.layout.dialog_tips,"提交成功");
					dialog.setOnOkClick(new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							((SlidesBoard)board).switchBodyTo(EntryActivity.IDENTITY_ACCOUNTSTATE_VIEW);
						}
					});
		        	
		        }else{
		        	// Cleared here as well as in ImgUploadPhaseListener, so the slots accept new
		        	// taps once a reply arrives.
		        	isUploading = false;
	           		// A response with no "data" object throws here. The catch below logs it and
	           		// tells the user, and the photo path is not recorded.
	           		JSONObject data = result.getJSONObject("data");
	           		String photoPath = StringUtil.getImgFilePath(data);
	           		
	           		// Id 1 updates slot 1 and any other upload id updates slot 2; storing the path
	           		// on user lets submitRealName pass its photo check, and the database write
	           		// uses the category set when the photo was picked.
	           		if(MessageId == tagUploadRealName1){
	           			progressBarPictureUpload1.setVisibility(View.GONE);
	           			user.setRealNameImg1(photoPath);
	           			filename_1 = photoPath;
	           			UserService.updateUserImgPath(dbHelper, loggedUserId, photoPath, category);
	           			relativeLayoutTakePhoto1.setOnClickListener(onImgClickListener);
	           		}else{
	           			progressBarPictureUpload2.setVisibility(View.GONE);
	           			user.setRealNameImg2(photoPath);
	           			filename_2 = photoPath;
	           			UserService.updateUserImgPath(dbHelper, loggedUserId, photoPath, category);
	           			relativeLayoutTakePhoto2.setOnClickListener(onImgClickListener);
	           		}
	           		// Success text comes from the server's resultMsg; a missing key throws into
	           		// the catch below.
	           		BoardUtility.showMiddleToast(this.getActivity(), result.getString("resultMsg"));
	           		
	           }
		} catch (Exception e) {
			// Also reached on JSON errors for submission replies, which then show the photo
			// failure message.
			Log.w(TAG, String.format("doOnNetWordSuccess failed:%s" ,e.getMessage()));
			BoardUtility.showMiddleToast(this.getActivity(), "图片上传失败，请重试");
		}
		 
	}
	
	/**
	 * Posts the file with owner and category; category picks the message id and progress bar, e.g.
	 * SelfCredentialNo2 gives tagUploadRealName2 with progressBarPictureUpload2, and pictureInfo
	 * travels as the extra info.
	 */
	public void uploadImage(PictureInfo pictureInfo) {
		String filename = pictureInfo.getFilename();
		File file = new File(filename);
		String URL =  "uploader/uploadimg.htm";
		 HashMap<String, Object> params = new HashMap<String, Object>();
       params.put("owner", loggedUserId);
       params.put("category", category);
       params.put("file", file);
       if(category == ImgCategoryEnum.SelfCredentialNo1.getValue()){
    	   NetWorkService.postHttpMessage(tagUploadRealName1,pictureInfo, this, URL, params,new ImgUploadPhaseListener(progressBarPictureUpload1));
       }else{
    	   NetWorkService.postHttpMessage(tagUploadRealName2,pictureInfo, this, URL, params,new ImgUploadPhaseListener(progressBarPictureUpload2));
       }
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
        try {
            if (resultCode == Activity.RESULT_OK) {
                // 十位：1 拍照，2 相册；个位：1 身份证照片1，2 身份证照片2
                String filename;
                // For example, request code 12 gives 12 / 10 = 1, camera, using the saved output
                // path; 21 gives 2, album, resolved from the returned URI.
                if ( requestCode / 10 == 1) {
                	filename = this.filename;
                }else{
                	 // A missing result intent throws here, and the catch below tells the user.
                	 Uri originalUri = data.getData();        //获得图片的uri 
                	 filename = ImageUtil.getAlbumImgPath(getActivity().getContentResolver(), originalUri);
                }
               
                bitmap = BitmapFactoryUtils.decodeFileWithInSampleSizeOption(filename,2);
                
                // EXIF is read from the file on disk, since a decoded Bitmap carries no
                // orientation tag.
                ExifInterface exifInterface = new ExifInterface(filename);
                
				int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_NORMAL);
				// Only the three rotation tags are handled; normal, mirrored or missing values
				// leave the bitmap as decoded. ROTATE_90, for example, builds a new bitmap turned
				// 90 degrees with filtering.
				if (orientation == ExifInterface.ORIENTATION_ROTATE_90
						|| orientation == ExifInterface.ORIENTATION_ROTATE_180
						|| orientation == ExifInterface.ORIENTATION_ROTATE_270) {
					Matrix matrix = new Matrix();
					if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
						matrix.postRotate(90);
					} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
						matrix.postRotate(180);
					} else {
						matrix.postRotate(270);
					}
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
							matrix, true);
				}
                
                // The units digit picks the slot: 12 % 10 = 2 selects slot 2, any other digit
                // keeps slot 1. category must be set here before uploadImage reads it.
                category = ImgCategoryEnum.SelfCredentialNo1.getValue();
                ImageView ivImg = ivRealNameImg1;
                if(requestCode % 10 == 2){
                	category = ImgCategoryEnum.SelfCredentialNo2.getValue();
                	ivImg = ivRealNameImg2;
                }
                // The preview appears before the upload starts, so it shows even if the upload
                // later fails.
                ImageUtil.setImgView(ivImg,bitmap);
               
                PictureInfo pictureInfo = new PictureInfo();
                pictureInfo.setFilename(filename);
                pictureInfo.setBitmap(bitmap);
                
                uploadImage(pictureInfo);
            }
        } catch (Exception e) {
            Log.w(TAG, String.format("onActivityResult failed:%s" ,e.getMessage()));
            BoardUtility.showMiddleToast(getActivity(), "图片上传失败，请重试");
        }
        
    }

	

	@Override
	public void onError(int MessageId, Object extraInfo) {
		
	}
	
	/**
	 * Ties one slot's progress bar and the shared isUploading flag to the life of one upload task:
	 * shown and set on start, hidden and cleared on finish or cancel.
	 */
	private class ImgUploadPhaseListener implements PhaseListener{
		
		private ProgressBar progressbar;
		
		public ImgUploadPhaseListener(ProgressBar progressbar){
			this.progressbar = progressbar;
		}
		
		@Override
		public void onTaskPreExecute() {
			isUploading = true;
			
			progressbar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onTaskPreDoInBackground(HttpRequestTask task) {
			
		}
		
		
		@Override
		public void onTaskProgressUpdate(Integer... progresses) {
			// Only the first reported value is applied to the bar.
			progressbar.setProgress(progresses[0]);
		}

		@Override
		public void onTaskFinished() {
			progressbar.setVisibility(View.GONE);
			isUploading = false;
		}

		@Override
		public void onTaskCancelled() {
			progressbar.setVisibility(View.GONE);
			isUploading = false;
		}
		
		
	}
	
	private class OnCameraIconClickListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {

			if(isUploading) return;
			// The slot number becomes the units digit of the request code; the camera adds 10 and
			// the album 20, so slot 2 from the album gives 22.
			int type = view == relativeLayoutTakePhoto1?1:2;
			new OptionDialog(getActivity(),"拍摄照片","相册",new OptionMenuOnClickListener(){
				
				@Override
				public void onView1Click() {
			       Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			       SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			       // The temp file is named by the current time to the second, so two captures in
			       // the same second share one path.
			       File out = FileUtils.getFile(Environment.getExternalStorageDirectory() + "/temp", sdf.format(new Date()) + ".jpg");
			       filename = out.getPath();
                   Uri uri = Uri.fromFile(out);
                   intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                   startActivityForResult(intent, type + 10);
				}
				@Override
				public void onView2Click() {
					Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, type + 20);
				}	 
			});
			
		}
	 }
	
	/**
	 * Saves the typed name and ID number to the database before leaving, so updateUI shows them
	 * again when this view becomes active once more.
	 */
	private class OnImgClickListener implements View.OnClickListener{
	
		@Override
		public void onClick(View view) {
			
			UserService.setUserInfo(dbHelper, loggedUserId, 
					textViewName.getText().toString().trim(), 
					textViewIdCard.getText().toString().trim());
			
			int category = ImgCategoryEnum.SelfCredentialNo1.getValue();
			String url = filename_1;
			if(view != relativeLayoutTakePhoto1){
    			category = ImgCategoryEnum.SelfCredentialNo2.getValue();
    			url = filename_2;
			}
			
			// switchBodyTo returns the new body widget, and its category and path are injected
			// after the switch.
			Widget target = ((SlidesBoard)board).switchBodyTo(EntryActivity.IDENTITY_REALNAMEIMG_VIEW);
			UploadImageCategory uploadCategory = target.getDataInjector(UploadImageCategory.class);
			
			uploadCategory.setUploadImageCategory(category,url);
		}
 }
}
