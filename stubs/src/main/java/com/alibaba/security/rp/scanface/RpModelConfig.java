/* Stand-in for the real-person verification SDK (com.alibaba.security.*): no face is verified; requests go to the mtop stand-in. See README. */
package com.alibaba.security.rp.scanface;

public class RpModelConfig {
    /** Where the face models would be looked for when the app names no folder. */
    public static final String DEFAULT_LOCAL_MODEL_PATH = "tbrpsdk/";
}
