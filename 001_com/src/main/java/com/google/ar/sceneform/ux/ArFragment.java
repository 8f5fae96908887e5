/* Stand-in for Sceneform's AR fragment (com.google.ar.sceneform.ux), which the tree does not hold: AR is reported unavailable. See README. */
package com.google.ar.sceneform.ux;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.ar.core.Config;
import com.google.ar.core.Session;
import com.google.ar.core.exceptions.UnavailableDeviceNotCompatibleException;
import com.google.ar.core.exceptions.UnavailableException;
import com.google.ar.sceneform.ArSceneView;
import com.taobao.quatavio.R;

/**
 * The AR camera fragment. There is no AR session here: when the fragment resumes, its listener is
 * told that AR is unavailable on this device, and no session is ever configured. Its view is the
 * layout sceneform_ux_fragment_layout, whose ArSceneView (sceneform_ar_scene_view) shows no camera.
 */
public class ArFragment extends Fragment {
    /** Told why AR cannot run. */
    public interface OnArUnavailableListener {
        void onArUnavailableException(UnavailableException exception);
    }

    /** Told to configure a new AR session; never called, as no session is made. */
    public interface OnSessionConfigurationListener {
        void onSessionConfiguration(Session session, Config config);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnArUnavailableListener onArUnavailableListener;
    private OnSessionConfigurationListener onSessionConfigurationListener;
    private final InstructionsController instructionsController = new InstructionsController();
    private ArSceneView arSceneView;

    public void setOnArUnavailableListener(OnArUnavailableListener listener) {
        this.onArUnavailableListener = listener;
    }

    public void setOnSessionConfigurationListener(OnSessionConfigurationListener listener) {
        this.onSessionConfigurationListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sceneform_ux_fragment_layout, container, false);
        arSceneView = view.findViewById(R.id.sceneform_ar_scene_view);
        return view;
    }

    /** The AR view of this fragment (null before its view is made). */
    public ArSceneView getArSceneView() {
        return arSceneView;
    }

    public InstructionsController getInstructionsController() {
        return instructionsController;
    }

    @Override
    public void onResume() {
        super.onResume();
        final OnArUnavailableListener listener = onArUnavailableListener;
        if (listener != null) {
            main.post(() -> listener.onArUnavailableException(new UnavailableDeviceNotCompatibleException()));
        }
    }

    @Override
    public void onDestroy() {
        main.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
