/*
 * Shows goods in a pull-to-refresh list backed by goodsDatas through a GoodsHotAdapter, using the
 * same layout as GoodsHotActivity2. featchData sends no request, so the list starts empty.
 * handlerData replaces the whole list with a parsed non-empty result, or shows the empty view when
 * the result is empty or cannot be parsed.
 */
package com.evrinix.downstairsshop.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.adapter.GoodsHotAdapter;
import com.evrinix.downstairsshop.model.GoodsDetail;
import com.evrinix.downstairsshop.net.BaseHandler;

import java.util.ArrayList;
import java.util.List;

public class GoodsListActivity extends BaseActivity {
    @ViewInject(R.id.pull_to_refresh_listview)
    PullToRefreshListView pullLv;
    @ViewInject(R.id.btn_goodsHot_default)
    RadioButton btnDefault;
    @ViewInject(R.id.btn_goodsHot_select)
    RadioButton btnSelect;
    @ViewInject(R.id.btn_goodsHot_price)
    RadioButton btnPrice;
    @ViewInject(R.id.btn_goodsHot_num)
    RadioButton btnNum;

    private List<GoodsDetail> goodsDatas;
    private GoodsHotAdapter goodsHotAdapter;
    private View vEmpty;

    @Override
    protected void findViewById() {
        setContentView(R.layout.frg_goods_hot);
        ViewUtils.inject(this);

        goodsDatas = new ArrayList<>();
        // Inflated with no parent; it is attached only as the empty view when a result yields no
        // rows.
        vEmpty = LayoutInflater.from(mContext).inflate(R.layout.empty_lv, null);

        goodsHotAdapter = new GoodsHotAdapter(mContext, goodsDatas);
        pullLv.setAdapter(goodsHotAdapter);

    }

    @Override
    protected void featchData() {

    }

    private BaseHandler handlerData = new BaseHandler(mContext) {
        @Override
        protected void handleConnectSuccess(String result) {
            try {
                List<GoodsDetail> list = new Gson().fromJson(result, new TypeToken<List<GoodsDetail>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    // Every non-empty result clears the list first, so the list holds exactly the
                    // last result rather than accumulating pages.
                    goodsDatas.clear();
                    goodsDatas.addAll(list);
                    goodsHotAdapter.notifyDataSetChanged();
                } else {
                    pullLv.setEmptyView(vEmpty);
                }
            } catch (Exception e) {
                pullLv.setEmptyView(vEmpty);
            }
        }
    };
}
