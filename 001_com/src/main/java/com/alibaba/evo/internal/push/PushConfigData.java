/*
 * Serializable push payload read through fastjson; each JSONField annotation binds a JSON key to
 * its field.
 */
package com.alibaba.evo.internal.push;

import com.alibaba.evo.internal.event.ExperimentIndexDataV5;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PushConfigData implements Serializable {
    /**
     * The JSON key comes from the annotation, so renaming this field leaves parsing unchanged.
     */
    @JSONField(name = "compressedExpFile")
    public String expFile;

    @JSONField(name = "expFileMd5")
    public String expFileMd5;

    @JSONField(name = "expVersion")
    public long expVersion;

    /**
     * Filled from the "v31_exp" key.
     */
    @JSONField(name = "v31_exp")
    public ExperimentIndexDataV5 experimentDataV5Index;
}
