/* Stand-in for the AMap search services SDK (com.amap.api.services.*): no server, searches answer empty results. See README. */
package com.amap.api.services.route;

/** One step of a path: what to do and how it reads. */
public class DriveStep {
    private String action;
    private String instruction;

    public String getAction() {
        return action;
    }

    public String getInstruction() {
        return instruction;
    }
}
