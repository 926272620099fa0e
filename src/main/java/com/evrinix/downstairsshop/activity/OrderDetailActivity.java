/*
 * Shows one order, fetched by the id in the intent extra "orderId", and drives its next step from
 * a single status button. The detail is requested on every onResume and again after receipt is
 * confirmed. handlerDetail fills the goods list and text fields and stores the status strings that
 * the button click later reads. With order status "0" the button starts an Alipay payment through
 * AlipayUtil, whose results arrive on handlerAlipay. With status "1" it opens the comment screen
 * when shipping status is "2", and otherwise asks in a DelectDialog before confirming receipt on
 * the server.
 */
package com.evrinix.downstairsshop.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.adapter.OrderSubmitGoodsAdapter;
import com.evrinix.downstairsshop.dialog.DelectDialog;
import com.evrinix.downstairsshop.model.GoodsDetail;
import com.evrinix.downstairsshop.model.OrderEntry;
import com.evrinix.downstairsshop.model.PayContentEntry;
import com.evrinix.downstairsshop.net.BaseHandler;
import com.evrinix.downstairsshop.net.RequestFactory;
import com.evrinix.downstairsshop.utils.AlipayUtil;
import com.evrinix.downstairsshop.utils.ToastUtil;
import com.evrinix.downstairsshop.widget.InnerScrollListView;
import com.evrinix.downstairsshop.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情页
 */
public class OrderDetailActivity extends BaseActivity {

    @ViewInject(R.id.lv_order_detail)
    InnerScrollListView lvGoods;
    @ViewInject(R.id.btn_order_detail_statusGo)
    Button btnGoStatus;
    @ViewInject(R.id.tv_order_detail_orderId)
    TextView tvOrderId;
    @ViewInject(R.id.tv_order_detail_orderTime)
    TextView tvOrderTime;
    @ViewInject(R.id.tv_order_detail_status)
    TextView tvOrderStatus;
    @ViewInject(R.id.tv_order_detail_totalPrice)
    TextView tvTotalPrice;
    @ViewInject(R.id.tv_order_detail_kuhujinglin)
    TextView tvKeHu;
    @ViewInject(R.id.tv_userAddress_name)
    TextView tvAddressName;
    @ViewInject(R.id.tv_userAddress_phone)
    TextView tvPhone;
    @ViewInject(R.id.tv_userAddress_address)
    TextView tvAddress;

    @ViewInject(R.id.iv_order_detail_call)
    ImageView ivCall;
    @ViewInject(R.id.iv_order_detail_sendMsg)
    ImageView ivSendMsg;

    private String orderID;             //订单id
    private OrderEntry orderDetail;
    /**
     * Shared with orderGoodsAdapter and refilled in place on each detail reply.
     */
    private List<GoodsDetail> goodsDetails;
    private OrderSubmitGoodsAdapter orderGoodsAdapter;

    private String orderStatus;                   //订单状态
    private String payStatus;                     //支付状态
    private String shippingStatus;                 //收货状态

    @Override
    protected void getIntentData() {
        super.getIntentData();
        orderID = getIntent().getStringExtra("orderId");
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_order_detail);
        ViewUtils.inject(this);
        TitleBar.getInstance().setTitle(this, R.string.title_order_detail);

        goodsDetails = new ArrayList<GoodsDetail>();
        orderGoodsAdapter = new OrderSubmitGoodsAdapter(mContext, goodsDetails);
        lvGoods.setAdapter(orderGoodsAdapter);
    }

    @Override
    protected void featchData() {
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetching here rather than in featchData reloads the order each time the screen comes
        // back, for example after leaving the comment screen.
        RequestFactory.getInstance().getOrderDetail(orderID, handlerDetail);

    }

    @OnClick(R.id.btn_order_detail_statusGo)
    private void onClickListener(View v) {
        // orderStatus and shippingStatus are set only by handlerDetail, so until the detail has
        // loaded the tap does nothing. The branches must match the button text chosen in
        // handlerDetail. Statuses other than "0" and "1" do nothing.
        if ("0".equals(orderStatus)) {
            goPay();
        } else if ("1".equals(orderStatus)) {
            if (shippingStatus.equals("2")) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("order", orderDetail);
                LauncherHelper.getIntance().launcherActivityWithExtra(mContext, CommentGoodsActivty.class, bundle);
            } else {
                DelectDialog delectDialog = new DelectDialog(mContext, R.style.Dialog_NoBg);
                delectDialog.setContent("小心钱财两空,确认收货？");
                delectDialog.setDialogDelListener(dialogReceiverListener);
                delectDialog.show();
            }
        }
    }

    private BaseHandler handlerDetail = new BaseHandler(mContext) {
        @Override
        protected void handleConnectSuccess(String result) {

            // Each reply replaces orderDetail with a new OrderEntry, and goodsDetails is cleared
            // first so that reloads don't duplicate rows.
            orderDetail = new Gson().fromJson(result, OrderEntry.class);
            goodsDetails.clear();
            goodsDetails.addAll(orderDetail.getGoods_list());
            orderGoodsAdapter.notifyDataSetChanged();

            tvOrderStatus.setText(orderDetail.getOrder_status_name());
            tvAddressName.setText(orderDetail.getShipping_info().getConsignee());
            // Province, city, district and street are joined with no separator between them.
            tvAddress.setText(orderDetail.getShipping_info().getProvince_name()
                    + orderDetail.getShipping_info().getCity_name()
                    + orderDetail.getShipping_info().getDistrict_name()
                    + orderDetail.getShipping_info().getAddress());

            tvPhone.setText(orderDetail.getShipping_info().tel);
            tvKeHu.setText("客户经理");
            tvTotalPrice.setText(orderDetail.getTotal_fee());
            tvOrderId.setText("订单编号:" + orderDetail.getOrder_sn());
            tvOrderTime.setText("成交时间:" + orderDetail.getOrder_time());

            orderStatus = orderDetail.getOrder_status();
            payStatus = orderDetail.getPay_status();
            shippingStatus = orderDetail.getShipping_status();

            // The button text mirrors the branches in onClickListener; for any other order status
            // the button keeps whatever text it had before.
            if (orderStatus.equals("0")) {
                btnGoStatus.setText(R.string.go_pay);
            } else if (orderStatus.equals("1")) {
                if (shippingStatus.equals("2")) {
                    btnGoStatus.setText("去评价");
                } else {
                    btnGoStatus.setText(R.string.common_sure_receive);
                }
            }
        }
    };

    /**
     * Kept as a field because handlerAlipay builds AlipayUtil.Result as an inner instance of it,
     * so a payment result can only be read after goPay has created it.
     */
    private AlipayUtil alipayUtil;

    /**
     * 去支付
     */
    private void goPay() {
        // The payment name comes from the first item in the goods list: its goods_name when
        // non-empty, otherwise its name.
        alipayUtil = new AlipayUtil();
        String goodsName;
        if (!((GoodsDetail) orderDetail.getGoods_list().get(0)).getGoods_name().equals("")) {
            goodsName = ((GoodsDetail) orderDetail.getGoods_list().get(0)).getGoods_name();
        } else {
            goodsName = ((GoodsDetail) orderDetail.getGoods_list().get(0)).getName();
        }

        // Without order_info, or with an empty order_amount, no payment starts and the user gets a
        // toast instead.
        if (orderDetail.getOrder_info() != null && !orderDetail.getOrder_info().order_amount.equals("")) {
            // The goods name is used as both the body and the subject of the payment.
            PayContentEntry payContentEntry = getPayContentEntry(orderDetail.getOrder_sn(), orderDetail.getOrder_info().order_amount, goodsName, goodsName);
            alipayUtil.pay(this, payContentEntry, handlerAlipay);
        } else {
            ToastUtil.showToastL("支付宝服务器异常,请稍后再试");
        }
    }

    private PayContentEntry getPayContentEntry(String orderSn, String amount, String body, String subject) {
        PayContentEntry payContentEntry = new PayContentEntry();
        payContentEntry.setAmount(amount);
        payContentEntry.setBody(body);
        payContentEntry.setOrdersn(orderSn);
        payContentEntry.setSubject(subject);
        // The amount is passed on as the server's string, with no formatting or conversion.
        payContentEntry.setNotify_url("http://pay.example/openapis/payment/alipay/sdk/notify_url.php");

        return payContentEntry;
    }

    private Handler handlerAlipay = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 1 carries the payment result string and what 2 a check result; any other value
            // is ignored.
            switch (msg.what) {
                case 1: { // 支付结果
                    AlipayUtil.Result resultObj = alipayUtil.new Result((String) msg.obj);
                    String resultStatus = resultObj.resultStatus;

                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();

                        Bundle bundle = new Bundle();
                        bundle.putString("orderId", orderDetail.getOrder_id());
                        LauncherHelper.getIntance().launcherActivityWithExtra(mContext, PaySuccessActivity.class, bundle);
                        // Finishing removes this screen, so going back from the success page does
                        // not return to the order that was just paid.
                        finish();
                    } else {
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // Result codes other than the five checked here produce no message.
                            Toast.makeText(mContext, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            Toast.makeText(mContext, "支付取消", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus, "4000")) {
                            Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            Toast.makeText(mContext, "网络连接错误", Toast.LENGTH_SHORT).show();
                        }
                    }

                    break;
                }
                case 2: { // 检查结果
                    Toast.makeText(mContext, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();

                    break;
                }
                default:
                    break;
            }
        }
    };

    private DelectDialog.DialogDelListener dialogReceiverListener = new DelectDialog.DialogDelListener() {
        @Override
        public void onSure() {
            // Confirming only sends the request; the screen refreshes once handlerReceiver gets
            // the reply.
            RequestFactory.getInstance().sureOrderReceived(orderDetail.getOrder_id(), handlerReceiver);
        }
    };

    private BaseHandler handlerReceiver = new BaseHandler(mContext) {
        @Override
        protected void handleConnectSuccess(String result) {
            // The dialog does not pause the screen, so the detail is reloaded here to update the
            // status and button.
            ToastUtil.showToastS("确认收货成功！");
            RequestFactory.getInstance().getOrderDetail(orderID, handlerDetail);
        }
    };
}
