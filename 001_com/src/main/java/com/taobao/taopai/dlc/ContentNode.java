package com.taobao.taopai.dlc;

import androidx.databinding.Observable;
import androidx.databinding.ObservableList;

/**
 * A node of the material catalog (a category, a style or an item) that loads its content on
 * demand and tells its observers when its state changes.
 */
public interface ContentNode extends Observable {

    String getName();

    /** An id that stays the same while the app runs. */
    long getRuntimeId();

    /** @return null for an item */
    ObservableList<? extends ContentNode> getChildNodes();

    boolean hasContent();

    boolean hasError();

    boolean isLoading();

    void loadContent();
}
