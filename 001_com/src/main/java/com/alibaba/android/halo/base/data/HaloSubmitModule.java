package com.alibaba.android.halo.base.data;

import com.alibaba.android.halo.base.HaloEngine;
import com.taobao.android.ultron.datamodel.imp.SubmitModule;

/** Builds the data of async and submit requests for an engine's page. */
public class HaloSubmitModule extends SubmitModule {
    protected HaloEngine haloEngine;

    public void setHaloEngine(HaloEngine haloEngine) {
        this.haloEngine = haloEngine;
    }

    public HaloEngine getHaloEngine() {
        return haloEngine;
    }
}
