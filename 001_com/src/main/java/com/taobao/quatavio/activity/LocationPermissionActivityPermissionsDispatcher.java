/*
 * Routes the two permission requests of LocationPermissionActivity. Each WithCheck method calls
 * the target's request method when the permissions are already held, or asks the system with its
 * own request code. onRequestPermissionsResult uses that code to call the request method when the
 * permissions are granted, or one of the denial hooks when they are not.
 */
package com.taobao.quatavio.activity;

import android.content.Context;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class LocationPermissionActivityPermissionsDispatcher {
  /**
   * Request codes 0 and 1 tell onRequestPermissionsResult which request has returned.
   */
  private static final int REQUEST_REQUESTLOCATIONPERMISSION = 0;

  /**
   * Both location permissions must be held for the check to pass.
   */
  private static final String[] PERMISSION_REQUESTLOCATIONPERMISSION = new String[] {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

  /**
   * Static helpers only; the class has no instances.
   */
  private LocationPermissionActivityPermissionsDispatcher() {
  }

  /**
   * When PermissionUtils.hasSelfPermissions passes, the target is called directly. Otherwise the system is asked,
   * and the answer returns through onRequestPermissionsResult.
   */
  static void requestLocationPermissionWithCheck(LocationPermissionActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTLOCATIONPERMISSION)) {
      target.requestLocationPermission();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTLOCATIONPERMISSION, REQUEST_REQUESTLOCATIONPERMISSION);
    }
  }

  static void onRequestPermissionsResult(LocationPermissionActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_REQUESTLOCATIONPERMISSION:
        // For apps targeting below 23, the real permission state is checked instead of
        // grantResults, and a missing permission counts as denied.
        if (target.getApplicationInfo().targetSdkVersion  < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTLOCATIONPERMISSION)) {
          target.onLocationPermissionDenied();
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.requestLocationPermission();
        } else {
          // When no rationale should be shown after a denial, the user chose never to be asked
          // again, so the never-ask hook runs instead of the denied hook.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTLOCATIONPERMISSION)) {
            target.onLocationPermissionNeverAsk();
          } else {
            target.onLocationPermissionDenied();
          }
        }
        break;
      case REQUEST_REQUESTPHONEPERMISSION:
        if (target.getApplicationInfo().targetSdkVersion  < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTPHONEPERMISSION)) {
          target.onPhonePermissionDenied();
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.requestPhonePermission();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTPHONEPERMISSION)) {
            target.onPhonePermissionNeverAsk();
          } else {
            target.onPhonePermissionDenied();
          }
        }
        break;
      // Request codes that are not this class's own are ignored.
      default:
        break;
    }
  }

  private static final int REQUEST_REQUESTPHONEPERMISSION = 1;

  /**
   * A single permission; the phone request asks for nothing else.
   */
  private static final String[] PERMISSION_REQUESTPHONEPERMISSION = new String[] {"android.permission.READ_PHONE_STATE"};

  static void requestPhonePermissionWithCheck(LocationPermissionActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTPHONEPERMISSION)) {
      target.requestPhonePermission();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTPHONEPERMISSION, REQUEST_REQUESTPHONEPERMISSION);
    }
  }
}
