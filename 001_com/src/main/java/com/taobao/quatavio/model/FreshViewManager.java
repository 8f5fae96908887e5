/*
 * Keeps an in-memory record, per market id, of seen (feedId, ownerId) pairs for the shared
 * instance. It can remove already-recorded pairs from a new batch, and it hands a batch to
 * FreshFeedViewBusiness for the remote view call. Callers can use filterCache before doViewRemote
 * and putCache afterwards; the class itself enforces no order.
 */
package com.taobao.quatavio.model;

import android.content.Context;

import com.taobao.quatavio.business.FreshFeedViewBusiness;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class FreshViewManager {
    public static FreshViewManager instance;

    public Map<String, Set<FreshViewMode>> cacheData = new HashMap<String, Set<FreshViewMode>>();

    /**
     * Creates the shared instance on first call; the cache lives as long as that instance.
     */
    public static FreshViewManager getInstance() {
        if (instance == null) {
            instance = new FreshViewManager();
        }
        return instance;
    }

    public void doViewRemote(Context context, String market_id, Set<FreshViewMode> filterViewData) {
        new FreshFeedViewBusiness(context, market_id, filterViewData).doView();
    }

    /**
     * Changes viewData in place, removing pairs already recorded for this market; an unknown
     * market leaves it unchanged.
     */
    public void filterCache(String market_id, Set<FreshViewMode> viewData) {
        Set<FreshViewMode> filterViewData = cacheData.get(market_id);
        if (filterViewData != null) {
            viewData.removeAll(filterViewData);
        }
    }

    /**
     * Builds a probe entry and relies on FreshViewMode equality, so a match means the same feedId
     * and ownerId.
     */
    public boolean isInCache(String market_id, long feed_id, long owner_id) {
        Set<FreshViewMode> filterViewData = cacheData.get(market_id);
        if (filterViewData == null) {
            return false;
        } else {
            FreshViewMode ob = new FreshViewMode(feed_id, owner_id);
            if (filterViewData.contains(ob))
                return true;
            else return false;
        }
    }

    /**
     * Creates the market's set on first use with initial capacity 80, then merges the batch;
     * duplicate pairs collapse because set equality uses feedId and ownerId.
     */
    public void putCache(String market_id, Set<FreshViewMode> viewData) {
        Set<FreshViewMode> filterViewData = cacheData.get(market_id);

        if (filterViewData == null) {
            filterViewData = new HashSet<FreshViewMode>(80);
            cacheData.put(market_id, filterViewData);
        }
        filterViewData.addAll(viewData);
    }

    public static class FreshViewMode {
        public long feedId;
        public long ownerId;

        public FreshViewMode(long feedId, long ownerId) {
            this.feedId = feedId;
            this.ownerId = ownerId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof FreshViewMode)) return false;

            FreshViewMode that = (FreshViewMode) o;

            if (feedId != that.feedId) return false;
            return ownerId == that.ownerId;
        }

        public long getFeedId() {
            return feedId;
        }

        public long getOwnerId() {
            return ownerId;
        }

        @Override
        public int hashCode() {
            // Folds each long's high and low 32 bits with XOR, then combines them with 31. For
            // example, feedId 1 and ownerId 2 give 31*1+2 = 33.
            int result = (int) (feedId ^ (feedId >>> 32));
            result = 31 * result + (int) (ownerId ^ (ownerId >>> 32));
            return result;
        }

        public void setFeedId(long feedId) {
            this.feedId = feedId;
        }

        public void setOwnerId(long ownerId) {
            this.ownerId = ownerId;
        }

        @Override
        public String toString() {
            return "FreshViewMode{" +
                    "feedId=" + feedId +
                    ", ownerId=" + ownerId +
                    '}';
        }
    }
}
