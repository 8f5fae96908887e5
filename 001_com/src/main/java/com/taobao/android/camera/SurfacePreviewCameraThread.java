/*
 * Starts camera preview on a SurfaceHolder, retrying on the camera thread's work handler until a
 * camera is open and preview starts or the attempts run out.
 */
package com.taobao.android.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

public class SurfacePreviewCameraThread extends CameraThread {
    public SurfacePreviewCameraThread(Context context) {
        super(context);
    }

    public void startPreview(final SurfaceHolder holder) {
        mWorkHandler.post(new RunnableEx() {
            @Override
            public void runSafe() {
                startPreviewInternal(holder);
            }
        });
    }

    /**
     * Holds this object's lock for the whole loop, sleeps included. Any exception from
     * setPreviewDisplay or startPreview leads to another attempt, with at most previewRetryCount
     * plus one attempts in all.
     */
    private synchronized void startPreviewInternal(SurfaceHolder holder) {
        int count = 0;
        while (true) {
            Log.e("scan_camera", ">>>>>>>>>startPreview...");

            // Read once per pass so that the check and the calls use the same camera even if the
            // field changes.
            final Camera camera = mCamera;
            if (camera != null) {
                Log.e("scan_camera", "startPreview and camera not null");
                try {
                    camera.setPreviewDisplay(holder);
                    camera.startPreview();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                Log.e("scan_camera", "wait a mount retry startPreview");
                Thread.sleep(previewRetryInterval);
            } catch (InterruptedException ignored) {
            }

            if (count++ < previewRetryCount) {
                continue;
            } else {
                break;
            }
        }
    }

}
