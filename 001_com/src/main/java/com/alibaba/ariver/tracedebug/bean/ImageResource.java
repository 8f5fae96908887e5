/*
 * Plain holder of one reported image, read and written through getters and setters. Its box is a
 * nested mutable object that is never null: it starts as an empty rect, and setting null replaces
 * it with a new one.
 */
package com.alibaba.ariver.tracedebug.bean;

/**
 * One image of a page as the page script reports it: its source, its box on the page, its shown
 * and natural sizes, and whether it lies outside the screen.
 */
public class ImageResource {

    /** The image's box on the page, in CSS pixels. */
    public static class ClientRect {
        /**
         * All four edges default to 0 until set, so an unset rect reads as an empty box at the
         * origin.
         */
        private int left;
        private int top;
        private int right;
        private int bottom;

        public int getLeft() {
            return left;
        }

        public void setLeft(int left) {
            this.left = left;
        }

        public int getTop() {
            return top;
        }

        public void setTop(int top) {
            this.top = top;
        }

        public int getRight() {
            return right;
        }

        public void setRight(int right) {
            this.right = right;
        }

        public int getBottom() {
            return bottom;
        }

        public void setBottom(int bottom) {
            this.bottom = bottom;
        }
    }

    private String src;
    /**
     * Starts as an empty rect, so getClientRect never returns null even before any setter runs.
     */
    private ClientRect clientRect = new ClientRect();
    /**
     * The size the image is drawn at. Compared with the natural size it shows scaling; for
     * example, 100 shown against 400 natural means it is drawn at a quarter width.
     */
    private int clientWidth;
    private int clientHeight;
    private int naturalWidth;
    private int naturalHeight;
    /**
     * Stored as reported; nothing here works it out from the rect.
     */
    private boolean offScreen;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    /**
     * Returns the held object itself, so changing it changes this image's box.
     */
    public ClientRect getClientRect() {
        return clientRect;
    }

    public void setClientRect(ClientRect clientRect) {
        // A null argument is swapped for a new empty rect, which keeps the never-null rule that
        // callers of getClientRect rely on.
        this.clientRect = clientRect == null ? new ClientRect() : clientRect;
    }

    public int getClientWidth() {
        return clientWidth;
    }

    public void setClientWidth(int clientWidth) {
        this.clientWidth = clientWidth;
    }

    public int getClientHeight() {
        return clientHeight;
    }

    public void setClientHeight(int clientHeight) {
        this.clientHeight = clientHeight;
    }

    public int getNaturalWidth() {
        return naturalWidth;
    }

    public void setNaturalWidth(int naturalWidth) {
        this.naturalWidth = naturalWidth;
    }

    public int getNaturalHeight() {
        return naturalHeight;
    }

    public void setNaturalHeight(int naturalHeight) {
        this.naturalHeight = naturalHeight;
    }

    public boolean isOffScreen() {
        return offScreen;
    }

    public void setOffScreen(boolean offScreen) {
        this.offScreen = offScreen;
    }
}
