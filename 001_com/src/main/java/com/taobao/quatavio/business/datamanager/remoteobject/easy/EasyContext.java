/*
 * Declares a chainable setup for one remote call: the setter-style methods each return an
 * EasyContext, so settings for api, session, parameters, return type, caching and login can be
 * written as one chain that ends in execute or cancelPreThenExecute with a callback.
 */
package com.taobao.quatavio.business.datamanager.remoteobject.easy;

import com.taobao.quatavio.business.datamanager.remoteobject.core.RemoteCallback;
import com.taobao.quatavio.business.datamanager.remoteobject.core.RemoteContext;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopInfo;

import java.lang.reflect.Type;

/**
 * The type parameters bind the info object and the callback type to one implementation, so
 * MtopInfoIs and execute accept only the matching types.
 */
@SuppressWarnings("rawtypes")
public interface EasyContext<MTOPINFO extends MtopInfo, CALLBACK extends RemoteCallback> {
    public EasyContext<MTOPINFO, CALLBACK> MtopInfoIs(MTOPINFO mtopInfo);
    public EasyContext<MTOPINFO, CALLBACK> apiAndVersionIs(String api, String version);
    public EasyContext<MTOPINFO, CALLBACK> sidIs(String sid, String site);
    public EasyContext<MTOPINFO, CALLBACK> parameterIs(Object para);
    public EasyContext<MTOPINFO, CALLBACK> returnClassIs(Type returnClass);
    public EasyContext<MTOPINFO, CALLBACK> needCache();
    public EasyContext<MTOPINFO, CALLBACK> needLogin();
    public MTOPINFO getMtopInfo();
    public RemoteContext<MTOPINFO, Object, CALLBACK> getRemoteContext();
    public void execute(CALLBACK remoteCallback);
    public void cancelPreThenExecute(CALLBACK remoteCallback);
}
