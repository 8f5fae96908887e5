/* Stand-in for the AliWeex SDK (com.alibaba.aliweex.*): plain stand-in on top of the Weex stand-in. See README. */
package com.alibaba.aliweex.adapter.adapter;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.weex.adapter.IDrawableLoader;

/** Loads drawables for the Weex engine with the Phenix stand-in. */
public class PhenixBasedDrawableLoader implements IDrawableLoader {
    @Override
    public void setDrawable(String url, final DrawableTarget target, DrawableStrategy strategy) {
        Phenix.instance().load(url).succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                target.setDrawable(event.getDrawable(), true);
                return true;
            }
        }).fetch();
    }
}
