/*
 * Holds small event payloads that tell a child page about state changes: a tab switch with old and
 * new tab and page names, the new page view after a switch, fresh header widget lists, and a bare
 * bind-header signal. Each payload has a private constructor and a static create factory, which is
 * how outside code builds it. The fields are public and can be changed after creation.
 */
package com.taobao.android.searchbaseframe.business.srp.childpage.event;

import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.widget.IViewWidget;

import java.util.List;

/**
 * 用于通知子页面一些状态变更
 */
public class ChildPageEvent {

    /**
     * tab改变，通知子页面
     */
    public static class TabChanged {
        public String oldTabName;
        public String oldPageName;
        public String newTabName;
        public String newPageName;

        private TabChanged(String oldTabName, String oldPageName, String newTabName, String newPageName) {
            this.oldTabName = oldTabName;
            this.oldPageName = oldPageName;
            this.newTabName = newTabName;
            this.newPageName = newPageName;
        }

        /**
         * Stores the four names as given without checks, so any of them may be null.
         */
        public static TabChanged create(String oldTabName, String oldPageName, String newTabName, String newPageName) {
            return new TabChanged(oldTabName, oldPageName, newTabName, newPageName);
        }
    }

    public static class TabChanged2NewPageView {

        public ViewGroup pageView;

        private TabChanged2NewPageView(ViewGroup pageView) {
            this.pageView = pageView;
        }

        /**
         * Keeps the given ViewGroup by reference; null is not rejected.
         */
        public static ChildPageEvent.TabChanged2NewPageView create(ViewGroup pageView) {
            return new ChildPageEvent.TabChanged2NewPageView(pageView);
        }
    }

    /**
     * 当child page的header需要切换时，发送
     */
    public static class HeaderWidgetChanged {
        /**
         * Each list is stored as passed, with no copy, so later changes to a caller's list show
         * through the event.
         */
        public List<IViewWidget> foldWidgets;
        public List<IViewWidget> bottomFoldWidgets;
        public List<IViewWidget> halfStickyWidgets;
        public List<IViewWidget> stickyWidgets;
        public List<IViewWidget> sceneLayerWidgets;

        private HeaderWidgetChanged(List<IViewWidget> mFoldWidgets, List<IViewWidget> mHalfStickyWidgets,
                                List<IViewWidget> mStickyWidgets, List<IViewWidget> mSceneLayerWidgets) {
            this.foldWidgets = mFoldWidgets;
            this.halfStickyWidgets = mHalfStickyWidgets;
            this.stickyWidgets = mStickyWidgets;
            this.sceneLayerWidgets = mSceneLayerWidgets;
        }

        /**
         * bottomFoldWidgets is not a parameter here, so it stays null unless a receiver or sender
         * sets it directly after create.
         */
        public static HeaderWidgetChanged create(List<IViewWidget> mFoldWidgets, List<IViewWidget> mHalfStickyWidgets,
                                            List<IViewWidget> mStickyWidgets, List<IViewWidget> mSceneLayerWidgets) {
            return new HeaderWidgetChanged(mFoldWidgets, mHalfStickyWidgets, mStickyWidgets, mSceneLayerWidgets);
        }
    }

    public static class BindHeader {
        private BindHeader() {

        }

        /**
         * Carries no data, so the event type alone is the signal; each call returns a new
         * instance.
         */
        public static BindHeader create() {
            return new BindHeader();
        }
    }
}
