/* Stand-in for the DingRTC whiteboard types (com.mitabex.rtc.api.*): options and clear parameters passed to the native whiteboard. See README. */
package com.mitabex.rtc.api;

public class DingRtcWhiteBoardTypes {
    /** A whiteboard option, passed to native code by its value. */
    public enum DingRtcWBOption {
        DingRtcWBOptionToolType(0), DingRtcWBOptionLineWidth(1), DingRtcWBOptionColor(2),
        DingRtcWBOptionFontSize(3), DingRtcWBOptionFillColor(4), DingRtcWBOptionFillType(5);

        private final int value;

        DingRtcWBOption(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** What a clear removes. */
    public enum DingRtcWBClearMode {
        DingRtcWBClearAll(0), DingRtcWBClearDrawings(1), DingRtcWBClearBackground(2);

        private final int value;

        DingRtcWBClearMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static class DingRtcWBClearParam {
        public boolean curPage = true;
        public DingRtcWBClearMode mode = DingRtcWBClearMode.DingRtcWBClearAll;
    }
}
