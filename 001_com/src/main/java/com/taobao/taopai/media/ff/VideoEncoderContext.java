/*
 * Creates a native video encoder, either by encoder name or by codec ID, and feeds it frames.
 * Options such as the libx264 keys below are set on a Dictionary passed to open, alongside the
 * generic CodecContext keys. encode(Image, Packet) submits an android.media.Image and writes
 * output into the packet, while encode(Packet) calls the encoder with no input frame. Both return
 * the native status code.
 */
package com.taobao.taopai.media.ff;

import android.media.Image;

public class VideoEncoderContext extends EncoderContext {
    public VideoEncoderContext(String encoderName) {
        // Codec type 0 is passed by both constructors; here the ID is -1 and the name selects the
        // encoder, while the ID constructor passes a null name.
        super(0, -1, encoderName);
    }

    public VideoEncoderContext(int codecID) {
        super(0, codecID, null);
    }

    public static final String ENCODER_X264 = "libx264";

    /**
     * Encoder-private option keys, applied only when the libx264 encoder is in use.
     */
    public static final String OPT_I_X264_CRF = "crf";
    public static final String OPT_I_X264_WEIGHTP = "weightp";
    public static final String OPT_S_X264_CODER = "coder";
    public static final String OPT_B_X264_MBTREE = "mbtree";
    public static final String OPT_I_X264_RC_LOOKAHEAD = "rc-lookahead";
    public static final String OPT_I_X264_SCENECUT_THRESHOLD = "sc_threshold";
    public static final String OPT_S_X264_PRESET = "preset";
    public static final String OPT_S_X264_TUNE = "tune";
    public static final String OPT_S_X264_PROFILE = "profile";

    public static final String X264_PROFILE_BASELINE = "baseline";
    public static final String X264_PROFILE_HIGH = "high";

    public static final String X264_PRESET_MEDIUM = "medium";
    public static final String X264_PRESET_FAST = "fast";
    public static final String X264_PRESET_ULTRAFAST = "ultrafast";
    public static final String X264_PRESET_VERYFAST = "veryfast";

    public static final String X264_TUNE_ZEROLATENCY = "zerolatency";

    public static final String X264_WEIGHTP_NONE = "none";

    public static final String X264_CODER_CABAC = "cabac";
    public static final String X264_CODER_CAVLC = "cavlc";

    public int getWidth() {
        jniGuard();
        // Read from the native context on each call, so it reflects whatever size the context
        // currently holds.
        return nGetI(nPtr, ATTR_I_WIDTH);
    }

    public int getHeight() {
        jniGuard();
        return nGetI(nPtr, ATTR_I_HEIGHT);
    }

    public int encode(Image image, Packet packet) {
        jniGuard();
        // Nulls are rejected before the native call so neither argument reaches native code as
        // null.
        if (image == null) {
            throw new NullPointerException();
        }
        if (packet == null) {
            throw new NullPointerException();
        }
        return nEncodeImage(nPtr, image, packet.nPtr);
    }

    public int encode(Packet packet) {
        jniGuard();
        if (packet == null) {
            throw new NullPointerException();
        }
        // Only the packet's pointer is passed, so the native side receives no new frame.
        return nEncodeVideo(nPtr, packet.nPtr);
    }
}
