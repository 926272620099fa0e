/*
 * Lists saved goods with name, sale price, market price and thumbnail, and removes an item from
 * the server's collection when its delete icon is tapped. getView caches row views in a ViewHolder
 * and tags the delete icon with the row index. The shared listener turns that index into a goods
 * entry and sends delCollectGoods with the entry's rec_id. It passes a handlerDel that keeps the
 * entry. On success the handler removes that entry from datas and calls notifyDataSetChanged so
 * the list redraws.
 */
package com.evrinix.downstairsshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.model.GoodsEntry;
import com.evrinix.downstairsshop.net.BaseHandler;
import com.evrinix.downstairsshop.net.ImageLoaders;
import com.evrinix.downstairsshop.net.RequestFactory;

import java.util.List;

public class UserCollectAdapter extends BaseAdapters<GoodsEntry> {


    public UserCollectAdapter(Context context, List<GoodsEntry> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mycollect, null);
            holder = new ViewHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvInfo.setText("");
        holder.tvName.setText(datas.get(position).getName());
        // Both prices get fixed labels in front of the value, so a promote price of 9.9 shows as
        // "售价:9.9".
        holder.tvPrice.setText("售价:" + datas.get(position).getPromote_price());
        holder.tvOldPrice.setText("电商价格:" + datas.get(position).getMarket_price());
        // Set again on each bind so that a recycled row's delete icon points at its current index.
        holder.ivDelect.setTag(position);
        holder.ivDelect.setOnClickListener(clickListener);
        ImageLoaders.getInstance().displayImage(datas.get(position).getImg().thumb, holder.ivIcon);
        return super.getView(position, convertView, parent);
    }

    class ViewHolder {
        @ViewInject(R.id.iv_goods_hot_item)
        ImageView ivIcon;
        @ViewInject(R.id.tv_goods_hot_item_name)
        TextView tvName;
        @ViewInject(R.id.tv_goods_hot_item_info)
        TextView tvInfo;
        @ViewInject(R.id.tv_goods_hot_item_price)
        TextView tvPrice;
        @ViewInject(R.id.tv_goods_hot_item_oldPrice)
        TextView tvOldPrice;
        @ViewInject(R.id.iv_myCollect_delect)
        ImageView ivDelect;

    }

    /**
     * Index of the last tapped delete button. Each request's handlerDel keeps the goods it deletes.
     */
    private int position;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            position = (Integer) v.getTag();
            // Each delete request gets its own handlerDel; the request is keyed by getRec_id.
            RequestFactory.getInstance().delCollectGoods(datas.get(position).getRec_id(), new handlerDel(datas.get(position)));
        }
    };

    class handlerDel extends BaseHandler {
        /**
         * The handler holds the entry itself, not an index, so a later tap that overwrites
         * position does not change what is removed.
         */
        private GoodsEntry goods;

        public handlerDel(GoodsEntry goods) {
            super(mContext);
            this.goods = goods;
        }

        @Override
        protected void handleConnectSuccess(String result) {
            // Removes by object, so the right entry goes even if earlier removals have shifted the
            // indexes.
            datas.remove(goods);
            notifyDataSetChanged();
        }
    }

}
