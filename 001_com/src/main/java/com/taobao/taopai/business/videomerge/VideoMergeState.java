package com.taobao.taopai.business.videomerge;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The state of a background merge, as broadcast by {@link AsyncMergeManager}: 0 failed, 1 started,
 * 2 in progress, 4 finished.
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({0, 1, 2, 4})
public @interface VideoMergeState {
}
