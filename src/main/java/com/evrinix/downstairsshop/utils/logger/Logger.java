/*
 * Logs through android.util.Log under one tag, gated by the public static logLevel: both methods
 * write only when it is FULL.
 */
package com.evrinix.downstairsshop.utils.logger;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志输出，logLevel 为 NONE 时不输出
 */
public class Logger {
    private static final String TAG = "Logger";

    public static LogLevel logLevel = LogLevel.FULL;

    public static void v(String msg) {
        if (logLevel == LogLevel.FULL) {
            Log.v(TAG, String.valueOf(msg));
        }
    }

    /**
     * 格式化输出 JSON 文本，不是 JSON 时原样输出
     */
    public static void json(String json) {
        if (logLevel != LogLevel.FULL) {
            return;
        }
        // A null argument becomes the text "null", which is not JSON and is logged as it is.
        String text = String.valueOf(json);
        try {
            // A leading [ after trimming selects an array, and anything else is parsed as an
            // object; both are reindented with two spaces.
            if (text.trim().startsWith("[")) {
                text = new JSONArray(text).toString(2);
            } else {
                text = new JSONObject(text).toString(2);
            }
        } catch (JSONException e) {
            // 不是 JSON，原样输出
        }
        Log.d(TAG, text);
    }
}
