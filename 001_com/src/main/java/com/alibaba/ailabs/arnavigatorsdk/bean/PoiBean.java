/*
 * Holds only a building id, which is read and written through a single getter and setter.
 */
package com.alibaba.ailabs.arnavigatorsdk.bean;

public class PoiBean {
    private String building_id;

    public String getBuilding_id() {
        return building_id;
    }

    public void setBuilding_id(String id) {
        building_id = id;
    }
}
