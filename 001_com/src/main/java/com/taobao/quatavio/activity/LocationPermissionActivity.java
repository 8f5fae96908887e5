/*
 * Abstract base activity that asks for location and phone-state permissions through the generated
 * dispatcher. Subclasses implement the two request methods, which the dispatcher calls once the
 * permission is held. The four denial hooks are empty by default, so a subclass overrides only the
 * ones it needs.
 */
package com.taobao.quatavio.activity;

import android.Manifest;
import android.os.Build;
import androidx.annotation.NonNull;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;
import com.taobao.shoppingstreets.activity.ScrollActivity;

@RuntimePermissions
public abstract class LocationPermissionActivity extends ScrollActivity {
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The result goes to the dispatcher, which matches the request code and calls the request
        // method or one of the denial hooks.
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // NOTE: delegate the permission handling to generated method
        LocationPermissionActivityPermissionsDispatcher.onRequestPermissionsResult(this,requestCode,grantResults);
    }

    /**
     * Empty by default; called when a location request is denied.
     */
    @OnPermissionDenied({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    protected void onLocationPermissionDenied(){}

    @OnNeverAskAgain({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    protected void onLocationPermissionNeverAsk(){}

    @OnPermissionDenied(Manifest.permission.READ_PHONE_STATE)
    protected void onPhonePermissionDenied(){}

    @OnNeverAskAgain(Manifest.permission.READ_PHONE_STATE)
    protected void onPhonePermissionNeverAsk(){}

    /**
     * 请求定位权限，子类重写
     */
    @NeedsPermission({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    public abstract void requestLocationPermission();

    /**
     * 请求读取手机状态权限，子类重写
     */
    @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
    public abstract void requestPhonePermission();

    /**
     * 检查定位权限
     */
    protected void checkLocationPermission(){
        // Below API 23 nothing is requested and requestLocationPermission is called directly.
        // checkPhonePermission has no such guard.
        if (Build.VERSION.SDK_INT >= 23)
        {
            // The dispatcher calls requestLocationPermission at once when both location
            // permissions are already held; otherwise it asks the system.
            LocationPermissionActivityPermissionsDispatcher.requestLocationPermissionWithCheck(this);
        }
        else
        {
            requestLocationPermission();
        }
    }

    /**
     * 检查读取手机状态权限
     */
    protected void checkPhonePermission(){
        // Runs on every API level; the dispatcher either calls requestPhonePermission at once or
        // asks the system.
        LocationPermissionActivityPermissionsDispatcher.requestPhonePermissionWithCheck(this);
    }

}
