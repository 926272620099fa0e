/*
 * Lets the user add a bank card from the cardholder ID number, cardholder name, card number and a
 * bank picked on a separate screen. A shared text watcher swaps the submit button image as the
 * three text fields fill or empty. The bank choice comes back through onActivityResult. The submit
 * click validates everything before sending it through RequestFactory.addUserBandCard.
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
import com.evrinix.downstairsshop.model.UserBankEntry;
import com.evrinix.downstairsshop.net.BaseHandler;
import com.evrinix.downstairsshop.net.RequestFactory;
import com.evrinix.downstairsshop.utils.RegexUtil;
import com.evrinix.downstairsshop.utils.ToastUtil;
import com.evrinix.downstairsshop.widget.TitleBar;

public class AddBankCardActivity extends BaseActivity
{

    @ViewInject(R.id.tv_band_card_add_band)
    TextView tvCardBand;
    @ViewInject(R.id.edit_band_card_add_uid)
    EditText editUserId;
    @ViewInject(R.id.edit_band_card_add_uname)
    EditText editCardUser;
    @ViewInject(R.id.edit_band_card_add_num)
    EditText editCardNum;

    @ViewInject(R.id.btn_band_card_add_submit)
    ImageView ivSubmit;

    /**
     * Set only by onActivityResult; it stays null until a bank is picked, which submitClick
     * checks.
     */
    private UserBankEntry bankEntry;

    /**
     * Attached to all three text fields, so any edit rechecks all three, not just the edited one.
     */
    private TextWatcher textWatcher = new TextWatcher()
    {
        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
        {
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
        {
        }

        @Override
        public void afterTextChanged(Editable arg0)
        {
            String cardNum = editCardNum.getText().toString();
            String userName = editCardUser.getText().toString();
            String userId = editUserId.getText().toString();
            // The selected image appears only when all three fields are non-empty, and the bank
            // choice does not affect it. The image is only a visual hint, since submitClick runs
            // its own checks.
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(cardNum) && !TextUtils.isEmpty(userName))
            {
                ivSubmit.setImageResource(R.drawable.ic_submit_bank_card_s);
            }
            else
            {
                ivSubmit.setImageResource(R.drawable.ic_submit_bank_card_n);
            }
        }
    };

    /**
     * Success only shows a toast; the screen stays open with its inputs.
     */
    private BaseHandler handlerSubmit = new BaseHandler(mContext)
    {
        @Override
        protected void handleConnectSuccess(String result)
        {
            ToastUtil.showToastS("添加成功");
        }
    };


    @Override
    protected void findViewById()
    {
        setContentView(R.layout.activity_add_band_card);
        ViewUtils.inject(this);
        TitleBar.getInstance().setTitle(this, "添加银行卡");

        editUserId.addTextChangedListener(textWatcher);
        editCardUser.addTextChangedListener(textWatcher);
        editCardNum.addTextChangedListener(textWatcher);
    }

    @Override
    protected void featchData()
    {

    }

    @OnClick({R.id.ll_band_card_add_band})
    private void selectBandClick(View v)
    {
        // Request code 1 must match the check in onActivityResult.
        LauncherHelper.getIntance().launcherActivityForResult(mContext, SelectBankCardActivity.class, null, 1);
    }

    @OnClick(R.id.btn_band_card_add_submit)
    private void submitClick(View v)
    {
        // Values are not trimmed here, so whitespace-only input passes the emptiness checks.
        String cardNum = editCardNum.getText().toString();
        String userName = editCardUser.getText().toString();
        String userId = editUserId.getText().toString();

        // Checks run in this order and stop at the first failure, each with its own toast; the ID
        // number must also pass RegexUtil.checkIdCard.
        if (TextUtils.isEmpty(cardNum))
        {
            ToastUtil.showToastS(R.string.input_band_card_num);
        }
        else if (bankEntry == null)
        {
            ToastUtil.showToastS(R.string.input_band);
        }
        else if (TextUtils.isEmpty(userName))
        {
            ToastUtil.showToastS(R.string.input_band_card_uname);
        }
        else if (TextUtils.isEmpty(userId))
        {
            ToastUtil.showToastS(R.string.input_user_card_id);
        }
        else if (!RegexUtil.checkIdCard(userId))
        {
            ToastUtil.showToastS("请输入正确的身份证号码");
        }
        else
        {
            RequestFactory.getInstance().addUserBandCard(userName, userId, bankEntry.getBank_id(), cardNum, handlerSubmit);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only the request code and a non-null intent are checked; the result code is not
        // examined, and the picked bank is read from the "bank" extra.
        if (requestCode == 1 && data != null)
        {
            bankEntry = (UserBankEntry) data.getSerializableExtra("bank");
            // Sets a fixed text colour on the bank label and shows the chosen bank's name.
            tvCardBand.setTextColor(Color.parseColor("#666666"));
            tvCardBand.setText(bankEntry.getBank_name());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
