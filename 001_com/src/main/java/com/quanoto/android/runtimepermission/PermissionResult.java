package com.quanoto.android.runtimepermission;

/**
 * The state of each permission of a request: {@link PermissionUtil#PERMISSION_GRANTED},
 * {@code PERMISSION_SYS_DENIED}, {@code PERMISSION_BIZ_DENIED} or {@code PERMISSION_FORCE_DENIED},
 * index for index with the permissions.
 */
public class PermissionResult {

    private final String[] permissions;
    private final int[] grantResults;

    private PermissionResult(String[] permissions, int[] grantResults) {
        this.permissions = permissions == null ? new String[0] : permissions;
        this.grantResults = grantResults == null ? new int[0] : grantResults;
    }

    public static PermissionResult create(String[] permissions, int[] grantResults) {
        return new PermissionResult(permissions, grantResults);
    }

    public String[] getPermissions() {
        return permissions;
    }

    public int[] getGrantResults() {
        return grantResults;
    }

    /** @return the state of this permission; PERMISSION_SYS_DENIED when it was not requested */
    public int getResult(String permission) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (permissions[i] != null && permissions[i].equals(permission)) {
                return grantResults[i];
            }
        }
        return PermissionUtil.PERMISSION_SYS_DENIED;
    }

    /** @return whether every permission is granted */
    public boolean isAllGranted() {
        for (int result : grantResults) {
            if (result != PermissionUtil.PERMISSION_GRANTED) {
                return false;
            }
        }
        return grantResults.length > 0;
    }
}
