/*
 * Shows one customer's orders in a pull-to-refresh list and pages through them from the server.
 * The user id comes from the launching intent. featchData requests one page using the current
 * sortBy and page values, and handlerOrderLv turns the JSON reply into MyKeHuOrder items in
 * orderEntries, which the adapter shares. Pulling down resets to page 0 and makes the next reply
 * replace the rows; pulling up asks for the next page unless the last stored page result reported
 * no more. Tapping a row opens the detail screen with that order's id.
 */
package com.evrinix.downstairsshop.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.adapter.MyKeHuOrderAdapter;
import com.evrinix.downstairsshop.model.MyKeHuOrder;
import com.evrinix.downstairsshop.model.PageResult;
import com.evrinix.downstairsshop.net.BaseHandler;
import com.evrinix.downstairsshop.net.RequestFactory;
import com.evrinix.downstairsshop.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的客户订单列表
 */
public class MyKeHuOrderLvActivity extends BaseActivity {

    @ViewInject(R.id.pull_to_refresh_listview)
    PullToRefreshListView pullLv;
    /**
     * Layout the list shows when it has no rows; it is attached when a reply is empty or cannot be
     * parsed.
     */
    private View vEmpty;

    /**
     * Backing list shared with keHuOrderAdapter; replies are added into this same instance, so it
     * must not be replaced after the adapter is built.
     */
    private List<MyKeHuOrder> orderEntries;
    private MyKeHuOrderAdapter keHuOrderAdapter;

    /**
     * Paging info from the latest reply; it stays null until a reply supplies it, and while null,
     * pull-up always fetches.
     */
    private PageResult pageResult = null;
    /**
     * Zero-based page index sent with each request; pull-down resets it to 0 and pull-up advances
     * it by one.
     */
    private int page = 0;

    private static final String PAY_STATUS = "pay_status";      //付款状态
    private static final String ORDER_AMOUNT = "order_amount";   //默认应付金额排序
    private String type = "unfinished";//finished: 已完成  unfinished:  未完成
    private String userId = "";
    private String sortBy = ORDER_AMOUNT;

    @Override
    protected void getIntentData() {
        super.getIntentData();
        userId = getIntent().getStringExtra("userId");
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_pull_lv);
        ViewUtils.inject(this);
        vEmpty = LayoutInflater.from(mContext).inflate(R.layout.empty_lv, null);
        TitleBar.getInstance().setTitle(this, "我的客户订单");
        orderEntries = new ArrayList<MyKeHuOrder>();

        pullLv.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.lv_divider));
        pullLv.getRefreshableView().setDividerHeight(1);

        keHuOrderAdapter = new MyKeHuOrderAdapter(mContext, orderEntries);
        pullLv.setAdapter(keHuOrderAdapter);
        pullLv.setOnRefreshListener(onRefreshListener2);
        pullLv.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void featchData() {
        RequestFactory.getInstance().getMyKeHuOrderLv("", userId, sortBy, page, handlerOrderLv);
    }

    private BaseHandler handlerOrderLv = new BaseHandler(mContext) {

        @Override
        protected void handleConnectSuccess(String result) {
            try {
                // A null list, an empty list or a parse error all lead to the empty view.
                // AdapterView shows that view only while the adapter has no rows, so an empty
                // later page leaves the loaded orders visible.
                List<MyKeHuOrder> datas = new Gson().fromJson(result, new TypeToken<List<MyKeHuOrder>>() {}.getType());
                if (datas != null && datas.size() > 0) {
                    // Only a pull-down reply replaces the rows; a pull-up reply is appended after
                    // the existing ones.
                    if (isRefresh) {
                        orderEntries.clear();
                    }
                    orderEntries.addAll(datas);
                    keHuOrderAdapter.notifyDataSetChanged();
                } else {
                    pullLv.setEmptyView(vEmpty);
                }
            } catch (Exception e) {
                e.printStackTrace();
                pullLv.setEmptyView(vEmpty);
            }
            // Runs on every path, including the parse-error path, so the refresh indicator always
            // stops.
            pullLv.onRefreshComplete();
        }

        @Override
        protected void handleConnectSuccessWithPage(PageResult pageResult) {
            MyKeHuOrderLvActivity.this.pageResult = pageResult;
        }
    };

    /**
     * 下拉刷新的回调接口
     */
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
            // When getMore() is 0 no request is made and the spinner is only closed, posted to run
            // after this callback returns; page is not advanced, so after page 2 reports no more,
            // page stays 2.
            if (pageResult != null && pageResult.getMore() == 0) {
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        pullLv.onRefreshComplete();
                    }
                });
            } else {
                page ++;
                featchData();
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Bundle bundle = new Bundle();
            // The clicked position is shifted down by one before indexing orderEntries, so the
            // first order sits at position 1.
            bundle.putString("orderId", orderEntries.get(position - 1).getOrder_id());
            LauncherHelper.getIntance().launcherActivityWithExtra(mContext, MyKeHuOrderDetailActivity.class, bundle);
        }
    };


}
