/*
 * Lists the user's score balance records with the growth and available totals, and offers a
 * pull-to-refresh that syncs from the server. Active reads the user and the list for the selected
 * score type from the local database, then starts a sync. getLastestBalanceId reads the newest
 * stored balance id off the UI thread, and loadUserBalanceListFromNet posts it as beginId.
 * onHttpMessage hands the returned records and user data to saveUserBalanceListToDB, which stores
 * them and reloads the list. growScoreIsShowed chooses which score type the list and the
 * highlighted tab show, and each network callback ends the refresh animation through handler.
 */
package com.caltetix.fragment.account;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltetix.BLL.UserService;
import com.caltetix.activity.EntryActivity;
import com.caltetix.adapter.UserScoreBalanceAdapter;
import com.caltetix.core.enums.UserScoreValueTypeEnum;
import com.caltetix.core.util.DateUtil;
import com.caltetix.dbmodels.DBHelper;
import com.caltetix.dbmodels.user.User;
import com.caltetix.dbmodels.user.UserScoreBalance;
import com.caltetix.http.PhaseListener;
import com.caltetix.http.impl.DefaultPhaseListener;
import com.caltetix.m.R;
import com.caltetix.puzzleboard.Peice;
import com.caltetix.puzzleboard.SlidesBoard;
import com.caltetix.puzzleboard.datainjector.HeaderData;
import com.caltetix.puzzleboard.reaction.HeaderReaction;
import com.caltetix.puzzleboard.utils.DataProvider;
import com.caltetix.puzzleboard.utils.NetWorkService;
import com.caltetix.puzzleboard.utils.PreferencesProvider;
import com.caltetix.view.NLPullRefreshView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.StringRes;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

@EFragment(R.layout.frag_tab_myscore_view)
public class TabMyScoreView extends TabAccountChild implements NLPullRefreshView.RefreshListener, HeaderReaction
{
	private static final String TAG = "AccountMyScoreActivity";
	/**
	 * Enum values passed as the score type filter when loading balance records from the database.
	 */
	private static int GROW_SCORE = UserScoreValueTypeEnum.Growing.getValue();
	private static int AVAILABLE_SCORE = UserScoreValueTypeEnum.Available.getValue();
	
	@ViewById(R.id.listviewBalanceList) ListView listViewScoreBalanceList;
	@ViewById(R.id.linearLayoutAvailableScore) LinearLayout linearLayoutAvailableScore;
	@ViewById(R.id.linearLayoutGrowScore) LinearLayout linearlayoutGrowScore;
	@ViewById RelativeLayout relativeLayoutWaiting;
	@ViewById RelativeLayout relativeLayoutConvertDate;
	@ViewById TextView textViewGrowupScore;
	@ViewById TextView textViewAvailableScore;
	@ColorRes(R.color.black) int colorBlack;
	@ColorRes(R.color.yellow) int colorYellow;
	@ViewById TextView textViewConvertDate;
	// 设置标题栏
	@ViewById(R.id.common_header)
	protected View deprecated_header;
	
	@ViewById(R.id.refresh_root)
	protected NLPullRefreshView mRefreshableView;
	@StringRes(R.string.my_score) public String myScore;	
	private User user;
	private DBHelper dbHelper;
	private long loggedUserId;
	/**
	 * True while the growth tab is selected; it starts on growth and is flipped only by the two
	 * tab click handlers.
	 */
	private boolean growScoreIsShowed = true;
	/**
	 * Any message, whatever its what value, ends the pull-to-refresh animation; the network
	 * callbacks send it.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			mRefreshableView.finishRefresh();
		}
	};
	
	@Override
	@AfterViews
	public void onViewCreated()
	{
		super.onViewCreated();
	}

	@Override
	public void tessellate()
	{
		super.tessellate();
		
		SlidesBoard sboard = (SlidesBoard) board;
		HeaderData hd = sboard.getCurrentHeader().getDataInjector(HeaderData.class);
		sboard.switchHeaderTo(EntryActivity.ENTRY_HEADER_BAR);
		if(sboard.getCurrentHeader() != null)
		{
			hd.setHeaderTitle(myScore);
			hd.setBackIconVisible(true);
			hd.setRightTitle("积分规则");
		}
		sboard.switchFooterTo(Peice.PEICE_NONE);
		deprecated_header.setVisibility(View.GONE);
	}
	
	@Override
	public boolean goBackButtonClick()
	{
		((SlidesBoard) board).switchBodyTo(EntryActivity.IDENTITY_ACCOUNT_VIEW);
		return false;
	}
	
	@Override
	public void headerRightButtonClick()
	{
		((SlidesBoard)board).switchBodyTo(EntryActivity.IDENTITY_SCORERULE_VIEW);
	}
	
	@Override
	public void Active()
	{
		super.Active();
	
		dbHelper = DataProvider.getDBProvider();		
		// Registering here makes each pull call onRefresh, which reruns the same sync started
		// below.
		mRefreshableView.setRefreshListener(this);
		loggedUserId = PreferencesProvider.getCurrentUserId();
		user = UserService.getUserFromDbByUserId(dbHelper, loggedUserId);		
		updateUserScoreUI();
		
		// Runs in the background and leads to a network request, while the next call fills the
		// list from local data at once; the list is reloaded again after the response is saved.
		getLastestBalanceId();
		loadUserBalanceListFromDb(GROW_SCORE);
	}

	@Override
	public void DeActive()
	{
		super.DeActive();	
	}
		

	@UiThread
	void updateUserScoreUI(){
		if (user != null) {
			textViewGrowupScore.setText(String.valueOf(user.getGrowupScore()));
			textViewAvailableScore.setText(String.valueOf(user.getAvailableScore()));
			textViewConvertDate.setText(DateUtil.formatDate(user.getScoreConvertDate(), "yyyy-MM-dd"));
			
			// The selected tab is painted yellow and the other black.
			if (growScoreIsShowed)
			{
				linearlayoutGrowScore.setBackgroundColor(colorYellow);
				linearLayoutAvailableScore.setBackgroundColor(colorBlack);
			}
			else
			{
				linearlayoutGrowScore.setBackgroundColor(colorBlack);
				linearLayoutAvailableScore.setBackgroundColor(colorYellow);
			}
		}
	}
	
	@UiThread
	void updateBalanceListUI(List<UserScoreBalance> balanceList)
	{
		// A null list leaves the waiting indicator showing and the list as it was.
		if(balanceList != null)
		{
			relativeLayoutWaiting.setVisibility(View.GONE);
			listViewScoreBalanceList.setVisibility(View.VISIBLE);
			
			ArrayAdapter<String> adapter =
					new UserScoreBalanceAdapter(getActivity(), R.layout.item_user_balance_list_view, balanceList);

			listViewScoreBalanceList.setAdapter(adapter);
		}
	}
	
	@Background
	void loadUserBalanceListFromDb(int userScoreValueType) {
		List<UserScoreBalance> userScoreBalanceList = UserService.getUserScoreBalanceList(dbHelper, loggedUserId, userScoreValueType);
		updateBalanceListUI(userScoreBalanceList);
		updateUserScoreUI();
	}
	
	@Background
	void getLastestBalanceId() {

		// The newest locally stored balance id becomes the beginId parameter of the request.
		long balanceId = UserService.getLastestBalanceId(dbHelper, loggedUserId);
		loadUserBalanceListFromNet(String.valueOf(balanceId));
	}
	
	/**
	 * Posted to the UI thread, so the request is sent from there even when getLastestBalanceId
	 * calls it from the background.
	 */
	@UiThread
	void loadUserBalanceListFromNet(String balanceId) {

		DefaultPhaseListener phase = new DefaultPhaseListener();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("beginId", balanceId);

		// Message id 0, with this fragment passed as the receiver of the reply.
		NetWorkService.postHttpMessage(0,
				this, "account/getuserscorebalancelist.htm", params, phase);
	}

	@Background
	void saveUserBalanceListToDB(JSONArray data, JSONObject userPersonal) {

		UserService.parseUserBalanceList2Db(dbHelper, data);
		// The stored login code is reused when saving the new personal data; a user missing locally
		// (null) is saved anew without one.
		user = UserService.parseUserData2Db(dbHelper, userPersonal, user == null ? null : user.getLoginCode());
		
		// Reloads whichever tab is selected at save time, since the user may have switched tabs
		// while the request was pending.
		if (growScoreIsShowed)
		{
			loadUserBalanceListFromDb(GROW_SCORE);
		}
		else
		{
			loadUserBalanceListFromDb(AVAILABLE_SCORE);
		}
		
		updateUserScoreUI();
	}

	@Override
	public synchronized void onError(int MessageId)
	{
		// A failed request ends the refresh animation at once.
		handler.sendEmptyMessage(1);
	}
	
	@Override
	public synchronized void onHttpMessage(int MessageId, Object extraInfo, JSONObject data, Header[] cookies, PhaseListener Execution)
	{
		try
		{
			// The response must hold data.balanceList as an array and data.userPersonal as an
			// object. A missing key throws, logs a warning and ends the refresh animation.
			JSONObject jsonData = data.getJSONObject("data");
			saveUserBalanceListToDB(
					jsonData.getJSONArray("balanceList"), 
					jsonData.getJSONObject("userPersonal")
					);
					
			// saveUserBalanceListToDB returns immediately because it runs in the background, so
			// the animation ends one second after the response arrives, not when the save
			// finishes.
			handler.sendEmptyMessageDelayed(1, 1000);
		}
		catch(Exception e)
		{
			Log.w(TAG, String.format("doOnNetWordSuccess failed:%s", e.getMessage()));
			handler.sendEmptyMessage(1);
		}

	}
	
	@Override
	@UiThread
	public void onMessageProcessed(int MessageId, PhaseListener Execution)
	{
		super.onMessageProcessed(MessageId, Execution);
	}
	
	@Override
	public void onError(int MessageId, Object extraInfo)
	{
	}
	
	@Override
	public void onRefresh(NLPullRefreshView view)
	{
		getLastestBalanceId();
	}

	@Click(R.id.linearLayoutAvailableScore)
	protected void getAvailableScoreList(){
		// Acts only when switching away from growth, so tapping the already selected tab reloads
		// nothing; the convert date row is hidden while available score is shown.
		if(growScoreIsShowed){
			growScoreIsShowed =!growScoreIsShowed;
			loadUserBalanceListFromDb(AVAILABLE_SCORE);
			relativeLayoutConvertDate.setVisibility(View.INVISIBLE);
		}
		
	}
	@Click(R.id.linearLayoutGrowScore)
	protected void getGrowScoreList(){
		// Mirror of the handler above: only a switch back to growth reloads the list and shows the
		// convert date row again.
		if(!growScoreIsShowed){
			growScoreIsShowed = !growScoreIsShowed;
			loadUserBalanceListFromDb(GROW_SCORE);
			relativeLayoutConvertDate.setVisibility(View.VISIBLE);
		}
	}
}
