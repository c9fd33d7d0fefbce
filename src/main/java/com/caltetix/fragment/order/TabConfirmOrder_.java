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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltetix.m.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.json.JSONObject;

public final class TabConfirmOrder_
    extends TabConfirmOrder
    implements HasViews, OnViewChangedListener
{

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped so init_ registers this fragment on its own notifier. The
        // previous one is restored afterwards so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null until onCreateView has set the content view.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the superclass supplies no view, the layout is inflated here without attaching it to
        // the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.activity_order_confirm, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = getActivity().getResources();
        // Reading resources needs an attached activity, which holds during onCreate.
        confirmOrder = resources_.getString(R.string.confirm_order);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fields are bound only once the view exists; before this they are null.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TabConfirmOrder_.FragmentBuilder_ builder() {
        return new TabConfirmOrder_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id absent from the layout leaves its field null.
        textViewPayeePhone = ((TextView) hasViews.findViewById(R.id.textViewPayeePhone));
        relativeLayoutCoupon = ((RelativeLayout) hasViews.findViewById(R.id.relativeLayoutCoupon));
        deprecated_header = hasViews.findViewById(R.id.common_header);
        textViewFee = ((TextView) hasViews.findViewById(R.id.textViewFee));
        buttonConfirmOrder = ((Button) hasViews.findViewById(R.id.buttonConfirmOrder));
        textViewOrderDesc = ((TextView) hasViews.findViewById(R.id.textViewOrderDesc));
        textViewRentAmount = ((TextView) hasViews.findViewById(R.id.textViewRentAmount));
        textViewDeposit = ((TextView) hasViews.findViewById(R.id.textViewDeposit));
        textViewArriveType = ((TextView) hasViews.findViewById(R.id.textViewArriveType));
        textViewArriveTypeDesc = ((TextView) hasViews.findViewById(R.id.textViewArriveTypeDesc));
        confirmfooterlayout = hasViews.findViewById(R.id.confirmfooterlayout);
        textViewPayeeBank = ((TextView) hasViews.findViewById(R.id.textViewPayeeBank));
        textViewOrderAmount = ((TextView) hasViews.findViewById(R.id.textViewOrderAmount));
        imageView1 = ((ImageView) hasViews.findViewById(R.id.imageView1));
        txtViewPayAmountValue = ((TextView) hasViews.findViewById(R.id.txtViewPayAmountValue));
        textViewPayeeAccount = ((TextView) hasViews.findViewById(R.id.textViewPayeeAccount));
        textViewDiscountAmount = ((TextView) hasViews.findViewById(R.id.textViewDiscountAmount));
        textViewIsInformPayee = ((TextView) hasViews.findViewById(R.id.textViewIsInformPayee));
        textViewWaterFee = ((TextView) hasViews.findViewById(R.id.textViewWaterFee));
        {
            View view = hasViews.findViewById(R.id.relativeLayoutCoupon);
            // The click listener is attached only if the coupon row exists in the layout.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        toSelectCouponActivity();
                    }

                }
                );
            }
        }
    }

    @Override
    public void updateUi() {
        // Always posted, never run inline, so the caller returns before the UI is filled.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                TabConfirmOrder_.super.updateUi();
            }

        }
        );
    }

    @Override
    public void doSaveRentData(final JSONObject rentData) {
        // The request starts only when the posted runnable runs; the footer button is already
        // disabled by then.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                TabConfirmOrder_.super.doSaveRentData(rentData);
            }

        }
        );
    }

    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        /**
         * The fragment gets an empty arguments bundle, since the builder sets no arguments.
         */
        public TabConfirmOrder build() {
            TabConfirmOrder_ fragment_ = new TabConfirmOrder_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
