/*
 * Shows a confirm-or-cancel dialog whose message is set by setContent. Both buttons dismiss it,
 * and only the confirm button then calls the registered DialogDelListener, so callers do their
 * deleting in onSure.
 */
package com.evrinix.downstairsshop.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evrinix.downstairsshop.R;

/**
 * Description：删除dialog
 */
public class DelectDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView tvContent;
    private DialogDelListener dialogDelListener;

    /**
     * The layout is set before init so that the lookups in init can find the title and button
     * views.
     */
    public DelectDialog(Context context,int theme) {
        super(context,theme);
        mContext = context;
        setContentView(R.layout.dialog_delect);
        init();
    }

    private void init() {
        tvContent = (TextView)findViewById(R.id.tv_del_title);
        findViewById(R.id.tv_del_sure).setOnClickListener(this);
        findViewById(R.id.tv_del_cancle).setOnClickListener(this);
    }

    public void setContent(String content){
        tvContent.setText(content);
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes before the callback, so onSure runs while the dialog is already closing;
        // with no listener set, confirm only closes it.
        switch (v.getId()){
            case R.id.tv_del_sure:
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
