/*
 * Shows the signed-in user's saved addresses in a pull-to-refresh list and also serves as an
 * address picker. findViewById builds the title bar, the empty view and an adapter over
 * addressList, which is the list the adapter and handlerGetData share. Every onResume calls
 * getDatas, so the list is fetched again whenever the screen returns to the front; handlerGetData
 * parses the JSON reply into addressList and refreshes the adapter. Tapping a row hands that
 * address back to the caller as the activity result and closes the screen.
 */
package com.evrinix.downstairsshop.activity;

import android.content.Intent;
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
import com.evrinix.downstairsshop.adapter.AddressManageAdapter;
import com.evrinix.downstairsshop.model.AddressEntry;
import com.evrinix.downstairsshop.net.BaseHandler;
import com.evrinix.downstairsshop.net.RequestFactory;
import com.evrinix.downstairsshop.utils.ToastUtil;
import com.evrinix.downstairsshop.widget.TitleBar;
import com.evrinix.downstairsshop.widget.buttons.UIButton;

import java.util.ArrayList;
import java.util.List;

public class UserAddressManagerActivity extends BaseActivity {

    @ViewInject(R.id.pull_to_refresh_listview)
    PullToRefreshListView pullLv;
    @ViewInject(R.id.btn_main_back)
    UIButton tvBack;
    private View vEmpty;
    /**
     * Created once in findViewById and handed to the adapter; the handler clears and refills this
     * same instance in place and then notifies the adapter built over it.
     */
    private List<AddressEntry> addressList;
    private AddressManageAdapter addressManageAdapter;

    // 右按钮监听事件
    private View.OnClickListener RightClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Opens the add-address form with request code 2; this class overrides no
            // onActivityResult, so a new address appears through the reload that onResume runs
            // when this screen returns.
            LauncherHelper.getIntance().launcherActivityForResult(mContext, AddAddressActivity.class, null, 2);
        }
    };

    // 左按钮监听事件
    private View.OnClickListener LeftClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_pull_lv);
        ViewUtils.inject(this);
        addressList = new ArrayList<>();
        TitleBar.getInstance().setTitle(this, R.string.title_my_adress, LeftClickListener);
        TitleBar.getInstance().setRightTxt(this, R.string.common_add_new, RightClickListener);
        // Inflated without a parent and attached through setEmptyView only once a reply yields no
        // entries; its image reuses the add listener, so tapping an empty list still leads to the
        // add form.
        vEmpty = LayoutInflater.from(mContext).inflate(R.layout.empty_lv, null);
        ImageView ivEmptyLv = (ImageView) vEmpty.findViewById(R.id.iv_empty_lv);
        ivEmptyLv.setImageResource(R.drawable.ic_empty_address);
        ivEmptyLv.setOnClickListener(RightClickListener);
        pullLv.getRefreshableView().setDividerHeight(0);
        pullLv.getRefreshableView().setSelector(R.drawable.whole_bg_selector);
        addressManageAdapter = new AddressManageAdapter(mContext, addressList);
        pullLv.setAdapter(addressManageAdapter);
        pullLv.setOnItemClickListener(SelectAddressItem);
    }

    @Override
    protected void featchData() {
    }

    /**
     * Sends the request only when AppConfig reports a logged-in user; otherwise it shows a toast
     * and leaves the current list untouched.
     */
    private void getDatas() {
        if (AppConfig.getIntance().getLoginState()) {
            RequestFactory.getInstance().getUserAddress(handlerGetData);
        } else {
            ToastUtil.showToastL(R.string.toast_not_login);
        }
    }

    private AdapterView.OnItemClickListener SelectAddressItem = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The code treats list positions as one past the entry index, so tapping position 1
            // returns addressList entry 0.
            AddressEntry addressEntry = addressList.get(position - 1);
            Intent intent = new Intent();
            intent.putExtra("address", addressEntry);
            // The chosen address goes under the key "address" with RESULT_OK, for a caller that
            // opened this screen for a result.
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    private BaseHandler handlerGetData = new BaseHandler(mContext) {

        @Override
        protected void handleConnectSuccess(String result) {
            try {
                Gson g = new Gson();
                List<AddressEntry> entries = g.fromJson(result, new TypeToken<List<AddressEntry>>() {
                }.getType());
                // The list is replaced when at least one entry is parsed. An empty or null response
                // clears it and attaches the empty view; an unparsable one keeps the entries
                // already shown.
                if (entries != null && entries.size() > 0) {
                    addressList.clear();
                    addressList.addAll(entries);
                    addressManageAdapter.notifyDataSetChanged();
                } else {
                    addressList.clear();
                    addressManageAdapter.notifyDataSetChanged();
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
        // featchData is empty, so loading here is the only fetch, and it repeats on every resume.
        getDatas();
    }

}
