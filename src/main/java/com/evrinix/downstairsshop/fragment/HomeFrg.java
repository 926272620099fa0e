/*
 * Shows the home screen: a banner of ad images and two three-column grids, one of promoted goods
 * and one of hot goods, all filled from a single home-data request. onCreateView injects the views
 * and calls findViewById, which binds the grids and the banner to empty lists; it then calls
 * featchData. HandlerHomeData parses the JSON response into homeData, appends its items to those
 * same lists and notifies the adapters and the banner. The click handlers read homeData and the
 * lists to open goods detail, the limited-coupon list, a brand list or a web page. When the
 * fragment is shown again and homeData is still null, the request is sent again.
 */
package com.evrinix.downstairsshop.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.activity.GoodsDetailActivity;
import com.evrinix.downstairsshop.activity.GoodsHotActivity;
import com.evrinix.downstairsshop.activity.LauncherHelper;
import com.evrinix.downstairsshop.activity.LimitCouponsActivity;
import com.evrinix.downstairsshop.activity.SearchActivity;
import com.evrinix.downstairsshop.activity.WebActivity;
import com.evrinix.downstairsshop.adapter.HomeRecommentAdapter;
import com.evrinix.downstairsshop.adapter.HomeTimeAdapter;
import com.evrinix.downstairsshop.model.AdEntry;
import com.evrinix.downstairsshop.model.GoodsEntry;
import com.evrinix.downstairsshop.model.HomeData;
import com.evrinix.downstairsshop.net.BaseHandler;
import com.evrinix.downstairsshop.net.RequestFactory;
import com.evrinix.downstairsshop.utils.Logs;
import com.evrinix.downstairsshop.widget.CommonAdView;
import com.evrinix.downstairsshop.widget.InnerScrollGridView;
import com.evrinix.downstairsshop.widget.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 主页
 */
public class HomeFrg extends BaseFragment implements AdapterView.OnItemClickListener {


    /**
     * Grid of promoted goods. Its click handler is this fragment's onItemClick, so a tap on any
     * cell opens the coupon list rather than the tapped item.
     */
    @ViewInject(R.id.grid_home_time)
    InnerScrollGridView gridTimeGoods;
    @ViewInject(R.id.grid_home_recomment)
    InnerScrollGridView gridRecommentGoods;

    @ViewInject(R.id.ad_home)
    CommonAdView adHome;
    /**
     * Parsed home response. It stays null until a response parses, and both adItemClick and
     * onHiddenChanged depend on that.
     */
    private HomeData homeData;
    /**
     * Thumbnail URLs in the same order as homeData.getAdHome(), so one banner position indexes
     * both lists.
     */
    private List<String> adList;
    private HomeTimeAdapter homeTimeAdapter;
    private HomeRecommentAdapter homeRecommentAdapter;
    /**
     * promoteGoods and hotGoods are the same list objects the adapters hold. The handler fills
     * them in place, and notifyDataSetChanged then shows the new items.
     */
    private List<GoodsEntry> promoteGoods;
    private List<GoodsEntry> hotGoods;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The order matters: injection fills the grid and banner fields that findViewById uses,
        // and featchData runs after the adapters exist because its handler notifies them.
        mView = inflater.inflate(R.layout.frg_home, container, false);
        ViewUtils.inject(this, mView);
        findViewById();
        featchData();
        return mView;
    }

    @Override
    protected void findViewById() {
        TitleBar.getInstance().setTitle(mView, R.string.app_name);
        TitleBar.getInstance().setRightImg(mView, 0, onClickListener);
        promoteGoods=new ArrayList<>();
        hotGoods=new ArrayList<>();
        homeTimeAdapter = new HomeTimeAdapter(mContext,promoteGoods);
        gridTimeGoods.setAdapter(homeTimeAdapter);
        gridTimeGoods.setNumColumns(3);

        gridTimeGoods.setBackgroundColor(getResources().getColor(R.color.White));
        gridTimeGoods.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridTimeGoods.setOnItemClickListener(this);
        gridRecommentGoods.setSelector(new ColorDrawable(Color.TRANSPARENT));
        homeRecommentAdapter = new HomeRecommentAdapter(mContext,  hotGoods);
        gridRecommentGoods.setAdapter(homeRecommentAdapter);
        gridRecommentGoods.setNumColumns(3);

        gridRecommentGoods.setBackgroundColor(getResources().getColor(R.color.White));
        gridRecommentGoods.setOnItemClickListener(onRecommentItemClick);

        gridTimeGoods.setOnItemClickListener(this);
        adList = new ArrayList<>();
        // The banner starts with an empty list. Images arrive later through notifyDataSetChange
        // once the response has been handled.
        adHome.init(adList, true, R.drawable.ic_ad_n, R.drawable.ic_ad_s);
        adHome.setOnItemClickListener(adItemClick);
    }

    private AdapterView.OnItemClickListener onRecommentItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The recommend adapter is built on hotGoods, so a grid position is also a hotGoods
            // index.
            startGoodsActivity(hotGoods.get(position).getId());
        }
    };

    private CommonAdView.OnItemClickListener adItemClick = new CommonAdView.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // The ad's action picks the target. "category" does nothing, "goods" opens the detail
            // for action_id, "activities" opens the coupon list, "brand" opens GoodsHotActivity,
            // and an empty action opens a web page. Any other value does nothing. For example,
            // action "brand" with action_id "12" launches with brandId "12".
            String id=homeData.getAdHome().get(position).getAction_id();
            if(!homeData.getAdHome().get(position).getAction().equals("category")){
                if(homeData.getAdHome().get(position).getAction().equals("goods")) {

                    startGoodsActivity(id);
                }else if(homeData.getAdHome().get(position).getAction().equals("activities")){
                    startCouponsActivity();
                }else if(homeData.getAdHome().get(position).getAction().equals("brand")){
                    Bundle bundle=new Bundle();
                    bundle.putString("brandId",id);
                    bundle.putString("title","品牌");
                    LauncherHelper.getIntance().launcherActivityWithExtra(mContext,GoodsHotActivity.class,bundle);
                }else if(homeData.getAdHome().get(position).getAction().equals("")){
                    Bundle bundle=new Bundle();

                    // For web ads the ad description becomes the page title and the ad url is the
                    // page loaded.
                    bundle.putString("title",homeData.getAdHome().get(position).getDescription());
                    bundle.putString("url",homeData.getAdHome().get(position).getUrl());
                    LauncherHelper.getIntance().launcherActivityWithExtra(mContext, WebActivity.class,bundle);
                }
            }
        }
    };

    // Title bar right image opens search
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LauncherHelper.getIntance().launcherActivity(mContext, SearchActivity.class);
        }
    };

    @Override
    protected void featchData() {
        RequestFactory.getInstance().getHomeData(new HandlerHomeData(mContext));
    }

    private class HandlerHomeData extends BaseHandler {

        public HandlerHomeData(Context context) {
            super(context);
        }

        @Override
        protected void handleConnectSuccess(String result) {
            try {
                // Any exception in this block is caught and dropped. Steps completed before the
                // throw stay applied.
                homeData=new Gson().fromJson(result,new TypeToken<HomeData>(){}.getType());
                // Items are appended, not replaced. onHiddenChanged only refetches while homeData
                // is null.
                promoteGoods.addAll(homeData.getPromoteGoods());
                hotGoods.addAll(homeData.getHotGoods());
                homeTimeAdapter.notifyDataSetChanged();
                homeRecommentAdapter.notifyDataSetChanged();
                // One thumbnail is added per ad, keeping adList positions aligned with getAdHome()
                // for adItemClick.
                for(int k=0;k<homeData.getAdHome().size();k++){
                    adList.add(homeData.getAdHome().get(k).getPhoto().thumb);
                }
                adHome.notifyDataSetChange(adList);
                // If the ad list is empty, get(0) throws here. The catch below absorbs it after
                // the grids and the banner have already been updated.
                Logs.d(homeData.getAdHome().get(0).getAction_id());
            } catch (Exception e) {
            }
        }
    }

    /**
     * The position is ignored; every promoted-goods cell passes the whole promoteGoods list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        startCouponsActivity();
    }

    /**
     * The "more" link for hot goods opens GoodsHotActivity with only a title and no brandId,
     * unlike the brand ad path.
     */
    @OnClick(value = {R.id.rel_hotgood_more})
    private void onClickListener(View v){
        Bundle bundle=new Bundle();
        bundle.putString("title","热门推荐");
        LauncherHelper.getIntance().launcherActivityWithExtra(mContext, GoodsHotActivity.class,bundle);
    }

    private void startGoodsActivity(String id){
        Bundle bundle = new Bundle();
        bundle.putString("goodsId", id);
        LauncherHelper.getIntance().launcherActivityWithExtra(mContext, GoodsDetailActivity.class, bundle);
    }

    private void startCouponsActivity(){
        Bundle bundle = new Bundle();

        // promoteGoods is created as an ArrayList, which implements Serializable, so this cast
        // holds.
        bundle.putSerializable("goodsList", (Serializable) promoteGoods);
        LauncherHelper.getIntance().launcherActivityWithExtra(mContext, LimitCouponsActivity.class, bundle);
    }

    /**
     * Called when the fragment is hidden or shown. On show, the data is requested only if nothing
     * has been parsed yet.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if(homeData==null)
                featchData();
        }
    }
}
