/*
 * Lists the user's orders for one status tab, showing each order's goods count, amount paid and
 * first goods line. Each row also has two action icons whose image, visibility and effect depend
 * on orderType. Call setOrderType with one of the AppConstant order types before rows are drawn.
 * Taps go through one listener that routes by view id. The cancel icon opens a confirmation dialog
 * and, once it is confirmed, sends a cancel or receive request whose handler removes the order.
 * The comment icon opens the comment screen or the pickup QR code dialog.
 */
package com.evrinix.downstairsshop.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evrinix.downstairsshop.AppConstant;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.activity.CommentGoodsActivty;
import com.evrinix.downstairsshop.activity.LauncherHelper;
import com.evrinix.downstairsshop.dialog.DelectDialog;
import com.evrinix.downstairsshop.dialog.DialogErWeima;
import com.evrinix.downstairsshop.model.OrderEntry;
import com.evrinix.downstairsshop.net.BaseHandler;
import com.evrinix.downstairsshop.net.ImageLoaders;
import com.evrinix.downstairsshop.net.RequestFactory;
import com.evrinix.downstairsshop.utils.ToastUtil;
import com.evrinix.downstairsshop.utils.logger.Logger;

import java.util.List;

public class UserOrderAdapter extends BaseAdapters<OrderEntry> {

    public UserOrderAdapter(Context context, List<OrderEntry> datas) {
        super(context, datas);
    }

    /**
     * Empty by default, which matches none of the status branches in getView or in the click
     * actions, so icons keep whatever state the layout or an earlier bind gave them.
     */
    private String orderType = "";

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_myoder, null);
            holder = new ViewHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvInfo.setText("");
        // Counts goods lines, not quantities: an order with lines of x3 and x1 shows 共2件商品.
        holder.tvTotalNum.setText("共" + datas.get(position).getGoods_list().size() + "件商品");
        holder.tvTotalPrice.setText("实付:" + datas.get(position).getTotal_fee());
        // Only the first goods line is shown in the row, so getGoods_list must be non-empty or
        // get(0) throws.
        holder.tvName.setText(datas.get(position).getGoods_list().get(0).getName());
        holder.tvPrice.setText(datas.get(position).getGoods_list().get(0).subtotal);
        holder.tvNum.setText("x" + datas.get(position).getGoods_list().get(0).getGoods_number());
        ImageLoaders.getInstance().displayImage(datas.get(position).getGoods_list().get(0).getImg().thumb, holder.ivIcon);
        // Per status: awaiting payment hides the comment icon, awaiting shipment hides both icons,
        // shipped shows confirm-receipt plus the QR icon, and finished shows the finish image with
        // the comment icon visible.
        if (orderType.equals(AppConstant.TYPE_ORDER_AWAIT_PAY)) {//待付款
            holder.btnComment.setVisibility(View.GONE);
            holder.btnCancle.setImageResource(R.drawable.ic_order_cancle);
        } else if (orderType.equals(AppConstant.TYPE_ORDER_AWAIT_SHIP)) {//待发货
            holder.btnComment.setVisibility(View.GONE);
            holder.btnCancle.setVisibility(View.GONE);
            holder.btnCancle.setImageResource(R.drawable.ic_order_cancle);
        } else if (orderType.equals(AppConstant.TYPE_ORDER_SHIPPED)) {//已发货
            // The QR icon appears only when the pickup code is longer than five characters, so a
            // code of length 5 or less, including an empty one, hides it. getPickup_erweima must
            // not be null.
            if (datas.get(position).getOrder_info().getPickup_erweima().length() > 5) {
                holder.btnComment.setVisibility(View.VISIBLE);
            } else {
                holder.btnComment.setVisibility(View.GONE);
            }
            holder.btnComment.setImageResource(R.drawable.ic_order_take_erweima);
            holder.btnCancle.setImageResource(R.drawable.ic_order_sure_receive);
        } else if (orderType.equals(AppConstant.TYPE_ORDER_FINISHED)) {//已完成
            holder.btnComment.setVisibility(View.VISIBLE);
            holder.btnCancle.setImageResource(R.drawable.ic_order_finish);
        }
        // Both icons carry the same row index, and the listener tells them apart by view id.
        holder.btnCancle.setTag(position);
        holder.btnCancle.setOnClickListener(clickListener);
        holder.btnComment.setTag(position);
        holder.btnComment.setOnClickListener(clickListener);
        return convertView;
    }

    class ViewHolder {
        @ViewInject(R.id.iv_myOrder_item)
        ImageView ivIcon;
        @ViewInject(R.id.tv_myOrder_name)
        TextView tvName;
        @ViewInject(R.id.tv_myOrder_info)
        TextView tvInfo;
        @ViewInject(R.id.tv_myOrder_price)
        TextView tvPrice;
        @ViewInject(R.id.tv_myOrder_num)
        TextView tvNum;
        @ViewInject(R.id.tv_myOrder_totalNum)
        TextView tvTotalNum;
        @ViewInject(R.id.tv_myOrder_totalPrice)
        TextView tvTotalPrice;
        @ViewInject(R.id.btn_myOder_cancle)
        ImageView btnCancle;
        @ViewInject(R.id.btn_myOder_comment)
        ImageView btnComment;

    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Kept in a field; the dialog's request handler keeps the order itself, so it removes
            // this row after the dialog is confirmed and the server answers.
            position = (Integer) v.getTag();
            // The view id picks the action, and the index only selects which order it applies to.
            switch (v.getId()) {
                case R.id.btn_myOder_cancle:
                    cancleOrReceive(position);
                    break;
                case R.id.btn_myOder_comment:
                    disscussAndErweima(position);
                    break;
            }
        }
    };
    private int position;
    /**
     * The order picked by the last cancel-icon tap. The shared dialog listeners take no argument
     * and read this field when the user confirms.
     */
    private OrderEntry order;

    /**
     * 二维码或者评价商品
     */
    private void disscussAndErweima(int pos) {
        // Only the finished and shipped tabs have an action here, so for any other type a tap does
        // nothing.
        if (orderType.equals(AppConstant.TYPE_ORDER_FINISHED)) {//已完成--评价
            Bundle bundle = new Bundle();
            // The whole OrderEntry is passed as a Serializable extra under the key "order".
            bundle.putSerializable("order", datas.get(pos));
            LauncherHelper.getIntance().launcherActivityWithExtra(mContext, CommentGoodsActivty.class, bundle);
        } else if (orderType.equals(AppConstant.TYPE_ORDER_SHIPPED)) {//已发货--查看二维码
            Logger.v(new Gson().toJson(datas.get(pos).getOrder_info()));
            // Shows the pickup code string from the order info in the QR dialog.
            new DialogErWeima(mContext, datas.get(pos).getOrder_info().getPickup_erweima()).show();
        }
    }

    /**
     * 取消,确认收货
     */
    private void cancleOrReceive(int pos) {
        // Stored before any dialog opens, because onSure in both dialog listeners reads order
        // rather than an index.
        order = datas.get(pos);
        // Awaiting payment and awaiting shipment both open the default dialog wired to
        // dialogDelListener. Shipped opens one with a receipt warning wired to
        // dialogReceiverListener, and finished does nothing.
        if (orderType.equals(AppConstant.TYPE_ORDER_AWAIT_PAY)) {
            DelectDialog delectDialog = new DelectDialog(mContext, R.style.Dialog_NoBg);
            delectDialog.setDialogDelListener(dialogDelListener);
            delectDialog.show();
        } else if (orderType.equals(AppConstant.TYPE_ORDER_AWAIT_SHIP)) {//待发货--取消
            DelectDialog delectDialog = new DelectDialog(mContext, R.style.Dialog_NoBg);
            delectDialog.setDialogDelListener(dialogDelListener);
            delectDialog.show();
        } else if (orderType.equals(AppConstant.TYPE_ORDER_SHIPPED)) {//已发货--确认收货
            DelectDialog delectDialog = new DelectDialog(mContext, R.style.Dialog_NoBg);
            delectDialog.setContent("小心钱财两空,确认收货？");
            delectDialog.setDialogDelListener(dialogReceiverListener);
            delectDialog.show();
        } else if (orderType.equals(AppConstant.TYPE_ORDER_FINISHED)) {//已完成
        }
    }

    private DelectDialog.DialogDelListener dialogDelListener = new DelectDialog.DialogDelListener() {
        @Override
        public void onSure() {
            // A new handler captures the current order, so the row removed on success is the
            // confirmed one even if order is reassigned before the reply arrives.
            RequestFactory.getInstance().cancleOrder(order.getOrder_id(), new handlerCancle(order));
        }
    };
    private DelectDialog.DialogDelListener dialogReceiverListener = new DelectDialog.DialogDelListener() {
        @Override
        public void onSure() {
            // Confirms receipt by order id, and this handler likewise keeps its own reference to
            // the order.
            RequestFactory.getInstance().sureOrderReceived(order.getOrder_id(), new handlerSureReceive(order));
        }
    };
    /**
     * On success the cancelled order is removed from this list.
     */
    class handlerCancle extends BaseHandler {
        /**
         * This field shadows the adapter's order field, so a later tap that reassigns the
         * adapter's field leaves this handler's target unchanged.
         */
        private OrderEntry order;

        public handlerCancle(OrderEntry order) {
            super(mContext);
            this.order = order;
        }

        @Override
        protected void handleConnectSuccess(String result) {
            ToastUtil.showToastS("删除成功");
            // Removes by object, so the right entry goes even if other rows were removed while the
            // request was pending.
            datas.remove(order);
            notifyDataSetChanged();
        }
    }
    /**
     * On success the received order is removed from this list, as with cancelling.
     */
    class handlerSureReceive extends BaseHandler {
        /**
         * Holds its own order for the same reason as handlerCancle.
         */
        private OrderEntry order;

        public handlerSureReceive(OrderEntry order) {
            super(mContext);
            this.order = order;
        }

        @Override
        protected void handleConnectSuccess(String result) {
            ToastUtil.showToastS("确认收货成功");
            datas.remove(order);
            notifyDataSetChanged();
        }
    }
}
