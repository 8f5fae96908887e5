package com.taobao.taopai.business.degrade.record;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.degrade.camera.CameraView;

/**
 * The page of the simpler (degraded) recorder that DegradeRecordVideoActivity shows: the camera's
 * preview with its overlay, where a tap focuses the camera on that point.
 */
public class DegradeRecordVideoFragment extends Fragment {

    private DegradeCameraOverlayBinding mOverlayBinding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.taopai_degrade_record_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CameraView camera = view.findViewById(R.id.camera_view);
        mOverlayBinding = new DegradeCameraOverlayBinding(view.findViewById(R.id.camera_overlay), camera);
    }

    /** Back leaves the recorder. */
    public void processBack() {
        requireActivity().finish();
    }
}
