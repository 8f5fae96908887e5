package com.taobao.android.meta;

import android.view.View;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.meta.uikit.header.behavior.BaseBehavior;

/**
 * Makes the behavior of a meta page header of a type; null leaves the header to the behavior its
 * type names (MetaHeader.createBehavior).
 */
public interface IBehaviorCreator {

    @Nullable
    BaseBehavior createBehavior(String type, View view, boolean isImmersive, int paddingBottom);
}
