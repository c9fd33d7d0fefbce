/*
 * Hosts an order wizard: a pager of twelve non-swipeable tab pages plus header, sub-header and
 * footer charts, which the pages reach through the reaction forge. onCreate takes the house and
 * order item and a model code from the intent, builds the charts and pages in initView, and
 * SetStartPage picks the first page from the model and from whether the house has a cell name.
 * Pages then move the wizard with switchToPage and the switch...To methods, and they read the
 * shared item through fetchHouseAndOrderInfo. They pass start parameters to one another through
 * setPageInitialParams and getPageInitialParams, and each set of parameters can be read only once.
 * The two sub-header tabs map to the contract and no-contract pages.
 */
package com.caltetix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.caltetix.adapter.HomeListAdapter;
import com.caltetix.control.viewpager.NoneScrollViewPager;
import com.caltetix.control.viewpager.TabPagerAdapter;
import com.caltetix.fragment.common.ConfirmFooter_;
import com.caltetix.fragment.common.Header_;
import com.caltetix.fragment.common.SelectItemsFooter_;
import com.caltetix.fragment.common.SingleButtonFooter_;
import com.caltetix.fragment.common.TwoPagesTabHeader;
import com.caltetix.fragment.common.TwoPagesTabHeader_;
import com.caltetix.fragment.order.TabCamera_;
import com.caltetix.fragment.order.TabConfirmOrder_;
import com.caltetix.fragment.order.TabNoContract_;
import com.caltetix.fragment.order.TabOrderDetail_;
import com.caltetix.fragment.order.TabPayDetail_;
import com.caltetix.fragment.order.TabPayee_;
import com.caltetix.fragment.order.TabPhotoGallery_;
import com.caltetix.fragment.order.TabSearch_;
import com.caltetix.fragment.order.TabSelectCoupon_;
import com.caltetix.fragment.order.TabSubbranch_;
import com.caltetix.fragment.order.TabSupporting_;
import com.caltetix.fragment.order.TabUploadContract_;
import com.caltetix.m.R;
import com.caltetix.puzzleboard.FlipChart;
import com.caltetix.puzzleboard.Peice;
import com.caltetix.puzzleboard.PuzzleBoard;
import com.caltetix.puzzleboard.TabPageWidget;
import com.caltetix.puzzleboard.Tessellation;
import com.caltetix.puzzleboard.Widget;
import com.caltetix.puzzleboard.datainjector.TwoPagesTabHeaderData;
import com.caltetix.puzzleboard.reaction.ChainReaction;
import com.caltetix.puzzleboard.reaction.FrameReaction;
import com.caltetix.puzzleboard.reaction.GoBackReaction;
import com.caltetix.puzzleboard.reaction.ReactionForge;
import com.caltetix.puzzleboard.reaction.ReactionPoint;
import com.caltetix.puzzleboard.reaction.SingleOrderDataReaction;
import com.caltetix.puzzleboard.reaction.TabIndicatorReaction;
import com.caltetix.puzzleboard.reaction.TwoTabPagesHeaderReaction;
import com.caltetix.puzzleboard.reaction.ViewPagerSwitchReaction;
import com.caltetix.puzzleboard.utils.BoardUtility;

import java.util.HashMap;
import java.util.Hashtable;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class OrderWizardActivity extends FragmentActivity implements PuzzleBoard, FrameReaction, ViewPagerSwitchReaction, ChainReaction, SingleOrderDataReaction,TwoTabPagesHeaderReaction {

	/**
	 * These ids and the MODEL_ codes are derived from the class's hashCode, so their values are
	 * fixed only once the class loads and must be compared by constant, never by literal. With a
	 * hashCode of h, the footer ids run from h+1 to h+5, the header is h+100 and the sub-header
	 * h+200, and the models run from MODEL_NEW_ORDER = h to MODEL_RERENT = h+6.
	 */
	public final static int ORDER_FOOTER_BAR = OrderWizardActivity.class.hashCode() + 1;
	
	public final static int ORDER_SINGLE_FOOTER_BAR = ORDER_FOOTER_BAR + 1;

	public final static int ORDER_CONFIRM_FOOTER_BAR = ORDER_SINGLE_FOOTER_BAR + 1;

	public final static int ORDER_SELECT_ITEMS_FOOTER_BAR = ORDER_CONFIRM_FOOTER_BAR + 1;

	public final static int ORDER_FOOTER_NONE = ORDER_SELECT_ITEMS_FOOTER_BAR + 1;
		
	public final static int ORDER_HEADER_BAR = OrderWizardActivity.class.hashCode() + 100;
	
	public final static int ORDER_SUB_HEADER_BAR = OrderWizardActivity.class.hashCode() + 200;
	
	/**
	 * IDENTITY_ values are pager positions that follow the order of orderWizardPages, so 0 is
	 * TabUploadContract_ and 11 is TabSupporting_; inserting a page shifts every later value.
	 */
	public final static int IDENTITY_CONTRACT_VIEW = 0;
	
	public final static int IDENTITY_NO_CONTRACT_VIEW = 1;
	
	public final static int IDENTITY_CAMERA_VIEW = 2;
	
	public final static int IDENTITY_PIC_GALLERY_VIEW = 3;
	
	public final static int IDENTITY_SEARCH_CELL_VIEW = 4;
	
	public final static int IDENTITY_PAY_DETAIL_VIEW = 5;
	
	public final static int IDENTITY_ADD_PAYEE_VIEW = 6;
	
	public final static int IDENTITY_SUB_BRANCH_VIEW = 7;
	
	public final static int IDENTITY_CONFIRM_ORDER_VIEW = 8;
	
	public final static int IDENTITY_SELECT_COUPON_VIEW = 9;
	
	public final static int IDENTITY_ORDER_DETAIL_VIEW = 10;
	
	public final static int IDENTITY_SUPPORTING_VIEW = 11;
	
	public final static int MODEL_NEW_ORDER = OrderWizardActivity.class.hashCode();
	
	public final static int MODEL_EDIT_ALL = MODEL_NEW_ORDER + 1;
	
	public final static int MODEL_EDIT_HOUSE_INFO = MODEL_EDIT_ALL + 1;
	
	public final static int MODEL_EDIT_PAYEE_INFO = MODEL_EDIT_HOUSE_INFO + 1;
	
	public final static int MODEL_ORDER_DETAIL = MODEL_EDIT_PAYEE_INFO + 1;
	
	public final static int MODEL_REPAY = MODEL_ORDER_DETAIL + 1;
	
	public final static int MODEL_RERENT = MODEL_REPAY + 1;
	
	private FlipChart barHeader;
	
	private FlipChart barSubHeader;
	
	protected int currentFooterId = Peice.PEICE_NONE;	
	
	private FlipChart barFooter;		

	@ViewById(R.id.mViewPager)
	public NoneScrollViewPager mViewPager;

	private TabPagerAdapter mAdapter;
	
	/**
	 * Twelve pages, index-matched to the IDENTITY_ constants; the offscreen page limit is derived
	 * from this length.
	 */
	private static Class[] orderWizardPages = {
		TabUploadContract_.class,
		TabNoContract_.class,
		TabCamera_.class,
		TabPhotoGallery_.class,
		TabSearch_.class,
		TabPayDetail_.class,
		TabPayee_.class,
		TabSubbranch_.class,
		TabConfirmOrder_.class,
		TabSelectCoupon_.class,
		TabOrderDetail_.class,
		TabSupporting_.class};
	
	private static Hashtable<Integer, Class<?>[]> pagesByModelTable = new Hashtable<Integer, Class<?>[]>();
	
	private final static String TAG = "OrderWizardActivity";
	
	static{
		// Only MODEL_EDIT_ALL gets an entry, mapped to the full page list.
		pagesByModelTable.put(MODEL_EDIT_ALL, orderWizardPages);
	}
	
	private HomeListAdapter.DataItem originalDataItem;
	
	/**
	 * Data injector of the sub-header tabs; it is set in initView before SetStartPage runs,
	 * because SetStartPage hides the tabs for some models.
	 */
	private TwoPagesTabHeaderData subHeaderdata;
	
	/**
	 * onCreate overwrites this from the "model" extra, with the same default.
	 */
	public int model = MODEL_EDIT_ALL;
	
	private ReactionForge reactionForge = new ReactionForge();
	
	/**
	 * Set by the first scroll callback and cleared by OnPause.
	 */
	private boolean isActive = false;

	/**
	 * Start parameters keyed by pager position; each entry is removed when it is read.
	 */
	private HashMap<Integer, HashMap<String, Object>> page_params = new HashMap<Integer, HashMap<String, Object>>();
	
	@Override
	public FlipChart getFlipChartByContainerId(int ContainerId) {
		// Only the footer container resolves here; the header and sub-header container ids get
		// null.
		if (ContainerId == R.id.barFooter) 
		   return barFooter;
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_wizard);
		
		Intent intent = getIntent();
		originalDataItem = (HomeListAdapter.DataItem)intent.getSerializableExtra("dataItem");
		// Without the extra the wizard starts on a blank item, as a new order from home does.
		if (originalDataItem == null)
			originalDataItem = new HomeListAdapter.DataItem();
		
		model = intent.getIntExtra("model", MODEL_EDIT_ALL);
		
		// Each chart binds to a container in the layout, so it is created after setContentView and
		// before initView fills it.
		barFooter = new FlipChart(this, R.id.barFooter);
		barHeader = new FlipChart(this,R.id.barHeader);
		barSubHeader = new FlipChart(this,R.id.barSubHeader);
		mViewPager.setScrollble(false);
		mAdapter = new TabPagerAdapter(this);
		initView(mAdapter);
		// The listener is set after initView, so the start page chosen there does not reach it.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				Log.e(TAG, "onPageSelected " + position);
				mViewPager.selectPage(position);
				// Positions 0 and 1, the contract and no-contract pages, are the two sub-header
				// tabs, so only they move the tab indicator; selecting page 5, for example, leaves
				// the indicator where it was.
				if(position <= IDENTITY_NO_CONTRACT_VIEW){
					TabIndicatorReaction indicator = Reaction(TabIndicatorReaction.class);
					indicator.setFocusIndicator(position);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				Log.e(TAG, "onPageScrolled " + position);
				
				if (!isActive)
					isActive = true;
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				Log.e(TAG, "onPageSelected " + state);
				
			}
		});
		
	}

	public void OnPause() {
		super.onPause();
		isActive = false;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true, after the reaction forge supplies the GoBackReaction
		// to run; other keys return false without reaching super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GoBackReaction hr = Reaction(GoBackReaction.class);
			hr.goBackButtonClick();
			return true;
		}		
		return false;		
	}
		
	@Override
	public int getScreenWidth() {	
		return BoardUtility.getScreenWidth(this);
	}

	//touch event
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev){
		
		BoardUtility.hideSoftInput(ev, this);
			
		return super.dispatchTouchEvent(ev);
	}

	private void initView(TabPagerAdapter adapter) {
		
		try{
			// Order matters: pages are pumped before setAdapter, the sub-header data is filled
			// before SetStartPage may hide its tabs, and the adapter is set before SetStartPage
			// moves the pager. An exception is printed, and the steps after it, including
			// attaching the reaction points, are skipped.
			adapter.Pump(orderWizardPages);
			barFooter.add(ORDER_SINGLE_FOOTER_BAR, new SingleButtonFooter_());
			barFooter.add(ORDER_CONFIRM_FOOTER_BAR, new ConfirmFooter_());
			barFooter.add(ORDER_SELECT_ITEMS_FOOTER_BAR, new SelectItemsFooter_());
			barHeader.add(ORDER_HEADER_BAR,new Header_());
			TwoPagesTabHeader subHeader = new TwoPagesTabHeader_();
			subHeaderdata = subHeader.getDataInjector(TwoPagesTabHeaderData.class);
			subHeaderdata.setLeftTabText("我有合同");
			subHeaderdata.setRightTabText("我没有合同");
			subHeaderdata.setTabHidden(false);
			// A house with a cell name opens on the no-contract tab (1) and one without on the
			// contract tab (0), which matches the page SetStartPage picks for the editing models.
			if(originalDataItem.getRentData().rentHouse.hasCellName()){
				subHeaderdata.setTabActive(1);
			}else{
				subHeaderdata.setTabActive(0);
			}
			barSubHeader.add(ORDER_SUB_HEADER_BAR, subHeader);
			mViewPager.setAdapter(adapter);
			TabPageWidget tap = SetStartPage();
			// Twelve pages give a limit of 12 / 2 = 6, the number of pages the pager keeps alive
			// on each side of the current one.
			mViewPager.setOffscreenPageLimit(orderWizardPages.length / 2);
			
			Tessellation t = tap.getTessellation();
			t.tessellate();
			t.Active();
		
			// The reaction points are attached only after every chart shows its piece, so Reaction
			// lookups work only once initView finishes.
			barFooter.switchPeiceTo(ORDER_SINGLE_FOOTER_BAR);
			barHeader.switchPeiceTo(ORDER_HEADER_BAR);
			barSubHeader.switchPeiceTo(ORDER_SUB_HEADER_BAR);
			
			reactionForge.attachPoint(mViewPager)
				.attachPoint(barFooter)
				.attachPoint(barHeader)
				.attachPoint(barSubHeader)
				.attachPoint(this);			
		}catch(Exception e){
			e.printStackTrace();
		}

	}
	
	/**
	 * Returns the widget of the page the pager lands on. MODEL_EDIT_HOUSE_INFO and MODEL_RERENT
	 * also hide the sub-header tabs, MODEL_ORDER_DETAIL goes to page 10 and MODEL_REPAY to page 5.
	 */
	public TabPageWidget SetStartPage(){
		if(model == MODEL_EDIT_ALL){
			// With a cell name the wizard starts on the no-contract page (1); otherwise it starts
			// on the contract page (0).
			if(originalDataItem.getRentData().rentHouse.hasCellName()){
				return switchToPage(IDENTITY_NO_CONTRACT_VIEW);
			}else if(originalDataItem.getRentData().rentHouse.hasCellName() == false){
				return switchToPage(IDENTITY_CONTRACT_VIEW);
			}
		}else if(model == MODEL_EDIT_HOUSE_INFO){
			subHeaderdata.setTabHidden(true);
			if(originalDataItem.getRentData().rentHouse.hasCellName()){
				return switchToPage(IDENTITY_NO_CONTRACT_VIEW);
			}else if(originalDataItem.getRentData().rentHouse.hasCellName() == false){
				return switchToPage(IDENTITY_CONTRACT_VIEW);
			}
		}else if(model == MODEL_EDIT_PAYEE_INFO){
			// The payee page at position 6 receives {"key": 2} as its start parameters, and it can
			// read them only once.
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("key", 2);
			setPageInitialParams(IDENTITY_ADD_PAYEE_VIEW, params);
			return switchToPage(IDENTITY_ADD_PAYEE_VIEW);
		}else if(model == MODEL_ORDER_DETAIL){
			return switchToPage(IDENTITY_ORDER_DETAIL_VIEW);
		}else if(model == MODEL_REPAY){
			return switchToPage(IDENTITY_PAY_DETAIL_VIEW);
		}else if(model == MODEL_RERENT){
			subHeaderdata.setTabHidden(true);
			return switchToPage(IDENTITY_CONTRACT_VIEW);
		}
		
		// Any other model, MODEL_NEW_ORDER included, starts as MODEL_EDIT_ALL does.
		return switchToPage(originalDataItem.getRentData().rentHouse.hasCellName() ? IDENTITY_NO_CONTRACT_VIEW : IDENTITY_CONTRACT_VIEW);
	}

	@Override
	public TabPageWidget switchToPage(int pos) {
		// Returns whatever page the pager reports as current after the move.
		mViewPager.setCurrentItem(pos);
		return mViewPager.getCurrentPage();
	}

	@Override
	public FragmentManager fetchFragmentManager() {
		return this.getSupportFragmentManager();
	}

	@Override
	public <R extends ReactionPoint> R Reaction(Class<? extends R> clazz) {
		return reactionForge.Forge(clazz);
	}
	
	@Override
	public Widget switchHeaderTo(int headerKey) {
		barHeader.switchPeiceTo(headerKey);
		return barHeader.getCurrentWidget();
	}

	@Override
	public Widget switchSubHeaderTo(int headerKey) {
		barSubHeader.switchPeiceTo(headerKey);
		return barSubHeader.getCurrentWidget();
	}
	

	@Override
	public Widget switchFooterTo(int headerKey) {
		barFooter.switchPeiceTo(headerKey);
		return barFooter.getCurrentWidget();
	}	
	
	@Override
	public void OnTabHeaderActive(int tabId) {
		// Tab 0 shows the contract page and tab 1 the no-contract page; any other tab id is
		// ignored.
		if(tabId == 0){
			switchToPage(IDENTITY_CONTRACT_VIEW);
		}else if(tabId == 1){
			switchToPage(IDENTITY_NO_CONTRACT_VIEW);
		}
	}

	@Override
	public HomeListAdapter.DataItem fetchHouseAndOrderInfo() {
		// Returns the field itself, so a change one page makes to the item is seen by every other
		// page.
		return originalDataItem;
	}

	@Override
	public Widget currentHeader() {
		return barHeader.getCurrentWidget();
	}

	@Override
	public Widget currentSubHeader() {
		return barSubHeader.getCurrentWidget();
	}  

	@Override
	public Widget currentFooter() {
		return barFooter.getCurrentWidget();
	}

	@Override
	public void setPageInitialParams(int pos, HashMap<String, Object> params) {
		// A second call for the same position replaces the earlier parameters.
		page_params.put(pos, params);
	}

	@Override
	public HashMap<String, Object> getPageInitialParams(int pos) {
		// Removing makes the parameters one-shot: the first call returns them, and later calls
		// return null until they are set again.
		return page_params.remove(pos);
	}
	
	public int currentModel() {
	   return model;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super runs only for RESULT_OK, so other result codes never reach FragmentActivity's
		// result handling.
		if (resultCode == RESULT_OK) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
