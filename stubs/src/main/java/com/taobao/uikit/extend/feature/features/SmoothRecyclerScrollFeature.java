/* Stand-in for the uikit list features (com.taobao.uikit.*): the list scrolls as the platform does. See README. */
package com.taobao.uikit.extend.feature.features;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.uikit.feature.features.AbsFeature;

/** Smooth scrolling for a recycler view: the platform's own scrolling, nothing added. */
public class SmoothRecyclerScrollFeature extends AbsFeature<RecyclerView> {
}
