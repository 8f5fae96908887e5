/*
 * Hosts the audio-message page: it inflates the layout and creates two view bindings. Once the
 * activity exists, it builds an AudioMessageModel and an AudioMessageViewModel and binds the view
 * model to both bindings. The model is realized in onResume and unrealized in onPause. If
 * realizing fails and permissions are missing, a permission dialog is shown, and its result comes
 * back through onActivityResult. When an upload completes, the session result is returned to the
 * activity, which then finishes; onDestroy finishes the model and closes the publish manager.
 */
package com.taobao.taopai.lite.audio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.taobao.quatavio.R;
import com.taobao.taopai.api.BusinessModule;
import com.taobao.taopai.api.publish.PublishManager;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.permission.TPPermissionFragment;
import com.taobao.taopai.lite.tracking.AudioMessagePageTracker;
import com.taobao.taopai.workspace.DirectoryLayout;

import java.io.File;

public class AudioMessageFragment extends Fragment {

    private static final int REQUEST_CODE_PERMISSION = 1;
    private FragmentAudioMessageBinding binding;
    private AudioMessageViewBinding binding1;
    private AudioMessageModel model;
    private PublishManager publishManager;
    private AudioMessageViewModel viewModel;

    private void onPermissionDialogResult(int result) {
        // -1 is Activity.RESULT_OK; any other permission result, including a cancel, finishes the
        // host activity.
        if (-1 != result) {
            getActivity().finish();
        }
    }

    private void onUploadCompletion() {
        // The model's session bundle becomes the extras of an OK result before the activity
        // finishes.
        Bundle data = this.model.createSessionResult();
        Activity activity = getActivity();
        activity.setResult(-1, new Intent().putExtras(data));
        activity.finish();
    }

    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        Context context = getContext();
        this.publishManager = BusinessModule.getPublishManager(context);
        File directory = DirectoryLayout.getProcessCacheDirByType(context, "audio-message");
        // The host activity must implement ObjectLocator, or this cast throws ClassCastException;
        // the params are looked up by class with a null first argument.
        ObjectLocator locator = (ObjectLocator) getActivity();
        TaopaiParams cookie = (TaopaiParams) locator.locate(null, TaopaiParams.class);
        AudioMessagePageTracker tracker = AudioMessagePageTracker.TRACKER;
        this.model = new AudioMessageModel(context, directory, this.publishManager, cookie, tracker);
        this.model.setOnUploadCompletionCallback(() -> onUploadCompletion());
        this.viewModel = new AudioMessageViewModel(context, this.model, tracker);
        // The bindings are created in onCreateView, which must run first, or these calls throw
        // NullPointerException.
        this.binding.setViewModel(this.viewModel);
        this.binding1.setViewModel(this.viewModel);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1 matches the request code passed to the permission fragment in onResume.
        if (requestCode == 1) {
            onPermissionDialogResult(resultCode);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.taopai_lite_fragment_audio_message, container, false);
        this.binding = new FragmentAudioMessageBinding(view);
        this.binding1 = new AudioMessageViewBinding(view);
        return view;
    }

    public void onDestroy() {
        this.model.finish();
        this.publishManager.close();
        super.onDestroy();
    }

    public void onDestroyView() {
        this.binding.unbind();
        this.binding1.unbind();
        super.onDestroyView();
    }

    public void onPause() {
        AudioMessageViewModel audioMessageViewModel = this.viewModel;
        // viewModel is only set in onActivityCreated, so it is checked before use.
        if (null != audioMessageViewModel) {
            audioMessageViewModel.onPagePause();
        }
        this.model.unrealize();
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        // A successful realize needs nothing more; on failure, a null permission list shows no
        // dialog and leaves the page as it is.
        if (!this.model.realize()) {
            String[] permissions = this.model.getMissingPermissions();
            if (null != permissions) {
                DialogFragment fragment = (DialogFragment)new TPPermissionFragment.Builder()
                    .setPermissions(permissions)
                    .setStyle(2, R.style.Theme_Taopai_Light_PermissionDialog)
                    .get(this, 1);
                fragment.show(getFragmentManager(), null);
            }
        }
    }
}
