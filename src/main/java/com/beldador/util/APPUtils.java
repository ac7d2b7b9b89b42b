/*
 * Checks for, locates and starts the launcher activities of installed apps through PackageManager.
 * isAppInstalled and getLaunchIntent are the building blocks. Most start methods first confirm
 * that the package exists and has a launcher activity, and show a toast through ToastUtils instead
 * of starting anything when either check fails. getPackageContext supplies the context that
 * openNothingApp starts from, and isActivityRunning looks for an activity among the base
 * activities of running tasks.
 */
package com.beldador.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.List;

public class APPUtils {
    /**
     * Package name used only by openNothingApp.
     */
    private static final String NOTHING_PACKAGE = "com.beldador.nothing";
    /**
     * Null or empty names return false at once. Otherwise the package counts as present when
     * PackageManager knows it; GET_UNINSTALLED_PACKAGES also includes packages removed with their
     * data kept, and NameNotFoundException maps to false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        boolean isInstalled = true;
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().
                    getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return (applicationInfo != null);
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }
        return isInstalled;
    }


    /**
     * When the package is missing or has no launcher activity, this shows a toast and starts
     * nothing.
     */
    public static void launchApp(Context context, String packageName) {
        boolean isInstalled = isAppInstalled(context, packageName)
                && context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
        if (!isInstalled) {
            ToastUtils.showToast("请先安装应用");
            return;
        }
        PackageManager pm = context.getPackageManager();
        // The launch intent is fetched a second time here; it is the one the check above found to
        // be non-null.
        context.startActivity(pm.getLaunchIntentForPackage(packageName));
    }


    public static void startSelfLauncher(Activity activity) {
        String packageName = activity.getPackageName();
        // Resolves this app's own launcher activity through getLaunchIntent, so the NEW_TASK and
        // RESET_TASK_IF_NEEDED flags set there apply to this start.
        activity.startActivity(getLaunchIntent(activity, packageName));
    }


    /**
     * error is the toast text shown when the package is missing or has no launcher activity. The
     * intent is started without NEW_TASK, which would cancel the result at once.
     */
    public static void startLauncherForResult(Activity activity, String packageName, int requestCode, String error) {
        Intent intent = getLaunchIntent(activity, packageName);
        if (isAppInstalled(activity, packageName) && intent != null) {
            activity.startActivityForResult(intent.setFlags(0), requestCode);
        } else {
            ToastUtils.showToast(error);
        }
    }


    /**
     * The launch intent carries "TRANSFER" = true and is started from a context created for the
     * target package. Without a launcher activity the toast is shown instead.
     */
    public static void openNothingApp(Context context) {
        // For a package other than the caller's, this is a context created for that package. It is
        // null when the package is missing, but that case takes the toast branch below.
        final Context packageContext = getPackageContext(context, NOTHING_PACKAGE);
        Intent intent = getLaunchIntent(context, NOTHING_PACKAGE);
        if (isAppInstalled(context, NOTHING_PACKAGE) && intent != null) {
            intent.putExtra("TRANSFER", true);
            packageContext.startActivity(intent);
        } else {
            ToastUtils.showToast("请先安装 NOTHING app");
        }
    }


    /**
     * Returns the given context when it already belongs to packageName. Otherwise it creates one
     * with the package's code included and its security check skipped, and returns null when the
     * package is not found.
     */
    public static Context getPackageContext(Context context, String packageName) {
        Context pkgContext = null;
        if (context.getPackageName().equals(packageName)) {
            pkgContext = context;
        } else {
            // Create a context for the package
            try {
                pkgContext = context.createPackageContext(packageName,
                        Context.CONTEXT_INCLUDE_CODE |
                                Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return pkgContext;
    }


    /**
     * Builds an explicit launcher intent by listing every MAIN/LAUNCHER activity on the device and
     * taking the first one whose package matches. For an app with several launcher activities, the
     * one PackageManager lists first wins.
     */
    public static Intent getLaunchIntent(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, PackageManager.GET_ACTIVITIES);
        String mainActivity = null;
        for (int i = 0; i < apps.size(); i++) {
            ResolveInfo ri = apps.get(i);
            if (ri.activityInfo.packageName.equals(packageName)) {
                mainActivity = ri.activityInfo.name;
                break;
            }
        }
        // With no match mainActivity stays null and null is returned, which startLauncherForResult
        // and openNothingApp check before starting anything.
        if (TextUtils.isEmpty(mainActivity)) {
            return null;
        }
        // Setting the component makes the intent explicit, so only that activity can receive it.
        mainIntent.setComponent(new ComponentName(packageName, mainActivity));
        return mainIntent;
    }


    /**
     * First resolves clazz to a component; a class that does not resolve as an activity gives
     * false. It then compares that component with the base activity of up to 10 running tasks, so
     * it only matches when the class is the root of a task.
     */
    public static boolean isActivityRunning(Context context, Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        ComponentName cn = intent.resolveActivity(context.getPackageManager());
        if (cn == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfoList = manager.getRunningTasks(10);
        for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
            if (taskInfo.baseActivity.equals(cn)) {
                return true;
            }
        }
        return false;
    }
}
