/*
 * Holds the outcome of a permission request as three lists, for granted, denied and needing
 * rationale. It answers whether the request fully succeeded or which list a given permission is
 * in, and treats a null list as empty.
 */
package com.quanoto.android.common.permisson;

import java.util.List;

public class PermissionResult {

    List<String> grantedPermissions;
    List<String> denyPermission;
    List<String> rationalePermission;


    public PermissionResult(List<String> grantedPermissions, List<String> denyPermission, List<String> rationalePermission) {
        this.grantedPermissions = grantedPermissions;
        this.denyPermission = denyPermission;
        this.rationalePermission = rationalePermission;
    }

    /**
     * True only when at least one permission was granted and both other lists are null or empty,
     * so an all-null result is not granted.
     */
    public boolean isPermissionGranted() {
        return isNotEmpty(grantedPermissions) && isEmpty(denyPermission) && isEmpty(rationalePermission);
    }

    /**
     * A null or empty name or list gives false; otherwise List.contains decides, and the two
     * methods below follow the same rule.
     */
    public boolean isPermissionGranted(String permission) {
        if (isNotEmpty(grantedPermissions) && isNotEmpty(permission)) {
            return grantedPermissions.contains(permission);
        }
        return false;
    }

    public boolean isDenyPermission(String permission) {
        if (isNotEmpty(denyPermission) && isNotEmpty(permission)) {
            return denyPermission.contains(permission);
        }
        return false;
    }

    public boolean isRationalePermission(String permission) {
        if (isNotEmpty(rationalePermission) && isNotEmpty(permission)) {
            return rationalePermission.contains(permission);
        }
        return false;
    }


    /**
     * Overloads for lists and strings, each of which treats null as empty.
     */
    private static boolean isNotEmpty(List list) {
        return list != null && !list.isEmpty();
    }

    private static boolean isEmpty(List list) {
        return list == null || list.isEmpty();
    }

    private static boolean isNotEmpty(String str) {
        return str != null && !str.isEmpty();
    }
}
