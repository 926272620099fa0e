/*
 * Shows one product's details in a container that swaps among three tab fragments: an
 * introduction, a parameter list and a packing list. The GoodsDetail read from the intent in
 * getIntentData feeds the first two. findViewById needs it already set; it builds and adds the
 * introduction fragment and records it in currentFrg. Each tab click switches from currentFrg to
 * the chosen fragment and then stores that one as currentFrg, so the next switch starts from the
 * fragment on screen. The parameter and packing-list fragments are built on their first click and
 * reused after that.
 */
package com.evrinix.downstairsshop.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.fragment.BaseFragment;
import com.evrinix.downstairsshop.fragment.GoodsDetailIntroFrg;
import com.evrinix.downstairsshop.fragment.GoodsDetailPargamFrg;
import com.evrinix.downstairsshop.model.GoodsDetail;
import com.evrinix.downstairsshop.widget.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能: 商品详情
 */
public class GoodsDetailInfoActivity extends BaseFrgActivity {

    @ViewInject(R.id.btn_goodsDetail_intro)
    RadioButton btnIntro;
    @ViewInject(R.id.btn_goodsDetail_canshu)
    RadioButton btnCanShu;
    @ViewInject(R.id.btn_goodsDetail_qingdan)
    RadioButton btnQingDan;
    private GoodsDetail goodsDetail;

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // The extra under "goods" must hold a GoodsDetail, because findViewById and the parameter
        // tab read its pictures, id and properties without a null check.
        goodsDetail = (GoodsDetail) getIntent().getSerializableExtra("goods");
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_goods_detail_info);
        ViewUtils.inject(this);
        TitleBar.getInstance().setTitle(this, R.string.title_goodsDetail);

        detailIntroFrg = new GoodsDetailIntroFrg();
        Bundle args = new Bundle();
        List<String> imgArr = new ArrayList<>();
        // Only each picture's url is passed on. An empty picture list passes an empty list.
        for (int i = 0; i < goodsDetail.getPictures().size(); i++) {
            imgArr.add(goodsDetail.getPictures().get(i).url);
        }
        args.putSerializable("img", (Serializable) imgArr);
        args.putString("goodsId", goodsDetail.getId());
        detailIntroFrg.setArguments(args);
        // The introduction fragment is added directly rather than switched to, since no fragment
        // is shown yet; it becomes the starting value of currentFrg.
        LauncherHelper.getIntance().addFragment(detailIntroFrg, R.id.ll_goods_detail_container, this);
        currentFrg = detailIntroFrg;
    }

    @Override
    protected void featchData() {

    }

    @OnClick({R.id.btn_goodsDetail_intro, R.id.btn_goodsDetail_canshu, R.id.btn_goodsDetail_qingdan})
    private void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.btn_goodsDetail_intro:
                LauncherHelper.getIntance().switchContent(currentFrg, detailIntroFrg, R.id.ll_goods_detail_container, this);
                currentFrg = detailIntroFrg;
                break;
            case R.id.btn_goodsDetail_canshu:
                // The fragment is built once and kept in the field, so later clicks reuse the same
                // fragment and its arguments instead of rebuilding it.
                if (detailPargamFrg == null) {
                    detailPargamFrg = new GoodsDetailPargamFrg();
                    Bundle args = new Bundle();
                    args.putSerializable("goodsPargam", (Serializable) goodsDetail.getProperties());
                    detailPargamFrg.setArguments(args);
                }
                LauncherHelper.getIntance().switchContent(currentFrg, detailPargamFrg, R.id.ll_goods_detail_container, this);
                currentFrg = detailPargamFrg;
                break;
            case R.id.btn_goodsDetail_qingdan:
                if (detailsQiDan == null) {
                    detailsQiDan = new GoodsDetailsQiDan();
                    Bundle args = new Bundle();
                    // The packing list is a fixed text, not taken from goodsDetail, so every
                    // product shows the same list. It is stored with putSerializable, but because
                    // it is a String it is read back with getString.
                    args.putSerializable("goodsQinDan", "主机x1，充电器x1，数据线x1，耳机x1，说明书x1，保修卡x1");
                    detailsQiDan.setArguments(args);
                }
                LauncherHelper.getIntance().switchContent(currentFrg, detailsQiDan, R.id.ll_goods_detail_container, this);
                currentFrg = detailsQiDan;
                break;
        }
    }

    private GoodsDetailIntroFrg detailIntroFrg;
    private GoodsDetailPargamFrg detailPargamFrg;
    private GoodsDetailsQiDan detailsQiDan;

    /**
     * Shows the packing-list text from its "goodsQinDan" argument in one TextView built in code,
     * with no layout. It is static, so it keeps no reference to the enclosing activity.
     */
    public static class GoodsDetailsQiDan extends BaseFragment {
        @Override
        protected void findViewById() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView tvQinDan = new TextView(mContext);
            tvQinDan.setPadding(10, 10, 0, 0);
            String qinDan = getArguments().getString("goodsQinDan");
            tvQinDan.setText(qinDan);
            return tvQinDan;
        }

        @Override
        protected void featchData() {

        }
    }

    private Fragment currentFrg;
}
