/*
 * Plain holder for an x/y position, building id and floor.
 */
package com.taobao.quatavio.ar;

public class H5LocationData {
    public double locationX;
    public double locationY;
    public String buildingId;
    public int floor;
}
