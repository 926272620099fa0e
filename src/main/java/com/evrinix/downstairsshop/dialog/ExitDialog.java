/*
 * Asks the user to confirm leaving the app. Confirm dismisses the dialog, finishes the activity it
 * was created with and ends the process, while cancel only dismisses it.
 */
package com.evrinix.downstairsshop.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.evrinix.downstairsshop.R;

/**
 * Description：退出dialog
 */
public class ExitDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    public ExitDialog(Context context,int theme) {
        super(context,theme);
        mContext = context;
        setContentView(R.layout.dialog_exit);
        init();
    }

    private void init() {
        findViewById(R.id.tv_exit_sure).setOnClickListener(this);
        findViewById(R.id.tv_exit_cancle).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_exit_sure:
                // The context is cast to Activity here, so it must be one; System.exit then stops
                // the whole process, not just that screen.
                dismiss();
                ((Activity)mContext).finish();
                System.exit(0);
                break;
            case R.id.tv_exit_cancle:
                dismiss();
                break;
        }
    }
}
