/*
 * Entry point for runtime permission requests: build or the constructor finds or attaches the
 * shared LiveFragment on a FragmentManager, force and request set it up and start it, and request
 * returns that fragment's LiveData. Two static maps keyed by permission name hold the rationale
 * text shown before a request and the text shown after a denial, and LiveFragment reads both.
 * showPermissionDialogFragment shows a PermissionRationaleFragment whose positive button opens the
 * app's page in system settings.
 */
package com.quanoto.android.common.permisson;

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

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class LivePermissions {

    private static final String TAG ="permissions";
    /**
     * Null when the constructor was given a null FragmentManager; each instance method checks for
     * this.
     */
    private LiveFragment liveFragment;



    /**
     * Public and mutable, so entries can be added or replaced at runtime; a permission with no
     * entry gets no rationale dialog.
     */
    public static HashMap<String, String> PermissionsRequestTip=new HashMap<>();
    /**
     * Read by LiveFragment after a denial; a permission with no entry gets no settings dialog.
     */
    public static HashMap<String, String> RejectPermissionsRequestTip=new HashMap<>();

    static {
        PermissionsRequestTip.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "喵街想访问您的手机存储，为了把图片等资源保存到您的手机");
        PermissionsRequestTip.put(Manifest.permission.READ_EXTERNAL_STORAGE, "喵街想访问您的手机存储，为了把图片等资源保存到您的手机");
        PermissionsRequestTip.put(Manifest.permission.CAMERA, "喵街想访问您的相机，为了帮你扫描二维码或商品和互动等功能");
        PermissionsRequestTip.put(Manifest.permission.ACCESS_FINE_LOCATION, "喵街想访问您的定位，为了给您提供周边商场的商品、优惠及服务");
        PermissionsRequestTip.put(Manifest.permission.ACCESS_COARSE_LOCATION, "喵街想访问您的定位，为了给您提供周边商场的商品、优惠及服务");
        PermissionsRequestTip.put(Manifest.permission.READ_CALENDAR, "喵街想访问您的日历，为了在日历中添加领取权益、活动的日程提醒");
        PermissionsRequestTip.put(Manifest.permission.WRITE_CALENDAR, "喵街想访问您的日历，为了在日历中添加领取权益、活动的日程提醒");
        PermissionsRequestTip.put(Manifest.permission.CALL_PHONE,"喵街想获取拨号权限，为了您能够顺利的拨号");
        PermissionsRequestTip.put(Manifest.permission.RECORD_AUDIO,"喵街想访问您的录音，为了帮助您实现语音发送消息等功能");


        RejectPermissionsRequestTip.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储（照片）拒绝：你已禁止授予应用 存储空间 权限，可能会造成功能不可用，如需使用请到设置里授权权限");
        RejectPermissionsRequestTip.put(Manifest.permission.READ_EXTERNAL_STORAGE, "存储（照片）拒绝：你已禁止授予应用 存储空间 权限，可能会造成功能不可用，如需使用请到设置里授权权限");
        RejectPermissionsRequestTip.put(Manifest.permission.CAMERA, "拍摄拒绝：你已禁止授予应用 相机 权限，可能会造成功能不可用，如需使用请到设置里授权权限");
        RejectPermissionsRequestTip.put(Manifest.permission.ACCESS_FINE_LOCATION, "位置拒绝：你已禁止授予应用 定位 权限，可能会造成功能不可用，如需使用请到设置里授权权限");
        RejectPermissionsRequestTip.put(Manifest.permission.ACCESS_COARSE_LOCATION, "位置拒绝：你已禁止授予应用 定位 权限，可能会造成功能不可用，如需使用请到设置里授权权限");
        RejectPermissionsRequestTip.put(Manifest.permission.READ_CALENDAR, "日历拒绝：你已禁止授予应用 日历 权限，可能会造成功能不可用，如需使用请到设置里授权权限");
        RejectPermissionsRequestTip.put(Manifest.permission.WRITE_CALENDAR, "日历拒绝：你已禁止授予应用 日历 权限，可能会造成功能不可用，如需使用请到设置里授权权限");
        RejectPermissionsRequestTip.put(Manifest.permission.CALL_PHONE,"拨号拒绝：你已禁止授予应用 拨号 权限，可能会造成功能不可用，如需使用请到设置里授权权限");
        RejectPermissionsRequestTip.put(Manifest.permission.RECORD_AUDIO,"你已禁止授予应用 录音 权限，可能会造成功能不可用，如需使用请到设置里授权权限");
    }

    public static LivePermissions build(FragmentManager fragmentManager){
        return new LivePermissions(fragmentManager);
    }

    public LivePermissions(FragmentManager fragmentManager){
        if (fragmentManager==null){
            return;
        }
        // Reusing the tagged fragment keeps one LiveFragment per manager, so later builds share
        // its request code and replace its LiveData.
        Fragment  fragment = fragmentManager.findFragmentByTag(LiveFragment.FRAGMENTTAG);
        if (fragment!=null&&fragment instanceof  LiveFragment){
            liveFragment= (LiveFragment) fragment;
        }else {
            liveFragment=new LiveFragment();
            // A newly attached fragment may run its request only later, from onActivityCreated.
            liveFragment.bindFramgntManager(fragmentManager);
        }
    }



    /**
     * Call before request, because LiveFragment uses the code at the moment it asks the system.
     */
    public LivePermissions force(boolean force) {
        if (liveFragment!=null) liveFragment.force(force);
        return this;
    }

    public LiveData<PermissionResult> request(String permissions) {

        // Wraps the single name in a one-element list.
        return request(Arrays.asList(permissions));
    }
    public LiveData<PermissionResult> request(List<String> permission) {
        if (liveFragment!=null){
            liveFragment.requestPermissions(permission);
            return liveFragment.getLiveData();
        }
        // Without a fragment the returned LiveData never receives a value.
        return new MutableLiveData<>();
    }


    public  static void showPermissionDialogFragment(final FragmentActivity context,String tip,final PermissionRationaleFragment.NoticeDialogListener listener){
        // TextUtils.isEmpty also catches null, which a map lookup returns for a permission with no
        // tip.
        if (TextUtils.isEmpty(tip)){
            return;
        }
        PermissionRationaleFragment permissionRationaleFragment = new PermissionRationaleFragment();
        permissionRationaleFragment.setContent(tip)
                .setDialogCancelable(true)
                .setPositiveHint("去设置").setActionType(3)
                .setNoticeDialogListener(new PermissionRationaleFragment.NoticeDialogListener() {
                    @Override
                    public void onDialogPositiveClick(DialogFragment dialog) {
                        // The caller's listener runs before the settings screen is launched.
                        if (listener!=null){
                            listener.onDialogPositiveClick(dialog);
                        }
                        // Any failure, such as no activity handling the intent, is caught and
                        // ignored, so the click then does nothing more.
                        try {
                            // Opens this app's details page in system settings, where the user can
                            // grant what was refused; FLAG_ACTIVITY_NEW_TASK lets it start in its
                            // own task.
                            Intent mIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.parse("package:" + context.getPackageName());
                            mIntent.setData(uri);
                            mIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(mIntent);
                        } catch (Exception ex) {

                        }
                    }

                    @Override
                    public void onDialogNegativeClick(DialogFragment dialog) {
                        if (listener!=null){
                            listener.onDialogNegativeClick(dialog);
                        }
                    }
                }).setNoticeDismissListener(new PermissionRationaleFragment.NoticeDismissListener() {
            @Override
            public void onDialogDismiss(DialogInterface dialog) {

            }
        });
        permissionRationaleFragment.show(context.getSupportFragmentManager(), 	"permissionRationale");
    }

    public  static void showPermissionDialogFragment(final FragmentActivity context,String tip){
        // Same dialog with no extra listener, so a positive click only opens settings.
        showPermissionDialogFragment(context,tip,null);

    }

}
