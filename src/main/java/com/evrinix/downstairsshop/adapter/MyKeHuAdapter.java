/*
 * Shows the manager's customers with name, consignee and phone, plus an optional CheckBox per row.
 * The host switches selection mode through the public isSelect flag and reads the choices from
 * maSelect; a single listener writes each box's state under the position saved in its tag.
 */
package com.evrinix.downstairsshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.model.MyKeHuEntry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The manager's customers. While isSelect is on every row shows a CheckBox, whose state is kept
 * in maSelect by the row's position in the list.
 */
public class MyKeHuAdapter extends BaseAdapters<MyKeHuEntry> {

    /**
     * Read in every getView, so a change shows only when rows are bound again, for example after
     * notifyDataSetChanged.
     */
    public boolean isSelect = false;

    /**
     * Keys are list positions, not user ids, so each key refers to whichever customer sits at that
     * index. Unchecking stores false instead of removing the key, so the selected rows are the
     * keys whose value is true.
     */
    public Map<Integer, Boolean> maSelect = new HashMap<>();

    public MyKeHuAdapter(Context context, List<MyKeHuEntry> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_kehu, null);
            holder = new ViewHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyKeHuEntry keHu = datas.get(position);
        holder.tvName.setText(keHu.getUser_name());
        holder.tvConsignee.setText(keHu.getConsignee());
        holder.tvTel.setText(keHu.tel);
        // Hidden boxes are still bound, so their state is kept when the mode is turned back on.
        holder.btnSelect.setVisibility(isSelect ? View.VISIBLE : View.GONE);
        // The listener is removed while binding, so a recycled box does not write its old state
        // under this row's position.
        holder.btnSelect.setOnCheckedChangeListener(null);
        // A missing key counts as unchecked: with maSelect {3=true}, row 3 is checked, and row 4,
        // whose get returns null, is not.
        holder.btnSelect.setChecked(Boolean.TRUE.equals(maSelect.get(position)));
        holder.btnSelect.setTag(position);
        holder.btnSelect.setOnCheckedChangeListener(checkListener);
        return super.getView(position, convertView, parent);
    }

    private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            maSelect.put((Integer) buttonView.getTag(), isChecked);
        }
    };

    class ViewHolder {
        @ViewInject(R.id.tv_my_kehu_name)
        TextView tvName;
        @ViewInject(R.id.tv_my_kehu_consignee)
        TextView tvConsignee;
        @ViewInject(R.id.tv_my_kehu_tel)
        TextView tvTel;
        @ViewInject(R.id.btn_my_kehu_select)
        CheckBox btnSelect;
    }
}
