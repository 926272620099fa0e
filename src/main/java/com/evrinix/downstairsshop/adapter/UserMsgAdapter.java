/*
 * Lists each message's content as one text row, inflating a row only when the list passes no view
 * to reuse; the text view is fetched through ViewHolderUtil.get on each bind.
 */
package com.evrinix.downstairsshop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.model.UserMsgEntry;
import com.evrinix.downstairsshop.utils.ViewHolderUtil;

import java.util.List;

/**
 * System messages: the message text per row. The host opens the detail on a tap.
 */
public class UserMsgAdapter extends BaseAdapters<UserMsgEntry> {

    public UserMsgAdapter(Context context, List<UserMsgEntry> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_user_msg, null);
        }
        TextView tvContent = ViewHolderUtil.get(convertView, R.id.tv_user_msg_content);
        // Overwritten on every bind, so recycled rows show only the current message; the base
        // getView then returns this same row.
        tvContent.setText(datas.get(position).getContent());
        return super.getView(position, convertView, parent);
    }
}
