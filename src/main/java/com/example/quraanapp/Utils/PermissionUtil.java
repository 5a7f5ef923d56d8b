/*
 * Runtime-permission helpers. One reports whether the OS version uses runtime permissions, one
 * checks that every given permission is granted, and two show an explanation dialog whose
 * dismissal triggers the system permission request. The request goes either through an Activity or
 * through a Fragment, which selects where the result callback arrives.
 */
package com.example.quraanapp.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.example.quraanapp.R;

public class PermissionUtil {
    /**
     * True on API 23 (Marshmallow) and above, where permissions are granted at run time.
     */
    public static boolean doesAppNeedPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * ANDs the check across all permissions, so a single denial gives false. With no permissions
     * passed, the loop never runs and the result is true.
     */
    public static boolean isPermissionGranted(Context context, String... permissions) {
        boolean isGranted = true;
        for (String permission : permissions) {
            isGranted &= ContextCompat.checkSelfPermission(context, permission)
                    == PackageManager.PERMISSION_GRANTED;
        }
        if (isGranted) {
            return true;
        } else {
            return false;
        }
    }

    public static void askForPermission(Activity context, int resId, int requestCode, String... permissions) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(resId));
        builder.setCancelable(true);
        builder.setPositiveButton(context.getString(R.string.dialog_action_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        // The request runs on dismiss, not in the OK handler, so tapping OK, pressing back or
        // tapping outside the cancelable dialog all lead to the permission request.
        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ActivityCompat.requestPermissions(context, permissions, requestCode);
            }
        });
        alert.show();
    }

    /**
     * Requests through the fragment, so the result reaches the fragment's own permission callback
     * rather than the activity's.
     */
    public static void askForPermission(Fragment fragment, Activity context, int resId, int requestCode, String... permissions) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(resId));
        builder.setCancelable(true);
        builder.setPositiveButton(context.getString(R.string.dialog_action_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Skips the request when the fragment is no longer attached, since a detached
                // fragment cannot issue it.
                if (context != null && fragment.isAdded()) {
                    fragment.requestPermissions(permissions, requestCode);
                }
            }
        });
        alert.show();
    }
}
