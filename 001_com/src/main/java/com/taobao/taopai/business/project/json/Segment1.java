package com.taobao.taopai.business.project.json;

/**
 * One recorded video clip of a saved project: its file (relative to the project dir) and where
 * it stands on the timeline, in seconds.
 */
public class Segment1 {

    public String path;

    public float duration;

    public float startTime;

    public float inPoint;

    public float outPoint;
}
