/*
 * Password-reset screen: the user enters an email, asks for a verification code with the button,
 * then fills in the new password twice and the code and taps the title bar's right-hand text to
 * submit. On submit the fields are checked in a fixed order, and only the first failing check
 * shows a short toast. The reset request is sent only when every check passes. A successful reset
 * toasts and closes the screen, while a successful code request only toasts.
 */
package com.evrinix.downstairsshop.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.net.BaseHandler;
import com.evrinix.downstairsshop.net.RequestFactory;
import com.evrinix.downstairsshop.utils.RegexUtil;
import com.evrinix.downstairsshop.utils.ToastUtil;
import com.evrinix.downstairsshop.widget.TitleBar;

/**
 * 找回密码页面
 */
public class FindPswActivty extends BaseActivity {

	/**
	 * Filled by ViewUtils.inject in findViewById, so they are null until that call has run.
	 */
	@ViewInject(R.id.btn_findPsw_verify)
	Button btnSendVerify;

	@ViewInject(R.id.edit_find_psw_newPsw)
	EditText editNewPws;

	@ViewInject(R.id.edit_find_psw_reNewPsw)
	EditText editReNewPws;

	@ViewInject(R.id.edit_find_psw_email)
	EditText editEmail;

	@ViewInject(R.id.edit_findPsw_verify)
	EditText editVerify;

	/**
	 * The checks run in order (email, new password present, length, match, code), so only the
	 * first problem is reported.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 邮箱格式验证
			String newPsw = editNewPws.getText().toString();
			String renewPsw = editReNewPws.getText().toString();
			String email = editEmail.getText().toString();
			String verify = editVerify.getText().toString();
			// The value must be a well-formed email.
			if (TextUtils.isEmpty(email) || !RegexUtil.isEmail(email)) {
				ToastUtil.showToastS(R.string.register_email);
			} else if (TextUtils.isEmpty(newPsw)) {
				ToastUtil.showToastS(R.string.change_password_new);
			} else if (newPsw.length() < 6) {
				ToastUtil.showToastS("密码长度不够!");
			} else if (!renewPsw.equals(newPsw)) {
				ToastUtil.showToastS(R.string.register_no_same_password);
			} else if (TextUtils.isEmpty(verify)) {
				ToastUtil.showToastS(R.string.register_no_verify);
			} else {
				// Both password fields are sent, although they are already known to be equal.
				RequestFactory.getInstance().findPsw(email, verify, newPsw, renewPsw,
						handlerFindPsw);
			}
		}
	};
	/**
	 * Only success is handled here; on success the activity closes.
	 */
	private BaseHandler handlerFindPsw = new BaseHandler(mContext) {

		@Override
		protected void handleConnectSuccess(String result) {
			ToastUtil.showToastS("密码重置成功");
			finish();
		}
	};

	@Override
	protected void findViewById() {
		// The layout must be set before inject, because injection looks the fields up in the
		// current content view.
		setContentView(R.layout.activity_find_psw);
		ViewUtils.inject(this);
		TitleBar.getInstance().setTitle(this, R.string.login_find_password);
		// This text, not a button in the layout, is what submits the form.
		TitleBar.getInstance().setRightTxt(this, "完成", onClickListener);
	}

	/**
	 * Nothing is loaded when the screen opens.
	 */
	@Override
	protected void featchData() {
	}

	/**
	 * Bound by ViewUtils.inject; it checks only the email, not the other fields.
	 */
	@OnClick(R.id.btn_findPsw_verify)
	private void sendVerify(View view) {
		String email = editEmail.getText().toString();
		if (TextUtils.isEmpty(email) || !RegexUtil.isEmail(email)) {
			ToastUtil.showToastS(R.string.register_email);
		} else {
			// The email is passed as both of the first two arguments.
			RequestFactory.getInstance().sendVerify(email, email, handlerVerify);
		}
	}

	/**
	 * A successful send only toasts; the button is not disabled afterwards.
	 */
	private BaseHandler handlerVerify = new BaseHandler(mContext) {

		@Override
		protected void handleConnectSuccess(String result) {
			ToastUtil.showToastS("发送成功");
		}
	};
}
