/* Stand-in for the video SDK's permission helpers (com.taobao.taopai.business.image.util.permission): asks for permissions, then runs the task for the answer. See README. */
package com.taobao.taopai.business.image.util.permission;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * One request: when every permission is granted already the granted task runs at once; otherwise
 * the system asks (through a headless fragment of the activity) and the granted or denied task runs
 * on the answer. The rationale is what the denied path tells the user.
 */
public final class PermissionGainer {

    private final Activity activity;
    private final String[] permissions;
    private String rationalStr;
    private Runnable onGranted;
    private Runnable onDenied;

    private PermissionGainer(Activity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    public static PermissionGainer buildPermissionTask(Activity activity, String[] permissions) {
        return new PermissionGainer(activity, permissions);
    }

    public PermissionGainer setRationalStr(String rationalStr) {
        this.rationalStr = rationalStr;
        return this;
    }

    public PermissionGainer setTaskOnPermissionGranted(Runnable task) {
        this.onGranted = task;
        return this;
    }

    public PermissionGainer setTaskOnPermissionDenied(Runnable task) {
        this.onDenied = task;
        return this;
    }

    public void execute() {
        if (Manifest.Permission.isPermissionGranted(activity, permissions)) {
            run(onGranted);
            return;
        }
        if (!(activity instanceof FragmentActivity)) {
            run(onDenied);
            return;
        }
        RequestFragment f = new RequestFragment();
        f.gainer = this;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(f, "PermissionGainer").commitAllowingStateLoss();
    }

    private static void run(Runnable task) {
        if (task != null) {
            task.run();
        }
    }

    /** Asks once it is attached, hands the answer back and removes itself. */
    public static class RequestFragment extends Fragment {
        PermissionGainer gainer;

        @Override
        public void onStart() {
            super.onStart();
            if (gainer != null) {
                requestPermissions(gainer.permissions, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            PermissionGainer g = gainer;
            gainer = null;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (g != null) {
                run(Manifest.Permission.isPermissionGranted(g.activity, g.permissions) ? g.onGranted : g.onDenied);
            }
        }
    }
}
