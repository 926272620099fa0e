/*
 * Shows the splash layout for a fixed delay, then moves on to the guide or the main screen. While
 * it waits, featchData checks a saved login by sending a cart request whose reply is ignored here.
 * If that request reports a failed session, it logs in again with the stored name and password.
 */
package com.evrinix.downstairsshop.activity;

import android.os.Handler;

import com.evrinix.downstairsshop.AppConfig;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.model.UserInfo;
import com.evrinix.downstairsshop.net.BaseHandler;
import com.evrinix.downstairsshop.net.HandlerLogin;
import com.evrinix.downstairsshop.net.RequestFactory;
import com.evrinix.downstairsshop.utils.Logs;

/**
 * @ClassName: SplashActivity
 * @Description: 闪屏界面
 */
public class SplashActivity extends BaseActivity {
    // 启动页显示时间
    public static final int SPLASH_DISLAYTIME = 3000;
    /**
     * Main-thread handler for the delayed navigation; onDestroy empties it.
     */
    private Handler handler = new Handler();

    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_splash);
        // After SPLASH_DISLAYTIME ms it opens the guide on first start, otherwise the main screen,
        // unless the splash was left before. Finishing keeps the splash off the back stack.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppConfig.getIntance().getIsFirstStart()) {
                    LauncherHelper.getIntance().launcherActivity(SplashActivity.this, GuideActivity.class);
                } else {
                    LauncherHelper.getIntance().launcherActivity(SplashActivity.this, MainActivity.class);
                }
                SplashActivity.this.finish();
            }
        }, SPLASH_DISLAYTIME);

    }

    @Override
    protected void featchData() {
        if(AppConfig.getIntance().getLoginState()){
            // Inside featchData this local handler shadows the field of the same name.
            BaseHandler handler = new BaseHandler(mContext) {
                @Override
                protected void handleConnectSuccess(String result) {

                }

                @Override
                protected void handleSessionFail() {
                    Logs.d("handleSessionFail----------->");
                    // Login state is checked again because the user may have logged out before the
                    // reply arrived.
                    if (AppConfig.getIntance().getLoginState()) {
                        UserInfo userInfo = AppConfig.getIntance().getUserInfo();
                        RequestFactory.getInstance().login(userInfo.getName(), userInfo.getPassword(), new HandlerLogin(SplashActivity.this.mContext));
                    }
                }
            };
            RequestFactory.getInstance().getCarsGoods(handler);
        }

    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message of this handler, including the
        // delayed launch.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
