/*
 * Lists the order records of one house and opens an order's details when a row is tapped.
 * setHouseInfo stores the item and posts a request for the brief order list keyed by house id, and
 * pull-to-refresh posts the same request again. Replies reach onHttpMessage, which is picked by
 * message id: the list reply is parsed and bound to a new adapter on the UI thread, and the sync
 * reply for a tapped order is parsed into RentData and opens the wizard in order-detail mode.
 */
package com.caltetix.fragment.housedarchive;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.caltetix.BLL.RentService;
import com.caltetix.activity.OrderWizardActivity;
import com.caltetix.activity.OrderWizardActivity_;
import com.caltetix.adapter.HomeListAdapter;
import com.caltetix.adapter.OrderListAdapter;
import com.caltetix.dbmodels.rent.OrderRecord;
import com.caltetix.entity.RentData;
import com.caltetix.http.PhaseListener;
import com.caltetix.http.impl.DefaultPhaseListener;
import com.caltetix.http.impl.HttpMsgMappingCallback;
import com.caltetix.http.impl.ProgressDialogPhaseListener;
import com.caltetix.m.R;
import com.caltetix.parser.JSONDataParser;
import com.caltetix.puzzleboard.TabPageWidget;
import com.caltetix.puzzleboard.datainjector.HouseAndOrderInfoData;
import com.caltetix.puzzleboard.utils.DataProvider;
import com.caltetix.puzzleboard.utils.NetWorkService;
import com.caltetix.puzzleboard.utils.PreferencesProvider;
import com.caltetix.view.DragAndLoadMoreListView;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.frag_sub_tab_order_record)
public class SubTabOrderRecord extends TabPageWidget implements HouseAndOrderInfoData, HttpMsgMappingCallback{


	@ViewById
	public DragAndLoadMoreListView order_record_list;
	private List<OrderRecord> orderRecordList;
	
	/**
	 * Turns true when the first list reply is processed; later replies come from a refresh and end
	 * the refresh animation instead.
	 */
	private boolean alreadyGetOrdersByNetwork = false;
	
	private HomeListAdapter.DataItem dataItem;



    /**
     * These message ids tell onHttpMessage which request a reply belongs to.
     */
    private static final int MESSAGE_ID_SYNC_ORDER = 1;

    private static final int MESSAGE_ID_ORDERRECORD_LIST = 2;
	
	@Override
	public void tessellate() {
		super.tessellate();
		
		// Only pull-to-refresh is used; the footer is removed and onLoadMore does nothing.
		order_record_list.removeFooterView();
		order_record_list.setOnRefreshListener(new DragAndLoadMoreListView.OnRefreshLoadingMoreListener() {
			
			@Override
			public void onRefresh() {
				requestOrderList();
			}
			
			@Override
			public void onLoadMore() {
			}
		});
		
		order_record_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// position 0 is the list's refresh header
				final OrderRecord orderRecord = orderRecordList.get(position - 1);
				// Tapping the first order gives position 1, which maps to index 0, and that
				// order's id is sent in the sync request.
				requestOrderData(orderRecord.getOrderId());
			}
		});
	}
	
	@Override
	public void Active() {
		super.Active();
	}

	@Override
	public void setHouseInfo(HomeListAdapter.DataItem dataItem) {
		this.dataItem = dataItem;
		// The flag is set only when a reply is processed, so a second call made before the first
		// reply arrives posts another request.
		if (!alreadyGetOrdersByNetwork) {
			requestOrderList();
		}
	}
	/**
	 * dataItem must already be set, since the house id is read from it; the progress dialog
	 * listener is finished in onMessageProcessed.
	 */
	public void requestOrderList() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("houseId", dataItem.getRentData().rentHouse.getHouseId());
		final ProgressDialogPhaseListener phaseListener = new ProgressDialogPhaseListener(getActivity());
		NetWorkService.postHttpMessage(MESSAGE_ID_ORDERRECORD_LIST, this,"weixin/orderbreiflistbyhouse.htm",params,phaseListener);
	}
	
	public void requestOrderData(long orderId){
        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put("orderId",orderId);
        NetWorkService.postHttpMessage(MESSAGE_ID_SYNC_ORDER,null,this,"order/syncorder.htm",params,new DefaultPhaseListener());
    }

	@Override
	public void onHttpMessage(int MessageId, Object extraInfo, JSONObject jsonData, Header[] headers,PhaseListener phase) {
		// Replies with other message ids are ignored.
		switch(MessageId){
            case MESSAGE_ID_ORDERRECORD_LIST:
                processOrderList(jsonData);
                break;
            case MESSAGE_ID_SYNC_ORDER:
                try{
                    // If the reply has no "data" object, the JSONException is only printed and no
                    // screen opens.
                    RentData rentData = RentService.parseSingleRentDataWithCouponList(DataProvider.getDBProvider(),jsonData.getJSONObject("data"));
                    // This local item hides the field, so the stored house item stays unchanged.
                    HomeListAdapter.DataItem dataItem = new HomeListAdapter.DataItem();
                    dataItem.setRentData(rentData);
                    final Intent intent = new Intent(getActivity(),OrderWizardActivity_.class);
                    intent.putExtra("dataItem",dataItem);
                    intent.putExtra("model",OrderWizardActivity.MODEL_ORDER_DETAIL);
                    getActivity().startActivity(intent);
                }catch(JSONException e){
                    e.printStackTrace();
                }

                break;
        }
	}
	
	@UiThread
	void processOrderList(JSONObject data) {
		// Replaces the list that the row click handler reads from, so row positions always match
		// the latest reply.
		orderRecordList = JSONDataParser.parseForOrderListAdapterData(data);
		OrderListAdapter orderListAdapter = new OrderListAdapter(getActivity(),
				R.layout.item_order_list_view, orderRecordList,PreferencesProvider.getCurrentUserId());
		order_record_list.setAdapter(orderListAdapter);
		
		if (!alreadyGetOrdersByNetwork)
			alreadyGetOrdersByNetwork = true;
		else
			order_record_list.onRefreshComplete();
	}

	@Override
	public void onError(int MessageId) {
	}
	
	@Override
	public void onError(int MessageId, Object extraInfo) {
	}

	@Override
	public void onMessageProcessed(int MessageId, PhaseListener phase) {
		// Closes the phase listener given with the request, the progress dialog for list requests
		// and the default listener for sync requests.
		phase.onTaskFinished();
	}

	@Override
	public int tryRedirect() {
		return -1;
	}


}
