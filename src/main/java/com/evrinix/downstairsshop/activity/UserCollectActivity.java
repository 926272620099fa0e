/*
 * Shows the goods the user has saved as favourites and opens a goods detail page when one is
 * tapped. findViewById sets up the list, the empty view image and an adapter over collectDatas.
 * featchData sends the request only for a logged-in user, and handlerCollect copies the parsed
 * goods into collectDatas before notifying the adapter.
 */
package com.evrinix.downstairsshop.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evrinix.downstairsshop.AppConfig;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.adapter.UserCollectAdapter;
import com.evrinix.downstairsshop.model.GoodsEntry;
import com.evrinix.downstairsshop.net.BaseHandler;
import com.evrinix.downstairsshop.net.RequestFactory;
import com.evrinix.downstairsshop.utils.ToastUtil;
import com.evrinix.downstairsshop.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/*
 * 个人中心------>收藏
 */
public class UserCollectActivity extends BaseActivity {
    private View vEmpty;
    @ViewInject(R.id.pull_to_refresh_listview)
    PullToRefreshListView pullLv;
    private UserCollectAdapter collectAdapter;
    private List<GoodsEntry> collectDatas;

    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_pull_lv);
        ViewUtils.inject(this);
        TitleBar.getInstance().setTitle(this, R.string.title_my_collect);
        vEmpty = LayoutInflater.from(mContext).inflate(R.layout.empty_lv, null);
        // The empty view only swaps its image here; unlike the address screen, it gets no click
        // listener.
        ImageView ivEmptyLv = (ImageView) vEmpty.findViewById(R.id.iv_empty_lv);
        ivEmptyLv.setImageResource(R.drawable.ic_empty_collect);
        pullLv.getRefreshableView().setDividerHeight(0);
        collectDatas = new ArrayList<GoodsEntry>();
        collectAdapter = new UserCollectAdapter(mContext, collectDatas);
        pullLv.setAdapter(collectAdapter);
        pullLv.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void featchData() {
        // Without a login only a toast is shown and no request is sent, so the list stays empty.
        if (AppConfig.getIntance().getLoginState()) {
            RequestFactory.getInstance().getCollectGoods(handlerCollect);
        } else {
            ToastUtil.showToastL(R.string.toast_not_login);
        }
    }


    private BaseHandler handlerCollect = new BaseHandler(mContext) {

        @Override
        protected void handleConnectSuccess(String result) {
            try {
                Gson g = new Gson();
                List<GoodsEntry> entries = g.fromJson(result, new TypeToken<List<GoodsEntry>>() {
                }.getType());
                // A non-empty reply replaces the list; an empty or null reply only attaches the
                // empty view and keeps any goods already in collectDatas, so earlier items stay
                // visible.
                if (entries != null && entries.size() > 0) {
                    collectDatas.clear();
                    collectDatas.addAll(entries);
                    collectAdapter.notifyDataSetChanged();
                } else {
                    pullLv.setEmptyView(vEmpty);
                }
            } catch (Exception e) {
                // A parse failure is logged and then handled like an empty reply, leaving
                // collectDatas as it was.
                e.printStackTrace();
                pullLv.setEmptyView(vEmpty);
            }
        }

    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Bundle bundle = new Bundle();
            // Position 1 maps to collectDatas entry 0; only the goods_id string is passed on,
            // under "goodsId".
            bundle.putString("goodsId", collectDatas.get(position - 1).goods_id);
            LauncherHelper.getIntance().launcherActivityWithExtra(mContext, GoodsDetailActivity.class, bundle);
        }
    };
}
