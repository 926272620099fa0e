/*
 * Edits an existing bank card. It prefills the form from the card passed in, lets the user change
 * the holder, ID number, card number and bank, and submits the update. getIntentData stores the
 * card in userBankEntryOld, which both findViewById and submitClick read. Picking a bank opens
 * SelectBankCardActivity with request code 1, and onActivityResult keeps the returned bank in
 * bankEntry. The text watcher keeps the submit icon in step with the three fields.
 */
package com.evrinix.downstairsshop.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.model.UserBankCardEntry;
import com.evrinix.downstairsshop.model.UserBankEntry;
import com.evrinix.downstairsshop.net.BaseHandler;
import com.evrinix.downstairsshop.net.RequestFactory;
import com.evrinix.downstairsshop.utils.ToastUtil;
import com.evrinix.downstairsshop.widget.TitleBar;

/**
 * @ClassName: UpdateBankCardActivity
 * @Description: 修改银行卡信息
 */
public class UpdateBankCardActivity extends BaseActivity {

    @ViewInject(R.id.btn_band_card_add_submit)
    ImageView ivSubmit;
    @ViewInject(R.id.tv_band_card_add_band)
    TextView tvCardBand;
    @ViewInject(R.id.edit_band_card_add_uname)
    EditText editCardUser;
    @ViewInject(R.id.edit_band_card_add_num)
    EditText editCardNum;
    @ViewInject(R.id.edit_band_card_add_uid)
    EditText editUserId;
    /**
     * Bank chosen in this session. It stays null until a pick is returned, and while it is null
     * the old card's bank is submitted.
     */
    private UserBankEntry bankEntry;
    /**
     * Card being edited, read from the bankEntry extra. findViewById dereferences it, so the
     * screen must be started with that extra.
     */
    private UserBankCardEntry userBankEntryOld;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String cardNum = editCardNum.getText().toString();
            String userName = editCardUser.getText().toString();
            String userId = editUserId.getText().toString();
            // Submit button is highlighted only when every field is filled
            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(cardNum) || TextUtils.isEmpty(userName)) {
                ivSubmit.setImageResource(R.drawable.ic_submit_bank_card_n);
            } else {
                ivSubmit.setImageResource(R.drawable.ic_submit_bank_card_s);
            }
        }
    };
    /**
     * Only shows a toast on success; the screen stays open.
     */
    private BaseHandler handlerSubmit = new BaseHandler(mContext) {
        @Override
        protected void handleConnectSuccess(String result) {
            ToastUtil.showToastS("修改成功");
        }
    };

    @Override
    protected void getIntentData() {
        super.getIntentData();
        userBankEntryOld = (UserBankCardEntry) getIntent().getSerializableExtra("bankEntry");
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_add_band_card);
        ViewUtils.inject(this);
        TitleBar.getInstance().setTitle(this, "修改银行卡");
        editUserId.setText(userBankEntryOld.getId_number());
        editCardUser.setText(userBankEntryOld.getCardholder());
        editCardNum.setText(userBankEntryOld.getCard_code());
        // The watchers are added after the prefill, so setting the initial text does not run them.
        editUserId.addTextChangedListener(textWatcher);
        editCardUser.addTextChangedListener(textWatcher);
        editCardNum.addTextChangedListener(textWatcher);
        tvCardBand.setTextColor(Color.parseColor("#666666"));
        tvCardBand.setText(userBankEntryOld.getBank_name());
    }

    @Override
    protected void featchData() {

    }

    @OnClick(R.id.rel_band_card_add_band)
    private void selectBandClick(View v) {
        // Request code 1 is the value onActivityResult checks for the returned bank.
        LauncherHelper.getIntance().launcherActivityForResult(mContext, SelectBankCardActivity.class, null, 1);
    }

    /**
     * 修改银行卡
     *
     * @param v
     */
    @OnClick(R.id.btn_band_card_add_submit)
    private void submitClick(View v) {
        String cardNum = editCardNum.getText().toString();
        String userName = editCardUser.getText().toString();
        String userId = editUserId.getText().toString();
        // The checks run in this order, and only the first empty field is reported.
        if (TextUtils.isEmpty(cardNum)) {
            ToastUtil.showToastS(R.string.input_band_card_num);
        } else if (TextUtils.isEmpty(userName)) {
            ToastUtil.showToastS(R.string.input_band_card_uname);
        } else if (TextUtils.isEmpty(userId)) {
            ToastUtil.showToastS(R.string.input_user_card_id);
        } else {
            // The card's id is sent first. The selected bank, or the old one if none was picked,
            // is sent as bankId.
            String bankId = (bankEntry != null) ? bankEntry.getBank_id() : userBankEntryOld.getBank_id();
            // Values go out as typed, without trimming, so a field holding only spaces passes the
            // empty checks.
            RequestFactory.getInstance().updateUserBandCard(userBankEntryOld.getId(),userName, userId, bankId, cardNum, handlerSubmit);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Backing out of the picker gives null data, which leaves the current bank unchanged.
        // resultCode is not checked.
        if (requestCode == 1 && data != null) {
            bankEntry = (UserBankEntry) data.getSerializableExtra("bank");
            tvCardBand.setTextColor(Color.parseColor("#666666"));
            tvCardBand.setText(bankEntry.getBank_name());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
