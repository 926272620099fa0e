/*
 * Lets the user rate and review the first item of an order passed in as the "order" extra. The
 * cart-item row layout is reused to show that item, with its checkbox and delete icon hidden. The
 * submit click checks the text and the rating before sending the goods id, the text and the star
 * count through RequestFactory, and a toast reports success.
 */
package com.evrinix.downstairsshop.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.model.OrderEntry;
import com.evrinix.downstairsshop.net.BaseHandler;
import com.evrinix.downstairsshop.net.ImageLoaders;
import com.evrinix.downstairsshop.net.RequestFactory;
import com.evrinix.downstairsshop.utils.ToastUtil;
import com.evrinix.downstairsshop.widget.TitleBar;

/**
 * 商品评论
 */
public class CommentGoodsActivty extends BaseActivity {

    @ViewInject(R.id.btn_cars_item)
    CheckBox btnSelect;
    @ViewInject(R.id.iv_cars_item)
    ImageView ivIcon;
    @ViewInject(R.id.tv_cars_name)
    TextView tvName;
    @ViewInject(R.id.tv_cars_info)
    TextView tvInfo;
    @ViewInject(R.id.tv_cars_price)
    TextView tvPrice;
    @ViewInject(R.id.tv_cars_newPrice)
    TextView tvNewPrice;
    @ViewInject(R.id.tv_cars_num)
    TextView tvGoodsNum;
    @ViewInject(R.id.iv_cars_delect)
    ImageView ivDelect;

    @ViewInject(R.id.edit_comment_goods)
    EditText editContent;
    @ViewInject(R.id.btn_comment_goods_star)
    RatingBar btnStar;
    @ViewInject(R.id.iv_comment_goods_submit)
    ImageView ivSubmit;
    /**
     * Read in getIntentData, which BaseActivity calls before findViewById, so it is set by the
     * time the views are filled.
     */
    private OrderEntry orderEntry;

    @Override
    protected void getIntentData() {
        super.getIntentData();
        orderEntry = (OrderEntry) getIntent().getSerializableExtra("order");
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_comment_goods);
        ViewUtils.inject(this);
        TitleBar.getInstance().setTitle(CommentGoodsActivty.this, "评价");
        btnSelect.setVisibility(View.GONE);
        ivDelect.setVisibility(View.GONE);
        // Only the first goods entry is shown and reviewed. Its goods_name is used unless it is
        // the empty string, in which case name is shown instead.
        if (orderEntry.getGoods_list().get(0).getGoods_name().equals("")) {
            tvName.setText(orderEntry.getGoods_list().get(0).getName());
        } else {
            tvName.setText(orderEntry.getGoods_list().get(0).getGoods_name());
        }
        tvGoodsNum.setText("x" + orderEntry.getGoods_list().get(0).getGoods_number());
        // The price field shows the order's total fee, and the other cart fields are blanked.
        tvPrice.setText(orderEntry.getTotal_fee());
        tvNewPrice.setText("");
        tvInfo.setText("");
        ImageLoaders.getInstance().displayImage(orderEntry.getGoods_list().get(0).getImg().thumb, ivIcon);
    }

    @Override
    protected void featchData() {
    }

    @OnClick(R.id.iv_comment_goods_submit)
    private void onClickListener(View v) {
        String content = editContent.getText().toString();
        float star = btnStar.getRating();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToastS("评价点啥吧！");
        } else if (star == 0) {
            ToastUtil.showToastS("好没评星级呢！");
        } else {
            // The rating is cast to int, which drops any fraction, so 3.5 stars is sent as "3".
            RequestFactory.getInstance().commentGoods(orderEntry.getGoods_list().get(0).goods_id, content, "" + (int) star, handlerSubmit);
        }
    }

    private BaseHandler handlerSubmit = new BaseHandler(mContext) {
        @Override
        protected void handleConnectSuccess(String json) {
            ToastUtil.showToastS(R.string.toast_comment_success);
        }
    };
}
