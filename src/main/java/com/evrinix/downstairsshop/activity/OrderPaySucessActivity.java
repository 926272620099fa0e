/*
 * Shows the payment-success layout and loads no data.
 */
package com.evrinix.downstairsshop.activity;

import com.evrinix.downstairsshop.R;

public class OrderPaySucessActivity extends BaseActivity {

    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_pay_success);

    }

    @Override
    protected void featchData() {

    }

}
