package com.caltetix.fragment.order;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltetix.m.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Adds view binding, string resource loading and main-thread dispatch on top of TabOrderDetail.
 * Create instances through builder() so these hooks are present.
 */
public final class TabOrderDetail_ extends TabOrderDetail implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;

    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier around init_ makes the registration in init_ attach
        // to this notifier. The previous notifier is restored afterwards so other components'
        // registrations are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the string fields are already filled when the parent's
        // onCreate executes. getActivity() must be non-null at this point.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null until onCreateView has stored the content view, so lookups made earlier
        // give null.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent takes precedence. activity_orderdetail is inflated only
        // when the parent returns null. attachToRoot is false because the fragment manager adds
        // the view to container itself.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.activity_orderdetail, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = getActivity().getResources();
    strPayeeError = resources_.getString(R.string.tip_payee_error);
    orderDetail = resources_.getString(R.string.order_detail);
    strModifyPayee = resources_.getString(R.string.modify_payee_account);
    strUploadRentData = resources_.getString(R.string.upload_rent_data);
    rmb = resources_.getString(R.string.rmb);
    strNeedRentData = resources_.getString(R.string.tip_need_rent_data);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens only after super.onViewCreated returns, so the parent's onViewCreated
        // still sees the view fields unset.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every lookup goes through findViewById above. An id absent from the content view leaves
        // its field null, and a view of a different type throws ClassCastException.
        imageViewBankIcon = ((ImageView) hasViews.findViewById(R.id.imageViewBankIcon));
        linearLayoutRefundmentDetail = ((LinearLayout) hasViews.findViewById(R.id.lineaLayoutRefundmentDetail));
        buttonPay = ((Button) hasViews.findViewById(R.id.buttonPay));
        relativeLayoutPayDetail = ((RelativeLayout) hasViews.findViewById(R.id.relativeLayoutPayDetail));
        textViewOrderIdDesc = ((TextView) hasViews.findViewById(R.id.textViewOrderIdDesc));
        textViewAddressRefundment = ((TextView) hasViews.findViewById(R.id.textViewAddressRefundment));
        textViewPayed = ((TextView) hasViews.findViewById(R.id.textViewPayed));
        textViewPayeeName = ((TextView) hasViews.findViewById(R.id.textViewPayeeName));
        textViewTipDesc = ((TextView) hasViews.findViewById(R.id.textViewTipDesc));
        btnRefundmentDetail = ((LinearLayout) hasViews.findViewById(R.id.btn_refundment_detail));
        textViewFeeDesc = ((TextView) hasViews.findViewById(R.id.textViewFeeDesc));
        textViewWaterFeeDesc = ((TextView) hasViews.findViewById(R.id.textViewWaterFeeDesc));
        textViewRefundmentTimeDesc = ((TextView) hasViews.findViewById(R.id.textViewRefundmentTimeDesc));
        textViewPayDetailAmount = ((TextView) hasViews.findViewById(R.id.textViewPayDetailAmount));
        lineaLayoutOrderDetail = ((LinearLayout) hasViews.findViewById(R.id.lineaLayoutOrderDetail));
        textViewTipTitle = ((TextView) hasViews.findViewById(R.id.textViewTipTitle));
        textViewPayeePhoneDesc = ((TextView) hasViews.findViewById(R.id.textViewPayeePhoneDesc));
        textViewCoupon = ((TextView) hasViews.findViewById(R.id.textViewCoupon));
        textViewDepositDesc = ((TextView) hasViews.findViewById(R.id.textViewDepositDesc));
        textViewOrderState = ((TextView) hasViews.findViewById(R.id.textViewOrderState));
        relativeLayoutTip = ((RelativeLayout) hasViews.findViewById(R.id.relativeLayoutTip));
        textViewAddress = ((TextView) hasViews.findViewById(R.id.textViewAddress));
        textViewRefundmentAmount = ((TextView) hasViews.findViewById(R.id.textViewRefundmentAmount));
        textViewRefundmentAccountDesc = ((TextView) hasViews.findViewById(R.id.textViewRefundmentAccountDesc));
        textViewCouponDesc = ((TextView) hasViews.findViewById(R.id.textViewCouponDesc));
        textViewTotalAmount = ((TextView) hasViews.findViewById(R.id.textViewTotalAmount));
        textViewBankName = ((TextView) hasViews.findViewById(R.id.textViewBankName));
        textViewIsInformPayee = ((TextView) hasViews.findViewById(R.id.textViewIsInformPayee));
        relativeLayoutOrderState = ((RelativeLayout) hasViews.findViewById(R.id.relativeLayoutOrderState));
        textViewPayAmountDesc = ((TextView) hasViews.findViewById(R.id.textViewPayAmountDesc));
        btnOrderDetail = ((LinearLayout) hasViews.findViewById(R.id.btn_order_detail));
        textViewCreateTimeDesc = ((TextView) hasViews.findViewById(R.id.textViewCreateTimeDesc));
        textViewPayCountDesc = ((TextView) hasViews.findViewById(R.id.textViewPayCountDesc));
        textViewArriveTimeDesc = ((TextView) hasViews.findViewById(R.id.textViewArriveTimeDesc));
        textViewRefundmentReasonDesc = ((TextView) hasViews.findViewById(R.id.textViewRefundmentReasonDesc));
    }

    @Override
    public void updateUiWhenOrderCancelled() {
        // Posting to the main looper runs the parent's UI update on the UI thread from any caller
        // thread. It runs later, not before this method returns.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                TabOrderDetail_.super.updateUiWhenOrderCancelled();
            }
        });
    }

    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        public TabOrderDetail build() {
            TabOrderDetail_ fragment_ = new TabOrderDetail_();
            // Every build() returns a new fragment but hands it the same args_ Bundle, so
            // fragments from one builder share their arguments.
            fragment_.setArguments(args_);
            return fragment_;
        }
    }
}
