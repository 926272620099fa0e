/*
 * Shows the comments for one goods item in a pull-to-refresh list. The item id comes from the
 * intent extra "goodsId". findViewById prepares an empty-state view and binds the adapter to a
 * list that the response handler later fills in place. featchData asks for comments only when the
 * user is logged in, and otherwise shows a toast. The handler parses the JSON array into
 * CommentEntry objects and refreshes the list, falling back to the empty view when nothing comes
 * back or parsing fails.
 */
package com.evrinix.downstairsshop.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evrinix.downstairsshop.AppConfig;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.adapter.GoodsCommentAdapter;
import com.evrinix.downstairsshop.model.CommentEntry;
import com.evrinix.downstairsshop.net.BaseHandler;
import com.evrinix.downstairsshop.net.RequestFactory;
import com.evrinix.downstairsshop.utils.ToastUtil;
import com.evrinix.downstairsshop.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品评价页面
 */
public class GoodsCommentActivity extends BaseActivity {

	@ViewInject(R.id.pull_to_refresh_listview)
	PullToRefreshListView pullLv;

	private List<CommentEntry> commentDatas;
	private GoodsCommentAdapter commentAdapter;
	private String goodsId;
	private View vEmpty;

	@Override
	protected void getIntentData() {
		super.getIntentData();
		goodsId = getIntent().getStringExtra("goodsId");
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.activity_pull_lv);
		ViewUtils.inject(this);
		TitleBar.getInstance().setTitle(this, "商品评价");
		// Inflated without a parent; it only appears once it is passed to setEmptyView.
		vEmpty = LayoutInflater.from(mContext).inflate(R.layout.empty_lv, null);
		((ImageView) vEmpty.findViewById(R.id.iv_empty_lv)).setImageResource(R.drawable.ic_empty_comment);

		// The adapter keeps this same list object, so the handler must change it in place rather
		// than replace it.
		commentDatas = new ArrayList<CommentEntry>();
		commentAdapter = new GoodsCommentAdapter(mContext, commentDatas);
		pullLv.setAdapter(commentAdapter);
	}

	@Override
	protected void featchData() {
		if (AppConfig.getIntance().getLoginState()) {
			RequestFactory.getInstance().getGoodsComment(goodsId, handlerComment);
		} else {
			ToastUtil.showToastL(R.string.toast_not_login);
		}
	}

	private BaseHandler handlerComment = new BaseHandler(mContext) {

		@Override
		protected void handleConnectSuccess(String result) {
			try {
				List<CommentEntry> tmepDatas = new Gson().fromJson(result, new TypeToken<List<CommentEntry>>() {
				}.getType());

				// With isRefresh set, old entries are dropped; otherwise new ones are appended, as
				// when paging.
				if (isRefresh) {
					commentDatas.clear();
				}
				if (tmepDatas.size() > 0) {
					commentDatas.addAll(tmepDatas);
				} else {
					// The empty view shows only while the adapter has no items, so an empty later
					// page still leaves earlier comments visible.
					pullLv.setEmptyView(vEmpty);
				}
				commentAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				pullLv.setEmptyView(vEmpty);
			}
		}
	};

}
