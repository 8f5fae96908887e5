package com.alibaba.android.fancy.model;

/** List data that DiffUtil can compare: same item, same content, and what changed. */
public interface DiffModel {
    boolean areItemsTheSame(Object other);

    boolean areContentsTheSame(Object other);

    Object getChangePayload(Object other);
}
