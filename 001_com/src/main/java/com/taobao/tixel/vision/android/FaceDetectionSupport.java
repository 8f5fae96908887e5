/*
 * Runs one face detection pass over a raw pixel buffer and repackages the engine's per-face
 * reports as a ResourceView. forward maps the pixel format to the engine's own format and derives
 * physical and logical rotations from the frame orientation and device rotation. It then calls the
 * engine and hands the reports to toResourceView, swapping width and height where the orientation
 * requires. Mirroring is applied to the results rather than by the engine.
 */
package com.taobao.tixel.vision.android;

import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.taobao.android.alinnkit.core.AliNNFlipType;
import com.taobao.android.alinnkit.entity.FaceDetectionReport;
import com.taobao.android.alinnkit.entity.NativeFaceInfo;
import com.taobao.android.alinnkit.net.FaceDetectionNet;
import com.taobao.taopai.stage.content.ResourceView;
import com.taobao.taopai.stage.content.SkeletonInterop;
import com.taobao.taopai.vision.STMobileHumanAction;
import com.taobao.tixel.graphics.OrientationSupport;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FaceDetectionSupport {

    public static ResourceView forward(
        @NonNull FaceDetectionNet net,
        ByteBuffer original,
        int format,
        int width,
        int height,
        int orientation,
        int rotationAboutZ,
        NativeFaceInfo nativeFaceInfo
    ) throws Exception {

        final FaceDetectionNet.FacePixelFormat pixelFormat;
        // RGBA and RGBX share one engine format, and YUV_420_888 and YV12 both go in as luma only;
        // any other format throws before the engine is called.
        switch (format) {
            case PixelFormat.RGBA_8888:
            case PixelFormat.RGBX_8888:
                pixelFormat = FaceDetectionNet.FacePixelFormat.FACE_PIXEL_FORMAT_RGBA8888;
                break;
            case ImageFormat.NV21 :
                pixelFormat = FaceDetectionNet.FacePixelFormat.FACE_PIXEL_FORMAT_NV21;
                break;
            case ImageFormat.YUV_420_888:
            case ImageFormat.YV12:
                pixelFormat = FaceDetectionNet.FacePixelFormat.FACE_PIXEL_FORMAT_Y;
                break;
            default:
                throw new IllegalArgumentException("unsupported format: " + format);
        }

        // A mirrored orientation negates the device rotation below and flips key points, yaw and
        // roll in the results.
        boolean isMirrored = OrientationSupport.isMirrored(orientation);

        // Find the rotation that is need to rotate the physical image to upright position
        // without breaking the mirror semantic.
        int totalPhysicalRotation = ((isMirrored ? -rotationAboutZ : rotationAboutZ) + OrientationSupport.getRotationBeforeHorizontalFlip(orientation));

        // Work out the logical rotation that when applied to the physical image,
        // will rotate the view to be upright
        int logicalRotation =
            (360 - OrientationSupport.getRotationBeforeHorizontalFlip(
                OrientationSupport.relativize(
                    OrientationSupport.getOrientationByRotation(totalPhysicalRotation),
                    orientation
                )
            )) % 360;

        // Mirroring is applied to the results in toResourceView, not by the engine
        AliNNFlipType sEngineFlip = AliNNFlipType.FLIP_NONE;

        // Reports stay null when net is null, which makes the result the shared empty view. Direct
        // buffers use the ByteBuffer overload with the pixel format; heap buffers use the array
        // overload, which takes no pixel format.
        FaceDetectionReport[] reports = null;
        if (null != net) {
            // The two branches differ only in whether nativeFaceInfo or null is passed as the last
            // argument.
            if (null != nativeFaceInfo) {
                if (original.isDirect()) {
                    // totalPhysicalRotation is not reduced mod 360: a mirrored orientation with
                    // device rotation 270 and pre-flip rotation 90 gives -180. logicalRotation
                    // stays in 0..359 when its inner rotation does, since (360 - 90) % 360 is 270
                    // and (360 - 0) % 360 is 0.
                    reports = net.inferenceByteBuffer(original,
                        pixelFormat,
                        width,
                        height,
                        totalPhysicalRotation,
                        0,
                        logicalRotation,
                        sEngineFlip,
                        true,
                        nativeFaceInfo
                    );
                } else {
                    // array() needs a heap buffer with an accessible backing array.
                    reports = net.inference(original.array(),
                        width,
                        height,
                        totalPhysicalRotation,
                        0,
                        logicalRotation,
                        sEngineFlip,
                        true,
                        nativeFaceInfo
                    );
                }
            } else {
                if (original.isDirect()) {
                    reports = net.inferenceByteBuffer(original,
                        pixelFormat,
                        width,
                        height,
                        totalPhysicalRotation,
                        0,
                        logicalRotation,
                        sEngineFlip,
                        true,
                        null
                    );
                } else {
                    reports = net.inference(original.array(),
                        width,
                        height,
                        totalPhysicalRotation,
                        0,
                        logicalRotation,
                        sEngineFlip,
                        true,
                        null
                    );
                }
            }
        }

        // Width and height are given upright: a 1280x720 buffer whose orientation swaps axes is
        // passed as 720 wide and 1280 high, and that width is used to mirror key point x values.
        ResourceView resources = toResourceView(reports,
            OrientationSupport.shouldSwapWidthAndHeight(orientation) ? height : width,
            OrientationSupport.shouldSwapWidthAndHeight(orientation) ? width : height,
            isMirrored,
            nativeFaceInfo
        );

        // The identity check keeps the shared empty instance from being given this frame's buffer.
        if (resources != ResourceView.EMPTY) {
            resources.setOriginal(original);
        }

        return resources;
    }

    /**
     * Packs each report into one record of the STMobileHumanAction layout. When native face info
     * is present, the view holds only the face count and layout, with no buffer, and nothing is
     * written here.
     */
    static ResourceView toResourceView(FaceDetectionReport[] facePropertyArray, int width, int height, boolean mirror, NativeFaceInfo faceActions) {
        if (null == facePropertyArray || 0 == facePropertyArray.length) {
            return ResourceView.EMPTY;
        }

        if (null != faceActions) {
            return new ResourceView(null, facePropertyArray.length, STMobileHumanAction.LAYOUT);
        } else {
            // One direct buffer holds all records, stride bytes each, in native byte order.
            ByteBuffer buffer = ByteBuffer.allocateDirect(facePropertyArray.length * STMobileHumanAction.LAYOUT.getStride());
            buffer.order(ByteOrder.nativeOrder());
            ResourceView rv = new ResourceView(buffer, facePropertyArray.length, STMobileHumanAction.LAYOUT);

            // Accessor handles are looked up once and reused for every record.
            final int modeBasicInfo = rv.findAccessor(256);
            final int modeDetectScore = rv.findAccessor(259);
            final int modeActionName = rv.findAccessor(272);
            final int modeActionRotate = rv.findAccessor(258);
            final int modeDetectRect = rv.findAccessor(257);
            final float[] scratch = new float[3];

            final float mirrorFac;
            if (mirror) {
                mirrorFac = -1.f;
            } else {
                mirrorFac = 1.f;
            }

            for (int i = 0; i < facePropertyArray.length; ++i) {
                FaceDetectionReport property = facePropertyArray[i];
                rv.write1i(modeBasicInfo, i, property.faceID);

                if (mirror) {
                    // Even indices hold x values, which are reflected across the width in place
                    // before SkeletonInterop.mirrorFace runs on the array; x 100 in a 720-wide
                    // frame becomes 620. This changes the caller's report arrays.
                    for (int k = 0; k < property.keyPoints.length; k += 2) {
                        property.keyPoints[k] = width - property.keyPoints[k];
                    }
                    SkeletonInterop.mirrorFace(property.keyPoints);
                }

                // Only the first 212 key point values are written.
                rv.writefv(modeActionName, i, property.keyPoints, 0, 212);
                rv.write1f(modeDetectScore, i, property.score);
                Rect r = property.rect;
                rv.write4i(modeDetectRect, i, r.left, r.top, r.right, r.bottom);
                // Angles are negated, and with mirroring yaw and roll are negated once more: yaw
                // 10 is written as -10 unmirrored and 10 mirrored, while pitch is negated in both
                // cases.
                scratch[0] = -property.yaw * mirrorFac;
                scratch[1] = -property.pitch;
                scratch[2] = -property.roll * mirrorFac;
                rv.writefv(modeActionRotate, i, scratch);
            }
            return rv;
        }
    }

}
