/*
 * Signs a user in with phone and password. It also offers a WeChat authorization through the Umeng
 * social SDK that only logs the returned profile data. goLogin checks the trimmed fields and sends
 * them with RequestFactory; handlerLogin builds a UserInfo from the reply, stores it in AppConfig
 * and RequestFactory, marks the app logged in, broadcasts the login and closes the screen. The
 * typed name and password are kept in fields so the async handler can attach them to the stored
 * user.
 */
package com.evrinix.downstairsshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.evrinix.downstairsshop.AppConfig;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.model.Session;
import com.evrinix.downstairsshop.model.UserInfo;
import com.evrinix.downstairsshop.net.BaseHandler;
import com.evrinix.downstairsshop.net.RequestFactory;
import com.evrinix.downstairsshop.utils.Logs;
import com.evrinix.downstairsshop.utils.PhoneUtil;
import com.evrinix.downstairsshop.utils.ToastUtil;
import com.evrinix.downstairsshop.widget.buttons.UIButton;
import com.evrinix.downstairsshop.widget.buttons.UIImageView;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    private String name = "";
    private String password = "";
    @ViewInject(R.id.iv_login_back)
    UIImageView ivBack;
    @ViewInject(R.id.edit_login_phone)
    EditText editPhone;
    @ViewInject(R.id.edit_login_psw)
    EditText editPsw;
    @ViewInject(R.id.btn_login)
    UIButton btnLogin;
    /**
     * Social service used for the WeChat authorization. findViewById registers the WeChat handler
     * with the SDK before loginWeiXin can use it.
     */
    UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");
    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_login);
        ViewUtils.inject(this);
        Logs.d("UmengDeviceToken-------->" + PhoneUtil.getUmengDeviceToken());

        UMWXHandler wxHandler = new UMWXHandler(this, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        wxHandler.addToSocialSDK();
    }

    @Override
    protected void featchData() {

    }

    @OnClick(R.id.rl_loginWeChat)
    private void loginWeiXin(View view) {
        mController.doOauthVerify(this, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                Toast.makeText(LoginActivity.this, "授权开始", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                Toast.makeText(LoginActivity.this, "授权错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                Toast.makeText(LoginActivity.this, "授权完成", Toast.LENGTH_SHORT).show();
                //获取相关授权信息
                mController.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMDataListener() {
                    @Override
                    public void onStart() {
                        Toast.makeText(LoginActivity.this, "获取平台数据开始...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete(int status, Map<String, Object> info) {
                        // Success needs status 200 and a non-null map; each entry is appended as a
                        // key=value line ending in CRLF.
                        if (status == 200 && info != null) {
                            StringBuilder sb = new StringBuilder();
                            Set<String> keys = info.keySet();
                            for (String key : keys) {
                                sb.append(key + "=" + info.get(key).toString() + "\r\n");
                            }
                            Log.d("TestData", sb.toString());
                        } else {
                            Log.d("TestData", "发生错误：" + status);
                        }
                    }
                });
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(LoginActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick(R.id.btn_login)
    private void goLogin(View v) {
        MobclickAgent.getConfigParams(mContext, "isLogin");
        // Both values are trimmed, so input of only spaces counts as empty. The name is checked
        // first, so with both empty only the name message shows, and no request is sent until both
        // are filled.
        name = editPhone.getText().toString().trim();
        password = editPsw.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToastS(R.string.register_no_match_name);
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.showToastS(R.string.register_no_match_password);
        }else {
            RequestFactory.getInstance().login(name, password, handlerLogin);
        }

    }

    @OnClick(R.id.tv_login_back)
    private void goBack(View v) {
        finish();
    }

    @OnClick(R.id.btn_register)
    private void goRegist(View v) {
        // Request code 1 is the one onActivityResult checks.
        LauncherHelper.getIntance().launcherActivityForResult(mContext, RegisterActivity.class, null, 1);
        finish();
    }

    @OnClick(R.id.tv_goforget)
    private void forgetPsw(View v) {
        // Unlike registration, this screen stays open while the password screen runs, and
        // onActivityResult does not act on request code 2.
        LauncherHelper.getIntance().launcherActivityForResult(mContext, FindPswActivty.class, null, 2);
    }

    //登陆
    private BaseHandler handlerLogin = new BaseHandler(mContext) {
        @Override
        protected void handleConnectSuccess(String result) {
            try {
                // The reply must contain a user object and a session object with sid and uid. Gson
                // parses the user part, while the session is read by hand and attached along with
                // the name and password typed in goLogin.
                JSONObject jsonObject = new JSONObject(result);
                String user = jsonObject.get("user").toString();
                JSONObject sessionJson = (JSONObject) jsonObject.get("session");
                UserInfo userInfo = new Gson().fromJson(user, UserInfo.class);

                Session session = new Session();
                session.sid = sessionJson.getString("sid");
                session.uid = sessionJson.getString("uid");
                userInfo.setSession(session);
                userInfo.setName(name);
                userInfo.setPassword(password);

                // Stored in both AppConfig and RequestFactory so both hold the same user and
                // session.
                AppConfig.getIntance().setUserInfo(userInfo);
                RequestFactory.getInstance().setUserInfo(userInfo);
            } catch (JSONException e) {
                e.printStackTrace();
                // On any JSON error the stored user is cleared and a failure toast is shown. The
                // method then returns before the login state is set or the broadcast is sent.
                AppConfig.getIntance().setUserInfo(null);
                ToastUtil.showToastS("登录失败");
                return;
            }
            // Runs only after the user was stored. The login broadcast lets registered receivers
            // react, then the screen closes.
            AppConfig.getIntance().setLoginState(true);
            LauncherHelper.sendLoginReceiver(mContext);
            finish();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 2 closes this screen; other results are ignored.
        if (requestCode == 1) {
            if (resultCode == 2) {
                finish();
            }
        }
    }
}
