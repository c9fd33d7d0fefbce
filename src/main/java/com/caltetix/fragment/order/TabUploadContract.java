/*
 * Runs the order wizard page where the user photographs the lease contract and, outside house-info
 * editing, picks the rent term. tessellate sets the header, footer and visible sections from the
 * wizard model, then Active pulls the shared order data, binds orderImgIdList to its image list
 * and builds the photo grid; Active relies on headerdata and isAllowRerent that tessellate sets.
 * Photo tiles, the add tile and the delete badges stay in step with orderImgIdList by position.
 * The footer button either moves on to the payment page or, when editing, posts the image ids and
 * hands the updated data back to the calling activity.
 */
package com.caltetix.fragment.order;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.game.UMGameAgent;
import com.caltetix.BLL.RentService;
import com.caltetix.activity.OrderWizardActivity;
import com.caltetix.activity.ShowImageActivity_;
import com.caltetix.adapter.HomeListAdapter;
import com.caltetix.core.enums.ImgCategoryEnum;
import com.caltetix.core.enums.RentTypeEnum;
import com.caltetix.core.util.CalendarDateUtil;
import com.caltetix.core.util.DateUtil;
import com.caltetix.core.util.ImageUtil;
import com.caltetix.http.PhaseListener;
import com.caltetix.http.impl.HttpMsgMappingCallback;
import com.caltetix.http.impl.ProgressDialogPhaseListener;
import com.caltetix.listener.RentDataConfirmListener;
import com.caltetix.m.R;
import com.caltetix.puzzleboard.TabPageWidget;
import com.caltetix.puzzleboard.Widget;
import com.caltetix.puzzleboard.datainjector.CameraData;
import com.caltetix.puzzleboard.datainjector.HeaderData;
import com.caltetix.puzzleboard.datainjector.SingleButtonFooterData;
import com.caltetix.puzzleboard.reaction.ChainReaction;
import com.caltetix.puzzleboard.reaction.FrameReaction;
import com.caltetix.puzzleboard.reaction.HeaderReaction;
import com.caltetix.puzzleboard.reaction.SingleButtonFooterReaction;
import com.caltetix.puzzleboard.reaction.SingleOrderDataReaction;
import com.caltetix.puzzleboard.reaction.ViewPagerSwitchReaction;
import com.caltetix.puzzleboard.utils.BoardUtility;
import com.caltetix.puzzleboard.utils.DataProvider;
import com.caltetix.puzzleboard.utils.ImageCacheService;
import com.caltetix.puzzleboard.utils.NetWorkService;
import com.caltetix.view.RentDataDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

@EFragment(R.layout.frag_tab_upload_contract)
public class TabUploadContract extends TabPageWidget implements HeaderReaction, SingleButtonFooterReaction, HttpMsgMappingCallback {
	public static final String TAG = "TabUploadContract";
	@ViewById
	public RelativeLayout areaTakePhoto;
	@ViewById
	public ViewGroup relativeLayoutSelectDate;
	@ViewById
	public TextView txtViewRentCount;
	@ViewById
	public TextView txtViewRentDate;
	@ViewById
	public GridLayout gridViewPhotos;
	@StringRes(R.string.contract_img)
	String cameraActivityHeader;
	
	/**
	 * Built once in initGrideLayOutListener and shared by every tile; each tile finds its image
	 * through the id stored as its view tag.
	 */
	private View.OnLongClickListener onPictureItemLongClickListener;
	private View.OnClickListener onAddPictureListener;
	private View.OnClickListener onRemovePictureClickListener;
	private View.OnClickListener showImageClickListener;

	/**
	 * True while the delete badges are shown on the photo tiles; the back button and a tap on the
	 * root view use it to hide them first.
	 */
	private boolean deleteImageVisible = false;
	/**
	 * Hold the dialog's last choice so the next RentDataDialog opens with it.
	 */
	private int rentMonths = 12;
	/**
	 * Side length in pixels of each square tile, for example 270 on a 1080-pixel-wide screen.
	 */
	private int quarterScreenWidth;
	private Calendar rentBegin = Calendar.getInstance();

	/**
	 * After setUiByRentData this is the same list object as rentData's image list, so changes here
	 * change the order data.
	 */
	private List<Long> orderImgIdList = new ArrayList<Long>();

	private HomeListAdapter.DataItem rentData;
	private int distBetweenImageView;
	private LayoutInflater mInflater;
	@ViewById
	TextView textViewRentDateDesc;
	private int model;
	private boolean isAllowRerent = false;
	private HeaderData headerdata;
	@ViewById(R.id.uploadHints) protected TextView uploadHints;
	private ViewPagerSwitchReaction vpsr;

	@Override
	public int tryRedirect() {
		return -1;
	}

	@Override
	public void tessellate() {
		super.tessellate();
		vpsr=((ChainReaction)board).Reaction(ViewPagerSwitchReaction.class);
		vpsr.getPageInitialParams(0);
		FrameReaction fr=((ChainReaction)board).Reaction(FrameReaction.class);
		model=fr.currentModel();
		// Editing house info hides the rent-term row and shows a caption; every other model shows
		// the term row and a "next" footer.
		if(model!=OrderWizardActivity.MODEL_EDIT_HOUSE_INFO){
			fr.switchSubHeaderTo(OrderWizardActivity.ORDER_SUB_HEADER_BAR);
	        Widget footer = fr.switchFooterTo(OrderWizardActivity.ORDER_SINGLE_FOOTER_BAR);
	        Widget header = fr.switchHeaderTo(OrderWizardActivity.ORDER_HEADER_BAR);
	        headerdata=header.getDataInjector(HeaderData.class);
	        
	        SingleButtonFooterData singleButtonFooterData=footer.getDataInjector(SingleButtonFooterData.class);
	        singleButtonFooterData.setButtonTitle("下一步");
	        
	        relativeLayoutSelectDate.setVisibility(View.VISIBLE);
	        uploadHints.setVisibility(View.GONE);
	    }else
	        if(model==OrderWizardActivity.MODEL_EDIT_HOUSE_INFO){
	            fr.switchSubHeaderTo(PEICE_NONE);
	            Widget footer = fr.switchFooterTo(OrderWizardActivity.ORDER_SINGLE_FOOTER_BAR);
	            Widget header = fr.switchHeaderTo(OrderWizardActivity.ORDER_HEADER_BAR);
	            headerdata=header.getDataInjector(HeaderData.class);
	            
	            SingleButtonFooterData singleButtonFooterData=footer.getDataInjector(SingleButtonFooterData.class);
	            singleButtonFooterData.setButtonTitle("保存");
	            headerdata.setHeaderTitle("修改房屋信息");
	            
	            relativeLayoutSelectDate.setVisibility(View.GONE);
	            uploadHints.setVisibility(View.VISIBLE);
	            uploadHints.setText("租房合同信息");
	    }
	    // Both branches assign headerdata, so it is set by the time this line runs.
	    headerdata.setRightButtonVisible(false);
	    
		// Renewal is recorded here so that Active can clear the order ids and setUiByRentData can
		// start a fresh image list.
		if(model==OrderWizardActivity.MODEL_RERENT){
			isAllowRerent=true;
		}		
	}

	@Override
	public void Active() {
		super.Active();
		UMGameAgent.onEvent(this.getActivity(), "CreateOrderFirst");
		distBetweenImageView = BoardUtility.convertDpToPixel(getActivity(), 8.0F);
		quarterScreenWidth = BoardUtility.getScreenWidth(getActivity()) / 4;
		SingleOrderDataReaction fdr=((ChainReaction)board).Reaction(SingleOrderDataReaction.class);
		rentData =fdr.fetchHouseAndOrderInfo();
		// Zeroed order ids turn the loaded order into a new one for the renewal.
		if(isAllowRerent){
			rentData.getRentData().orderRecord.setOrderId(0L);
			rentData.getRentData().rentRecord.setOrderId(0L);
		}
		if(model!=OrderWizardActivity.MODEL_EDIT_HOUSE_INFO){
			// The title depends on whether the house is a residence or a shop or office.
			String s = rentData.getRentData().rentHouse.getRentType() == RentTypeEnum.HOUSE.getValue() ? "付住宅租金" : "付商铺写字楼租金";
			headerdata.setHeaderTitle(s);
		}
		
		mInflater = LayoutInflater.from(getActivity());
		// LayoutTransition exists from API level 11, so only those devices animate tiles being
		// added and removed.
		if (Build.VERSION.SDK_INT >= 11) {
			LayoutTransition mTransitioner = new LayoutTransition();
			gridViewPhotos.setLayoutTransition(mTransitioner);
		}
		// Listeners must exist before initGridLayout attaches them, and setUiByRentData must bind
		// orderImgIdList before the grid is built from it.
		initGrideLayOutListener();
		setUiByRentData();
		initGridLayout();
	}

	@Click(R.id.relativeLayoutSelectDate)
	void selectRentDate() {
		final RentDataDialog dialog = new RentDataDialog(this.getActivity());
		dialog.addConfirmListener(new RentDataConfirmListener() {
			@Override
			public void onConfirm(int _rentMonths, Calendar _rentBegin) {
				rentMonths = _rentMonths;
				rentBegin = _rentBegin;
				setRentData(rentMonths, _rentBegin);
				// The Calendar is turned into a Date through its formatted string before being
				// stored as the rent start.
				Date rentBeignDate = DateUtil.fromString(CalendarDateUtil.formatDateTime(rentBegin));
				rentData.getRentData().getRentRecord().setRentBeginDate(rentBeignDate);
				rentData.getRentData().getRentRecord().setRentEndDate(DateUtil.addMonths(rentBeignDate, rentMonths));
				
				// Read before setPayMonthBegin overwrites it, so the old pay period's length can
				// still be measured.
				Date lastPayBeginDate=rentData.getRentData().getRentRecord().getPayMonthBegin();
				
				rentData.getRentData().getRentRecord().setPayMonthBegin(rentBeignDate);
				// The pay period keeps its length but moves to the new start: if the old period
				// measured 3 months by DateUtil.distanceMonth and the rent now begins Mar 15, the
				// period becomes Mar 15 plus 3 months.
				rentData.getRentData().getRentRecord().setPayMonthEnd(DateUtil.addMonths(rentBeignDate, DateUtil.distanceMonth(lastPayBeginDate, rentData.getRentData().rentRecord.getPayMonthEnd())));
			}
		});
		dialog.show(rentMonths, rentBegin);
	}

	private void setUiByRentData() {
		if(isAllowRerent){
			// The renewal drops the old lease's photos on its first visit only, while the field is
			// not yet rentData's list; the photos taken after that stay.
			if(orderImgIdList != rentData.getRentData().getOrderImgIdList())
				rentData.getRentData().getOrderImgIdList().clear();
			orderImgIdList = rentData.getRentData().getOrderImgIdList();
			// Renewal shows 12 months from today in the labels only; the rent record dates change
			// once the user confirms the dialog.
			textViewRentDateDesc.setText("续租租期");
			setRentData(12,Calendar.getInstance());
		}else{
			// The field shares rentData's list, so tile removals change rentData directly.
			orderImgIdList = rentData.getRentData().getOrderImgIdList();
			rentBegin = CalendarDateUtil.fromString(DateUtil.formatDate(rentData.getRentData().rentRecord.getRentBeginDate()));
			Date rentBeginDate=rentData.getRentData().getRentRecord().getRentBeginDate();
			// Derives the term from the stored start and end dates, so the dialog reopens with the
			// saved term.
			rentMonths =DateUtil.distanceMonth(rentBeginDate, rentData.getRentData().getRentRecord().getRentEndDate());
			setRentData(rentMonths,CalendarDateUtil.fromString(DateUtil.formatDate(rentBeginDate)));
		}
	}

	void setRentData(int rentCount, Calendar rentBegin) {
		txtViewRentCount.setText(String.valueOf(rentCount) + "个月");
		txtViewRentDate.setText("从 " + CalendarDateUtil.formatDate(rentBegin) + "开始");
	}

	public void initGrideLayOutListener() {
		onPictureItemLongClickListener = new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				showAllDeleteImage();
				return true;
			}
		};
		onAddPictureListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				swtichToCamera();
			}
		};
		onRemovePictureClickListener = new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// The size before removal decides afterwards whether the add tile returns or the
				// grid is hidden.
				int size = orderImgIdList.size();
				Long imgId = (Long) v.getTag();
				// The position in the list is also the child position in the grid, since photo
				// tiles are added in list order ahead of the add tile.
				int index = orderImgIdList.indexOf(imgId);

				gridViewPhotos.removeViewAt(index);
				orderImgIdList.remove(index);

				// With 10 photos the grid has no add tile, so removing one to leave 9 appends it
				// again; removing the last photo hides the grid and shows the take-photo area.
				if (size == 10) {
					showAddPictureBtn();
				} else if (size == 1) {
					gridViewPhotos.setVisibility(View.GONE);
					areaTakePhoto.setVisibility(View.VISIBLE);
				}
			}
		};
		showImageClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the full-size image, whose path is looked up in the local database by id.
				Long id = (Long) v.getTag();
				if (id != null) {
					String url = ImageUtil.getBigImgPath(RentService.getOrderImgFilePathFromDb(DataProvider.getDBProvider(), id));
					Bundle bundle = new Bundle();
					bundle.putString("url", url);
					Intent intent = new Intent(getActivity(), ShowImageActivity_.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		};
	}

	@Override
	public boolean goBackButtonClick() {
		// The first back press only hides delete badges; the page closes only when none are shown.
		if (deleteImageVisible)
			hideAllDeleteImage();
		else
			getActivity().finish();
		return false;
	}

	@UiThread
	void initGridLayout() {
		// Counts images still uploading as well, so the grid appears even before any upload has
		// finished.
		int size = orderImgIdList.size() + rentData.getUploadingImageViews().size();
		if (size != 0) {
			areaTakePhoto.setVisibility(View.GONE);
			gridViewPhotos.setVisibility(View.VISIBLE);
			// The grid is rebuilt from scratch, and the flag is reset so it does not claim badges
			// on the new tiles.
			gridViewPhotos.removeAllViews();
			deleteImageVisible = false;
			for (Long id : orderImgIdList) {
				View rootView = mInflater.inflate(R.layout.item_upload_picture, null);
				GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
				layoutParams.width = quarterScreenWidth;
				layoutParams.height = quarterScreenWidth;
				rootView.setLayoutParams(layoutParams);
				rootView.setTag(id);
				rootView.setOnClickListener(showImageClickListener);
				rootView.setOnLongClickListener(onPictureItemLongClickListener);
				ImageView imageView = (ImageView) rootView.findViewById(R.id.imageViewUploadImg);
				imageView.setTag(id);
				ImageCacheService.getInstance().get(RentService.getOrderImgFilePathFromDb(DataProvider.getDBProvider(), id), imageView);

				View view = rootView.findViewById(R.id.relativeLayoutDeleteImg);
				view.setTag(id);
				view.setOnClickListener(onRemovePictureClickListener);
				gridViewPhotos.addView(rootView);
			}
			// Ten images is the limit; below that an add tile goes after the photos, for example 4
			// photos give 5 tiles.
			if (size < 10) {
				showAddPictureBtn();
			}
		} else {
			areaTakePhoto.setVisibility(View.VISIBLE);
			gridViewPhotos.setVisibility(View.GONE);
		}
	}

	/**
	 * Appended last, so it never shifts the positions that match photo tiles to list entries.
	 */
	private void showAddPictureBtn() {
		View rootView = mInflater.inflate(R.layout.item_add_photo, null);
		GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
		layoutParams.width = quarterScreenWidth;
		layoutParams.height = quarterScreenWidth;
		rootView.setLayoutParams(layoutParams);
		rootView.setOnClickListener(onAddPictureListener);
		gridViewPhotos.addView(rootView);
	}

	private void showAllDeleteImage() {
		if (!deleteImageVisible) {
			// Only the first size() children are photo tiles; the add tile, if present, follows
			// them and has no badge.
			for (int i = 0; i < orderImgIdList.size(); i++) {
				gridViewPhotos.getChildAt(i).findViewById(R.id.relativeLayoutDeleteImg).setVisibility(View.VISIBLE);
			}
			deleteImageVisible = true;

		}
	}

	private void hideAllDeleteImage() {
		if (deleteImageVisible) {
			for (int i = 0; i < orderImgIdList.size(); i++) {
				gridViewPhotos.getChildAt(i).findViewById(R.id.relativeLayoutDeleteImg).setVisibility(View.GONE);
			}
			deleteImageVisible = false;
		}
	}

	protected void swtichToCamera() {
		// Switching the pager returns the camera page, which receives its title and the contract
		// image category so its uploads are filed as contract photos.
		TabPageWidget tpw=((ChainReaction)board).Reaction(ViewPagerSwitchReaction.class).switchToPage(OrderWizardActivity.IDENTITY_CAMERA_VIEW);
		CameraData cd = tpw.getDataInjector(CameraData.class);
		cd.setHeaderTitle(cameraActivityHeader);
		cd.setUploadType(ImgCategoryEnum.RentContract.getValue());
	}

	@Click(R.id.txtViewTakePhoto)
	public void takePhoto() {
		swtichToCamera();
	}

	@Click(R.id.rootRelativeLayout)
	public void onGlobalClick() {
		hideAllDeleteImage();
	}

	@Override
	public void buttonClicked() {
		// This list is the one orderImgIdList shares, so at least one contract photo must be
		// present to continue.
		if (rentData.getRentData().orderImgIdList.size() == 0){
			BoardUtility.showMiddleToast(this.getActivity(), "请先上传租房合同");
		}else{
			if (model!=OrderWizardActivity.MODEL_EDIT_HOUSE_INFO) {
				// Marks that the house has a contract before moving to the payment details page.
				rentData.getRentData().rentHouse.setHasContract(1);
				vpsr.switchToPage(OrderWizardActivity.IDENTITY_PAY_DETAIL_VIEW);
			} else {
				doSaveEditOrderImgs();
			}
		}
	}

	private void doSaveEditOrderImgs() {
		HashMap<String,Object> params=new HashMap<String,Object>();
		// The server gets the order id and the full current list of image ids as a JSON array.
		params.put("orderId", rentData.getRentData().orderRecord.getOrderId());
		JSONArray arr = new JSONArray();
		for(Long id:orderImgIdList){
			arr.put(id);
		}
		params.put("orderImgList", arr);
		// Message id 0 with this fragment as callback, so onHttpMessage receives the reply while a
		// progress dialog is shown.
		NetWorkService.postHttpMessage(0, this, "payrent/saveorderimgs.htm", params, new ProgressDialogPhaseListener(getActivity(),""));
	}
	
	@Override
	public void headerRightButtonClick() {
		
	}
	
	@Override
	public void onHttpMessage(int MessageId, Object ExtraInfo, JSONObject jsonData, Header[] cookies, PhaseListener phase) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		// Writes the list back into the data item, then returns it to the calling activity as a
		// Serializable under "dataItem" with RESULT_OK before closing.
		rentData.getRentData().setOrderImgIdList(orderImgIdList);
		bundle.putSerializable("dataItem", rentData);
		intent.putExtras(bundle);
		getActivity().setResult(OrderWizardActivity.RESULT_OK, intent);
		getActivity().finish();
	}

	@Override
	public void onMessageProcessed(int MessageId, PhaseListener phase) {

	}

	@Override
	public void onError(int MessageId) {
	}

	@Override
	public void onError(int MessageId, Object extraInfo) {
		
	}
}
