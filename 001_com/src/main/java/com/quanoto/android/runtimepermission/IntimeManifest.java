/*
 * Answers whether the app currently holds a whole set of permissions, checking each with
 * ContextCompat and stopping at the first one not granted.
 */
package com.quanoto.android.runtimepermission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * What the app's manifest grants it.
 */
final class IntimeManifest {

    private IntimeManifest() {
    }

    static final class Permission {

        private Permission() {
        }

        /** @return whether the app holds every one of these permissions */
        static boolean isPermissionGranted(Context context, String[] permissions) {
            // A null context or array counts as not granted, while an empty array yields true
            // because no permission fails the check.
            if (context == null || permissions == null) {
                return false;
            }
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
    }
}
