/*
 * Shows each review in the shared list as a row with the reviewer's name, the time, the text and a
 * star rating; rows are recycled through a holder kept in the view's tag, so each bind only
 * reassigns four views.
 */
package com.evrinix.downstairsshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.model.CommentEntry;

import java.util.List;

/**
 * A goods' reviews: who, when, the text and the stars.
 */
public class GoodsCommentAdapter extends BaseAdapters<CommentEntry> {

    public GoodsCommentAdapter(Context context, List<CommentEntry> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and injected; a recycled one reuses the holder from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goods_comment, null);
            holder = new ViewHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommentEntry comment = datas.get(position);
        holder.tvName.setText(comment.getUser_name());
        holder.tvTime.setText(comment.getAdd_time());
        holder.tvContent.setText(comment.getContent());
        // Every field is set on every bind, so nothing from a recycled row's earlier review stays
        // visible.
        holder.rbStar.setRating(comment.getComment_rank());
        // Returns the bound row, since the base getView gives back convertView.
        return super.getView(position, convertView, parent);
    }

    class ViewHolder {
        @ViewInject(R.id.tv_goods_comment_name)
        TextView tvName;
        @ViewInject(R.id.tv_goods_comment_time)
        TextView tvTime;
        @ViewInject(R.id.tv_goods_comment_content)
        TextView tvContent;
        @ViewInject(R.id.rb_goods_comment_star)
        RatingBar rbStar;
    }
}
