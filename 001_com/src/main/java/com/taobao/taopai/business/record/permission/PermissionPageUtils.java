package com.taobao.taopai.business.record.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system page where the user grants this app's permissions.
 */
public class PermissionPageUtils {

    private final Context context;

    public PermissionPageUtils(Context context) {
        this.context = context;
    }

    /** Starts the app's details page of the system settings. */
    public void jumpPermissionPage() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
