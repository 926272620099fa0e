/*
 * Shows a message's text, passed in the "detail" extra, under a fixed "message details" title,
 * with no network fetch.
 */
package com.evrinix.downstairsshop.activity;

import android.widget.TextView;

import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.widget.TitleBar;

public class MsgDetailActivty extends BaseActivity {

    private String content;


    @Override
    protected void getIntentData() {
        super.getIntentData();
        content = getIntent().getStringExtra("detail");
    }

    @Override
    protected void findViewById() {
        // content must already hold the extra from getIntentData, because setText uses it here.
        setContentView(R.layout.activity_msg_detail);
        TitleBar.getInstance().setTitle(this, "消息详情");
        TextView tvDetail = (TextView) findViewById(R.id.tv_msg_detail);
        tvDetail.setText(content);
    }

    @Override
    protected void featchData() {

    }
}
