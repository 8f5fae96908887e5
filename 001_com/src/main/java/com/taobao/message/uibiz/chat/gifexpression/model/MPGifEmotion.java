/*
 * Holds one GIF emotion as a plain data bean: the full GIF address, two thumbnail addresses, an
 * md5 value, pixel width and height, and a size, each exposed both as a public field and through a
 * getter and setter.
 */
package com.taobao.message.uibiz.chat.gifexpression.model;

public class MPGifEmotion {
    public String gifUrl;
    public String md5;
    public int width;
    public int height;
    /**
     * The search adapter loads this thumbnail and falls back to gifUrl when it is null or empty.
     */
    public String gifThumbUrl;
    public String staticThumbUrl;
    public int size;

    public String getGifUrl() {
        return gifUrl;
    }

    public String getMd5() {
        return md5;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getGifThumbUrl() {
        return gifThumbUrl;
    }

    public int getSize() {
        return size;
    }

    public String getStaticThumbUrl() {
        return staticThumbUrl;
    }

    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setGifThumbUrl(String gifThumbUrl) {
        this.gifThumbUrl = gifThumbUrl;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStaticThumbUrl(String staticThumbUrl) {
        this.staticThumbUrl = staticThumbUrl;
    }
}
