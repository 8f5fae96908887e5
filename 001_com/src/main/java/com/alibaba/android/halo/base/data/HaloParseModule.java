package com.alibaba.android.halo.base.data;

import com.alibaba.android.halo.base.HaloEngine;
import com.taobao.android.ultron.datamodel.imp.ParseModule;

/** Parses the answers of an engine's page into its data context. */
public class HaloParseModule extends ParseModule {
    protected HaloEngine haloEngine;

    public void setHaloEngine(HaloEngine haloEngine) {
        this.haloEngine = haloEngine;
    }

    public HaloEngine getHaloEngine() {
        return haloEngine;
    }
}
