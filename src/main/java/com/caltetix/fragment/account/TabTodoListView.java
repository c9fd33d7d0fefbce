/*
 * Shows the current user's to-do notices as a body page of the sliding board, and sends a tapped
 * notice either to another board page or to an order screen. Active reads the user id and database
 * helper, loads the notices on a background thread and passes them to updateListView on the UI
 * thread. A tap marks the notice read and, for order notices, posts a sync request whose message
 * id is the notice type. onHttpMessage parses the reply into the shared dataItem field and opens
 * the order wizard in a mode chosen by that id.
 */
package com.caltetix.fragment.account;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.caltetix.BLL.RentService;
import com.caltetix.activity.EntryActivity;
import com.caltetix.activity.OrderWizardActivity;
import com.caltetix.activity.OrderWizardActivity_;
import com.caltetix.adapter.HomeListAdapter;
import com.caltetix.adapter.NoticeListAdapter;
import com.caltetix.dbmodels.DBHelper;
import com.caltetix.entity.NoticeObject;
import com.caltetix.entity.RentData;
import com.caltetix.http.PhaseListener;
import com.caltetix.http.impl.ProgressDialogPhaseListener;
import com.caltetix.m.R;
import com.caltetix.puzzleboard.Peice;
import com.caltetix.puzzleboard.SlidesBoard;
import com.caltetix.puzzleboard.datainjector.HeaderData;
import com.caltetix.puzzleboard.utils.DataProvider;
import com.caltetix.puzzleboard.utils.NetWorkService;
import com.caltetix.puzzleboard.utils.PreferencesProvider;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.activity_todo_list)
public class TabTodoListView extends TabAccountChild{

    /**
     * Log tag used when parsing an order sync reply fails.
     */
    private static final String TAG = "ToDoListActivity";

    @ViewById
    LinearLayout linearLayoutNoRecord;
    @ViewById
    ListView listviewToDoList;
    @StringRes(R.string.to_do)
    String strToDo;

    /**
     * Set in Active and reused by item clicks to mark notices read.
     */
    private DBHelper dbHelper;
    /**
     * Overwritten by each parsed sync reply, then handed to the order wizard.
     */
    private HomeListAdapter.DataItem dataItem;
    private long userId;

    /**
     * Puzzle section
     */
    @Override
    public void tessellate() {
        super.tessellate();

        SlidesBoard sboard = (SlidesBoard)board;
        sboard.switchHeaderTo(EntryActivity.ENTRY_HEADER_BAR);
        // Header data is filled in only when a header is present after the switch; otherwise the
        // previous title, back icon and right button stay as they were.
        if(sboard.getCurrentHeader() != null) {
            HeaderData hd = sboard.getCurrentHeader().getDataInjector(HeaderData.class);
            hd.setHeaderTitle(strToDo);
            hd.setBackIconVisible(true);
            hd.setRightButtonVisible(false);
        }
        // This page shows no footer.
        sboard.switchFooterTo(Peice.PEICE_NONE);
    }
    @Override
    public boolean goBackButtonClick() {
        ((SlidesBoard)board).switchBodyTo(EntryActivity.IDENTITY_ACCOUNT_VIEW);
        // Returns false in every case, after switching the body back to the account view.
        return false;
    }
    @Override
    public void headerRightButtonClick() {
    }
    @Override
    public void Active() {
        super.Active();
        // The user id and helper are read again at each activation, so they match the preferences
        // current at that moment.
        userId = PreferencesProvider.getCurrentUserId();
        dbHelper = DataProvider.getDBProvider();
        loadToDoListDataFromDb(dbHelper, userId);
    }

    /**
     * Runs on a background thread so the database query stays off the UI thread; the result is
     * then handed to updateListView.
     */
    @Background
    void loadToDoListDataFromDb(DBHelper dbHelper, long userId) {
        List<NoticeObject> noticeList = RentService.getToDoListFromDbByUserId(dbHelper, userId);
        updateListView(noticeList);
    }

    /**
     * Runs on the UI thread because it touches views. Each load builds a new adapter that replaces
     * the old one.
     */
    @UiThread
    void updateListView(List<NoticeObject> noticeList) {
        // A null or empty list shows the no-record view in place of the earlier list.
        if(noticeList != null && noticeList.size() > 0) {
            linearLayoutNoRecord.setVisibility(View.GONE);
            listviewToDoList.setVisibility(View.VISIBLE);
            ArrayAdapter<NoticeObject> adapter = new NoticeListAdapter(getActivity(), R.layout.item_todo_list_view, noticeList);
            listviewToDoList.setAdapter(adapter);
        } else {
            linearLayoutNoRecord.setVisibility(View.VISIBLE);
            listviewToDoList.setVisibility(View.GONE);
        }
    }

    @ItemClick(R.id.listviewToDoList)
    void onNoticeItemClick(NoticeObject item) {
        // Types 1 and 2 open the real-name and account-state pages; any other type is treated as
        // an order notice.
        int type = item.getType();
        SlidesBoard sboard = ((SlidesBoard)board);
        if(type == 1) {
            sboard.switchBodyTo(EntryActivity.IDENTITY_REALNAME_VIEW);
        } else if(type == 2) {
            sboard.switchBodyTo(EntryActivity.IDENTITY_ACCOUNTSTATE_VIEW);
        } else {
            // other notice types open the order; the type doubles as the message id
            getRentData(item.getOrderId(), type);
        }
        // Runs after whichever branch was taken, so every tapped notice is marked read. For order
        // notices this happens before the sync reply arrives.
        RentService.setNoticeReaded(dbHelper, item, userId);
    }

    public void getRentData(long orderId, int type) {
        // The order id is the only parameter. The message id is passed through so onHttpMessage
        // can pick the wizard mode.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", orderId);
        NetWorkService.postHttpMessage(type, this, "order/syncorder.htm", params, new ProgressDialogPhaseListener(getActivity()));
    }

    /**
     * Synchronized because it writes the shared dataItem field. A reply whose id is outside 3 to 5
     * is parsed and stored but opens nothing. For example, a notice of type 4 posts with id 4, and
     * its reply opens the wizard in payee-edit mode.
     */
    @Override
    public synchronized void onHttpMessage(int MessageId, Object extraInfo, JSONObject data,
                                           Header[] cookies,
                                           PhaseListener execution) {
        try {
            // A JSONException is logged and nothing is opened.
            RentData rentData = RentService.parseSingleRentDataWithCouponList(DataProvider.getDBProvider(), data.getJSONObject("data"));
            dataItem = new HomeListAdapter.DataItem();
            dataItem.setRentData(rentData);
            // Copies the parsed payedAmount onto the item so the wizard receives the paid amount
            // with the order.
            dataItem.setPaidAmountOfMoney(rentData.payedAmount);
        } catch(JSONException e) {
            Log.w(TAG, String.format("saveHomeDataToDB failed:%s", e.getMessage()));
            return;
        }
        if(MessageId == 3) {
            Intent intent = new Intent(getActivity(), OrderWizardActivity_.class);
            intent.putExtra("dataItem", dataItem);
            intent.putExtra("model", OrderWizardActivity.MODEL_EDIT_HOUSE_INFO);
            // Both edit modes start the wizard for a result with request code 4. Detail mode below
            // starts it without one.
            startActivityForResult(intent, 4);
        } else if(MessageId == 4) {
            Intent intent = new Intent(getActivity(), OrderWizardActivity_.class);
            intent.putExtra("dataItem", dataItem);
            intent.putExtra("model", OrderWizardActivity.MODEL_EDIT_PAYEE_INFO);
            startActivityForResult(intent, 4);
        } else if(MessageId == 5) {
            // Detail mode passes the same "dataItem" and "model" keys through a Bundle; the
            // receiving activity sees them as ordinary extras either way.
            Bundle bundle = new Bundle();
            bundle.putSerializable("dataItem", dataItem);
            bundle.putInt("model", OrderWizardActivity.MODEL_ORDER_DETAIL);
            Intent intent = new Intent(getActivity(), OrderWizardActivity_.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Errors are ignored here: nothing opens and the list stays as it is.
     */
    @Override
    public void onError(int MessageId, Object extraInfo) {

    }
}
