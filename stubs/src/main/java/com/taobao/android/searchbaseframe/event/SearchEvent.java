/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, event part): events a datasource posts around a search. See README. */
package com.taobao.android.searchbaseframe.event;

import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;

/** Search events, posted on the datasource's bus. */
public final class SearchEvent {

    /** A search starts; isNew is false for a next page. */
    public static class Before {
        private final boolean mNew;

        protected Before(boolean isNew) {
            mNew = isNew;
        }

        public static Before create(boolean isNew) {
            return new Before(isNew);
        }

        public boolean isNew() {
            return mNew;
        }
    }

    /** A search ended (its result is the datasource's last one). */
    public static class After {
        private final boolean mNew;

        protected After(boolean isNew) {
            mNew = isNew;
        }

        public static After create(boolean isNew) {
            return new After(isNew);
        }

        public boolean isNew() {
            return mNew;
        }
    }

    /** A first part of a result has arrived: the datasource that has it and which parts it holds. */
    public static class PartialAfter {
        private final AbsSearchDatasource mDs;
        private final java.util.Set<String> mPartialConfig;

        protected PartialAfter(AbsSearchDatasource ds, java.util.Set<String> partialConfig) {
            mDs = ds;
            mPartialConfig = partialConfig == null ? new java.util.HashSet<String>() : partialConfig;
        }

        /** The parts of the result that arrived (e.g. "listItems"). */
        public java.util.Set<String> getPartialConfig() {
            return mPartialConfig;
        }

        public AbsSearchDatasource getDs() {
            return mDs;
        }
    }

    /** The list was refreshed in place. */
    public static class RefreshList {
    }

    /** Loading the next page failed. */
    public static class LoadingMoreFail {
    }

    /** There is no next page. */
    public static class LoadingNoMore {
    }
}
