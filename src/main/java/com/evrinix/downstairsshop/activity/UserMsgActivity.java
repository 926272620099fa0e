/*
 * Lists the user's system messages in a pull-to-refresh list, loading `count` entries per page.
 * featchData requests the current page only when logged in. Pulling down resets to page 1 and
 * replaces the list, while pulling up appends the next page unless the last PageResult reported no
 * more. handlerData parses each reply into the shared userMsgEntry list behind the adapter and
 * stores the paging info. Tapping a message opens its detail screen and marks it read on the
 * server.
 */
package com.evrinix.downstairsshop.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evrinix.downstairsshop.AppConfig;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.adapter.UserMsgAdapter;
import com.evrinix.downstairsshop.model.PageResult;
import com.evrinix.downstairsshop.model.ResqonseStatus;
import com.evrinix.downstairsshop.model.UserMsgEntry;
import com.evrinix.downstairsshop.net.BaseHandler;
import com.evrinix.downstairsshop.net.RequestFactory;
import com.evrinix.downstairsshop.utils.ToastUtil;
import com.evrinix.downstairsshop.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class UserMsgActivity extends BaseActivity {

	@ViewInject(R.id.pull_to_refresh_listview)
	PullToRefreshListView pullLv;//下拉刷新列表
	
	private View vEmpty;
	private UserMsgAdapter adapter;
	/**
	 * The backing list is handed to the adapter and is only mutated in place, never reassigned, so
	 * notifyDataSetChanged sees the changes.
	 */
	private List<UserMsgEntry> userMsgEntry;
	/**
	 * Null until the first paged reply arrives; while null, pull-up always tries the next page.
	 */
	private	 PageResult pageResult=null;
	/**
	 * Page numbers start at 1 and rise by one per pull-up, e.g. 1, 2, 3 with 10 entries each.
	 */
	private	 int page=1;
	private	 int count=10;

	@Override
	protected void findViewById() {
		setContentView(R.layout.activity_pull_lv);
		ViewUtils.inject(this);
		TitleBar.getInstance().setTitle(this, "系统消息");
		
		// Shown by the list only when a load fails or returns nothing.
		vEmpty = LayoutInflater.from(mContext).inflate(R.layout.empty_lv, null);
		userMsgEntry=new ArrayList<UserMsgEntry>();
		adapter = new UserMsgAdapter(mContext,userMsgEntry);
		pullLv.setBackgroundColor(getResources().getColor(R.color.White));
		pullLv.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.lv_divider));
		pullLv.getRefreshableView().setDividerHeight(1);
		pullLv.setAdapter(adapter);
		pullLv.setOnRefreshListener(onRefreshListener2);
		
		pullLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					// position counts the list header, hence the -1
					Bundle bundle=new Bundle();
					bundle.putString("detail", userMsgEntry.get(position-1).getContent());
					LauncherHelper.getIntance().launcherActivityWithExtra(mContext, MsgDetailActivty.class,bundle);
					// The read flag is sent without waiting for the detail screen, and its reply
					// is ignored by handlerReaded.
					RequestFactory.getInstance().setMsgReaded(userMsgEntry.get(position-1).getId(), handlerReaded);
				}
		}); 
	}

	@Override
	protected void featchData() {
		// When logged out only a toast appears, and no request is sent.
		if(AppConfig.getIntance().getLoginState())
			RequestFactory.getInstance().getUserMsg(page, count, handlerData);
		else 
			ToastUtil.showToastS(R.string.toast_not_login);
	}
	
	
	/*设置已读*/
	private BaseHandler handlerReaded = new BaseHandler(mContext) {

		@Override
		protected void handleConnectSuccess(String str) {
				
			
		}
	};	
	
	/*数据返回*/
	private BaseHandler handlerData = new BaseHandler(mContext) {

		@Override
		protected void handleConnectSuccess(String str) {
			try{
				
				// The reply is a bare JSON array of messages; any parse error falls to the catch
				// and shows the empty view.
				List<UserMsgEntry> msgEntrys=new Gson().fromJson(str,new TypeToken<List<UserMsgEntry>>(){}.getType());
				if (msgEntrys != null && msgEntrys.size() > 0) {
					// On a pull-down refresh the old entries are dropped before adding; on pull-up
					// the page is appended.
					if(isRefresh)
						userMsgEntry.clear();
					userMsgEntry.addAll(msgEntrys);
					adapter.notifyDataSetChanged();
				} else {
					// An empty page clears the list only on refresh; an empty load-more page keeps
					// what was already shown.
					if(isRefresh) {
						userMsgEntry.clear();
						adapter.notifyDataSetChanged();
					}
					pullLv.setEmptyView(vEmpty);
					
				}
				
			}catch(Exception e)
			{
				pullLv.setEmptyView(vEmpty);
			}
			// Ends the refresh indicator on every success path, including the parse-error path.
			pullLv.onRefreshComplete();

		}
		
		@Override
		protected void handleConnectSuccessWithPage(PageResult pageResult) {
			// Stores the paging info so onPullUpToRefresh can tell whether more pages exist.
			UserMsgActivity.this.pageResult = pageResult;
		}

		@Override
		protected void handleConnectFail(ResqonseStatus str) {

			pullLv.setEmptyView(vEmpty);
			pullLv.onRefreshComplete();
		}
	};	


	/* 刷新监听 */
	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			isRefresh=true;
			page=1;
			featchData();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			isRefresh=false;
			// getMore() == 0 marks the last page. The completion is posted so it runs after this
			// refresh callback returns, and the page number stays unchanged.
			if(pageResult!=null&&pageResult.getMore()==0)
				new Handler().post(new Runnable() {
					
					@Override
					public void run() {
						pullLv.onRefreshComplete();
						
					}
				});
				else
				{
					page++;
					featchData(); 
				}
		}
	};

}
