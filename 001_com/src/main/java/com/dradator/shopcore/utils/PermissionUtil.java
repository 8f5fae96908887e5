/*
 * Runtime permission flow built on Dexter. The constructor stores the activity, listener and
 * permissions, then calls requestPermissions. That reports success at once if everything is
 * granted, otherwise it starts Dexter with PermissionListenerImpl for one permission or
 * MultiPermissionListener for several. Those listeners call back into the static helpers here:
 * showRationaleDialog (once per instance, guarded by rationaleShown), showPermanentlyDeniedDialog
 * and dismissHint.
 */
package com.dradator.shopcore.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.context.AppContextHolder2;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.dradator.shopcore.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 权限请求组件
 *
 */
public final class PermissionUtil {

    public PerListener listener;

    public Activity activity;

    /**
     * Set only when the top hint is created; dismissHint uses it only as a flag that a hint was
     * made.
     */
    public SnackbarHelper hintBar;

    /**
     * Set when the rationale dialog first opens. It blocks any second rationale dialog, and
     * MultiPermissionListener also checks it before offering the settings dialog.
     */
    public boolean rationaleShown;

    public String[] permissions;

    /**
     * Does nothing if activity, listener or permissions is null. Dexter runs only when at least
     * one permission is missing, and it is given the full permission list, not just the missing
     * ones.
     */
    public final void requestPermissions() {
        if (this.activity == null || this.listener == null || this.permissions == null) {
            return;
        }
        List<String> deniedPers = new ArrayList<>();
        for (String permission : permissions) {
            // 检测是否有权限
            boolean isGranted = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            if (!isGranted) {
                deniedPers.add(permission);
            }
        }
        if (deniedPers.isEmpty()) {
            listener.onPermissionSuccess();
            return;
        }
        // 提示文案参数：[0] 权限名称列表，[1] 首个权限的说明；有未知权限时为 null
        String[] msgArgs = new String[2];
        StringBuilder stringBuilder = new StringBuilder();
        for (String permission : deniedPers) {
            String desc = this.getPermissionLabel(permission, true);
            if (TextUtils.isEmpty(desc)) {
                msgArgs = null;
                break;
            }
            // Labels are de-duplicated by substring. READ_EXTERNAL_STORAGE and
            // WRITE_EXTERNAL_STORAGE share the storage label, which is appended once, and each
            // label gets a trailing 、 separator.
            if (!stringBuilder.toString().contains(desc)) {
                stringBuilder.append(desc).append("、");
            }
        }
        if (msgArgs != null) {
            // deniedPers is non-empty and every label was non-empty on this path, so a trailing
            // separator exists to remove.
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            msgArgs[0] = stringBuilder.toString();
            // The second argument is the description of the first missing permission, or the
            // listener's override text when it gives one.
            msgArgs[1] = this.getPermissionLabel(deniedPers.get(0), false);
        }
        if (permissions.length == 1) {
            Dexter.withContext(activity)
                    .withPermission(permissions[0])
                    .withListener(new PermissionListenerImpl(this))
                    .check();
        } else {
            Dexter.withContext(activity)
                    .withPermissions(permissions)
                    .withListener(new MultiPermissionListener(this))
                    .check();
        }
        // The top hint is shown only when every missing permission had a label and the AppInfoUtil
        // device check passes; it is shown after Dexter has been started.
        if (msgArgs != null && AppInfoUtil.isHuawei()) {
            hintBar = SnackbarHelper.make(activity.getWindow().getDecorView(), activity.getString(R.string.shop_core_permission_hint, msgArgs[0], msgArgs[1])).setTopGravity();
            SnackbarHelper.show2();
        }
    }

    /**
     * With isLabel true this returns a short name; with false it returns a longer description, and
     * a non-zero continuePermissionRequest() wins over the switch. Unknown permissions return
     * null, which callers treat as empty. WRITE_EXTERNAL_STORAGE, CAMERA and the media permissions
     * share the photo description.
     */
    public final String getPermissionLabel(String permission, boolean isLabel) {
        if (!isLabel && this.listener.continuePermissionRequest() != 0) {
            return activity.getString(this.listener.continuePermissionRequest());
        }
        String result = null;
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                result = isLabel ? activity.getString(R.string.shop_core_location) : activity.getString(R.string.shop_core_permission_loc_desc);
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                result = isLabel ? activity.getString(R.string.shop_core_storage) : activity.getString(R.string.shop_core_share_save);
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                result = isLabel ? activity.getString(R.string.shop_core_storage) : activity.getString(R.string.shop_core_permission_photo_desc);
                break;
            case Manifest.permission.CAMERA:
                result = isLabel ? activity.getString(R.string.shop_core_camera) : activity.getString(R.string.shop_core_permission_photo_desc);
                break;
            case Manifest.permission.READ_MEDIA_IMAGES:
            case Manifest.permission.READ_MEDIA_VIDEO:
                result = isLabel ? activity.getString(R.string.shop_core_photos) : activity.getString(R.string.shop_core_permission_photo_desc);
                break;
        }
        return result;
    }

    /**
     * Shown at most once per PermissionUtil. Unknown labels are skipped here rather than dropping
     * the title text. Dexter waits until the token is continued or cancelled, so the buttons and
     * the cancel listener all hand the token to a handler.
     */
    public static void showRationaleDialog(PermissionUtil util, PermissionToken token, List<PermissionRequest> permissions) {
        if (util.rationaleShown) {
            return;
        }
        util.rationaleShown = true;
        StringBuilder stringBuilder = new StringBuilder();
        for (PermissionRequest permission : permissions) {
            String desc = util.getPermissionLabel(permission.getName(), true);
            if (TextUtils.isEmpty(desc)) {
                continue;
            }
            if (!stringBuilder.toString().contains(desc)) {
                stringBuilder.append(desc).append("、");
            }
        }
        if (stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(util.activity);

        // A non-zero resource id from the listener becomes the message; otherwise the dialog has
        // only a title.
        if (util.listener.continuePermissionRequest() != 0) {
            builder.setMessage(util.listener.continuePermissionRequest());
        }
        builder.setTitle(util.activity.getString(R.string.shop_core_need_this_permission, stringBuilder.toString()));
        builder.setCancelable(true);
        // Back press or an outside tap ends the pending request as the cancel button does.
        builder.setOnCancelListener(dialog -> token.cancelPermissionRequest());
        builder.setPositiveButton(R.string.shop_core_confirm, new PermissionContinueClickListener(token));
        builder.setNegativeButton(R.string.shop_core_cancel, new PermissionCancelClickListener(token));
        builder.create();
        builder.show();
    }

    /**
     * Lists the labels of the denied permissions in the title, skipping unknown ones. Confirm goes
     * to SettingsClickListener. PermissionDismissListener runs on every close of the dialog,
     * whichever button or dismissal caused it.
     */
    public static void showPermanentlyDeniedDialog(PermissionUtil util, ArrayList permissions) {
        AlertDialog.Builder builder = new AlertDialog.Builder(util.activity);
        StringBuilder stringBuilder = new StringBuilder();
        Iterator it = permissions.iterator();
        while (it.hasNext()) {
            String desc = util.getPermissionLabel((String) it.next(), true);
            if (TextUtils.isEmpty(desc)) {
                continue;
            }
            if (!stringBuilder.toString().contains(desc)) {
                stringBuilder.append(desc).append("、");
            }
        }
        if (stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        builder.setTitle(util.activity.getString(R.string.shop_core_open_setting, stringBuilder.toString()));
        builder.setPositiveButton(R.string.shop_core_confirm, new SettingsClickListener(util));
        builder.setNegativeButton(R.string.shop_core_cancel, new DismissDialogClickListener());
        builder.setOnDismissListener(new PermissionDismissListener(util));
        builder.create();
        builder.show();
    }

    /**
     * Checks only that a hint was created; SnackbarHelper.dismiss2 is static and is not passed
     * hintBar.
     */
    public static void dismissHint(PermissionUtil util) {
        if (util.hintBar != null) {
            SnackbarHelper.dismiss2();
        }
    }

    public static boolean isRationaleShown(PermissionUtil util) {
        return util.rationaleShown;
    }

    public static String[] getPermissions(PermissionUtil util) {
        return util.permissions;
    }

    /**
     * Outcome callbacks. continuePermissionRequest returns a string resource id, or 0 for none,
     * used as a description override and as the rationale message.
     */
    public interface PerListener {
        void onPermissionSuccess();

        void onPermissionFail();

        int continuePermissionRequest();
    }

    /**
     * Android 13 区分具体的一些权限
     */
    public static String[] adaptPermissions(String[] srcPermissions) {
        // Permissions are rewritten only when the device and the app's targetSdkVersion are both
        // at least TIRAMISU. AppContextHolder2.appContext must already be set when the device check
        // passes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return srcPermissions;
        }
        if (AppContextHolder2.appContext.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.TIRAMISU) {
            return srcPermissions;
        }
        // READ_EXTERNAL_STORAGE becomes the pair READ_MEDIA_IMAGES and READ_MEDIA_VIDEO, and other
        // entries keep their order: {CAMERA, READ_EXTERNAL_STORAGE} becomes {CAMERA,
        // READ_MEDIA_IMAGES, READ_MEDIA_VIDEO}.
        List<String> newPermissions = new ArrayList<>();
        for (String permission : srcPermissions) {
            if (TextUtils.equals(Manifest.permission.READ_EXTERNAL_STORAGE, permission)) {
                newPermissions.add(Manifest.permission.READ_MEDIA_IMAGES);
                newPermissions.add(Manifest.permission.READ_MEDIA_VIDEO);
                continue;
            }
            newPermissions.add(permission);
        }
        return newPermissions.toArray(new String[newPermissions.size()]);
    }

    /**
     * Varargs form that delegates to the main constructor with flags 0.
     */
    public PermissionUtil(Activity activity, PerListener listener, String... permissionName) {
        this(activity, listener, permissionName, 0);
    }

    /**
     * Construction starts the request at once, so the activity and listener must be ready for
     * callbacks before the constructor returns.
     */
    public PermissionUtil(Activity activity, PerListener listener, String[] permissionName, int flags) {
        this.rationaleShown = false;
        this.activity = activity;
        this.listener = listener;
        this.permissions = permissionName;
        this.requestPermissions();
    }
}
