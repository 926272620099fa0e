/*
 * Lists the user's orders of one type, taken from the "orderType" argument, in a pull-to-refresh
 * list that loads numbered pages starting at 0. onResume, the pull listeners and HandlerOrder
 * share page and isRefresh: a refresh resets to page 0 and replaces the list, while a pull-up
 * raises page and appends. The page callback sets pageResult, and once it reports no more pages, a
 * pull-up only closes the spinner. Tapping a row opens that order's detail.
 */
package com.evrinix.downstairsshop.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evrinix.downstairsshop.AppConfig;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.activity.LauncherHelper;
import com.evrinix.downstairsshop.activity.OrderDetailActivity;
import com.evrinix.downstairsshop.adapter.UserOrderAdapter;
import com.evrinix.downstairsshop.model.OrderEntry;
import com.evrinix.downstairsshop.model.PageResult;
import com.evrinix.downstairsshop.net.BaseHandler;
import com.evrinix.downstairsshop.net.RequestFactory;
import com.evrinix.downstairsshop.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class UserOrderFrg extends BaseFragment implements
        AdapterView.OnItemClickListener {

    /**
     * Read from the fragment arguments in onCreateView, so the fragment must be created with a
     * "orderType" string. It is sent with every request and given to the adapter.
     */
    private String orderType;

    @ViewInject(R.id.pull_to_refresh_listview)
    PullToRefreshListView pullLv;

    private UserOrderAdapter userOrderAdapter;
    private List<OrderEntry> orderEntries;

    /**
     * Zero-based page number, sent as a string.
     */
    private int page = 0;
    /**
     * While this is null, every pull-up requests the next page.
     */
    private PageResult pageResult = null;
    /**
     * true makes the next non-empty response replace the list; false makes it append.
     */
    private boolean isRefresh = true;
    private View vEmpty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.widget_pull_lv, container, false);
        // Inflated without a parent so it can be handed to the list as its empty view.
        vEmpty = inflater.inflate(R.layout.empty_lv, null);
        ViewUtils.inject(this, mView);
        orderType = getArguments().getString("orderType");
        findViewById();

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the response on each return to the screen replace the list from the first page.
        isRefresh = true;
        page = 0;
        featchData();
    }

    @Override
    protected void findViewById() {
        orderEntries = new ArrayList<>();
        ((ImageView)vEmpty.findViewById(R.id.iv_empty_lv)).setImageResource(R.drawable.ic_empty_order);
        userOrderAdapter = new UserOrderAdapter(mContext,orderEntries);
        userOrderAdapter.setOrderType(orderType);
        // BOTH enables pull-down refresh and pull-up loading, handled by onRefreshListener2.
        pullLv.setMode(PullToRefreshBase.Mode.BOTH);
        pullLv.setAdapter(userOrderAdapter);
        pullLv.setOnRefreshListener(onRefreshListener2);
        // The listener is set on the inner ListView, whose positions count the pull-to-refresh
        // header row. That is why onItemClick subtracts one.
        pullLv.getRefreshableView().setOnItemClickListener(this);
    }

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
            // getMore() == 0 means the server has no further pages. The completion is posted so
            // that it runs after this callback has returned.
            if (pageResult != null && pageResult.getMore() == 0) {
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

    @Override
    protected void featchData() {
        if (AppConfig.getIntance().getLoginState()) {
            // No request is sent when logged out; only the toast is shown.
            RequestFactory.getInstance().getUserOrder(orderType, page + "", new HandlerOrder(mContext));
        } else {
            ToastUtil.showToastL(R.string.toast_not_login);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Bundle bundle = new Bundle();
        // The header offset is removed: the first order row arrives as position 1 and maps to
        // orderEntries.get(0).
        bundle.putSerializable("orderId", orderEntries.get(position - 1).getOrder_id());
        LauncherHelper.getIntance().launcherActivityWithExtra(mContext, OrderDetailActivity.class, bundle);
    }

    private class HandlerOrder extends BaseHandler {

        public HandlerOrder(Context context) {
            super(context);
        }

        @Override
        protected void handleConnectSuccess(String result) {
            try {
                List<OrderEntry> list = new Gson().fromJson(result,new TypeToken<List<OrderEntry>>() {
            }.getType());

                // A null or empty page leaves the current entries as they are and sets the empty
                // view, which the list shows only while the adapter has no items. For example, a
                // pull-up that returns [] keeps the loaded orders.
                if (list != null && list.size() > 0) {
                    if (isRefresh) {
                        orderEntries.clear();
                    }
                    orderEntries.addAll(list);
                    userOrderAdapter.notifyDataSetChanged();
                } else {
                    pullLv.setEmptyView(vEmpty);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A parse failure is logged and handled like an empty page.
                pullLv.setEmptyView(vEmpty);
            }
            // This runs after both branches and after the catch, so the refresh indicator closes
            // on every successful connection.
            pullLv.onRefreshComplete();
        }

            @Override
            protected void handleConnectSuccessWithPage (PageResult result){
                pageResult = result;
            }

    }
}
