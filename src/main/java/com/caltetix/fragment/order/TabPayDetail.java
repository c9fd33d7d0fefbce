/*
 * Shows and edits the pay period and money amounts of one rent record as a page of the order
 * wizard. When the page is laid out, tessellate sets up the frame's header and footer, takes the
 * house-and-order data from the board, notes whether the mode is re-pay or re-rent, and fills the
 * inputs from the record. The date dialog updates payMonths and payBegin. The footer button then
 * writes those two values and the parsed amounts back into the same record and moves the pager to
 * the payee page. The back button closes the activity in re-pay mode, and otherwise returns to one
 * of two contract pages.
 */
package com.caltetix.fragment.order;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.game.UMGameAgent;
import com.caltetix.BLL.RentService;
import com.caltetix.activity.OrderWizardActivity;
import com.caltetix.adapter.HomeListAdapter;
import com.caltetix.core.util.CalendarDateUtil;
import com.caltetix.core.util.DateUtil;
import com.caltetix.core.util.StringUtil;
import com.caltetix.dbmodels.rent.RentRecord;
import com.caltetix.m.R;
import com.caltetix.puzzleboard.Peice;
import com.caltetix.puzzleboard.TabPageWidget;
import com.caltetix.puzzleboard.Widget;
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
import com.caltetix.view.PayDateConfirmListener;
import com.caltetix.view.PayDateDialog;

import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EFragment(R.layout.activity_pay_detail)
public class TabPayDetail extends TabPageWidget implements HeaderReaction,
		SingleButtonFooterReaction {

	private static final String TAG = "PayDetailActivity";

	@ViewById(R.id.common_header)
	protected View deprecated_header;
	@ViewById
	protected Button buttonNext;

	@ViewById
	public TextView textViewPayBeginDate;
	@ViewById
	public TextView textViewPayCount;
	@ViewById
	public EditText editTextRentExpense;
	@ViewById
	public EditText editTextDeposit;
	@ViewById
	public EditText editTextOther;
	@ViewById
	public RelativeLayout relativeLayoutSelectDate;

	@StringRes(value = R.string.pay_detail)
	public String	payDetail;
	
	/**
	 * These are only defaults: setUiByRentData overwrites payMonths with the months between the
	 * record's pay begin and pay end dates.
	 */
	private int payMonths = 3;
	/**
	 * Passed unchanged to the date dialog; the pay model the dialog returns is not stored back
	 * here.
	 */
	private int payModel = 1;

	private Widget footer;

	private HomeListAdapter.DataItem rentData;

	private int model;

	/**
	 * Set only in re-pay mode; a positive value, together with isAllowRePay, makes the date dialog
	 * receive payBegin as its last argument.
	 */
	private long refferOrderId;

	/**
	 * Passed to the date dialog together with rentBegin as the length and start of the whole rent.
	 */
	private int rentMonths;

	private Calendar rentBegin;

	/**
	 * The chosen pay start; buttonClicked turns it and payMonths into the record's pay begin and
	 * pay end.
	 */
	private Calendar payBegin;

	private boolean isAllowReRent;

	private boolean isAllowRePay;

	@Override
	public void tessellate() {
		super.tessellate();
		// The fragment's own header and next button are hidden because the frame's shared header
		// and footer bars stand in for them.
		deprecated_header.setVisibility(View.GONE);
		buttonNext.setVisibility(View.GONE);

		FrameReaction fr = ((ChainReaction) board)
				.Reaction(FrameReaction.class);

		fr.switchSubHeaderTo(PEICE_NONE);
		model = fr.currentModel();
		
		Widget footer = fr
				.switchFooterTo(OrderWizardActivity.ORDER_SINGLE_FOOTER_BAR);
		Widget header = fr
				.switchHeaderTo(OrderWizardActivity.ORDER_HEADER_BAR);

		HeaderData hd = header.getDataInjector(HeaderData.class);
		SingleButtonFooterData sbf = footer
				.getDataInjector(SingleButtonFooterData.class);

		hd.setHeaderTitle(payDetail);
		// The footer button's clicks arrive in buttonClicked through SingleButtonFooterReaction.
		sbf.setButtonTitle("下一步");

		UMGameAgent.onEvent(getActivity(), "CreateOrderSecond");

		SingleOrderDataReaction fhb = ((ChainReaction) board)
				.Reaction(SingleOrderDataReaction.class);
		rentData = fhb.fetchHouseAndOrderInfo();

		// In re-pay mode both records lose their order id, while the referred order id is kept so
		// that selectPayData can check it.
		if (model == OrderWizardActivity.MODEL_REPAY) {
			rentData.getRentData().orderRecord.setOrderId(0);
			rentData.getRentData().rentRecord.setOrderId(0);
			refferOrderId = rentData.getRentData().rentRecord.getRefferOrderId();
			isAllowRePay = true;
		} else if (model == OrderWizardActivity.MODEL_RERENT) {
			isAllowReRent = true;
		}
		rentMonths = DateUtil.distanceMonth(rentData.getRentData()
				.getRentRecord().getRentBeginDate(), rentData.getRentData()
				.getRentRecord().getRentEndDate());
		// The begin date is formatted and parsed back, so the dialog gets a Calendar rather than
		// the record's Date.
		rentBegin = CalendarDateUtil.fromString(CalendarDateUtil
				.formatDate(rentData.getRentData().getRentRecord()
						.getRentBeginDate()));
		setUiByRentData();
	}

	private void setUiByRentData() {

		RentRecord rentRecord = rentData.getRentData().getRentRecord();

		boolean isAllowEditMoney = RentService.isAllowEditMoney(
				DataProvider.getDBProvider(), rentRecord);

		// Inputs are locked only when money editing is not allowed and this is neither a re-rent
		// nor a re-pay.
		if (!isAllowEditMoney && !isAllowReRent && !isAllowRePay) {
			relativeLayoutSelectDate.setClickable(false);
			editTextRentExpense.setEnabled(false);
			editTextDeposit.setEnabled(false);
			editTextOther.setEnabled(false);
		}

		Date payBeginDate = rentRecord.getPayMonthBegin();
		payMonths = DateUtil
				.distanceMonth(payBeginDate, rentRecord.getPayMonthEnd());
		payBegin = CalendarDateUtil.fromString(DateUtil
				.formatDate(payBeginDate));
		// setPayData is annotated @UiThread, so the labels are updated on the UI thread.
		setPayData(payMonths, payBegin);
		
		double rentPayed = rentRecord.getRentPayed();
		// A zero or negative stored amount leaves its field empty instead of showing 0.0; the same
		// holds for deposit and the other fee.
		if (rentPayed > 0){
			editTextRentExpense.setText(String.valueOf(rentPayed));
		}
		double deposit = rentRecord.getDeposit();
		if (deposit > 0){
			editTextDeposit.setText(String.valueOf(deposit));
		}
		double other = rentRecord.getCoalWaterFee();
		if (other > 0){
			editTextOther.setText(String.valueOf(other));
		}
	}

	@UiThread
	void setPayData(int payCount, Calendar payBegin) {
		// For example, a count of 3 is shown as 3 followed by the month suffix.
		textViewPayCount.setText(String.valueOf(payCount) + "个月");
		textViewPayBeginDate.setText("从 "
				+ CalendarDateUtil.formatDate(payBegin) + "开始");
	}

	@Click(R.id.relativeLayoutSelectDate)
	void selectPayData() {

		final PayDateDialog dialog = new PayDateDialog(getActivity());
		// Storing the confirmed values in the fields means a later click reopens the dialog with
		// the last choice, and buttonClicked saves that choice.
		dialog.addConfirmListener(new PayDateConfirmListener() {					
			@Override
			public void onConfirm(int _payMonths, Calendar _payBegin, int _payModel) {
				payMonths = _payMonths;
				payBegin = _payBegin;
				setPayData(_payMonths, _payBegin);
			}
		});

		CalendarDateUtil.formatDate(rentBegin);

		// Only a re-pay that refers to an earlier order passes payBegin as the final argument;
		// every other case passes null.
		if (refferOrderId > 0 && isAllowRePay) {
			dialog.show(rentMonths, rentBegin, payModel, payMonths, payBegin,
					payBegin);
		} else {
			dialog.show(rentMonths, rentBegin, payModel, payMonths, payBegin,
					null);
		}
	}

	@Override
	public int tryRedirect() {
		return -1;
	}

	@Override
	public void buttonClicked() {

		// A lone decimal point is no number and counts as blank, here and in the two fields below.
		String rentPayed = editTextRentExpense.getText().toString().replaceAll("^\\.$", "");

		if (StringUtil.isNullOrWhiteSpace(rentPayed)) {
			BoardUtility.showMiddleToast(getActivity(), "请输入房租金额");
			return;
		}

		double r = Double.valueOf(rentPayed);
		// For example, 299.5 is rejected with a toast and nothing is saved, while 300 passes.
		if (r < 300) {
			BoardUtility.showMiddleToast(getActivity(), "请输入正确的房租金额,房租金额应大于等于300");
			return;
		}

		// Deposit and the other fee are not checked here; they go straight to
		// StringUtil.getDoubleValue, even when blank.
		String deposit = editTextDeposit.getText().toString().replaceAll("^\\.$", "");
		String otherMoney = editTextOther.getText().toString().replaceAll("^\\.$", "");

		FrameReaction fr = ((ChainReaction) board)
				.Reaction(FrameReaction.class);

		// The footer is hidden before the record is updated and the pager moves on.
		fr.switchFooterTo(Peice.PEICE_NONE);

		rentData.getRentData().getRentRecord()
				.setRentPayed(StringUtil.getDoubleValue(rentPayed));
		rentData.getRentData().getRentRecord()
				.setDeposit(StringUtil.getDoubleValue(deposit));
		rentData.getRentData().getRentRecord()
				.setCoalWaterFee(StringUtil.getDoubleValue(otherMoney));

		// payBegin is formatted as a date-time and parsed into a Date, and the pay end is that
		// date plus payMonths through DateUtil.addMonths.
		Date payBeignDate = DateUtil.fromString(CalendarDateUtil
				.formatDateTime(payBegin));
		rentData.getRentData().getRentRecord().setPayMonthBegin(payBeignDate);
		rentData.getRentData().getRentRecord()
				.setPayMonthEnd(DateUtil.addMonths(payBeignDate, payMonths));

		ViewPagerSwitchReaction vpr = ((ChainReaction) board)
				.Reaction(ViewPagerSwitchReaction.class);
		// The record is fully updated before the switch, so the payee page sees the new amounts
		// and dates.
		vpr.switchToPage(OrderWizardActivity.IDENTITY_ADD_PAYEE_VIEW);

	}

	@Override
	public void headerRightButtonClick() {
		
	}

	@Override
	public boolean goBackButtonClick() {
		// Re-pay mode finishes the activity. Other modes go back to the no-contract page when the
		// house has a cell name, and to the contract page when it has none.
		if (model == OrderWizardActivity.MODEL_REPAY) {
			getActivity().finish();
		} else {
			ViewPagerSwitchReaction vpr = ((ChainReaction) board)
					.Reaction(ViewPagerSwitchReaction.class);
			if (rentData.getRentData().rentHouse.hasCellName()) {
				vpr.switchToPage(OrderWizardActivity.IDENTITY_NO_CONTRACT_VIEW);
			} else if (!rentData.getRentData().rentHouse.hasCellName()) {
				vpr.switchToPage(OrderWizardActivity.IDENTITY_CONTRACT_VIEW);
			}
		}
		// false is returned in every branch.
		return false;
	}

}
