/*
 * Lists the user's bank cards and, depending on the launching intent, either lets the user pick
 * one or opens it for editing. getIntentData stores the "action" extra, findViewById wires the
 * title bar, divider and adapter over cardEntries, and every onResume requests the cards again
 * through handlerBand, which refills cardEntries in place. onItemClick reads action to choose
 * between returning the card and launching UpdateBankCardActivity.
 */
package com.evrinix.downstairsshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.adapter.UserBandCardAdapter;
import com.evrinix.downstairsshop.model.UserBankCardEntry;
import com.evrinix.downstairsshop.model.UserBankEntry;
import com.evrinix.downstairsshop.net.BaseHandler;
import com.evrinix.downstairsshop.net.RequestFactory;
import com.evrinix.downstairsshop.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心--------->银行卡列表
 */
public class UserBankCardActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private View vEmpty;
    @ViewInject(R.id.pull_to_refresh_listview)
    PullToRefreshListView pullLv;
    private List<UserBankCardEntry> cardEntries;
    private UserBandCardAdapter bandCardAdapter;

    /**
     * Replaced by the "action" extra in getIntentData, which may be null when the extra is absent;
     * the TextUtils.isEmpty check in onItemClick handles that null as well as the initial value.
     */
    private String action = "";

    @Override
    protected void getIntentData() {
        super.getIntentData();
        action = getIntent().getStringExtra("action");
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_pull_lv);
        ViewUtils.inject(this);
        vEmpty = LayoutInflater.from(mContext).inflate(R.layout.empty_lv, null);
        TitleBar.getInstance().setTitle(this, "我的银行卡");
        TitleBar.getInstance().setRightTxt(this, "添加", new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Launched without a request code; a card added there shows up because onResume
                // reloads the list on return.
                LauncherHelper.getIntance().launcherActivity(mContext, AddBankCardActivity.class);
            }
        });
        cardEntries = new ArrayList<UserBankCardEntry>();
        pullLv.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.lv_divider));
        pullLv.getRefreshableView().setDividerHeight(1);
        bandCardAdapter = new UserBandCardAdapter(mContext, cardEntries);
        pullLv.setAdapter(bandCardAdapter);
        pullLv.setOnItemClickListener(this);
    }

    @Override
    protected void featchData() {

    }

    private BaseHandler handlerBand = new BaseHandler(mContext) {

        @Override
        protected void handleConnectSuccess(String result) {
            try {
                Gson g = new Gson();
                List<UserBankCardEntry> datas = g.fromJson(result, new TypeToken<List<UserBankCardEntry>>() {
                }.getType());
                // Entries are replaced when the parsed list has at least one card. An empty or null
                // response clears them and sets the empty view; an unparsable one keeps the cards
                // already listed.
                if (datas != null && datas.size() > 0) {
                    cardEntries.clear();
                    cardEntries.addAll(datas);
                    bandCardAdapter.notifyDataSetChanged();
                } else {
                    cardEntries.clear();
                    bandCardAdapter.notifyDataSetChanged();
                    pullLv.setEmptyView(vEmpty);
                }
            } catch (Exception e) {
                pullLv.setEmptyView(vEmpty);
            }
        }

    };

    @Override
    public void onResume() {
        super.onResume();
        // There is no login check before this request, and it runs on every resume, so cards added
        // or edited in the screens launched from here appear when the user comes back.
        RequestFactory.getInstance().getUserBandCard(handlerBand);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the exact value "select" turns a tap into a selection; position - 1 maps list
        // position 1 to cardEntries entry 0.
        if (!TextUtils.isEmpty(action) && action.equals("select")) {
            UserBankEntry cardEntry = cardEntries.get(position - 1);
            Intent intent = new Intent();
            intent.putExtra("bank", cardEntry);
            // The result code is the literal 1 rather than RESULT_OK, so a caller has to check for
            // 1 to read the "bank" extra.
            setResult(1, intent);
            finish();
        } else {
            Bundle bundle = new Bundle();
            // Any other action opens the edit screen with the card passed as a Serializable under
            // "bankEntry".
            bundle.putSerializable("bankEntry", cardEntries.get(position - 1));
            LauncherHelper.getIntance().launcherActivityWithExtra(mContext, UpdateBankCardActivity.class, bundle);
        }
    }
}
