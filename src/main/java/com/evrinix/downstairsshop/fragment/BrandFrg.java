/*
 * Shows brands in a grid and opens a brand's goods list when it is tapped. On view creation it
 * injects views, sets the title and an empty adapter, then requests the brands. The reply handler
 * parses the JSON into the shared brandList and refreshes the adapter. A tap passes that brand's
 * id and name to GoodsHotActivity.
 */
package com.evrinix.downstairsshop.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.activity.GoodsHotActivity;
import com.evrinix.downstairsshop.activity.LauncherHelper;
import com.evrinix.downstairsshop.adapter.BrandAdapter;
import com.evrinix.downstairsshop.model.BandCardEntry;
import com.evrinix.downstairsshop.net.BaseHandler;
import com.evrinix.downstairsshop.net.RequestFactory;
import com.evrinix.downstairsshop.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class BrandFrg extends BaseFragment implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.common_gv)
    GridView gridBrand;
    private BrandAdapter adapter;
    private List<BandCardEntry> brandList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.frg_brand, container, false);
        // Injection must run before findViewById, which uses the injected grid.
        ViewUtils.inject(this, mView);
        findViewById();
        featchData();
        return mView;
    }

    @Override
    protected void findViewById() {
        TitleBar.getInstance().setTitle(mView, R.string.title_brand);
        // The reply handler adds to this same list and then notifies the adapter.
        brandList = new ArrayList<>();
        adapter = new BrandAdapter(mContext, brandList);
        gridBrand.setAdapter(adapter);
        gridBrand.setOnItemClickListener(this);
    }

    @Override
    protected void featchData() {
        RequestFactory.getInstance().getBrand(new HandlerBrand(mContext));
    }

    //品牌
    class HandlerBrand extends BaseHandler {

        public HandlerBrand(Context context) {
            super(context);
        }

        @Override
        protected void handleConnectSuccess(String result) {
            // Gson maps the reply, a JSON array of brands, to a list; a null or empty result
            // leaves the grid unchanged.
            List<BandCardEntry> list = new Gson().fromJson(result, new TypeToken<List<BandCardEntry>>() {}.getType());
            if (list != null && list.size() > 0) {
                // Entries are appended, so each fetch adds to whatever is already shown.
                brandList.addAll(list);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // position indexes brandList, which holds the grid's rows in order.
        bundle.putString("brandId", brandList.get(position).getBrand_id());
        bundle.putString("title", brandList.get(position).getBrand_name());
        LauncherHelper.getIntance().launcherActivityWithExtra(mContext, GoodsHotActivity.class, bundle);
    }
}
