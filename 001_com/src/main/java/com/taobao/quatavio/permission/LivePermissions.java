/*
 * Fluent entry point for permission requests: the constructor finds the LiveFragment already
 * registered under its tag or adds a new one, force forwards the flag, and request hands the list
 * to that fragment and returns its LiveData. Two static maps give, per permission, the explanation
 * shown before asking and the text shown after a denial; LiveFragment reads both.
 * showPermissionDialogFragment turns such a text into a PermissionRationaleFragment whose positive
 * button opens the app's system settings page. Call force before request so the changed code is in
 * place when the system prompt is raised.
 */
package com.taobao.quatavio.permission;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.taobao.quatavio.R;
import com.taobao.quatavio.fragment.PermissionRationaleFragment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class LivePermissions {

    private static final String TAG = "permissions";


    /**
     * Permissions with no entry never get the pre-request explanation dialog; the map is public
     * and mutable, so entries can be added at runtime.
     */
    public static HashMap<String, String> PermissionsRequestTip = new HashMap<>();
    /**
     * A missing entry yields null, which showPermissionDialogFragment treats as nothing to show.
     */
    public static HashMap<String, String> RejectPermissionsRequestTip;

    static {
        // -----------------------存储------------------------
        PermissionsRequestTip.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "喵街想访问您的手机存储，为了把图片等资源保存到您的手机");
        // Paired permissions (read and write storage, fine and coarse location, read and write
        // calendar) share one text, so either member of a pair yields the same explanation.
        PermissionsRequestTip.put(Manifest.permission.READ_EXTERNAL_STORAGE, "喵街想访问您的手机存储，为了把图片等资源保存到您的手机");

        // -----------------------相机------------------------
        PermissionsRequestTip.put(Manifest.permission.CAMERA, "喵街想访问您的相机，为了帮你扫描二维码或商品和互动等功能");

        // -----------------------位置------------------------
        PermissionsRequestTip.put(Manifest.permission.ACCESS_FINE_LOCATION, "喵街想访问您的定位，为了给您提供周边商场的商品、优惠及服务");
        PermissionsRequestTip.put(Manifest.permission.ACCESS_COARSE_LOCATION, "喵街想访问您的定位，为了给您提供周边商场的商品、优惠及服务");

        // -----------------------日历------------------------
        PermissionsRequestTip.put(Manifest.permission.READ_CALENDAR, "喵街想访问您的日历，为了在日历中添加领取权益、活动的日程提醒");
        PermissionsRequestTip.put(Manifest.permission.WRITE_CALENDAR, "喵街想访问您的日历，为了在日历中添加领取权益、活动的日程提醒");

        // -----------------------打电话------------------------
        PermissionsRequestTip.put(Manifest.permission.CALL_PHONE, "喵街想获取拨号权限，为了您能够顺利的拨号");

        // -----------------------录音------------------------
        PermissionsRequestTip.put(Manifest.permission.RECORD_AUDIO, "喵街想访问您的录音，为了帮助您实现语音发送消息等功能");


        // 点击拒绝申请弹框说明
        RejectPermissionsRequestTip = new HashMap<>();

        // Each of the nine permissions given a request text above also has a denial text here.
        RejectPermissionsRequestTip.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储（照片）拒绝：你已禁止授予应用 存储空间 权限，可能会造成功能不可用，如需使用请到设置里授权权限");
        RejectPermissionsRequestTip.put(Manifest.permission.READ_EXTERNAL_STORAGE, "存储（照片）拒绝：你已禁止授予应用 存储空间 权限，可能会造成功能不可用，如需使用请到设置里授权权限");
        RejectPermissionsRequestTip.put(Manifest.permission.CAMERA, "拍摄拒绝：你已禁止授予应用 相机 权限，可能会造成功能不可用，如需使用请到设置里授权权限");
        RejectPermissionsRequestTip.put(Manifest.permission.ACCESS_FINE_LOCATION, "位置拒绝：你已禁止授予应用 定位 权限，可能会造成功能不可用，如需使用请到设置里授权权限");
        RejectPermissionsRequestTip.put(Manifest.permission.ACCESS_COARSE_LOCATION, "位置拒绝：你已禁止授予应用 定位 权限，可能会造成功能不可用，如需使用请到设置里授权权限");
        RejectPermissionsRequestTip.put(Manifest.permission.READ_CALENDAR, "日历拒绝：你已禁止授予应用 日历 权限，可能会造成功能不可用，如需使用请到设置里授权权限");
        RejectPermissionsRequestTip.put(Manifest.permission.WRITE_CALENDAR, "日历拒绝：你已禁止授予应用 日历 权限，可能会造成功能不可用，如需使用请到设置里授权权限");
        RejectPermissionsRequestTip.put(Manifest.permission.CALL_PHONE, "拨号拒绝：你已禁止授予应用 拨号 权限，可能会造成功能不可用，如需使用请到设置里授权权限");
        RejectPermissionsRequestTip.put(Manifest.permission.RECORD_AUDIO, "你已禁止授予应用 录音 权限，可能会造成功能不可用，如需使用请到设置里授权权限");


    }


    /**
     * Same as the constructor, for call chaining.
     */
    public static LivePermissions build(FragmentManager fragmentManager) {
        return new LivePermissions(fragmentManager);
    }

    private LiveFragment liveFragment;

    /**
     * With a null manager liveFragment stays null, so force does nothing and request returns a
     * LiveData that never receives a value.
     */
    public LivePermissions(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return;
        }

        // Reusing the tagged fragment means later builds on the same manager share one fragment
        // and its request code.
        Fragment oldFragment = fragmentManager.findFragmentByTag(LiveFragment.FRAGMENTTAG);

        if (oldFragment != null && oldFragment instanceof LiveFragment) {
            liveFragment = (LiveFragment) oldFragment;
        } else {
            liveFragment = new LiveFragment();
            liveFragment.bindFramgntManager(fragmentManager);
        }
    }


    /**
     * force 是否每次都弹出权限申请框
     */
    public LivePermissions force(boolean force) {
        // Returns this for chaining; without a fragment the flag is dropped.
        if (liveFragment != null) {
            liveFragment.force(force);
        }
        return this;
    }

    /**
     * Wraps the single permission in a one-element list.
     */
    public LiveData<PermissionResult> request(String permission) {
        return request(Arrays.asList(permission));
    }

    public LiveData<PermissionResult> request(List<String> permissions) {
        if (liveFragment != null) {
            // Requests that finish at once set the value before this returns; LiveData keeps the
            // latest value, so an observer added afterwards still receives it.
            liveFragment.requestPermissions(permissions);
            return liveFragment.getLiveData();
        } else {
            return new MutableLiveData<PermissionResult>();

        }
    }


    public static void showPermissionDialogFragment(FragmentActivity activity, String content) {
        showPermissionDialogFragment(activity, content, null);
    }


    public static void showPermissionDialogFragment(final FragmentActivity activity, String content, final PermissionRationaleFragment.NoticeDialogListener listener) {
        // A null or empty text, such as a missing map entry, shows nothing; activity must be
        // non-null because its strings and fragment manager are used.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        PermissionRationaleFragment permissionRationaleFragment = new PermissionRationaleFragment();

        permissionRationaleFragment.setContent(content)
                .setDialogCancelable(true)
                .setPositiveHint(activity.getString(R.string.go_setting_hint))
                .setActionType(3)
                .setNoticeDialogListener(new PermissionRationaleFragment.NoticeDialogListener() {
                    @Override
                    public void onDialogNegativeClick(DialogFragment dialog) {
                        // The negative button only forwards to the caller's listener.
                        if (listener != null) {
                            listener.onDialogNegativeClick(dialog);
                        }
                    }

                    @Override
                    public void onDialogPositiveClick(DialogFragment dialog) {

                        // The caller's listener runs first, then the app's system details page is
                        // opened in a new task; any exception, such as no activity handling the
                        // Intent, is swallowed.
                        if (listener != null) {
                            listener.onDialogPositiveClick(dialog);
                        }
                        try {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);

                        } catch (Exception e) {
                        }
                    }
                })
                .setNoticeDismissListener(new PermissionRationaleFragment.NoticeDismissListener() {
                    @Override
                    public void onDialogDismiss(DialogInterface dialog) {

                    }
                })
        ;

        // Shown through the activity's support fragment manager under a fixed tag.
        permissionRationaleFragment.show(activity.getSupportFragmentManager(), "permissionRationale");
    }


}
