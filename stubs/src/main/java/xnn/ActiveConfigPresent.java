/* Stand-in for the XNN inference kit (xnn.*): no neural engine is there, so models load as failed; model downloads are recorded, not fetched. See README. */
package xnn;

import android.content.Context;

/** Asks for the engine's activation config; with no engine there is nothing to activate. */
public class ActiveConfigPresent {
    private boolean requested;

    public void requestActiveConfig(Context context) {
        requested = true;
    }
}
