/*
 * Shows each bank's name in a single-text row. A row is inflated only when none is passed in for
 * reuse, and the name view is looked up through ViewHolderUtil.get on each bind.
 */
package com.evrinix.downstairsshop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.model.UserBankEntry;
import com.evrinix.downstairsshop.utils.ViewHolderUtil;

import java.util.List;

/**
 * Banks to choose from: one bank name per row. The host handles the row tap.
 */
public class SelectBandAdapter extends BaseAdapters<UserBankEntry> {

    public SelectBandAdapter(Context context, List<UserBankEntry> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_select_band, null);
        }
        TextView tvName = ViewHolderUtil.get(convertView, R.id.tv_select_band_name);
        // The name is set on every bind, so a recycled row never keeps an earlier bank.
        tvName.setText(datas.get(position).getBank_name());
        return super.getView(position, convertView, parent);
    }
}
