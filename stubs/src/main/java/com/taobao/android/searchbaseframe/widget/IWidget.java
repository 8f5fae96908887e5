/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, widget part): widget, view and presenter base types. See README. */
package com.taobao.android.searchbaseframe.widget;

import android.app.Activity;

import com.taobao.android.searchbaseframe.SCore;

/**
 * A node of the search page's widget tree: it has an activity, a parent holder, a model, an event
 * bus of its own, and children it can walk.
 */
public interface IWidget {

    /** Walks a widget tree; the level hooks are called around each child level. */
    abstract class Traveler {
        protected void increaseLevel() {
        }

        protected void decreaseLevel() {
        }

        /** Called by a widget before it walks its children. */
        public final void enterLevel() {
            increaseLevel();
        }

        /** Called by a widget after it walked its children. */
        public final void exitLevel() {
            decreaseLevel();
        }

        /** Returns false to stop the walk. */
        public abstract boolean onTravel(IWidget widget);
    }

    Activity getActivity();

    IWidgetHolder getParent();

    Object getModel();

    SCore c();

    /** The tag that scope events of this widget's subtree are addressed by, or null. */
    String getScopeTag();

    void postEvent(Object event);

    boolean postScopeEvent(Object event, String scope);

    void subscribeEvent(Object subscriber);

    void unsubscribeEvent(Object subscriber);

    void subscribeScopeEvent(Object subscriber, String scope);

    void unsubscribeScopeEvent(Object subscriber, String scope);

    boolean travel(Traveler traveler);

    void destroyAndRemoveFromParent();

    /** Same as c(). */
    SCore getCore();
}
