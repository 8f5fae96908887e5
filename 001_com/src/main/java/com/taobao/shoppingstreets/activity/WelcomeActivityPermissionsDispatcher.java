/*
 * Gates two WelcomeActivity actions behind runtime permissions: login needs both external-storage
 * permissions, and requestPermissionAndLogin needs phone state. Each WithCheck method runs the
 * action when the permissions are granted. When a rationale is due, it hands a PermissionRequest
 * to the activity's rationale method; otherwise it asks the system directly. The activity must
 * forward its results to onRequestPermissionsResult, which matches them by request code 3 or 4 and
 * calls the action or a denial callback.
 */
package com.taobao.shoppingstreets.activity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;
import com.taobao.quatavio.activity.WelcomeActivity;

public final class WelcomeActivityPermissionsDispatcher {

    /**
     * Request codes must stay distinct, because onRequestPermissionsResult tells the two flows
     * apart by these alone.
     */
    private static final int REQUEST_LOGIN = 3;

    private static final String[] PERMISSION_LOGIN = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final int REQUEST_REQUESTPERMISSIONANDLOGIN = 4;

    private static final String[] PERMISSION_REQUESTPERMISSIONANDLOGIN = new String[] {"android.permission.READ_PHONE_STATE"};

    private WelcomeActivityPermissionsDispatcher() {
    }

    public static void loginWithCheck(@NonNull WelcomeActivity target) {
        // Every listed permission must be held, so one missing storage permission sends the flow
        // to the rationale or request branch.
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_LOGIN)) {
            target.login();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LOGIN)) {
            target.showRationaleForStorage(new LoginPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_LOGIN, REQUEST_LOGIN);
        }
    }

    public static void requestPermissionAndLoginWithCheck(@NonNull WelcomeActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTPERMISSIONANDLOGIN)) {
            target.requestPermissionAndLogin();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTPERMISSIONANDLOGIN)) {
            target.showRationaleForPhone(new RequestPermissionAndLoginPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTPERMISSIONANDLOGIN, REQUEST_REQUESTPERMISSIONANDLOGIN);
        }
    }

    /**
     * Results with any other request code are ignored, and grantResults is taken as passed from
     * the activity's own callback.
     */
    public static void onRequestPermissionsResult(@NonNull WelcomeActivity target, int requestCode, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOGIN:
                // For apps targeting below API 23, the live permission state is checked first, and
                // a missing permission is reported as denied without reading grantResults.
                if (target.getApplicationInfo().targetSdkVersion < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_LOGIN)) {
                    target.onPermissionDenied();
                    return;
                }
                // login runs only when the results show every requested permission granted.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.login();

                } else {
                    // A denial with no rationale left to show is treated as permanent and goes to
                    // onPermissionNeverAsk; otherwise it is an ordinary denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LOGIN)) {
                        target.onPermissionNeverAsk();
                        return;
                    }
                    target.onPermissionDenied();
                }
                break;
            case REQUEST_REQUESTPERMISSIONANDLOGIN:
                // Same checks as the login case, routed to the phone-state callbacks.
                if (target.getApplicationInfo().targetSdkVersion < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTPERMISSIONANDLOGIN)) {
                    target.onPhoneStatePermissionDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestPermissionAndLogin();

                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTPERMISSIONANDLOGIN)) {
                        target.onPhonePermissionNeverAsk();
                        return;
                    }
                    target.onPhoneStatePermissionDenied();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handed to showRationaleForStorage: proceed repeats the storage request with code 3, and
     * cancel reports denial. The activity is held weakly so a pending rationale does not keep it
     * alive; once it is collected, both calls do nothing.
     */
    static final class LoginPermissionRequest implements PermissionRequest {

        private final WeakReference<WelcomeActivity> weakTarget;

        private LoginPermissionRequest(WelcomeActivity target) {
            this.weakTarget = new WeakReference<WelcomeActivity>(target);
        }

        @Override
        public void proceed() {
            WelcomeActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_LOGIN, REQUEST_LOGIN);
        }

        @Override
        public void cancel() {
            WelcomeActivity target = weakTarget.get();
            if (target == null) return;
            target.onPermissionDenied();
        }
    }

    /**
     * Phone-state counterpart of LoginPermissionRequest, using code 4 and calling
     * onPhoneStatePermissionDenied on cancel.
     */
    static final class RequestPermissionAndLoginPermissionRequest implements PermissionRequest {

        private final WeakReference<WelcomeActivity> weakTarget;

        private RequestPermissionAndLoginPermissionRequest(WelcomeActivity target) {
            this.weakTarget = new WeakReference<WelcomeActivity>(target);
        }

        @Override
        public void proceed() {
            WelcomeActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTPERMISSIONANDLOGIN, REQUEST_REQUESTPERMISSIONANDLOGIN);
        }

        @Override
        public void cancel() {
            WelcomeActivity target = weakTarget.get();
            if (target == null) return;
            target.onPhoneStatePermissionDenied();
        }
    }
}
