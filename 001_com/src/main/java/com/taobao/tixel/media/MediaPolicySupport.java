package com.taobao.tixel.media;

public class MediaPolicySupport {

    /**
     * For example, flags 6 (binary 110) give true and flags 3 give false.
     */
    public static boolean shouldFixDecoderColorDescription(int deviceFlags) {

        // bit 2 of the device flags
        return 0 !=  (deviceFlags & 4);
    }
}
