package com.taobao.android.searchbaseframe.xsl.section;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

/**
 * The layer above the xsl list that holds its section headers (SectionLayout, or the refactored
 * one): the list view talks to it only through these members.
 */
public interface ISectionLayout {

    void attach(RecyclerView recyclerView, ISectionAdapter adapter);

    void clearSectionCache();

    void destroy();

    void invalidate();

    void setBgStyle(JSONObject bgStyle);

    void setCellGap(int cellGap);

    void setHeightUpdateListener(ISectionHeightListener listener);

    void setItemBackgroundProvider(SectionDrawHelper.IListBackgroundProvider provider);

    void setObserveStickySectionChange(boolean observe);

    void setSectionChangeListener(SectionLayout.ISectionStickyChangeListener listener);

    void setSectionStart(int sectionStart);

    void setStickyContainer(View stickyContainer);
}
