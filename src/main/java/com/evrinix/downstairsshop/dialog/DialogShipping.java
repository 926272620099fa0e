/*
 * Shows shipping options in a dialog's ListView, one row per entry showing its shipping name.
 * Callers fill it with addShipping and receive taps through the item click listener they pass to
 * setOnClickListener. The dialog itself neither closes nor records a choice when a row is tapped.
 */
package com.evrinix.downstairsshop.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.adapter.BaseAdapters;
import com.evrinix.downstairsshop.model.ShippingEntry;
import com.evrinix.downstairsshop.utils.ViewHolderUtil;

import java.util.List;

public class DialogShipping extends Dialog {

    ListView listView;
    Context mContext;
    private AdapterView.OnItemClickListener onClickListener;

    public DialogShipping(Context context, int theme) {
        super(context, theme);
        mContext = context;
        init();
    }
    private void init() {
        setContentView(R.layout.dialog_pay_methor);
        listView = (ListView) findViewById(R.id.lv_peisong);
    }

    /**
     * Each call builds a new adapter over the given list, replacing any rows shown before.
     */
    public void addShipping(List<ShippingEntry> list, final TextView tvShip) {
        ShippingAdapter adapter = new ShippingAdapter(mContext,list);
        listView.setAdapter(adapter);
    }

    /**
     * Item positions match the order of the list last given to addShipping.
     */
    public void setOnClickListener(AdapterView.OnItemClickListener listener) {
        onClickListener = listener;
        // The listener is kept in a field as well, but it is the ListView that calls it on a tap.
        listView.setOnItemClickListener(onClickListener);
    }

    /**
     * Adapter over the shipping entries; it inflates rows with the dialog's stored context.
     */
    class ShippingAdapter extends BaseAdapters<ShippingEntry>{

        public ShippingAdapter(Context context, List<ShippingEntry> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when the list has none to recycle; a reused row just gets new
            // text.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_peisong,null);
            }
            TextView textView = ViewHolderUtil.get(convertView, R.id.tv_item_peisong);
            textView.setText(datas.get(position).getShipping_name());
            return convertView;
        }
    }
}
