/*
 * Lists customers by name and phone in a list that collapses to its first two rows and expands to
 * show all of them. getCount limits the row count according to the isExpandLv flag. The last
 * visible row carries a toggle label whose click flips the flag and redraws.
 */
package com.evrinix.downstairsshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.model.MyKeHuEntry;

import java.util.List;

public class MyKeHuSendMsgAdapter extends BaseAdapters<MyKeHuEntry> {

	public boolean isExpandLv = false;

	public MyKeHuSendMsgAdapter(Context context, List<MyKeHuEntry> datas) {
		super(context, datas);
	}

	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (isExpandLv) {
				isExpandLv = false;
			}else {
				isExpandLv = true;
			}
			notifyDataSetChanged();
		}
	};
	@Override
	public int getCount() {
		int count = 2;
		if (isExpandLv) {
			count = datas.size();
		}else {
			if (datas.size() < 2) {
				count = datas.size();
			}
		}
		return count;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mykuhu_send_user, null);
			viewHolder = new ViewHolder();
			ViewUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The toggle sits on the last visible row and is hidden when there are fewer than two
		// customers; with five customers, collapsed row 1 reads 查看全部 and expanded row 4 reads 收起.
		if (position == getCount()-1) {
			if (isExpandLv) {
				viewHolder.tvLastHid.setText("收起");
			}else {
				viewHolder.tvLastHid.setText("查看全部");
			}
			if (datas.size() >= 2) {
				viewHolder.tvLastHid.setVisibility(View.VISIBLE);
			}else {
				viewHolder.tvLastHid.setVisibility(View.GONE);
			}
		}else {
			viewHolder.tvLastHid.setVisibility(View.GONE);
		}
		// One listener serves every row; it ignores which view was clicked and only flips the
		// flag.
		viewHolder.tvLastHid.setOnClickListener(onClickListener);
		// The user name and consignee are joined with no separator.
		viewHolder.tvName.setText(datas.get(position).getUser_name()+datas.get(position).getConsignee());
		viewHolder.tvPhone.setText(datas.get(position).tel);
		return super.getView(position, convertView, parent);
	}
	class ViewHolder {
		@ViewInject(R.id.tv_mykuhu_user_name)
		TextView tvName;
		@ViewInject(R.id.tv_mykuhu_user_hid)
		TextView tvLastHid;
		@ViewInject(R.id.tv_mykuhu_user_phone)
		TextView tvPhone;
	}
}
