/*
 * Lists the user's customers in a pull-to-refresh list, loaded page by page with an optional
 * search text. Pull-down and search reset to page 1 and set isRefresh so the response replaces the
 * rows. Pull-up appends the next page, unless the last paging info reported no more. The title
 * bar's right button toggles the adapter's selection mode. The send button gathers the checked
 * rows and passes them to the message-sending screen, and tapping a row opens that customer's
 * orders.
 */
package com.evrinix.downstairsshop.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.adapter.MyKeHuAdapter;
import com.evrinix.downstairsshop.model.MyKeHuEntry;
import com.evrinix.downstairsshop.model.PageResult;
import com.evrinix.downstairsshop.net.BaseHandler;
import com.evrinix.downstairsshop.net.RequestFactory;
import com.evrinix.downstairsshop.utils.ToastUtil;
import com.evrinix.downstairsshop.widget.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyKeHuActivity extends BaseActivity {

    @ViewInject(R.id.pull_to_refresh_listview)
    PullToRefreshListView pullLv;

    @ViewInject(R.id.edit_kehu_search)
    EditText editSearch;

    @ViewInject(R.id.tv_main_right)
    TextView tvRight;

    @ViewInject(R.id.btn_kehu_send)
    Button btnSend;

    private MyKeHuAdapter adapter;

    private List<MyKeHuEntry> keHuEntries;

    /**
     * 1-based page number; reset to 1 on refresh and search, incremented on pull-up.
     */
    private int page = 1;

    /**
     * Page size sent with every request.
     */
    private int count = 10;

    /**
     * Search filter sent with every request; once a search sets it, later pulls keep using it.
     */
    private String content = "";

    private View vEmpty;

    /**
     * Paging info from the latest response; null before the first one, so the first pull-up always
     * fetches.
     */
    private PageResult pageResult = null;

    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_my_kuhu);
        ViewUtils.inject(this);
        TitleBar.getInstance().setTitle(this, "我的客户");
        TitleBar.getInstance().setRightTxt(this, "选择", editClick);
        // Inflated once and attached as the empty view when a response has no rows or fails to
        // parse.
        vEmpty = LayoutInflater.from(mContext).inflate(R.layout.empty_lv, null);
        keHuEntries = new ArrayList<>();
        adapter = new MyKeHuAdapter(mContext, keHuEntries);
        pullLv.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.Gray_Low));
        pullLv.getRefreshableView().setDividerHeight(1);
        pullLv.setAdapter(adapter);
        pullLv.setOnRefreshListener(onRefreshListener2);
        pullLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The pull-to-refresh list puts its header at position 0 of the inner list, so
                // position 1 maps to keHuEntries index 0.
                bundle.putString("userId",keHuEntries.get(position-1).getUser_id());
                LauncherHelper.getIntance().launcherActivityWithExtra(mContext, MyKeHuOrderLvActivity.class, bundle);
            }
        });
    }

    @Override
    protected void featchData() {
        // Reads content, page and count at call time, so callers set them first.
        RequestFactory.getInstance().getMyKeHu(content, page, count, handlerDatas);
    }

    @OnClick(R.id.btn_search)
    private void onClickListener(View view) {
        if (TextUtils.isEmpty(editSearch.getText().toString())) {
            ToastUtil.showToastS("请输入查询手机号或者名称");
        } else {
            content = editSearch.getText().toString();
            // isRefresh makes the handler clear old rows before adding the search results.
            isRefresh = true;
            page = 1;
            featchData();
        }
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            isRefresh = true;
            page = 1;
            featchData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            isRefresh = false;
            // getMore() == 0 means the last page was reached; stopping the indicator is posted to
            // run after this callback returns.
            if (pageResult != null && pageResult.getMore() == 0) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        pullLv.onRefreshComplete();
                    }
                });
            } else {
                // Example: after page 2 has loaded, pull-up requests page 3 with the same content
                // and count.
                page++;
                featchData();
            }
        }
    };

    /**
     * handleConnectSuccessWithPage stores the paging info and handleConnectSuccess parses the row
     * list.
     */
    private BaseHandler handlerDatas = new BaseHandler(mContext) {
        @Override
        protected void handleConnectSuccessWithPage(PageResult result) {
            pageResult = result;
        }

        @Override
        protected void handleConnectSuccess(String result) {
            try {
                List<MyKeHuEntry> list = new Gson().fromJson(result, new TypeToken<List<MyKeHuEntry>>() {
                }.getType());
                // A non-empty page replaces the rows on refresh and is appended otherwise.
                if (list != null && list.size() > 0) {
                    if (isRefresh) {
                        keHuEntries.clear();
                    }
                    keHuEntries.addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    // On refresh an empty result clears stale rows; on load-more the rows already
                    // shown are kept.
                    if (isRefresh) {
                        keHuEntries.clear();
                        adapter.notifyDataSetChanged();
                    }
                    pullLv.setEmptyView(vEmpty);
                }
            } catch (Exception e) {
                pullLv.setEmptyView(vEmpty);
            }
            // Runs after success, empty results and parse failure alike, so the indicator always
            // stops.
            pullLv.onRefreshComplete();
        }
    };

    private View.OnClickListener editClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The adapter reads isSelect when it rebinds rows, so every toggle needs
            // notifyDataSetChanged.
            if (!adapter.isSelect) {
                adapter.isSelect = true;
                adapter.notifyDataSetChanged();
                btnSend.setVisibility(View.VISIBLE);
                tvRight.setText("取消");
            } else {
                adapter.isSelect = false;
                adapter.notifyDataSetChanged();
                btnSend.setVisibility(View.GONE);
                tvRight.setText("全选");
            }
        }
    };

    @OnClick(R.id.btn_kehu_send)
    private void sendMsg(View v) {
        List<MyKeHuEntry> list = new ArrayList<>();
        // maSelect keys are row positions in keHuEntries; only entries whose value is true are
        // sent.
        Iterator<Map.Entry<Integer, Boolean>> iter = adapter.maSelect.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, Boolean> entry = iter.next();
            if (entry.getValue()) {
                list.add(keHuEntries.get(entry.getKey()));
            }
        }
        if (list.size() == 0) {
            ToastUtil.showToastS("请选择发送对象");
        } else {
            Bundle bundle = new Bundle();
            // The cast holds because list is an ArrayList, which implements Serializable.
            bundle.putSerializable("UserSend", (Serializable) list);
            LauncherHelper.getIntance().launcherActivityWithExtra(mContext, MyKuHuSendMsgActivity.class, bundle);
        }
    }

}
