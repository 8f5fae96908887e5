/*
 * Carries the state of one step towards a target: positions held as Sceneform Vector3 and float
 * arrays, the side of the path, and text values for distances, point type and room name. Each
 * setter stores the value as given and each getter returns the stored reference, so arrays and
 * vectors stay shared with callers.
 */
package com.alibaba.ailabs.arnavigatorsdk.bean;

import com.alibaba.ailabs.arnavigatorsdk.path.SideOfPath;
import com.google.ar.sceneform.math.Vector3;

import java.util.Arrays;

public class NavigationRemainingDistanceBean {
    /**
     * endPosition starts as null, and endPositionSide starts as SideOfPath.UNKNOWN, so a side that
     * was never set reads UNKNOWN rather than null.
     */
    private  Vector3    endPosition = null;
    private  SideOfPath endPositionSide = SideOfPath.UNKNOWN;
    private  String     nextPointType;
    /**
     * The distance values are kept as Strings, and this class does no parsing or arithmetic on
     * them.
     */
    private  String     distanceInflexion;
    private  String     remainDistance;
    private  String     roomName;
    /**
     * Neither array has a fixed length; the arrays passed in are kept as they are, including null.
     */
    private  float[]    currentCameraPosition;
    private  float[]    currentWorldPosition;
    private  Vector3    nextPointPositionInSceneForm;

    public float[] getCurrentCameraPosition() {
        return currentCameraPosition;
    }

    public float[] getCurrentWorldPosition() {
        return currentWorldPosition;
    }

    public String getDistanceInflexion() {
        return distanceInflexion;
    }

    public Vector3 getEndPosition() {
        return endPosition;
    }

    public SideOfPath getEndPositionSide() {
        return endPositionSide;
    }

    public Vector3 getNextPointPositionInSceneForm() {
        return nextPointPositionInSceneForm;
    }

    public String getNextPointType() {
        return nextPointType;
    }

    public String getRemainDistance() {
        return remainDistance;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setCurrentCameraPosition(float[] currentCameraPosition) {
        this.currentCameraPosition = currentCameraPosition;
    }

    public void setCurrentWorldPosition(float[] currentWorldPosition) {
        this.currentWorldPosition = currentWorldPosition;
    }

    public void setDistanceInflexion(String distanceInflexion) {
        this.distanceInflexion = distanceInflexion;
    }

    public void setEndPosition(Vector3 endPosition) {
        this.endPosition = endPosition;
    }

    public void setEndPositionSide(SideOfPath endPositionSide) {
        this.endPositionSide = endPositionSide;
    }

    public void setNextPointPositionInSceneForm(Vector3 nextPointPositionInSceneForm) {
        this.nextPointPositionInSceneForm = nextPointPositionInSceneForm;
    }

    public void setNextPointType(String type) {
        nextPointType = type;
    }

    public void setRemainDistance(String remainDistance) {
        this.remainDistance = remainDistance;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    /**
     * Arrays.toString prints "null" for a null array, and the Vector3 is printed through its own
     * toString. endPosition and endPositionSide are not part of the output.
     */
    @Override
    public String toString() {
        return "NavigationRemainingDistanceBean{" +
                "nextPointType='" + nextPointType + '\'' +
                ", distanceInflexion='" + distanceInflexion + '\'' +
                ", remainDistance='" + remainDistance + '\'' +
                ", roomName='" + roomName + '\'' +
                ", currentCameraPosition=" + Arrays.toString(currentCameraPosition) +
                ", currentWorldPosition=" + Arrays.toString(currentWorldPosition) +
                ", nextPointPositionInSceneForm=" + nextPointPositionInSceneForm +
                '}';
    }
}
