/*
 * Hosts a payment flow as one screen whose body is a pager of six payment pages, with header and
 * footer bars held in FlipChart objects. onCreate sets up the bars, the pager and the shared
 * services. initView then builds the pages, passes the order's amounts and id from the launching
 * Intent to the online pay page, and attaches this activity and the pager to a ReactionForge.
 * Pages reach each other through the PuzzleBoard methods here, which switch the body, header or
 * footer and store per-page start parameters, and through Reaction, which forges handlers from
 * that forge. The back key and a payment result with success code 0000 are both handed on through
 * reactions.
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

import com.caltetix.control.viewpager.NoneScrollViewPager;
import com.caltetix.control.viewpager.TabPagerAdapter;
import com.caltetix.fragment.common.Header_;
import com.caltetix.fragment.pay.TabChooseBankView_;
import com.caltetix.fragment.pay.TabCreditCardPayView_;
import com.caltetix.fragment.pay.TabOnlinePayView_;
import com.caltetix.fragment.pay.TabPayConfirmView_;
import com.caltetix.fragment.pay.TabProtocolPayView_;
import com.caltetix.fragment.pay.TabQuickPayServiceAgreementView_;
import com.caltetix.m.R;
import com.caltetix.puzzleboard.FlipChart;
import com.caltetix.puzzleboard.Peice;
import com.caltetix.puzzleboard.PuzzleBoard;
import com.caltetix.puzzleboard.TabPageWidget;
import com.caltetix.puzzleboard.Tessellation;
import com.caltetix.puzzleboard.Widget;
import com.caltetix.puzzleboard.datainjector.OrderId;
import com.caltetix.puzzleboard.datainjector.PayAmountData;
import com.caltetix.puzzleboard.reaction.ChainReaction;
import com.caltetix.puzzleboard.reaction.FrameReaction;
import com.caltetix.puzzleboard.reaction.GoBackReaction;
import com.caltetix.puzzleboard.reaction.OnPaySuccessReaction;
import com.caltetix.puzzleboard.reaction.ReactionForge;
import com.caltetix.puzzleboard.reaction.ReactionPoint;
import com.caltetix.puzzleboard.reaction.ViewPagerSwitchReaction;
import com.caltetix.puzzleboard.utils.BoardUtility;
import com.caltetix.puzzleboard.utils.DataProvider;
import com.caltetix.puzzleboard.utils.ImageCacheService;
import com.caltetix.puzzleboard.utils.NetWorkService;
import com.caltetix.puzzleboard.utils.PreferencesProvider;

import java.util.HashMap;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class PayActivity extends FragmentActivity implements PuzzleBoard, FrameReaction, ChainReaction,ViewPagerSwitchReaction {
	/**
	 * Page positions in the pager. They run 0 to 5 in the same order as the BodyPages array, so
	 * switchToPage(IDENTITY_PAY_CONFIRM_VIEW) asks for position 3, the fourth class listed.
	 */
	public static final int IDENTITY_ONLINE_PAY_VIEW = 0x0;
	public static final int IDENTITY_CREDIT_PAY_VIEW = IDENTITY_ONLINE_PAY_VIEW + 1;
	public static final int IDENTITY_AGREEMENT_VIEW = IDENTITY_CREDIT_PAY_VIEW + 1;
	public static final int IDENTITY_PAY_CONFIRM_VIEW = IDENTITY_AGREEMENT_VIEW + 1;
	public static final int IDENTITY_CHOOSEBANK_VIEW = IDENTITY_PAY_CONFIRM_VIEW + 1;
	public static final int IDENTITY_PROTOCOL_PAY_VIEW = IDENTITY_CHOOSEBANK_VIEW + 1;


	/**
	 * Request code matched in onActivityResult; a result under any other code goes straight to the
	 * superclass.
	 */
	private static final int PAY_REQUEST_CODE = 10000;

	@ViewById(R.id.mViewPager)
	public NoneScrollViewPager mViewPager;

	/**
	 * Key under which initView adds the Header_ piece to barHeader, one above Peice.PEICE_NONE.
	 */
	public static final int HEADER_BAR = Peice.PEICE_NONE + 1;

	protected int currentFooterId = Peice.PEICE_NONE;
	private FlipChart barHeader;
	private FlipChart barFooter;

	private TabPagerAdapter mAdapter;

	/**
	 * Page classes handed to the adapter; their order has to stay in step with the IDENTITY_
	 * constants.
	 */
	private Class[] BodyPages = {
			TabOnlinePayView_.class,
			TabCreditCardPayView_.class,
			TabQuickPayServiceAgreementView_.class,
			TabPayConfirmView_.class,
			TabChooseBankView_.class,
			TabProtocolPayView_.class
			};
	
	private ReactionForge reactionForge = new ReactionForge();
	
	/**
	 * Start parameters keyed by page position; a second set for the same position replaces the
	 * first.
	 */
	private HashMap<Integer,HashMap<String , Object>> page_params = new HashMap<Integer,HashMap<String , Object>>();
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The bars are tied to container ids in this layout, and AndroidAnnotations injects
		// mViewPager once the content view is set, so this call comes first.
		setContentView(R.layout.activity_entry);
		barHeader = new FlipChart(this, R.id.barHeader);
		barFooter = new FlipChart(this, R.id.barFooter);

		mViewPager.setScrollble(false);
		mAdapter = new TabPagerAdapter(this);
		
		// The shared services are initialised before initView builds and activates the first page.
		ImageCacheService.init(this);
		PreferencesProvider.init(getApplicationContext());
		NetWorkService.init(getApplicationContext());
		DataProvider.init(getApplicationContext());
		initView();
		
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			

			@Override
			public void onPageSelected(int position) {
				// Each selected position is forwarded to the pager's own selectPage.
				mViewPager.selectPage(position);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
 	}

	/**
	 * Back is always consumed here and handed to the GoBackReaction; other keys return false
	 * without reaching the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK){
			consumed = true;
			GoBackReaction hr = Reaction(GoBackReaction.class);
			hr.goBackButtonClick();
		}
		return consumed;
	}

	/**
	 * Moves the pager to the given position and returns the page now shown; switchToPage does the
	 * same with a TabPageWidget return type.
	 */
	public Widget switchBodyTo(int id) {
		mViewPager.setCurrentItem(id);
		return mViewPager.getCurrentPage();
	}

	public int getScreenWidth() {
		return BoardUtility.getScreenWidth(this);
	}

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	// Every touch first goes to hideSoftInput with the event, then on to normal dispatch,
    	// whose result is returned.
    	BoardUtility.hideSoftInput(ev, this);
    	return super.dispatchTouchEvent(ev);
    }

    private void initView() {
		try {
			// Pages are pumped into the adapter before the online pay page is fetched from it and
			// before the adapter is set on the pager.
			mAdapter.Pump(BodyPages);
			barHeader.add(HEADER_BAR, new Header_());
			TabPageWidget tap = (TabPageWidget) mAdapter.getItem(TabOnlinePayView_.class);
			mViewPager.setAdapter(mAdapter);

			
			Intent intent = getIntent();	
			// Missing extras read as 0, so a launch without them gives the page a total and a paid
			// amount of 0.0 and an order id of 0.
			double totalAmount = intent.getDoubleExtra("totalAmount", 0);
			double payedAmount = intent.getDoubleExtra("payedAmount", 0);
			long orderId = intent.getLongExtra("orderId", 0);
			
			// The amounts and order id go into the online pay page's data injectors before its
			// tessellation runs; that page sits at position 0.
			PayAmountData payAmount = tap
					.getDataInjector(PayAmountData.class);
			payAmount.setPayAmountData(totalAmount, payedAmount);
			
			OrderId oid = tap.getDataInjector(OrderId.class);
			oid.setOrderId(orderId);
			
			Tessellation t = tap.getTessellation();
			t.tessellate();
			t.Active();

			// Reaction later forges its handlers from this forge, which holds this activity and
			// the pager as points; this is done last, after the first page is active.
			reactionForge.attachPoint(this).attachPoint(mViewPager);
		} catch (Exception e) {
		}
	}

	@Override
	public FlipChart getFlipChartByContainerId(int ContainerId) {
		// Only the footer container id maps to a chart; any other id, the header's included, gives
		// null.
		if (ContainerId == R.id.barFooter) {
			return barFooter;
		}
		return null;
	}

	@Override
	public int currentModel() {
		return 0;
	}

	@Override
	public FragmentManager fetchFragmentManager() {
		return getSupportFragmentManager();
	}

	@Override
	public <R extends ReactionPoint> R Reaction(Class<? extends R> clazz) {
		// Delegates to the forge that initView attached this activity and the pager to; onKeyDown
		// and onPaySuccess get their handlers this way.
		return reactionForge.Forge(clazz);
	}

	@Override
	public TabPageWidget switchToPage(int pos) {
		mViewPager.setCurrentItem(pos);
		return mViewPager.getCurrentPage();
	}

	@Override
	public Widget switchHeaderTo(int headerKey) {
		// Switches the header chart to the piece under headerKey, such as HEADER_BAR, and returns
		// the widget it now shows.
		barHeader.switchPeiceTo(headerKey);
		return barHeader.getCurrentWidget();
	}

	@Override
	public Widget switchSubHeaderTo(int headerKey) {
		// This screen has no sub-header, so both sub-header methods return null.
		return null;
	}

	@Override
	public Widget switchFooterTo(int headerKey) {
		barFooter.switchPeiceTo(headerKey);
		return barFooter.getCurrentWidget();
	}

	@Override
	public Widget currentHeader() {
		return barHeader.getCurrentWidget();
	}

	@Override
	public Widget currentSubHeader() {
		return null;
	}

	@Override
	public Widget currentFooter() {
		return barFooter.getCurrentWidget();
	}

	@Override
	public void setPageInitialParams(int pos, HashMap<String, Object> params) {
		page_params.put(pos, params);
	}

	@Override
	public HashMap<String, Object> getPageInitialParams(int pos) {
		// Gives null for a position that was never set.
		return page_params.get(pos);
	}
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case PAY_REQUEST_CODE:
			if (data != null) {
				// The result extras are read only when data is present; a null data goes straight
				// to the superclass call.
				String umpResultCode = data.getStringExtra("umpResultCode");
				String umpResultMessage = data
						.getStringExtra("umpResultMessage");
				String orderId = data.getStringExtra("orderId");
				Log.e("PayActivity", resultCode + " " + "umpResultMessage:"
						+ umpResultMessage + "\n umpResultCode:"
						+ umpResultCode + "\n orderId:" + orderId);
				if (umpResultCode != null) {
					// The code is trimmed before comparison, so " 0000 " also counts; only 0000
					// leads to onPaySuccess.
					umpResultCode = umpResultCode.trim();
					if (umpResultCode.equals("0000")) {
						onPaySuccess();
					} else if (umpResultCode.equals("1001")) {

					} else if (umpResultCode.equals("1002")) {

					}
				}

			}
			break;
		default:
			break;
		}
		// The superclass sees every result, whatever the request code.
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onPaySuccess() {
		// Hands the success to the OnPaySuccessReaction from the forge; onActivityResult calls
		// this for code 0000.
		OnPaySuccessReaction paySuccess = Reaction(OnPaySuccessReaction.class);
		paySuccess.onPaySuccess();
	}
}
