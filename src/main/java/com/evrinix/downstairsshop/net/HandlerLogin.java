/*
 * Completes a silent login: it builds a fresh UserInfo from the reply's user and session, then
 * stores it in AppConfig and RequestFactory.
 */
package com.evrinix.downstairsshop.net;

import android.content.Context;

import com.evrinix.downstairsshop.AppConfig;
import com.evrinix.downstairsshop.model.Session;
import com.evrinix.downstairsshop.model.UserInfo;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 静默登录：用保存的用户名和密码登录成功后，保存新的用户信息和会话
 */
public class HandlerLogin extends BaseHandler {

    public HandlerLogin(Context context) {
        super(context);
    }

    @Override
    protected void handleConnectSuccess(String result) {
        UserInfo stored = AppConfig.getIntance().getUserInfo();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // The user object's JSON text is handed to Gson, while the session object is read by
            // hand into a Session.
            String user = jsonObject.get("user").toString();
            JSONObject sessionJson = (JSONObject) jsonObject.get("session");
            UserInfo userInfo = new Gson().fromJson(user, UserInfo.class);

            Session session = new Session();
            session.sid = sessionJson.getString("sid");
            session.uid = sessionJson.getString("uid");
            userInfo.setSession(session);
            // Copies the stored name and password into the new record so it can log in silently
            // again.
            userInfo.setName(stored.getName());
            userInfo.setPassword(stored.getPassword());

            AppConfig.getIntance().setUserInfo(userInfo);
            RequestFactory.getInstance().setUserInfo(userInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // Reached only when parsing succeeded; a JSONException returns early and leaves the login
        // state as it was.
        AppConfig.getIntance().setLoginState(true);
    }
}
