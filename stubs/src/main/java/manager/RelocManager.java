/* Stand-in for the AR navigator SDK's internal parts (packages core, manager, navigation, upload; not in the tree): no AR server, see README. */
package manager;

import android.content.Context;

import navigation.NavigationRelocListener;

/** Keeps the relocation state: how many frames were sent and who hears the results. */
public class RelocManager {
    public final Context context;
    public volatile NavigationRelocListener relocListener;
    public int relocCount;

    public RelocManager(Context context) {
        this.context = context;
    }
}
