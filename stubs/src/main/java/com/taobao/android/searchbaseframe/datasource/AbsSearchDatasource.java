/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, datasource part): searches kept locally; no search server. See README. */
package com.taobao.android.searchbaseframe.datasource;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.datasource.result.AbsSearchResult;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.util.ListStyle;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * A datasource: search params, the last and the total result, and an event bus its subscribers
 * hear search events on. A search asks {@link #onSearch(boolean)} for the answer; with none (no
 * search server here) the answer is a failed result the widgets show as an error.
 */
public abstract class AbsSearchDatasource<RESULT extends AbsSearchResult, LOCAL> implements SearchDatasource {

    private final SCore mCore;
    private final EventBus mEventBus = EventBus.builder().logNoSubscriberMessages(false)
            .sendNoSubscriberEvent(false).build();
    private final Map<String, String> mParams = new HashMap<>();
    private RESULT mTotalResult;
    private RESULT mLastResult;
    private LOCAL mLocalDataManager;
    private boolean mTaskRunning;
    private boolean mFirstSearchDone;
    private boolean mDestroyed;

    protected AbsSearchDatasource(SCore core) {
        mCore = core;
    }

    @Override
    public SCore c() {
        return mCore;
    }

    public SCore getCore() {
        return mCore;
    }

    private ListStyle mUIListStyle = ListStyle.LIST;

    /** The list style the results are shown in. */
    public ListStyle getUIListStyle() {
        return mUIListStyle;
    }

    // ---- params ----

    @Nullable
    public String getParamValue(String key) {
        return mParams.get(key);
    }

    public String getTab() {
        return mParams.get("tab");
    }

    // ---- results ----

    @Nullable
    public RESULT getTotalSearchResult() {
        return mTotalResult;
    }

    @Nullable
    public RESULT getLastSearchResult() {
        return mLastResult;
    }

    public void setTotalSearchResult(RESULT result) {
        mTotalResult = result;
    }

    public void setLocalDataManager(LOCAL local) {
        mLocalDataManager = local;
    }

    public boolean isTaskRunning() {
        return mTaskRunning;
    }

    public boolean isFirstSearchDone() {
        return mFirstSearchDone;
    }

    public boolean hasNextPage() {
        return false;
    }

    /**
     * Makes the answer of a search; null when there is nobody to ask. Subclasses that have a source
     * of results override it.
     */
    @Nullable
    protected RESULT onSearch(boolean isNew) {
        return null;
    }

    /** A failed result for a search nobody answered, or null where the type cannot be made. */
    @Nullable
    protected RESULT createFailedResult(boolean isNew) {
        return null;
    }

    public void doNewSearch() {
        doSearch(true);
    }

    public void doNextPageSearch() {
        if (hasNextPage()) {
            doSearch(false);
        }
    }

    public void doRefreshListSearch() {
        doSearch(true);
    }

    private void doSearch(boolean isNew) {
        if (mDestroyed) {
            return;
        }
        mTaskRunning = true;
        postEvent(SearchEvent.Before.create(isNew));
        RESULT result = onSearch(isNew);
        if (result == null) {
            result = createFailedResult(isNew);
        }
        if (result != null) {
            result.setNew(isNew);
        }
        mLastResult = result;
        if (isNew || mTotalResult == null) {
            mTotalResult = result;
        }
        mTaskRunning = false;
        mFirstSearchDone = true;
        postEvent(SearchEvent.After.create(isNew));
    }

    // ---- events ----

    @Override
    public void subscribe(Object subscriber) {
        if (mEventBus.isRegistered(subscriber)) {
            return;
        }
        try {
            mEventBus.register(subscriber);
        } catch (RuntimeException noHandlers) {
            // a subscriber without onEvent methods listens to nothing
        }
    }

    @Override
    public void unsubscribe(Object subscriber) {
        if (mEventBus.isRegistered(subscriber)) {
            mEventBus.unregister(subscriber);
        }
    }

    @Override
    public void postEvent(Object event) {
        mEventBus.post(event);
    }

    public void destroy() {
        mDestroyed = true;
    }
}
