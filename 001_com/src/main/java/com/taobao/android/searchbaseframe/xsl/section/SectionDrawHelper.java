package com.taobao.android.searchbaseframe.xsl.section;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.weex.multiplelist.ListItemBackground;

/** Draws the backgrounds of an xsl list's sections from its section adapter. */
public class SectionDrawHelper {

    /** Gives the background the list's cells are drawn on (null: none). */
    public interface IListBackgroundProvider {
        @Nullable
        ListItemBackground getItemBackground();
    }

    private ISectionAdapter mSectionAdapter;
    private IListBackgroundProvider mBackgroundProvider;

    public void setSectionAdapter(ISectionAdapter adapter) {
        mSectionAdapter = adapter;
    }

    public ISectionAdapter getSectionAdapter() {
        return mSectionAdapter;
    }

    public void setBackgroundProvider(IListBackgroundProvider provider) {
        mBackgroundProvider = provider;
    }

    @Nullable
    public ListItemBackground getItemBackground() {
        return mBackgroundProvider == null ? null : mBackgroundProvider.getItemBackground();
    }
}
