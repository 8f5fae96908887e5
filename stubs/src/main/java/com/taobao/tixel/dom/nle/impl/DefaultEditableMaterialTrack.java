/* Stand-in for the video SDK's editing timeline (com.taobao.tixel.dom.nle): tracks and their plain implementations. See README. */
package com.taobao.tixel.dom.nle.impl;

import com.taobao.tixel.dom.v1.EditableMaterialTrack;

public class DefaultEditableMaterialTrack extends AbstractTrack implements EditableMaterialTrack {

    private String mask;
    private boolean editState;
    private float[] position = {-1, -1};
    private float[] scale = {-1, -1};
    private float rotation = -1;
    private float[] size = {-1, -1};
    private float[] followAnchor = {-1, -1};

    @Override
    public String getMask() {
        return mask;
    }

    @Override
    public boolean isEditState() {
        return editState;
    }

    @Override
    public float[] getPosition() {
        return position;
    }

    @Override
    public void setPosition(float x, float y) {
        this.position = new float[]{x, y};
    }

    @Override
    public float[] getScale() {
        return scale;
    }

    @Override
    public void setScale(float x, float y) {
        this.scale = new float[]{x, y};
    }

    @Override
    public float getRotation() {
        return rotation;
    }

    @Override
    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    @Override
    public float[] getSize() {
        return size;
    }

    @Override
    public void setSize(float width, float height) {
        this.size = new float[]{width, height};
    }

    @Override
    public float[] getFollowAnchor() {
        return followAnchor;
    }

    @Override
    public void setFollowAnchor(float x, float y) {
        this.followAnchor = new float[]{x, y};
    }
}
