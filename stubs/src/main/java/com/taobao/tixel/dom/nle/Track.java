/* Stand-in for the video SDK's editing timeline (com.taobao.tixel.dom.nle): tracks and their plain implementations. See README. */
package com.taobao.tixel.dom.nle;

import com.taobao.tixel.dom.Element;

import java.util.Map;

/**
 * A track of the timeline. In and out points are seconds of the timeline; the start time is the
 * track's own time at its in point. The shard mask says which part of the editor owns the track.
 */
public interface Track extends Element {

    String getName();

    void setName(String name);

    float getInPoint();

    void setInPoint(float inPoint);

    float getOutPoint();

    void setOutPoint(float outPoint);

    float getStartTime();

    void setStartTime(float startTime);

    int getShardMask();

    void setShardMask(int shardMask);

    /** The track's file or content folder; null for none. */
    String getPath();

    void setPath(String path);

    /** Free key/value data kept with the track (drafts use it). */
    Map<String, String> getExtras();

    void setExtras(Map<String, String> extras);
}
