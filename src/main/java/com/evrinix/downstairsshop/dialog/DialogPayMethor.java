/*
 * Lists payment methods as tappable rows in a dialog. A tap records the chosen method's id in
 * PayID, writes its name into the caller's TextView and closes the dialog. addPayMethor must be
 * called after construction, and it can be called again to rebuild the rows.
 */
package com.evrinix.downstairsshop.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.model.PayEntry;

import java.util.List;

/**
 * Description：支付方式弹框
 */
public class DialogPayMethor extends Dialog {

    private LinearLayout vContainer;
    /**
     * Holds the id of the last tapped method, read from that row's tag; it stays "1" until a row
     * is tapped.
     */
    public String PayID = "1";

    public DialogPayMethor(Context context, int theme) {
        super(context, theme);
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_pay_methor);
        vContainer = (LinearLayout)findViewById(R.id.ll_dialog_pay_methor);
    }

    /**
     * 添加支付方式
     */
    public void addPayMethor(List<PayEntry> list, final TextView tvPay){
        // Clearing first means repeated calls replace the rows instead of appending duplicates; an
        // empty list leaves the dialog with no rows.
        vContainer.removeAllViews();
        for (final PayEntry payEntry : list) {
            TextView tvName = new TextView(getContext());
            tvName.setText(payEntry.getPay_name());

            tvName.setPadding(10,10,10,10);
            tvName.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            tvName.setBackgroundResource(R.drawable.shape_btn_white_gray);
            // The id rides on the row's tag so the shared click code can read back which method
            // was tapped.
            tvName.setTag(payEntry.getPay_id());
            tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PayID = (String) v.getTag();
                    tvPay.setText(payEntry.getPay_name());
                    dismiss();
                }
            });
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 80);
            vContainer.addView(tvName,mLayoutParams);
        }
    }
}
