package com.taobao.message.chat.message.image;

/**
 * An image of a message: its URL and size. The big (full-size) picture is the URL itself, as the
 * message gives it; a local path passes unchanged.
 */
public class Image {

    private final String url;
    private final int width;
    private final int height;

    public Image(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getBigUrl() {
        return url;
    }
}
