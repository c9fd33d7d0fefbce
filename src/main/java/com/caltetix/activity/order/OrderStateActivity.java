/*
 * Reads the order from the serialized dataItem extra and picks one of four layouts from orderState
 * and capitalState. Each branch fills a step-time array and a count of reached steps. A single
 * loop then colours the first times.length dots yellow or gray and writes the times of reached
 * steps, so each layout must contain at least that many of the DOTS and TIMES ids.
 */
package com.caltetix.activity.order;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltetix.BLL.RentService;
import com.caltetix.adapter.HomeListAdapter;
import com.caltetix.core.enums.OrderCapitalStateEnum;
import com.caltetix.core.enums.OrderStateEnum;
import com.caltetix.core.util.DateUtil;
import com.caltetix.dbmodels.rent.OrderRecord;
import com.caltetix.m.R;
import com.caltetix.puzzleboard.utils.PreferencesProvider;

import java.util.Date;

import org.androidannotations.annotations.EActivity;

/**
 * Order status: the steps the order of the extra "dataItem" has gone through, each with its time,
 * the reached ones marked. The layout follows the state: in progress, approved, cancelled, cancelled
 * after payment.
 */
@EActivity
public class OrderStateActivity extends Activity {

	/**
	 * DOTS and TIMES are indexed together. Their length of 5 caps how many steps any branch may
	 * list.
	 */
	private static final int[] DOTS = { R.id.relativeLayoutOrderState1voal, R.id.relativeLayoutOrderState2voal,
			R.id.relativeLayoutOrderState3voal, R.id.relativeLayoutOrderState4voal, R.id.relativeLayoutOrderState5voal };
	private static final int[] TIMES = { R.id.textViewtextViewOrderState1CreateTime, R.id.textViewtextViewOrderState2CreateTime,
			R.id.textViewtextViewOrderState3CreateTime, R.id.textViewtextViewOrderState4CreateTime,
			R.id.textViewtextViewOrderState5CreateTime };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HomeListAdapter.DataItem dataItem = (HomeListAdapter.DataItem) getIntent().getSerializableExtra("dataItem");
		OrderRecord order = dataItem.getRentData().getOrderRecord();
		int state = order.getOrderState();
		int capital = order.getCapitalState();
		Date[] times;
		int reached;
		if (state == OrderStateEnum.NOMAL.getValue() || state == OrderStateEnum.AUDITING.getValue()) {
			setContentView(R.layout.activity_orderstate);
			times = new Date[] { order.getCreateTime(), order.getPayedTime(), null };
			// NOMAL marks only step 1, creation. AUDITING also marks step 2, payment. The third
			// step never has a time.
			reached = state == OrderStateEnum.NOMAL.getValue() ? 1 : 2;
		} else if (state == OrderStateEnum.AUDITED_PASS.getValue()) {
			setContentView(R.layout.activity_orderstate_finish_proc);
			times = new Date[] { order.getCreateTime(), order.getPayedTime(), order.getAuditTime(), order.getPayoutTime(), null };
			// Example: PAYOUTING gives reached 5, so all five dots turn yellow and the first four
			// times show. Any other capital state gives 3, up to the audit time.
			reached = capital == OrderCapitalStateEnum.PAYOUTING.getValue() ? 5 : 3;
		} else if (capital == OrderCapitalStateEnum.WITHDRAWING.getValue() || capital == OrderCapitalStateEnum.WITHDRAWED.getValue()) {
			setContentView(R.layout.activity_orderstate_cancel_paied);
			times = new Date[] { order.getCreateTime(), order.getPayedTime(), order.getCancelTime(), order.getWithdrawedTime() };
			reached = capital == OrderCapitalStateEnum.WITHDRAWED.getValue() ? 4 : 3;
		} else {
			setContentView(R.layout.activity_orderstate_cancel);
			times = new Date[] { order.getCreateTime(), order.getCancelTime() };
			// Both steps, creation and cancellation, are always marked reached.
			reached = 2;
		}
		((TextView) findViewById(R.id.textViewOrderState)).setText(RentService.getOrderStateDesc(state, capital,
				order.getOwnerId(), PreferencesProvider.getCurrentUserId()));
		for (int i = 0; i < times.length; i++) {
			findViewById(DOTS[i]).setBackgroundColor(getResources().getColor(i < reached ? R.color.yellow : R.color.gray));
			// Unreached steps and null times keep whatever text the layout has.
			if (i < reached && times[i] != null) {
				((TextView) findViewById(TIMES[i])).setText(DateUtil.formatDate(times[i], "yyyy-MM-dd HH:mm"));
			}
		}
		findViewById(R.id.relativeLayoutHeaderGoBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
