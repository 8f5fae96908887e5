/*
 * Response body for the live square guide, with guide text and image.
 */
package com.taobao.quatavio.live_square;

public class LiveSquareGuideDataBean {
    public LiveSquareGuideDataDataBean data;

    public static class LiveSquareGuideDataDataBean{
        public String guideCopywriting;
        public String guideImage;
    }
}
