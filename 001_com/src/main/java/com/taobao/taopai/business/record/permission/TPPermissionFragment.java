/*
 * Shows a non-cancelable dialog with one button per requested permission group (camera,
 * microphone, storage) and closes itself once every requested permission is granted. The
 * permission list comes from the fragment arguments that Builder writes. executeBindings reveals
 * the matching buttons and refreshes each one's activated state, and each refresh ends in
 * checkPermissionSuccess. Tapping an ungranted button either asks the system again or, when no
 * rationale should be shown, opens the permission settings page; onResume re-runs the bindings so
 * that grants made there are picked up on return. Success sends RESULT_OK and removes the
 * fragment, while the dismiss text sends RESULT_CANCELED.
 */
package com.taobao.taopai.business.record.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.ui.common.ResponseDialogFragment;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.taopai.business.util.PermissionUtil;

public class TPPermissionFragment extends ResponseDialogFragment implements View.OnClickListener {

    /**
     * Request codes passed to requestPermissions and matched in onRequestPermissionsResult to pick
     * which button to refresh.
     */
    public static final int REQ_CAMERA_PERMISSION = 3;

    public static final int REQ_MIC_PERMISSION = 4;

    public static final int REQ_STORAGE_PERMISSION = 5;

    /**
     * Argument key shared by Builder.fillArguments, which writes the array, and onCreate, which
     * reads it.
     */
    private static final String KEY_REQUESTED_PERMISSIONS = "permissions";

    private Button mCamLayout;

    private Button mAlbumLayout;

    private Button mMicLayout;

    private TextView mDismissTextView;

    /**
     * Read once in onCreate; every later check loops over it, so it must be non-null before the
     * view is bound.
     */
    private String[] requestedPermissions;

    /**
     * Set on the first successful check so that finish runs at most once, even though one
     * executeBindings pass can call checkPermissionSuccess up to three times and both
     * onViewCreated and onResume run that pass.
     */
    private boolean mFinished;

    /**
     * Only buttons for requested permissions are made visible here, and each visible one is
     * refreshed; storage is shown if either read or write storage was requested.
     */
    private void executeBindings() {
        if(isPermissionRequested(Manifest.permission.CAMERA)){
            mCamLayout.setVisibility(View.VISIBLE);
            setCamPermisssionConfim();
        }
        if(isPermissionRequested(Manifest.permission.RECORD_AUDIO)){
            mMicLayout.setVisibility(View.VISIBLE);
            setMicPermisssionConfim();
        }
        if(isPermissionRequested(Manifest.permission.READ_EXTERNAL_STORAGE)||isPermissionRequested(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            mAlbumLayout.setVisibility(View.VISIBLE);
            setAlbumPermisssionConfim();
        }
    }

    private boolean isPermissionGranted(String permission) {
        // Asks the context for the current grant state on every call, so it reflects changes made
        // in system settings.
        return ContextCompat.checkSelfPermission(getContext(), permission) ==
                PackageManager.PERMISSION_GRANTED;
    }

    private boolean isPermissionRequested(String permission) {
        for (String requestedPermission : requestedPermissions) {
            // TextUtils.equals treats two nulls as equal and one null as unequal, so null entries
            // in the array do not throw.
            if(TextUtils.equals(requestedPermission, permission)){
                return true;
            }
        }
        return false;
    }

    private void launchPermissionPage() {
        // If the settings page cannot be opened, the failure is reported to Trackers and does not
        // propagate out of the click handler.
        try {
            new PermissionPageUtils(getContext()).jumpPermissionPage();
        } catch (Throwable e) {
            Trackers.sendError(0, e);
        }
    }

    public void checkPermissionSuccess() {
        // Every requested permission must be granted. For example, with CAMERA granted and
        // RECORD_AUDIO denied the flag ends false and the dialog stays open. The loop does not
        // stop at the first denial.
        boolean isAllPerssioned = true;
        for (String permission : requestedPermissions) {
            if(!isPermissionGranted(permission)) {
                isAllPerssioned = false;
            }
        }
        if(isAllPerssioned && !mFinished){
            mFinished = true;
            finish();
        }
    }

    public void finish() {
        finish(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Camera: nothing to do if it is already granted.
        if (id == R.id.permission_camera_layout) {
            if (isPermissionGranted(Manifest.permission.CAMERA)) {
                return;
            }
            // Below Android M permissions are granted at install time, so no runtime request is
            // made there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // A true rationale answer means the user denied before but can still be asked, so
                // the system prompt is shown again; otherwise, whether never asked or permanently
                // denied, the app's settings page is opened.
                if(ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),Manifest.permission.CAMERA)){
                    ActivityCompat.requestPermissions(getActivity(), PermissionUtil.PERMISSION_CAMERA, REQ_CAMERA_PERMISSION);
                }else {
                    launchPermissionPage();
                }
            }
            return;
        } else if (id == R.id.permission_album_layout) {
            // Storage counts as granted only when both read and write are granted; the rationale
            // check below looks at read storage alone.
            if((isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)&&isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE))){
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if(ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),Manifest.permission.READ_EXTERNAL_STORAGE)){
                    ActivityCompat.requestPermissions(getActivity(), PermissionUtil.PERMISSION_STORAGE, REQ_STORAGE_PERMISSION);
                }else {
                    launchPermissionPage();
                }
            }
        } else if (id == R.id.permission_mic_layout) {
            if (isPermissionGranted(Manifest.permission.RECORD_AUDIO)) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if(ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),Manifest.permission.RECORD_AUDIO)){
                    ActivityCompat.requestPermissions(getActivity(), PermissionUtil.PERMISSION_MIC, REQ_MIC_PERMISSION);
                }else {
                    launchPermissionPage();
                }
            }
            return;
        } else if (id == R.id.permission_dismiss_textview) {
            // onCreate makes the dialog non-cancelable, so this text is the only user action that
            // leaves without granting, and it reports RESULT_CANCELED.
            sendResult(Activity.RESULT_CANCELED, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        // Requires arguments that hold the permission array in the form Builder.fillArguments
        // writes it.
        this.requestedPermissions = getArguments().getStringArray(KEY_REQUESTED_PERMISSIONS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.taopai_fragment_permission, container,false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is inspected. A grant returns early; a denial refreshes the
        // button for the request code, which marks it not activated and runs
        // checkPermissionSuccess again.
        if (grantResults.length == 0) {
            return;
        }
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        switch (requestCode) {
            case REQ_CAMERA_PERMISSION:
                setCamPermisssionConfim();
                break;
            case REQ_MIC_PERMISSION:
                setMicPermisssionConfim();
                break;
            case REQ_STORAGE_PERMISSION:
                setAlbumPermisssionConfim();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks grants each time the fragment resumes, for example after returning from the
        // settings page opened by launchPermissionPage.
        executeBindings();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mCamLayout = (Button) view.findViewById(R.id.permission_camera_layout);
        mAlbumLayout = (Button) view.findViewById(R.id.permission_album_layout);
        mMicLayout = (Button) view.findViewById(R.id.permission_mic_layout);
        mDismissTextView = (TextView) view.findViewById(R.id.permission_dismiss_textview);

        mCamLayout.setOnClickListener(this);
        mAlbumLayout.setOnClickListener(this);
        mMicLayout.setOnClickListener(this);
        mDismissTextView.setOnClickListener(this);
        // First binding pass; if everything is already granted, the fragment finishes right here.
        executeBindings();
    }

    /**
     * Activated marks a button as granted, and each of the three setters ends by checking whether
     * the whole dialog can close.
     */
    public void setAlbumPermisssionConfim() {
        if((isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE)&&isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE))){
            mAlbumLayout.setActivated(true);
        }else {
            mAlbumLayout.setActivated(false);
        }
        checkPermissionSuccess();
    }

    public void setCamPermisssionConfim() {
        if(isPermissionGranted(Manifest.permission.CAMERA)){
            mCamLayout.setActivated(true);
        }else {
            mCamLayout.setActivated(false);
        }
        checkPermissionSuccess();
    }

    public void setMicPermisssionConfim() {
        if(isPermissionGranted(Manifest.permission.RECORD_AUDIO)){
            mMicLayout.setActivated(true);
        }else {
            mMicLayout.setActivated(false);
        }
        checkPermissionSuccess();
    }

    /**
     * Sends RESULT_OK and then removes itself through the host activity's fragment manager, so the
     * fragment must be attached. With animation the exit uses the slide-out-bottom resource and no
     * enter animation.
     */
    public void finish(boolean animation) {
        super.sendResult(Activity.RESULT_OK, null);
        FragmentActivity activity = getActivity();
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        if (animation){
            fragmentTransaction.setCustomAnimations(0,R.anim.taopai_fragment_out_bottom);
        }
        fragmentTransaction.remove(this);
        fragmentTransaction.commit();
    }


    /**
     * Builds the fragment with the permission list stored in its arguments; setPermissions must be
     * called before building so that onCreate finds a non-null array.
     */
    public static class Builder extends ResponseDialogFragment.Builder<TPPermissionFragment> {

        private String[] permissions;

        @Override
        protected void fillArguments(Bundle bundle) {
            super.fillArguments(bundle);

            bundle.putStringArray(KEY_REQUESTED_PERMISSIONS, permissions);
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;

            return this;
        }

        @Override
        protected TPPermissionFragment newFragment() {
            return new TPPermissionFragment();
        }
    }
}
