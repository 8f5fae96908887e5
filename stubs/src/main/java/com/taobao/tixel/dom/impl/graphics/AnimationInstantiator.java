/* Stand-in for the video SDK's drawing document (com.taobao.tixel.dom graphics and shapes): plain drawings that keep their properties. See README. */
package com.taobao.tixel.dom.impl.graphics;

import android.animation.ValueAnimator;

import com.taobao.tixel.content.drawing.Animation;
import com.taobao.tixel.dom.Node;

import java.util.ArrayList;

/**
 * Makes one {@link ValueAnimator} for each animation of the drawings under a node. An animator
 * is not started: its owner seeks it ({@link ValueAnimator#setCurrentPlayTime}) and each value it
 * takes is written into the drawing's property.
 */
public class AnimationInstantiator {

    public ValueAnimator[] instantiate(Node node) {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        collect(node, animators);
        return animators.toArray(new ValueAnimator[0]);
    }

    private static void collect(Node node, ArrayList<ValueAnimator> animators) {
        if (node instanceof AbstractDrawing2D) {
            final AbstractDrawing2D drawing = (AbstractDrawing2D) node;
            Animation[] animations = drawing.getAnimation();
            if (animations != null) {
                for (final Animation animation : animations) {
                    if (animation == null) {
                        continue;
                    }
                    ValueAnimator animator = ValueAnimator.ofFloat(animation.from, animation.to);
                    animator.setStartDelay((long) (animation.delay * 1000));
                    animator.setDuration((long) (animation.duration * 1000));
                    animator.addUpdateListener(a ->
                            drawing.setFloatProperty(animation.property, (Float) a.getAnimatedValue()));
                    animators.add(animator);
                }
            }
        }
        for (Node child : node.getChildNodes()) {
            collect(child, animators);
        }
    }
}
