/*
 * Lets the user write one message and send it to the customers passed in through the intent extra
 * "UserSend". The recipients are shown through MyKeHuSendMsgAdapter, and the submit icon switches
 * between two images as the text box fills or empties. A tap on the icon joins the recipients'
 * user ids into one string and posts it with the text through RequestFactory; the reply only shows
 * a toast.
 */
package com.evrinix.downstairsshop.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.adapter.MyKeHuSendMsgAdapter;
import com.evrinix.downstairsshop.model.MyKeHuEntry;
import com.evrinix.downstairsshop.net.BaseHandler;
import com.evrinix.downstairsshop.net.RequestFactory;
import com.evrinix.downstairsshop.utils.ToastUtil;
import com.evrinix.downstairsshop.widget.InnerScrollListView;
import com.evrinix.downstairsshop.widget.TitleBar;

import java.util.List;

/**
 * 我的客户经理消息编辑发送
 */
public class MyKuHuSendMsgActivity extends BaseActivity {

    @ViewInject(R.id.lv_mykehu_send_msg)
    InnerScrollListView lvUser;
    @ViewInject(R.id.edit_mykuhu_msg_content)
    EditText editContent;
    @ViewInject(R.id.iv_mykuhu_msg_submit)
    ImageView ivSubmit;

    private List<MyKeHuEntry> keHuEntry;

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // Unchecked cast of the serialized extra; keHuEntry stays null if the extra is missing,
        // and both the adapter and submitClick read it.
        keHuEntry = (List<MyKeHuEntry>) getIntent().getSerializableExtra("UserSend");
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_mykuhu_send_msg);
        ViewUtils.inject(this);

        TitleBar.getInstance().setTitle(this, "客户经理消息");
        lvUser.setAdapter(new MyKeHuSendMsgAdapter(mContext, keHuEntry));

        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the icon image changes here; the icon stays clickable while the box is
                // empty, and submitClick checks the text again.
                String content = editContent.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    ivSubmit.setImageResource(R.drawable.ic_submit_msg_s);
                } else {
                    ivSubmit.setImageResource(R.drawable.ic_submit_msg_n);
                }
            }
        });
    }

    @Override
    protected void featchData() {
    }

    @OnClick(R.id.iv_mykuhu_msg_submit)
    private void submitClick(View v) {
        String content = editContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToastL("请输入内容！");
        } else {
            // Each id is followed by a comma, so ids 5 and 7 give "5,7,".
            String userId = "";
            for (int i = 0; i < keHuEntry.size(); i++) {
                userId += keHuEntry.get(i).getUser_id() + ",";
            }
            RequestFactory.getInstance().sendMsgToUser(userId, content, handler);
        }
    }

    private BaseHandler handler = new BaseHandler(mContext) {
        @Override
        protected void handleConnectSuccess(String result) {
            // The text box keeps its content after sending, so the same text can be sent again.
            ToastUtil.showToastL("发送成功");
        }
    };
}
