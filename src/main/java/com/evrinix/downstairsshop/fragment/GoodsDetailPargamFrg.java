/*
 * Builds a two-column table of goods properties from the serialized "goodsPargam" argument,
 * without any network request. For each property, findViewById adds a right-aligned name cell to
 * vName and a left-aligned value cell to vValue. Both cells are 120 pixels high, so the n-th name
 * and the n-th value line up as one row.
 */
package com.evrinix.downstairsshop.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.model.GoodsProperties;

import java.util.List;

public class GoodsDetailPargamFrg extends BaseFragment
{

    private List<GoodsProperties> goodsProperties;
    @ViewInject(R.id.tab_goods_detail_name)
    LinearLayout vName;
    @ViewInject(R.id.tab_goods_detail_value)
    LinearLayout vValue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mView = inflater.inflate(R.layout.frg_goods_detail_pargam, container, false);
        ViewUtils.inject(this, mView);
        // Unchecked cast: the argument must be a serializable List of GoodsProperties, and a
        // missing one leaves the list null for the loop below.
        goodsProperties = (List<GoodsProperties>) getArguments().getSerializable("goodsPargam");
        findViewById();
        return mView;
    }

    @Override
    protected void findViewById()
    {
        for (GoodsProperties data : goodsProperties)
        {
            addNameView(data.name);
            addValueView(data.value);
        }
    }

    @Override
    protected void featchData()
    {

    }

    private void addNameView(String name)
    {
        TextView tvName = new TextView(mContext);
        tvName.setText(name);
        tvName.setGravity(Gravity.RIGHT | Gravity.CENTER);
        tvName.setBackgroundColor(getResources().getColor(R.color.Gray_Low));
        tvName.setBackgroundResource(R.drawable.shape_bg_white_no_top);
        // Raw pixel sizes, not dp: a fixed 280-wide name column and the shared 120 row height.
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(280, 120);
        vName.addView(tvName, mLayoutParams);
    }

    private void addValueView(String value)
    {
        TextView tvValue = new TextView(mContext);
        tvValue.setText(value);
        tvValue.setGravity(Gravity.LEFT | Gravity.CENTER);
        // 20 pixels of left padding keep the value text off the column edge.
        tvValue.setPadding(20, 0, 0, 0);
        tvValue.setBackgroundResource(R.drawable.shape_bg_white_no_top);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120);
        vValue.addView(tvValue, mLayoutParams);
    }
}
