/*
 * Supplies the DinamicX container with a refresh header. Each call to getRefreshHeaderView builds
 * a new MJRefreshHeader from the stored context and EngineGet, whatever the container type.
 */
package com.taobao.quatavio.dinamicx.base.config;

import android.content.Context;

import com.taobao.android.dinamicx.DXContainerBaseConfig;
import com.taobao.android.dinamicx.widget.recycler.refresh.TBAbsRefreshHeader;
import com.taobao.quatavio.dinamicx.base.widget.MJRefreshHeader;

public class MJDXContainerBaseConfig extends DXContainerBaseConfig {

    private Context mContext;
    private MJRefreshHeader.EngineGet engineGet;
    public MJDXContainerBaseConfig(Context context, MJRefreshHeader.EngineGet engineGet) {
        this.mContext=context;
        this.engineGet = engineGet;
    }

    @Override
    public TBAbsRefreshHeader getRefreshHeaderView(String containerType) {
        // containerType is ignored, so every container type gets the same kind of header.
        return new MJRefreshHeader(mContext,engineGet);
    }
}
