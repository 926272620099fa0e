/*
 * Searches goods with a set of filters (text, category, brand, sort order, price range) and shows
 * the results in a pull-to-refresh list that opens a goods detail screen on tap. Every request
 * goes through featchData, which sends the current filter fields with page and a page size of 10.
 * The reply arrives in handlerData, which replaces the rows when isRefresh is set and appends them
 * otherwise. The sort buttons and selectorFromMenu change the filter fields, reset to page 0 with
 * isRefresh set and fetch again, while pull-up uses pageResult to decide whether to request a next
 * page.
 */
package com.evrinix.downstairsshop.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.evrinix.downstairsshop.activity.GoodsDetailActivity;
import com.evrinix.downstairsshop.activity.LauncherHelper;
import com.evrinix.downstairsshop.adapter.GoodsHotAdapter;
import com.evrinix.downstairsshop.model.GoodsDetail;
import com.evrinix.downstairsshop.model.PageResult;
import com.evrinix.downstairsshop.net.BaseHandler;
import com.evrinix.downstairsshop.net.RequestFactory;

import java.util.ArrayList;
import java.util.List;

public class GoodsListFrg extends BaseFragment
{
    private List<GoodsDetail> goodsDatas;
    private GoodsHotAdapter goodsHotAdapter;
    @ViewInject(R.id.pull_to_refresh_listview)
    PullToRefreshListView pullLv;
    private View vEmpty;
    @ViewInject(R.id.btn_goodsHot_price)
    RadioButton btnPrice;
    @ViewInject(R.id.btn_goodsHot_num)
    RadioButton btnNum;
    @ViewInject(R.id.btn_goodsHot_default)
    RadioButton btnDefault;
    @ViewInject(R.id.btn_goodsHot_select)
    RadioButton btnSelect;

    // 列表参数
    private String search = "";
    private String categoryId = "";
    private String brandId = "";
    /**
     * Default order sent until a sort button is pressed.
     */
    private String sortBy = "id_desc";
    /**
     * Default price range, sent as text from 0 to 10000, until selectorFromMenu replaces it.
     */
    private String priceMin = "0";
    private String priceMax = "10000";
    private String price_desc = "price_desc";
    private String price_asc = "price_asc";
    private String is_hot = "is_hot";
    private String id_desc = "id_desc";
    /**
     * Drives the price button toggle: starting from false, the first press sorts by price_desc and
     * sets the flag, the second sorts by price_asc and clears it, and so on.
     */
    private boolean isPriceSort = false;
    private boolean isFirst = true;
    private boolean isRefresh = true;
    /**
     * Paging here starts at 0; pull-down and every filter change go back to it.
     */
    private int page = 0;
    private PageResult pageResult = null;

    /**
     * Supplied by the host through setOnSelectClick. It must be set before onCreateView, because
     * findViewById copies the reference onto btnSelect only once.
     */
    private View.OnClickListener onSelectorClick;

    private BaseHandler handlerData = new BaseHandler(mContext)
    {
        @Override
        protected void handleConnectSuccessWithPage(PageResult result)
        {
            // Keeps the paging info of the last reply for the pull-up check.
            pageResult = result;
        }

        @Override
        protected void handleConnectSuccess(String result)
        {
            try
            {
                List<GoodsDetail> list = new Gson().fromJson(result, new TypeToken<List<GoodsDetail>>()
                {
                }.getType());
                if (list != null && list.size() > 0)
                {
                    if (isRefresh)
                    {
                        goodsDatas.clear();
                    }
                    goodsDatas.addAll(list);
                    goodsHotAdapter.notifyDataSetChanged();
                }
                else
                {
                    if (isRefresh)
                    {
                        goodsDatas.clear();
                    }
                    pullLv.setEmptyView(vEmpty);
                }
            }
            catch (Exception e)
            {
                pullLv.setEmptyView(vEmpty);
            }
            pullLv.onRefreshComplete();
        }
    };
    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>()
    {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
        {
            isRefresh = true;
            page = 0;
            featchData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
        {
            isRefresh = false;
            // A stored reply reporting getMore() of 0 means there is no further page, so only the
            // indicator is closed.
            if (pageResult != null && pageResult.getMore() == 0)
            {

                // Posted so it runs after this callback returns and the list has entered its
                // refreshing state.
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
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            Bundle bundle = new Bundle();
            // The pull-to-refresh list holds its own header row at position 0, so item rows are
            // shifted by one: tapping the first goods row gives position 1 and reads
            // goodsDatas.get(0).
            bundle.putString("goodsId", goodsDatas.get(position - 1).goods_id);
            LauncherHelper.getIntance().launcherActivityWithExtra(mContext, GoodsDetailActivity.class, bundle);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mView = inflater.inflate(R.layout.frg_goods_hot, container, false);
        ViewUtils.inject(this, mView);
        if (getArguments() != null)
        {
            // A bundle without brandId makes this concatenation produce the text "null" rather
            // than an empty string.
            brandId = "" + getArguments().getString("brandId");
        }
        findViewById();
        featchData();
        return mView;
    }

    @Override
    protected void findViewById()
    {
        btnSelect.setOnClickListener(onSelectorClick);
        goodsDatas = new ArrayList<>();
        vEmpty = LayoutInflater.from(mContext).inflate(R.layout.empty_lv, null);
        goodsHotAdapter = new GoodsHotAdapter(mContext, goodsDatas);
        // BOTH lets the user pull down to reload and pull up to load the next page.
        pullLv.setMode(PullToRefreshBase.Mode.BOTH);
        pullLv.setDividerDrawable(null);
        // The selector is set on the inner ListView returned by getRefreshableView.
        pullLv.getRefreshableView().setSelector(R.drawable.whole_bg_selector);
        pullLv.setAdapter(goodsHotAdapter);
        pullLv.setOnItemClickListener(itemClickListener);
        pullLv.setOnRefreshListener(onRefreshListener2);
    }

    @Override
    protected void featchData()
    {
        // Page number and page size are sent as strings; brandId and the price fields hold
        // whatever the arguments or selectorFromMenu last set.
        RequestFactory.getInstance().searchGoods(search, categoryId, brandId, sortBy, priceMin, priceMax, "" + page, "10", handlerData);
    }

    /**
     * btnSelect is not in this list; its clicks go to onSelectorClick instead.
     */
    @OnClick({R.id.btn_goodsHot_default, R.id.btn_goodsHot_price, R.id.btn_goodsHot_num,})
    private void onClicklistener(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_goodsHot_default:
                btnDefault.setChecked(true);
                sortBy = id_desc;
                break;
            case R.id.btn_goodsHot_price:
                if (isPriceSort)
                {
                    isPriceSort = false;
                    sortBy = price_asc;
                    Drawable sortDrawable = getResources().getDrawable(R.drawable.selector_goods_hot_selector_price_up);
                    sortDrawable.setBounds(0, 0, sortDrawable.getMinimumWidth(), sortDrawable.getMinimumHeight());
                    btnPrice.setCompoundDrawables(sortDrawable, null, null, null);
                }
                else
                {
                    isPriceSort = true;
                    sortBy = price_desc;
                    Drawable descDrawable = getResources().getDrawable(R.drawable.selector_goods_hot_selector_price);
                    descDrawable.setBounds(0, 0, descDrawable.getMinimumWidth(), descDrawable.getMinimumHeight());
                    btnPrice.setCompoundDrawables(descDrawable, null, null, null);
                }
                btnPrice.setChecked(true);
                break;
            case R.id.btn_goodsHot_num:
                btnNum.setChecked(true);
                sortBy = is_hot;
                break;
        }
        // Any sort change restarts from page 0 and replaces the rows, so results in the old order
        // are not mixed with the new ones.
        page = 0;
        isRefresh = true;
        featchData();

    }

    public void setOnSelectClick(View.OnClickListener clickListener)
    {
        onSelectorClick = clickListener;
    }

    /**
     * Applies the brand and price range chosen in the side menu and keeps the current search text
     * and sort order. The values are sent as given, with no checks.
     */
    public void selectorFromMenu(String id, String priceS, String endPrice)
    {
        page = 0;
        isRefresh = true;
        brandId = id;
        priceMin = priceS;
        priceMax = endPrice;
        featchData();
    }
    @OnClick(R.id.btn_back)
    private void back(View v)
    {
        getActivity().finish();
    }

}
