package com.taobao.android.dxcontainer.vlayout;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list layout whose items are split into ranges, each laid out by its helper.
 */
public class VirtualLayoutManager extends LinearLayoutManager {

    private final List<LayoutHelper> layoutHelpers = new ArrayList<>();

    public VirtualLayoutManager(Context context) {
        super(context);
    }

    public List<LayoutHelper> getLayoutHelpers() {
        return layoutHelpers;
    }
}
