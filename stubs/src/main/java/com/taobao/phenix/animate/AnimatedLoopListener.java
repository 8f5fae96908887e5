/* Stand-in for the Phenix image SDK (com.taobao.phenix.*): decodes with the platform (BitmapFactory). See README. */
package com.taobao.phenix.animate;

/** Told when an animated image finishes a loop; false stops the animation. */
public interface AnimatedLoopListener {
    boolean onLoopCompleted(int loopIndex, int maxLoopCount);
}
