/*
 * Collects an application for a credit limit: the user must tick the agreement box and pick an ID
 * photo before submit sends the photo to the server. xUtils binds the @OnClick handlers during
 * ViewUtils.inject. selectIDPhoto opens a picker popup, and the camera or gallery result arrives
 * in onActivityResult, which stores it in photoResult. submit reads that field, encodes the image
 * as a base64 data URI and posts it through handlerSubmit, which shows a confirmation and closes
 * the screen.
 */
package com.evrinix.downstairsshop.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.dialog.ChangeHeaderPop;
import com.evrinix.downstairsshop.dialog.DelectDialog;
import com.evrinix.downstairsshop.dialog.MsgHintDialog;
import com.evrinix.downstairsshop.net.BaseHandler;
import com.evrinix.downstairsshop.net.RequestFactory;
import com.evrinix.downstairsshop.utils.BitmapUtils;
import com.evrinix.downstairsshop.utils.CameraUtil;
import com.evrinix.downstairsshop.utils.Logs;
import com.evrinix.downstairsshop.utils.ToastUtil;
import com.evrinix.downstairsshop.utils.Utils;
import com.evrinix.downstairsshop.widget.TitleBar;

/**
 * 个人中心------------>授信额度
 */
public class UserCreditPayAcitivity extends BaseActivity {
    /**
     * Kept as a field because the inflated root is needed later as the anchor view for the photo
     * popup in selectIDPhoto.
     */
    private View mView;
    /**
     * Result array from CameraUtil; submit reads index 1 as the Bitmap.
     */
    private Object[] photoResult;
    @ViewInject(R.id.tv_user_credit_pay_hint)
    TextView tvHint;
    @ViewInject(R.id.tv_user_credit_pay_IDPhoto)
    TextView tvIDPhoto;
    @ViewInject(R.id.btn_user_credit_pay_agree)
    CheckBox btnAgree;
    @ViewInject(R.id.btn_user_credit_pay_submit)
    Button btnSubmit;

    @Override
    protected void findViewById() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.activity_user_credit_pay, null);
        setContentView(mView);
        ViewUtils.inject(this);
        TitleBar.getInstance().setTitle(this, "授信额度");
        btnAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the submit button's colour follows the checkbox; the button stays
                // clickable, so submit repeats the isChecked test.
                if (isChecked) {
                    btnSubmit.setBackgroundColor(getResources().getColor(R.color.Colors_ActionBar));
                } else {
                    btnSubmit.setBackgroundColor(getResources().getColor(R.color.Gray));
                }
            }
        });
    }


    @Override
    protected void featchData() {

    }

    @OnClick(R.id.tv_user_credit_pay_hint)
    private void showHint(View v) {
        MsgHintDialog hintDialog = new MsgHintDialog(mContext, R.style.Dialog_NoBg);
        hintDialog.setContent("    客户经理使用余额（授信额度）进行下单后交付客户，最后客户经理收取客户现款（现金或是转账），此时我们需要在APP告知客户经理终端合作商的账号（银行卡或是支付宝），在客户经理收到货的7天内，客户经理如果没有汇款，我们后台应实现对客户经理发起通知告知客户经理回款。");
        hintDialog.show();

    }

    @OnClick(R.id.tv_user_credit_pay_IDPhoto)
    private void selectIDPhoto(View v) {
        // Nothing is stored here; photoResult is set only once onActivityResult receives the
        // image.
        ChangeHeaderPop changeHeaderPop = new ChangeHeaderPop(mContext);
        changeHeaderPop.show(mView);
    }

    @OnClick(R.id.tv_user_credit_pay_look_agree)
    private void goToLookAgree(View v) {
        // The agreement text is read from the assets file credit.txt and shown in a text screen
        // under its title.
        LauncherHelper.startTxtActivity(mContext, "授信额度协议", Utils.getAssestsTxt(mContext, "credit.txt"));
    }

    @OnClick(R.id.btn_user_credit_pay_submit)
    private void submit(View v) {
        if (!btnAgree.isChecked()) {
            ToastUtil.showToastS("请阅读勾选协议");
            return;
        }
        // photoResult is only set in onActivityResult, so it stays null until a photo has come back.
        if (photoResult == null) {
            ToastUtil.showToastS("请上传您的身份证");
            return;
        }
        String base64Img = "";
        if (photoResult != null) {
            // The Bitmap is Base64-encoded and prefixed as a PNG data URI, so the request carries
            // the image as one self-contained string.
            Bitmap bitmap = (Bitmap) photoResult[1];
            base64Img = BitmapUtils.bitmapToBase64(bitmap);
            base64Img = "data:image/png;base64," + base64Img;
            Logs.d("Base64------->" + base64Img);
        }
        RequestFactory.getInstance().addCredit("10000", base64Img, handlerSubmit);
    }


    private BaseHandler handlerSubmit = new BaseHandler(mContext) {

        @Override
        protected void handleConnectSuccess(String result) {
            // On success a confirmation dialog is shown, then dismissed 1500 ms later just before
            // the activity finishes, so the user sees the message briefly.
            final DelectDialog delectDialog = new DelectDialog(mContext, R.style.Dialog_NoBg);
            delectDialog.setContent("成功提交!正在审理中,请耐心等待!");
            delectDialog.show();
            // new Handler() binds to the calling thread's Looper, so the delayed dismiss and
            // finish run on that same thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    delectDialog.dismiss();
                    UserCreditPayAcitivity.this.finish();
                }
            }, 1500);
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returned photo replaces photoResult, so the latest photo is what gets submitted. A
        // cancelled pick returns null and keeps the earlier photo and its label.
        Object[] result = CameraUtil.handleResultFromCameraOrPhotos(UserCreditPayAcitivity.this, requestCode, resultCode, data);
        if (result != null) {
            photoResult = result;
            tvIDPhoto.setText("已选择");
        }
    }
}
