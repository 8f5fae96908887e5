/* Stand-in for the video SDK's effect list entry (com.taobao.taopai.business.edit.effect): one video effect offered in the effect panel. */
package com.taobao.taopai.business.edit.effect;

public class EffectRes {
    /** The effect's id in the effect track. */
    public int effect;
    public int color;
    public String name;
    /** Drawable resource id of its icon. */
    public int icon;
}
