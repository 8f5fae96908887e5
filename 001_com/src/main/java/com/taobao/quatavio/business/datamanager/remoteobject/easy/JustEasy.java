/*
 * Keeps a single static EasyContextFactory and asks it for a context on each getMtop call.
 * setContextFactory must run before the first getMtop, or getMtop throws. Both methods are static
 * synchronized, so a factory swap and a create never interleave.
 */
package com.taobao.quatavio.business.datamanager.remoteobject.easy;

import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopInfo;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopRemoteCallback;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("rawtypes")
public class JustEasy {
    public static interface EasyContextFactory {
        @NotNull
        public EasyContext create();
    }


    /**
     * Null until setContextFactory runs, and read and written only under the class lock.
     */
    private static EasyContextFactory EASY_CONTEXT_FACTORY;
    public static synchronized EasyContext<MtopInfo, MtopRemoteCallback> getMtop() {
        if (EASY_CONTEXT_FACTORY == null) {
            throw new IllegalArgumentException("Null EASY_CONTEXT_FACTORY");
        }
        // The raw context is returned as the Mtop-typed one without any check, so the factory must
        // build contexts that work with MtopInfo and MtopRemoteCallback.
        EasyContext ctx = EASY_CONTEXT_FACTORY.create();
        if (ctx != null) {
            return ctx;
        } else {
            throw new IllegalArgumentException("Null EasyContext");
        }
    }
    public static synchronized void setContextFactory(@NotNull EasyContextFactory contextFactory) {
        JustEasy.EASY_CONTEXT_FACTORY = contextFactory;
    }
}
