/* Stand-in for the uikit image views (com.taobao.uikit.*): load with the Phenix stand-in. See README. */
package com.taobao.uikit.feature.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.taobao.uikit.feature.features.AbsFeature;

import java.util.ArrayList;
import java.util.List;

/** An image view that features (behaviour such as image loading) can be added to. */
public class TImageView extends AppCompatImageView {
    private final List<AbsFeature<? super TImageView>> features = new ArrayList<>();

    public TImageView(Context context) {
        super(context);
    }

    public TImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean addFeature(AbsFeature<? super TImageView> feature) {
        if (feature == null || findFeature(feature.getClass()) != null) {
            return false;
        }
        feature.setHost(this);
        features.add(feature);
        return true;
    }

    /** The added feature of the class, or null. */
    public AbsFeature<? super TImageView> findFeature(Class<?> featureClass) {
        for (AbsFeature<? super TImageView> f : features) {
            if (featureClass.isInstance(f)) {
                return f;
            }
        }
        return null;
    }
}
