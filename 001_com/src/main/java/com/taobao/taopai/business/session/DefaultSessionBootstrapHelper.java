/*
 * Static helpers for session setup: mission ids built from a timestamp and a random suffix, a
 * poster bitmap taken from the first video track, and a DefaultEncoderFactory configured from
 * SessionConfiguration. The factory builder reads the mix-decode bits first. For encoder kind 1 it
 * then applies the exporter x264 options, MediaCodec options and audio bitrate, and for kind 0 it
 * applies only the importer x264 options. The boolean flag swaps the veryfast preset for
 * ultrafast, and a positive maxrate replaces one fixed maxrate value in the exporter x264 options.
 */
package com.taobao.taopai.business.session;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.taobao.taopai.media.DefaultEncoderFactory;
import com.taobao.tixel.android.media.MediaMetadataSupport;
import com.taobao.tixel.api.config.Keys;
import com.taobao.tixel.configuration.BitSet32Key;
import com.taobao.tixel.dom.v1.VideoTrack;
import com.taobao.tixel.nle.ProjectCompat;

import io.reactivex.Single;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

class DefaultSessionBootstrapHelper {

    private static String getCurrentDateFormat() {
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe; it
        // uses the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        return format.format(new Date());
    }

    private static String getRandomString(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // 62 is the length of chars (26 + 26 + 10), and the bound is exclusive, so every index
            // 0..61 is reachable.
            int number = random.nextInt(62);
            sb.append(chars.charAt(number));
        }
        return sb.toString();
    }

    static String generateMissionId() {
        // The result is 14 digits, a dash and 6 alphanumerics, 21 characters in all.
        return getCurrentDateFormat() + "-" + getRandomString(6);
    }

    static Single<Bitmap> getPosterImageInternal(SessionClient sessionClient) {
        // Only a DefaultSessionClient works here; any other SessionClient throws
        // ClassCastException.
        DefaultSessionClient defaultSessionClient = (DefaultSessionClient) sessionClient;
        VideoTrack videoTrack = ProjectCompat.findFirstVideoTrack(defaultSessionClient.getProject().getDocument());
        if (videoTrack == null) {
            return Single.error(new NullPointerException("no video track"));
        }
        String sourcePath = videoTrack.getPath();
        // The in point is scaled by 1000 and truncated, e.g. 1.5 becomes 1500.
        int sourceUsTime = (int) (videoTrack.getInPoint() * 1000f);
        // fromCallable defers frame extraction until subscription and delivers its failures
        // through the Single.
        return Single.fromCallable(() -> MediaMetadataSupport.getKeyFrame(sourcePath, sourceUsTime, -1));
    }

    private static String updatePreset(String options, boolean ultrafast) {
        // TextUtils.isEmpty also guards null; every "veryfast" substring is replaced, not only one
        // following "preset=".
        if (!TextUtils.isEmpty(options) && ultrafast) {
            return options.replace("veryfast", "ultrafast");
        }
        return options;
    }

    /**
     * Callers pass non-null options. Only the exact literals are replaced: with maxrate 2500000,
     * "maxrate=4000000" becomes "maxrate=2500000", while any other maxrate text is left alone.
     */
    private static String updateX264Options(String options, boolean ultrafast, int maxrate) {
        if (ultrafast) {
            options = options.replace("preset=veryfast", "preset=ultrafast");
        }
        if (maxrate > 0) {
            options = options.replace("maxrate=4000000", "maxrate=" + maxrate);
        }
        return options;
    }

    static DefaultEncoderFactory createDefaultEncoderFactory(SessionConfiguration configuration, int encoderKind, BitSet32Key mixDecodeSrcAvKey) {
        return createDefaultEncoderFactory(configuration, encoderKind, mixDecodeSrcAvKey, false);
    }

    static DefaultEncoderFactory createDefaultEncoderFactory(SessionConfiguration configuration, int encoderKind, BitSet32Key mixDecodeSrcAvKey, boolean is1080) {
        // -1 leaves the exporter maxrate unchanged, since only positive values are applied.
        return createDefaultEncoderFactory(configuration, encoderKind, mixDecodeSrcAvKey, is1080, -1);
    }

    static DefaultEncoderFactory createDefaultEncoderFactory(SessionConfiguration configuration, int encoderKind, BitSet32Key mixDecodeSrcAvKey, boolean is1080, int maxrate) {
        int mixDecode = configuration.getBitSet32(mixDecodeSrcAvKey);
        DefaultEncoderFactory builder = new DefaultEncoderFactory(encoderKind, mixDecode);
        // 1: exporter, 0: importer
        if (encoderKind == 1) {
            String x264Options = configuration.getString(Keys.EXPORTER_VIDEO_X264_OPTIONS);
            if (x264Options != null) {
                // The is1080 flag is what selects the ultrafast preset.
                builder.setX264EncoderOptions(updateX264Options(x264Options, is1080, maxrate));
            }
            String mediaCodecOptions = configuration.getString(Keys.EXPORTER_VIDEO_MEDIA_CODEC_OPTIONS);
            if (mediaCodecOptions != null) {
                builder.setVideoMediaCodecOptions(mediaCodecOptions);
            }
            builder.setExportAudioBitrate(configuration.getInteger(Keys.EXPORTER_AUDIO_BITRATE));
        } else if (encoderKind == 0) {
            String x264Options = configuration.getString(Keys.IMPORTER_VIDEO_X264_OPTIONS);
            if (x264Options != null) {
                builder.setX264EncoderOptions(updatePreset(x264Options, is1080));
            }
        }

        return builder;
    }
}
