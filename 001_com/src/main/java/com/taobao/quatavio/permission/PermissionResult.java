/*
 * Result of a permission request, split into granted, denied and rationale name lists, with
 * lookups that treat null or empty lists and names as false.
 */
package com.taobao.quatavio.permission;

import java.util.List;

/**
 * @description :权限申请结果类
 */
public class PermissionResult {
    /**
     * Lists are stored as passed in, and any of them may be null.
     */
    List<String> grantedPermissions;
    List<String> denyPermission;
    List<String> rationalePermission;

    public PermissionResult(List<String> grantedPermissions, List<String> denyPermission, List<String> rationalePermission) {
        this.grantedPermissions = grantedPermissions;
        this.denyPermission = denyPermission;
        this.rationalePermission = rationalePermission;
    }

    private static boolean isEmpty(List list){
        return list == null || list.isEmpty();
    }

    private static boolean isNotEmpty(List list){
        return list != null && !list.isEmpty();
    }

    private static boolean isNotEmpty(String text){
        return text != null && !text.isEmpty();
    }

    /**
     * 默认拒绝并勾选不再提示
     * @param name
     * @return
     */
    public boolean isDenyPermission(String name){
        // Returns false when the deny list or the name is null or empty; otherwise it is a list
        // membership test.
        if (isNotEmpty(denyPermission) && isNotEmpty(name)){
            return denyPermission.contains(name);
        }
        return false;
    }

    /**
     * 是否权限授予
     * @param name
     * @return
     */
    public boolean isPermissionGranted(String name){
        // The same null and empty guards apply here as in isDenyPermission.
        if (isNotEmpty(grantedPermissions) && isNotEmpty(name)){
            return grantedPermissions.contains(name);
        }
        return false;
    }

    /**
     * 是否权限整整个批次都授予了
     * @return
     */
    public boolean isPermissionGranted(){
        // Example: granted [A], deny empty and rationale [B] gives false. An empty granted list
        // also gives false, even when nothing was denied.
        if (isNotEmpty(grantedPermissions) && isEmpty(denyPermission) && isEmpty(rationalePermission)){
            return true;
        }
        return false;
    }

    /**
     * 默认拒绝并且不勾选不再提示
     * @param name
     * @return
     */
    public boolean isRationalePermission(String name){
        // Returns false when the rationale list or the name is null or empty.
        if (isNotEmpty(rationalePermission) && isNotEmpty(name)){
            return rationalePermission.contains(name);
        }
        return false;
    }
}
