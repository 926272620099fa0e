/*
 * Builds an order string from a PayContentEntry and runs the Alipay PayTask on a new thread,
 * because the call blocks until the user finishes paying. The inner Result class pulls the status
 * code back out of the raw text the handler receives.
 */
package com.evrinix.downstairsshop.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.evrinix.downstairsshop.model.PayContentEntry;

/**
 * 支付宝支付：在子线程调用支付宝客户端，结果以 what=1 发给 handler（msg.obj 为原始结果）。
 * 没有签名密钥，订单信息不签名。
 */
public class AlipayUtil {
    private static final int SDK_PAY_FLAG = 1;

    public void pay(final Activity activity, PayContentEntry entry, final Handler handler) {
        final String orderInfo = getOrderInfo(entry);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(activity).pay(orderInfo);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Pairs of key="value" joined by &: five come from the entry, followed by fixed service,
     * payment type and charset pairs.
     */
    private String getOrderInfo(PayContentEntry entry) {
        return "out_trade_no=\"" + entry.getOrdersn() + "\""
                + "&subject=\"" + entry.getSubject() + "\""
                + "&body=\"" + entry.getBody() + "\""
                + "&total_fee=\"" + entry.getAmount() + "\""
                + "&notify_url=\"" + entry.getNotify_url() + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\"";
    }

    /**
     * 解析 "resultStatus={9000};memo={...};result={...}"
     */
    public class Result {
        public String resultStatus = "";

        /**
         * Example: "resultStatus={9000};memo={};result={}" gives "9000". A null input, a missing
         * key or no closing brace leaves the status empty. Because this is an inner class,
         * constructing it needs an AlipayUtil instance.
         */
        public Result(String rawResult) {
            if (rawResult == null) {
                return;
            }
            String key = "resultStatus={";
            int start = rawResult.indexOf(key);
            if (start >= 0) {
                start += key.length();
                int end = rawResult.indexOf("}", start);
                if (end >= 0) {
                    resultStatus = rawResult.substring(start, end);
                }
            }
        }
    }
}
