/*
 * Builds and sends one MtopSDK request through a fluent Context. get looks up a handler by name
 * and falls back to the shared default handler. The setters fill one RemoteContext per Context,
 * whose MtopSDKInfo is created on first use. execute gives that context to the handler and records
 * it in a static field shared by every Context, and cancel uses that field to act only on the most
 * recent request.
 */
package com.taobao.quatavio.business.datamanager.remoteobject.mtopsdk;

import com.taobao.quatavio.business.datamanager.remoteobject.core.BaseHandler;
import com.taobao.quatavio.business.datamanager.remoteobject.core.RemoteContext;
import com.taobao.quatavio.business.datamanager.remoteobject.core.RemoteHandler;
import com.taobao.quatavio.business.datamanager.remoteobject.easy.EasyContext;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopInfo;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopRemoteCallback;
import com.quanoto.android.runtime.utils.StringUtil;

import java.lang.reflect.Type;

// MtopSDK简单请求构造类
public class EasyMtopSDK {

    /**
     * Holds the context last passed to execute by any Context instance. cancel compares against it
     * and clears it, so only one latest request is tracked across all instances.
     */
    private static RemoteContext<MtopSDKInfo, Object, MtopRemoteCallback> mRemoteContext;

    public static EasyMtopSDK.Context get() {
        return get(MtopSDKHandler.class.getSimpleName());
    }

    public static EasyMtopSDK.Context get(String name) {

        RemoteHandler handler = BaseHandler.getHandlerByName(name);

        // A null lookup result and a handler of another type both fall back to the shared default,
        // so the returned Context always has a handler.
        if (handler == null || !(handler instanceof MtopSDKHandler)) {
            handler = MtopSDKHandler.getMtopSDKDefault();
        }
        return get((MtopSDKHandler)handler);
    }

    public static EasyMtopSDK.Context get(MtopSDKHandler<MtopSDKInfo, Object, MtopRemoteCallback> handler) {
        return new EasyMtopSDK.Context(handler);
    }

    public static class Context implements EasyContext<MtopSDKInfo, MtopRemoteCallback> {

        private final MtopSDKHandler<MtopSDKInfo, Object, MtopRemoteCallback> handler;

        /**
         * Created on first access by getRemoteContext, so every setter and execute on this Context
         * share the same object.
         */
        private RemoteContext<MtopSDKInfo, Object, MtopRemoteCallback> remoteContext;

        public Context(MtopSDKHandler<MtopSDKInfo, Object, MtopRemoteCallback> h) {
            handler = h;
        }

        /**
         * Cancels only when this context's info equals the info of the last executed request. For
         * example, if A executes and then B executes with a different api, A.cancel() returns
         * without effect because the static field now holds B.
         */
        public void cancel() {
            // 如果没有正在进行的请求，则不进行处理
            if(mRemoteContext == null) {
                return;
            }
            RemoteContext<MtopSDKInfo, Object, MtopRemoteCallback> remoteContext = getRemoteContext();
            // 如果remoteContext为空，则不进行处理
            if (remoteContext == null) {
                return;
            }
            //通过判断mtopinfo，只有mtopinfo是最后一个请求的时候才cancel，否则忽略本次请求
            if (!remoteContext.getInfo().equals(mRemoteContext.getInfo())) {
                return;
            }
            // 将last remote context的callback改为空
            getRemoteContext().setCallback((MtopRemoteCallback) null);
            // 将mRemoteContext施放为空
            mRemoteContext = null;
            // 将当前请求执行cancel操作
            handler.cancel(getRemoteContext());
        }

        public MtopSDKHandler<MtopSDKInfo, Object, MtopRemoteCallback> getHandler() {
            return handler;
        }

        public RemoteContext<MtopSDKInfo, Object, MtopRemoteCallback> getRemoteContext() {
            if (remoteContext == null) {
                remoteContext = new RemoteContext<MtopSDKInfo, Object, MtopRemoteCallback>();
            }
            return remoteContext;
        }

        @Override
        public EasyMtopSDK.Context MtopInfoIs(MtopSDKInfo info) {
            getRemoteContext().setInfo(info);
            return this;
        }

        @Override
        public EasyMtopSDK.Context apiAndVersionIs(String api, String version) {
            MtopInfo mtopInfo = getMtopInfo();
            mtopInfo.setApi(api);
            mtopInfo.setVersion(version);
            return this;
        }

        @Override
        public void cancelPreThenExecute(MtopRemoteCallback callback) {
            // cancel runs first, so a matching earlier request is cleared before execute records
            // this context as the latest.
            cancel();
            execute(callback);
        }

        @Override
        public void execute(MtopRemoteCallback callback) {
            // 保存本次请求的remote context
            mRemoteContext = getRemoteContext();
            // The callback is stored on the context before the hand-off, because the handler's
            // listener reads it from the context when the listener is built.
            getRemoteContext().setCallback(callback);
            handler.request(getRemoteContext());
        }

        @Override
        public MtopSDKInfo getMtopInfo() {
            // Creates an info with null api and version when none is set, so needCache, sidIs and
            // the other setters work before apiAndVersionIs. An info set through MtopInfoIs is
            // cast to MtopSDKInfo.
            if (getRemoteContext().getInfo() == null) {
                MtopSDKInfo info = new MtopSDKInfo(null, null);
                getRemoteContext().setInfo(info);
                return info;
            }
            return (MtopSDKInfo)getRemoteContext().getInfo();
        }

        @Override
        public EasyMtopSDK.Context needCache() {
            getMtopInfo().setNeedCache(true);
            return this;
        }

        @Override
        public EasyMtopSDK.Context needLogin() {
            // needLogin sets the needEcode flag, which preProcess copies into the request.
            getMtopInfo().setNeedEcode(true);
            return this;
        }

        @Override
        public EasyMtopSDK.Context parameterIs(Object parameter) {
            getRemoteContext().setParameter(parameter);
            return this;
        }

        @Override
        public EasyMtopSDK.Context returnClassIs(Type returnClass) {
            getMtopInfo().setReturnClass(returnClass);
            return this;
        }

        @Override
        public EasyMtopSDK.Context sidIs(String sid, String ecode) {
            MtopInfo info = getMtopInfo();
            info.setSid(sid);
            // A blank ecode leaves ecode and needEcode as they were, so only the sid changes.
            if (StringUtil.isNotBlank(ecode)) {
                info.setEcode(ecode);
                info.setNeedEcode(true);
            }
            return this;
        }

    }

}
