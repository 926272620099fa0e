/*
 * Settings screen that shows the app version and external cache size, and handles the about,
 * feedback, update check, cache clearing and logout rows. findViewById fills the labels and hides
 * the logout button when AppConfig reports no login. A single click handler dispatches on the view
 * id. Logout clears the stored login state, user info and request session, then broadcasts a
 * logout through LauncherHelper so other screens can react.
 */
package com.evrinix.downstairsshop.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.evrinix.downstairsshop.AppConfig;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.net.RequestFactory;
import com.evrinix.downstairsshop.utils.AppInfoUtil;
import com.evrinix.downstairsshop.utils.DataCleanManager;
import com.evrinix.downstairsshop.utils.ToastUtil;
import com.evrinix.downstairsshop.widget.TitleBar;
import com.evrinix.downstairsshop.widget.buttons.UIButton;

/**
 * @ClassName: SettingActivity
 * @Description: 设置
 */
public class SettingActivity extends BaseActivity {

    @ViewInject(R.id.tv_setting_logout)
    UIButton tvLogout;
    @ViewInject(R.id.tv_setting_version)
    TextView tvVersion;
    @ViewInject(R.id.tv_setting_cache_num)
    TextView tvCacheSize;

    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_setting);
        ViewUtils.inject(this);
        TitleBar.getInstance().setTitle(this, R.string.title_settings);
        // The version label is the version name with a V prefix, so a version name of 1.2.0 shows
        // as V1.2.0.
        tvVersion.setText("V" + AppInfoUtil.getVerName(mContext));
        try {
            // If the size cannot be computed, the exception is printed and the label keeps its
            // layout text.
            tvCacheSize.setText(DataCleanManager.getCacheSize(getExternalCacheDir()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The logout row is shown only to a logged-in user.
        if (!AppConfig.getIntance().getLoginState()) {
            tvLogout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void featchData() {

    }

    @OnClick({R.id.tv_setting_about, R.id.rel_setting_version, R.id.tv_setting_feekback, R.id.tv_setting_clear_cache, R.id.tv_setting_logout})
    private void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.tv_setting_feekback:
                FeedbackAgent agent = new FeedbackAgent(mContext);
                agent.startFeedbackActivity();
                break;
            case R.id.tv_setting_about:
                LauncherHelper.getIntance().launcherActivity(mContext, AboutActivity.class);
                break;
            case R.id.rel_setting_version:
                // The listener is registered before update() so the check's outcome reaches this
                // callback. Status codes not handled in the switch produce no message.
                UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                    @Override
                    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                        switch (updateStatus) {
                            case 0: // has update
                                UmengUpdateAgent.showUpdateDialog(mContext, updateInfo);
                                break;
                            case 1: // has no update
                                Toast.makeText(mContext, "没有更新", Toast.LENGTH_SHORT).show();
                                break;
                            case 2: // none wifi
                                Toast.makeText(mContext, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
                                break;
                            case 3: // time out
                                Toast.makeText(mContext, "超时", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                });
                UmengUpdateAgent.update(this);
                break;
            case R.id.tv_setting_clear_cache:
                // Both image loader caches are cleared before the external cache folder's files
                // are deleted. The size is then read again so the label shows what is left.
                ImageLoader.getInstance().clearDiskCache();
                ImageLoader.getInstance().clearMemoryCache();
                DataCleanManager.deleteFolderFile(getExternalCacheDir().getAbsolutePath(), false);
                try {
                    tvCacheSize.setText(DataCleanManager.getCacheSize(getExternalCacheDir()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ToastUtil.showToastS("清除成功");
                break;
            case R.id.tv_setting_logout:
                // Local login data is reset first, then the server session, then the broadcast is
                // sent, so any screen reacting to it already sees the logged-out state.
                AppConfig.getIntance().setLoginState(false);
                AppConfig.getIntance().setUserInfo(null);
                RequestFactory.getInstance().clearSession();
                LauncherHelper.getIntance().sendLogoutReceiver(mContext);
                finish();
                break;
        }
    }
}
