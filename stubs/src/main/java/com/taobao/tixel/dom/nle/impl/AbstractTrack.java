/* Stand-in for the video SDK's editing timeline (com.taobao.tixel.dom.nle): tracks and their plain implementations. See README. */
package com.taobao.tixel.dom.nle.impl;

import com.taobao.tixel.dom.impl.AbstractElement;
import com.taobao.tixel.dom.v1.Track;

import java.util.Map;

/**
 * The fields every track has. A plain Java bean, so that documents go through fastjson and
 * {@link java.io.Serializable} alike.
 */
public abstract class AbstractTrack extends AbstractElement implements Track {

    private String name;
    private float inPoint;
    private float outPoint;
    private float startTime;
    private int shardMask;
    private String path;
    private Map<String, String> extras;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public float getInPoint() {
        return inPoint;
    }

    @Override
    public void setInPoint(float inPoint) {
        this.inPoint = inPoint;
    }

    @Override
    public float getOutPoint() {
        return outPoint;
    }

    @Override
    public void setOutPoint(float outPoint) {
        this.outPoint = outPoint;
    }

    @Override
    public float getStartTime() {
        return startTime;
    }

    @Override
    public void setStartTime(float startTime) {
        this.startTime = startTime;
    }

    @Override
    public int getShardMask() {
        return shardMask;
    }

    @Override
    public void setShardMask(int shardMask) {
        this.shardMask = shardMask;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public Map<String, String> getExtras() {
        return extras;
    }

    @Override
    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{name=" + name + ", in=" + inPoint + ", out=" + outPoint
                + ", start=" + startTime + ", mask=" + shardMask + ", path=" + path + "}";
    }
}
