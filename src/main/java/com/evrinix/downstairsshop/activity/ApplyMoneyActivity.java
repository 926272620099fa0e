/*
 * Lets the user request a withdrawal to a chosen bank card. The total and withdrawable amounts
 * arrive as string extras and prefill the screen, and a text watcher caps the typed amount at the
 * withdrawable figure. Choosing a card starts UserBankCardActivity for a result, which fills
 * bankEntry. The submit click sends the card id and amount through RequestFactory only after a
 * card has been picked, and the success handler shows a dialog and then closes the screen after
 * 1.5 seconds.
 */
package com.evrinix.downstairsshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.dialog.DelectDialog;
import com.evrinix.downstairsshop.model.UserBankCardEntry;
import com.evrinix.downstairsshop.net.BaseHandler;
import com.evrinix.downstairsshop.net.RequestFactory;
import com.evrinix.downstairsshop.utils.ToastUtil;
import com.evrinix.downstairsshop.widget.TitleBar;

/**
 * 申请提现
 */
public class ApplyMoneyActivity extends BaseActivity {

    @ViewInject(R.id.tv_apply_money_totalMoney)
    TextView tvTotalMoney;
    @ViewInject(R.id.tv_apply_money_can)
    TextView tvCanMoney;
    @ViewInject(R.id.tv_apply_money_bank)
    TextView tvBank;
    @ViewInject(R.id.edit_apply_money)
    EditText editMoney;
    /**
     * Stays null until onActivityResult receives a card for request code 1, and applyMoney does
     * nothing while it is null.
     */
    private UserBankCardEntry bankEntry;
    private String grandMoney;
    /**
     * Withdrawable amount exactly as received in the "ableMoney" extra. It is kept as text so it
     * can be written back into the input unchanged, and parsed for the cap check.
     */
    private String ableMoney;

    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_apply_mony);
        ViewUtils.inject(this);
        TitleBar.getInstance().setTitle(ApplyMoneyActivity.this, "申请提现");
        ableMoney = getIntent().getStringExtra("ableMoney");
        grandMoney = getIntent().getStringExtra("grandMoney");
        // The input starts at the full withdrawable amount.
        editMoney.setText(ableMoney);
        tvTotalMoney.setText("￥"+grandMoney);
        tvCanMoney.setText("￥"+ableMoney);
        editMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String moneyStr =editMoney.getText().toString();
                // An empty field is skipped, so the user can clear it while typing; so is a
                // partial number such as ".".
                if (!TextUtils.isEmpty(moneyStr)){
                    double money;
                    try {
                        money= Double.parseDouble(moneyStr);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // The cap is parsed again on each edit. Example: with ableMoney "100.5",
                    // typing "120" gives 120 > 100.5, so a toast names the limit and the field is
                    // reset to "100.5".
                    double moneyAble= Double.parseDouble(ableMoney);
                    if (money>moneyAble){
                        ToastUtil.showToastS("最大可提现金额为"+ableMoney);
                        // setText fires afterTextChanged again; that second pass sees a value
                        // equal to the cap and does nothing more, so the reset does not repeat.
                        editMoney.setText(ableMoney);
                    }

                }

            }
        });
    }

    @OnClick(R.id.rel_apply_money_bank)
    private void selectBankClick(View view) {
        Bundle bundle = new Bundle();
        // The "select" action is passed to the card list, and request code 1 is the code that
        // onActivityResult checks for.
        bundle.putString("action", "select");
        LauncherHelper.getIntance().launcherActivityForResult(mContext, UserBankCardActivity.class, bundle, 1);
    }
    @OnClick(R.id.btn_apply_money)
    private void applyMoney(View view) {
        if (bankEntry!=null){
            String money=editMoney.getText().toString();
            // The amount goes out as the raw field text, just as the text watcher left it, not as
            // the parsed number.
            RequestFactory.getInstance().applyMoney(bankEntry.getId(),money,handlerAppley);
        }

    }
    @Override
    protected void featchData() {
    }

    private BaseHandler handlerAppley=new BaseHandler(mContext) {
        @Override
        protected void handleConnectSuccess(String json) {
            final DelectDialog delectDialog = new DelectDialog(ApplyMoneyActivity.this.mContext, R.style.Dialog_NoBg);
            delectDialog.setContent("成功提交!正在审理中,请耐心等待!");
            delectDialog.show();
            // A Handler created here posts to the main thread's looper, so the dismiss and finish
            // run on the UI thread 1500 ms later.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    delectDialog.dismiss();
                    finish();
                }
            }, 1500);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so any returned data with request code 1 replaces the chosen
        // card.
        if (requestCode == 1 && data != null) {
            bankEntry = (UserBankCardEntry) data.getSerializableExtra("bank");
            if (!TextUtils.isEmpty(bankEntry.getCard_code())) {
                // Only the last four characters are shown, so "6222020200112233" shows "2233";
                // codes of four characters or fewer are shown whole.
                if (bankEntry.getCard_code().length()>4) {
                    String cardNum=bankEntry.getCard_code().substring(bankEntry.getCard_code().length()-4,bankEntry.getCard_code().length());
                    tvBank.setText(bankEntry.getBank_name() + "\n尾号" + cardNum);
                }else{
                    tvBank.setText(bankEntry.getBank_name() + "\n尾号" + bankEntry.getCard_code());
                }
            } else {
                tvBank.setText("卡号有误");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
