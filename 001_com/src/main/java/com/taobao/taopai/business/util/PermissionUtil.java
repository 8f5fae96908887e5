/*
 * Checks and requests the Android runtime permissions for camera, microphone and storage that the
 * recording and picture flows need. On API 23 and up, each check method collects the missing
 * permissions through addPermission, fires one requestPermissions call with
 * REQUEST_CODE_ASK_TAOPAI_PERMISSIONS and returns false. A result later passed to
 * onRequestPermissionsResult with that code is inspected entry by entry, each denial is reported
 * with a toast, and activityFinished is set. hasSelfPermissions and the checkRecord methods only
 * query and never request, skipping any permission that MIN_SDK_PERMISSIONS marks as absent on the
 * running SDK.
 */
package com.taobao.taopai.business.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.taobao.quatavio.R;
import com.taobao.taopai.thread.UIPoster;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PermissionUtil {

    /**
     * Only this code gets per-permission handling in onRequestPermissionsResult; results arriving
     * with any other code, such as one passed to the two-argument checkTaoPaiPermissions, fall to
     * the default branch and report true.
     */
    public static final int REQUEST_CODE_ASK_TAOPAI_PERMISSIONS = 125;

    public static final String[] PERMISSION_CAMERA = new String[]{
            android.Manifest.permission.CAMERA
    };

    public static final String[] PERMISSION_STORAGE = new String[]{
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static final String[] PERMISSION_MIC = new String[]{
            android.Manifest.permission.RECORD_AUDIO
    };

    /**
     * Iterated by checkRecordVideoPermission; each entry becomes one key of its result map, so
     * adding a permission here adds a key there.
     */
    public static final String[] PERMISSION_VIDEO = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
    };

    /**
     * Same role for checkRecordPicPermission: the video set without RECORD_AUDIO.
     */
    public static final String[] PERMISSION_PIC = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Set to true by onRequestPermissionsResult whenever any permission in a result is denied;
     * this class never sets it back to false.
     */
    static boolean activityFinished = false;

    /**
     * Below API 23 permissions are granted at install, so the method returns true at once.
     * Otherwise a false return means a request dialog has been launched asynchronously, and the
     * caller must wait for the result callback instead of proceeding.
     */
    public static boolean checkTaoPaiPermissions(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsToRequest = new ArrayList<>();
            addPermission(activity, permissionsToRequest, android.Manifest.permission.RECORD_AUDIO);
            addPermission(activity, permissionsToRequest, android.Manifest.permission.READ_EXTERNAL_STORAGE);
            addPermission(activity, permissionsToRequest, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            addPermission(activity, permissionsToRequest, android.Manifest.permission.CAMERA);

            // Only missing permissions are requested; for example, with the camera already
            // granted, the request carries just audio and the two storage permissions.
            if (permissionsToRequest.size() > 0) {
                activity.requestPermissions(
                        permissionsToRequest.toArray(new String[permissionsToRequest.size()]),
                        REQUEST_CODE_ASK_TAOPAI_PERMISSIONS);
                return false;
            }
        }
        return true;
    }

    /**
     * Requests the same four permissions in the same order as checkTaoPaiPermissions(Activity), so
     * the two behave identically.
     */
    public static boolean checkTaoPaiVideoPermissions(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsToRequest = new ArrayList<>();
            addPermission(activity, permissionsToRequest, android.Manifest.permission.RECORD_AUDIO);
            addPermission(activity, permissionsToRequest, android.Manifest.permission.READ_EXTERNAL_STORAGE);
            addPermission(activity, permissionsToRequest, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            addPermission(activity, permissionsToRequest, Manifest.permission.CAMERA);

            if (permissionsToRequest.size() > 0) {
                activity.requestPermissions(
                        permissionsToRequest.toArray(new String[permissionsToRequest.size()]),
                        REQUEST_CODE_ASK_TAOPAI_PERMISSIONS);
                return false;
            }
        }
        return true;
    }

    /**
     * Like the video check without RECORD_AUDIO: storage read, storage write and camera.
     */
    public static boolean checkTaoPaiPicPermissions(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsToRequest = new ArrayList<>();
            addPermission(activity, permissionsToRequest, android.Manifest.permission.READ_EXTERNAL_STORAGE);
            addPermission(activity, permissionsToRequest, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            addPermission(activity, permissionsToRequest, android.Manifest.permission.CAMERA);

            if (permissionsToRequest.size() > 0) {
                activity.requestPermissions(
                        permissionsToRequest.toArray(new String[permissionsToRequest.size()]),
                        REQUEST_CODE_ASK_TAOPAI_PERMISSIONS);
                return false;
            }
        }
        return true;
    }

    /**
     * Requests only READ_EXTERNAL_STORAGE, so a false return means just that one permission was
     * asked for.
     */
    public static boolean checkTaoPaiImportPermissions(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsToRequest = new ArrayList<>();
            addPermission(activity, permissionsToRequest, android.Manifest.permission.READ_EXTERNAL_STORAGE);

            if (permissionsToRequest.size() > 0) {
                activity.requestPermissions(
                        permissionsToRequest.toArray(new String[permissionsToRequest.size()]),
                        REQUEST_CODE_ASK_TAOPAI_PERMISSIONS);
                return false;
            }
        }
        return true;
    }

    /**
     * Camera plus read storage; write storage is not requested here.
     */
    public static boolean checkFaceDancePermissions(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsToRequest = new ArrayList<>();
            addPermission(activity, permissionsToRequest, android.Manifest.permission.READ_EXTERNAL_STORAGE);
            addPermission(activity, permissionsToRequest, android.Manifest.permission.CAMERA);

            if (permissionsToRequest.size() > 0) {
                activity.requestPermissions(
                        permissionsToRequest.toArray(new String[permissionsToRequest.size()]),
                        REQUEST_CODE_ASK_TAOPAI_PERMISSIONS);
                return false;
            }
        }
        return true;
    }

    /**
     * Appends the permission to the list when it is not granted. The boolean is false only for a
     * missing permission the system would show no rationale for; every caller ignores it and uses
     * only the list.
     */
    private static boolean addPermission(Activity activity, List<String> permissionsList,
            String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                if (!activity.shouldShowRequestPermissionRationale(permission)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Unlike the other check methods, this overload runs on every API level through
     * PermissionChecker and ActivityCompat and stops scanning at the first missing permission. It
     * then requests all four, including ones already granted, with the caller's request code, and
     * returns true only when all four are granted.
     */
    public static boolean checkTaoPaiPermissions(Activity activity, int one_code) {

        String[] TAOPAI_PERMISSIONS = {
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };

        boolean granted = true;
        for (String permission : TAOPAI_PERMISSIONS) {
            int result = PermissionChecker.checkSelfPermission(activity, permission);
            if (result != PermissionChecker.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }

        if (!granted) {
            ActivityCompat.requestPermissions(activity, TAOPAI_PERMISSIONS, one_code);
        }

        return granted;
    }

    /**
     * Whether the permission exists on the running SDK level.
     */
    private static boolean permissionExists(String permission) {
        // A permission absent from the map is assumed to exist on every level; a mapped one exists
        // only from its level up. Example: SYSTEM_ALERT_WINDOW maps to 23, so on API 22 this
        // returns false.
        final Integer version = MIN_SDK_PERMISSIONS.get(permission);
        return version == null || Build.VERSION.SDK_INT >= version;
    }

    /**
     * Minimum API level per permission, read only by permissionExists; the initial capacity
     * matches its eight entries.
     */
    private static final SimpleArrayMap<String, Integer> MIN_SDK_PERMISSIONS =
            new SimpleArrayMap<>(8);

    static {
        MIN_SDK_PERMISSIONS.put("com.android.voicemail.permission.ADD_VOICEMAIL", 14);
        MIN_SDK_PERMISSIONS.put(Manifest.permission.BODY_SENSORS, 20);
        MIN_SDK_PERMISSIONS.put(Manifest.permission.READ_CALL_LOG, 16);
        MIN_SDK_PERMISSIONS.put(Manifest.permission.READ_EXTERNAL_STORAGE, 16);
        MIN_SDK_PERMISSIONS.put(Manifest.permission.USE_SIP, 9);
        MIN_SDK_PERMISSIONS.put(Manifest.permission.WRITE_CALL_LOG, 16);
        MIN_SDK_PERMISSIONS.put(Manifest.permission.SYSTEM_ALERT_WINDOW, 23);
        MIN_SDK_PERMISSIONS.put(Manifest.permission.WRITE_SETTINGS, 23);
    }

    private static boolean hasSelfPermission(Context context, String permission) {
        // Any RuntimeException from the check is reported as not granted instead of reaching the
        // caller.
        try {
            return PermissionChecker.checkSelfPermission(context, permission)
                    == PermissionChecker.PERMISSION_GRANTED;
        } catch (RuntimeException t) {
            return false;
        }
    }

    public static boolean hasSelfPermissions(Context context, String... permissions) {
        // Returns false at the first permission that exists on this SDK and is not granted.
        // Permissions the SDK lacks count as satisfied, so READ_EXTERNAL_STORAGE on API 15 passes;
        // an empty argument list returns true.
        for (final String permission : permissions) {
            if (permissionExists(permission) && !hasSelfPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static Map<String, Boolean> checkRecordVideoPermission(Context context) {
        // Queries each permission separately, so the map shows which ones are missing instead of
        // giving a single verdict; nothing is requested.
        Map<String, Boolean> permissionState = new ArrayMap<>();
        for (int i = 0; i < PERMISSION_VIDEO.length; i++) {
            boolean permissionResult = hasSelfPermissions(context, PERMISSION_VIDEO[i]);
            permissionState.put(PERMISSION_VIDEO[i], permissionResult);
        }
        return permissionState;
    }

    public static Map<String, Boolean> checkRecordPicPermission(Context context) {
        Map<String, Boolean> permissionState = new ArrayMap<>();
        for (int i = 0; i < PERMISSION_PIC.length; i++) {
            boolean permissionResult = hasSelfPermissions(context, PERMISSION_PIC[i]);
            permissionState.put(PERMISSION_PIC[i], permissionResult);
        }
        return permissionState;
    }

    public static boolean verify(int[] grantResults) {
        // True when every entry is PERMISSION_GRANTED; an empty array also returns true.
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean onRequestPermissionsResult(Activity activity, int requestCode,
            String[] permissions, int[] grantResults) {
        // A null or empty result, as for a cancelled request, is treated as success and no toast
        // is shown.
        if (grantResults == null || grantResults.length == 0) {
            return true;
        }

        boolean result = true;

        switch (requestCode) {
            case REQUEST_CODE_ASK_TAOPAI_PERMISSIONS: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    // permissions[i] is read alongside grantResults[i], so the two arrays must
                    // share length and order, as the framework delivers them. Each denial produces
                    // its own toast.
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            result = false;
                            // Set on the first denial and left set for the rest of the loop, even
                            // if later entries are granted.
                            activityFinished = true;

                            // The camera string is the default, so a denied permission outside the
                            // four known ones is reported as a camera denial.
                            int toastRes = R.string.taopai_recorder_camera_permission_deny;
                            if (android.Manifest.permission.RECORD_AUDIO.equals(permissions[i])) {
                                toastRes = R.string.taopai_recorder_audio_permission_deny;
                            } else if (android.Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(
                                    permissions[i])) {
                                toastRes = R.string.taopai_recorder_write_sdcard_permission_deny;
                            } else if (android.Manifest.permission.READ_EXTERNAL_STORAGE.equals(
                                    permissions[i])) {
                                toastRes = R.string.taopai_recorder_read_sdcard_permission_deny;
                            } else if (android.Manifest.permission.CAMERA.equals(permissions[i])) {
                                toastRes = R.string.taopai_recorder_camera_permission_deny;
                            }

                            // toastRes is reassigned above and so is not effectively final; this
                            // copy is what the anonymous Runnable is allowed to capture.
                            final int finalToastRes = toastRes;
                            UIPoster.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.toastShow(activity,
                                            activity.getResources().getString(finalToastRes));
                                }
                            });
                        }
                    }
                }
                break;
            }
            default:
                break;
        }

        return result;
    }
}
