/* Stand-in for the AliWeex SDK (com.alibaba.aliweex.*): plain stand-in on top of the Weex stand-in. See README. */
package com.alibaba.aliweex.adapter.adapter;

import com.taobao.phenix.intf.Phenix;
import com.taobao.weex.adapter.IDrawableLoader;

/** Loads drawables for the Weex engine with the Phenix stand-in. */
public class PhenixBasedDrawableLoader implements IDrawableLoader {
}
