/* Stand-in for the uikit list views (com.taobao.uikit.*): a ListView that features can be added to. See README. */
package com.taobao.uikit.feature.view;

import android.content.Context;
import android.widget.ListView;

import com.taobao.uikit.feature.features.AbsFeature;

import java.util.ArrayList;
import java.util.List;

/** A ListView that features (behaviour such as smooth scrolling) can be added to. */
public class TListView extends ListView {
    private final List<AbsFeature<? super ListView>> features = new ArrayList<>();

    public TListView(Context context) {
        super(context);
    }

    public boolean addFeature(AbsFeature<? super ListView> feature) {
        if (feature == null || findFeature(feature.getClass()) != null) {
            return false;
        }
        feature.setHost(this);
        features.add(feature);
        return true;
    }

    /** The added feature of the class, or null. */
    public AbsFeature<? super ListView> findFeature(Class<?> featureClass) {
        for (AbsFeature<? super ListView> f : features) {
            if (featureClass.isInstance(f)) {
                return f;
            }
        }
        return null;
    }
}
