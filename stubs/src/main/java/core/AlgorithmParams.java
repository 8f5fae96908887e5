/* Stand-in for the AR navigator SDK's internal parts (packages core, manager, navigation, upload; not in the tree): no AR server, see README. */
package core;

import android.content.Context;

/** The algorithm settings of the current session (set by init and configAlgorithmParam). */
public class AlgorithmParams {
    private static final AlgorithmParams INSTANCE = new AlgorithmParams();

    public Context context;
    /** Name of the room being navigated to. */
    public String roomName;
    /** 4 converts camera positions to world positions. */
    public int transformMode;
    public boolean imageFlipX;
    public boolean imageFlipY;
    /** Degrees to turn uploaded frames by. */
    public int imageRotation;
    public boolean needPositionInPoi;

    public static AlgorithmParams getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }
}
