/*
 * Lists the user's bank cards, showing each bank's name and a shortened card number, and deletes a
 * card on the server when its delete icon is tapped. getView binds the row and tags the delete
 * icon with its row index. The shared click listener reads that index, sends the delete request
 * through RequestFactory and gives it a handlerDel that holds that card. When the request
 * succeeds, the handler removes the card from datas and refreshes the list.
 */
package com.evrinix.downstairsshop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.model.UserBankCardEntry;
import com.evrinix.downstairsshop.net.BaseHandler;
import com.evrinix.downstairsshop.net.RequestFactory;

import java.util.List;

public class UserBandCardAdapter extends BaseAdapters<UserBankCardEntry> {

    public UserBandCardAdapter(Context context, List<UserBankCardEntry> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_band_card, null);
            holder = new ViewHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvBandName.setText(datas.get(position).getBank_name());
        // Only the last four characters are shown: for "6222001234" the substring from index 6 to
        // 10 gives "1234". A code of four or fewer characters is shown whole, and an empty or null
        // code shows an error label instead.
        if (!TextUtils.isEmpty(datas.get(position).getCard_code())) {
            if (datas.get(position).getCard_code().length() > 4) {
                String cardNum = datas.get(position).getCard_code().substring(datas.get(position).getCard_code().length() - 4, datas.get(position).getCard_code().length());
                holder.tvCardNum.setText("尾号" + cardNum);
            } else {
                holder.tvCardNum.setText("尾号" + datas.get(position).getCard_code());
            }
        } else {
            holder.tvCardNum.setText("卡号有误");
        }
        // The tag carries the row index to the shared listener, and it is set again on every bind
        // because row views are recycled.
        holder.ivDelect.setTag(position);
        holder.ivDelect.setOnClickListener(delectItem);
        return convertView;
    }

    class ViewHolder {
        @ViewInject(R.id.iv_band_card_item)
        ImageView ivIcon;
        @ViewInject(R.id.tv_band_card_item_name)
        TextView tvBandName;
        @ViewInject(R.id.tv_band_card_item_num)
        TextView tvCardNum;
        @ViewInject(R.id.iv_my_bank_card_del)
        ImageView ivDelect;

    }

    /**
     * Index of the most recently tapped delete button. Each request's handler keeps the card it
     * deletes, so a later tap does not change which row leaves the list.
     */
    private int position;
    private View.OnClickListener delectItem = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The card is looked up at tap time from the index set in getView, so the handler gets
            // the card shown in the tapped row.
            position = (Integer) v.getTag();
            RequestFactory.getInstance().delUserBandCard(datas.get(position).getId(), new handlerDel(mContext, datas.get(position)));
        }
    };

    class handlerDel extends BaseHandler {
        private UserBankCardEntry card;

        public handlerDel(Context context, UserBankCardEntry card) {
            super(context);
            this.card = card;
        }

        @Override
        protected void handleConnectSuccess(String result) {
            // Removal is by the stored entry rather than by index, so it targets this card even if
            // position was overwritten by a later tap.
            datas.remove(card);
            notifyDataSetChanged();
        }
    }
}
