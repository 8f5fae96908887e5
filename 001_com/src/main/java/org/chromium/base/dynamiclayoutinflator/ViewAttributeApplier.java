package org.chromium.base.dynamiclayoutinflator;

import android.view.View;
import android.view.ViewGroup;

/** Applies one layout attribute, given as its text value, to a view being inflated into a parent. */
interface ViewAttributeApplier {
    void apply(View view, String value, ViewGroup viewGroup);
}
