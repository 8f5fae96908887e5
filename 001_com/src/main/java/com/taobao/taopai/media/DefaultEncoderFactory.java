package com.taobao.taopai.media;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Makes platform encoders ({@link MediaCodecContext}): H.264 for raw video and AAC for raw
 * audio, configured from the input format. The encoder kind says who encodes (0 the importer,
 * 1 the exporter, 2 the recorder); the options are what the session's configuration gives.
 */
public class DefaultEncoderFactory implements EncoderFactory {

    private static final int DEFAULT_FRAME_RATE = 30;
    private static final int DEFAULT_AUDIO_BITRATE = 128_000;
    private static final int I_FRAME_INTERVAL = 1;

    private final int encoderKind;

    /** For the recorder (kind 2) the source frame rate; otherwise the mixed-decode bit set. */
    private final int option;

    private String x264EncoderOptions;
    private String videoMediaCodecOptions;
    private int exportAudioBitrate;

    public DefaultEncoderFactory(int encoderKind, int option) {
        this.encoderKind = encoderKind;
        this.option = option;
    }

    /**
     * Options of the software H.264 encoder ("key=value:..."). Kept with the factory; this
     * factory makes platform encoders only.
     */
    public void setX264EncoderOptions(String options) {
        this.x264EncoderOptions = options;
    }

    /**
     * Extra video format keys as a JSON array of objects, e.g. [{"bitrate-mode":1}]: each key and
     * value goes into the video encoder's format.
     */
    public void setVideoMediaCodecOptions(String jsonArray) {
        this.videoMediaCodecOptions = jsonArray;
    }

    /** The exported audio's bit rate; 0 or less keeps the default (128 kbit/s). */
    public void setExportAudioBitrate(int bitrate) {
        this.exportAudioBitrate = bitrate;
    }

    @Override
    public Object createEncoder(MediaFormat inputFormat) throws Exception {
        String mime = inputFormat.getString(MediaFormat.KEY_MIME);
        MediaFormat format;
        if (mime != null && mime.startsWith("audio/")) {
            format = createAudioFormat(inputFormat);
        } else {
            format = createVideoFormat(inputFormat);
        }
        String outputMime = format.getString(MediaFormat.KEY_MIME);
        MediaCodec codec = MediaCodec.createEncoderByType(outputMime);
        try {
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (RuntimeException e) {
            codec.release();
            throw e;
        }
        return new MediaCodecContext(codec, format);
    }

    private MediaFormat createVideoFormat(MediaFormat input) throws JSONException {
        int width = input.getInteger(MediaFormat.KEY_WIDTH);
        int height = input.getInteger(MediaFormat.KEY_HEIGHT);
        int frameRate = encoderKind == 2 && option > 0 ? option : DEFAULT_FRAME_RATE;

        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, input.containsKey(MediaFormat.KEY_COLOR_FORMAT)
                ? input.getInteger(MediaFormat.KEY_COLOR_FORMAT)
                : MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        // about 0.2 bit per pixel and frame: 720x1280 at 30 fps gives 5.5 Mbit/s
        format.setInteger(MediaFormat.KEY_BIT_RATE, (int) (width * height * frameRate * 0.2f));
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL);
        applyOptions(format, videoMediaCodecOptions);
        return format;
    }

    private MediaFormat createAudioFormat(MediaFormat input) {
        int sampleRate = input.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int channelCount = input.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channelCount);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE,
                encoderKind == 1 && exportAudioBitrate > 0 ? exportAudioBitrate : DEFAULT_AUDIO_BITRATE);
        return format;
    }

    private static void applyOptions(MediaFormat format, String jsonArray) throws JSONException {
        if (TextUtils.isEmpty(jsonArray)) {
            return;
        }
        JSONArray array = new JSONArray(jsonArray);
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object == null) {
                continue;
            }
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = object.get(key);
                if (value instanceof Integer) {
                    format.setInteger(key, (Integer) value);
                } else if (value instanceof Long) {
                    format.setLong(key, (Long) value);
                } else if (value instanceof Number) {
                    format.setFloat(key, ((Number) value).floatValue());
                } else {
                    format.setString(key, String.valueOf(value));
                }
            }
        }
    }
}
