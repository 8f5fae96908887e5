/*
 * Reads and fills MediaFormat entries for audio and video tracks. Most readers funnel through
 * getString, getInteger, getLong or getFloat, which return the caller's default when the format is
 * null, the key is missing or the stored value has another type. Color information lives in two
 * parallel key sets, Android's range, standard and transfer keys and the tixel keys.
 * fixColorDescription fills gaps in them from H.264 or H.265 codec-specific data, or from a second
 * format. getColorDescription merges both sets into one ColorDescription through the to and from
 * mapping methods. Other helpers derive PCM byte sizes, display sizes and AVC levels, and build a
 * MediaFormat from a query string.
 */
package com.taobao.tixel.android.media;

import android.media.AudioFormat;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.tixel.annotations.TriState;
import com.taobao.tixel.graphics.color.ColorDescription;
import com.taobao.tixel.graphics.color.ColorModel;
import com.taobao.tixel.graphics.color.ColorPrimaries;
import com.taobao.tixel.graphics.color.ColorTransferCharacteristics;
import com.taobao.tixel.math.MathUtil;
import com.taobao.tixel.media.ElementaryStreamSupport;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Helpers for querying and filling {@link MediaFormat} entries.
 */
public class MediaFormatSupport {
    private static final String TAG = "MediaFormat";

    /**
     * Zero is the default that getColorRange, getColorStandard and getColorTransfer return for an
     * absent key, and the result of the to-Android mappings for any value they do not list; the
     * from-Android mappings send it to their fallback case.
     */
    public static final int COLOR_RANGE_UNSPECIFIED = 0;
    public static final int COLOR_STANDARD_UNSPECIFIED = 0;
    public static final int COLOR_TRANSFER_UNSPECIFIED = 0;

    public static final String KEY_FF_PIXEL_FORMAT = "ff-pixel-format";
    /**
     * Custom integer keys kept beside Android's color keys. getColorDescription reads each with a
     * default of 2 and falls back to the Android keys when it gets 2, so a stored 2 behaves like a
     * missing key.
     */
    public static final String KEY_TIXEL_COLOR_MODEL = "ff-colorspace";
    public static final String KEY_TIXEL_COLOR_PRIMARIES = "tixel-color-primaries";
    public static final String KEY_TIXEL_COLOR_TRANSFER_CHARCS = "tixel-color-transfer-charcs";
    public static final String KEY_SAR_WIDTH = "sar-width";
    public static final String KEY_SAR_HEIGHT = "sar-height";
    static final String MIMETYPE_AUDIO_FFMPEG = "audio/ffmpeg";
    public static final String MIMETYPE_AUDIO_PREFIX = "audio/";
    public static final String MIMETYPE_VIDEO_PREFIX = "video/";

    /**
     * Written by setFrameCount and read by getFrameCount, both as a long.
     */
    public static final String KEY_FRAME_COUNT = "tp-frame-count";
    public static final String KEY_FILE_LENGTH = "tp-file-length";

    /**
     * Fills missing color keys from the codec-specific data of AVC and HEVC formats and leaves
     * every other MIME type untouched. The MIME key must be present, because switching on the null
     * default throws NullPointerException.
     */
    public static void fixColorDescription(@NonNull MediaFormat format) throws Exception {
        String mime = getMediaType(format, null);
        switch (mime) {
            case MediaFormat.MIMETYPE_VIDEO_AVC:
                fixColorDescriptionH264(format);
                break;
            case MediaFormat.MIMETYPE_VIDEO_HEVC:
                fixColorDescriptionH265(format);
                break;
        }
    }

    /**
     * Copies the color description entries that {@code format} lacks from {@code source}.
     */
    public static void fixColorDescription(MediaFormat format, MediaFormat source) {
        // Both the Android and the tixel keys are copied. A key already in format is never
        // overwritten, so format's own values win, and each copied value is read and written as an
        // integer.
        String[] keys = {
            MediaFormat.KEY_COLOR_RANGE,
            MediaFormat.KEY_COLOR_STANDARD,
            MediaFormat.KEY_COLOR_TRANSFER,
            KEY_TIXEL_COLOR_MODEL,
            KEY_TIXEL_COLOR_PRIMARIES,
            KEY_TIXEL_COLOR_TRANSFER_CHARCS,
        };
        for (String key : keys) {
            if (!format.containsKey(key) && source.containsKey(key)) {
                format.setInteger(key, source.getInteger(key));
            }
        }
    }

    /**
     * Parses the "csd-0" buffer with ElementaryStreamSupport and fills only keys the format lacks,
     * so values set earlier take precedence. Each getU8 result is compared with the value passed
     * as its last argument, and a result equal to it leaves the related keys unset.
     */
    static void fixColorDescriptionH264(MediaFormat format) throws IOException {
        ByteBuffer nal = format.getByteBuffer("csd-0");
        nal = ElementaryStreamSupport.parse(1, nal);
        int chunk_start = 1;
        int video_signal_type_present_flag = ElementaryStreamSupport.getU8(nal, chunk_start, 1, Integer.MAX_VALUE);
        if (Integer.MAX_VALUE != video_signal_type_present_flag) {
            if (! format.containsKey(MediaFormat.KEY_COLOR_RANGE)) {
                // A nonzero flag maps to full range and zero maps to limited range.
                format.setInteger(MediaFormat.KEY_COLOR_RANGE, video_signal_type_present_flag != 0 ? MediaFormat.COLOR_RANGE_FULL : MediaFormat.COLOR_RANGE_LIMITED);
            }
        }
        int video_format = ElementaryStreamSupport.getU8(nal, chunk_start, 2, 2);
        if (2 != video_format) {
            if (! format.containsKey(KEY_TIXEL_COLOR_MODEL)) {
                format.setInteger(KEY_TIXEL_COLOR_MODEL, video_format);
            }
        }
        // The primaries value is stored as is in the tixel key and is also mapped to an Android
        // standard. toAndroidColorStandard gives 0 for values it does not list, so 1 stores BT709
        // while 3 stores 0.
        int colour_primaries = ElementaryStreamSupport.getU8(nal, chunk_start, 4, 2);
        if (2 != colour_primaries) {
            if (! format.containsKey(KEY_TIXEL_COLOR_PRIMARIES)) {
                format.setInteger(KEY_TIXEL_COLOR_PRIMARIES, colour_primaries);
            }
            if (! format.containsKey(MediaFormat.KEY_COLOR_STANDARD)) {
                int color_standard = MediaFormatSupport.toAndroidColorStandard(colour_primaries);
                format.setInteger(MediaFormat.KEY_COLOR_STANDARD, color_standard);
            }
        }
        // Transfer follows the same pattern: 16 is stored in the tixel key and becomes
        // COLOR_TRANSFER_ST2084 in the Android key.
        int transfer_characteristics = ElementaryStreamSupport.getU8(nal, chunk_start, 3, 2);
        if (2 != transfer_characteristics) {
            if (! format.containsKey(KEY_TIXEL_COLOR_TRANSFER_CHARCS)) {
                format.setInteger(KEY_TIXEL_COLOR_TRANSFER_CHARCS, transfer_characteristics);
            }
            if (! format.containsKey(MediaFormat.KEY_COLOR_TRANSFER)) {
                int color_transfer = MediaFormatSupport.toAndroidColorTransfer(transfer_characteristics);
                format.setInteger(MediaFormat.KEY_COLOR_TRANSFER, color_transfer);
            }
        }
    }

    /**
     * Same steps and key rules as fixColorDescriptionH264; only the first argument to
     * ElementaryStreamSupport.parse and the chunk start differ, so a change to one path usually
     * needs the same change in the other.
     */
    static void fixColorDescriptionH265(MediaFormat format) throws IOException {
        ByteBuffer nal = format.getByteBuffer("csd-0");
        nal = ElementaryStreamSupport.parse(2, nal);
        int chunk_start = 2;
        int video_signal_type_present_flag = ElementaryStreamSupport.getU8(nal, chunk_start, 1, Integer.MAX_VALUE);
        if (Integer.MAX_VALUE != video_signal_type_present_flag) {
            if (! format.containsKey(MediaFormat.KEY_COLOR_RANGE)) {
                format.setInteger(MediaFormat.KEY_COLOR_RANGE, video_signal_type_present_flag != 0 ? MediaFormat.COLOR_RANGE_FULL : MediaFormat.COLOR_RANGE_LIMITED);
            }
        }
        int video_format = ElementaryStreamSupport.getU8(nal, chunk_start, 2, 2);
        if (2 != video_format) {
            if (! format.containsKey(KEY_TIXEL_COLOR_MODEL)) {
                format.setInteger(KEY_TIXEL_COLOR_MODEL, video_format);
            }
        }
        int colour_primaries = ElementaryStreamSupport.getU8(nal, chunk_start, 4, 2);
        if (2 != colour_primaries) {
            if (! format.containsKey(KEY_TIXEL_COLOR_PRIMARIES)) {
                format.setInteger(KEY_TIXEL_COLOR_PRIMARIES, colour_primaries);
            }
            if (! format.containsKey(MediaFormat.KEY_COLOR_STANDARD)) {
                int color_standard = MediaFormatSupport.toAndroidColorStandard(colour_primaries);
                format.setInteger(MediaFormat.KEY_COLOR_STANDARD, color_standard);
            }
        }
        int transfer_characteristics = ElementaryStreamSupport.getU8(nal, chunk_start, 3, 2);
        if (2 != transfer_characteristics) {
            if (! format.containsKey(KEY_TIXEL_COLOR_TRANSFER_CHARCS)) {
                format.setInteger(KEY_TIXEL_COLOR_TRANSFER_CHARCS, transfer_characteristics);
            }
            if (! format.containsKey(MediaFormat.KEY_COLOR_TRANSFER)) {
                int color_transfer = MediaFormatSupport.toAndroidColorTransfer(transfer_characteristics);
                format.setInteger(MediaFormat.KEY_COLOR_TRANSFER, color_transfer);
            }
        }
    }

    /**
     * @param format  Audio format to querying.
     * @param val Default value if not existsd.
     * @return The audio channel count after decoding.
     */
    public static int getAudioChannelCount(MediaFormat format, int val) {
        return getInteger(format, MediaFormat.KEY_CHANNEL_COUNT, val);
    }

    public static int getAudioChannelCount(MediaFormat format) {
        return getAudioChannelCount(format, 0);
    }

    /**
     * @param format  Audio format to querying.
     * @param val Default value if not existsd.
     * @return The audio channel mask after decoding.
     */
    public static int getAudioChannelMask(MediaFormat format, int val) {
        return getInteger(format, MediaFormat.KEY_CHANNEL_MASK, val);
    }

    public static int getAudioChannelMask(MediaFormat format) {
        return getAudioChannelMask(format, 0);
    }

    /**
     * @return The output channel mask for a mono or stereo channel count, or 0 otherwise.
     */
    public static int getOutChannelMaskByCount(int channelCount) {
        switch (channelCount) {
            case 1:
                return AudioFormat.CHANNEL_OUT_MONO;
            case 2:
                return AudioFormat.CHANNEL_OUT_STEREO;
            default:
                return 0;
        }
    }

    /**
     * @param  sampleEncoding as AudioFormat#ENCODING_PCM_8BIT, AudioFormat#ENCODING_PCM_16BIT, AudioFormat#ENCODING_PCM_FLOAT.
     * @return The raw audio sample byte size.
     */
    public static int getAudioSampleByteSize(int sampleEncoding, int channelCount) {
        // Bytes for one sample in every channel. For example, 16-bit stereo gives 2 * 2 = 4, and
        // an encoding the one-argument overload does not list gives 0 for any channel count.
        int sampleSize = getAudioSampleByteSize(sampleEncoding);
        return sampleSize * channelCount;
    }

    /**
     * @return The audio sample byte size after decoding.
     */
    public static int getAudioSampleByteSize(MediaFormat format) {
        // A missing encoding is taken as 16-bit PCM, but the channel count is read without a
        // default, so KEY_CHANNEL_COUNT must be present.
        int sampleEncoding = getAudioSampleEncoding(format, AudioFormat.ENCODING_PCM_16BIT);
        int channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        return getAudioSampleByteSize(sampleEncoding, channelCount);
    }

    /**
     * Only 8-bit, 16-bit and float PCM are sized; any other encoding returns 0.
     */
    public static int getAudioSampleByteSize(int sampleEncoding) {
        switch (sampleEncoding) {
            case AudioFormat.ENCODING_PCM_8BIT:
                return 1;
            case AudioFormat.ENCODING_PCM_16BIT:
                return 2;
            case AudioFormat.ENCODING_PCM_FLOAT:
                return 4;
            default:
                return 0;
        }
    }

    /**
     * @param  format  Audio format to querying.
     * @param  val Default value if not existsd.
     * @return the audio sample encoding after decoding.
     */
    public static int getAudioSampleEncoding(MediaFormat format, int val) {
        return getInteger(format, MediaFormat.KEY_PCM_ENCODING, val);
    }

    public static int getAudioSampleEncoding(MediaFormat format) {
        return getAudioSampleEncoding(format, AudioFormat.ENCODING_PCM_16BIT);
    }

    /**
     * @param  format  Audio format to querying.
     * @param val Default value if not existsd.
     * @return the audio sample rate after decoding.
     */
    public static int getAudioSampleRate(MediaFormat format, int val) {
        return getInteger(format, MediaFormat.KEY_SAMPLE_RATE, val);
    }

    public static int getAudioSampleRate(MediaFormat format) {
        return getAudioSampleRate(format, 0);
    }

    /**
     * @param  format Audio or Video format to querying.
     * @param  val Default value if not existsd.
     * @return The bitrate for the format.
     */
    public static int getBitrate(@Nullable MediaFormat format, int val) {
        return getInteger(format, MediaFormat.KEY_BIT_RATE, val);
    }

    public static int getBitrateMode(@Nullable MediaFormat format, int val) {
        return getInteger(format, MediaFormat.KEY_BITRATE_MODE, val);
    }

    @NonNull
    public static ColorDescription getColorDescription(@NonNull MediaFormat format) {
        // A tixel value of 2, whether stored or taken as the default, selects the Android key as
        // the source instead. For example, a format holding only KEY_COLOR_STANDARD = BT709 yields
        // primaries 1 and model 1.
        int ffColorModel = getInteger(format, KEY_TIXEL_COLOR_MODEL, 2);
        int ffTransfer = getInteger(format, KEY_TIXEL_COLOR_TRANSFER_CHARCS, 2);
        int ffPrimaries = getInteger(format, KEY_TIXEL_COLOR_PRIMARIES, 2);
        int androidStandard = getColorStandard(format);

        @ColorPrimaries int colorPrimaries;
        if (2 == ffPrimaries) {
            colorPrimaries = MediaFormatSupport.fromAndroidColorStandardToColorPrimaries(androidStandard);
        }
        else {
            colorPrimaries = ffPrimaries;
        }

        @ColorModel int colorModel;
        if (2 == ffColorModel) {
            colorModel = MediaFormatSupport.fromAndroidColorStandardToColorModel(androidStandard);
        }
        else {
            colorModel = ffColorModel;
        }

        @ColorTransferCharacteristics int transfer;
        if (2 == ffTransfer) {
            // androidStandard is reused to hold the transfer key, so past this point it no longer
            // holds the standard. A tixel transfer of 2 together with COLOR_TRANSFER_HLG gives 18.
            androidStandard = getColorTransfer(format);
            transfer = MediaFormatSupport.fromAndroidColorTransfer(androidStandard);
        }
        else {
            transfer = ffTransfer;
        }

        // Full range maps to 1, limited range to -1, and a missing or unknown range to 0.
        @TriState int fullRange = MediaFormatSupport.fromAndroidColorRangeToFullRangeTriState(getColorRange(format));

        return new ColorDescription(fullRange, colorModel, colorPrimaries, transfer);
    }

    @ColorModel
    public static int getColorModel(@Nullable MediaFormat format) {
        return getInteger(format, KEY_TIXEL_COLOR_MODEL, 2);
    }

    public static int getColorRange(MediaFormat format) {
        return getInteger(format, MediaFormat.KEY_COLOR_RANGE, COLOR_RANGE_UNSPECIFIED);
    }

    public static int getColorStandard(MediaFormat format) {
        return getInteger(format, MediaFormat.KEY_COLOR_STANDARD, COLOR_STANDARD_UNSPECIFIED);
    }

    public static int getColorTransfer(MediaFormat format) {
        return getInteger(format, MediaFormat.KEY_COLOR_TRANSFER, COLOR_TRANSFER_UNSPECIFIED);
    }

    public static int getCropBottom(@Nullable MediaFormat format, int val) {
        return getInteger(format, "crop-bottom", val);
    }

    public static int getCropLeft(@Nullable MediaFormat format, int val) {
        return getInteger(format, "crop-left", val);
    }

    public static int getCropRight(@Nullable MediaFormat format, int val) {
        return getInteger(format, "crop-right", val);
    }

    public static int getCropTop(@Nullable MediaFormat format, int val) {
        return getInteger(format, "crop-top", val);
    }

    public static int getCroppedHeight(MediaFormat format, int val) {
        // val is only the fallback for a missing height. A crop rectangle with bottom below top
        // replaces the height entirely.
        int height = getHeight(format, val);
        int top = getCropTop(format, 0);
        int bottom = getCropBottom(format, 0);

        // Crop edges are inclusive and apply when bottom lies below top. For example, top 8 and
        // bottom 1087 give 1080.
        if (bottom > top) {
            height = bottom - top + 1;
        }

        return height;
    }

    public static int getCroppedWidth(MediaFormat format, int val) {
        int width = getWidth(format, val);
        int right = getCropRight(format, 0);
        int left = getCropLeft(format, 0);

        // Same rule as getCroppedHeight: edges are inclusive. For example, left 4 and right
        // 1923 give 1920.
        if (right > left) {
            width = right - left + 1;
        }

        return width;
    }

    /**
     * A rotation of 90 or 270 degrees swaps the axes, so the displayed height is the cropped
     * width; a 1920x1080 frame rotated 90 gives 1920. Any other angle, including 180 or a missing
     * rotation, keeps the cropped height. A missing size gives 0.
     */
    public static int getDisplayHeight(MediaFormat format) {
        int rotation = getRotation(format, 0);
        if (rotation == 90 || rotation == 270) {
            return getCroppedWidth(format, 0);
        }
        else {
            return getCroppedHeight(format, 0);
        }
    }

    public static int getDisplayWidth(MediaFormat format) {
        int rotation = getRotation(format, 0);
        if (rotation == 90 || rotation == 270) {
            return getCroppedHeight(format, 0);
        }
        else {
            return getCroppedWidth(format, 0);
        }
    }

    /**
     * @param val Default value if not existsd.
     * @return The duration of track.
     */
    public static long getDuration(MediaFormat format, long val) {
        return getLong(format, MediaFormat.KEY_DURATION, val);
    }

    /**
     * @param  format Audio or Video format to querying.
     * @param  key Key to query.
     * @param val Default value if the field not existsd.
     * @return The string field from the format.
     */
    @Nullable
    public static String getString(@Nullable MediaFormat format, String key, String val) {
        if (null == format) {
            return val;
        }

        // When the key is present but holds another type, format.getString throws. The Throwable
        // is swallowed so the default is returned instead.
        if (format.containsKey(key)) {
            try {
                return format.getString(key);
            }
            catch (Throwable ignored) {
            }
        }
        return val;
    }

    @Nullable
    public static String getString(@Nullable MediaFormat format, String key) {
        return getString(format, key, null);
    }

    /**
     * @return total number of frames, or val if not set.
     */
    public static long getFrameCount(MediaFormat format, long val) {
        return getLong(format, MediaFormatSupport.KEY_FRAME_COUNT, val);
    }

    /**
     * @return suggested rate, or val when not defined.
     */
    public static float getFrameRateF(MediaFormat format, float val) {
        // The rate may be stored as a float or as an integer. A read of the wrong type fails
        // inside getFloat or getInteger and yields -1, so the other type is tried next. A negative
        // stored rate is also treated as absent: 30 stored as an int returns 30.0f, and -5 returns
        // val.
        float fps = getFloat(format, MediaFormat.KEY_FRAME_RATE, -1);
        if (fps >= 0) {
            return fps;
        }

        fps = getInteger(format, MediaFormat.KEY_FRAME_RATE, -1);
        if (fps >= 0) {
            return fps;
        }

        return val;
    }

    public static float getFloat(@Nullable MediaFormat format, String name, float val) {
        if (null == format) {
            return val;
        }

        if (format.containsKey(name)) {
            try {
                return format.getFloat(name);
            } catch (Throwable e) {
                return val;
            }
        } else {
            return val;
        }
    }

    /**
     * @param  format Audio or Video format to querying.
     * @param  name Key to query.
     * @param  val Default value if the field not existsd.
     * @return The integer field from the format.
     */
    public static int getInteger(@Nullable MediaFormat format, String name, int val) {
        if (null == format) {
            return val;
        }

        // Callers here depend on this never throwing, whether the format is null or the entry is
        // missing or has another type.
        if (format.containsKey(name)) {
            try {
                return format.getInteger(name);
            }
            catch (Throwable ignored) {
            }
        }
        return val;
    }

    public static long getLong(@Nullable MediaFormat format, String name, long val) {
        if (null == format) {
            return val;
        }

        if (format.containsKey(name)) {
            try {
                return format.getLong(name);
            }
            catch (Throwable ignored) {
            }
        }
        return val;
    }

    /**
     * @param val Default value if not existsd.
     * @return Required memory size for receiving a sample.
     */
    public static int getMaxInputSize(MediaFormat format, int val) {
        return getInteger(format, MediaFormat.KEY_MAX_INPUT_SIZE, val);
    }

    public static String getMediaType(@Nullable MediaFormat format, String val) {
        return getString(format, MediaFormat.KEY_MIME, val);
    }

    /**
     * @param  val Default value if not existsd.
     * @return Gets the rotation of the encoded video (a clockwise rotation), if specified.
     */
    public static int getRotation(@Nullable MediaFormat format, int val) {
        return getInteger(format, "rotation-degrees", val);
    }

    public static int getHeight(@Nullable MediaFormat format, int val) {
        return getInteger(format, MediaFormat.KEY_HEIGHT, val);
    }

    public static int getWidth(@Nullable MediaFormat format, int val) {
        return getInteger(format, MediaFormat.KEY_WIDTH, val);
    }

    public static int getSuggestedAVCLevel(int width, int height, int fps, int val) {
        // Frame size counted in 16x16 macroblocks after aligning width and height with
        // MathUtil.align2. An aligned 1920 by 1088 frame gives 120 * 68 = 8160.
        int macroBlocksPerFrame = MathUtil.align2(width, 16) * MathUtil.align2(height, 16) / 256;
        // The AVCLevel constants grow with the level, so Math.max keeps whichever limit, frame
        // size or per-second throughput, needs the higher level. 8160 macroblocks at 30 fps is
        // 244800 per second, which fits Level 4 on both counts; at 60 fps, 489600 needs Level 4.2.
        int level = Math.max(getAVCLevelByMacroblockCount(macroBlocksPerFrame),
            getAVCLevelByMacroblockThroughput(macroBlocksPerFrame * fps));
        return level;
    }

    public static int getSuggestedLevel(String mime, int width, int height, int fps, int val) {
        int level;
        // Only AVC gets a level; any other MIME type returns 0, and a null mime throws
        // NullPointerException in the switch.
        switch (mime) {
            case MediaFormat.MIMETYPE_VIDEO_AVC:
                level = getSuggestedAVCLevel(width, height, fps, val);
                break;
            default:
                level = 0;
                break;
        }
        return level;
    }

    public static boolean isAudio(String mimetype) {
        return mimetype.startsWith(MIMETYPE_AUDIO_PREFIX);
    }

    public static boolean isAudioFormat(MediaFormat format) {
        // KEY_MIME is read directly rather than through getString, so a format without a MIME type
        // passes null, and isAudio then throws NullPointerException.
        return isAudio(format.getString(MediaFormat.KEY_MIME));
    }

    public static boolean isAudioFormatSupported(@NonNull String mime) {
        if (mime == null) {
            return false;
        }
        switch (mime) {
            case MediaFormat.MIMETYPE_AUDIO_AAC:
            case MediaFormat.MIMETYPE_AUDIO_MPEG:
            case MediaFormat.MIMETYPE_AUDIO_RAW:
                return true;
        }
        return false;
    }

    public static boolean isVideo(String mimetype) {
        return mimetype.startsWith(MIMETYPE_VIDEO_PREFIX);
    }

    @Nullable
    public static MediaFormat parseMediaFormat(@Nullable String s) {
        if (s == null) {
            return null;
        }

        // Prefixing "?" makes Uri treat the whole string as a query, so input like
        // "mime=video/avc&latency=1" gives the parameters mime and latency.
        Uri uri = Uri.parse("?" + s);
        if (uri == null) {
            return null;
        }

        // Only the keys in these three lists are read, each with a fixed type; any other parameter
        // in the string is ignored.
        String[] stringKeyList = {
            MediaFormat.KEY_MIME
        };

        String[] integerKeyList = {
            "tixel-g",
            "latency",
        };

        String[] floatKeyList = {
            "tixel-bitrate-size-ratio",
        };

        MediaFormat format = new MediaFormat();
        for (String key : stringKeyList) {
            String val = uri.getQueryParameter(key);
            if (val != null) {
                format.setString(key, val);
            }
        }

        for (String key : integerKeyList) {
            String val = uri.getQueryParameter(key);
            if (val != null) {
                int ivalue;
                try {
                    // A value that does not parse, such as latency=abc, skips only that key, and
                    // the rest of the format is still built.
                    ivalue = Integer.parseInt(val);
                }
                catch (Throwable e) {
                    continue;
                }
                format.setInteger(key, ivalue);
            }
        }

        for (String key : floatKeyList) {
            String val = uri.getQueryParameter(key);
            if (val != null) {
                float ivalue;
                try {
                    ivalue = Float.parseFloat(val);
                }
                catch (Throwable e) {
                    continue;
                }
                format.setFloat(key, ivalue);
            }
        }

        return format;
    }

    public static void setFrameCount(MediaFormat format, long value) {
        format.setLong(MediaFormatSupport.KEY_FRAME_COUNT, value);
    }

    /**
     * Any value not listed returns COLOR_STANDARD_UNSPECIFIED, so only four primaries values reach
     * an Android standard.
     */
    static int toAndroidColorStandard(@ColorPrimaries int standard) {
        switch (standard) {
            default:
                return COLOR_STANDARD_UNSPECIFIED;
            case 1:
                return MediaFormat.COLOR_STANDARD_BT709;
            case 5:
                return MediaFormat.COLOR_STANDARD_BT601_PAL;
            case 6:
                return MediaFormat.COLOR_STANDARD_BT601_NTSC;
            case 9:
                return MediaFormat.COLOR_STANDARD_BT2020;
        }
    }

    /**
     * Both 6 and 1 become COLOR_TRANSFER_SDR_VIDEO. fromAndroidColorTransfer maps SDR_VIDEO back
     * to 1 only, so a 6 comes back as 1 after a round trip.
     */
    static int toAndroidColorTransfer(@ColorTransferCharacteristics int transferCharacteristics) {
        switch (transferCharacteristics) {
            default:
                return COLOR_TRANSFER_UNSPECIFIED;
            case 6:
                return MediaFormat.COLOR_TRANSFER_SDR_VIDEO;
            case 1:
                return MediaFormat.COLOR_TRANSFER_SDR_VIDEO;
            case 8:
                return MediaFormat.COLOR_TRANSFER_LINEAR;
            case 16:
                return MediaFormat.COLOR_TRANSFER_ST2084;
            case 18:
                return MediaFormat.COLOR_TRANSFER_HLG;
        }
    }

    @TriState
    static int fromAndroidColorRangeToFullRangeTriState(int range) {
        switch (range) {
            default:
            case COLOR_RANGE_UNSPECIFIED:
                return 0;
            case MediaFormat.COLOR_RANGE_FULL:
                return 1;
            case MediaFormat.COLOR_RANGE_LIMITED:
                return -1;
        }
    }

    @ColorPrimaries
    static int fromAndroidColorStandardToColorPrimaries(int standard) {
        // Inverse of toAndroidColorStandard for its four listed values. Any other standard,
        // including unspecified, gives 2, the same value getColorDescription uses for an absent
        // key.
        switch (standard) {
            default:
            case COLOR_STANDARD_UNSPECIFIED:
                return 2;
            case MediaFormat.COLOR_STANDARD_BT709:
                return 1;
            case MediaFormat.COLOR_STANDARD_BT601_PAL:
                return 5;
            case MediaFormat.COLOR_STANDARD_BT601_NTSC:
                return 6;
            case MediaFormat.COLOR_STANDARD_BT2020:
                return 9;
        }
    }

    @ColorModel
    static int fromAndroidColorStandardToColorModel(int standard) {
        // Returns the same number as fromAndroidColorStandardToColorPrimaries for each standard,
        // typed as a color model instead.
        switch (standard) {
            default:
            case COLOR_STANDARD_UNSPECIFIED:
                return 2;
            case MediaFormat.COLOR_STANDARD_BT709:
                return 1;
            case MediaFormat.COLOR_STANDARD_BT601_PAL:
                return 5;
            case MediaFormat.COLOR_STANDARD_BT601_NTSC:
                return 6;
            case MediaFormat.COLOR_STANDARD_BT2020:
                return 9;
        }
    }

    @ColorTransferCharacteristics
    static int fromAndroidColorTransfer(int transfer) {
        // Inverse of toAndroidColorTransfer, except that SDR video always comes back as 1. An
        // unknown transfer gives 2.
        switch (transfer) {
            default:
            case COLOR_TRANSFER_UNSPECIFIED:
                return 2;
            case MediaFormat.COLOR_TRANSFER_LINEAR:
                return 8;
            case MediaFormat.COLOR_TRANSFER_SDR_VIDEO:
                return 1;
            case MediaFormat.COLOR_TRANSFER_ST2084:
                return 16;
            case MediaFormat.COLOR_TRANSFER_HLG:
                return 18;
        }
    }

    private static int getAVCLevelByMacroblockCount(int macroblockCount) {
        // Frame-size bounds are checked in ascending order, so the first bound that holds gives
        // the lowest sufficient level, and anything above the last bound gets Level 5.2.
        if (macroblockCount <= 8192) {
            return MediaCodecInfo.CodecProfileLevel.AVCLevel4;
        }
        else if (macroblockCount <= 8704) {
            return MediaCodecInfo.CodecProfileLevel.AVCLevel42;
        }
        else if (macroblockCount <= 22080) {
            return MediaCodecInfo.CodecProfileLevel.AVCLevel5;
        }
        else if (macroblockCount <= 36864) {
            return MediaCodecInfo.CodecProfileLevel.AVCLevel51;
        }
        else {
            return MediaCodecInfo.CodecProfileLevel.AVCLevel52;
        }
    }

    private static int getAVCLevelByMacroblockThroughput(int macroblockThroughput) {
        // Same ladder for macroblocks per second. For example, 600000 exceeds 589824 but stays
        // within 983040, which gives Level 5.1.
        if (macroblockThroughput <= 245760) {
            return MediaCodecInfo.CodecProfileLevel.AVCLevel4;
        }
        else if (macroblockThroughput <= 522240) {
            return MediaCodecInfo.CodecProfileLevel.AVCLevel42;
        }
        else if (macroblockThroughput <= 589824) {
            return MediaCodecInfo.CodecProfileLevel.AVCLevel5;
        }
        else if (macroblockThroughput <= 983040) {
            return MediaCodecInfo.CodecProfileLevel.AVCLevel51;
        }
        else {
            return MediaCodecInfo.CodecProfileLevel.AVCLevel52;
        }
    }

}
