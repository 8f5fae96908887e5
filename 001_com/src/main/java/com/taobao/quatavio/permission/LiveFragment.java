/*
 * A headless fragment that runs a runtime-permission request and publishes the outcome as a
 * PermissionResult on a MutableLiveData. requestPermissions stores the list and creates a fresh
 * LiveData, then calls request at once when an activity is attached; otherwise onActivityCreated
 * does so. request answers immediately when no prompt is needed, may show an explanation dialog,
 * then asks the system; onRequestPermissionsResult sorts the denials and shows a settings dialog.
 * Results whose code differs from the current request code, which force can change, are ignored.
 */
package com.taobao.quatavio.permission;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.taobao.quatavio.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import permissions.dispatcher.PermissionUtils;

public class LiveFragment extends Fragment {

    private int PERMISSIONS_REQUEST_CODE = 100;
    private MutableLiveData<PermissionResult> liveData;
    public static final String FRAGMENTTAG = "LivePermissionsTag";
    private FragmentManager fragmentManager;
    private List<String> requestedPermissions;

    private void request(List<String> permissions) {
        // Before API 23 permissions are granted at install, so the whole list is published as the
        // first argument without asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ) {
            liveData.setValue(new PermissionResult(permissions, null, null));

            finishPage();

        } else {
            // A null or empty list is published straight away with no prompt.
            if (permissions == null || permissions.isEmpty()) {
                liveData.setValue(new PermissionResult(null, permissions, null));

                finishPage();

                return;
            }

            List<String> uncheckedPermissions = new ArrayList<>();

            // Collects the permissions the attached activity does not hold yet; if none remain,
            // the full list is reported below without prompting.
            for (String permission : permissions) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    boolean isGranted = PermissionUtils.hasSelfPermissions(activity, permission);
                    if (!isGranted) {
                        uncheckedPermissions.add(permission);
                    }
                }
            }

            if (uncheckedPermissions.isEmpty()) {

                liveData.setValue(new PermissionResult(permissions, null, null));

                finishPage();

                return;
            }

            // Picks the first ungranted permission that has an entry in PermissionsRequestTip and
            // for which the system would show a rationale; for [CAMERA, RECORD_AUDIO] where only
            // the audio one qualifies, index becomes 1 and its text is used.
            String explanations = "";
            int index = -1;
            for (int i = 0; i < uncheckedPermissions.size(); i++) {
                explanations = LivePermissions.PermissionsRequestTip.get(uncheckedPermissions.get(i));
                if (!TextUtils.isEmpty(explanations)) {
                    if (shouldShowRequestPermissionRationale(uncheckedPermissions.get(i))) {
                        index = i;
                        break;
                    }
                }
            }

            // explanations may still hold the last looked-up text when no index was found, so
            // index >= 0 is what decides whether the dialog appears.
            if (!TextUtils.isEmpty(explanations) && index >=0 && index < uncheckedPermissions.size()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert);
                builder.setMessage(explanations);
                // The dialog cannot be cancelled, so its single button is the only way on to the
                // system prompt.
                builder.setCancelable(false);
                builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Asks for the whole original list, not just the ungranted ones, through
                        // Fragment's array-based method rather than this class's list overload.
                        LiveFragment.super.requestPermissions(permissions.toArray(new String[permissions.size()]), PERMISSIONS_REQUEST_CODE);
                    }
                });
                builder.create().show();
            } else {
                super.requestPermissions(permissions.toArray(new String[permissions.size()]), PERMISSIONS_REQUEST_CODE);
            }
        }
    }


    /**
     * Adds itself to the content container under FRAGMENTTAG so LivePermissions can find and reuse
     * it; the transaction runs later, so an early request waits for onActivityCreated.
     */
    public void bindFramgntManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(android.R.id.content, this, FRAGMENTTAG);
        ft.commitAllowingStateLoss();
    }

    /**
     * Only true changes the code, and each such call passes the current code through
     * getForceRequest again.
     */
    public void force(boolean force){
        if (force){
            PERMISSIONS_REQUEST_CODE =PermissionOnceManager.getForceRequest(PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * Null until requestPermissions has been called.
     */
    public LiveData<PermissionResult> getLiveData() {
        return liveData;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() != null) {
            if (requestedPermissions != null && !requestedPermissions.isEmpty()) {

                request(requestedPermissions);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSIONS_REQUEST_CODE) {
            return;
        }
        // An empty grant array, as when the request is interrupted, reports every permission in
        // the second argument.
        if (grantResults == null || grantResults.length == 0) {
            liveData.setValue(new PermissionResult(null, Arrays.asList(permissions), null));

            finishPage();

            return;
        }
        List<String> deniedPermissions = new ArrayList<>();

        List<String> rationalePermissions = new ArrayList<>();

        // A denied permission goes to rationalePermissions if the system would still show a
        // rationale, otherwise to deniedPermissions; granted ones go to neither.
        for (int i = 0; i < grantResults.length; i++) {
            int grantResult = grantResults[i];
            if (grantResult == PackageManager.PERMISSION_DENIED) {

                if (shouldShowRequestPermissionRationale(permissions[i])) {
                    rationalePermissions.add(permissions[i]);
                } else {
                    deniedPermissions.add(permissions[i]);
                }
            }
        }

        // The result is published before any dialog; one dialog at most follows, for the first
        // rationale permission or else the first denied one, and a missing denial text shows none.
        liveData.setValue(new PermissionResult(Arrays.asList(permissions), deniedPermissions, rationalePermissions));

        if (!rationalePermissions.isEmpty()) {
            String tips = LivePermissions.RejectPermissionsRequestTip.get(rationalePermissions.get(0));
            LivePermissions.showPermissionDialogFragment(getActivity(), tips);
        } else if (!deniedPermissions.isEmpty()) {
            String tips = LivePermissions.RejectPermissionsRequestTip.get(deniedPermissions.get(0));
            LivePermissions.showPermissionDialogFragment(getActivity(), tips);
        }

        finishPage();
    }


    /**
     * Each call replaces liveData, so observers of a LiveData from an earlier call receive nothing
     * from later requests.
     */
    public void requestPermissions(List<String> permissions) {
        requestedPermissions = permissions;
        liveData = new MutableLiveData<PermissionResult>();
        if (getActivity() != null) {

            request(requestedPermissions);
        }
    }

    private void finishPage() {
    }
}
