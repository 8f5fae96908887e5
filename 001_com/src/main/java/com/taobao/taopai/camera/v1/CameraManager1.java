/*
 * Opens legacy cameras asynchronously and caches per-camera characteristics. openCamera starts a
 * DeviceInitializer on its own HandlerThread, which opens the camera there, completes partial
 * characteristics from the live parameters and hands camera and thread to a new CameraDevice1. The
 * outcome reaches the caller as onOpened or onError on callbackHandler. charaList is sized once at
 * construction and read or written under the instance lock.
 */
package com.taobao.taopai.camera.v1;

import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;

import com.taobao.tixel.logging.Log;

public class CameraManager1 {

    private class DeviceInitializer implements Runnable {

        private final int id;

        private final CameraDevice1.StateCallback stateCallback;

        private final Handler callbackHandler;

        private final HandlerThread thread;

        DeviceInitializer(int id, CameraDevice1.StateCallback stateCallback, Handler callbackHandler) {
            this.id = id;
            this.stateCallback = stateCallback;
            this.callbackHandler = callbackHandler;
            thread = new HandlerThread("Camera" + id);
        }

        /**
         * No device will own the thread, so it is quit here; the callback receives a null camera.
         */
        private void onError(int error, Exception cause) {
            thread.quitSafely();

            callbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    stateCallback.onError(null, error, cause);
                }
            });
        }

        /**
         * Runs on the new thread, so Camera.open binds the camera's callbacks to that thread's
         * looper.
         */
        @Override
        public void run() {
            Camera mCamera = null;
            CameraCharacteristics1 info;
            try {
                mCamera = Camera.open(id);
                info = getCameraCharacteristics(id);
                // Partial characteristics are completed from the open camera's parameters and
                // stored back, so later opens of this id skip this step.
                if (info.isPartial()) {
                    Camera.Parameters params = mCamera.getParameters();
                    info = new CameraCharacteristics1(info, params);
                    setCameraCharacteristics(id, info);
                }
            } catch (Exception e) {
                Log.e(TAG, "camera open failed", e);
                // The camera may already be open when reading characteristics fails, so it is
                // released before reporting.
                if (null != mCamera) {
                    mCamera.release();
                }
                onError(0, e);
                return ;
            }

            if (null == mCamera) {
                Log.e(TAG, "unexpected null value returned by Camera.open(int)");
                onError(0, new NullPointerException());
                return ;
            }

            final CameraDevice1 device = new CameraDevice1(id, mCamera, info, thread, stateCallback, callbackHandler);

            callbackHandler.post(new Runnable() {

                @Override
                public void run() {
                    stateCallback.onOpened(device);
                }
            });
        }

        /**
         * The thread must be started before getLooper, which otherwise returns null.
         */
        public void start() {
            thread.start();
            new Handler(thread.getLooper()).post(this);
        }
    }

    private static final String TAG = "CameraManager1";

    public static final int NO_CAMERA_ID = -1;

    private final CameraCharacteristics1[] charaList;

    public CameraManager1() {
        // The camera count is taken once; ids must stay below it.
        charaList = new CameraCharacteristics1[Camera.getNumberOfCameras()];
    }

    /**
     * Built lazily from Camera.CameraInfo on first request; an id outside the array throws.
     */
    public synchronized CameraCharacteristics1 getCameraCharacteristics(int cameraIndex) throws Exception {
        CameraCharacteristics1 info = charaList[cameraIndex];
        if (null == info) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraIndex, cameraInfo);
            info = new CameraCharacteristics1(cameraIndex, cameraInfo);
            charaList[cameraIndex] = info;
        }

        return info;
    }

    public int getDeviceCount() {
        return charaList.length;
    }

    public void openCamera(int index, CameraDevice1.StateCallback stateCallback, Handler callbackHandler) {
        new DeviceInitializer(index, stateCallback, callbackHandler).start();
    }

    public synchronized void setCameraCharacteristics(int id, CameraCharacteristics1 info) {
        charaList[id] = info;
    }

}
