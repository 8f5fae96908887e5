/* Stand-in for the standard pop-layer SDK (com.quanoto.android.stdpop.*) parts the first commit does not hold: it builds on the ability kit's own pop classes. */
package com.quanoto.android.stdpop.pop.container;

/** A host screen that hands its activity results on to the pops it holds. */
public interface ActivityResultDispatcher {
    void addListener(ActivityResultListener listener);

    void removeListener(ActivityResultListener listener);
}
