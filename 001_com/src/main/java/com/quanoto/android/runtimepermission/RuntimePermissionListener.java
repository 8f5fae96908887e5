package com.quanoto.android.runtimepermission;

import android.content.Context;

import java.util.List;

/**
 * Hears every request with business-level guidance once the user has answered it.
 */
public interface RuntimePermissionListener {

    /**
     * @param sysPermissions the permissions the system was asked for
     * @param bizPermissions the permissions only the business was asked for
     * @param result         the state of all permissions of the request
     */
    void onAfterPermissionRequest(Context context, List<String> sysPermissions, List<String> bizPermissions,
                                  PermissionResult result);
}
