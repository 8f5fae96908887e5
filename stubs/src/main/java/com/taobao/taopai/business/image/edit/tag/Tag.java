/* Stand-in for the video SDK's image label (com.taobao.taopai.business.image.edit.tag): a plain label bean. */
package com.taobao.taopai.business.image.edit.tag;

import java.io.Serializable;

/**
 * A label placed on an image: its text, kind, arrow direction and place (as fractions of the
 * image, and in pixels once laid out; -1 before).
 */
public class Tag implements Serializable {
    private String tagName;
    private int type;
    private String direction;
    private float posX;
    private float posY;
    private float realX;
    private float realY;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public float getPosX() {
        return posX;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public float getPosY() {
        return posY;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public float getRealX() {
        return realX;
    }

    public void setRealX(float realX) {
        this.realX = realX;
    }

    public float getRealY() {
        return realY;
    }

    public void setRealY(float realY) {
        this.realY = realY;
    }
}
