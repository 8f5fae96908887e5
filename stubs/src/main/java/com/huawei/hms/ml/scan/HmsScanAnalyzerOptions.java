/* Stand-in for the HMS scan kit (com.huawei.hms.ml.scan.*): codes read with ZXing. See README. */
package com.huawei.hms.ml.scan;

/** Analyzer settings; the defaults read every kind of code. */
public class HmsScanAnalyzerOptions {
    private HmsScanAnalyzerOptions() {
    }

    public static class Creator {
        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions();
        }
    }
}
