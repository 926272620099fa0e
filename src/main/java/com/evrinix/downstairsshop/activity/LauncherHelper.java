/*
 * Collects helpers for starting activities, swapping fragments inside a host activity, opening the
 * dialer, and sending or registering for app-wide broadcasts. Instance methods are reached through
 * a lazily created singleton from getIntance, which holds no state of its own, while several
 * helpers are static and need no instance. Every helper acts at once on the Context or
 * FragmentActivity passed in.
 */
package com.evrinix.downstairsshop.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evrinix.downstairsshop.AppConstant;
import com.evrinix.downstairsshop.utils.Logs;

/**
 * 页面跳转与广播的辅助类
 */
public class LauncherHelper {
    /**
     * Synchronized so that two threads calling at once cannot each create an instance. The first
     * call creates it and later calls return the same object.
     */
    public static synchronized LauncherHelper getIntance() {
        if (instance == null) {
            instance = new LauncherHelper();
        }
        return instance;
    }

    /**
     * 添加fragment
     *
     * @param newFrg    新的fragment
     * @param container 用户装fragment的容器R.id.xxx(底层容器)
     * @param activity
     */
    public void addFragment(Fragment newFrg, int container,
                            FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // commit() throws IllegalStateException if the activity has already saved its state.
        // addLossFragment uses commitAllowingStateLoss instead, which allows the add but may lose
        // it if the activity is restored.
        fragmentManager.beginTransaction().add(container, newFrg).commit();
    }

    /**
     * 添加fragment
     *
     * @param newFrg    新的fragment
     * @param container 用户装fragment的容器R.id.xxx(底层容器)
     * @param activity
     */
    public void addLossFragment(Fragment newFrg, int container, FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        fragmentManager.beginTransaction().add(container, newFrg).commitAllowingStateLoss();
    }

    /**
     * 替换fragment
     *
     * @param newFrg    新的fragment
     * @param container 用户装fragment的容器R.id.xxx(底层容器)
     * @param activity
     */
    public void replaceFlagment(Fragment newFrg, int container, FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // replace removes every fragment currently in the container before adding newFrg, which is
        // tagged with an empty string.
        fragmentManager.beginTransaction().replace(container, newFrg, "")
                .commit();
    }

    /**
     * 切换当前的Fragent
     *
     * @param current  当前的Fragment
     * @param to       将要切换的fragment
     * @param activity
     */
    public void switchContent(Fragment current, Fragment to, int container, FragmentActivity activity) {

        // Passing the same fragment twice does nothing. Otherwise current is hidden rather than
        // removed, so its view and state stay alive. The target is added on first use and only
        // shown after that, so repeated switches do not add duplicates.
        if (current != to) {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            if (!to.isAdded()) { // 先判断是否被add过
                Logs.d("isNotADD");
                transaction.hide(current).add(container, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                Logs.d("isADD");
                transaction.hide(current).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
        }

    }

    /**
     * 最基本的跳转
     *
     * @param context           在哪个Context跳转.
     * @param launcherClassName 要跳转到的Activity.
     */
    public void launcherActivity(Context context, Class<?> launcherClassName) {
        Intent intent = new Intent(context, launcherClassName);
        context.startActivity(intent);
    }

    /**
     * 最基本的跳转
     *
     * @param context           在哪个Context跳转.
     * @param launcherClassName 要跳转到的Activity.
     * @param bundle            要携带的数据.
     */
    public void launcherActivityWithExtra(Context context,
                                          Class<?> launcherClassName, Bundle bundle) {
        Intent intent = new Intent(context, launcherClassName);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 用于需要跳转后回到原Activity的操作
     *
     * @param context           在哪个Context跳转.
     * @param launcherClassName 要跳转到的Activity.
     * @param bundle            要携带的数据.
     * @param reqeustCode
     */
    public void launcherActivityForResult(Context context,
                                          Class<?> launcherClassName, Bundle bundle, int reqeustCode) {
        // The context must be an Activity, because it is cast to one for startActivityForResult;
        // any other Context throws ClassCastException.
        Intent intent = new Intent(context, launcherClassName);
        // The bundle is optional here; a null bundle starts the activity without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        ((Activity) context).startActivityForResult(intent, reqeustCode);
    }

    /**
     * 跳转至主Activity
     *
     * @param context
     */
    public void laucherMainActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        context.startActivity(intent);
    }

    private static LauncherHelper instance;

    /**
     * 打电话
     *
     * @param context
     * @param phoneNum
     */
    public static void LaunchCall(Context context, String phoneNum) {
        // ACTION_DIAL opens the dialer with the number filled in. The user still has to place the
        // call, so no call permission is needed.
        Intent mIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                + phoneNum));
        context.startActivity(mIntent);
    }

    /**
     * Registering ties the receiver to mContext. The caller must unregister it with the same
     * Context, or the system reports a leaked receiver when that Context is destroyed.
     */
    public static void registUserInfoReceiver(BroadcastReceiver receiver, Context mContext) {
        IntentFilter it = new IntentFilter();
        it.addAction("com.xinlun.xmtravel.userinfo");
        mContext.registerReceiver(receiver, it);
    }

    /**
     * 注册支付状态的广播
     *
     * @param receiver
     * @param mContext
     */
    public static void registPayStatusReceiver(
            BroadcastReceiver receiver, Context mContext) {
        // Follows the same pattern as registUserInfoReceiver, with a different action string.
        IntentFilter it = new IntentFilter();
        it.addAction("com.xinlun.xmtravel.pay.status");
        mContext.registerReceiver(receiver, it);
    }

    /**
     * Sends an implicit broadcast to any receiver registered for ACTION_LOGOUT; sendLoginReceiver
     * and sendUpdataUserReceiver do the same for their actions.
     */
    public void sendLogoutReceiver(Context mContext) {
        Intent intent = new Intent();
        intent.setAction(AppConstant.ACTION_LOGOUT);
        mContext.sendBroadcast(intent);
    }

    public static void sendLoginReceiver(Context mContext) {
        Intent intent = new Intent();
        intent.setAction(AppConstant.ACTION_LOGIN);
        mContext.sendBroadcast(intent);
    }

    public void sendUpdataUserReceiver(Context mContext) {
        Intent intent = new Intent();
        intent.setAction(AppConstant.ACTION_UPDATEUSER);
        mContext.sendBroadcast(intent);
    }

    /**
     * 启动主页
     *
     * @param context
     */
    public static void startTopActivity(Context context, int index) {
        Intent intent = new Intent(context, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing MainActivity in the
        // task, bringing it back to the top. The index travels as the indexPage extra.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("indexPage", index);
        context.startActivity(intent);
    }

    public static void startTxtActivity(Context context, String title, String content) {
        // title and content are passed as plain string extras for AboutActivity to read.
        Intent intent = new Intent(context, AboutActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    /**
     * 打开登陆页面
     */
    public void startLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }


}
