/*
 * Hosts the app's pages in one activity: a header fragment, a footer FlipChart and a non-swiping
 * view pager whose pages are the BodyPages classes. Other code moves between them through the
 * SlidesBoard methods: switchBodyTo with an IDENTITY index, and switchHeaderTo and switchFooterTo
 * with header and footer ids. onCreate binds the layout and starts the shared services. initView
 * then fills the pager adapter and footer, activates the home page and attaches the pager and
 * footer to reactionForge. Reactions forged there carry behavior across widgets: a page change
 * moves the tab indicator, and the back key asks GoBackReaction before the double-press exit
 * check.
 */
package com.caltetix.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.caltetix.BLL.RentService;
import com.caltetix.control.viewpager.NoneScrollViewPager;
import com.caltetix.control.viewpager.TabPagerAdapter;
import com.caltetix.core.enums.OrderStateEnum;
import com.caltetix.core.util.ExitApplication;
import com.caltetix.fragment.account.TabAccountSafetyView_;
import com.caltetix.fragment.account.TabAccountStateView_;
import com.caltetix.fragment.account.TabBindMobileView_;
import com.caltetix.fragment.account.TabCheckChargeAccountView_;
import com.caltetix.fragment.account.TabCouponView_;
import com.caltetix.fragment.account.TabEditChargeAccountView_;
import com.caltetix.fragment.account.TabLevelDescView_;
import com.caltetix.fragment.account.TabModifyPasswordView_;
import com.caltetix.fragment.account.TabMyChargeAccountView_;
import com.caltetix.fragment.account.TabMyLevelView_;
import com.caltetix.fragment.account.TabMyScoreView_;
import com.caltetix.fragment.account.TabPersonalInfoView_;
import com.caltetix.fragment.account.TabRealNameImgView_;
import com.caltetix.fragment.account.TabRealNameView_;
import com.caltetix.fragment.account.TabRebindMobile1View_;
import com.caltetix.fragment.account.TabRebindMobile2View_;
import com.caltetix.fragment.account.TabScoreRuleView_;
import com.caltetix.fragment.account.TabTodoListView_;
import com.caltetix.fragment.common.Header;
import com.caltetix.fragment.common.SingleButtonFooter;
import com.caltetix.fragment.common.SingleButtonFooter_;
import com.caltetix.fragment.home.HomeFooter_;
import com.caltetix.fragment.home.TabAccountView_;
import com.caltetix.fragment.home.TabHomeView_;
import com.caltetix.fragment.home.TabLoginView_;
import com.caltetix.fragment.home.TabScoreMallView_;
import com.caltetix.m.R;
import com.caltetix.puzzleboard.FlipChart;
import com.caltetix.puzzleboard.Peice;
import com.caltetix.puzzleboard.SlidesBoard;
import com.caltetix.puzzleboard.TabPageWidget;
import com.caltetix.puzzleboard.Tessellation;
import com.caltetix.puzzleboard.Widget;
import com.caltetix.puzzleboard.reaction.ChainReaction;
import com.caltetix.puzzleboard.reaction.GoBackReaction;
import com.caltetix.puzzleboard.reaction.ReactionForge;
import com.caltetix.puzzleboard.reaction.ReactionPoint;
import com.caltetix.puzzleboard.reaction.TabIndicatorReaction;
import com.caltetix.puzzleboard.utils.BoardUtility;
import com.caltetix.puzzleboard.utils.DataProvider;
import com.caltetix.puzzleboard.utils.ImageCacheService;
import com.caltetix.puzzleboard.utils.NetWorkService;
import com.caltetix.puzzleboard.utils.PreferencesProvider;

import java.util.Arrays;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.ViewById;

@EActivity
public class EntryActivity extends FragmentActivity implements SlidesBoard,ChainReaction {

		
		/**
		 * Footer ids registered on barFooter in initView and taken by switchFooterTo.
		 * ENTRY_FOOTER_BAR and ENTRY_HEADER_BAR hold the same value, as do HEADER_NONE and
		 * FOOTER_NONE.
		 */
		public static final int ENTRY_FOOTER_BAR   = Peice.PEICE_NONE+1;
		public static final int ENTRY_SINGLE_FOOTER_BAR = Peice.PEICE_NONE+2;
		public static final int HEADER_NONE    = Peice.PEICE_NONE;
		public static final int FOOTER_NONE    = Peice.PEICE_NONE;
		public static final int ENTRY_HEADER_BAR   = Peice.PEICE_NONE+1;

		/**
		 * Page indices for switchBodyTo, which hands them straight to the pager. Each value must
		 * therefore equal the position of its class in BodyPages, so adding a page means adding
		 * both at the same place.
		 */
		public static final int IDENTITY_HOME_VIEW = 0;
		public static final int IDENTITY_SCOREMALL_VIEW = 1;
		public static final int IDENTITY_ACCOUNT_VIEW = 2;
		public static final int IDENTITY_LOGIN_VIEW = 3;
		public static final int IDENTITY_MYSCORE_VIEW = 4;
		public static final int IDENTITY_MYLEVEL_VIEW = 5;
		public static final int IDENTITY_LEVELDESC_VIEW = 6;
		public static final int IDENTITY_MYCOUPONT_VIEW = 7;
		public static final int IDENTITY_SAFETY_VIEW = 8;
		public static final int IDENTITY_USERINFO_VIEW = 9;
		public static final int IDENTITY_BINDMOBILE_VIEW = 10;
		public static final int IDENTITY_CHECKCHARGEACCOUNT_VIEW = 11;
		public static final int IDENTITY_EDITCHARGEACCOUNT_VIEW = 12;
		public static final int IDENTITY_MODIFYPWD_VIEW = 13;
		public static final int IDENTITY_REALNAMEIMG_VIEW = 14;
		public static final int IDENTITY_REALNAME_VIEW = 15;
		public static final int IDENTITY_REBINDMOBILE1_VIEW = 16;
		public static final int IDENTITY_REBINDMOBILE2_VIEW = 17;
		public static final int IDENTITY_SCORERULE_VIEW = 18;
		public static final int IDENTITY_ACCOUNTSTATE_VIEW = 19;
		public static final int IDENTITY_TODOLIST_VIEW = 20;
		public static final int IDENTITY_MYCHARGEACCOUNT_VIEW = 21;

		private static final String TAG = "EntryActivity";

		protected int currentFooterId = Peice.PEICE_NONE;
		
		@FragmentById
		Header barHeader;
		
		/**
		 * Built over the R.id.barFooter container in onCreate; barSubHeader is built the same way
		 * over its own container.
		 */
		private FlipChart barFooter;
		private FlipChart barSubHeader;
		
		private TabPagerAdapter mAdapter;
		@ViewById(R.id.mViewPager)
		public NoneScrollViewPager mViewPager;
		
		/**
		 * The order must match the IDENTITY constants: index 0 is the home page, through index 21
		 * for the payee account list.
		 */
		private Class[] BodyPages = new Class[]{
				TabHomeView_.class,
				TabScoreMallView_.class,
				TabAccountView_.class,
				TabLoginView_.class,
				TabMyScoreView_.class,
				TabMyLevelView_.class,
				TabLevelDescView_.class,
				TabCouponView_.class,
				TabAccountSafetyView_.class,
				TabPersonalInfoView_.class,
				TabBindMobileView_.class,
				TabCheckChargeAccountView_.class,
				TabEditChargeAccountView_.class,
				TabModifyPasswordView_.class,
				TabRealNameImgView_.class,
				TabRealNameView_.class,
				TabRebindMobile1View_.class,
				TabRebindMobile2View_.class,
				TabScoreRuleView_.class,
				TabAccountStateView_.class,
				TabTodoListView_.class,
				TabMyChargeAccountView_.class
		};
		
		@Override
		public void onStart() {
			super.onStart();
			Log.e(TAG,"onStart");
		}

		@Override
		public void onStop() {
			super.onStop();
			Log.e(TAG,"onStop");
		}
		
		@Override
		public void onPause() {
			super.onPause();
			Log.e(TAG,"onPause");
		}
		
		@Override
		public void onResume() {
			super.onResume();
			Log.e(TAG,"mViewPager woke up");
		}
		
		public void setHeaderTitle(String title) {
			barHeader.setHeaderTitle(title);
		}
		
		@Override
		public Widget getCurrentFooter() {
			// Null when the footer chart shows no widget; onPageSelected checks for this before
			// moving the tab indicator.
			return barFooter.getCurrentWidget();
		}
		
		@Override
		public FlipChart getFlipChartByContainerId(int containerId) {
			// Only barFooter maps to a chart. Every other container id gets null, barSubHeader
			// included.
			switch (containerId) {
			case R.id.barFooter:
				return barFooter;
			}
			return null;
		}
		@Override
		public Widget getCurrentHeader() {
			return barHeader;
		}

		@Override
		public void switchFooterTo(int id){
			Log.e(TAG, "switchFooterTo "+id);
			barFooter.switchPeiceTo(id);
		}
		
		/**Set the Visibility of the header's BackButton.<br/>
		* parameter: isVisible is the flag of the back button VISIBLE.
		*/
		public void setBackIconVisible(boolean isVisible) {
			barHeader.setBackIconVisible(isVisible);
		}
	
		@Override
		public void switchHeaderTo(int id) {
			FragmentManager fgm = getSupportFragmentManager();
			FragmentTransaction transaction = fgm.beginTransaction();
			// Changes the header only when the requested id differs from its current state:
			// HEADER_NONE hides a visible header and ENTRY_HEADER_BAR shows a hidden one. In any
			// other case the transaction is left uncommitted and the header stays as it is.
			if (!barHeader.isHidden() && id == HEADER_NONE) {
				transaction.hide(barHeader).commit();
			} else if (barHeader.isHidden() && id == ENTRY_HEADER_BAR) {
				transaction.show(barHeader).commit();
			}
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// AndroidAnnotations binds the views marked @ViewById once the content view is set, so
			// mViewPager may only be used after this call.
			setContentView(R.layout.activity_entry);
				
			barFooter 	= new FlipChart(this, R.id.barFooter);
			barSubHeader = new FlipChart(this, R.id.barSubHeader);
			mViewPager.setScrollble(false);
			// These services are set up before initView below creates any page.
			ImageCacheService.init(this);
			PreferencesProvider.init(getApplicationContext());
			NetWorkService.init(getApplicationContext());
			DataProvider.init(getApplicationContext());
			// the order states that still count (not cancelled or refused) for the home list, re-pay and re-rent rules
			RentService.setOrderStateList(Arrays.asList(OrderStateEnum.NOMAL.getValue(),
					OrderStateEnum.AUDITING.getValue(), OrderStateEnum.AUDITED_PASS.getValue()));
			
			mAdapter = new TabPagerAdapter(this);
			initView(mAdapter);
			
			mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){


				@Override
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {
				}
				 
				@Override
				public void onPageSelected(int position) {
					Log.e(TAG, "onPageSelected " + position);
					// Passes the selection on to the pager. Then, only if a footer widget is
					// showing, it forges a TabIndicatorReaction to focus the tab at the same
					// position.
					mViewPager.selectPage(position);
					if(getCurrentFooter()!=null)
					{
					TabIndicatorReaction action=reactionForge.Forge(TabIndicatorReaction.class);
					action.setFocusIndicator(position);
					}
				}
				
				@Override
				public void onPageScrollStateChanged(int state) {
					Log.e(TAG, "onPageSelected " + state);
				}
			 });
		}
		private long mExitTime;
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean handled = true;

			// Back is always reported as handled, so the system never finishes the activity on its
			// own. The double-press check runs only when goBackButtonClick returns true; when it
			// returns false nothing more happens.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// 单击Android回退键，执行Chain
				GoBackReaction goBackReaction=Reaction(GoBackReaction.class);
				if(goBackReaction.goBackButtonClick())
				{
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// Exit needs two presses within 2000 ms: presses at 10,000 and 11,500 exit,
					// while a second press at 12,500 shows the toast again and restarts the
					// window. mExitTime starts at 0, so the first press always shows the toast.
					if ((System.currentTimeMillis() - mExitTime) > 2000) {
						BoardUtility.showMiddleToast(this, "再按一次退出程序");
						mExitTime = System.currentTimeMillis();
					} else {
						ExitApplication.getInstance().exit(this);
					}
				} else {
					handled = false;
				}
				}
			} else {
				// Other keys return false so their default handling applies.
				handled = false;
			}

			return handled;
		}
		@Override
		public Widget switchBodyTo(int id) {
			// Returns the page the pager reports as current after the move.
			mViewPager.setCurrentItem(id);
			return mViewPager.getCurrentPage();
		}

		@Override
		public int getScreenWidth() {
			return BoardUtility.getScreenWidth(this);
		}

		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			// Every touch goes to hideSoftInput first and is then dispatched normally.
			BoardUtility.hideSoftInput(ev, this);
			return super.dispatchTouchEvent(ev);

		}

		@Override
		public FragmentManager fetchFragmentManager() {
			return getSupportFragmentManager();
		}

		private void initView(TabPagerAdapter adapter){
			try
			{
				// BodyPages goes to the adapter before the adapter is given to the pager at
				// setAdapter below.
				adapter.Pump(BodyPages);		
				HomeFooter_ footer_foot = new HomeFooter_();			
				
				SingleButtonFooter sb=new SingleButtonFooter_();
				// Registers both footers under their ids so switchFooterTo can select either one.
				barFooter
					.add(ENTRY_FOOTER_BAR,footer_foot)
					.add(ENTRY_SINGLE_FOOTER_BAR,sb);
				barHeader.injectPuzzleBoard(this);
				
				mViewPager.setAdapter(mAdapter);
				
				// Only the home page is tessellated and activated here; it is looked up in the
				// adapter by its class.
				TabPageWidget tap=(TabPageWidget)adapter.getItem(TabHomeView_.class);
				Tessellation t = tap.getTessellation();
				t.tessellate();
				t.Active();
				reactionForge
					.attachPoint(mViewPager)
					.attachPoint(barFooter);
			}
			catch(Exception e)
			{
				// Any exception is only printed. The steps after the failing one are skipped, and
				// the activity carries on partly set up.
				e.printStackTrace();
			}
		}
		
		/**
		 * Created along with the instance, so it exists before onCreate and initView use it.
		 */
		private ReactionForge reactionForge=new ReactionForge();  
		@Override
	    public <R extends ReactionPoint> R Reaction(Class<? extends R> clazz) {
			// Each call asks the shared forge for a reaction of the given class; onKeyDown gets
			// its GoBackReaction this way.
			return reactionForge.Forge(clazz);
		}

}
