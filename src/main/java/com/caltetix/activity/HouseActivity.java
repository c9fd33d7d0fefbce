/*
 * Shows one rented house's archive page, lets the user delete that house, and serves as the puzzle
 * board that the page, header and reactions call back into. onCreate reads the house item from the
 * launching intent, builds the footer chart and the single archive tab page through initView, and
 * hands the item to that page's data injector. A later RESULT_OK from a child activity replaces
 * the item and refills the current page. The header's right button leads through an option dialog
 * and a confirm dialog to the delete request. Its reply arrives in onHttpMessage, which builds a
 * tip dialog whose OK closes the activity with RESULT_OK.
 */
package com.caltetix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.caltetix.adapter.HomeListAdapter;
import com.caltetix.control.viewpager.NoneScrollViewPager;
import com.caltetix.control.viewpager.TabPagerAdapter;
import com.caltetix.fragment.common.Header;
import com.caltetix.fragment.housedarchive.TabHouseArchive_;
import com.caltetix.http.PhaseListener;
import com.caltetix.http.impl.HttpMsgMappingCallback;
import com.caltetix.http.impl.ProgressDialogPhaseListener;
import com.caltetix.listener.OptionMenuOnClickListener;
import com.caltetix.m.R;
import com.caltetix.puzzleboard.FlipChart;
import com.caltetix.puzzleboard.Peice;
import com.caltetix.puzzleboard.SlidesBoard;
import com.caltetix.puzzleboard.TabPageWidget;
import com.caltetix.puzzleboard.Tessellation;
import com.caltetix.puzzleboard.Widget;
import com.caltetix.puzzleboard.datainjector.HouseAndOrderInfoData;
import com.caltetix.puzzleboard.reaction.ChainReaction;
import com.caltetix.puzzleboard.reaction.GoBackReaction;
import com.caltetix.puzzleboard.reaction.HeaderReaction;
import com.caltetix.puzzleboard.reaction.ReactionForge;
import com.caltetix.puzzleboard.reaction.ReactionPoint;
import com.caltetix.puzzleboard.utils.BoardUtility;
import com.caltetix.puzzleboard.utils.NetWorkService;
import com.caltetix.shared.UploadPictureManager;
import com.caltetix.view.ConfirmDialog;
import com.caltetix.view.OptionDialog;
import com.caltetix.view.TipsDialog;

import java.util.HashMap;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity
public class HouseActivity extends FragmentActivity implements SlidesBoard,
		HeaderReaction, ChainReaction,HttpMsgMappingCallback {

	@FragmentById
	Header houseBarHeader;

	/**
	 * Footer chart bound to the R.id.barFooter container; it is created in onCreate after the
	 * layout is set, and it is the only chart getFlipChartByContainerId hands out.
	 */
	private FlipChart barFooter;

	protected int currentFooterId = Peice.PEICE_NONE;

	@ViewById(R.id.houseViewPager)
	public NoneScrollViewPager houseViewPager;

	private TabPagerAdapter mAdapter;

	private long mExitTime;

	/**
	 * Page classes pumped into the pager adapter; initView then looks up the single page by the
	 * same class.
	 */
	private Class[] BodyPages = { TabHouseArchive_.class };
	/**
	 * Comes from the launching intent's "dataItem" extra, or from a child activity's RESULT_OK
	 * data; doDeleteHouse reads its house id, so it must be set before a delete.
	 */
	private HomeListAdapter.DataItem originalDataItem;
	/**
	 * Resolves Reaction lookups against the points initView attaches, this activity and the pager.
	 */
	private ReactionForge reactionForge = new ReactionForge();
	/**
	 * Message id sent with the delete request and handed back to the HTTP callbacks of this
	 * activity.
	 */
	public final static int IDENTITY_HOUSE_DETAIL_VIEW = 0;
	public final static int HOUSE_SINGLE_FOOTER_BAR = Peice.PEICE_NONE + 1;
	public final static int HOUSE_HEADER_BAR = Peice.PEICE_NONE + 1;

	// actionbar Back button click
	@Override
	public boolean goBackButtonClick() {
		// Finishing is the whole back action; no result is set, so the caller sees
		// RESULT_CANCELED.
		this.finish();
		return false;
	}

	@Override
	public void headerRightButtonClick() {
		
		// Only the second option view has an action: it opens a two-button confirm dialog whose
		// cancel has no listener, and only its OK starts the delete.
		OptionDialog.NewOptionDialog(this, null, "删除房源",
				new OptionMenuOnClickListener() {

					@Override
					public void onView2Click() {
						ConfirmDialog confirmDialog = ConfirmDialog.create2btnDialog(HouseActivity.this, R.layout.dialog_confirm, "确定要删除房源吗?");
						confirmDialog.setOnCancelClick(null);
						confirmDialog.setOnOkClick( new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {

								doDeleteHouse();
							}
						});
					}

					@Override
					public void onView1Click() {					
					}
				});

	}
   private void doDeleteHouse(){
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The house id is the only parameter sent, so the item's rent data and house must be
		// present here.
		params.put("houseId", originalDataItem.getRentData().rentHouse.getHouseId());
	   
	    ProgressDialogPhaseListener phaseListener = new ProgressDialogPhaseListener(this);
		// The progress listener covers the request phases, and this activity receives the reply as
		// the HTTP callback, tagged with IDENTITY_HOUSE_DETAIL_VIEW.
		NetWorkService.postHttpMessage(IDENTITY_HOUSE_DETAIL_VIEW, this, "payrent/removerenthouse.htm", params, phaseListener);  
  }

	public void setHeaderTitle(String title) {
		houseBarHeader.setHeaderTitle(title);
	}

	@Override
	public FlipChart getFlipChartByContainerId(int ContainerId) {
		// Any other container id gets null.
		if (ContainerId == R.id.barFooter)
			return barFooter;
		return null;
	}

	@Override
	public Widget getCurrentFooter() {
		return barFooter.getCurrentWidget();
	}

	@Override
	public Widget getCurrentHeader() {

		return houseBarHeader;
	}

	@Override
	public void switchFooterTo(int id) {
		barFooter.switchPeiceTo(id);
	}

	public void setBackIconVisible(boolean isVisible) {
		houseBarHeader.setBackIconVisible(isVisible);
	}

	@Override
	public void switchHeaderTo(int id) {

		FragmentManager fgm = getSupportFragmentManager();
		FragmentTransaction transaction = fgm.beginTransaction();

		// Acts only on a change of state: hide when PEICE_NONE is asked while visible, show when
		// HOUSE_HEADER_BAR is asked while hidden; any other id, or a header already in that state,
		// commits nothing.
		if (houseBarHeader.isHidden() == false && id == Peice.PEICE_NONE) {
			transaction.hide(houseBarHeader).commit();
		} else if (houseBarHeader.isHidden() == true && id == HOUSE_HEADER_BAR) {
			transaction.show(houseBarHeader).commit();
		}

	}

	// get the screen width
	@Override
	public int getScreenWidth() {
		return BoardUtility.getScreenWidth(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The annotated header and pager fields are filled by the AndroidAnnotations subclass once
		// the content view is set, so they can't be used before this line.
		setContentView(R.layout.activity_house_archive);
		barFooter = new FlipChart(this, R.id.barFooter);
		houseViewPager.setScrollble(false);
		Intent intent = getIntent();
		// Read before initView, which passes it on to the archive page's data injector.
		originalDataItem = (HomeListAdapter.DataItem) intent
				.getSerializableExtra("dataItem");
		mAdapter = new TabPagerAdapter(this);
		// Runs before setAdapter, so the pages are already pumped into the adapter when the pager
		// gets it.
		initView();
		houseViewPager.setAdapter(mAdapter);
		houseViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageSelected(int position) {
				houseViewPager.selectPage(position);
				
			}});
	}

	// touch event
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Runs on every touch before normal dispatch, so the soft-input handling sees the event
		// even when a child consumes it.
		BoardUtility.hideSoftInput(ev, this);

		return super.dispatchTouchEvent(ev);
	}

	private void initView() {
		try {
			// Each step needs the one before: the page must be pumped before getItem finds it, and
			// tessellate runs before Active. An exception stops setup at the failing step with
			// nothing reported, and the later steps stay undone.
			mAdapter.Pump(BodyPages);
			houseBarHeader.injectPuzzleBoard(this);

			TabPageWidget tap = (TabPageWidget) mAdapter
					.getItem(TabHouseArchive_.class);

			Tessellation t = tap.getTessellation();
			t.tessellate();
			t.Active();

			// Attaching here is what lets Reaction, and so the back key, resolve against this
			// activity and the pager.
			reactionForge.attachPoint(this).attachPoint(houseViewPager);

			HouseAndOrderInfoData hid = tap
					.getDataInjector(HouseAndOrderInfoData.class);
			// Last step, so the page is already tessellated and active when the house data
			// arrives.
			hid.setHouseInfo(originalDataItem);

		} catch (Exception ex) {
			
		}

	}

	/**
	 * 系统返回键 *
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true, after the reaction forge supplies the GoBackReaction
		// to run; every other key returns false without reaching super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GoBackReaction hr = Reaction(GoBackReaction.class);
			hr.goBackButtonClick();
			return true;
		}
		return false;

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
	public Widget switchBodyTo(int id) {
		// Returns whatever page the pager reports as current after the switch.
		houseViewPager.setCurrentItem(id);
		return houseViewPager.getCurrentPage();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any other result code leaves the item and page as they are; on RESULT_OK, data must
		// carry a "dataItem" extra.
		if (resultCode == RESULT_OK) {

			originalDataItem = (HomeListAdapter.DataItem) data.getSerializableExtra("dataItem");

			TabPageWidget tap = houseViewPager.getCurrentPage();

			HouseAndOrderInfoData hid = tap.getDataInjector(HouseAndOrderInfoData.class);
			
			hid.setHouseInfo(originalDataItem);
		}

	}

	@Override
	public void onError(int MessageId) {
		
	}
	
	@Override
	public void onMessageProcessed(int MessageId, PhaseListener phase) {
	
	}
	
	@Override
	public void onError(int MessageId, Object extraInfo) {
	
	}
	
	@Override
	public void onHttpMessage(int MessageId, Object ExtraInfo,
			JSONObject jsonData, org.apache.http.Header[] cookies, PhaseListener phase) {
		// Every reply is treated as a successful delete, since the delete request is the only one
		// sent. The home page list is flagged for refresh.
		//通知HomePageTab页面需要更新。
		UploadPictureManager.getInstance().needToRefreshHomePageOrderList(true);  
		
		TipsDialog dialog = new TipsDialog(this,R.layout.dialog_tips, "删除房源信息成功");
		dialog.setOnOkClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty intent with RESULT_OK tells the caller the house was removed before the
				// activity closes.
				Intent intent = new Intent(); 
				HouseActivity.this.setResult(RESULT_OK, intent);

				HouseActivity.this.finish();
			}
		});
	}
	

}
