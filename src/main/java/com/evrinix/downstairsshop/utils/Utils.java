/*
 * Small helpers: exact decimal addition of price strings, reading a whole text asset, and hiding
 * the soft keyboard.
 */
package com.evrinix.downstairsshop.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;

public class Utils {

    /**
     * 两个价格相加，如 "12.50" + "3" = "15.50"
     */
    public static String add(String v1, String v2) {
        // The result's scale is the larger of the two input scales. Text that is not a decimal
        // number throws NumberFormatException.
        return new BigDecimal(v1).add(new BigDecimal(v2)).toPlainString();
    }

    /**
     * 读取 assets 中的文本文件（UTF-8），读取失败返回 ""
     */
    public static String getAssestsTxt(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            // Decoding only after all the bytes are read keeps UTF-8 characters that are split
            // across 4096-byte reads intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 隐藏软键盘（焦点不在输入框时使用）
     */
    public static void hideSoftKeyBroadNotEditText(Context context) {
        // The Context must be an Activity. If no view has focus, there is nothing to hide and
        // nothing happens.
        View view = ((Activity) context).getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
