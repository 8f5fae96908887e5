/*
 * Source event kinds; each type string equals its constant's name and is sent as the type field.
 */
package com.quanoto.android.startup.report;

public enum TrackSourceType {
    ACTIVATE("ACTIVATE"), REGISTER("REGISTER"), OPEN_APP("OPEN_APP");

    public final String type;

    TrackSourceType(String type) {
        this.type = type;
    }
}
