/* Stand-in for the real-person verification SDK (com.alibaba.security.*): no face is verified; requests go to the mtop stand-in. See README. */
package com.alibaba.security.rp.scanface.beans;

/** One step of a verification, as the server lists them. */
public class StepItem {
    public StepType stepType;
    public String jsonAssist;

    public static class StepType {
        public String name;
    }
}
