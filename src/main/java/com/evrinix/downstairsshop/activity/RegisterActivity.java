/*
 * Registers a new account with a phone number and password, then logs in automatically with the
 * same credentials. findViewById prefills the inviter from a table keyed by the app channel from
 * AppContext. The user can edit that value or scan a code through SweepActivty. A valid form calls
 * regist, whose success handler saves the credentials and calls login. The login handler builds
 * the session, stores the user in AppConfig and RequestFactory, sets the logged-in flag and closes
 * the screen.
 */
package com.evrinix.downstairsshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.evrinix.downstairsshop.AppConfig;
import com.evrinix.downstairsshop.AppContext;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.model.Session;
import com.evrinix.downstairsshop.model.UserInfo;
import com.evrinix.downstairsshop.net.BaseHandler;
import com.evrinix.downstairsshop.net.RequestFactory;
import com.evrinix.downstairsshop.utils.RegexUtil;
import com.evrinix.downstairsshop.utils.ToastUtil;
import com.evrinix.downstairsshop.utils.Utils;
import com.evrinix.downstairsshop.utils.logger.Logger;
import com.evrinix.downstairsshop.widget.TitleBar;
import com.evrinix.downstairsshop.widget.buttons.UIButton;
import com.evrinix.downstairsshop.zxing.ui.SweepActivty;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity
{
	/**
	 * Request code that onActivityResult matches to the scan result.
	 */
	private static final int SCANNIN_GREQUEST_CODE = 1;

	/**
	 * Sent as the inviter to regist. It is first set from the channel table, then replaced by the
	 * field's contents on each register tap.
	 */
	private String inviter;

	@ViewInject(R.id.btn_regist)
	UIButton btnRegist;
	@ViewInject(R.id.btn_verify)
	Button btnGetVerify;
	@ViewInject(R.id.edit_regist_phone)
	EditText editPhone;
	@ViewInject(R.id.edit_regist_psw)
	EditText editPsw;
	@ViewInject(R.id.edit_regist_repsw)
	EditText editRePsw;
	@ViewInject(R.id.edit_regist_verify)
	EditText editVerify;
	@ViewInject(R.id.btn_sweep)
	Button btn_sweep;
	@ViewInject(R.id.edit_regist_inviter)
	EditText editInviter;

	@Override
	protected void findViewById()
	{
		setContentView(R.layout.activity_register);
		ViewUtils.inject(this);
		TitleBar.getInstance().setTitle(this, R.string.title_register);

		String channel = AppContext.getInstance().getUmengChannel();

		// The channel must be non-null for a switch on a String. An unlisted channel leaves
		// inviter null, and setText then shows an empty field.
		switch (channel)
		{
		case "lh":
			inviter = "13800000001";
			break;

		case "zml":
			inviter = "13800000002";
			break;

		case "ljs":
			inviter = "13800000003";
			break;

		case "lxh":
			inviter = "13800000004";
			break;

		case "zwy":
			inviter = "13800000005";
			break;
		case "hah":
			inviter = "13800000006";
			break;

		case "zx":
			inviter = "13800000007";
			break;
		case "hsm":
			inviter = "13800000008";
			break;
		case "gzg":
			inviter = "13800000009";
			break;
		case "cl":
			inviter = "13800000010";
			break;
		}
		editInviter.setText(inviter);
	}

	@Override
	protected void featchData()
	{
	}

	/**
	 * Kept in fields because both handlers run later and reuse the values captured at the register
	 * tap.
	 */
	private String name = "";
	private String password = "";

	private void regist()
	{
		RequestFactory.getInstance().regist(name, password, "", inviter, handlerRegist);
	}

	private BaseHandler handlerRegist = new BaseHandler(mContext)
	{
		@Override
		protected void handleConnectSuccess(String result)
		{
			// Credentials alone are saved first. The login reply then replaces them with the full
			// profile and the session.
			ToastUtil.showToastS("注册成功!");

			UserInfo userInfo = new UserInfo();
			userInfo.setName(name);
			userInfo.setPassword(password);
			AppConfig.getIntance().setUserInfo(userInfo);
			RequestFactory.getInstance().login(name, password, handlerLogin);
		}

		// Shows the server's failure message unchanged and stays on the form.
		protected void handleConnectFail(String message)
		{
			ToastUtil.showToastS(message);
		}
	};

	private BaseHandler handlerLogin = new BaseHandler(mContext)
	{
		@Override
		protected void handleConnectSuccess(String result)
		{
			try
			{
				JSONObject jsonObject = new JSONObject(result);
				// user is serialized back to text for Gson, while session is read field by field
				// into a Session.
				String user = jsonObject.get("user").toString();
				JSONObject sessionJson = (JSONObject) jsonObject.get("session");

				UserInfo userInfo = new Gson().fromJson(user, UserInfo.class);

				Session session = new Session();
				session.sid = sessionJson.getString("sid");
				session.uid = sessionJson.getString("uid");

				userInfo.setSession(session);
				// Name and password are taken from this screen's fields, not from the server
				// profile.
				userInfo.setName(name);
				userInfo.setPassword(password);

				AppConfig.getIntance().setUserInfo(userInfo);
				// AppConfig and RequestFactory receive the same UserInfo object.
				RequestFactory.getInstance().setUserInfo(userInfo);
			} catch (JSONException e)
			{
				e.printStackTrace();
				ToastUtil.showToastS("登录失败");
				// A JSON error returns before the login flag is set, which leaves the screen open.
				return;
			}

			AppConfig.getIntance().setLoginState(true);
			Logger.v("登录成功");
			RegisterActivity.this.finish();
		}
	};

	@OnClick({ R.id.btn_regist, R.id.tv_register_xieyi, R.id.tv_register_yinsi, R.id.btn_verify, R.id.btn_sweep })
	private void onClickListener(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_sweep:
			Intent intent = new Intent();
			intent.setClass(mContext, SweepActivty.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The scan result returns in onActivityResult under SCANNIN_GREQUEST_CODE.
			startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
			break;
		case R.id.btn_regist:
			// Values are trimmed, and the checks run in order: phone format, non-empty password,
			// then a matching repeat. Only the first failing rule's message is shown.
			name = editPhone.getText().toString().trim();
			password = editPsw.getText().toString().trim();
			// The field overrides the channel default, so a field the user cleared sends an empty
			// inviter.
			inviter = editInviter.getText().toString().trim();
			String rePsw = editRePsw.getText().toString().trim();

			if (TextUtils.isEmpty(name) || !RegexUtil.isMobileNO(name))
			{
				ToastUtil.showToastS(R.string.register_no_match_name);
				return;
			} else if (TextUtils.isEmpty(password))
			{
				ToastUtil.showToastS(R.string.register_no_match_password);
				return;
			} else if (!password.equals(rePsw))
			{
				ToastUtil.showToastS(R.string.register_no_same_password);
				return;
			} else
			{
				regist();
			}
			break;
		case R.id.tv_register_xieyi:
			// Both agreement texts are read from bundled asset files and shown on a text page.
			LauncherHelper.startTxtActivity(mContext, getResources().getString(R.string.register_xieyi),
					Utils.getAssestsTxt(mContext, "registxiyi.txt"));
			break;
		case R.id.tv_register_yinsi:
			LauncherHelper.startTxtActivity(mContext, getResources().getString(R.string.register_yinsi),
					Utils.getAssestsTxt(mContext, "yinsi.txt"));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
		case SCANNIN_GREQUEST_CODE:
			if (resultCode == RESULT_OK)
			{
				// Only an OK result fills the field from the "result" extra. A cancelled scan
				// leaves the field unchanged.
				Bundle bundle = data.getExtras();
				editInviter.setText(bundle.getString("result"));
			}
			break;
		}
	}

}
