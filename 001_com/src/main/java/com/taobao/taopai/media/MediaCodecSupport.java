/*
 * Helpers that choose encoder settings from a codec's capability data. createVideoFormat builds a
 * video MediaFormat whose size goes through the codec's alignment and records the requested size
 * as crop keys. findEncoderByType creates and releases an encoder just to return its
 * MediaCodecInfo, which findHighestProfileLevel can then search for the best AVC profile and
 * level. The profile searches and isProfileSupported work on the same CodecProfileLevel arrays and
 * give null or false when that array is null.
 */
package com.taobao.taopai.media;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaCodecInfo.VideoCapabilities;
import android.media.MediaFormat;
import android.os.Build;

import androidx.annotation.Nullable;

import com.taobao.tixel.math.MathUtil;

import java.io.IOException;

public class MediaCodecSupport
{
    public static MediaFormat createVideoFormat(MediaCodecInfo mediaCodecInfo, String mime, int width, int height) {

        CodecCapabilities caps = mediaCodecInfo.getCapabilitiesForType(mime);

        int alignedWidth;
        int alignedHeight;

        // getVideoCapabilities exists only from API 21, so on older devices the requested width
        // and height are used as given and no crop key is ever added.
        if (Build.VERSION.SDK_INT >= 21) {

            VideoCapabilities videoCapabilities = caps.getVideoCapabilities();

            int widthAlignment = videoCapabilities.getWidthAlignment();
            int heightAlignment = videoCapabilities.getHeightAlignment();

            alignedWidth = MathUtil.align2(width, widthAlignment);
            alignedHeight = MathUtil.align2(height, heightAlignment);
        }
        else {

            alignedWidth = width;
            alignedHeight = height;
        }

        MediaFormat format = MediaFormat.createVideoFormat(mime, alignedWidth, alignedHeight);

        // When alignment changed a dimension, the requested size is stored as crop-right or
        // crop-bottom so a consumer can recover it; a dimension that alignment left unchanged gets
        // no crop key.
        if (alignedWidth != width) {

            format.setInteger(MediaFormatSupport.KEY_CROP_RIGHT, width);
        }

        if (alignedHeight != height) {

            format.setInteger(MediaFormatSupport.KEY_CROP_BOTTOM, height);
        }

        return format;
    }

    public static MediaCodecInfo findEncoderByType(String mime) throws IOException {

        // createEncoderByType throws IOException when no encoder handles the type; the instance
        // exists only to read its info and is released in finally even if getCodecInfo throws.
        MediaCodec encoder = MediaCodec.createEncoderByType(mime);

        try {

            return encoder.getCodecInfo();
        }
        finally {

            encoder.release();
        }
    }

    @Nullable
    public static MediaCodecInfo.CodecProfileLevel findHighestAVCLevel(@Nullable MediaCodecInfo.CodecProfileLevel[] levels, int profile) {

        if (null == levels) {

            return null;
        }

        MediaCodecInfo.CodecProfileLevel found = null;

        // Keeps the entry with the largest level value for the requested profile; the Android
        // level constants grow with the level, so a numeric compare works. Example: High entries
        // at AVCLevel31, AVCLevel41 and AVCLevel4 give AVCLevel41. On a tie the first entry stays,
        // and no matching entry returns null.
        for (MediaCodecInfo.CodecProfileLevel level : levels) {

            if (profile == level.profile) {

                if (null == found) {

                    found = level;
                }

                if (found.level < level.level) {

                    found = level;
                }
            }
        }


        return found;
    }

    /**
     * Tries High, then Main, then Baseline; High and Main are skipped when latency is 0.
     */
    public static CodecProfileLevel findHighestAVCProfileLevel(@Nullable CodecProfileLevel[] levels, MediaFormat format) {
        // The latency key is read with -1 as its default, so only an explicit 0 skips High and
        // Main; an absent key allows them.
        int latency = com.taobao.tixel.android.media.MediaFormatSupport.getInteger(format, "latency", -1);

        if (latency != 0) {

            CodecProfileLevel lv = findHighestAVCLevel(levels, CodecProfileLevel.AVCProfileHigh);
            if (null != lv) {

                return lv;
            }
        }

        if (latency != 0) {

            CodecProfileLevel lv = findHighestAVCLevel(levels, CodecProfileLevel.AVCProfileMain);
            if (null != lv) {

                return lv;
            }
        }

        // Can still return null when Baseline is not listed either.
        return findHighestAVCLevel(levels, CodecProfileLevel.AVCProfileBaseline);
    }

    @Nullable
    public static CodecProfileLevel findHighestProfileLevel(@Nullable MediaCodecInfo mediaCodecInfo, String mime, MediaFormat format) {

        if (null == mediaCodecInfo) {

            return null;
        }

        CodecCapabilities capabilities = mediaCodecInfo.getCapabilitiesForType(mime);

        if (null == capabilities) {

            return null;
        }

        // Only AVC is searched; every other type gives null.
        switch (mime) {

            case MediaFormat.MIMETYPE_VIDEO_AVC:
                return findHighestAVCProfileLevel(capabilities.profileLevels, format);

            default:
                return null;
        }
    }

    public static boolean isProfileSupported(@Nullable MediaCodecInfo.CodecProfileLevel[] levels, int profile) {
        if (null == levels) {
            return false;
        }

        for (MediaCodecInfo.CodecProfileLevel level : levels) {

            if (level.profile == profile) {

                return true;
            }
        }

        return false;
    }
}
