/*
 * Untitled dialog that shows one image loaded from the given url; tapping the ll_dialog_erweima
 * view closes it.
 */
package com.evrinix.downstairsshop.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.net.ImageLoaders;

/**
 * Shows an order's pickup QR code, loaded from its image url. A tap closes it.
 */
public class DialogErWeima extends Dialog {

    public DialogErWeima(Context context, String erweimaUrl) {
        super(context);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_erweima);
        ImageView ivErweima = (ImageView) findViewById(R.id.iv_dialog_erweima);
        // The url goes straight to the loader; the dialog keeps no other state.
        ImageLoaders.getInstance().displayImage(erweimaUrl, ivErweima);
        findViewById(R.id.ll_dialog_erweima).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
