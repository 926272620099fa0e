/*
 * Base class for the app's plain activities. onCreate fixes the setup order, and subclasses fill
 * in intent reading, view setup and data loading. It also reports resume and pause to the Umeng
 * analytics agent and tells the push agent the app has started.
 */
package com.evrinix.downstairsshop.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.lidroid.xutils.ViewUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * activity父类
 */
public abstract class BaseActivity extends Activity {
    /**
     * Set to the activity itself in onCreate. It is null before that, including while subclass
     * field initializers run.
     */
    protected Context mContext;
    protected String TAG = "BaseFrgActivity";

    public boolean isFirst = true;
    public boolean isRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ViewUtils.inject(this);
        // The order matters: getIntentData runs before findViewById so the views can use fields
        // read from the intent, and featchData runs last, once the views exist.
        getIntentData();
        findViewById();
        featchData();
        PushAgent.getInstance(mContext).onAppStart();
    }
    /**
     * 恢复数据
     */
    protected void reloadActivity() {
    }

    /**
     * 获取上一activity传递过来的数据
     */
    protected void getIntentData() {
    }

    /**
     * 获取控件，初始化事件监听
     */
    protected abstract void findViewById();

    /**
     * 获取数据
     */
    protected abstract void featchData();

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
