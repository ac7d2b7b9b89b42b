/*
 * Opens other apps by package name or URI scheme. Each open method first checks that the app's
 * package is installed, then starts either the app's launch intent or an ACTION_VIEW intent with
 * the app's own URI scheme. Every is*Installed check reads the full installed-package list again
 * through getInstalledPackageNames and searches it for one fixed package name.
 */
package com.beldador.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * 微信,微博,淘宝开启的方法
 */

public class ShareUtils {
    /*打开微博用户主页*/
    public static void openWeiboUserInfo(Activity activity,String uid) {
        // When the app is missing this returns silently, with no toast, unlike openWeChat.
        if (isWeiboInstalled(activity)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // uid is appended as is, with no encoding.
            intent.setData(Uri.parse("sinaweibo://userinfo?uid=" + uid));
            activity.startActivity(intent);
        }
    }

    /*打开微信*/
    public static void openWeChat(Activity activity) {
        if (isWeChatInstalled(activity)) {
            // Any exception from starting the activity is swallowed, so a failure leaves the user
            // on the current screen.
            try {
                Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                activity.startActivity(intent);
            } catch (Exception ignored) {
            }
        } else {
            ToastUtils.showToast("你暂未安装微信哦");
        }
    }

    /*用淘宝打开链接*/
    public static void openTaobao(Activity activity, String taobaoUrl) {
        // formatUrl runs before the install check, so it runs even when nothing is opened.
        taobaoUrl = StringUtils.formatUrl(taobaoUrl);
        if (isTaobaoInstalled(activity)) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String[] strings = taobaoUrl.split("://");
                intent.setData(Uri.parse("taobao://" + strings[strings.length - 1]));
                activity.startActivity(intent);
            } catch (Exception ignored) {
            }
        }
    }

    /*是否有微博*/
    public static boolean isWeiboInstalled(Context context) {
        return getInstalledPackageNames(context).contains("com.sina.weibo");
    }

    /*是否有微信*/
    public static boolean isWeChatInstalled(Context context) {
        return getInstalledPackageNames(context).contains("com.tencent.mm");
    }

    public static boolean isTaobaoInstalled(Context context) {
        return getInstalledPackageNames(context).contains("com.taobao.taobao");
    }

    public static boolean isAlipayInstalled(Context context) {
        return getInstalledPackageNames(context).contains("com.eg.android.AlipayGphone");
    }

    public static boolean isQQInstalled(Context context) {
        return getInstalledPackageNames(context).contains("com.tencent.mobileqq");
    }
    //安装的app的包名
    public static List<String> getInstalledPackageNames(Context context) {

        PackageManager manager = context.getPackageManager();
        // Flag 0 asks only for basic package info; a null result gives an empty list.
        List<PackageInfo> packageinfos = manager.getInstalledPackages(0);

        List<String> packageNameStrs = new ArrayList<>();
        if (packageinfos != null) {
            for (int i = 0; i < packageinfos.size(); i++) {
                packageNameStrs.add(packageinfos.get(i).packageName);
            }
        }

        return packageNameStrs;
    }
}
