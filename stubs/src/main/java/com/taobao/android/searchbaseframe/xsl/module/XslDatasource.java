/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, xsl module part): called members only; no search server. See README. */
package com.taobao.android.searchbaseframe.xsl.module;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.nx3.template.ITemplatesLoadListener;

/**
 * The datasource of an xsl (embedded search list) page: tabs with a current index, pages with a
 * next page number, and the listeners told when templates load.
 */
public class XslDatasource extends BaseSearchDatasource<XslSearchResult, Void> {

    /** How a partial refresh replaces cells: from which index, how many, out of how many before. */
    public static class XslSearchConfig {
        private int mUpdateFrom = -1;
        private int mReplacedCount;
        private int mOldCount;

        public int getUpdateFrom() {
            return mUpdateFrom;
        }

        public void setUpdateFrom(int updateFrom) {
            mUpdateFrom = updateFrom;
        }

        public int getReplacedCount() {
            return mReplacedCount;
        }

        public int getOldCount() {
            return mOldCount;
        }

        public void setOldCount(int oldCount) {
            mOldCount = oldCount;
        }
    }

    private int mCurrentTabIndex;
    private int mNextPage = 1;

    public XslDatasource(@NonNull SCore core) {
        super(core);
    }

    /** The adapter that reads this datasource's answers; subclasses give theirs. */
    @NonNull
    protected XslResultAdapter onCreateRequestAdapter() {
        return new XslResultAdapter(c());
    }

    public void registerTemplateLoadListener(ITemplatesLoadListener listener) {
    }

    public int getCurrentTabIndex() {
        return mCurrentTabIndex;
    }

    public int getNextPage() {
        return mNextPage;
    }
}
