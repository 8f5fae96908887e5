/*
 * Turns raw poster image bytes into a Base64 feature string using native code from the
 * PosterScanning library, which is loaded once when the class initializes. getPosterFeature
 * rejects null or empty input, lets the native imgTest fill a 9216-byte buffer and return how many
 * bytes it wrote, then encodes only that prefix. If the library did not load, the native call
 * throws UnsatisfiedLinkError, which is caught so the caller receives an empty string.
 */
package com.cyrarex.kaka.posterscanning;

import android.text.TextUtils;
import android.util.Base64;

import com.cyrarex.kakalib.util.KakaLibLog;
import com.taobao.verify.Verifier;

public final class KakaPosterScanningEngine {

    private static final String TAG = "KakaPosterScanningEngine";

    public KakaPosterScanningEngine() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }



    static {
        try {
            // A load failure is only logged, so the class still initializes and the failure shows
            // up later, when a native method is called.
            System.loadLibrary("PosterScanning");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            KakaLibLog.Logd("cm_", "failed to load static lib poster scanning");
        }
    }

    /**
     * 提取海报特征，包括解码海报图片及分析图片特征
     * @param originalData source image of poster
     * @param width source image width of poster
     * @param height source image height of poter
     * @return poster feature or ""
     */
    public static String getPosterFeature(byte[] originalData, int width, int height) {
        String aFPCode="";
        if (originalData == null || originalData.length < 1) {
            return aFPCode;
        }
        long aStartTime = System.currentTimeMillis();

        // The copy below takes the first n bytes reported by imgTest, so that count must lie
        // between 0 and 9216.
        byte[] feature = new byte[9216];//返回值的空间

        try {
            int aFPByteLength = imgTest(originalData, width, height, feature);
            byte[] tempFP = new byte[aFPByteLength];
            for (int i = 0; i < aFPByteLength; i++) {
                tempFP[i] = feature[i];
            }
            aFPCode = Base64.encodeToString(tempFP, Base64.DEFAULT);
            long aEndTime = System.currentTimeMillis();
            if (!TextUtils.isEmpty(aFPCode) && aFPCode.length() > 0) {
                KakaLibLog.Logi(TAG, "getPosterFeature" + "解析海报特征码成功" + "time=" + (aEndTime - aStartTime) + "----" + aFPCode);
            } else {
                KakaLibLog.Logi(TAG, "getPosterFeature" + "解析海报特征码失败，time" + (aEndTime - aStartTime));
            }

            return aFPCode;
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            KakaLibLog.Logd("cm_", "failed to load static lib poster scanning");
        }

        return aFPCode;

    }

    private static native int imgTest(byte[] rgb, int width, int height,  byte[] result);
    private static native int initAr();
    private static native int destroyAr();

}
