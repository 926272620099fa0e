/*
 * Changes the logged-in user's password. The title-bar "完成" button reads the three fields and
 * checks them in turn, and only then sends the old and new password through RequestFactory. On
 * success, the new password is written into the UserInfo stored in AppConfig.
 */
package com.evrinix.downstairsshop.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evrinix.downstairsshop.AppConfig;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.model.UserInfo;
import com.evrinix.downstairsshop.net.BaseHandler;
import com.evrinix.downstairsshop.net.RequestFactory;
import com.evrinix.downstairsshop.utils.ToastUtil;
import com.evrinix.downstairsshop.widget.TitleBar;

/**
 * 修改密码
 */
public class ChangePswActivty extends BaseActivity {

    @ViewInject(R.id.edit_change_psw_oldPsw)
    EditText editOldPws;
    @ViewInject(R.id.edit_change_psw_newPsw)
    EditText editNewPws;
    @ViewInject(R.id.edit_change_psw_repsw)
    EditText editRePsw;
    /**
     * Captured at click time, so the success handler, which runs later, stores the same password
     * that was sent.
     */
    private String newPsw;

    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_change_psw);
        ViewUtils.inject(this);
        TitleBar.getInstance().setTitle(ChangePswActivty.this, R.string.change_password);
        TitleBar.getInstance().setRightTxt(this, "完成", onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            newPsw = editNewPws.getText().toString();
            String oldPsw = editOldPws.getText().toString();
            String redPsw = editRePsw.getText().toString();
            // The checks stop at the first failure, in this order: empty old password, empty new
            // password, then a mismatch with the repeat field, each with its own toast. Example:
            // new "abc" with repeat "abd" shows the mismatch toast and sends no request.
            if (TextUtils.isEmpty(oldPsw)) {
                ToastUtil.showToastS(R.string.change_password_old);
            } else if (TextUtils.isEmpty(newPsw)) {
                ToastUtil.showToastS(R.string.change_password_new);
            } else if (!redPsw.equals(newPsw)) {
                ToastUtil.showToastS(R.string.register_no_same_password);
            } else {
                RequestFactory.getInstance().changePsw(oldPsw, newPsw,handlerChange);
            }
        }
    };

    @Override
    protected void featchData() {
    }

    private BaseHandler handlerChange=new BaseHandler(mContext) {
        @Override
        protected void handleConnectSuccess(String  json) {
                // The stored object is read, changed and written back, so its other fields stay as
                // they were.
                UserInfo oldUserInfo=AppConfig.getIntance().getUserInfo();
                oldUserInfo.setPassword(newPsw);
                AppConfig.getIntance().setUserInfo(oldUserInfo);
        }
    };
}
