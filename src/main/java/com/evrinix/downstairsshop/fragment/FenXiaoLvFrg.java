/*
 * Loads one "type" of entries page by page into a pull-to-refresh list and shows an empty view
 * when a reply has nothing. onCreateView reads the type, injects the views, builds the adapter
 * over the shared fenXiaoEntries list and fetches page 1. Each reply lands in handlerDatas, which
 * replaces the rows when isRefresh is set and appends them otherwise. Pull-down sets isRefresh and
 * puts page back to 1, while pull-up clears isRefresh and asks for the next page, so the flag has
 * to be set before featchData for the reply to be merged the right way.
 */
package com.evrinix.downstairsshop.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.adapter.FenXiaoAdapter;
import com.evrinix.downstairsshop.model.FenXiaoEntry;
import com.evrinix.downstairsshop.model.PageResult;
import com.evrinix.downstairsshop.net.BaseHandler;
import com.evrinix.downstairsshop.net.RequestFactory;

import java.util.ArrayList;
import java.util.List;

public class FenXiaoLvFrg extends BaseFragment
{
    private FenXiaoAdapter fenXiaoAdapter;
    private String type;
    private List<FenXiaoEntry> fenXiaoEntries;
    private int page = 1;
    /**
     * Page size sent with every request, so one full reply adds 10 rows.
     */
    private int count = 10;
    private PageResult pageResult = null;
    private boolean isFirst = true;
    private boolean isRefresh = true;
    @ViewInject(R.id.pull_to_refresh_listview)
    PullToRefreshListView pullLv;
    private View vEmpty;
    /**
     * Parses the reply as a JSON array. A non-empty page replaces the rows on refresh or is
     * appended on load-more, while an empty page or any exception puts the empty view in place.
     */
    private BaseHandler handlerDatas = new BaseHandler(mContext)
    {
        @Override
        protected void handleConnectSuccess(String result)
        {
            try
            {
                List<FenXiaoEntry> list = new Gson().fromJson(result, new TypeToken<List<FenXiaoEntry>>()
                {
                }.getType());
                if (list != null && list.size() > 0)
                {
                    if (isRefresh)
                    {
                        fenXiaoEntries.clear();
                    }
                    fenXiaoEntries.addAll(list);
                    fenXiaoAdapter.notifyDataSetChanged();
                }
                else
                {
                    if (isRefresh)
                    {
                        fenXiaoEntries.clear();
                    }
                    pullLv.setEmptyView(vEmpty);
                }
            }
            catch (Exception e)
            {
                pullLv.setEmptyView(vEmpty);
            }
            // Runs after every branch, including the exception path, so the pull indicator is
            // released.
            pullLv.onRefreshComplete();
        }
    };
    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>()
    {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
        {
            isRefresh = true;
            // Pull-down restarts from page 1 and replaces the list.
            page = 1;
            featchData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
        {
            isRefresh = false;
            // When the stored paging info reports no more pages, no request is made and the page
            // number stays as it is.
            if (pageResult != null && pageResult.getMore() == 0)
            {

                // Posted instead of called directly, so the completion runs after this callback
                // returns and the pull has entered its refreshing state.
                new Handler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        pullLv.onRefreshComplete();
                    }
                });
            }
            else
            {
                page++;
                featchData();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mView = inflater.inflate(R.layout.widget_pull_lv, container, false);
        // The fragment needs an arguments bundle; without one this line throws.
        type = getArguments().getString("type");
        // Injection must come before findViewById, which uses pullLv.
        ViewUtils.inject(this, mView);
        findViewById();
        featchData();
        return mView;
    }

    @Override
    protected void findViewById()
    {
        vEmpty = LayoutInflater.from(mContext).inflate(R.layout.empty_lv, null);
        fenXiaoEntries = new ArrayList<>();
        fenXiaoAdapter = new FenXiaoAdapter(mContext, fenXiaoEntries);
        pullLv.setAdapter(fenXiaoAdapter);
        pullLv.setOnRefreshListener(onRefreshListener2);

    }

    @Override
    protected void featchData()
    {
        RequestFactory.getInstance().getFenXiaoData(type, page, count, handlerDatas);
    }
}
