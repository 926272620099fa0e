/*
 * Base for the app's fragments: it stores the host activity as mContext on create. It declares
 * view setup and data loading methods that each subclass implements and calls itself.
 */
package com.evrinix.downstairsshop.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    protected View mView;
    protected String TAG = "BaseFrgActivity";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    //网络请求
    protected abstract void featchData();

    protected abstract void findViewById();
}
