/*
 * Shows a message with a single confirm button. setContent fills the text, and a tap on confirm
 * closes the dialog and then calls the DialogDelListener if one is set. It has the same layout of
 * calls as the delete dialog but hides the cancel button.
 */
package com.evrinix.downstairsshop.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evrinix.downstairsshop.R;

/**
 * Description：信息提示
 */
public class MsgHintDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView tvContent;
    private DialogDelListener dialogDelListener;

    public MsgHintDialog(Context context,int theme) {
        super(context,theme);
        mContext = context;
        setContentView(R.layout.dialog_msg_hint);
        init();
    }

    private void init() {
        tvContent = (TextView)findViewById(R.id.tv_del_content);
        findViewById(R.id.tv_del_sure).setOnClickListener(this);
        findViewById(R.id.tv_del_cancle).setOnClickListener(this);
        // The cancel button is wired up yet hidden, so its branch in onClick is not reached by a
        // tap while it stays hidden.
        findViewById(R.id.tv_del_cancle).setVisibility(View.GONE);
    }

    public void setContent(String content){
        tvContent.setText(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_del_sure:
                // Dismissal comes first, so onSure runs after the dialog starts closing; without a
                // listener, confirm only closes it.
                dismiss();
                if (dialogDelListener != null) {
                    dialogDelListener.onSure();
                }
                break;
            case R.id.tv_del_cancle:
                dismiss();
                break;
        }
    }

    public void setDialogDelListener(DialogDelListener dialogDelListener){
        this.dialogDelListener = dialogDelListener;
    }

    public interface DialogDelListener{
        void onSure();
    }
}
