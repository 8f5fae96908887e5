/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.widget;

/**
 * How a widget is refreshed after a state change.
 */
public class DXWidgetRefreshOption {
    private boolean needRefreshChildren;
    private int refreshChildrenStrategy;

    /** Builds an option. */
    public static class DXRefreshOptionBuilder {
        private final DXWidgetRefreshOption option = new DXWidgetRefreshOption();

        public DXRefreshOptionBuilder withNeedRefreshChildren(boolean need) {
            option.needRefreshChildren = need;
            return this;
        }

        public DXRefreshOptionBuilder withDxRefreshChildrenStrategy(int strategy) {
            option.refreshChildrenStrategy = strategy;
            return this;
        }

        public DXWidgetRefreshOption build() {
            return option;
        }
    }

}
