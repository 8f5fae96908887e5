/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, events): called members only. See README. */
package com.taobao.android.searchbaseframe.event;

/** Scroll events of a list. */
public final class ScrollEvent {

    public static class LastVisibleItemPositionChanged {
        public final int position;

        private LastVisibleItemPositionChanged(int position) {
            this.position = position;
        }

        public static LastVisibleItemPositionChanged create(int position) {
            return new LastVisibleItemPositionChanged(position);
        }
    }

    public static class ScrollStop {
        public final int offset;

        private ScrollStop(int offset) {
            this.offset = offset;
        }

        public static ScrollStop create(int offset) {
            return new ScrollStop(offset);
        }
    }
}
