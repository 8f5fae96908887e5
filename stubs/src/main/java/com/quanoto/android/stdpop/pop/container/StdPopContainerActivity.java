/* Stand-in for the standard pop-layer SDK's container screens (com.quanoto.android.stdpop.pop.container), which the first commit does not hold: callers only name the classes. */
package com.quanoto.android.stdpop.pop.container;

import androidx.fragment.app.FragmentActivity;

/**
 * The transparent screen that hosts a standard pop layer over the page that opened it. The app
 * only names it (to keep its floating windows off this screen); it shows nothing of its own.
 */
public class StdPopContainerActivity extends FragmentActivity {
}
