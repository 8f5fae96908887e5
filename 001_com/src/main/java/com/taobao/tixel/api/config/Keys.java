/*
 * Declares the typed configuration keys, each pairing a string name with a default, that the media
 * code reads for recorder, compositor, capture, importer, exporter and transcoder settings.
 * Bit-set keys are built from a default mask plus a name list and a bit list, so the same arrays
 * can be shared between several keys.
 */
package com.taobao.tixel.api.config;

import com.taobao.tixel.configuration.BitSet32Key;
import com.taobao.tixel.configuration.BooleanKey;
import com.taobao.tixel.configuration.IntegerKey;
import com.taobao.tixel.configuration.StringKey;

public interface Keys {
    BooleanKey RECORDER_VIDEO_ENCODER_USE_REAL_FRAME_RATE = BooleanKey.of("recorderVideoEncoderUseRealFrameRate", true);

    BooleanKey USE_BASIC_COMPOSITOR_IMPL = BooleanKey.of("useBasicCompositorImpl", false);
    BooleanKey USE_NATIVE_COMPOSITOR_IMPL = BooleanKey.of("useNativeCompositorImpl", false);

    BooleanKey CAPTURE_LEGACY_CAMERA_ONLY = BooleanKey.of("capture/legacy-camera-only", false);
    BooleanKey STABLE_CAMERA_CLIENT = BooleanKey.of("capture/stable-camera-client", false);

    BooleanKey CAPTURE_RECORDING_HINT_BROKEN = BooleanKey.of("capture/recording-hint-broken", false);

    /**
     * Parallel to DEFAULT_ENCODER_FACTORY_FLAG_BIT_LIST: the name at each index labels the bit at
     * the same index, so "media-codec" pairs with 0x1 and "use-color-description" with 0x4. Adding
     * a flag means appending to both arrays at the same position.
     */
    String[] DEFAULT_ENCODER_FACTORY_FLAG_NAME_LIST = {
        "media-codec",
        "use-color-description",
    };

    int[] DEFAULT_ENCODER_FACTORY_FLAG_BIT_LIST = {
        0x1,
        0x4,
    };

    int DEFAULT_IMPORTER_ENCODER_FLAG_SET = 0x4;

    /**
     * Default 0x4 sets only the bit paired with "use-color-description", the same value as
     * DEFAULT_IMPORTER_ENCODER_FLAG_SET. The exporter key below shares both lists but starts from
     * 0, with no bits set.
     */
    BitSet32Key KEY_O_IMPORTER_DEFAULT_ENCODER_FACTORY_FLAGS = BitSet32Key.of(
        "importerDefaultEncoderFactoryFlags",
        0x4,
        DEFAULT_ENCODER_FACTORY_FLAG_NAME_LIST,
        DEFAULT_ENCODER_FACTORY_FLAG_BIT_LIST
    );

    BitSet32Key KEY_O_EXPORTER_DEFAULT_ENCODER_FACTORY_FLAGS = BitSet32Key.of(
        "exporterDefaultEncoderFactoryFlags",
        0,
        DEFAULT_ENCODER_FACTORY_FLAG_NAME_LIST,
        DEFAULT_ENCODER_FACTORY_FLAG_BIT_LIST
    );

    /**
     * Index-paired with MEDIA_POLICY_BIT_SET_VALUE_LIST, whose values are not in ascending order:
     * "fix-dec-color-desc" is last here yet maps to 0x4. Keep the two arrays aligned by position,
     * not by bit value.
     */
    String[] MEDIA_POLICY_BIT_SET_NAME_LIST = {
        "video-encoder-thread",
        "fix-video-timestamp",
        "fix-close-order",
        "noop-finalize",
        "fix-dec-color-desc",
    };

    int[] MEDIA_POLICY_BIT_SET_VALUE_LIST = {
        0x1,
        0x2,
        0x40000000,
        0x80000000,
        0x4,
    };

    /**
     * ORing four of the five policy bits gives 0xC0000006, leaving off only video-encoder-thread
     * (0x1). Because 0x80000000 is the int sign bit, the combined value is negative as a Java int.
     */
    int DEFAULT_IMPORTER_MEDIA_POLICIES = 0
        | 0x2                       // fix-video-timestamp
        | 0x4                       // fix-dec-color-desc
        | 0x40000000                // fix-close-order
        | 0x80000000;               // noop-finalize
    BitSet32Key KEY_IMPORTER_MEDIA_POLICIES = BitSet32Key.of(
        "importerMediaPolicies",
        DEFAULT_IMPORTER_MEDIA_POLICIES,
        MEDIA_POLICY_BIT_SET_NAME_LIST,
        MEDIA_POLICY_BIT_SET_VALUE_LIST
    );

    /**
     * Reuses the media policy values 0x1 and 0x2 for exporter flags. Here the bit array is
     * declared before the name array, but the two still pair by index.
     */
    int[] COMPOSITION_EXPORTER_FLAG_BIT_LIST = {
        0x1,                            // video-encoder-thread
        0x2,                            // fix-video-timestamp
    };

    String[] COMPOSITION_EXPORTER_FLAG_NAME_LIST = {
        "video-encoder-thread",
        "fix-video-timestamp",
    };

    /**
     * By default this enables only fix-video-timestamp (0x2).
     */
    int DEFAULT_EXPORTER_FLAGS = 0
        | 0x2
        ;

    BitSet32Key EXPORTER_FLAGS = BitSet32Key.of(
        "exporterFlags",
        DEFAULT_EXPORTER_FLAGS,
        COMPOSITION_EXPORTER_FLAG_NAME_LIST,
        COMPOSITION_EXPORTER_FLAG_BIT_LIST
    );

    /**
     * StringKey.of receives only a name here, unlike the boolean and integer keys, which pass an
     * explicit default.
     */
    StringKey EXPORTER_VIDEO_MEDIA_CODEC_OPTIONS = StringKey.of("exporter/video/media-codec/options");

    StringKey RECORDER_VIDEO_MEDIA_CODEC_OPTIONS = StringKey.of("recorder/video/media-codec/options");

    StringKey EXPORTER_VIDEO_X264_OPTIONS = StringKey.of("exporter/video/x264/options");

    IntegerKey EXPORTER_AUDIO_BITRATE = IntegerKey.of("exporter/audio/bitrate", 128000);

    StringKey IMPORTER_VIDEO_X264_OPTIONS = StringKey.of("importer/video/x264/options");

    BooleanKey KEY_B_ENABLE_GRAPHICS_DEVICE_REPORT = BooleanKey.of("enableGraphicsDeviceReport", true);

    BooleanKey MEDIA_PLAYER_SEEK_MODE_SUPPORT = BooleanKey.of("mediaPlayerSeekModeSupport", true);

    BooleanKey RECORDER_MULTI_THREAD_RENDER = BooleanKey.of("recorderMultiThreadRender", true);

    BooleanKey USE_RACE_RENDER = BooleanKey.of("compositor/race-renderer",true);

    BooleanKey VIDEO_COMPOSITOR_RESIZABLE_STAGE = BooleanKey.of("video-compositor/resizable-stage", true);

    BooleanKey TRANSCODER_USER_CANCEL_ALL = BooleanKey.of("transcoderUserCancelAll", true);
}
