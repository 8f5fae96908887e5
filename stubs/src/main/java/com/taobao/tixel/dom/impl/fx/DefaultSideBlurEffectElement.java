/* Stand-in for the video SDK's effects (com.taobao.tixel.dom.impl.fx): the side blur that fills the bars around a video. See README. */
package com.taobao.tixel.dom.impl.fx;

import com.taobao.tixel.content.style.ObjectFit;
import com.taobao.tixel.dom.fx.SideBlurEffectElement;
import com.taobao.tixel.dom.nle.impl.AbstractTrack;

/**
 * The side blur as a track of the document; a plain bean.
 */
public class DefaultSideBlurEffectElement extends AbstractTrack implements SideBlurEffectElement {

    private int blurRadius;

    private int objectFit = ObjectFit.COVER;

    @Override
    public int getBlurRadius() {
        return blurRadius;
    }

    @Override
    public int getObjectFit() {
        return objectFit;
    }
}
