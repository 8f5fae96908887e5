package com.taobao.taopai.business.project;

import java.io.Serializable;

/**
 * The face shaping template chosen while recording: its id and name, kept in the project's
 * metadata and in the face shaper track.
 */
public class SimpleFaceInfo implements Serializable {

    public String templateID;

    public String name;

    public SimpleFaceInfo() {
    }

    public SimpleFaceInfo(String templateID, String name) {
        this.templateID = templateID;
        this.name = name;
    }
}
