package com.taobao.taopai.business.project.json;

import com.taobao.tixel.dom.Metadata;
import com.taobao.tixel.dom.v1.Track;

/**
 * A saved project as written to its description file: canvas size, duration (seconds), the
 * recorded clips, the document's root track and its metadata.
 */
public class Project1 {

    public int width;

    public int height;

    public float duration;

    public Segment1[] videoList;

    public Track rootTrack;

    public Metadata metadata;

    public Track getRootTrack() {
        return rootTrack;
    }
}
