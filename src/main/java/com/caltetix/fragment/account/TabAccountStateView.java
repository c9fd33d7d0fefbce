/*
 * Shows the signed-in user's real-name verification state and lets them attach two identity
 * photos, then submit their name and ID number. Active loads the user from the local database and
 * calls updateUI. updateUI either hides the photo and submit controls once the state is passed or
 * awaiting audit, or wires each photo slot to a source picker or a preview. A picked photo comes
 * back through onActivityResult, where it is decoded, rotated per EXIF, shown and posted by
 * uploadImage; onHttpMessage then records the server path on the user and in the database. The
 * fields category, filename and isUploading carry state between these callbacks.
 */
package com.caltetix.fragment.account;

import android.annotation.SuppressLint;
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

import cn.trinea.android.common.service.impl.ImageCache;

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
import com.caltetix.puzzleboard.utils.NetWorkService;
import com.caltetix.puzzleboard.utils.PreferencesProvider;
import com.caltetix.view.OptionDialog;
import com.caltetix.view.TipsDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONObject;

@EFragment(R.layout.activity_account_state)
public class TabAccountStateView extends TabAccountChild {
	
	/**
	 * Log tag for the warnings written when a picked photo or a server reply can't be handled.
	 */
	private static final String TAG = "AccountStateActivity";
	
	public static final String TAG_CACHE = "image_cache";
	
	/**
	 * Shared by all instances; updateUI loads already-uploaded photos through it straight into
	 * their image views.
	 */
	public static final ImageCache IMAGE_CACHE = new ImageCache(128, 512);
	
	public static final String DEFAULT_CACHE_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath() + 
			File.separator + "Trinea" + File.separator + "AndroidDemo" + File.separator + "ImageCache";
	
	@ViewById(R.id.imageViewRealNamePic1)
	public ImageView ivAccountStateImg1;
	
	@ViewById(R.id.imageViewRealNamePic2)
	public ImageView ivAccountStateImg2;
	
	@ViewById
	RelativeLayout relativeLayoutTakePhoto1;
	@ViewById
	RelativeLayout relativeLayoutTakePhoto2;
	@ViewById
    public TextView textViewName;
	@ViewById
	public TextView textViewIdCard;
	
	
	@ViewById(R.id.buttonSummitAccountState)
	public Button buttonSubmit;
	
	@ViewById(R.id.picture_upload_progress_bar_1)
 	 ProgressBar progressBarPictureUpload1;
	
	@ViewById(R.id.picture_upload_progress_bar_2)
	 ProgressBar progressBarPictureUpload2;
	
	@ViewById(R.id.text_view_account_state)
	TextView textViewAccountState;
	
	@ViewById(R.id.id_card_photo_container)
	LinearLayout idCardPhotoContainer;
	
	/**
	 * True from an upload's pre-execute until it finishes, is cancelled or its reply arrives;
	 * while true, tapping an empty photo slot opens no picker.
	 */
	private boolean isUploading = false;
	
	// Tens digit: 1 = camera, 2 = album; units digit: photo slot
	public static final int REQUEST_CODE_CAMERA_REALNAME_1 = 11;
	public static final int REQUEST_CODE_CAMERA_REALNAME_2 = 12;
	public static final int REQUEST_CODE_ALBUM_REALNAME_1 = 21;
	public static final int REQUEST_CODE_ALBUM_REALNAME_2 = 22;

	
	/**
	 * Message ids passed to NetWorkService and matched in onHttpMessage to tell the two photo
	 * uploads and the final submission apart.
	 */
	private static int tagUploadAccountStateImg1 = 1;
	private static int tagUploadAccountStateImg2 = 2;
	private static int tagSubmitAccountState = 3;
	
	private DBHelper dbHelper;
	private long loggedUserId;
	/**
	 * Image category of the photo being handled, set in onActivityResult before uploadImage.
	 * uploadImage uses it to pick the message id and progress bar, and onHttpMessage stores the
	 * returned path under it.
	 */
	private int category;
	/**
	 * Set in Active to 90 dp in pixels; e.g. at density 2.0 it holds 180.
	 */
	private static int imageWidth;
	/**
	 * Current image path for each slot, first from the stored user and then from each upload
	 * reply; OnImgClickListener passes it to the preview view.
	 */
	private String filename_1;
	private String filename_2;
	/**
	 * Temp file the camera was told to write to; onActivityResult reads the photo from here for
	 * camera request codes.
	 */
	private String filename;
	private Bitmap bitmap;
	private User user;

	private TextView textView;
	
		
	/**
	 * Shows a back icon and this page's title in the header, then switches to the entry header bar
	 * with no footer.
	 */
	@Override
	public void tessellate() 
	{
		super.tessellate();
		SlidesBoard sboard = (SlidesBoard)board;
		HeaderData hd = sboard.getCurrentHeader().getDataInjector(HeaderData.class);
		if (sboard.getCurrentHeader() != null) {
			hd.setBackIconVisible(true);
			hd.setHeaderTitle("所有人认证");
		}
		
		
		sboard.switchHeaderTo(EntryActivity.ENTRY_HEADER_BAR);
		sboard.switchFooterTo(EntryActivity.FOOTER_NONE);
	}
	/**
	 * The user must be loaded before updateUI, which reads its state, name, credential number and
	 * photo paths.
	 */
	@Override
 	public void Active() {
 		super.Active();
 		imageWidth =  convertDpToPixel(90);
 		dbHelper = DataProvider.getDBProvider();
 		loggedUserId = PreferencesProvider.getCurrentUserId();
 		textView = new TextView(getActivity());
 		user = UserService.getUserFromDbByUserId(dbHelper, loggedUserId);
 		updateUI();
	}

 	
 	private OnCameraIconClickListener onCameraIconClickListener = new OnCameraIconClickListener();
 	
 	private OnImgClickListener onImageClickListener = new OnImgClickListener();
  
    /**
     * Converts density-independent pixels to pixels for the current screen, dropping the fraction;
     * e.g. 90 dp at density 1.5 gives 135.
     */
    private int convertDpToPixel(int value){
       Resources resources = getResources();
       DisplayMetrics metrics = resources.getDisplayMetrics();
       float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,value,metrics);
       return (int)pixels;
 	}

	/**
	 * Back navigation returns to the identity safety view.
	 */
	@Override
	public boolean goBackButtonClick() {
		 ((SlidesBoard) board).switchBodyTo(EntryActivity.IDENTITY_SAFETY_VIEW);
		 return false;
 	}

	@Override
	public void headerRightButtonClick() {
	  
	}
	
	/**
	 * Posts the photo file with the owner id and category. Category AccountCredentialNo1 sends
	 * message id 1 with the first progress bar; any other category goes out as message id 2 with
	 * the second bar, so category must be set before this call.
	 */
	public void uploadImage(PictureInfo pictureInfo) {
		String filename = pictureInfo.getFilename();
		File file = new File(filename);
		
		String URL ="uploader/uploadimg.htm";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("owner", loggedUserId);
		params.put("category",category);
		params.put("file",file);
		if(category == ImgCategoryEnum.AccountCredentialNo1.getValue()){
			NetWorkService.postHttpMessage(tagUploadAccountStateImg1,pictureInfo, this,URL,params,new ImgUploadPhaseListener(progressBarPictureUpload1));
		}else{
			NetWorkService.postHttpMessage(tagUploadAccountStateImg2,pictureInfo, this,URL,params,new ImgUploadPhaseListener(progressBarPictureUpload2));
		}
	}
	
	/**
	 * Checks the name, then the ID number, then both photos, and stops with a toast at the first
	 * failure; only then does it post the name, the ID-card credential type and the number.
	 */
	@Click(R.id.buttonSummitAccountState)
 	protected void submitAccountState() {
		//获得身份证名字
		String userName = textViewName.getText().toString();
		// The name must be 2 to 10 characters, each in the range U+0391 to U+FFE5.
		if(!StringUtil.isNullOrWhiteSpace(userName) && ValidatorUtil.matches("^[\\u0391-\\uFFE5]{2,10}$", userName)){
			String idNum = null;
			// A disabled ID field means the stored credential number is sent rather than the text
			// shown in the field.
			if(!textViewIdCard.isEnabled()){
				idNum = user.getCredentialNo();
			}else{
				idNum = textViewIdCard.getText().toString();
				// The pattern accepts 15 digits, or 17 digits followed by a digit or a/A/x/X.
				if(StringUtil.isNullOrWhiteSpace(idNum) || !ValidatorUtil.matches("^(\\d{15})|(\\d{17}(\\d|a|A|x|X))$", idNum) ){
					String errorMsg = "请输入正确的身份号码";
					BoardUtility.showMiddleToast(getActivity(),errorMsg);
					return ;
				}
			}
			// Both photo paths come only from the stored user or from a successful upload reply,
			// so both slots must be uploaded before submission.
			if(StringUtil.isNullOrWhiteSpace(user.getAccountStateImg1()) || StringUtil.isNullOrWhiteSpace(user.getAccountStateImg2())){
				String errorMsg = "请上传所有人认证照片";
				BoardUtility.showMiddleToast(getActivity(),errorMsg);
				return ;
			}
			String URL = "account/submitaccountstate.htm";
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			params.put("credentialType", CredentialTypeEnum.IDCARD.getValue());
			params.put("credentialNo", idNum);
			 NetWorkService.postHttpMessage( tagSubmitAccountState, this, URL, params, new DefaultPhaseListener());
		}else{
			String errorMsg = "请输入您的姓名";
			BoardUtility.showMiddleToast(getActivity(),errorMsg);
			return ;
		}
	 		
	}
	
	/**
	 * Fills in the state, name and ID text, and sizes the submit button to the screen width less
	 * 20 pixels.
	 */
	private void updateUI() {
		int accountState = user.getAccountState();
		textViewAccountState.setText(RealNameStateEnum.fromValue(accountState).getDescription());
		ViewGroup.LayoutParams param =  buttonSubmit.getLayoutParams();
		param.width = BoardUtility.getScreenWidth(getActivity()) - 20;
		buttonSubmit.setLayoutParams(param);
		textViewName.setText(user.getUserName());
		textViewIdCard.setText(StringUtil.getIdNoString2(user.getCredentialNo()));
		
		
		// Once the state is passed or awaiting audit there is nothing left to change, so the
		// submit button and photos are hidden.
		if(accountState == RealNameStateEnum.Pass.getValue() || accountState == RealNameStateEnum.NeedAudit.getValue()){
			buttonSubmit.setVisibility(View.GONE);
			idCardPhotoContainer.setVisibility(View.GONE);
		}else{
			String temp = user.getAccountStateImg1();
			// An empty slot opens the source picker when tapped; a filled one shows the stored
			// image and opens the preview.
			if (temp == null || temp.equals("")) {
				relativeLayoutTakePhoto1.setOnClickListener(onCameraIconClickListener);
			} 
			else {
				filename_1 = temp;
			 	IMAGE_CACHE.get(temp, ivAccountStateImg1);
				relativeLayoutTakePhoto1.setOnClickListener(onImageClickListener);
			}
			
			temp = user.getAccountStateImg2();
			if (temp == null || temp.equals("")) 
			{
		 		relativeLayoutTakePhoto2.setOnClickListener(onCameraIconClickListener);
	 		} 
			else 
			{
				filename_2 = temp;
				IMAGE_CACHE.get(temp, ivAccountStateImg2);
				relativeLayoutTakePhoto2.setOnClickListener(onImageClickListener);
			}
		}
	}
	
	/**
	 * Handles camera and album results the same way; only RESULT_OK is processed. Any exception
	 * along the way, such as a missing result intent or an unreadable image, ends in a log warning
	 * and a retry toast.
	 */
	@SuppressLint("SdCardPath") 
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		try {
 		Activity activity = getActivity();
 		if(resultCode == Activity.RESULT_OK) {
			String path = null;
			// The tens digit picks the source. Camera codes (e.g. 12 / 10 = 1) read the temp file
			// saved before launch; album codes (e.g. 22 / 10 = 2) resolve the returned content URI
			// to a file path.
			if((requestCode/10) == 1){
				path = filename;
			}else{
				Uri originalUri = data.getData(); 
	 			path = ImageUtil.getAlbumImgPath(activity.getContentResolver(), originalUri);
	 		}
  			// Decoded with a sample-size option of 2 rather than at full size.
  			bitmap = BitmapFactoryUtils.decodeFileWithInSampleSizeOption(path, 2);
 			
 	 		ExifInterface exif = new ExifInterface(path);
 			int orientation = exif.getAttributeInt(
 			        ExifInterface.TAG_ORIENTATION,
 			        ExifInterface.ORIENTATION_NORMAL);
 			// Rotates by the EXIF orientation so the preview is upright; other orientation values
 			// leave the bitmap as decoded.
 			if(orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_180 || orientation == ExifInterface.ORIENTATION_ROTATE_270){
 				Matrix matrix = new Matrix();
 				if(orientation == ExifInterface.ORIENTATION_ROTATE_90){
 					matrix.postRotate(90);
 				}else if(orientation == ExifInterface.ORIENTATION_ROTATE_180){
 					matrix.postRotate(180);
 				}else{
 					matrix.postRotate(270);
 				}
 				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
 			}
  			
 			category = ImgCategoryEnum.AccountCredentialNo1.getValue();
 			ImageView imageView = ivAccountStateImg1;
 			// The units digit picks the slot: 11 or 21 keep slot 1, while 12 or 22 switch to the
 			// second category and view.
 			if(requestCode % 10 == 2){
 				category = ImgCategoryEnum.AccountCredentialNo2.getValue();
 				imageView = ivAccountStateImg2;
 			}
  			ImageUtil.setImgView(imageView, bitmap);
   			PictureInfo info = new PictureInfo();
 			// uploadImage sends the file at this path, not the decoded bitmap.
 			info.setFilename(path);
 			info.setBitmap(bitmap);
 			uploadImage(info);
  		}
 		} catch (Exception e) {
 			Log.w(TAG,String.format("onActivityResult failed:%s", e.getMessage()));
 			BoardUtility.showMiddleToast(getActivity(), "图片上传失败，请重试");
 		}
 	}
	@Override
	public synchronized void onError(int MessageId) {

	}

	/**
	 * Handles both upload replies and the submission reply.
	 */
	@Override
	public synchronized void onHttpMessage(int MessageId, Object extraInfo,JSONObject data, Header[] cookies, PhaseListener execution) {
		try {
			if(MessageId == tagSubmitAccountState ){
				// Records NeedAudit locally so the page reflects the awaiting-audit state; the
				// dialog's OK button switches to the account state view.
				UserService.setUserAccountState(dbHelper, loggedUserId,RealNameStateEnum.NeedAudit.getValue());
				
				TipsDialog dialog = new TipsDialog(getActivity(), R.layout.dialog_tips, "提交成功");
				dialog.setOnOkClick(new  android.view.View.OnClickListener() {
 					@Override
 					public void onClick(View v) {
 						 ((SlidesBoard) board).switchBodyTo(EntryActivity.IDENTITY_ACCOUNTSTATE_VIEW);
 					}
 				});
				
			}else{
				isUploading = false;
				// For an upload reply, the server path is read from the "data" object and replaces
				// the slot's path on the user, in the field and in the database.
				JSONObject responseData = data.getJSONObject("data");
				String filePath = StringUtil.getImgFilePath(responseData);
				if(MessageId == tagUploadAccountStateImg1 )
				{
					progressBarPictureUpload1.setVisibility(View.GONE);
					user.setAccountStateImg1(filePath);
					filename_1 = filePath;
					// Stored under the category field, that is, the slot picked last.
					UserService.updateAccountStateImgPath(dbHelper, loggedUserId, filePath,category);
					// Now that the slot has an image, a tap opens the preview instead of the
					// picker.
					relativeLayoutTakePhoto1.setOnClickListener(onImageClickListener);
	 			}
				else
				{
	 				progressBarPictureUpload2.setVisibility(View.GONE);
	 				user.setAccountStateImg2(filePath);
	 				filename_2 = filePath;
	 				 UserService.updateAccountStateImgPath(dbHelper, loggedUserId, filePath,category);
	 				relativeLayoutTakePhoto2.setOnClickListener(onImageClickListener);
	 			}
				// Shows the server's resultMsg text.
				BoardUtility.showMiddleToast(getActivity(), data.getString("resultMsg"));
 			}
			
		} catch (Exception e) {
			Log.w(TAG,String.format("doOnNetWordSuccess failed:%s", e.getMessage()));
			BoardUtility.showMiddleToast(getActivity(), "图片上传失败，请重试");
		}

	}

	@Override
	public void onError(int MessageId, Object extraInfo) {
		
	}

	/**
	 * Opens the camera or album for the tapped slot, unless an upload is running.
	 */
	@SuppressLint("SimpleDateFormat") private class OnCameraIconClickListener implements android.view.View.OnClickListener{

 		@Override
		public void onClick(final View view) {
			if(!isUploading)
			{
 				// The slot is 1 for the first layout and 2 for any other view. This gives request
 				// codes slot + 10 for camera and slot + 20 for album; e.g. album for slot 2 is 22.
 				final int requestCode = view == relativeLayoutTakePhoto1? 1:2;
 				OptionDialog dialog = new OptionDialog(getActivity(), "拍摄照片", "相册",new OptionMenuOnClickListener() {
					
 					@Override
 					public void onView2Click() {
 						Intent intent = new Intent(Intent.ACTION_PICK);
						intent.setType("image/*");
 						startActivityForResult(intent, requestCode+20);
					}
					
					@Override
					public void onView1Click() {
 						 Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
						 SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
	 					 // Names the file from the current time as yyyyMMddHHmmss plus .jpg, under
	 					 // temp on external storage, and keeps its path in filename for
	 					 // onActivityResult.
	 					 File file = FileUtils.getFile(Environment.getExternalStorageDirectory() + "/temp", sdf.format(new Date()) +".jpg");
	 					 filename = file.getPath();
	 					 Uri uri = Uri.fromFile(file);
	 					 intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
	 					 startActivityForResult(intent, requestCode+10);  
					}
				});
   			}
		}
	}
	
	/**
	 * Opens the image view for the tapped slot, injecting its category and current path.
	 */
	private class OnImgClickListener implements android.view.View.OnClickListener{
 		@Override
		public void onClick(final View view) {
			
 			int category = view == relativeLayoutTakePhoto1?ImgCategoryEnum.AccountCredentialNo1.getValue():ImgCategoryEnum.AccountCredentialNo2.getValue();
 			String path = view == relativeLayoutTakePhoto1? filename_1:filename_2;
			Widget target = ((SlidesBoard) board)
					.switchBodyTo(EntryActivity.IDENTITY_REALNAMEIMG_VIEW);
			UploadImageCategory uploadCategory = target
					.getDataInjector(UploadImageCategory.class);
			uploadCategory.setUploadImageCategory(category, path);
			
		}
	}
	
	/**
	 * Drives one slot's progress bar for one upload and keeps isUploading in step with the
	 * request's life.
	 */
	private class ImgUploadPhaseListener implements PhaseListener{

		private ProgressBar progressbar;

	  	public ImgUploadPhaseListener(ProgressBar progressbar) {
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
		public void onTaskProgressUpdate(Integer... ints) {
			// Only the first progress value is shown.
			progressbar.setProgress(ints[0]);
		}

		@Override
		public void onTaskFinished() {
			progressbar.setVisibility(View.GONE);
			isUploading = false;
 		}

		@Override
		public void onTaskCancelled() {
			progressbar.setVisibility(View.GONE);
 			isUploading  = false;
		}
		
	}

}
