/*
 * Builds the tab's view and adds one full-width picture per url in the arguments, then requests
 * the description for the goods id and puts the result into the text view as HTML.
 */
package com.evrinix.downstairsshop.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.net.BaseHandler;
import com.evrinix.downstairsshop.net.ImageLoaders;
import com.evrinix.downstairsshop.net.RequestFactory;

import java.util.List;

/**
 * The goods' intro tab: the description from /goods/desc, with the goods' pictures under it.
 * Arguments: "img" (the picture urls) and "goodsId".
 */
public class GoodsDetailIntroFrg extends BaseFragment {

    @ViewInject(R.id.tv_goods_intro_desc)
    TextView tvDesc;
    @ViewInject(R.id.ll_goods_intro_imgs)
    LinearLayout llImgs;

    /**
     * Fragments need a public no-argument constructor so the platform can recreate them; data
     * comes only through the arguments.
     */
    public GoodsDetailIntroFrg() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.frg_goods_detail_intro, container, false);
        // Injection must come before findViewById, which adds pictures to llImgs.
        ViewUtils.inject(this, mView);
        findViewById();
        featchData();
        return mView;
    }

    @Override
    protected void findViewById() {
        // Arguments must be set and must hold a Serializable list of strings under "img"; an empty
        // list adds no pictures.
        List<String> imgs = (List<String>) getArguments().getSerializable("img");
        for (String url : imgs) {
            ImageView imageView = new ImageView(mContext);
            // With adjustViewBounds and wrap-content height, each picture keeps its aspect ratio
            // at full width.
            imageView.setAdjustViewBounds(true);
            llImgs.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            ImageLoaders.getInstance().displayImage(url, imageView);
        }
    }

    @Override
    protected void featchData() {
        RequestFactory.getInstance().getGoodsDetailInfo(getArguments().getString("goodsId"), new BaseHandler(mContext) {
            @Override
            protected void handleConnectSuccess(String result) {
                // The description is text or HTML.
                tvDesc.setText(Html.fromHtml(result));
            }
        });
    }
}
