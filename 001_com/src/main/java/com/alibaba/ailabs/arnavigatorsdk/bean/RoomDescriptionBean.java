/*
 * Holds one navigation target from the POI data (its name, id, type, floor number and position),
 * with plain getters and setters.
 */
package com.alibaba.ailabs.arnavigatorsdk.bean;

import java.util.Arrays;

/** A room or floor entry of the POI data: a navigation target. */
public class RoomDescriptionBean {
    private String name;
    private String id;
    private String type;
    /**
     * Stays 0 until set.
     */
    private int floor;
    /**
     * The setter keeps the caller's array itself, not a copy, so later changes to that array show
     * here.
     */
    private double[] position;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public double[] getPosition() {
        return position;
    }

    public void setPosition(double[] position) {
        this.position = position;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the position's elements, or "null" when it was never set.
        return "RoomDescriptionBean{name=" + name + ", id=" + id + ", type=" + type + ", floor=" + floor
                + ", position=" + Arrays.toString(position) + "}";
    }
}
