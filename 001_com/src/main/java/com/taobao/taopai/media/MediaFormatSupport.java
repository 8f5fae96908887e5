/*
 * Null-tolerant accessors over MediaFormat plus a few values derived from them. getInteger,
 * getLong, getFloat and getString are the base: each returns the caller's default for a null
 * format, a missing key or a read that throws, and most named getters just bind one key to one of
 * them. Derived values are built in layers: crop keys give the cropped size, rotation swaps that
 * into the display size, and PCM encoding times channel count gives bytes per sample frame. The
 * rest maps frame size and rate to an AVC level, classifies MIME strings and stores a custom
 * frame-count key.
 */
package com.taobao.taopai.media;

import static android.media.MediaCodecInfo.CodecProfileLevel.AVCLevel41;
import static android.media.MediaCodecInfo.CodecProfileLevel.AVCLevel42;
import static android.media.MediaCodecInfo.CodecProfileLevel.AVCLevel5;
import static android.media.MediaCodecInfo.CodecProfileLevel.AVCLevel51;
import static android.media.MediaCodecInfo.CodecProfileLevel.AVCLevel52;

import android.media.AudioFormat;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.taopai.logging.Log;
import com.taobao.taopai.util.MathUtil;

public class MediaFormatSupport
{
    private static final String TAG = "MediaFormat";

    public static final String MIMETYPE_AUDIO_PREFIX = "audio/";
    public static final String MIMETYPE_VIDEO_PREFIX = "video/";

    public static final int COLOR_RANGE_UNSPECIFIED = 0;
    public static final int COLOR_STANDARD_UNSPECIFIED = 0;

    public static final String KEY_CSD0 = "csd-0";
    public static final String KEY_CSD1 = "csd-1";
    public static final String KEY_CSD2 = "csd-2";

    public static final String KEY_CROP_LEFT = "crop-left";
    public static final String KEY_CROP_RIGHT = "crop-right";
    public static final String KEY_CROP_BOTTOM = "crop-bottom";
    public static final String KEY_CROP_TOP = "crop-top";

    public static final String KEY_SAR_WIDTH = "sar-width";
    public static final String KEY_SAR_HEIGHT = "sar-height";

    public static final String KEY_FF_PIXEL_FORMAT = "ff-pixel-format";
    public static final String KEY_FF_COLORSPACE = "ff-colorspace";

    /**
     * Keys with the tp- prefix are custom entries, outside MediaFormat's own key set.
     */
    public static final String KEY_FILE_LENGTH = "tp-file-length";

    /**
     * number of video frames
     */
    public static final String KEY_FRAME_COUNT = "tp-frame-count";

    public static void fixRotataion(String filename, MediaFormat format) {

        String mime = format.getString(MediaFormat.KEY_MIME);

        // Only before API 23 (M) and only for a video MIME type is the rotation looked up;
        // otherwise the format is left as it is.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                && !TextUtils.isEmpty(mime)
                && mime.startsWith(MIMETYPE_VIDEO_PREFIX)) {

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();

            try {

                retriever.setDataSource(filename);

                // extractMetadata may return null or a non-number; parseInt then throws, the catch
                // below logs it, and KEY_ROTATION keeps whatever value it had.
                format.setInteger(
                        MediaFormat.KEY_ROTATION,
                        Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)));
            }
            catch (Exception e) {

                Log.e(TAG, "", e);
            }
            finally {

                // release is wrapped on its own and its failures are swallowed, so cleanup never
                // makes fixRotataion throw.
                try {

                    retriever.release();
                }
                catch (RuntimeException | java.io.IOException ex) {

                }
            }
        }
    }

    public static int getAudioChannelCount(MediaFormat format, int defaultValue) {

        return getInteger(format, MediaFormat.KEY_CHANNEL_COUNT, defaultValue);
    }

    public static int getAudioChannelCount(MediaFormat format) {

        return getAudioChannelCount(format, 0);
    }

    public static int getAudioChannelMask(MediaFormat format, int defaultValue) {

        return getInteger(format, MediaFormat.KEY_CHANNEL_MASK, defaultValue);
    }

    public static int getAudioChannelMask(MediaFormat format) {

        return getAudioChannelMask(format, 0);
    }

    public static int getAudioSampleByteSize(int pcmEncoding, int channels) {

        // Bytes per frame across all channels: 16-bit stereo gives 2 * 2 = 4; an unknown encoding
        // gives 0 whatever the channel count.
        return getAudioSampleByteSize(pcmEncoding) * channels;
    }

    public static int getAudioSampleByteSize(int pcmEncoding) {

        switch (pcmEncoding) {

            case AudioFormat.ENCODING_PCM_8BIT:
                return 1;

            case AudioFormat.ENCODING_PCM_16BIT:
                return 2;

            case AudioFormat.ENCODING_PCM_FLOAT:
                return 4;

            default:
                // Any other encoding maps to 0, which callers must treat as unknown.
                return 0;
        }
    }

    public static int getAudioSampleByteSize(MediaFormat format) {

        // The encoding falls back to 16-bit when absent, but the channel count is read straight
        // from the format with no default, so a missing key is not caught here.
        return getAudioSampleByteSize(getAudioSampleEncoding(format), format.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
    }

    public static int getAudioSampleEncoding(MediaFormat format, int defaultValue) {

        return getInteger(format, MediaFormat.KEY_PCM_ENCODING, defaultValue);
    }

    public static int getAudioSampleEncoding(MediaFormat format) {

        return getAudioSampleEncoding(format, AudioFormat.ENCODING_PCM_16BIT);
    }

    public static int getAudioSampleRate(MediaFormat format, int defaultValue) {

        return getInteger(format, MediaFormat.KEY_SAMPLE_RATE, defaultValue);
    }

    public static int getAudioSampleRate(MediaFormat format) {

        return getAudioSampleRate(format, 0);
    }

    public static int getBitrate(@Nullable MediaFormat format, int defaultValue) {

        return getInteger(format, MediaFormat.KEY_BIT_RATE, defaultValue);
    }

    public static int getBitrateMode(@Nullable MediaFormat format, int defaultValue) {

        return getInteger(format, MediaFormat.KEY_BITRATE_MODE, defaultValue);
    }

    public static int getColorRange(MediaFormat format) {

        return getInteger(format, MediaFormat.KEY_COLOR_RANGE, COLOR_RANGE_UNSPECIFIED);
    }

    public static int getColorStandard(MediaFormat format) {

        return getInteger(format, MediaFormat.KEY_COLOR_STANDARD, COLOR_STANDARD_UNSPECIFIED);
    }

    public static int getCropBottom(@Nullable MediaFormat format, int defaultValue) {

        return getInteger(format, KEY_CROP_BOTTOM, defaultValue);
    }

    public static int getCropLeft(@Nullable MediaFormat format, int defaultValue) {

        return getInteger(format, KEY_CROP_LEFT, defaultValue);
    }

    public static int getCropRight(@Nullable MediaFormat format, int defaultValue) {

        return getInteger(format, KEY_CROP_RIGHT, defaultValue);
    }

    public static int getCropTop(@Nullable MediaFormat format, int defaultValue) {

        return getInteger(format, KEY_CROP_TOP, defaultValue);
    }

    /**
     * The crop rectangle is used only when both top and bottom are present. The bounds are
     * inclusive. For example, top 8 and bottom 727 give 720.
     */
    public static int getCroppedHeight(MediaFormat format, int defaultValue) {

        int height = getHeight(format, defaultValue);
        // -1 marks an absent crop key, so a present value of 0 still counts as a valid bound.
        int cropTop = getCropTop(format, -1);
        int cropBottom = getCropBottom(format, -1);

        if (cropTop >= 0 && cropBottom >= 0) {

            return cropBottom - cropTop + 1;
        }

        return height;
    }

    /**
     * Same rule as the height: both left and right must be present, otherwise the full width is
     * returned.
     */
    public static int getCroppedWidth(MediaFormat format, int defaultValue) {

        int width = getWidth(format, defaultValue);
        int cropRight = getCropRight(format, -1);
        // Same -1 convention as in getCroppedHeight; a present crop-left of 0 is valid.
        int cropLeft = getCropLeft(format, -1);

        if (cropLeft >= 0 && cropRight >= 0) {

            return cropRight - cropLeft + 1;
        }

        return width;
    }

    public static int getDisplayHeight(MediaFormat format) {

        int rotation = getRotation(format, 0);

        // A quarter turn swaps the axes: a 1920x1080 frame with rotation 90 reports display height
        // 1920 and display width 1080. Rotation 0, 180 or any other value keeps the cropped
        // height.
        if (rotation == 90 || rotation == 270) {

            return getCroppedWidth(format, 0);
        }

        return getCroppedHeight(format, 0);
    }

    public static int getDisplayWidth(MediaFormat format) {

        int rotation = getRotation(format, 0);

        if (rotation == 90 || rotation == 270) {

            return getCroppedHeight(format, 0);
        }

        return getCroppedWidth(format, 0);
    }

    /**
     * Duration in microseconds.
     */
    public static long getDuration(MediaFormat format, long defaultValue) {

        return getLong(format, MediaFormat.KEY_DURATION, defaultValue);
    }

    public static float getFloat(@Nullable MediaFormat format, String key, float defaultValue) {

        if (null == format) {

            return defaultValue;
        }

        if (format.containsKey(key)) {

            // A key stored with another type makes MediaFormat throw; the catch turns that into
            // the default, as in getInteger.
            try {

                return format.getFloat(key);
            }
            catch (Throwable e) {

                return defaultValue;
            }
        }
        else {

            return defaultValue;
        }
    }

    public static long getFrameCount(MediaFormat format, long defaultValue) {

        return getLong(format, KEY_FRAME_COUNT, defaultValue);
    }

    public static float getFrameRateF(MediaFormat format, float defaultValue) {

        // The frame-rate key may hold a float or an integer, so both reads are tried; -1 marks a
        // failed read and negative stored values count as absent. Example: an integer 30 makes the
        // float read fail and give -1, then the integer read returns 30, so 30.0f is returned.
        float f = getFloat(format, MediaFormat.KEY_FRAME_RATE, -1.0f);

        if (f >= 0) {

            return f;
        }

        int intValue = getInteger(format, MediaFormat.KEY_FRAME_RATE, -1);

        if (intValue >= 0) {

            return (float) intValue;
        }

        return defaultValue;
    }

    public static int getHeight(@Nullable MediaFormat format, int defaultValue) {

        return getInteger(format, MediaFormat.KEY_HEIGHT, defaultValue);
    }

    /**
     * A null format, a missing key and a value of the wrong type (any Throwable from getInteger)
     * all yield defaultValue, so a caller cannot tell these cases apart.
     */
    public static int getInteger(@Nullable MediaFormat format, String key, int defaultValue) {

        if (null == format) {

            return defaultValue;
        }

        if (format.containsKey(key)) {

            try {

                return format.getInteger(key);
            }
            catch (Throwable e) {

                return defaultValue;
            }
        }
        else {

            return defaultValue;
        }
    }

    public static long getLong(@Nullable MediaFormat format, String key, long defaultValue) {

        if (null == format) {

            return defaultValue;
        }

        if (format.containsKey(key)) {

            try {

                return format.getLong(key);
            }
            catch (Throwable e) {

                return defaultValue;
            }
        }
        else {

            return defaultValue;
        }
    }

    public static int getMaxInputSize(MediaFormat format, int defaultValue) {

        return MediaFormatSupport.getInteger(format, MediaFormat.KEY_MAX_INPUT_SIZE, defaultValue);
    }

    public static String getMediaType(@Nullable MediaFormat format, String defaultValue) {

        return getString(format, MediaFormat.KEY_MIME, defaultValue);
    }

    public static int getRotation(@Nullable MediaFormat format, int defaultValue) {

        return getInteger(format, MediaFormat.KEY_ROTATION, defaultValue);
    }

    public static int getSuggestedAVCLevel(int width, int height, int nominalFrameRate, int maxInputSize) {

        // Counts 16x16 macroblocks; the product of the two sizes is divided by 256 = 16 * 16
        // below.
        int mbWidth = MathUtil.align2(width, 16);
        int mbHeight = MathUtil.align2(height, 16);

        int macroblockCount = mbWidth * mbHeight / 256;
        int macroblockThroughput = macroblockCount * nominalFrameRate;

        // The level must meet both the frame-size bound and the per-second throughput bound, and
        // the level constants increase with the level, so max takes the stricter. Example: mbWidth
        // 1920 and mbHeight 1088 give 8160 macroblocks (AVCLevel41); at 30 fps the throughput of
        // 244800 stays AVCLevel41, but at 60 fps 489600 needs AVCLevel42.
        return Math.max(
                getAVCLevelByMacroblockCount(macroblockCount),
                getAVCLevelByMacroblockThroughput(macroblockThroughput));
    }

    public static int getSuggestedLevel(String type, int width, int height, int nominalFrameRate, int maxInputSize) {
        switch (type) {

            case MediaFormat.MIMETYPE_VIDEO_AVC:
                return getSuggestedAVCLevel(width, height, nominalFrameRate, maxInputSize);

            default:
                // Only AVC has a suggestion; every other type gives 0.
                return 0;
        }
    }

    @Nullable
    public static String getString(@Nullable MediaFormat format, String key) {

        return getString(format, key, null);
    }

    public static String getString(@Nullable MediaFormat format, String key, String defaultValue) {

        if (null == format) {

            return defaultValue;
        }

        if (format.containsKey(key)) {

            try {

                return format.getString(key);
            }
            catch (Throwable e) {

                return defaultValue;
            }
        }
        else {

            return defaultValue;
        }
    }

    public static int getWidth(@Nullable MediaFormat format, int defaultValue) {

        return getInteger(format, MediaFormat.KEY_WIDTH, defaultValue);
    }

    public static boolean isAudio(String mime) {

        // A null mime throws NullPointerException here, and isAudioFormat passes whatever the MIME
        // key holds.
        return mime.startsWith(MIMETYPE_AUDIO_PREFIX);
    }

    public static boolean isAudioFormat(MediaFormat format) {

        return isAudio(format.getString(MediaFormat.KEY_MIME));
    }

    public static boolean isHeif(String mime) {

        // Unlike isAudio and isVideo, null is accepted and gives false; matching is exact and
        // case-sensitive against the four listed strings.
        if (mime == null) {

            return false;
        }

        switch (mime) {

            case "image/heic":
            case "image/heif":
            case "heif-sequence":
            case "heic-sequence":
                return true;

            default:
                return false;
        }
    }

    public static boolean isVideo(String mime) {

        return mime.startsWith(MIMETYPE_VIDEO_PREFIX);
    }

    public static void setFrameCount(MediaFormat format, long frameCount) {

        // Stored as a long under the custom frame-count key, which getFrameCount reads back
        // through getLong.
        format.setLong(KEY_FRAME_COUNT, frameCount);
    }

    private static int getAVCLevelByMacroblockCount(int macroblockCount) {

        // Takes the first level whose bound is not exceeded: 8160 macroblocks give AVCLevel41,
        // 8705 give AVCLevel5, and anything above 36864 gives AVCLevel52, the highest level
        // returned.
        if (macroblockCount <= 8192) {

            return AVCLevel41;
        }
        else if (macroblockCount <= 8704) {

            return AVCLevel42;
        }
        else if (macroblockCount <= 22080) {

            return AVCLevel5;
        }
        else if (macroblockCount <= 36864) {

            return AVCLevel51;
        }
        else {

            return AVCLevel52;
        }
    }

    private static int getAVCLevelByMacroblockThroughput(int macroblockThroughput) {

        // Same scheme for macroblocks per second: 244800 gives AVCLevel41 and 600000 gives
        // AVCLevel51.
        if (macroblockThroughput <= 245760) {

            return AVCLevel41;
        }
        else if (macroblockThroughput <= 522240) {

            return AVCLevel42;
        }
        else if (macroblockThroughput <= 589824) {

            return AVCLevel5;
        }
        else if (macroblockThroughput <= 983040) {

            return AVCLevel51;
        }
        else {

            return AVCLevel52;
        }
    }

    public static int getOutChannelMaskByCount(int channelCount) {

        // Counts other than 1 and 2 give 0 rather than a multi-channel mask.
        switch (channelCount) {

            case 1:
                return AudioFormat.CHANNEL_OUT_MONO;

            case 2:
                return AudioFormat.CHANNEL_OUT_STEREO;

            default:
                return 0;
        }
    }
}
