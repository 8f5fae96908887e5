/*
 * Animation settings with defaults of duration 300, a "linear" interpolator name, "top"
 * orientation and no type.
 */
package com.taobao.avplayer.core.animation.data;

import com.taobao.avplayer.core.IDWObject;

public class AnimatorObject implements IDWObject {
    public float duration = 300f;
    public String interpolatorType = "linear";
    public String orientation = "top";
    public String type = null;
}
