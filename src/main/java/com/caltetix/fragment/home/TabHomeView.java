/*
 * Home tab fragment that shows either a sign-in prompt with the pay-rent slogan or the logged-in
 * user's houses with their latest orders. Active() is the entry point. It fills the user header,
 * starts a throttled background sync of the order list, updates the unread to-do banner, and then
 * either redraws the current adapter or requests the house list. Every network reply comes back
 * through onHttpMessage, which picks a branch by message id. Row buttons first sync one order,
 * passing the row position as extra info; the reply stores fresh RentData into that row before the
 * detail, pay or edit screen opens. Any activity result calls Active() again, so screens opened
 * with startActivityForResult refresh this tab when they return.
 */
package com.caltetix.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltetix.BLL.RentService;
import com.caltetix.BLL.UserService;
import com.caltetix.activity.EntryActivity;
import com.caltetix.activity.HouseActivity_;
import com.caltetix.activity.OrderWizardActivity;
import com.caltetix.activity.OrderWizardActivity_;
import com.caltetix.adapter.HomeListAdapter;
import com.caltetix.core.enums.RentTypeEnum;
import com.caltetix.core.util.ExitApplication;
import com.caltetix.core.util.StringUtil;
import com.caltetix.dbmodels.DBHelper;
import com.caltetix.dbmodels.user.User;
import com.caltetix.entity.RentData;
import com.caltetix.http.HttpRequestTask;
import com.caltetix.http.PhaseListener;
import com.caltetix.http.impl.DefaultPhaseListener;
import com.caltetix.http.impl.HttpMsgMappingCallback;
import com.caltetix.http.impl.ProgressDialogPhaseListener;
import com.caltetix.listener.OptionMenuOnClickListener;
import com.caltetix.m.R;
import com.caltetix.parser.JSONDataParser;
import com.caltetix.puzzleboard.SlidesBoard;
import com.caltetix.puzzleboard.TabPageWidget;
import com.caltetix.puzzleboard.datainjector.HeaderData;
import com.caltetix.puzzleboard.reaction.HeaderReaction;
import com.caltetix.puzzleboard.utils.BoardUtility;
import com.caltetix.puzzleboard.utils.DataProvider;
import com.caltetix.puzzleboard.utils.ImageCacheService;
import com.caltetix.puzzleboard.utils.NetWorkService;
import com.caltetix.puzzleboard.utils.PreferencesProvider;
import com.caltetix.shared.UploadPictureManager;
import com.caltetix.view.ConfirmDialog;
import com.caltetix.view.DragAndLoadMoreListView;
import com.caltetix.view.OptionDialog;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：主页面
 */
@EFragment(R.layout.frag_tab_home_view)
public class TabHomeView extends TabPageWidget implements HttpMsgMappingCallback, DragAndLoadMoreListView.OnRefreshLoadingMoreListener,HeaderReaction{
    /**
     * Message ids tell onHttpMessage which request a reply belongs to; they must stay distinct
     * because they are used as switch case labels.
     */
    private static final int MSG_ID_DO_CANCEL = 1;
    private static final int MSG_ID_SYNC_ORDER_FOR_HOUSE_DETAIL = 2;
    private static final int MSG_ID_SYNC_ORDER_FOR_EDIT_HOUSE = 3;
    private static final int MSG_ID_HOUSE_LIST = 4;
    private static final int MSG_ID_SYNC_ORDER_FOR_PAY = 5;
    private static final int MSG_ID_SYNC_INDEX = 6;

    private static final String TAG = "TabHomeView";
    private HomeListAdapter homeListAdpater;

    /**
     * Set only by initUser when logged in, and 0 before that; the adapter, the to-do count and the
     * excludeRentData param all read it.
     */
    private long userId;

    private User user;

    @ViewById
    LinearLayout payRentSlogan;

    @ViewById
    public DragAndLoadMoreListView housesListView;

    @ViewById
    Button btnLoginHome;

    @ViewById
    RelativeLayout btnMoreAction;

    @ViewById
    LinearLayout todomessage;

    @ViewById
    TextView textViewToDoCount;

    @ViewById
    TextView userTextView;
    @ViewById
    TextView loginCodeHomeTextView;
    @ViewById
    ImageView userImageView;
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * after start always shows the toast.
     */
    private long mExitTime;
    /**
     * 点击房屋，查看详情
     */
    private View.OnClickListener onHouseDetailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked view's tag must hold the row position as an Integer, or this cast fails;
            // the row's orderId is then re-synced before the detail screen opens.
            int position = (Integer) v.getTag();
            //wap_home_order被点击的item的数据
            HomeListAdapter.DataItem dataItem = (HomeListAdapter.DataItem) homeListAdpater.getItem(position);
            //该订单的orderId
            Long orderId = dataItem.getRentData().orderRecord.getOrderId();
            //同步订单
            SyncOrder(MSG_ID_SYNC_ORDER_FOR_HOUSE_DETAIL,orderId,position);

        }
    };

    /**
     * 点击状态按钮
     */
    private View.OnClickListener onOrderStateBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same row lookup as the detail click, but the reply goes to doBtnClickedRediret,
            // which acts on the row's operate type.
            int position = (Integer) v.getTag();
            //wap_home_order被点击的item的数据
            HomeListAdapter.DataItem dataItem = (HomeListAdapter.DataItem) homeListAdpater.getItem(position);
            //该订单的orderId
            Long orderId = dataItem.getRentData().orderRecord.getOrderId();
            //同步订单
            SyncOrder(MSG_ID_SYNC_ORDER_FOR_PAY,orderId,position);
        }
    };

    /**
     * 点击取消订单按钮
     */
    private View.OnClickListener onCancelOrderBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Declared final so the confirm dialog's OK handler below can still read the row after
            // this method returns.
            final int position = (Integer) v.getTag();
            //wap_home_order被点击的item的数据
            final HomeListAdapter.DataItem dataItem = (HomeListAdapter.DataItem) homeListAdpater.getItem(position);
            //设置dialog
            ConfirmDialog cancelOrderDialog = ConfirmDialog.create2btnDialog(
                    getActivity(), R.layout.dialog_confirm, "确定要取消订单吗?");
            cancelOrderDialog.setOnCancelClick(null);
            //确定操作
            cancelOrderDialog.setOnOkClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cancel request carries no extra info; its reply under MSG_ID_DO_CANCEL
                    // closes the row menu and reloads the whole list instead of patching one row.
                    ProgressDialogPhaseListener phaseListener = new ProgressDialogPhaseListener(getActivity(),"");
                    Hashtable<String, Object> params = new Hashtable<String, Object>();
                    params.put("orderId", dataItem.getRentData().orderRecord.getOrderId());
                    NetWorkService.postHttpMessage(MSG_ID_DO_CANCEL, TabHomeView.this, "order/cancelorder.htm", params, phaseListener);
                }
            });
        }
    };

    /**
     * 点击编辑按钮
     */
    private View.OnClickListener onEditOrderBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            //wap_home_order被点击的item的数据
            HomeListAdapter.DataItem dataItem = (HomeListAdapter.DataItem) homeListAdpater.getItem(position);
            //该订单的orderId
            Long orderId = dataItem.getRentData().orderRecord.getOrderId();
            //同步订单
            SyncOrder(MSG_ID_SYNC_ORDER_FOR_EDIT_HOUSE,orderId,position);
        }
    };


    @Override
    public int tryRedirect() {
        return IDENTITY_NO_REDIRECT;
    }

    @Override
    public void pushFragmentStatck(int back_pos) { // 保存从哪页跳转过来
        // Records the page index this tab was reached from in the inherited back_position field.
        back_position = back_pos;
    }


    //http请求
    @Override
    public synchronized void onHttpMessage(int MessageId, Object ExtraInfo, JSONObject jsonData, Header[] cookies, PhaseListener execution) {
        //服务器响应成功
        int position;
        // The three sync cases cast ExtraInfo back to the Integer row position given to SyncOrder,
        // and they store the reply before navigating so the opened screen gets the refreshed row.
        // Example: SyncOrder(MSG_ID_SYNC_ORDER_FOR_PAY, 42, 3) replies with extra info 3, so row 3
        // gets order 42's new RentData and then doBtnClickedRediret(3) runs.
        switch (MessageId) {
            case MSG_ID_HOUSE_LIST:
                processForHomeOrderList(jsonData);
                break;
            case MSG_ID_SYNC_ORDER_FOR_HOUSE_DETAIL:
                position = (Integer) ExtraInfo;
                saveHomeDataToDB(jsonData, position);
                openHouseDetail(position);
                break;
            case MSG_ID_SYNC_ORDER_FOR_PAY:
                position = (Integer) ExtraInfo;
                saveHomeDataToDB(jsonData, position);
                doBtnClickedRediret(position);
                break;
            case MSG_ID_SYNC_ORDER_FOR_EDIT_HOUSE:
                position = (Integer) ExtraInfo;
                saveHomeDataToDB(jsonData, position);
                editHouseInfo(position);
                break;
            case MSG_ID_DO_CANCEL:
                homeListAdpater.cancelOrderMenu();
                refreshOrderList();
                break;
            case MSG_ID_SYNC_INDEX:
                // parseOrderDataToDB is a @Background method, so parsing and writing the synced
                // list to the DB runs off the calling thread.
                parseOrderDataToDB(jsonData);
                break;
            default:
                break;
        }
    }

    //更新列表
    @Background
    void parseOrderDataToDB(JSONObject data) {
        try {
            DBHelper dbHelper = DataProvider.getDBProvider();
            // Needs a "data" object in the reply; if it is missing, the JSONException is only
            // printed and the to-do banner is not recomputed.
            RentService.parseRentDataWithCouponList(dbHelper, data.getJSONObject("data"));
            Log.e(TAG, "~~~~~~~~");
            // Runs after the DB write so the unread count includes the newly synced records; the
            // @UiThread annotation posts it to the UI thread.
            initTodoMessage();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //点击到其他页面
    private void doBtnClickedRediret(int position) {
        // operateType 1 opens the wizard in repay mode, 2 in re-rent mode, and 3 or 4 in
        // order-detail mode; any other value does nothing.
        HomeListAdapter.DataItem dataItem = (HomeListAdapter.DataItem) homeListAdpater.getItem(position);
        int operateType = dataItem.getOperateType();//获取点击type
        if (operateType == 1) {
            Bundle bundle = new Bundle();
            // For repay and re-rent, the referring order id is set to the row's current order
            // before the item is passed on; detail mode leaves it unchanged.
            dataItem.getRentData().rentRecord.setRefferOrderId(dataItem.getRentData().orderRecord.getOrderId());
            bundle.putSerializable("dataItem", dataItem);//表明意图
            bundle.putInt("model", OrderWizardActivity.MODEL_REPAY);
            Intent intent = new Intent(getActivity(), OrderWizardActivity_.class);
            intent.putExtras(bundle);
            // Started through the activity without a request code, so closing that screen does not
            // reach onActivityResult here and does not refresh the tab.
            getActivity().startActivity(intent);

        } else if (operateType == 2) {
            Bundle bundle = new Bundle();
            dataItem.getRentData().rentRecord.setRefferOrderId(dataItem.getRentData().orderRecord.getOrderId());
            bundle.putSerializable("dataItem", dataItem);
            bundle.putInt("model", OrderWizardActivity.MODEL_RERENT);
            Intent intent = new Intent(getActivity(), OrderWizardActivity_.class);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        } else if (operateType == 3
                || operateType == 4) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("dataItem", dataItem);//表明意图
            bundle.putInt("model", OrderWizardActivity.MODEL_ORDER_DETAIL);
            Intent intent = new Intent(getActivity(), OrderWizardActivity_.class);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }
    }

    //返回结果保存
    protected void processForHomeOrderList(JSONObject data) {

        // Parses the reply into row items; initHouseList is posted to the UI thread, so this can
        // run wherever the reply arrives.
        List<HomeListAdapter.DataItem> list = JSONDataParser.parseForHomeListAdapterData(data);
        //房屋订单列表
        initHouseList(list);
    }

    //保存数据
    protected void saveHomeDataToDB(JSONObject data, int position) {
        try {
            DBHelper dbHelper = DataProvider.getDBProvider();
            // Writes the synced order to the DB and replaces the clicked row's RentData in place.
            RentData rentData = RentService.parseSingleRentDataWithCouponList(dbHelper,
                    data.getJSONObject("data"));
            HomeListAdapter.DataItem hdata = (HomeListAdapter.DataItem) homeListAdpater.getItems().get(position);
            hdata.setRentData(rentData);
        } catch (Exception e) {
            // Any failure is only logged, for example a missing "data" object or a position past
            // the end of a list reloaded meanwhile. The row keeps its old data, and onHttpMessage
            // still opens the next screen.
            Log.w(TAG, String.format("saveHomeDataToDB failed:%s", e.getMessage()));
        }
    }

    //打开房子详情页面
    @UiThread
    protected void openHouseDetail(int position) {
        // @UiThread posts this, so it runs after saveHomeDataToDB has already updated the row.
        Intent intent = new Intent(getActivity(), HouseActivity_.class);  //启动对象
        //被点击的item的数据
        HomeListAdapter.DataItem dataItem = (HomeListAdapter.DataItem) homeListAdpater.getItem(position);
        intent.putExtra("dataItem", dataItem);
        int operateType = dataItem.getOperateType();
        // Only operate types 1 and 2 set a permission flag (repay or re-rent); other types send
        // neither extra.
        if(operateType == 1){
            intent.putExtra("isAllowRePay", true);
        } else if(operateType == 2){
            intent.putExtra("isAllowReRent", true);
        }
        intent.putExtra("model", OrderWizardActivity.MODEL_EDIT_ALL);
        // Request code 4 is not checked anywhere; onActivityResult refreshes on any result.
        startActivityForResult(intent, 4);
    }

    //打开编辑页面（订单的详细信息）
    @UiThread
    protected void editHouseInfo(int position) {
        Intent intent = new Intent(getActivity(), OrderWizardActivity_.class);  //启动对象
        //被点击的item的数据
        HomeListAdapter.DataItem dataItem = (HomeListAdapter.DataItem) homeListAdpater.getItem(position);

        intent.putExtra("dataItem", dataItem);
        intent.putExtra("model", OrderWizardActivity.MODEL_EDIT_ALL);
        startActivityForResult(intent, 4);
        // Closes the row's open option menu once the editor has been launched.
        homeListAdpater.cancelOrderMenu();
    }


    @Override
    public synchronized void onError(int MessageId) {
    }

    @Override
    public void onMessageProcessed(int MessageId, PhaseListener execution) {
        // Hands completion back to whichever phase listener was passed with the request, for every
        // message id.
        execution.onTaskFinished();
    }

    @AfterViews
    void setUiWidth() {
        ViewGroup.LayoutParams params = payRentSlogan.getLayoutParams();
        // Slogan width is screen width minus 40 px; for example, a 1080 px screen gives 1040.
        params.width = BoardUtility.getScreenWidth(getActivity()) - 40;
        payRentSlogan.setLayoutParams(params);
    }

    @Override
    public void tessellate() {
        Log.e(TAG, "tessellate");
        // Hides the header, hides its back icon if a header is still current, and shows the entry
        // footer bar.
        SlidesBoard sboard = (SlidesBoard) board;
        sboard.switchHeaderTo(EntryActivity.HEADER_NONE);
        if(sboard.getCurrentHeader() != null) {
            HeaderData hd = sboard.getCurrentHeader().getDataInjector(HeaderData.class); //取得标题对像
            hd.setBackIconVisible(false);
        }
        sboard.switchFooterTo(EntryActivity.ENTRY_FOOTER_BAR);
    }

    @Override  // 返回结果处理
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whatever the request or result code, returning here reloads state through Active().
        super.onActivityResult(requestCode, resultCode, data);
        // 刷新数据
        Active();
    }

    @Override
    public void Active() {
        Log.e(TAG,"Active");
        // Registers this fragment for pull-to-refresh each time the tab becomes active; onLoadMore
        // does nothing, so the footer is removed.
        housesListView.setOnRefreshListener(this);
        housesListView.removeFooterView();
        if (!PreferencesProvider.hasLogged()) {
            // Logged-out state: shows the login button, the default logo and the slogan, and hides
            // the name, login code, list and to-do banner.
            btnLoginHome.setVisibility(View.VISIBLE);
            userTextView.setVisibility(View.GONE);
            loginCodeHomeTextView.setVisibility(View.GONE);
            userImageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.nologin_logo));
            payRentSlogan.setVisibility(View.VISIBLE);
            housesListView.setVisibility(View.GONE);
            todomessage.setVisibility(View.GONE);
        } else {
            // initUser must run first because it sets userId, which initTodoMessage and the
            // request's excludeRentData read. syncOrder is a @Background method and returns at
            // once.
            initUser();
            syncOrder();
            initTodoMessage();
            // Reuses the adapter only if it exists, holds items and no picture upload has flagged
            // the list as stale; otherwise the list is fetched again.
            if (homeListAdpater != null
                    && !homeListAdpater.getItems().isEmpty()
                    && !UploadPictureManager.getInstance().needToRefreshHomePageOrderList()) { // 数据列表存在,且不需刷新
                // 刷列表
                if (homeListAdpater != null)
                    homeListAdpater.notifyDataSetChanged();
            } else {
                // 拉数据
                loadHomeData();
            }
        }
    }

    //消息提示
    @UiThread void initTodoMessage() {
        // Counts unread to-do records for userId in the local DB; above 0 the banner shows the
        // count, and at 0 it is hidden.
        int todoCount = RentService.getUnreadToDoCountByUserId(
                DataProvider.getDBProvider(), userId);
        if (todoCount > 0) {
            todomessage.setVisibility(View.VISIBLE);
            textViewToDoCount.setText("收到" + todoCount + "条新消息");
        } else {
            todomessage.setVisibility(View.GONE);
        }
    }

    //首页请求http数据
    private void loadHomeData() {
        // Without a connection only a toast is shown, the pull ends and no request is sent.
        if (!NetWorkService.isNetworkConnected(getActivity())) {
            BoardUtility.showMiddleToast(getActivity(), "暂无网络连接，请检查您的网络");
            housesListView.onRefreshComplete();
        } else {
            // The listener adds the excludeRentData param just before sending; the reply arrives
            // as MSG_ID_HOUSE_LIST.
            PhaseListener phaseListener = createphaseListener();//请求数据
            NetWorkService.postHttpMessage(MSG_ID_HOUSE_LIST,
                    TabHomeView.this, "weixin/houselistwithlastorder.htm", null,
                    phaseListener);
        }
    }

    private PhaseListener createphaseListener() {
        return new ProgressDialogPhaseListener(getActivity()) {
            @Override
            public void onTaskPreDoInBackground(HttpRequestTask task) {
                // Built when the task is about to run, not when the listener is created, so it
                // reflects the DB state at send time.
                JSONObject excludeData = RentService.getExcludeRentData(
                        DataProvider.getDBProvider(), TabHomeView.this.userId);
                task.addParam("excludeRentData", excludeData);
            }
        };
    }

    @Override
    public void onRefresh() {
        // A pull on the list reloads the same data as Active() and refreshOrderList().
        loadHomeData();
    }

    @Override
    public void onLoadMore() {
        // 定义好接口，啥事都不用管
    }

    public void refreshOrderList() {
        loadHomeData();
    }

    @Override
    public void DeActive() {
    }

    /**
     * The position goes as the request's extra info, which onHttpMessage casts back to pick the
     * row. The long orderId is boxed into the params map.
     */
    private void SyncOrder(int messageid,long orderid,int position) {
        ProgressDialogPhaseListener phaseListener = new ProgressDialogPhaseListener(getActivity());
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("orderId",orderid);
        //同步订单接口
        NetWorkService.postHttpMessage(messageid,position,TabHomeView.this,"order/syncorder.htm", params, phaseListener);
    }



    @Click(value = {R.id.btnPayRent, R.id.btnPayHomePageRent})
    protected void startPayRentDialog() {
        // Both pay-rent buttons open a two-option dialog: option 1 starts a residential rent
        // order, option 2 a shop or office one.
        OptionDialog.NewOptionDialog(getActivity(), "付住宅租金", "付商铺写字楼租金", new OptionMenuOnClickListener() {

            @Override
            public void onView2Click() {
                // Without a login the board switches to the login view instead of opening the
                // wizard.
                if (!PreferencesProvider.hasLogged()) { // 未登录跳转到登录页面
                    ((SlidesBoard) board).switchBodyTo(EntryActivity.IDENTITY_LOGIN_VIEW);
                } else {
                    Intent intent = new Intent(getActivity(), OrderWizardActivity_.class);
                    // A new empty item whose only preset is the rent type starts a fresh order;
                    // request code 4 brings a refresh back through onActivityResult.
                    HomeListAdapter.DataItem dataItem = new HomeListAdapter.DataItem();
                    dataItem.getRentData().rentHouse.setRentType(RentTypeEnum.SHOPS_OFFICE.getValue());
                    intent.putExtra("dataItem", dataItem);
                    startActivityForResult(intent, 4);
                }
            }

            @Override
            public void onView1Click() {
                if (!PreferencesProvider.hasLogged()) { // 未登录跳转到登录页面
                    ((SlidesBoard) board).switchBodyTo(EntryActivity.IDENTITY_LOGIN_VIEW);

                } else {
                    Intent intent = new Intent(getActivity(), OrderWizardActivity_.class);
                    HomeListAdapter.DataItem dataItem = new HomeListAdapter.DataItem();
                    dataItem.getRentData().rentHouse.setRentType(RentTypeEnum.HOUSE.getValue());
                    intent.putExtra("dataItem", dataItem);
                    startActivityForResult(intent, 4);

                }
            }
        });
    }
    /**
     * Tapping the to-do banner switches the board body to the to-do list view.
     */
    @Click(value = {R.id.todomessage})
    public void switchToToDoListView(){
        ((SlidesBoard) board).switchBodyTo(EntryActivity.IDENTITY_TODOLIST_VIEW);
    }
    /**
     * Both login buttons switch the board body to the login view.
     */
    @Click(value = {R.id.btnLoginHome, R.id.page1loginbtn})
    protected void startLoginActivity() {
        ((SlidesBoard) board).switchBodyTo(EntryActivity.IDENTITY_LOGIN_VIEW);
    }

    /**
     * Tapping the user name switches the board body to the user info view.
     */
    @Click(value={R.id.userTextView})
    public void switchToUserInfoView(){
        ((SlidesBoard) board).switchBodyTo(EntryActivity.IDENTITY_USERINFO_VIEW);
    }
    @UiThread
    protected void initHouseList(List<HomeListAdapter.DataItem> list) {
        // Fills the list, ends the pull-to-refresh spinner, then clears the stale flag so the next
        // Active() reuses this adapter.
        initHomeView(list);
        housesListView.onRefreshComplete();
        // 修改列表完毕
        UploadPictureManager.getInstance()
                .needToRefreshHomePageOrderList(false);
    }

    private void initHomeView(List<HomeListAdapter.DataItem> list) {
        // An empty list shows the slogan and empties the previous adapter, so its rows go and
        // the next Active() fetches the list again.
        if (list.size() == 0) {
            payRentSlogan.setVisibility(View.VISIBLE);
            if (homeListAdpater != null)
                homeListAdpater.clear();
        } else {
            // Each non-empty reply builds a new adapter instead of updating the old one, and binds
            // the four row click listeners to it.
            payRentSlogan.setVisibility(View.GONE);
            homeListAdpater = new HomeListAdapter(getActivity(),
                    R.layout.item_home_list_view, list, userId,
                    DataProvider.getDBProvider(),board.getScreenWidth(),
                    onEditOrderBtnClickListener,
                    onCancelOrderBtnClickListener,
                    onHouseDetailClickListener,
                    onOrderStateBtnClickListener);
            housesListView.setAdapter(homeListAdpater);
            ViewGroup.LayoutParams param = housesListView.getLayoutParams();
            // List width is board screen width minus 20 px; for example, 720 gives 700.
            param.width = board.getScreenWidth() - 20;
            housesListView.setLayoutParams(param);
            housesListView.setVisibility(View.VISIBLE);
        }
    }

    private void initUser() {
        //判断是否登陆
        if (PreferencesProvider.hasLogged()) {
            btnLoginHome.setVisibility(View.GONE);
            userId = PreferencesProvider.getCurrentUserId();  //读取用户id
            // If the user is not in the local DB, the name, login code and photo views are left as
            // they were.
            user = UserService.getUserFromDbByUserId(DataProvider.getDBProvider(), userId);
            if (user != null) {
                userTextView.setVisibility(View.VISIBLE);
                userTextView.setText(user.getDisplayName());
                // Needs a non-null display name. The login code shows under the name only when it
                // differs from the name ignoring case, so a name equal to the code in another case
                // hides it.
                if (!user.getDisplayName().equalsIgnoreCase(user.getLoginCode())) {
                    loginCodeHomeTextView.setVisibility(View.VISIBLE);
                    loginCodeHomeTextView.setText(user.getLoginCode());
                } else {
                    loginCodeHomeTextView.setVisibility(View.GONE);
                }
                //图片加载：imageview路径
                if (!StringUtil.isNullOrWhiteSpace(user.getPhoto())) {
                    // The photo is requested from the image cache only when its path is not blank;
                    // otherwise the current image stays.
                    ImageCacheService.getInstance().get(user.getPhoto(), userImageView);
                }
            }
        }
    }
    @Background
    void syncOrder() {
        long lastRequestTime = PreferencesProvider.getLongDataFromSharePreferences("wap", "last_net_request_time_rent");
        // Syncs at most once per 300000 ms (5 minutes). Example: after a sync at time T, a call at
        // T+200000 is skipped and one at T+400000 sends.
        if(System.currentTimeMillis() - lastRequestTime > (1000 * 60 * 5)){
            // The time is saved before the request is sent, so even a failed sync blocks the next
            // one for five minutes.
            PreferencesProvider.saveDataToSharePreferences("wap", "last_net_request_time_rent", System.currentTimeMillis());
            HashMap<String, Object> params = new HashMap<String, Object>();
            JSONObject excludeRentData = RentService.getExcludeRentData(
                    DataProvider.getDBProvider(), PreferencesProvider.getCurrentUserId());
            params.put("excludeRentData", excludeRentData);
            //同步订单列表接口
            NetWorkService.postHttpMessage(MSG_ID_SYNC_INDEX, TabHomeView.this, "order/syncorderlist.htm", params, new DefaultPhaseListener());//访问结果通过onHttpMessage返回
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Only the back key is consumed (true); every other key returns false to the caller.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 比对退出
            if (System.currentTimeMillis() - mExitTime > 2000) {
                BoardUtility.showMiddleToast(getActivity(), "再按一次退出程序");
                mExitTime = System.currentTimeMillis();
            } else {
                ExitApplication.getInstance().exit(getActivity());
            }
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean goBackButtonClick() {
        return true;
    }

    @Override
    public void headerRightButtonClick() {
        
    }

    @Override
    public void onError(int MessageId, Object extraInfo) {
        // Shows the same timeout toast whatever the message id or extra info.
        BoardUtility.showMiddleToast(getActivity(), "网络连接超时，请重试");
    }

}
