/*
 * Runs the same start-up order as BaseActivity for FragmentActivity hosts: intent data, then
 * views, then data, then the push app-start notice. Unlike BaseActivity, it makes no analytics
 * resume or pause calls.
 */
package com.evrinix.downstairsshop.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lidroid.xutils.ViewUtils;
import com.umeng.message.PushAgent;

/**
 * 宿主activity
 */
public abstract class BaseFrgActivity extends FragmentActivity {
    protected Context mContext;
    protected int containerID = 0;
    protected String TAG = "BaseFrgActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ViewUtils.inject(this);
        // getIntentData runs before findViewById, so subclasses can rely on intent fields when
        // they build their views.
        getIntentData();
        findViewById();
        featchData();
        PushAgent.getInstance(mContext).onAppStart();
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


}
