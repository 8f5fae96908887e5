/* Stand-in for the video SDK's editor types (com.taobao.taopai.container.edit.base): a width and height in pixels. See README. */
package com.taobao.taopai.container.edit.base;

public class Size {

    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
