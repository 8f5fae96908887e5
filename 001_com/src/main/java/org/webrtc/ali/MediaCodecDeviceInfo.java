/*
 * Gathers video codec details for native callers. Decoder data and encoder data are each collected
 * once per app data set, guarded by separate flags in one private SharedPreferences file. Each
 * method asks MediaCodecList for the default AVC and HEVC codec at 720x1080 and stores their
 * names. It then walks every codec and keeps decoders or encoders of those two MIME types. Their
 * capabilities go into one bracketed text list of single-quoted key/value objects. Below Android Q
 * the kept codecs are the ones whose names start with OMX or c2; on Q and above only
 * hardware-accelerated ones are kept, with extra fields.
 */
package org.webrtc.ali;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;

import com.aliyun.aio.keep.CalledByNative;

import java.util.HashMap;

@CalledByNative
public class MediaCodecDeviceInfo {
    /**
     * Returns null on every call after the first. Otherwise it returns a map with keys davcdn and
     * dhevcdn (decoder names, or null when findDecoderForFormat finds none) and ddil (the
     * capability list).
     */
    @CalledByNative
    private static HashMap<String, String> getDecoderDeviceInfo(Context p_context) {
        SharedPreferences preferences = p_context.getSharedPreferences("alivc_device_info",
                Context.MODE_PRIVATE);
        // The decoder info is collected only once
        boolean deviceInfoDecoderLoaded = preferences.getBoolean("dil", false);
        if(deviceInfoDecoderLoaded) {
            return null;
        }


        // The flag is stored, asynchronously via apply, before the scan starts. If the scan below
        // throws, later calls still return null and the data is not gathered again.
        preferences.edit().putBoolean("dil", true).apply();

        HashMap<String, String> map= new HashMap<>();

        MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        // The format is 720 wide by 1080 high. The chosen name depends on the codec accepting that
        // size for the MIME type.
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 720, 1080);
        String davcdn = mediaCodecList.findDecoderForFormat(format);
        format = MediaFormat.createVideoFormat("video/hevc", 720, 1080);
        String dhevcdn = mediaCodecList.findDecoderForFormat(format);

        map.put("davcdn", davcdn) ;
        map.put("dhevcdn", dhevcdn) ;

        StringBuilder builder = new StringBuilder();
        builder.append("[");
        int count = MediaCodecList.getCodecCount();
        for(int i = 0; i< count; i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (info.isEncoder()) {
                continue;
            }
            // isHardwareAccelerated and getCanonicalName exist only from API 29 (Q), so older
            // devices fall back to filtering on the name prefix.
            if(!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)) {
                String[] types = info.getSupportedTypes();
                for (String type : types) {
                    // The match ignores case, but the type is appended exactly as the codec
                    // reports it.
                    if ((type.equalsIgnoreCase("video/avc") || type.equalsIgnoreCase("video/hevc"))
                            && (info.getName().startsWith("OMX") || info.getName().startsWith("c2"))) {
                        // Each match becomes {'dmt':'<type>','dn':'<name>',...},. Every object
                        // ends with a comma, so two matches give "[{...},{...},]" and no matches
                        // give "[]".
                        builder.append("{'dmt'").append(":'").append(type).append("',");

                        builder.append("'dn':'").append(info.getName()).append("',");

                        // Without the API 30 feature query, low-latency support is always written
                        // as false on this path.
                        builder.append("'dcisll':'").append(false).append("',");

                        MediaCodecInfo.CodecCapabilities codecCapabilities = info.getCapabilitiesForType(type);

                        // getMaxSupportedInstances needs API 23 (M), so on older devices the dcmsi
                        // field is left out of the object.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            builder.append("'dcmsi':'").append(codecCapabilities.getMaxSupportedInstances()).append("',");
                        }

                        // The MediaFormat is written through its toString, so this value is free
                        // text and may itself contain quotes or commas.
                        builder.append("'dcdf':'").append(codecCapabilities.getDefaultFormat()).append("',");

                        MediaCodecInfo.VideoCapabilities videoCapabilities;
                        videoCapabilities = codecCapabilities.getVideoCapabilities();
                        // Range values come out through Range.toString, in the form [lower,
                        // upper].
                        builder.append("'dvcbr':'").append(videoCapabilities.getBitrateRange()).append("',");

                        // This is the last field of the object, so no comma follows before the
                        // closing brace.
                        builder.append("'dvcfr':'").append(videoCapabilities.getSupportedFrameRates()).append("'");

                        builder.append("},");
                    }
                }
            }
            else if(info.isHardwareAccelerated()) {
                String[] types = info.getSupportedTypes();
                for (String type: types) {
                    if((type.equalsIgnoreCase("video/avc") || type.equalsIgnoreCase("video/hevc"))) {
                        builder.append("{'dmt'").append(":'").append(type).append("',");

                        builder.append("'dn':'").append(info.getName()).append("',");

                        builder.append("'dcn':'").append(info.getCanonicalName()).append("',");

                        MediaCodecInfo.CodecCapabilities codecCapabilities = info.getCapabilitiesForType(type);

                        boolean isLowLatencySupported;
                        // FEATURE_LowLatency can only be queried from API 30 (R); earlier releases
                        // report false.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            isLowLatencySupported = codecCapabilities.isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_LowLatency);
                        } else {
                            isLowLatencySupported = false;
                        }

                        builder.append("'dcisll':'").append(isLowLatencySupported).append("',");

                        // No API 23 check is needed here, because this branch runs only on Q and
                        // above.
                        builder.append("'dcmsi':'").append(codecCapabilities.getMaxSupportedInstances()).append("',");

                        builder.append("'dcdf':'").append(codecCapabilities.getDefaultFormat()).append("',");

                        MediaCodecInfo.VideoCapabilities videoCapabilities = codecCapabilities.getVideoCapabilities();
                        builder.append("'dvcbr':'").append(videoCapabilities.getBitrateRange()).append("',");

                        builder.append("'dvcfr':'").append(videoCapabilities.getSupportedFrameRates()).append("'");

                        builder.append("},");
                    }
                }
            }
        }
        // Closes the list after the trailing comma of the last object, if there was one.
        builder.append("]");
        map.put("ddil",builder.toString());
        return  map;
    }

    /**
     * Mirrors the decoder method with its own flag eil. It returns null after the first call;
     * otherwise the map holds eavcdn, ehevcdn and edil, and the names may be null when no encoder
     * matches.
     */
    @CalledByNative
    private static HashMap<String, String> getEncoderDeviceInfo(Context p_context) {
        SharedPreferences preferences = p_context.getSharedPreferences("alivc_device_info",
                Context.MODE_PRIVATE);
        // The encoder info is collected only once
        boolean deviceInfoEncoderLoaded = preferences.getBoolean("eil", false);
        if(deviceInfoEncoderLoaded) {
            return null;
        }

        preferences.edit().putBoolean("eil", true).apply();

        StringBuilder builder = new StringBuilder();
        builder.append("[");
        HashMap<String, String> map = new HashMap<>();

        MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 720, 1080);
        String eavcdn = mediaCodecList.findEncoderForFormat(format);
        format = MediaFormat.createVideoFormat("video/hevc", 720, 1080);
        String ehevcdn = mediaCodecList.findEncoderForFormat(format);

        map.put("eavcdn", eavcdn);
        map.put("ehevcdn", ehevcdn);
        int count = MediaCodecList.getCodecCount();
        for(int i=0;i<count;i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if(!codecInfo.isEncoder()){
                continue;
            }
            if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)) {
                String[] types = codecInfo.getSupportedTypes();
                for (String type : types) {
                    if ((type.equalsIgnoreCase("video/avc") || type.equalsIgnoreCase("video/hevc"))
                            && (codecInfo.getName().startsWith("OMX") || codecInfo.getName().startsWith("c2"))) {
                        // Each encoder entry starts with its MIME type and name under the keys emt
                        // and en.
                        builder.append("{'emt'").append(":'").append(type).append("',");

                        builder.append("'en':'").append(codecInfo.getName()).append("',");

                        MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(type);

                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            builder.append("'ecmsi':'").append(capabilities.getMaxSupportedInstances()).append("',");
                        }

                        builder.append("'ecdf':'").append(capabilities.getDefaultFormat()).append("',");

                        MediaCodecInfo.VideoCapabilities videoCapabilities = capabilities.getVideoCapabilities();
                        builder.append("'evcbr':'").append(videoCapabilities.getBitrateRange()).append("',");

                        builder.append("'evcfr':'").append(videoCapabilities.getSupportedFrameRates()).append("',");

                        // Encoder-only capabilities, read from the same per-type capabilities
                        // object.
                        MediaCodecInfo.EncoderCapabilities encoderCapabilities = capabilities.getEncoderCapabilities();

                        // getQualityRange needs API 28 (P), so the eecqr field is missing on older
                        // devices.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            builder.append("'eecqr':'").append(encoderCapabilities.getQualityRange()).append("',");
                        }
                        builder.append("'eeccr':'").append(encoderCapabilities.getComplexityRange()).append("',");


                        // The three bitrate modes are each written as the text true or false.
                        builder.append("'eecicq':'").append(encoderCapabilities.isBitrateModeSupported(MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CQ)).append("',");

                        builder.append("'eecicbr':'").append(encoderCapabilities.isBitrateModeSupported(MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR)).append("',");

                        // The last field of the object is written without a trailing comma.
                        builder.append("'eecivbr':'").append(encoderCapabilities.isBitrateModeSupported(MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR)).append("'");

                        builder.append("},");
                    }
                }
            }
            else if(codecInfo.isHardwareAccelerated()) {
                String[] types = codecInfo.getSupportedTypes();
                for (String type: types) {
                    if ((type.equalsIgnoreCase("video/avc") || type.equalsIgnoreCase("video/hevc"))) {
                        builder.append("{'emt'").append(":'").append(type).append("',");
                        builder.append("'en':'").append(codecInfo.getName()).append("',");
                        builder.append("'ecn':'").append(codecInfo.getCanonicalName()).append("',");

                        MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(type);

                        boolean ecill;

                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            ecill = capabilities.isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_LowLatency);
                        } else {
                            ecill = false;
                        }
                        // Encoder entries carry the low-latency result under the key ecill, not
                        // dcisll.
                        builder.append("'ecill':'").append(ecill).append("',");

                        builder.append("'ecmsi':'").append(capabilities.getMaxSupportedInstances()).append("',");

                        builder.append("'ecdf':'").append(capabilities.getDefaultFormat()).append("',");
                        MediaCodecInfo.VideoCapabilities videoCapabilities = capabilities.getVideoCapabilities();
                        builder.append("'evcbr':'").append(videoCapabilities.getBitrateRange()).append("',");

                        builder.append("'evcfr':'").append(videoCapabilities.getSupportedFrameRates()).append("',");

                        MediaCodecInfo.EncoderCapabilities encoderCapabilities = capabilities.getEncoderCapabilities();
                        // On this Q-and-above path the quality range is always present, because P
                        // is already met.
                        builder.append("'eecqr':'").append(encoderCapabilities.getQualityRange()).append("',");
                        builder.append("'eeccr':'").append(encoderCapabilities.getComplexityRange()).append("',");

                        // BITRATE_MODE_CBR_FD exists only from API 31 (S), so the eecicbrf field
                        // appears only there.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            builder.append("'eecicbrf':'").append(encoderCapabilities.isBitrateModeSupported(MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR_FD)).append("',");
                        }

                        builder.append("'eecicq':'").append(encoderCapabilities.isBitrateModeSupported(MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CQ)).append("',");

                        builder.append("'eecicbr':'").append(encoderCapabilities.isBitrateModeSupported(MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR)).append("',");

                        builder.append("'eecivbr':'").append(encoderCapabilities.isBitrateModeSupported(MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR)).append("'");
                        builder.append("},");
                    }
                }
            }
        }
        builder.append("]");
        // The list text is stored as a single map value; a caller has to parse the single-quoted
        // entries itself.
        map.put("edil", builder.toString());
        return map;
    }

}
