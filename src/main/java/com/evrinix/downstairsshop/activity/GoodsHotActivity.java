/*
 * Lists goods for a brand beside a right-side drawer menu of filters. findViewById adds a list
 * fragment and a menu fragment that share one "brandId" argument bundle, then wires clicks between
 * them. The list's select button opens the drawer; the menu's confirm button closes it, reads the
 * checked filters and passes the brand and price range to the list. The drawer stays locked closed
 * except while it is opened from the select button, and closing it locks it again. A drawer
 * listener shifts and scales the content as a drawer slides.
 */
package com.evrinix.downstairsshop.activity;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nineoldandroids.view.ViewHelper;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.fragment.GoodsListFrg;
import com.evrinix.downstairsshop.fragment.GoodsMenuRightFrg;
import com.evrinix.downstairsshop.widget.TitleBar;

import java.util.Iterator;

public class GoodsHotActivity extends BaseFrgActivity {

    @ViewInject(R.id.pull_to_refresh_listview)
    PullToRefreshListView pullLv;
    @ViewInject(R.id.btn_goodsHot_default)
    RadioButton btnDefault;
    @ViewInject(R.id.btn_goodsHot_select)
    RadioButton btnSelect;
    @ViewInject(R.id.btn_goodsHot_price)
    RadioButton btnPrice;
    @ViewInject(R.id.btn_goodsHot_num)
    RadioButton btnNum;

    private String title;
    private String brandId = "";

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // A missing brand falls back to an empty string, the same value the field starts with.
        brandId = getIntent().getStringExtra("brandId") != null ? getIntent().getStringExtra("brandId") : "";
        title = "" + getIntent().getStringExtra("title");
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_goods_hot);
        ViewUtils.inject(this);
        TitleBar.getInstance().setTitle(this, title);

        goodsListFrg = new GoodsListFrg();
        Bundle bundle = new Bundle();
        bundle.putString("brandId", brandId);
        goodsListFrg.setArguments(bundle);
        LauncherHelper.getIntance().addFragment(goodsListFrg, R.id.rel_goods_hot_container, this);

        goodsMenuRightFrg = new GoodsMenuRightFrg();
        goodsMenuRightFrg.setArguments(bundle);
        LauncherHelper.getIntance().addFragment(goodsMenuRightFrg, R.id.id_right_menu, this);
        goodsMenuRightFrg.setOnSureClick(onSureClick);

        goodsListFrg.setOnSelectClick(onSelectorClick);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.id_drawerLayout);

        // While locked closed, the right drawer cannot be swiped open, so only onSelectorClick
        // opens it.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);

        initEvents();
    }

    private View.OnClickListener onSelectorClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mDrawerLayout.openDrawer(Gravity.RIGHT);
            // Unlocking while the drawer is open lets the user swipe it shut; onDrawerClosed then
            // locks it again.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.RIGHT);
        }
    };

    private View.OnClickListener onSureClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.RIGHT);
            // These start from the activity's brand and an empty price range, so any filter left
            // unchecked sends these defaults.
            String brandId = GoodsHotActivity.this.brandId, priceStart = "", priceEnd = "";
            // checkBoxMap maps a group index to its checked child position. A group with nothing
            // checked leaves its values as they are; each group is read by its name in groupArray.
            Iterator<Integer> iter = goodsMenuRightFrg.checkBoxMap.keySet().iterator();
            while (iter.hasNext()) {
                int key = iter.next();
                if (goodsMenuRightFrg.checkBoxMap.containsKey(key)) {
                    int position = goodsMenuRightFrg.checkBoxMap.get(key);
                    // group "分类": brand, group "价格区间": price range "min-max"
                    if ("分类".equals(goodsMenuRightFrg.groupArray[key])) {
                        brandId = goodsMenuRightFrg.childsArr.get(key).get(position).id;
                    }
                    if ("价格区间".equals(goodsMenuRightFrg.groupArray[key])) {
                        // Child names in this group must read as min-max: "100-500" gives
                        // priceStart "100" and priceEnd "500".
                        String[] name = goodsMenuRightFrg.childsArr.get(key).get(position).name.split("-");
                        priceStart = name[0];
                        priceEnd = name[1];
                    }
                }
            }

            // This call runs on every confirm click, even when no filter is checked.
            goodsListFrg.selectorFromMenu(brandId, priceStart, priceEnd);
        }
    };

    @Override
    protected void featchData() {

    }

    private void initEvents() {
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // The content view is taken as the layout's first child. scale runs from 1 when
                // closed to 0 when open; slideOffset 0.5 gives scale 0.5 and rightScale 0.9.
                View mContent = mDrawerLayout.getChildAt(0);
                View mMenu = drawerView;
                float scale = 1 - slideOffset;
                float rightScale = 0.8f + scale * 0.2f;

                // Each drawer view needs a tag, because getTag() is compared here. Only "LEFT"
                // takes this branch; every other drawer takes the else branch.
                if (drawerView.getTag().equals("LEFT")) {
                    // The menu grows from 0.7 to full size and its alpha rises from 0.6 to 1 as it
                    // opens; at slideOffset 0.5 these are 0.85 and 0.8. The content moves right by
                    // the opened share of the menu width and shrinks toward 0.8 around its
                    // left-middle pivot.
                    float leftScale = 1 - 0.3f * scale;

                    ViewHelper.setScaleX(mMenu, leftScale);
                    ViewHelper.setScaleY(mMenu, leftScale);
                    ViewHelper.setAlpha(mMenu, 0.6f + 0.4f * (1 - scale));
                    ViewHelper.setTranslationX(mContent,
                            mMenu.getMeasuredWidth() * (1 - scale));
                    ViewHelper.setPivotX(mContent, 0);
                    ViewHelper.setPivotY(mContent,
                            mContent.getMeasuredHeight() / 2);
                    mContent.invalidate();
                    ViewHelper.setScaleX(mContent, rightScale);
                    ViewHelper.setScaleY(mContent, rightScale);
                } else {
                    // For the right drawer the content only slides left by the opened share of the
                    // menu width, with no scaling: a 300-pixel menu at slideOffset 0.5 moves it
                    // 150 pixels.
                    ViewHelper.setTranslationX(mContent,
                            -mMenu.getMeasuredWidth() * slideOffset);
                    ViewHelper.setPivotX(mContent, mContent.getMeasuredWidth());
                    ViewHelper.setPivotY(mContent,
                            mContent.getMeasuredHeight() / 2);
                    mContent.invalidate();
                }

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                mDrawerLayout.setDrawerLockMode(
                        DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);

            }
        });
    }

    private DrawerLayout mDrawerLayout;
    private GoodsListFrg goodsListFrg;
    private GoodsMenuRightFrg goodsMenuRightFrg;
}
