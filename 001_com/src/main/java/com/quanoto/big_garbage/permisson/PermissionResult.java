/*
 * Holds the outcome of a permission request as three lists of permission names: granted, denied
 * and needing a rationale. The per-name queries return false when the list or the name is null or
 * empty, instead of failing.
 */
package com.quanoto.big_garbage.permisson;

import java.util.List;

public class PermissionResult {

  List<String> grantedPermissions;
  List<String> denyPermission;
  List<String> rationalePermission;

  public PermissionResult(List<String> grantedPermissions, List<String> denyPermission,
      List<String> rationalePermission) {
    this.grantedPermissions = grantedPermissions;
    this.denyPermission = denyPermission;
    this.rationalePermission = rationalePermission;
  }

  /**
   * Example: granted [CAMERA] with the denied and rationale lists empty or null gives true. Any
   * entry in the other lists, or no granted entry at all, gives false.
   */
  public boolean isPermissionGranted() {
    return isNotEmpty(grantedPermissions) && isEmpty(denyPermission) && isEmpty(rationalePermission);
  }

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
   * Null is treated the same as an empty list by both list helpers.
   */
  private static boolean isNotEmpty(List l) {
    return l != null && !l.isEmpty();
  }

  private static boolean isEmpty(List l) {
    return l == null || l.isEmpty();
  }

  private static boolean isNotEmpty(String s) {
    return s != null && !s.isEmpty();
  }
}
