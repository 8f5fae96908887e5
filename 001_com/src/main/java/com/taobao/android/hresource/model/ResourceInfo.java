package com.taobao.android.hresource.model;

/**
 * A request for device resources for a scene: how long and at which level.
 */
public class ResourceInfo {
    public String pkg;
    public int sceneId;
    public int timeout;
    public int level;
}
