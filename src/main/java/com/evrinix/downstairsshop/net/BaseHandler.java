/*
 * Dispatches the messages RequestFactory sends as callbacks. Because the handler is bound to the
 * main looper, the callbacks run on the UI thread whatever thread sent the message. Subclasses
 * must supply the success callback and may override the others, whose defaults show a toast or do
 * nothing.
 */
package com.evrinix.downstairsshop.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evrinix.downstairsshop.AppConstant;
import com.evrinix.downstairsshop.model.PageResult;
import com.evrinix.downstairsshop.model.ResqonseStatus;
import com.evrinix.downstairsshop.utils.ToastUtil;

/**
 * 把 RequestFactory 发来的消息分发成回调。
 * 构造参数 context 常在字段初始化时传入（此时仍为 null），因此这里不使用它。
 */
public abstract class BaseHandler extends Handler {

    public BaseHandler(Context context) {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case AppConstant.CONNECT_SUCCESS:
                // A success message may carry a PageResult in its data Bundle. When it does, the
                // page callback runs first, and the plain success callback still runs after it
                // with msg.obj as the raw text.
                PageResult pageResult = (PageResult) msg.getData().getSerializable("pageResult");
                if (pageResult != null) {
                    handleConnectSuccessWithPage(pageResult);
                }
                handleConnectSuccess((String) msg.obj);
                break;
            case AppConstant.CONNECT_FAIL:
                handleConnectFail((ResqonseStatus) msg.obj);
                break;
            case AppConstant.SESSION_FAIL:
                handleSessionFail();
                break;
            default:
                break;
        }
    }

    protected abstract void handleConnectSuccess(String result);

    protected void handleConnectSuccessWithPage(PageResult pageResult) {
    }

    protected void handleConnectFail(ResqonseStatus status) {
        ToastUtil.showToastS(status.error_desc);
    }

    protected void handleSessionFail() {
        ToastUtil.showToastS("登录已失效，请重新登录");
    }
}
