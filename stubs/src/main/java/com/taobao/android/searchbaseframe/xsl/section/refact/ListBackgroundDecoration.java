/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.xsl.section.refact): called members only, draws nothing. See README. */
package com.taobao.android.searchbaseframe.xsl.section.refact;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.xsl.section.ISectionAdapter;
import com.taobao.android.searchbaseframe.xsl.section.SectionDrawHelper;

public class ListBackgroundDecoration extends RecyclerView.ItemDecoration {
    private SectionDrawHelper.IListBackgroundProvider mProvider;
    private ISectionAdapter mAdapter;

    public void setBackgroundProvider(SectionDrawHelper.IListBackgroundProvider provider) {
        mProvider = provider;
    }

    public void attach(RecyclerView recyclerView, ISectionAdapter adapter) {
        mAdapter = adapter;
        recyclerView.removeItemDecoration(this);
        recyclerView.addItemDecoration(this);
    }
}
