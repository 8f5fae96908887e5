package com.taobao.taopai.business.project.json;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.tixel.dom.Metadata;
import com.taobao.tixel.dom.nle.Track;

import java.io.File;

/**
 * Application data kept with a track: which material it came from (template id, name, cover,
 * folder, list position) and what the editor did to it.
 */
public class TrackMetadata1 implements Metadata<Track> {

    /** The material's (template's, music's) id. */
    public String tid;

    public String name;

    /** The material's index among its kind (a filter's index). */
    public int index;

    public String coverURL;

    /** The material's folder; not written to the document file. */
    @JSONField(serialize = false)
    public File dir;

    public String dirPath;

    /** The material's position in the list it was chosen from (-1: none). */
    public int position = -1;

    /** Whether the video was cut. */
    public boolean clipped;

    /** Seconds. */
    public float duration;

    /** Bytes. */
    public long fileSize;

    public int width;

    public int height;

    /** How far the music was scrolled to its start. */
    public float scrolls;

    /** The kind of audio (music, recorded voice ...) and its category id. */
    public int audioType;

    public int audioTypeId;

    /** The in and out points (seconds) of the part of the source the track refers to. */
    public float refInPoint;

    public float refOutPoint;

    /** The track's index in the source before it was reordered. */
    public int rawIndex;
}
