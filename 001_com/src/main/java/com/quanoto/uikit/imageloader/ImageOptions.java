/*
 * Carries per-load display settings: placeholder and error drawable resource ids, a circle flag
 * and a target width and height. Shape and size are fixed at construction. Placeholder and error
 * stay mutable so GlideImageLoader can fill unset ones from the DEFAULT preset.
 */
package com.quanoto.uikit.imageloader;

public class ImageOptions {

    public enum Size {
        SMALL, MEDIUM, LARGE, DEFAULT
    }
    /**
     * -1 marks unset; any negative value is replaced from the DEFAULT preset when options are
     * applied.
     */
    private int placeholder = -1;
    private int error = -1;
    private final boolean circle;
    private final int resizeWidth;
    private final int resizeHeight;

    public ImageOptions() {
        circle = false;
        // -1 on either side disables both the Glide override and the resize query.
        resizeWidth = -1;
        resizeHeight = -1;
    }

    public ImageOptions(int width, int height, int placeholder, int error, boolean isCircle) {
        this.placeholder = placeholder;
        this.error = error;
        this.circle = isCircle;
        this.resizeWidth = width;
        this.resizeHeight = height;
    }

    public ImageOptions(int width, int height, int placeholder, int error) {
        this.placeholder = placeholder;
        this.error = error;
        this.circle = false;
        this.resizeWidth = width;
        this.resizeHeight = height;
    }

    /**
     * Leaves placeholder and error at -1 so they are taken from the DEFAULT preset.
     */
    public ImageOptions(int width, int height) {
        this.circle = false;
        this.resizeWidth = width;
        this.resizeHeight = height;
    }

    public int getPlaceholder() {
        return placeholder;
    }

    public int getError() {
        return error;
    }

    public boolean isCircle() {
        return circle;
    }

    public int getResizeWidth() {
        return resizeWidth;
    }

    public int getResizeHeight() {
        return resizeHeight;
    }

    public void setError(int error) {
        this.error = error;
    }

    public void setPlaceholder(int placeholder) {
        this.placeholder = placeholder;
    }

    /**
     * Uses one resource for both the loading and the failure image.
     */
    public void setDefaultPlaceholder(int placeholder){
        setPlaceholder(placeholder);
        setError(placeholder);
    }

}
