/* Stand-in for the AliNN kit parts the tree does not hold (com.taobao.android.alinnkit.*): no inference engine, and the model licence check always refuses. See README. */
package com.taobao.android.alinnkit.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taobao.android.alinnkit.core.AliNNFlipType;
import com.taobao.android.alinnkit.entity.FaceDetectionReport;
import com.taobao.android.alinnkit.entity.NativeFaceInfo;
import com.taobao.android.alinnkit.help.AuthHelper;
import com.taobao.android.alinnkit.intf.NetPreparedListener;

import java.nio.ByteBuffer;

/**
 * The face detection net. Preparing one needs its model and a licence check; the licence is
 * always refused, so the listener hears failure. A net, were one made, finds no faces.
 */
public class FaceDetectionNet extends AliNNKitBaseNet {
    public enum FacePixelFormat { FACE_PIXEL_FORMAT_RGBA8888, FACE_PIXEL_FORMAT_NV21, FACE_PIXEL_FORMAT_Y }

    public enum FaceDetectMode { MOBILE_DETECT_MODE_IMAGE, MOBILE_DETECT_MODE_VIDEO }

    public static class FaceCreateConfig {
        public FaceDetectMode mode = FaceDetectMode.MOBILE_DETECT_MODE_IMAGE;
    }

    private float smoothThreshold;

    private FaceDetectionNet() {
    }

    public static void prepareFaceNet(Context context, FaceCreateConfig config, String authCode, final NetPreparedListener<FaceDetectionNet> listener) {
        final boolean licensed = AuthHelper.authNetCode(context, "face", authCode);
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (licensed) {
                listener.onSucceeded(new FaceDetectionNet());
            } else {
                listener.onFailed(new SecurityException("face net licence refused"));
            }
        });
    }

    public void setSmoothThreshold(float threshold) {
        smoothThreshold = threshold;
    }

    public FaceDetectionReport[] inferenceByteBuffer(ByteBuffer data, FacePixelFormat format, int width, int height,
                                                     int inAngle, int outAngle, int outputRotation, AliNNFlipType flip,
                                                     boolean withAction, NativeFaceInfo info) {
        return new FaceDetectionReport[0];
    }

    public FaceDetectionReport[] inference(byte[] data, int width, int height, int inAngle, int outAngle,
                                           int outputRotation, AliNNFlipType flip, boolean withAction, NativeFaceInfo info) {
        return new FaceDetectionReport[0];
    }

    @Override
    public void release() {
    }
}
