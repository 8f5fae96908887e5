/*
 * Runs a headless fragment that asks the user for the overlay (draw over other apps) permission
 * and reports the outcome to a callback. requestPermission attaches an instance to the activity
 * with no view. Once the activity is created on API 23 or later, the fragment opens the system
 * overlay settings screen for this package. When that screen returns with the matching request
 * code, the fragment waits 500 ms on the main thread, rechecks through
 * PermissionUtils.checkPermission, passes the result to the callback and removes itself.
 */
package com.taobao.android.dinamicx.devtools.floatview.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.Nullable;

import com.taobao.android.dinamicx.devtools.floatview.interfaces.OnPermissionResult;
import com.taobao.android.dinamicx.devtools.utils.LogUtils;

import java.lang.reflect.Field;

@SuppressLint("ValidFragment")
public class PermissionFragment extends Fragment {

    public static int requestCode = 199;
    private final OnPermissionResult onPermissionResult;

    PermissionFragment(OnPermissionResult onPermissionResult) {
        this.onPermissionResult = onPermissionResult;
    }

    public static void requestPermission(Activity activity, OnPermissionResult onPermissionResult) {
        PermissionFragment myFragment = new PermissionFragment(onPermissionResult);
        FragmentManager fragmentManager = activity.getFragmentManager();
        // The activity's local class name serves as the fragment tag. commitAllowingStateLoss lets
        // the add go through even after the activity has saved its state.
        fragmentManager.beginTransaction().add(myFragment, activity.getLocalClassName()).commitAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Below API 23 nothing is launched, so onActivityResult never fires and the callback is
        // not called.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            try {
                // The action string is read from the Settings field by reflection. On any failure
                // the error is logged, no screen opens and the callback is never called.
                Field field = Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
                Intent intent = new Intent(field.get(null).toString());
                intent.setData(Uri.parse("package:"+getActivity().getPackageName()));
                startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                LogUtils.e(Log.getStackTraceString(e));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the code used in onActivityCreated is handled; other results are ignored and the
        // fragment stays attached.
        if (requestCode == PermissionFragment.requestCode) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    final Activity activity = getActivity();
                    // The check runs after a delay, so the fragment may already be detached. In
                    // that case neither the callback nor the removal happens.
                    if (activity == null) {
                        return;
                    }
                    boolean granted = PermissionUtils.checkPermission(activity);
                    if(onPermissionResult!=null){
                        onPermissionResult.permissionResult(granted);
                    }
                    // Removing the fragment after reporting means each requestPermission call
                    // yields at most one callback.
                    getFragmentManager().beginTransaction().remove(PermissionFragment.this).commitAllowingStateLoss();
                }
            }, 500L);
        }
    }
}
