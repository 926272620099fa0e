/*
 * Shows the user centre: a logged-in or logged-out panel, the user's name and avatar, and shortcut
 * icons whose visibility depends on the user type. User state comes from three sources: the user
 * stored in AppConfig, a network fetch parsed by handlerUserInfo, and login, logout and
 * user-update broadcasts that ReceiverMore gets while the view exists. Each onResume runs
 * findViewById and then featchData, so the screen is rebuilt from the stored user and the login
 * flag on every return. Shortcut taps launch the matching activity.
 */
package com.evrinix.downstairsshop.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.evrinix.downstairsshop.AppConfig;
import com.evrinix.downstairsshop.AppConstant;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.activity.ErWeiMaActivity;
import com.evrinix.downstairsshop.activity.FenXiaoManagerActivity;
import com.evrinix.downstairsshop.activity.LauncherHelper;
import com.evrinix.downstairsshop.activity.LoginActivity;
import com.evrinix.downstairsshop.activity.MyKeHuActivity;
import com.evrinix.downstairsshop.activity.RegisterActivity;
import com.evrinix.downstairsshop.activity.SettingActivity;
import com.evrinix.downstairsshop.activity.UserAddressManagerActivity;
import com.evrinix.downstairsshop.activity.UserCollectActivity;
import com.evrinix.downstairsshop.activity.UserInfoActivty;
import com.evrinix.downstairsshop.activity.UserMsgActivity;
import com.evrinix.downstairsshop.activity.UserOrderActivity;
import com.evrinix.downstairsshop.activity.WebActivity;
import com.evrinix.downstairsshop.model.UserInfo;
import com.evrinix.downstairsshop.net.BaseHandler;
import com.evrinix.downstairsshop.net.ImageLoaders;
import com.evrinix.downstairsshop.net.RequestFactory;
import com.evrinix.downstairsshop.widget.CircleImageView;

/**
 * 用户中心
 */
public class MoreFrg extends BaseFragment {

    /**
     * vHasLogin and vNoLogin are toggled as a pair: setHasLoginView and setNoLoginView each show
     * one and hide the other.
     */
    @ViewInject(R.id.rel_more_haslogin)
    View vHasLogin;
    @ViewInject(R.id.rel_more_nologin)
    View vNoLogin;

    @ViewInject(R.id.iv_more_userIcon)
    CircleImageView ivUserHead;
    @ViewInject(R.id.iv_more_msg2)
    ImageView ivMsg2;
    @ViewInject(R.id.tv_more_userName)
    TextView tvUserName;
    @ViewInject(R.id.tv_more_info)
    TextView tvUserInfo;
    /**
     * Both video icons open the same web page. The user type decides which one is shown.
     */
    @ViewInject(R.id.iv_more_video)
    ImageView ivVideo1;
    @ViewInject(R.id.iv_more_video2)
    ImageView ivVideo2;
    @ViewInject(R.id.iv_more_fenxiao)
    ImageView ivFenXiao;
    @ViewInject(R.id.iv_more_myKeHu)
    ImageView ivMyKeHu;
    @ViewInject(R.id.iv_more_erweima)
    ImageView ivErWeiMa;

    /**
     * Cached user. A null value makes featchData request it from the server, and setLoginInfoView
     * needs it non-null.
     */
    private UserInfo userInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.frg_more, container, false);
        ViewUtils.inject(this, mView);
        // Registered against the hosting activity on each onCreateView, before findViewById reads
        // the stored user, and unregistered in onDestroyView.
        registerReceiver();
        findViewById();
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This undoes the registration done in onCreateView. Both calls go through the hosting
        // activity.
        getActivity().unregisterReceiver(ReceiverMore);
    }

    private BroadcastReceiver ReceiverMore = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The three checks below are separate ifs. Each matches a different action, so one
            // intent runs at most one branch.
            if (intent == null)
                return;
            String action = intent.getAction();
            // The cached user is cleared first so that featchData fetches fresh info for the new
            // login instead of reusing the old user.
            if (AppConstant.ACTION_LOGIN.equals(action)) {
                userInfo = null;
                setHasLoginView();
                featchData();
            }
            if (AppConstant.ACTION_LOGOUT.equals(action)) {
                // On logout the logged-out panel is shown and the cached user is dropped.
                setNoLoginView();
                userInfo = null;
            }
            if (AppConstant.ACTION_UPDATEUSER.equals(action)) {
                // The user is re-read from AppConfig. If none is stored, the view is left as it
                // was.
                userInfo = AppConfig.getIntance().getUserInfo();
                if (userInfo != null)
                    setLoginInfoView();
            }
        }
    };

    private void registerReceiver() {
        // The filter holds exactly the three actions ReceiverMore checks for.
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstant.ACTION_LOGIN);
        filter.addAction(AppConstant.ACTION_LOGOUT);
        filter.addAction(AppConstant.ACTION_UPDATEUSER);
        getActivity().registerReceiver(ReceiverMore, filter);
    }

    @Override
    protected void findViewById() {
        // The stored user is read on every call, and the video icons are reset to their defaults
        // before a panel is chosen.
        userInfo = AppConfig.getIntance().getUserInfo();
        ivVideo1.setVisibility(View.VISIBLE);
        ivVideo2.setVisibility(View.INVISIBLE);
        if (userInfo == null) {
            setNoLoginView();
        } else {
            setHasLoginView();
            setLoginInfoView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // findViewById decides from the stored user, then featchData decides from the login flag.
        // For example, if a user is stored but getLoginState() is false, the logged-in panel is
        // shown first and then replaced by the logged-out panel.
        findViewById();
        featchData();
    }

    @Override
    protected void featchData() {
        // Three cases: logged in with no cached user fetches it; logged in with a cached user only
        // redraws; not logged in shows the logged-out panel.
        if (AppConfig.getIntance().getLoginState()) {
            if (userInfo == null) {
                RequestFactory.getInstance().getUserInfo(
                        new handlerUserInfo(mContext));
            } else {
                setLoginInfoView();
            }
        } else {
            setNoLoginView();
        }
    }

    private class handlerUserInfo extends BaseHandler {
        public handlerUserInfo(Context context) {
            super(context);
        }

        @Override
        protected void handleConnectSuccess(String result) {
            // The result is parsed without a try, and the user is shown right away.
            userInfo = new Gson().fromJson(result, UserInfo.class);
            setHasLoginView();
            setLoginInfoView();
        }

    }

    /**
     * One handler serves all the listed ids. Each case launches one screen; both message icons
     * share a case, and so do both video icons.
     */
    @OnClick(value = {R.id.iv_more_setting, R.id.btn_more_login,
            R.id.btn_more_regist, R.id.iv_more_userIcon,
            R.id.iv_more_orderAll,R.id.iv_more_msg, R.id.iv_more_collect,
            R.id.iv_more_msg2,R.id.iv_more_fenxiao,
            R.id.iv_more_myKeHu,R.id.iv_more_erweima,
            R.id.iv_more_video,R.id.iv_more_video2,
            R.id.iv_more_address})
    private void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.iv_more_setting:
                LauncherHelper.getIntance().launcherActivity(mContext,
                        SettingActivity.class);
                break;
            case R.id.btn_more_login:
                // Login, register and user info are started for result with request code 1. This
                // fragment then refreshes through the broadcasts and onResume.
                LauncherHelper.getIntance().launcherActivityForResult(
                        mContext, LoginActivity.class, null, 1);
                break;
            case R.id.btn_more_regist:
                LauncherHelper.getIntance().launcherActivityForResult(
                        mContext, RegisterActivity.class, null, 1);
                break;
            case R.id.iv_more_userIcon:
                LauncherHelper.getIntance().launcherActivityForResult(
                        mContext, UserInfoActivty.class, null, 1);
                break;
            case R.id.iv_more_orderAll:
                LauncherHelper.getIntance().launcherActivity(mContext,
                        UserOrderActivity.class);
                break;
            case R.id.iv_more_collect:

                LauncherHelper.getIntance().launcherActivity(mContext,
                        UserCollectActivity.class);

                break;
            case R.id.iv_more_address:
                LauncherHelper.getIntance().launcherActivity(mContext,
                        UserAddressManagerActivity.class);
                break;
            case R.id.iv_more_fenxiao:
                LauncherHelper.getIntance().launcherActivity(mContext,
                        FenXiaoManagerActivity.class);
                break;
            case R.id.iv_more_myKeHu:
                LauncherHelper.getIntance().launcherActivity(mContext,
                        MyKeHuActivity.class);
                break;
            case R.id.iv_more_msg:
            case R.id.iv_more_msg2:
                LauncherHelper.getIntance().launcherActivity(mContext,
                        UserMsgActivity.class);
                break;
            case R.id.iv_more_erweima:
                LauncherHelper.getIntance().launcherActivity(mContext,
                        ErWeiMaActivity.class);
                break;
            case R.id.iv_more_video2:
            case R.id.iv_more_video:
                Bundle bundle=new Bundle();
                // The video entry opens WebActivity with a fixed title and a fixed page URL.
                bundle.putString("title","企业视频");
                bundle.putString("url", "http://v.qq.com/boke/page/o/0/4/o0149vzaei4.html");
                LauncherHelper.getIntance().launcherActivityWithExtra(mContext, WebActivity.class,bundle);
                break;
        }
    }

    private void setHasLoginView() {
        vHasLogin.setVisibility(View.VISIBLE);
        vNoLogin.setVisibility(View.GONE);
    }

    private void setNoLoginView() {
        vHasLogin.setVisibility(View.GONE);
        vNoLogin.setVisibility(View.VISIBLE);
        // The customer rows are hidden and the second message icon and first video icon are shown,
        // undoing what setLoginInfoView sets for user type "2".
        mView.findViewById(R.id.ll_more_kehu).setVisibility(View.GONE);
        mView.findViewById(R.id.ll_more_kehu2).setVisibility(View.GONE);
        ivMsg2.setVisibility(View.VISIBLE);
        ivVideo1.setVisibility(View.VISIBLE);
    }

    private void setLoginInfoView() {
        // TextUtils.isEmpty is true for both null and "", so the real name is shown whenever the
        // nickname is missing.
        if (TextUtils.isEmpty(userInfo.getNick_name())) {
            tvUserName.setText(userInfo.getName());
        } else {
            tvUserName.setText(userInfo.getNick_name());
        }
        ImageLoaders.getInstance().displayImage(
                userInfo.getAvatar(), ivUserHead);
        // Type "1" hides the customer rows and shows msg2 and video1. Type "2" shows the rows and
        // video2 and makes msg2 and video1 INVISIBLE, which keeps their space. Any other type
        // leaves visibility unchanged.
        if (userInfo.getUser_type_id().equals("1")) {
            mView.findViewById(R.id.ll_more_kehu).setVisibility(View.GONE);
            mView.findViewById(R.id.ll_more_kehu2).setVisibility(View.GONE);
            ivMsg2.setVisibility(View.VISIBLE);
            ivVideo1.setVisibility(View.VISIBLE);
            ivVideo2.setVisibility(View.GONE);
        } else if (userInfo.getUser_type_id().equals("2")) {
            mView.findViewById(R.id.ll_more_kehu).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.ll_more_kehu2).setVisibility(View.VISIBLE);
            ivMsg2.setVisibility(View.INVISIBLE);
            ivVideo1.setVisibility(View.INVISIBLE);
            ivVideo2.setVisibility(View.VISIBLE);
        }
    }
}
