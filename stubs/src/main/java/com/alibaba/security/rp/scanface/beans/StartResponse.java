/* Stand-in for the real-person verification SDK (com.alibaba.security.*): no face is verified; requests go to the mtop stand-in. See README. */
package com.alibaba.security.rp.scanface.beans;

import java.util.List;

/** The server's answer to the start of a verification. */
public class StartResponse {
    public String retCode;
    public List<StepItem> mStepItems;
    public boolean localAccelerateOpen;
    public String livenessConfig;
    public String extraInfo;
}
