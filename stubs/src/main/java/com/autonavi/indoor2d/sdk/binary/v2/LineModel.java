/* Stand-in for the AutoNavi indoor SDK classes not in the tree (com.autonavi.*): plain, no engine. See README. */
package com.autonavi.indoor2d.sdk.binary.v2;

import com.autonavi.indoor2d.sdk.binary.OffsetPoint;

import java.util.ArrayList;
import java.util.List;

/** A model line: its infos and its outline. */
public class LineModel {
    private final List<LineModelInfo> lineModelInfoList = new ArrayList<>();
    private final List<OffsetPoint> lineOutLineList = new ArrayList<>();

    public List<LineModelInfo> getLineModelInfoList() {
        return lineModelInfoList;
    }

    public List<OffsetPoint> getLineOutLineList() {
        return lineOutLineList;
    }
}
