/* Stand-in for the race engine's sticker material (com.taobao.android.librace, a GL renderer part); plain: keeps its placement, draws nothing. */
package com.taobao.android.librace;

import android.graphics.Point;
import android.graphics.PointF;

/**
 * Holds a sticker's path, position, rotation, scale and visibility in plain fields, with position
 * and scale returned as the live objects; image size and follow anchor stay zero, and draw,
 * release, camera, timing and follow calls do nothing.
 */
public class StickerMaterial {

    private final long engineHandler;
    private String path;
    private final PointF position = new PointF();
    private final PointF scale = new PointF(1, 1);
    private final Point imageSize = new Point();
    private final PointF followAnchor = new PointF();
    private float rotation;
    private boolean visible = true;

    public StickerMaterial(long engineHandler) {
        this.engineHandler = engineHandler;
    }

    public void initWithPath(String path, boolean async) {
        this.path = path;
    }

    public void setFitMode(int mode) {
    }

    public PointF getPosition() {
        return position;
    }

    public void setPosition(float x, float y) {
        position.set(x, y);
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public PointF getScale() {
        return scale;
    }

    public void setScale(float x, float y) {
        scale.set(x, y);
    }

    public Point getImageSize() {
        return imageSize;
    }

    public PointF getFollowAnchor() {
        return followAnchor;
    }

    public void setVisiable(boolean visible) {
        this.visible = visible;
    }

    public void setCameraOrthographicOffCenter(float left, float right, float bottom, float top) {
    }

    public void useBuildInCamera() {
    }

    public void setPtsEnable(boolean enable) {
    }

    public void setPtsRange(long start, long end) {
    }

    public void setFollowEnable(boolean enable) {
    }

    public void draw() {
    }

    public void removeAndRelease() {
    }
}
