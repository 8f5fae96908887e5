/*
 * Wraps one preview implementation, chosen at construction, and forwards camera control calls to
 * it. The constructor reads the remote switch in group scan_camera_sdk, key useGRender (default
 * "true"), and picks GRenderPreview only when that switch is on and the API level is above 19;
 * otherwise it picks SurfacePreview. Almost every method passes straight through to that preview.
 * The class itself keeps only the last zoom fraction, clamped to 0..1, and exposes the render
 * pipeline manager when the GRender variant is in use.
 */
package com.taobao.android.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.widget.FrameLayout;

import com.taobao.android.kaleido.GPiplineManager;
import com.taobao.orange.OrangeConfig;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class CameraManager {

    private Context mContext;
    private float mZoom = 0f;
    private ICameraPreview mPreview;

    public CameraManager(Context context) {
        mContext = context;
        boolean shouldUseGRender = true;
        try {
            String onlineData = OrangeConfig.getInstance().getConfig("scan_camera_sdk", "useGRender", "true");
            // Boolean.valueOf is true only for "true" in any letter case, so any other configured
            // text, such as "1" or "yes", selects SurfacePreview. An exception from the lookup
            // leaves the default of true.
            shouldUseGRender = Boolean.valueOf(onlineData);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        Log.e("CameraManager", "use GRender:" + shouldUseGRender);
        if (shouldUseGRender && Build.VERSION.SDK_INT > 19) {
            this.mPreview = new GRenderPreview(context);
        } else {
            this.mPreview = new SurfacePreview(context);
        }
    }

    private void destroyInner() {
        this.mPreview.destroy();
    }

    public void addPreviewCallback(PreviewFrameCallback callback) {
        this.mPreview.addPreviewCallback(callback);
    }

    public void applySettings(SettingRunnable run) {
        this.mPreview.postSettingRunnable(run);
    }

    public void closeCamera() {
        this.mPreview.closeCamera();
    }

    public Camera getCamera() {
        return this.mPreview.getCamera();
    }

    /**
     * Returns null when SurfacePreview was chosen, so callers must check the result before using
     * the pipeline.
     */
    public GPiplineManager getGRenderManager() {
        if (this.mPreview instanceof GRenderPreview) {
            return ((GRenderPreview) this.mPreview).getGRenderManager();
        }
        return null;
    }

    /**
     * Reports 0 when no camera is open instead of failing.
     */
    public int getMaxZoom() {
        Camera camera = getCamera();
        if (camera != null) {
            return camera.getParameters().getMaxZoom();
        }
        return 0;
    }

    /**
     * Returns the fraction stored by setZoom, not a value read back from the camera.
     */
    public float getZoom() {
        return this.mZoom;
    }

    public boolean isFrontCam() {
        return this.mPreview.isFrontCam();
    }

    public boolean isTorchOn() {
        return this.mPreview.isTorchOn();
    }

    public void onDestroy() {
        destroyInner();
    }

    public void onPause() {
        this.mPreview.onPause();
    }

    public void onResume() {
        this.mPreview.onResume();
    }

    public void openCamera() {
        this.mPreview.openCamera();
    }

    public void post(Runnable task) {
        this.mPreview.postRunnable(task);
    }

    public void setCameraCallback(
                                  com.taobao.android.camera.CameraThread.CameraCallback callback) {
        // A null callback is ignored here, so this method never forwards null to the preview.
        if (this.mPreview != null && callback != null) {
            this.mPreview.setCameraCallback(callback);
        }
    }

    public void setRenderContainer(FrameLayout container) {
        this.mPreview.setRenderContainer(container);
    }

    public void setTorch(boolean on) {
        this.mPreview.setTorch(on);
    }

    /**
     * Clamps the requested fraction to 0..1 before storing and forwarding it. For example, 1.5
     * becomes 1.0 and -0.2 becomes 0.0.
     */
    public void setZoom(float mZoom) {
        this.mZoom = mZoom;
        if (this.mZoom < 0.0f) {
            this.mZoom = 0.0f;
        }
        if (this.mZoom > 1.0f) {
            this.mZoom = 1.0f;
        }
        this.mPreview.setZoom(this.mZoom);
    }

    public void startPreview() {
        this.mPreview.startPreview();
    }

    public void stopAllPreviewCallback() {
        this.mPreview.removeAllPreviewCallback();
    }

    public void stopPreview() {
        this.mPreview.stopPreview();
    }

    public void stopPreviewCallback(PreviewFrameCallback callback) {
        this.mPreview.removePreviewCallback(callback);
    }

    public void takePicture(CameraThread.PictureCallback callback) {
        this.mPreview.takePicture(callback);
    }

    public void toggleCamera() {
        this.mPreview.toggleCamera();
    }

    public void openCamera(boolean front) {
        this.mPreview.openCamera(front);
    }
}
