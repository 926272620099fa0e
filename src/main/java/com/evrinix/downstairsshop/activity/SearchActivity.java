/*
 * Runs a keyword product search and shows the results in a paged pull-to-refresh list. A click on
 * the search button or a pull gesture sets isRefresh and page, then calls search(), which reads
 * the search box and sends the request through RequestFactory. handlerData parses the reply into
 * goodsDatas, the list the adapter draws from. handlerData's page callback stores pageResult,
 * which decides whether a pull-up may fetch another page. Tapping a row opens the goods detail
 * screen with that item's goods_id.
 */
package com.evrinix.downstairsshop.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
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

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: SearchActivity
 * @Description: 搜索
 */
public class SearchActivity extends BaseActivity {

    @ViewInject(R.id.edit_search)
    EditText editSearch;
    @ViewInject(R.id.pull_to_refresh_listview)
    PullToRefreshListView pullLv;
    private GoodsHotAdapter goodsHotAdapter;
    private List<GoodsDetail> goodsDatas;
    private View vEmpty;

    /**
     * Filter fields sent with every query. Only search is reassigned here; the rest keep these
     * defaults: no category or brand, sort id_desc, price 0 to 10000.
     */
    private String search="";
    private String categoryId="";
    private String brandId="";
    private String sortBy="id_desc";
    private String priceMin="0";
    private String priceMax="10000";
    /**
     * Zero-based page index. It is reset to 0 for a fresh search and incremented by each pull-up
     * that is allowed to load more.
     */
    private int page = 0;
    /**
     * Paging info from the last reply. It is null until one arrives, which lets the first pull-up
     * through.
     */
    private PageResult pageResult = null;

    private BaseHandler handlerData = new BaseHandler(mContext) {
        @Override
        protected void handleConnectSuccess(String result) {
            try {
                Gson gson = new Gson();
                // The reply is read as a JSON array of goods. A parse error falls into the catch
                // and shows the empty view.
                List<GoodsDetail> datas = gson.fromJson(result,
                        new TypeToken<List<GoodsDetail>>() {
                        }.getType());
                if (datas != null && datas.size() > 0) {
                    // A fresh search replaces the list, while a next page is appended. An empty
                    // reply on a fresh search still clears the old results.
                    if (isRefresh) {
                        goodsDatas.clear();
                    }
                    goodsDatas.addAll(datas);
                    goodsHotAdapter.notifyDataSetChanged();
                } else {
                    if (isRefresh) {
                        goodsDatas.clear();
                    }
                    pullLv.setEmptyView(vEmpty);
                }
            } catch (Exception e) {
                pullLv.setEmptyView(vEmpty);
            }
            // Runs on every outcome so the pull indicator always stops.
            pullLv.onRefreshComplete();
        }

        @Override
        protected void handleConnectSuccessWithPage(PageResult pageResult) {
            SearchActivity.this.pageResult = pageResult;
        }
    };
    private OnRefreshListener2<ListView> onRefreshListener2 = new OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            isRefresh = true;
            page = 0;
            search();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            isRefresh = false;
            // A getMore() of 0 means there are no further pages. For example, once a reply reports
            // more as 0, later pulls only close the indicator and page stays where it is.
            if (pageResult == null || pageResult.getMore() != 0) {
                page++;
                search();
            } else {
                // Posted rather than called directly, so the completion runs after this refresh
                // callback returns.
                Handler handlerRefresh = new Handler();
                handlerRefresh.post(new Runnable() {
                    @Override
                    public void run() {
                        pullLv.onRefreshComplete();
                    }
                });
            }
        }

    };
    private OnItemClickListener itemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Bundle bundle = new Bundle();
            // position runs one ahead of the data index, so position 1 maps to goodsDatas index 0.
            bundle.putString("goodsId", goodsDatas.get(position - 1).goods_id);
            LauncherHelper.getIntance().launcherActivityWithExtra(mContext, GoodsDetailActivity.class, bundle);
        }
    };

    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_search);
        ViewUtils.inject(this);
        goodsDatas = new ArrayList<GoodsDetail>();
        vEmpty = LayoutInflater.from(mContext).inflate(R.layout.empty_lv, null);
        goodsHotAdapter = new GoodsHotAdapter(mContext, goodsDatas);
        // Only pull-up paging is enabled; new searches come from the button.
        pullLv.setMode(Mode.PULL_FROM_END);
        pullLv.getRefreshableView().setDividerHeight(0);
        pullLv.setAdapter(goodsHotAdapter);
        pullLv.setOnItemClickListener(itemClickListener);
        pullLv.setOnRefreshListener(onRefreshListener2);
    }

    @Override
    protected void featchData() {

    }

    @OnClick(R.id.btn_search)
    private void onClickListener(View v) {
        // A new query always starts from page 0 and replaces the current results.
        isRefresh = true;
        page = 0;
        search();
    }
    
    private void search(){
        search = editSearch.getText().toString().trim();
        // With empty or blank text no request is sent, but the refresh is still completed so a
        // pull does not hang.
        if (!TextUtils.isEmpty(search)) {
            // page goes out as text with a fixed page size of 10, and the reply arrives in
            // handlerData.
            RequestFactory.getInstance().searchGoods(search, categoryId, brandId, sortBy, priceMin, priceMax, page + "", "10", handlerData);
        } else {
            pullLv.onRefreshComplete();
        }
    }
}
