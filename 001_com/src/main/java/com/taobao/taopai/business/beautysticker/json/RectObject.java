package com.taobao.taopai.business.beautysticker.json;

import java.io.Serializable;

/**
 * A rectangle in pixels: left, top, width and height.
 */
public class RectObject implements Serializable {

    public int x;
    public int y;
    public int w;
    public int h;
}
