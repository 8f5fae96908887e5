/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, events): called members only. See README. */
package com.taobao.android.searchbaseframe.xsl.childpage.event;

/** Events of an xsl child page's scope. */
public final class XslChildPageEvent {

    public static class RequestDatasourceData {
        public final int tabIndex;
        public final int page;
        public final boolean loadMore;

        private RequestDatasourceData(int tabIndex, int page, boolean loadMore) {
            this.tabIndex = tabIndex;
            this.page = page;
            this.loadMore = loadMore;
        }

        public static RequestDatasourceData create(int tabIndex, int page) {
            return new RequestDatasourceData(tabIndex, page, false);
        }

        public static RequestDatasourceData create(int tabIndex, int page, boolean loadMore) {
            return new RequestDatasourceData(tabIndex, page, loadMore);
        }
    }

    public static class RequestDatasourceParams {
        public final int tabIndex;

        private RequestDatasourceParams(int tabIndex) {
            this.tabIndex = tabIndex;
        }

        public static RequestDatasourceParams create(int tabIndex) {
            return new RequestDatasourceParams(tabIndex);
        }
    }

    public static class ScrollToCell {
        public final int index;
        public final boolean animated;
        public final int offset;

        private ScrollToCell(int index, boolean animated, int offset) {
            this.index = index;
            this.animated = animated;
            this.offset = offset;
        }

        public static ScrollToCell create(int index, boolean animated, int offset) {
            return new ScrollToCell(index, animated, offset);
        }
    }

    public static class ScrollToListHeader {
        public final int index;
        public final boolean animated;

        private ScrollToListHeader(int index, boolean animated) {
            this.index = index;
            this.animated = animated;
        }

        public static ScrollToListHeader create(int index, boolean animated) {
            return new ScrollToListHeader(index, animated);
        }
    }

    public static class TabChanged {
        public final String lastTabTag;
        public final int lastTabIndex;
        public final String curTabTag;
        public final int curTabIndex;

        private TabChanged(String lastTabTag, int lastTabIndex, String curTabTag, int curTabIndex) {
            this.lastTabTag = lastTabTag;
            this.lastTabIndex = lastTabIndex;
            this.curTabTag = curTabTag;
            this.curTabIndex = curTabIndex;
        }

        public static TabChanged create(String lastTabTag, int lastTabIndex, String curTabTag, int curTabIndex) {
            return new TabChanged(lastTabTag, lastTabIndex, curTabTag, curTabIndex);
        }
    }

    public static class TabSelected {
        public final int position;

        private TabSelected(int position) {
            this.position = position;
        }

        public static TabSelected create(int position) {
            return new TabSelected(position);
        }
    }
}
