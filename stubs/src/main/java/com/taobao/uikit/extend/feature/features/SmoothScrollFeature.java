/* Stand-in for the uikit list features (com.taobao.uikit.*): the list scrolls as the platform does. See README. */
package com.taobao.uikit.extend.feature.features;

import android.widget.ListView;

import com.taobao.uikit.feature.features.AbsFeature;

/** Smooth scrolling for a list: the platform's own scrolling, nothing added. */
public class SmoothScrollFeature extends AbsFeature<ListView> {
}
