/*
 * Holds a map from string keys to Float distances; the map is stored and returned by reference,
 * without copying.
 */
package com.alibaba.ailabs.arnavigatorsdk.bean;

import java.util.Map;

public class NavigationDistanceBean {
    private Map<String,Float> distance;

    public Map<String,Float> getDistance() {
        return distance;
    }

    public void setDistance(Map<String,Float> distance) {
        this.distance = distance;
    }
}
