package com.taobao.taopai.stage.content;

/**
 * Face actions as bits of a detector's state ({@link FaceActionDetector0}): 0 mouth open,
 * 1 eyebrows raised, 2 blink, 3 nod, 4 eyes open, 5 head raised, 6 turn left, 7 turn right.
 */
public final class FaceActionDetector {

    private FaceActionDetector() {
    }

    /** Whether the state has the action's bit; an action outside 0 to 31 is never set. */
    public static boolean hasBit(int state, int action) {
        if (action < 0 || action > 31) {
            return false;
        }
        return 0 != (state & (1 << action));
    }
}
