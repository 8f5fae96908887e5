/* Stand-in for the video SDK's editing timeline (com.taobao.tixel.dom.nle): tracks and their plain implementations. See README. */
package com.taobao.tixel.dom.nle.impl;

import com.taobao.tixel.dom.v1.TimeRangeTimeEdit;

public class DefaultTimeRangeTimeEdit implements TimeRangeTimeEdit {

    private float rangeStart;
    private float rangeEnd;

    @Override
    public float getRangeStart() {
        return rangeStart;
    }

    @Override
    public void setRangeStart(float start) {
        this.rangeStart = start;
    }

    @Override
    public float getRangeEnd() {
        return rangeEnd;
    }

    @Override
    public void setRangeEnd(float end) {
        this.rangeEnd = end;
    }
}
