/*
 * Shows a paged, pull-to-refresh list of goods found by search, category, brand, sort order and
 * price range, and opens a product's detail screen on a tap. featchData sends the current filter
 * fields, the page number and a page size of 10 to handlerData, which fills the shared goodsDatas
 * list behind the adapter. isRefresh decides between replacing and appending: pulling down or
 * changing the sort sets it and resets page to 0, while pulling up clears it and advances page.
 * The last PageResult received decides whether a pull-up fetches more.
 */
package com.evrinix.downstairsshop.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.adapter.GoodsHotAdapter;
import com.evrinix.downstairsshop.model.GoodsDetail;
import com.evrinix.downstairsshop.model.PageResult;
import com.evrinix.downstairsshop.net.BaseHandler;
import com.evrinix.downstairsshop.net.RequestFactory;
import com.evrinix.downstairsshop.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class GoodsHotActivity2 extends BaseActivity {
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
    private String search = "";
    private String categoryId = "";
    private String brandId = "";
    /**
     * These are the sort keys passed to searchGoods; the four named fields below hold the values
     * the sort buttons choose from.
     */
    private String sortBy = "id_desc";
    /**
     * The default price range is 0 to 10000, sent as strings and not changed anywhere in this
     * class.
     */
    private String priceMin = "0";
    private String priceMax = "10000";
    /**
     * Zero-based page index: 0 on the first load and after each refresh, then raised by one per
     * pull-up.
     */
    private int page = 0;
    private PageResult pageResult = null;

    private String price_desc = "price_desc";
    private String price_asc = "price_asc";
    private String is_hot = "is_hot";
    private String id_desc = "id_desc";
    /**
     * Tracks the direction of the last price sort so that each price click flips it.
     */
    private boolean isPriceSort = false;

    @Override
    protected void getIntentData() {
        super.getIntentData();
        brandId = "" + getIntent().getStringExtra("brandId");
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.frg_goods_hot);
        ViewUtils.inject(this);
        TitleBar.getInstance().setTitle(this, "分类");

        goodsDatas = new ArrayList<>();
        vEmpty = LayoutInflater.from(mContext).inflate(R.layout.empty_lv, null);
        goodsHotAdapter = new GoodsHotAdapter(mContext, goodsDatas);


        // BOTH enables pull-down to refresh and pull-up to load the next page, both handled by
        // onRefreshListener2.
        pullLv.setMode(PullToRefreshBase.Mode.BOTH);
        pullLv.setDividerDrawable(null);
        pullLv.setAdapter(goodsHotAdapter);

        pullLv.setOnItemClickListener(itemClickListener);
        pullLv.setOnRefreshListener(onRefreshListener2);
    }

    @Override
    protected void featchData() {
        RequestFactory.getInstance().searchGoods(search, categoryId, brandId, sortBy,
                priceMin, priceMax, page + "", "10", handlerData);
    }

    private BaseHandler handlerData = new BaseHandler(mContext) {
        @Override
        protected void handleConnectSuccess(String result) {
            try {
                // A non-empty result replaces the list on a refresh and is appended on a page load.
                // An empty or unparsable result leaves the current rows, and the empty view shows
                // only while the adapter has no rows.
                List<GoodsDetail> list = new Gson().fromJson(result, new TypeToken<List<GoodsDetail>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    if (isRefresh) {
                        goodsDatas.clear();
                    }
                    goodsDatas.addAll(list);
                    goodsHotAdapter.notifyDataSetChanged();
                } else {
                    pullLv.setEmptyView(vEmpty);
                }
            } catch (Exception e) {
                pullLv.setEmptyView(vEmpty);
            }
            // This runs after a successful parse, an empty result and a failed parse alike, so the
            // pull indicator always stops.
            pullLv.onRefreshComplete();
        }

        @Override
        protected void handleConnectSuccessWithPage(PageResult pageResult) {
            // Saved for onPullUpToRefresh. Until a page result arrives, pageResult stays null and
            // a pull-up still requests the next page.
            GoodsHotActivity2.this.pageResult = pageResult;
        }
    };

    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            isRefresh = true;
            page = 0;
            featchData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            isRefresh = false;
            // When the last page result reports getMore() of 0, the pull ends without a request
            // and page keeps its value.
            if (pageResult != null && pageResult.getMore() == 0) {
                // onRefreshComplete is posted so that it runs after this listener returns rather
                // than inside it.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        pullLv.onRefreshComplete();
                    }
                });
            } else {
                page++;
                featchData();
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Bundle bundle = new Bundle();
            // The list view's position includes a leading header row, so position - 1 indexes
            // goodsDatas.
            bundle.putString("goodsId", goodsDatas.get(position - 1).goods_id);
            LauncherHelper.getIntance().launcherActivityWithExtra(mContext, GoodsDetailActivity.class, bundle);
        }
    };

    @OnClick({R.id.btn_goodsHot_default, R.id.btn_goodsHot_price, R.id.btn_goodsHot_num})
    private void onClicklistener(View v) {
        switch (v.getId()) {
            case R.id.btn_goodsHot_default:
                btnDefault.setChecked(true);
                sortBy = id_desc;
                break;
            case R.id.btn_goodsHot_price:
                // Price clicks alternate: the first gives price_desc, the second price_asc, and
                // the third price_desc again.
                if (isPriceSort) {
                    isPriceSort = false;
                    sortBy = price_asc;
                } else {
                    isPriceSort = true;
                    sortBy = price_desc;
                }
                btnPrice.setChecked(true);
                break;
            case R.id.btn_goodsHot_num:
                btnNum.setChecked(true);
                sortBy = is_hot;
                break;
        }
        // Any sort change restarts from page 0 as a refresh, so the new order replaces the list
        // instead of being appended.
        page = 0;
        isRefresh = true;
        featchData();
    }

}
