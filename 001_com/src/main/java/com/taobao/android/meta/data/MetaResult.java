package com.taobao.android.meta.data;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of a meta (multi-part) search page: the combos (parts) received so far, in order,
 * and whether the last one has arrived.
 */
public class MetaResult<COMBO> extends BaseSearchResult {

    private final List<COMBO> mCombos = new ArrayList<>();
    private boolean mFinished;

    public void addCombo(COMBO combo) {
        mCombos.add(combo);
    }

    public int comboSize() {
        return mCombos.size();
    }

    @Nullable
    public COMBO getCombo(int index) {
        return index >= 0 && index < mCombos.size() ? mCombos.get(index) : null;
    }

    public List<COMBO> getCombos() {
        return new ArrayList<>(mCombos);
    }

    public boolean isFinished() {
        return mFinished;
    }

    public void setFinished(boolean finished) {
        mFinished = finished;
    }
}
