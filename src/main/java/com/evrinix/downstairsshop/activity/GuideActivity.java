/*
 * Shows a four-page image walkthrough in a ViewPager and then leaves it for the main screen.
 * onCreate builds one full-screen page per drawable, wires the pager's adapter and page listener,
 * and installs a gesture detector that sees every touch before the pager does. The page listener
 * tracks currentItem and shows the enter button only on the last page. A tap on that page, a press
 * of the enter button, or a long leftward fling there each go through GoToMainActivity, which
 * records that the walkthrough has been seen and closes this screen.
 */
package com.evrinix.downstairsshop.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrinix.downstairsshop.AppConfig;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.adapter.ViewPagerAdapter;
import com.evrinix.downstairsshop.utils.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements View.OnClickListener {

    // 定义ViewPager引导页的图片资源
    private int[] guideImages = new int[]{R.drawable.ic_guide_1, R.drawable.ic_guide_2,
            R.drawable.ic_guide_3, R.drawable.ic_guide_4};

    private ViewPager mGuidePager;
    private Button btnEntry;
    private List<View> mViewList;
    private GestureDetector gestureDetector;
    /**
     * Minimum horizontal fling distance in pixels, set to a third of the screen width; for
     * example, a 1080-pixel-wide screen gives 360.
     */
    private int flaggingWidth;
    /**
     * Index of the selected page. GuidePagerChangeListener writes it and the fling check reads it;
     * it starts at the first page.
     */
    private int currentItem = 0;
    private ImageView getStep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        mGuidePager = (ViewPager) findViewById(R.id.viewpager);

        // 初始化手势检测并计算滑动阈值
        initGestureDetector();

        initView();
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void featchData() {

    }

    protected void getData() {

    }

    protected void initView() {
        mViewList = new ArrayList<View>();
        for (int eachResId : guideImages) {
            LinearLayout layout = new LinearLayout(this);
            // Each page is a LinearLayout wrapping an ImageView that fills it. FIT_XY stretches
            // the drawable to the page size whatever its aspect ratio.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(eachResId);

            layout.addView(imageView, layoutParams);
            mViewList.add(layout);
        }
        btnEntry = (Button) findViewById(R.id.btn_guide_enter);
        btnEntry.setOnClickListener(this);
        ViewPagerAdapter guidePagerAdapter = new ViewPagerAdapter(mViewList);
        guidePagerAdapter.setClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Page taps act only on the last page; on earlier pages the tap is ignored.
                if (mGuidePager.getCurrentItem() == guideImages.length - 1) {
                    GoToMainActivity();
                }
            }
        });
        mGuidePager.setAdapter(guidePagerAdapter);
        mGuidePager.setOnPageChangeListener(new GuidePagerChangeListener());
    }

    /**
     * 初始化手势检测 滑动阈值为屏幕宽度的三分之一
     */
    private void initGestureDetector() {
        gestureDetector = new GestureDetector(new GuidePagerTouch());
        flaggingWidth = PhoneUtil.getScreenWidth() / 3;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When the detector reports a handled fling, the event is rewritten to ACTION_CANCEL
        // before normal dispatch. This makes the pager and other views end their gesture instead
        // of treating the lift as a tap or swipe.
        if (gestureDetector.onTouchEvent(event)) {
            event.setAction(MotionEvent.ACTION_CANCEL);
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * 跳转到主页面
     */
    private void GoToMainActivity() {

        // 已经不是第一次启动就保存
        AppConfig.getIntance().setIsFirstStart(false);
        LauncherHelper.getIntance().launcherActivity(this, MainActivity.class);

        // Finishing removes the walkthrough from the back stack, so Back from the main screen does
        // not return here.
        finish();
    }

    /**
     * 点击的事件监听
     */
    @Override
    public void onClick(View v) {
        GoToMainActivity();

    }

    /**
     * 引导页切换监听
     */
    class GuidePagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            currentItem = position;
            if (currentItem == guideImages.length - 1) {
                btnEntry.setVisibility(View.VISIBLE);
            } else {
                btnEntry.setVisibility(View.GONE);
            }
        }
    }

    private class GuidePagerTouch extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            boolean isChange = false;
            // Flings count only on the last page; elsewhere the ViewPager handles swipes itself.
            if (currentItem != guideImages.length - 1) {
                return isChange;
            }

            // Only mostly-horizontal flings are considered. With flaggingWidth 360, a move from
            // x=900 to x=400 gives start minus end of 500, which is at least 360, so it opens the
            // main screen. A move from 400 to 900 gives -500; it passes the dead-zone check but
            // fails the leftward test and returns false.
            if (Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())) {
                // 向左滑或向右滑
                if (e1.getX() - e2.getX() >= -flaggingWidth
                        && e1.getX() - e2.getX() < flaggingWidth) {
                    return isChange;
                }
                // 向左滑 引导页到主页
                if (e1.getX() - e2.getX() >= flaggingWidth) {
                    isChange = true;
                    try {
                        GoToMainActivity();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return isChange;
        }
    }


}
