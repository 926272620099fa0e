// Stand-in for the Alipay client SDK (no registry serves it): there is no payment service, so every order comes back unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Always the "failed" answer, status 4000. */
    public String pay(String orderInfo) {
        return "resultStatus={4000};memo={订单支付失败};result={}";
    }
}
