/*
 * Adds cache and wua flags to MtopInfo, with caching on and wua off by default, and includes both
 * flags in equality. EasyMtopSDK's cancel therefore treats infos that differ only in a flag as
 * different requests.
 */
package com.taobao.quatavio.business.datamanager.remoteobject.mtopsdk;

import com.taobao.quatavio.business.datamanager.remoteobject.core.BaseHandler;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopInfo;

public class MtopSDKInfo extends MtopInfo {
    private boolean needCache = true;
    private boolean needWua = false;

    public MtopSDKInfo(String api, String version) {
        super(api, version);
    }

    public boolean equals(Object object) {
        if(this == object) {
            return true;
        } else if(!(object instanceof MtopSDKInfo)) {
            return false;
        } else if(!super.equals(object)) {
            return false;
        } else {
            MtopSDKInfo other = (MtopSDKInfo)object;
            if(this.needCache != other.needCache) {
                return false;
            } else {
                return this.needWua == other.needWua;
            }
        }
    }

    @Override
    public boolean isNeedCache() {
        return needCache;
    }

    public boolean isNeedWua() {
        return needWua;
    }

    /**
     * Always returns the shared default handler, whichever handler actually sends the request.
     */
    public BaseHandler requestHandler() {
        return MtopSDKHandler.getMtopSDKDefault();
    }

    @Override
    public void setNeedCache(boolean needCache) {
        this.needCache = needCache;
    }

    public void setNeedWua(boolean needWua) {
        this.needWua = needWua;
    }
}
