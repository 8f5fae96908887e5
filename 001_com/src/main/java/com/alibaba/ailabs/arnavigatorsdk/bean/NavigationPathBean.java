/*
 * Holds a map from string keys to lists of PathNode. The field is public, so code can read or
 * replace it without going through the accessors.
 */
package com.alibaba.ailabs.arnavigatorsdk.bean;

import com.alibaba.ailabs.arnavigatorsdk.common.PathNode;

import java.util.List;
import java.util.Map;

public class NavigationPathBean  {
    public  Map<String, List<PathNode>> path;

    public Map<String,List<PathNode>> getPath() {
        return path;
    }

    public void setPath(Map<String, List<PathNode>> path) {
        this.path = path;
    }
}
