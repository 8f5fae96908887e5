package com.alibaba.android.halo.base.hook;

import com.alibaba.android.halo.base.HaloEngine;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMComponent;

import java.util.List;

/** Adjusts the components of an answer before the page shows them. */
public interface IRspDataBuilderHook {
    /** The component to keep when an answer brings a new version of an old one. */
    DMComponent buildRspComponentData(HaloEngine haloEngine, DMComponent newComponent, DMComponent oldComponent);

    /** The list to show instead of the answer's list. */
    List<IDMComponent> onProcessRspList(HaloEngine haloEngine, List<IDMComponent> rspComponentList);
}
