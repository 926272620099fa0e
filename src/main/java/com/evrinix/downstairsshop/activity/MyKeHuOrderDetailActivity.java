/*
 * Shows one order in detail, reloading it by the intent's order id on every onResume. The response
 * is parsed into an OrderEntry that fills the goods list, the address, the totals and the status.
 * order_status and shipping_status choose the action button's label. A click on that button works
 * only for status "1". With shipping status "2" it opens the comment screen with the order;
 * otherwise it asks for confirmation and then reports the order as received. getPayContentEntry
 * packs order number, amount, body and subject into a payment request with a fixed notify address.
 */
package com.evrinix.downstairsshop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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

public class MyKeHuOrderDetailActivity extends BaseActivity {


    @ViewInject(R.id.tv_order_detail_orderId)
    TextView tvOrderId;

    @ViewInject(R.id.tv_order_detail_orderTime)
    TextView tvOrderTime;

    @ViewInject(R.id.tv_order_detail_kuhujinglin)
    TextView tvKeHu;

    @ViewInject(R.id.iv_order_detail_call)
    ImageView ivCall;

    @ViewInject(R.id.iv_order_detail_sendMsg)
    ImageView ivSendMsg;


    @ViewInject(R.id.tv_order_detail_status)
    TextView tvOrderStatus;


    @ViewInject(R.id.tv_userAddress_name)
    TextView tvAddressName;

    @ViewInject(R.id.tv_userAddress_address)
    TextView tvAddress;

    @ViewInject(R.id.tv_userAddress_phone)
    TextView tvPhone;

    @ViewInject(R.id.tv_order_detail_totalPrice)
    TextView tvTotalPrice;

    @ViewInject(R.id.lv_order_detail)
    InnerScrollListView lvGoods;

    @ViewInject(R.id.btn_order_detail_statusGo)
    Button btnGoStatus;

    private List<GoodsDetail> goodsDetails;

    private OrderSubmitGoodsAdapter orderGoodsAdapter;

    /**
     * Order id from the intent, used only for the detail request.
     */
    private String orderID;

    private OrderEntry orderDetail;

    private String orderStatus;

    private String payStatus;

    /**
     * Status strings copied from the latest response and compared as "0", "1" and "2" by the label
     * logic and the click handler.
     */
    private String shippingStatus;
    private AlipayUtil alipayUtil;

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

        goodsDetails = new ArrayList<>();
        orderGoodsAdapter = new OrderSubmitGoodsAdapter(mContext, goodsDetails);
        lvGoods.setAdapter(orderGoodsAdapter);

        // The bottom action bar of the shared layout is hidden on this screen.
        findViewById(R.id.ll_order_detail_bottom).setVisibility(View.GONE);
    }

    @Override
    protected void featchData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetched here rather than in featchData so the order reloads each time the screen returns
        // to the front, for example after commenting.
        RequestFactory.getInstance().getOrderDetail(orderID, handlerDetail);
    }

    private BaseHandler handlerDetail = new BaseHandler(mContext) {
        @Override
        protected void handleConnectSuccess(String result) {
            orderDetail = new Gson().fromJson(result, OrderEntry.class);
            // The goods list is replaced, not appended, so repeated reloads do not duplicate rows.
            goodsDetails.clear();
            goodsDetails.addAll(orderDetail.getGoods_list());
            orderGoodsAdapter.notifyDataSetChanged();
            tvOrderStatus.setText(orderDetail.getOrder_status_name());
            tvAddressName.setText(orderDetail.getShipping_info().getConsignee());
            // Province, city, district and street are joined with no separator.
            tvAddress.setText(orderDetail.getShipping_info().getProvince_name() + orderDetail.getShipping_info()
                    .getCity_name() + orderDetail.getShipping_info().getDistrict_name() + orderDetail
                    .getShipping_info().getAddress());
            tvPhone.setText(orderDetail.getShipping_info().tel);
            tvKeHu.setText("客户经理");
            tvTotalPrice.setText(orderDetail.getTotal_fee());
            tvOrderId.setText("订单编号:" + orderDetail.getOrder_sn());
            tvOrderTime.setText("成交时间:" + orderDetail.getOrder_time());
            orderStatus = orderDetail.getOrder_status();
            payStatus = orderDetail.getPay_status();
            shippingStatus = orderDetail.getShipping_status();
            // "0" shows the pay label; "1" shows comment when shipping is "2" and confirm-receipt
            // otherwise; any other status keeps the layout's default text.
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

    @OnClick(R.id.btn_order_detail_statusGo)
    private void onClickListener(View v) {
        // This test holds only when orderStatus is "1"; other statuses, and a null before the
        // first response, take no action.
        if (!"0".equals(orderStatus) && "1".equals(orderStatus)) {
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


    private DelectDialog.DialogDelListener dialogReceiverListener = new DelectDialog.DialogDelListener() {
        @Override
        public void onSure() {
            // Uses order_id from the response, not the orderID extra.
            RequestFactory.getInstance().sureOrderReceived(orderDetail.getOrder_id(), handlerReceiver);
        }
    };

    private BaseHandler handlerReceiver = new BaseHandler(mContext) {
        @Override
        protected void handleConnectSuccess(String result) {
            // Only shows a toast; the screen's data is updated by the next onResume reload.
            ToastUtil.showToastS("确认收货成功！");
        }
    };


    /**
     * Fills a payment request from the given strings; the notify URL is fixed and not passed in.
     */
    private PayContentEntry getPayContentEntry(String orderSn, String amount, String body, String subject) {
        PayContentEntry payContentEntry = new PayContentEntry();
        payContentEntry.setAmount(amount);
        payContentEntry.setBody(body);
        payContentEntry.setOrdersn(orderSn);
        payContentEntry.setSubject(subject);
        payContentEntry.setNotify_url("http://shop.example/openapis/payment/alipay/sdk/notify_url.php");
        return payContentEntry;
    }
}
