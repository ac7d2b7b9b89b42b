/*
 * Wraps runtime permission requests for one activity. requestPermissions records the request code
 * and, when everything is already granted, reports success through PermissionListener at once;
 * otherwise it asks the system. The activity must forward its onRequestPermissionsResult callback
 * here, where the stored code filters out other requests and a full grant triggers the listener.
 * Only the latest request code is kept, so a second request issued before the first answer makes
 * the first one's result be ignored.
 */
package com.beldador.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 权限的申请类
 */
public class PermissionRequester {

    /**
     * Code of the latest requestPermissions call; onRequestPermissionsResult ignores results that
     * carry any other code.
     */
    private int requestCode;
    private Activity activity;
    public PermissionListener listener;

    public PermissionRequester(Activity activity,PermissionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * @param requestCode
     * @param permissions
     */
    public void requestPermissions(int requestCode, String...permissions){
        this.requestCode = requestCode;
        // An empty permission list counts as granted, so the listener runs without a system
        // dialog.
        if (hasPermissions(activity,permissions)) {
            if (listener != null) {
                listener.permissionSuccess(requestCode);
            }
        } else {
            requestSystemPermissions(activity,permissions);
        }
    }
    /**
     * 适配权限
     * @param activity activity
     * @param permissions permissions
     * @return Boolean true已授权，false未授权
     */
    private boolean hasPermissions(Activity activity, String... permissions) {
        // At API 22 and below this returns true without checking. From API 23 on it stops at the
        // first permission that is not granted.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            for (String permission : permissions) {
                boolean hasPermission = ContextCompat.checkSelfPermission(activity,permission) == PackageManager.PERMISSION_GRANTED;
                if (!hasPermission) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 请求系统权限
     * @param activity activity
     * @param permissions permissions
     */
    private void requestSystemPermissions(Activity activity, String... permissions) {
        if (permissions == null) {
            return;
        }
        // Copies the varargs into a new array of the same length before passing it on.
        String[] permission = new String[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            permission[i] = permissions[i];
        }
        ActivityCompat.requestPermissions(activity, permission, requestCode);
    }

    /**
     * PermissionListener
     */
    public interface PermissionListener{
        void permissionSuccess(int requestCode);
    }

    /**
     * @param requestCode REQUEST_CODE
     * @param permissions permissions
     * @param grantResults grantResults
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // 通过返回码判断请求是否有效
        if (requestCode != this.requestCode) {
            return;
        }
        // 通过grantResults判断是否开启权限，请求被取消时grantResults为空
        // Success only when every requested permission was granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            if (listener != null){
                listener.permissionSuccess(requestCode);
            }
        } else {
            ToastUtils.showToast("Permission Denied");
        }
    }


}
