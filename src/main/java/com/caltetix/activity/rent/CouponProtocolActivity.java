/*
 * Shows the coupon rules layout and closes when its header back button is tapped; it keeps no
 * state and sets no result for the screen that opened it.
 */
package com.caltetix.activity.rent;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.caltetix.activity.BaseActivity;
import com.caltetix.m.R;

public class CouponProtocolActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_protocol);
        RelativeLayout headerGoBackBtn = (RelativeLayout) findViewById(R.id.relativeLayoutHeaderGoBack);

        // 返回
        headerGoBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing pops this screen, so the caller's screen shows again.
                finish();
            }
        });
    }

}
