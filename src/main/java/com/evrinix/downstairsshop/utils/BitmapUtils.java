/*
 * Encodes a Bitmap losslessly as PNG, for which Android ignores the quality argument, then as
 * Base64 with NO_WRAP so the text has no line breaks.
 */
package com.evrinix.downstairsshop.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    /**
     * Bitmap 转为 PNG 的 Base64 文本（不带 "data:" 前缀）
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
