/*
 * JSON snapshot of a stream configuration map. Its fields hold supported formats and sizes, some
 * keyed by surface class name and some by Integer format code, together with high-speed video
 * ranges and sizes.
 */
package com.taobao.tixel.tracking.model.android.camera2;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

public class StreamConfigurationMapReport {
    // key is class full name
    @JSONField(name = "surfaceOutputSizes")
    public Map<String, int[][]> surfaceOutputSizes;

    @JSONField(name = "inputFormats")
    public int[] inputFormats;
    @JSONField(name = "outputFormats")
    public int[] outputFormats;
    /**
     * The JSON key "formatOutputSizes" differs from the field name formatToOutputSizes.
     */
    @JSONField(name = "formatOutputSizes")
    public Map<Integer, int[][]> formatToOutputSizes;

    @JSONField(name = "formatHighResolutionOutputSizes")
    public Map<Integer, int[][]> formatHighResolutionOutputSizes;

    @JSONField(name = "formatInputSizes")
    public Map<Integer, int[][]> formatInputSizes;

    /**
     * Stored as Object[][], so element types are not fixed by this class.
     */
    @JSONField(name = "highSpeedVideoFpsRanges")
    public Object[][] highSpeedVideoFpsRanges;

    @JSONField(name = "highSpeedVideoSizes")
    public int[][]    highSpeedVideoSizes;

    /**
     * Maps each input format to the output formats valid for it.
     */
    @JSONField(name = "formatValidOutputFormatsForInput")
    public Map<Integer, int[]> formatValidOutputFormatsForInput;
}
