/* Stand-in for the Halo engine's DinamicX glue (com.alibaba.android.halo.base.dx). See README. */
package com.alibaba.android.halo.base.dx;

import com.alibaba.android.fancy.ultron.UltronComponentModel;
import com.alibaba.android.halo.base.HaloEngine;
import com.taobao.android.dinamicx.DXUserContext;

/** What a DX view of a Halo page carries: the page's engine and the component it shows. */
public class HaloDXUserContext extends DXUserContext {
    private final HaloEngine haloEngine;
    private final UltronComponentModel viewModel;

    public HaloDXUserContext(HaloEngine haloEngine, UltronComponentModel viewModel) {
        this.haloEngine = haloEngine;
        this.viewModel = viewModel;
    }

    public HaloEngine getHaloEngine() {
        return haloEngine;
    }

    public UltronComponentModel getViewModel() {
        return viewModel;
    }
}
