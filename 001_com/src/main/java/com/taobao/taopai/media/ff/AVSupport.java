/*
 * Translates between Android media constants and the integer codes of a native audio/video layer:
 * sample formats, channel layouts, codec IDs and pixel formats. It also builds encoder MediaFormat
 * objects from a VideoEncoderContext, taking the size, codec ID, pixel format and extra data from
 * it. Every method is static and stateless.
 */
package com.taobao.taopai.media.ff;

import android.media.AudioFormat;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

public class AVSupport {
    /**
     * Any unlisted encoding, including 16-bit PCM, falls back to 1, the s16 code.
     * getSampleFormatFromAndroid instead returns -1 for unknown encodings.
     */
    public static int fromAndroidSampleFormat(int androidFormat) {
        switch (androidFormat) {
            case AudioFormat.ENCODING_PCM_8BIT:
                // AV_SAMPLE_FMT_U8
                return 0;
            case AudioFormat.ENCODING_PCM_FLOAT:
                // AV_SAMPLE_FMT_FLT
                return 3;
            default:
                // AV_SAMPLE_FMT_S16
                return 1;
        }
    }

    /**
     * Only one and two channels are mapped. Any other count returns 0, which toChannelLayoutName
     * turns into an empty name.
     */
    public static long getDefaultChannelLayout(int numberOfChannels) {
        switch (numberOfChannels) {
            case 1:
                // mono
                return 4;
            case 2:
                // stereo
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Strict variant: 16-bit maps to 1 explicitly, and anything unlisted gives -1, so callers can
     * detect an unsupported encoding.
     */
    public static int getSampleFormatFromAndroid(int androidFormat) {
        switch (androidFormat) {
            case AudioFormat.ENCODING_PCM_8BIT:
                return 0;
            case AudioFormat.ENCODING_PCM_16BIT:
                return 1;
            case AudioFormat.ENCODING_PCM_FLOAT:
                return 3;
            default:
                return -1;
        }
    }

    /**
     * Reverses getDefaultChannelLayout's two mappings. Any other value, including 0, yields an
     * empty string rather than null.
     */
    public static String toChannelLayoutName(long channelLayout) {
        if (3 == channelLayout) {
            return "stereo";
        } else if (4 == channelLayout) {
            return "mono";
        } else {
            return "";
        }
    }

    /**
     * Maps element by element, so the output length equals the input length. A null array throws.
     */
    public static String[] toChannelLayoutName(long[] channelLayouts) {
        String[] names = new String[channelLayouts.length];
        for (int i = 0; i < channelLayouts.length; i++) {
            names[i] = toChannelLayoutName(channelLayouts[i]);
        }
        return names;
    }

    /**
     * Returns null for every codec ID other than the three listed.
     */
    public static String toCodecMIME(int codecID) {
        switch (codecID) {
            case 174:
                return "video/hevc";
            case 28:
                return "video/avc";
            case 86018:
                return "audio/mp4a-latm";
            default:
                return null;
        }
    }

    /**
     * The MIME type comes from toCodecMIME, and the width and height are copied from the context.
     */
    public static MediaFormat createOutputFormat(VideoEncoderContext codecContext) {
        final int width = codecContext.getWidth();
        final int height = codecContext.getHeight();
        final int codecID = codecContext.getCodecID();
        MediaFormat format = MediaFormat.createVideoFormat(toCodecMIME(codecID), width, height);
        ByteBuffer extraData = codecContext.getExtraData();
        // H.264: the whole extra data goes into csd-0, csd-1 is empty
        if (28 == codecID && extraData != null) {
            format.setByteBuffer("csd-0", extraData);
            ByteBuffer buf = extraData.slice();
            buf.limit(0);
            format.setByteBuffer("csd-1", buf);
        }
        return format;
    }

    /**
     * Describes raw input frames. The native pixel format is also stored under the custom key
     * ff-pixel-format, next to the Android color format.
     */
    public static MediaFormat createInputFormat(VideoEncoderContext codecContext) {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_RAW, codecContext.getWidth(), codecContext.getHeight());
        int pixelFormat = codecContext.getPixelFormat();
        int colorFormat = 0;
        // Pixel format 25 maps to color format 35. Every other pixel format leaves the color
        // format at 0.
        if (pixelFormat == 25) {
            colorFormat = 35;
        }
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
        format.setInteger("ff-pixel-format", pixelFormat);
        return format;
    }

    /**
     * Only code 1 has a name, "s16"; every other code yields an empty string.
     */
    public static String toSampleFormatName(int sampleFormat) {
        switch (sampleFormat) {
            case 1:
                return "s16";
            default:
                return "";
        }
    }

    /**
     * Element-wise map with the same length rule as the channel-layout array overload.
     */
    public static String[] toSampleFormatName(int[] sampleFormats) {
        String[] names = new String[sampleFormats.length];
        for (int i = 0; i < sampleFormats.length; i++) {
            names[i] = toSampleFormatName(sampleFormats[i]);
        }
        return names;
    }
}
