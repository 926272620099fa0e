/*
 * Pages through a list of promoted goods passed in the starting Intent, showing one item's details
 * and a live countdown to its promotion end. getIntentData picks the first item, findViewById
 * inflates the layout, and featchData requests the current item's detail. The response handler
 * fills the views and calls calcTime, which starts a Handler-driven runnable that ticks once a
 * second. The previous and next arrows move currPosition, hide themselves at either end of the
 * list and refetch, and buyNow opens the detail screen for the goodsId being shown.
 */
package com.evrinix.downstairsshop.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.model.GoodsDetail;
import com.evrinix.downstairsshop.model.GoodsEntry;
import com.evrinix.downstairsshop.model.ImgEntry;
import com.evrinix.downstairsshop.net.BaseHandler;
import com.evrinix.downstairsshop.net.ImageLoaders;
import com.evrinix.downstairsshop.net.RequestFactory;
import com.evrinix.downstairsshop.utils.Logs;
import com.evrinix.downstairsshop.utils.TimeUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 限时活动商品页 可前后翻页并显示活动倒计时
 */
public class LimitCouponsActivity extends BaseActivity {

    @ViewInject(R.id.iv_limitGoods_back)
    ImageView ivBack;
    @ViewInject(R.id.iv_limitGoods_img)
    ImageView ivGoodsImg;
    @ViewInject(R.id.tv_limitGoods_name)
    TextView tvName;
    @ViewInject(R.id.tv_limitGoods_nowPrice)
    TextView tvNowPrice;
    @ViewInject(R.id.tv_limitGoods_oldPrice)
    TextView tvOldPrice;
    @ViewInject(R.id.tv_limitGoods_lastTime)
    TextView tvLastTime;
    @ViewInject(R.id.tv_limitGoods_lastNum)
    TextView tvLastNum;
    @ViewInject(R.id.iv_limit_coupons_lastPage)
    ImageView ivLastPage;
    @ViewInject(R.id.iv_limit_coupons_nextPage)
    ImageView ivNestPage;
    private List<GoodsEntry> goodsList;
    private String goodsId;
    private int currPosition = 0;
    private long lastTime = 0;
    private GoodsDetail goodsDetail;

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // The extra must hold a non-empty list, since get(0) throws on an empty one; currPosition
        // starts at 0 to match.
        goodsList = (List<GoodsEntry>) getIntent().getSerializableExtra("goodsList");
        goodsId = goodsList.get(0).getId();
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_limit_time_goods);
        ViewUtils.inject(this);
        // The old price is drawn struck through. The previous arrow starts hidden because the
        // first item is shown.
        tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        ivLastPage.setVisibility(View.GONE);
    }

    @Override
    protected void featchData() {
        // Cancels any pending tick before loading another item. Without this, a countdown from the
        // previous item could keep running beside the new one and take two seconds per second off
        // lastTime.
        handler.removeCallbacks(runnable);
        RequestFactory.getInstance().getGoodsDetail(goodsId, handlerGoods);
    }

    @OnClick(R.id.iv_limitGoods_back)
    private void onClickListener(View v) {
        finish();
    }

    @OnClick(R.id.btn_limitGoods_buy)
    private void buyNow(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("goodsId", goodsId);
        LauncherHelper.getIntance().launcherActivityWithExtra(mContext, GoodsDetailActivity.class, bundle);
    }

    @OnClick(R.id.iv_limit_coupons_nextPage)
    private void onNextClickListener(View v) {
        // Moving forward from the second-to-last item lands on the last, so the next arrow is
        // hidden there. With three items: from 0 the first branch moves to 1; from 1 the else
        // branch moves to 2 and hides next; at 2 nothing happens.
        if (currPosition != goodsList.size() - 1) {
            if (currPosition != goodsList.size() - 2) {
                currPosition++;
                ivLastPage.setVisibility(View.VISIBLE);
                goodsId = goodsList.get(currPosition).getId();
                featchData();
            } else {
                currPosition++;
                ivLastPage.setVisibility(View.VISIBLE);
                ivNestPage.setVisibility(View.GONE);
                goodsId = goodsList.get(currPosition).getId();
                featchData();
            }
        }
    }

    @OnClick(R.id.iv_limit_coupons_lastPage)
    private void onLastClickListener(View v) {
        // Works as the mirror of the next handler. Stepping back from index 1 reaches the first
        // item and hides the previous arrow, and at index 0 the click does nothing.
        if (currPosition != 0) {
            if (currPosition != 1) {
                currPosition--;
                ivNestPage.setVisibility(View.VISIBLE);
                goodsId = goodsList.get(currPosition).getId();
                featchData();
            } else {
                currPosition--;
                ivNestPage.setVisibility(View.VISIBLE);
                ivLastPage.setVisibility(View.GONE);
                goodsId = goodsList.get(currPosition).getId();
                featchData();
            }
        }
    }

    private BaseHandler handlerGoods = new BaseHandler(mContext) {
        @Override
        protected void handleConnectSuccess(String result) {

            // Gson fills the detail, then img is replaced with one built from the raw img object.
            // All view updates sit inside the try, so a missing img field leaves the screen
            // unchanged and starts no countdown.
            goodsDetail = new Gson().fromJson(result, GoodsDetail.class);
            try {
                JSONObject imgObject = (JSONObject) new JSONObject(result).get("img");
                ImgEntry img = new ImgEntry();
                img.small = imgObject.getString("small");
                img.thumb = imgObject.getString("thumb");
                img.url = imgObject.getString("url");
                goodsDetail.setImg(img);

                tvName.setText(goodsDetail.getGoods_name());
                tvNowPrice.setText("活动价:" + goodsDetail.getPromote_price());
                tvOldPrice.setText("电商价格:" + goodsDetail.getMarket_price());
                calcTime(goodsDetail.getPromote_start_date(), goodsDetail.getPromote_end_date());
                tvLastNum.setText("还剩" + goodsDetail.getGoods_number() + "份");
                ImageLoaders.getInstance().displayImage(goodsDetail.getImg().thumb, ivGoodsImg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    Handler handler = new Handler();

    private void calcTime(String startDateTime, String endDateTime) {
        try {
            // Only the part before the last space of each date is kept, and only endDate drives
            // the countdown. A value with no space makes substring throw; the catch swallows it,
            // so neither the text nor the countdown is set.
            String startDate = startDateTime.substring(0, startDateTime.lastIndexOf(" "));
            String endDate = endDateTime.substring(0, endDateTime.lastIndexOf(" "));
            Logs.d(startDate + "----" + endDate);
            long endTime = TimeUtil.formatToDate(endDate);
            long currTime = System.currentTimeMillis();
            // When the end is still ahead, lastTime becomes the gap from now to endDate and the
            // first tick is posted one second later.
            if (endTime > currTime) {
                String currDate = TimeUtil.longTime2Formatter(currTime, "yyyy/MM/dd HH:mm:ss");
                lastTime = TimeUtil.dateDiff(currDate, endDate, "yyyy/MM/dd HH:mm:ss", "all");
                handler.postDelayed(runnable, 1000);
            } else {
                tvLastTime.setText("活动已结束");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // lastTime drops by 1000 per one-second tick, so it is treated as milliseconds. The
            // text is set after the decrement, so the first update already shows one second less.
            // Once the value reaches zero or below, the runnable stops reposting.
            lastTime -= 1000;
            if (lastTime > 0) {
                tvLastTime.setText("还有:" + TimeUtil.getLastTime(lastTime) + " 结束");
                handler.postDelayed(this, 1000);
            } else {
                tvLastTime.setText("活动已结束");
            }
        }
    };


    @Override
    public void onPause() {
        super.onPause();
        // Stops the countdown while the screen is not in the foreground; only calcTime posts it
        // again.
        handler.removeCallbacks(runnable);
    }


    private BaseHandler handlerAddCar = new BaseHandler(mContext) {
        @Override
        protected void handleConnectSuccess(String result) {
            LauncherHelper.startTopActivity(mContext, 3);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
