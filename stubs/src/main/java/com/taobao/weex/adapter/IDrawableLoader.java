/* Stand-in for the Weex SDK (com.taobao.weex.*): keeps the module/component registry; no JS engine, so a render reports an error. See README. */
package com.taobao.weex.adapter;


/** Loads a drawable for a URL into a target. */
public interface IDrawableLoader {
    /** How a drawable is loaded (its size). */
    class DrawableStrategy {
    }
}
