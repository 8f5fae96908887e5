package com.taobao.taopai.business.beautysticker.json;

import java.io.Serializable;

/**
 * One frame of a sprite sheet: where it is on the sheet and how long it shows (seconds).
 */
public class FrameInfo1 implements Serializable {

    public RectObject frame;

    public float duration;
}
