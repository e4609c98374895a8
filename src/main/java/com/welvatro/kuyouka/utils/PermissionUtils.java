/*
 * Requests, under one request code, only the given permissions the activity still lacks, and the
 * answers come back to the activity's onRequestPermissionsResult.
 */
package com.welvatro.kuyouka.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * 申请尚未授予的权限
     */
    public static void checkPermission(Activity activity, String[] permissions, int requestCode) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // When all permissions are already granted nothing is requested and no callback arrives,
        // so the caller has to carry on by itself.
        if (!denied.isEmpty()) {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
        }
    }
}
