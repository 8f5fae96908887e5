package com.quanoto.big_garbage.permisson;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.quanoto.big_garbage.R;

import java.util.HashMap;

/** The denial notice of this package's permission pages: a tip and a button to the app's settings. */
public class LivePermissions {

    /** Tips shown after a denial, keyed by manifest permission name. */
    public static final HashMap<String, String> RejectPermissionsRequestTip = new HashMap<>();

    static {
        RejectPermissionsRequestTip.put(Manifest.permission.CAMERA,
                "拍摄拒绝：你已禁止授予应用 相机 权限，可能会造成功能不可用，如需使用请到设置里授权权限");
    }

    private LivePermissions() {
    }

    /**
     * Shows the denial notice. Empty content shows nothing. The positive button tells the listener
     * and then opens this app's system settings page.
     */
    public static void showPermissionDialogFragment(final FragmentActivity activity, String content,
            final PermissionRationaleFragment.NoticeDialogListener listener) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        new PermissionRationaleFragment()
                .setContent(content)
                .setDialogCancelable(true)
                .setPositiveHint(activity.getString(R.string.go_setting_hint))
                .setActionType(PermissionRationaleFragment.SINGLE_ACTION2)
                .setNoticeDialogListener(new PermissionRationaleFragment.NoticeDialogListener() {
                    @Override
                    public void onDialogNegativeClick(DialogFragment dialog) {
                        if (listener != null) {
                            listener.onDialogNegativeClick(dialog);
                        }
                    }

                    @Override
                    public void onDialogPositiveClick(DialogFragment dialog) {
                        if (listener != null) {
                            listener.onDialogPositiveClick(dialog);
                        }
                        try {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:" + activity.getPackageName()));
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        } catch (Exception ignored) {
                            // No settings page to open: the notice just closes.
                        }
                    }
                })
                .show(activity.getSupportFragmentManager(), PermissionRationaleFragment.FRAGMENT_TAG);
    }
}
