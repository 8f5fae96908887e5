/*
 * Immutable holder for a color description with four int attributes, each limited to its
 * annotation's constants and serialized by fastjson under the given JSON names.
 */
package com.taobao.tixel.graphics.color;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.tixel.annotations.TriState;

public class ColorDescription {

    @TriState
    @JSONField(name = "fullRange")
    public final int fullRange;
    @ColorModel
    @JSONField(name = "colorModel")
    public final int colorModel;
    @ColorPrimaries
    @JSONField(name =  "colorPrimaries")
    public final int colorPrimaries;
    /**
     * The JSON key "colorTransfer" is shorter than the field name, so serialized data uses that
     * key.
     */
    @ColorTransferCharacteristics
    @JSONField(name = "colorTransfer")
    public final int colorTransferCharacteristics;

    /**
     * Stores each argument unchanged; nothing here checks the values against their annotated
     * ranges.
     */
    public ColorDescription(
        @TriState int fullRange,
        @ColorModel int colorModel,
        @ColorPrimaries int colorPrimaries,
        @ColorTransferCharacteristics int colorTransferCharacteristics) {

        this.fullRange = fullRange;
        this.colorModel = colorModel;
        this.colorPrimaries = colorPrimaries;
        this.colorTransferCharacteristics = colorTransferCharacteristics;
    }
}
