package com.evrinix.downstairsshop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter base. It keeps the caller's list, so a host that changes that list and calls
 * notifyDataSetChanged sees the change.
 */
public class BaseAdapters<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> datas;

    public BaseAdapters(Context context, List<T> datas) {
        mContext = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
