/*
 * Fragment with no layout of its own that runs one runtime-permission request for its host
 * activity and publishes the outcome through a LiveData. LivePermissions attaches it with
 * bindFramgntManager, may call force, then calls requestPermissions, which stores the list and a
 * fresh MutableLiveData. Because the add transaction commits later, the request runs either at
 * once or from onActivityCreated once an activity exists. request drops permissions already
 * granted, may show a rationale dialog, then asks the system; onRequestPermissionsResult sorts the
 * denials, posts the result and may show a go-to-settings dialog. The remaining overrides only
 * forward lifecycle events to the analytics tracker.
 */
package com.quanoto.android.common.permisson;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.quanoto.android.common.R;
import permissions.dispatcher.PermissionUtils;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LiveFragment extends Fragment {

    private FragmentManager fragmentManager;
    /**
     * Request code passed to the system and matched in onRequestPermissionsResult; it is 100
     * unless force changes it, and force(false) does not restore it, so a reused fragment keeps a
     * forced value.
     */
    private int PERMISSIONS_REQUEST_CODE = 100;
    /**
     * Replaced on every requestPermissions call, so observers of an earlier LiveData get no later
     * results; null until the first call.
     */
    private MutableLiveData<PermissionResult> liveData;
    private List<String> permissions;
    /**
     * Used both to add this fragment and by LivePermissions to find and reuse an instance that is
     * already attached.
     */
    public static final String FRAGMENTTAG="LivePermissionsTag";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public void bindFramgntManager(FragmentManager fragmentManager){
        this.fragmentManager=fragmentManager;
        // Adds the fragment to the activity's content container under FRAGMENTTAG; the commit is
        // asynchronous and allows state loss, so getActivity() can still be null right after this
        // returns.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(android.R.id.content, this, FRAGMENTTAG);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs a request that requestPermissions stored while the fragment was not yet attached.
        if (getActivity()!=null&&this.permissions!=null&&!this.permissions.isEmpty()){
            request(this.permissions);
        }
    }

    public void force(boolean isForce) {
        // Only true changes the code; the new value is what PermissionOnceManager.getForceRequest
        // returns for the current code.
        if (isForce) {
            this.PERMISSIONS_REQUEST_CODE = PermissionOnceManager.getForceRequest(this.PERMISSIONS_REQUEST_CODE);
        }
    }

    public void requestPermissions(List<String> permissions) {
        this.permissions=permissions;
        // The LiveData must exist before request runs, because every branch of request and
        // onRequestPermissionsResult sets a value on it.
        this.liveData = new MutableLiveData<>();
        // When the fragment is not yet attached, onActivityCreated performs the request instead.
        if (getActivity()!=null)request(permissions);
    }

    private void request(List<String> permissions ) {
        // Before API 23 permissions are granted at install time, so the whole list goes in the
        // first slot without a system call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.liveData.setValue(new PermissionResult(permissions, null, null));
            finishPage();
            return;
        }
        // A null or empty list is passed in the second slot instead of the first.
        if (permissions == null || permissions.isEmpty()) {
            this.liveData.setValue(new PermissionResult(null, permissions, null));
            finishPage();
            return;
        }
        List<String> requests = new ArrayList<>();
        for (String permission : permissions) {
            // If the fragment detaches during the loop, the remaining permissions are skipped
            // rather than queued.
            if (getActivity()==null)continue;
            if (PermissionUtils.hasSelfPermissions(getActivity(), permission)) {
                continue;
            }
            requests.add(permission);
        }
        // Every permission is already granted, so success is reported without any dialog.
        if (requests.isEmpty()) {
            this.liveData.setValue(new PermissionResult(permissions, null, null));
            finishPage();
            return;
        }

        // Finds the first missing permission that has a tip in PermissionsRequestTip and for which
        // the system says a rationale should be shown, e.g. CAMERA after one earlier denial; after
        // the break requestTip holds that permission's tip.
        String requestTip = "";
        int requestIndex=-1;
        for (int i=0;i<requests.size();i++) {
            requestTip = LivePermissions.PermissionsRequestTip.get(requests.get(i));
            if (!TextUtils.isEmpty(requestTip)&&shouldShowRequestPermissionRationale(requests.get(i))){
                requestIndex=i;
                break;
            }
            requestIndex=-1;
        }
        // requestIndex is non-negative only after a break, so the dialog appears only for a
        // matched permission; when nothing matched, requestTip may still hold the last lookup, but
        // the index check rejects it.
        if (!TextUtils.isEmpty(requestTip)&&requestIndex>=0&&requestIndex<requests.size()){
            AlertDialog.Builder builder=new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert);
            builder.setMessage(requestTip);
            // The dialog cannot be cancelled, so the system request starts only from the positive
            // button.
            builder.setCancelable(false);
            builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.M)
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The qualified super call reaches Fragment.requestPermissions from inside the
                    // anonymous listener, because this class's own requestPermissions takes a
                    // List.
                    LiveFragment.super.requestPermissions(permissions.toArray(new String[permissions.size()]), PERMISSIONS_REQUEST_CODE);
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            builder.create().show();
        }else {
            super.requestPermissions(permissions.toArray(new String[permissions.size()]), PERMISSIONS_REQUEST_CODE);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other code are ignored, so the code must be the one request passed to
        // the system.
        if (requestCode== PERMISSIONS_REQUEST_CODE) {
            // An empty result array, as when the request is interrupted, puts every permission in
            // the second slot.
            if (grantResults == null || grantResults.length == 0) {
                this.liveData.setValue(new PermissionResult(null, Arrays.asList(permissions), null));
                finishPage();
                return;
            }
            List<String> remind = new ArrayList<>();
            List<String> refuse = new ArrayList<>();
            // indexP walks the permissions array in step with grantResults, which the system
            // returns in the same order.
            int indexP = 0;
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    // A denial whose rationale may still be shown goes to remind; a denial with no
                    // rationale, as after the user chose not to be asked again, goes to refuse.
                    if (shouldShowRequestPermissionRationale(permissions[indexP])) {
                        remind.add(permissions[indexP]);
                    } else {
                        refuse.add(permissions[indexP]);
                    }
                }
                indexP += 1;
            }
            // Posted even when everything was granted, in which case both lists are empty.
            this.liveData.setValue(new PermissionResult(Arrays.asList(permissions), refuse, remind));
            // At most one settings dialog is shown, with the tip for the first remind entry, or
            // else the first refuse entry; a permission missing from RejectPermissionsRequestTip
            // shows none, because showPermissionDialogFragment ignores an empty tip.
            if (!remind.isEmpty()) {
                String tip = LivePermissions.RejectPermissionsRequestTip.get(remind.get(0));
                LivePermissions.showPermissionDialogFragment(getActivity(), tip);
            } else if (!refuse.isEmpty()) {
                String tip = LivePermissions.RejectPermissionsRequestTip.get(refuse.get(0));
                LivePermissions.showPermissionDialogFragment(getActivity(), tip);
            }
            finishPage();
        }
    }

    /**
     * Null if called before requestPermissions.
     */
    public LiveData<PermissionResult> getLiveData() {
        return this.liveData;
    }


    private void finishPage() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
