/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, events): called members only. See README. */
package com.taobao.android.searchbaseframe.business.srp.page.event;

import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;

/** Events of the search page widget's scope. */
public final class PageEvent {

    public static class AppBarMove {
        public final int movedOffset;

        private AppBarMove(int movedOffset) {
            this.movedOffset = movedOffset;
        }

        public static AppBarMove create(int movedOffset) {
            return new AppBarMove(movedOffset);
        }
    }

    public static class BindPartner {
        public final SearchAppBarLayout.AppBarPartner partner;

        private BindPartner(SearchAppBarLayout.AppBarPartner partner) {
            this.partner = partner;
        }

        public static BindPartner create(SearchAppBarLayout.AppBarPartner partner) {
            return new BindPartner(partner);
        }
    }

    public static class ChangeBlankHeaderVisibility {
        public final int visibility;

        private ChangeBlankHeaderVisibility(int visibility) {
            this.visibility = visibility;
        }
    }

    public static class ListPulled {
        public final float offset;

        private ListPulled(float offset) {
            this.offset = offset;
        }

        public static ListPulled create(float offset) {
            return new ListPulled(offset);
        }
    }

    public static class SceneLayerExpand {
        public final String reason;
        public boolean immediate;

        private SceneLayerExpand(String reason) {
            this.reason = reason;
        }

        public static SceneLayerExpand create(String reason) {
            return new SceneLayerExpand(reason);
        }
    }

    public static class SceneLayerFold {
        public final String reason;

        private SceneLayerFold(String reason) {
            this.reason = reason;
        }

        public static SceneLayerFold create(String reason) {
            return new SceneLayerFold(reason);
        }
    }

    public static class SceneLayerHidden {
        public final String reason;

        private SceneLayerHidden(String reason) {
            this.reason = reason;
        }

        public static SceneLayerHidden create(String reason) {
            return new SceneLayerHidden(reason);
        }
    }

    public static class ScrollListBy {
        public final int dy;

        private ScrollListBy(int dy) {
            this.dy = dy;
        }

        public static ScrollListBy create(int dy) {
            return new ScrollListBy(dy);
        }
    }

    public static class SetupSceneLayerMask {
        public boolean stopHeaderScroll;
    }

    public static class ShowHeader {
        public static ShowHeader create() {
            return new ShowHeader();
        }
    }

    public static class SyncAppbarHeight {
        public final int height;

        private SyncAppbarHeight(int height) {
            this.height = height;
        }

        public static SyncAppbarHeight create(int height) {
            return new SyncAppbarHeight(height);
        }
    }

    public static class SyncHeaderHeight {
        public final int height;

        private SyncHeaderHeight(int height) {
            this.height = height;
        }

        public static SyncHeaderHeight create(int height) {
            return new SyncHeaderHeight(height);
        }
    }
}
