/*
 * Holds configuration flags and numbers in a plain mutable bean: each field has one getter and one
 * setter, and the setter stores the value unchanged. Every flag is a primitive boolean, so an
 * unset flag reads false and an unset int reads 0; only building_id can be null.
 */
package com.alibaba.ailabs.arnavigatorsdk.bean;

public class ConfigureBean {
    private String  building_id;
    private boolean enableGPS;
    private boolean image_flipX;
    private boolean image_flipY;
    /**
     * image_rotation and transformMode are stored as given without any range check, so any int
     * value is accepted.
     */
    private int     image_rotation;
    private boolean isOfflineTest;
    private boolean needPositionInPoi;
    private boolean pathRuntimeReloc;
    private int     transformMode;
    private boolean use_fusion;

    public String getBuilding_id() {
        return building_id;
    }

    public int getImage_rotation() {
        return image_rotation;
    }

    /**
     * Unlike the other boolean getters, this one uses a get prefix; it pairs with setIsOfflineTest
     * and reads the field isOfflineTest.
     */
    public boolean getIsOfflineTest() {
        return isOfflineTest;
    }

    public int getTransformMode() {
        return transformMode;
    }

    public boolean isEnableGPS() {
        return enableGPS;
    }

    public boolean isImage_flipX() {
        return image_flipX;
    }

    public boolean isImage_flipY() {
        return image_flipY;
    }

    public boolean isNeedPositionInPoi() {
        return needPositionInPoi;
    }

    public boolean isPathRuntimeReloc() {
        return pathRuntimeReloc;
    }

    public boolean isUse_fusion() {
        return use_fusion;
    }


    public void setBuilding_id(String id) {
        building_id = id;
    }

    public void setEnableGPS(boolean enableGPS) {
        this.enableGPS = enableGPS;
    }

    public void setImage_flipX(boolean image_flipX) {
        this.image_flipX = image_flipX;
    }

    public void setImage_flipY(boolean image_flipY) {
        this.image_flipY = image_flipY;
    }

    public void setImage_rotation(int image_rotation) {
        this.image_rotation = image_rotation;
    }

    public void setIsOfflineTest(boolean offlineTest) {
        isOfflineTest = offlineTest;
    }

    public void setNeedPositionInPoi(boolean needPositionInPoi) {
        this.needPositionInPoi = needPositionInPoi;
    }

    public void setPathRuntimeReloc(boolean pathRuntimeReloc) {
        this.pathRuntimeReloc = pathRuntimeReloc;
    }

    public void setTransformMode(int transform) {
        transformMode = transform;
    }

    public void setUse_fusion(boolean use_fusion) {
        this.use_fusion = use_fusion;
    }
}
