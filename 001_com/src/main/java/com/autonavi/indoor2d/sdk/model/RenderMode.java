package com.autonavi.indoor2d.sdk.model;

import java.io.Serializable;

/** One way an indoor object is drawn: its model index, style type and price text. */
public class RenderMode implements Serializable {
    public int mModeIndex;
    public int mStyleType;
    public String mPriceInfo;
}
