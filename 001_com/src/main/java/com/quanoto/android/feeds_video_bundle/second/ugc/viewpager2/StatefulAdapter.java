/*
 * restoreState takes a non-null Parcelable, the same type saveState must return.
 */
package com.quanoto.android.feeds_video_bundle.second.ugc.viewpager2;

import android.os.Parcelable;

import androidx.annotation.NonNull;

/** 实现这个接口可以存储和恢复适配器中的状态 */
public interface StatefulAdapter {

    @NonNull
    Parcelable saveState();

    void restoreState(@NonNull Parcelable savedState);
}
