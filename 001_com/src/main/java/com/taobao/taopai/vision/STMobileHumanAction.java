/*
 * Wraps a native human-action detector behind a Java object that owns one native handle. A
 * constructor loads a model from app assets and keeps the returned handle in nPtr. The detectFace
 * overloads and setParameter forward that handle, together with caller data, to static native
 * methods. close releases the handle once and zeroes it, and any later detect or parameter call
 * then throws IllegalStateException. The public constants are the layout of a per-face record and
 * bit flags and parameter ids for the native side.
 */
package com.taobao.taopai.vision;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;

import com.taobao.taopai.stage.content.ResourceLayout;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;

public class STMobileHumanAction implements Closeable {
    /**
     * Byte offsets in one face record follow from the sizes. The bounding box is 4 ints (16 bytes,
     * ending at the score offset 16). The score is one float (16 to 20). The 106 points take 106 ×
     * 2 floats × 4 bytes = 848 bytes (20 to 868, the visibility offset). The 424 bytes from 868 to
     * 1292 hold one 4-byte value per point. The id ends at 1308 + 4 = 1312, the record size.
     */
    public static final int FACE_POINT_COUNT = 106;
    public static final int FACE_DATA_SIZE   = 1312;
    public static final int FACE_BOUNDING_BOX_OFFSET = 0;
    public static final int FACE_SCORE_OFFSET = 16;
    public static final int FACE_POSITION_OFFSET = 20;
    public static final int FACE_ORIENTATION_OFFSET = 1292;
    /**
     * Pitch, roll and eye distance sit 4 bytes apart after 1292, inside the three floats that
     * LAYOUT registers as orientation.
     */
    public static final int FACE_PITCH_OFFSET = 1296;
    public static final int FACE_ROLL_OFFSET = 1300;
    public static final int FACE_YAW_OFFSET = 1292;
    public static final int FACE_EYE_DISTANCE_OFFSET = 1304;
    public static final int FACE_ID_OFFSET = 1308;
    public static final int FACE_VISIBILITY_OFFSET = 868;

    /**
     * Registers the bounding box, the 106 two-float points, the three-float orientation, the int
     * id and the float score at the offsets above, with FACE_DATA_SIZE as the stride. The
     * visibility, eye-distance and angle offsets are not registered here.
     */
    public static ResourceLayout LAYOUT = new ResourceLayout.Builder()
        .add4i(0x0101, FACE_BOUNDING_BOX_OFFSET)
        .add2fv(0x0110, FACE_POINT_COUNT, FACE_POSITION_OFFSET)
        .add3f(0x0102, FACE_ORIENTATION_OFFSET)
        .add1i(0x0100, FACE_ID_OFFSET)
        .add1f(0x0103, FACE_SCORE_OFFSET)
        .setStride(FACE_DATA_SIZE)
        .get();

    /**
     * Int flags that occupy separate bits, so they can be ORed together into one int value.
     */
    public static final int ST_MOBILE_ENABLE_FACE_DETECT        =  0x00000040; // 人脸检测
    public static final int ST_MOBILE_ENABLE_HAND_DETECT        =  0x00000080; // 手势检测
    public static final int ST_MOBILE_ENABLE_SEGMENT_DETECT     =  0x00000100; // 分割
    public static final int ST_MOBILE_ENABLE_FACE_EXTRA_DETECT  =  0x00000200; // 人脸其它信息
    public static final int ST_MOBILE_ENABLE_EYEBALL_CONTOUR_DETECT = 0x00000800;  // 眼球轮廓
    public static final int ST_MOBILE_ENABLE_EYEBALL_CENTER_DETECT  = 0x00000400;  // 眼球中心点
    public static final int ST_MOBILE_ENABLE_BODY_KEYPOINTS     =  0x00001000; // 人体关键点
    public static final int ST_MOBILE_ENABLE_BODY_CONTOUR       =  0x00004000; // 身体轮廓
    public static final int ST_MOBILE_ENABLE_HAIR_SEGMENT       = 0x00008000; // 头发分割

    // detect mode
    public static final int ST_MOBILE_DETECT_MODE_VIDEO         = 0x00020000;
    public static final int ST_MOBILE_DETECT_MODE_IMAGE         = 0x00040000;

    // face action
    public static final long ST_MOBILE_FACE_DETECT              = 0x00000001;  // 检测人脸
    public static final long ST_MOBILE_EYE_BLINK                = 0x00000002;  // 眨眼
    public static final long ST_MOBILE_MOUTH_AH                 = 0x00000004;  // 嘴巴大张
    public static final long ST_MOBILE_HEAD_YAW                 = 0x00000008;  // 摇头
    public static final long ST_MOBILE_HEAD_PITCH = 0x00000010; // 点头
    public static final long ST_MOBILE_BROW_JUMP = 0x00000020; // 眉毛挑动
    // detect all of face actions
    public static final long ST_MOBILE_FACE_DETECT_FULL = ST_MOBILE_FACE_DETECT | ST_MOBILE_EYE_BLINK | ST_MOBILE_MOUTH_AH
            | ST_MOBILE_HEAD_YAW | ST_MOBILE_HEAD_PITCH | ST_MOBILE_BROW_JUMP;

    // additional face detail
    public static final long ST_MOBILE_DETECT_EXTRA_FACE_POINTS = 0x01000000;
    public static final long ST_MOBILE_DETECT_EYEBALL_CENTER = 0x02000000;
    public static final long ST_MOBILE_DETECT_EYEBALL_CONTOUR = 0x04000000;

    // 手势类别
    public static final long ST_MOBILE_HAND_OK                  = 0x00000200;  // OK手势
    public static final long ST_MOBILE_HAND_SCISSOR             = 0x00000400;  // 剪刀
    public static final long ST_MOBILE_HAND_GOOD                = 0x00000800;  // good
    public static final long ST_MOBILE_HAND_PALM                = 0x00001000;  // 手掌
    public static final long ST_MOBILE_HAND_PISTOL              = 0x00002000;  // 手枪手势
    public static final long ST_MOBILE_HAND_LOVE                = 0x00004000;  // 爱心
    public static final long ST_MOBILE_HAND_HOLDUP              = 0x00008000;  // 托手
    public static final long ST_MOBILE_HAND_CONGRATULATE        = 0x00020000;  // 恭贺
    public static final long ST_MOBILE_HAND_FINGER_HEART        = 0x00040000;  // 单手比心
    public static final long ST_MOBILE_HAND_FINGER_INDEX        = 0x00100000;  // 指尖
    public static final long ST_MOBILE_HAND_FIST                = 0x00200000;  // 拳头
    /**
     * Sets bits 0x0100 through 0x8000 and 0x00020000 through 0x00100000, so it leaves out the
     * 0x00010000 bit that ST_MOBILE_SEG_BACKGROUND uses.
     */
    public static final long ST_MOBILE_HAND_DETECT_FULL         = 0x001EFF00;

    // detect background
    public static final long ST_MOBILE_SEG_BACKGROUND = 0x00010000;

    // detect hair
    public static final long ST_MOBILE_SEG_HAIR = 0x20000000;

    // detect body
    public static final long ST_MOBILE_BODY_KEYPOINTS = 0x8000000;
    public static final long ST_MOBILE_BODY_CONTOUR = 0x10000000;
    /**
     * These flags lie above bit 31, so they need the L suffix and only fit in a long.
     */
    public static final long ST_MOBILE_BODY_ACTION1 = 0x100000000L;
    public static final long ST_MOBILE_BODY_ACTION2 = 0x200000000L;
    public static final long ST_MOBILE_BODY_ACTION3 = 0x400000000L;
    public static final long ST_MOBILE_BODY_ACTION4 = 0x800000000L;
    public static final long ST_MOBILE_BODY_ACTION5 = 0x1000000000L;
    public static final long ST_MOBILE_BODY_DETECT_FULL = ST_MOBILE_BODY_KEYPOINTS | ST_MOBILE_BODY_CONTOUR;

    // config param
    public static final int ST_HUMAN_ACTION_PARAM_BACKGROUND_BLUR_STRENGTH = 2;                    // 背景虚化程度


    /**
     * These ids are passed as the name argument of setParameter. Together with BACKGROUND_MAX_SIZE
     * below, the values 1 through 19 each appear once.
     */
    public static final int ST_HUMAN_ACTION_PARAM_FACELIMIT = 3;                                   //最多检测人脸的个数。
    public static final int ST_HUMAN_ACTION_PARAM_FACE_DETECT_INTERVAL = 4;                        //人脸检测间隔

    public static final int ST_HUMAN_ACTION_PARAM_SMOOTH_THRESHOLD = 5;                                     //平滑阈值。
    public static final int ST_HUMAN_ACTION_PARAM_HEADPOSE_THRESHOLD = 6;                                   //歪头检测阈值
    public static final int ST_HUMAN_ACTION_PARAM_HAND_DETECT_INTERVAL = 7;                        //手势检测间隔
    public static final int ST_HUMAN_ACTION_PARAM_BACKGROUND_RESULT_ROTATE = 8;                    //背景分割中，是否需要将结果旋转到与图像方向一致
    public static final int ST_HUMAN_ACTION_PARAM_BODY_LIMIT = 9;                                           //最多检测多少个body
    public static final int ST_HUMAN_ACTION_PARAM_BODY_DETECT_INTERVAL = 10;                       //人体检测间隔

    //call back 接口
    public static final int ST_HUMAN_ACTION_PARAM_FACE_PROCESS_INTERVAL = 11;                      //人脸检测结果回调间隔
    public static final int ST_HUMAN_ACTION_PARAM_HAND_PROCESS_INTERVAL = 12;                      //手检测结果回调间隔
    public static final int ST_HUMAN_ACTION_PARAM_BACKGROUND_PROCESS_INTERVAL = 13;                //背景分割结果回调间隔
    public static final int ST_HUMAN_ACTION_PARAM_BODY_PROCESS_INTERVAL = 14;                      //人体检测结果回调间隔
    public static final int ST_HUMAN_ACTION_PARAM_HAND_LIMIT = 15;                                          //最多检测多少个hand

    //================头发分割参数===================
    public static final int ST_HUMAN_ACTION_PARAM_HAIR_MAX_SIZE = 16;                                   //最多检测头发的个数。
    public static final int ST_HUMAN_ACTION_PARAM_HAIR_BLUR_STRENGTH = 17;                              //头发分割边缘羽化程度
    public static final int ST_HUMAN_ACTION_PARAM_HAIR_RESULT_ROTATE = 18;                              //头发分割中，是否需要将结果旋转到与图像方向一致
    public static final int ST_HUMAN_ACTION_PARAM_HAIR_PROCESS_INTERVAL = 19;

    public static final int ST_HUMAN_ACTION_PARAM_BACKGROUND_MAX_SIZE = 1;                                  //最多检测背景的个数。



    /**
     * Every native call is static and takes the handle explicitly. An initializer returns 0 on
     * failure.
     */
    private static native long nInitializeByFile(String modelFilename, int config);
    private static native long nInitializeByAsset(AssetManager assetManager, String filename, int config);
    private static native long nInitializeByData(byte[] data, int config);
    private static native void nRelease(long nPtr);
    private static native int  nDetectFace(long nPtr, long time, byte[] data, int width, int height, int stride, int orientation, int action, ByteBuffer resultArray);
    private static native int  nDetectFaceByByteBuffer(long nPtr, long time, ByteBuffer data, int width, int height, int stride, int orientation, int action, ByteBuffer resultArray);
    private static native int  nDetectFaceBitmap(long nPtr, long time, Bitmap bitmap, int action, ByteBuffer resultArray);
    private static native int  nSetParameter(long nPtr, int name, int value);

    /**
     * Native handle: nonzero from a successful construction until close sets it back to 0. Every
     * public method checks it before calling native code.
     */
    private long nPtr;

    /**
     * Loads the model bundled at a fixed path in the context's assets.
     */
    public STMobileHumanAction(Context context, int config) throws Exception {
        this(context.getAssets(), "SenseME/M_SenseME_Face_Video_5.3.3.model", config);
    }

    /**
     * Throws IOException when the native initializer returns 0, so a constructed instance always
     * starts with a live handle.
     */
    public STMobileHumanAction(AssetManager assets, String model, int config) throws Exception {
        nPtr = nInitializeByAsset(assets, model, config);
        if (0 == nPtr) {
            throw new IOException("failed to initialize");
        }
    }

    @Override
    public void close() {
        // The zero check makes repeated close calls, and close followed by finalize, release the
        // handle only once.
        if (0 == nPtr) {
            return;
        }
        nRelease(nPtr);
        // Zeroing after release stops a second nRelease on the same pointer and makes later calls
        // throw.
        nPtr = 0;
    }

    /**
     * Releases the handle at garbage collection if the caller never called close.
     */
    @Override
    protected void finalize() {
        close();
    }

    /**
     * Forwards one name/value pair and returns the native int status unchanged. It throws if
     * called after close.
     */
    public int setParameter(int name, int value) {
        if (0 == nPtr) {
            throw new IllegalStateException();
        }
        return nSetParameter(nPtr, name, value);
    }

    /**
     * Checks run in a fixed order, handle first, then resultArray, then data, so a closed instance
     * throws IllegalStateException even when arguments are null. The native call fills
     * resultArray, and its int return is passed back unchanged.
     */
    public int detectFace(ByteBuffer data, long timestamp, int width, int height, int stride, int orientation, int action, ByteBuffer resultArray) {
        if (0 == nPtr) {
            throw new IllegalStateException();
        }
        if (null == resultArray) {
            throw new NullPointerException();
        }
        if (null == data) {
            throw new NullPointerException();
        }
        return nDetectFaceByByteBuffer(nPtr, timestamp, data, width, height, stride, orientation, action, resultArray);
    }

    /**
     * Same checks and return as the ByteBuffer overload, but the frame is passed as a Java byte
     * array to a separate native entry.
     */
    public int detectFace(byte[] data, long timestamp, int width, int height, int stride, int orientation, int action, ByteBuffer resultArray) {
        if (0 == nPtr) {
            throw new IllegalStateException();
        }
        if (null == resultArray) {
            throw new NullPointerException();
        }
        if (null == data) {
            throw new NullPointerException();
        }
        return nDetectFace(nPtr, timestamp, data, width, height, stride, orientation, action, resultArray);
    }

    /**
     * Passes no width, height, stride or orientation, only the bitmap, the timestamp, the action
     * flags and the result buffer.
     */
    public int detectFace(Bitmap bitmap, long timestamp, int action, ByteBuffer resultArray) {
        if (0 == nPtr) {
            throw new IllegalStateException();
        }
        if (null == resultArray) {
            throw new NullPointerException();
        }
        if (null == bitmap) {
            throw new NullPointerException();
        }
        return nDetectFaceBitmap(nPtr, timestamp, bitmap, action, resultArray);
    }
}
