/*
 * Lists the bank choices fetched from the server and returns the tapped one to the caller.
 * featchData requests page 0 through RequestFactory. handlerBand parses the reply's banks array
 * into cardEntries, which the adapter shows. onItemClick puts the chosen UserBankEntry into the
 * result Intent under "bank" with result code 1, then finishes. UpdateBankCardActivity starts this
 * screen with request code 1 and reads that extra.
 */
package com.evrinix.downstairsshop.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.adapter.SelectBandAdapter;
import com.evrinix.downstairsshop.model.UserBankEntry;
import com.evrinix.downstairsshop.net.BaseHandler;
import com.evrinix.downstairsshop.net.RequestFactory;
import com.evrinix.downstairsshop.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @ClassName: SelectBankCardActivity
 * @Description: 获取银行卡信息
 */
public class SelectBankCardActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.pull_to_refresh_listview)
    PullToRefreshListView pullLv;
    private SelectBandAdapter bandCardAdapter;
    private List<UserBankEntry> cardEntries;
    private View vEmpty;
    /**
     * Nothing here changes this value, so only page 0 is ever requested.
     */
    private int page = 0;
    /**
     * 获取银行卡列表
     */
    private BaseHandler handlerBand = new BaseHandler(mContext) {
        @Override
        protected void handleConnectSuccess(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                Gson gson = new Gson();
                // The list sits under the banks key of a JSON object. A missing key or bad JSON
                // lands in the catch and shows the empty view.
                List<UserBankEntry> datas = gson.fromJson(jsonObject.getJSONArray("banks").toString(),
                        new TypeToken<List<UserBankEntry>>() {
                        }.getType());
                if (datas != null && datas.size() > 0) {
                    // Each successful load replaces the whole list rather than appending to it.
                    cardEntries.clear();
                    cardEntries.addAll(datas);
                    bandCardAdapter.notifyDataSetChanged();
                } else {
                    pullLv.setEmptyView(vEmpty);
                }
            } catch (Exception e) {
                pullLv.setEmptyView(vEmpty);
            }
        }
    };

    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_pull_lv);
        ViewUtils.inject(this);
        vEmpty = LayoutInflater.from(mContext).inflate(R.layout.empty_lv, null);
        TitleBar.getInstance().setTitle(this, "我的银行卡");
        cardEntries = new ArrayList<UserBankEntry>();
        bandCardAdapter = new SelectBandAdapter(mContext, cardEntries);
        pullLv.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.lv_divider));
        pullLv.getRefreshableView().setDividerHeight(1);
        pullLv.setBackgroundColor(getResources().getColor(R.color.White));
        pullLv.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.lv_divider));
        pullLv.getRefreshableView().setDividerHeight(1);
        pullLv.setAdapter(bandCardAdapter);
        pullLv.setOnItemClickListener(this);
    }

    @Override
    protected void featchData() {
        RequestFactory.getInstance().getBankCardLv(page, handlerBand);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is offset by one from the data index, so position 1 is cardEntries index 0.
        UserBankEntry cardEntry = cardEntries.get(position - 1);
        Intent intent = new Intent();
        intent.putExtra("bank", cardEntry);
        // Result code 1 carries the chosen bank. The caller in UpdateBankCardActivity checks only
        // the request code and that data is non-null.
        setResult(1, intent);
        finish();

    }
}
