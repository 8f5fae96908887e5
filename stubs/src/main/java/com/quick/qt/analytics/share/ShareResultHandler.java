/* Stand-in for the QuickTracker SDK (com.quick.qt.* parts not in the tree): keeps its settings and what it is given in memory; it reports nothing. */
package com.quick.qt.analytics.share;

/** Told how a tracked share ended (the app only hands one on). */
public interface ShareResultHandler {
}
