/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.lab.comfrm.inner2;

import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.inner2.resource.IResourceManager;

/**
 * Runs widget event actions: each goes to its handler (when the item has one). Actions with no
 * handler go to the dispatcher. The event script is not run
 * (no script engine here).
 */
public class EventManager implements Disposable {
    private final ActionDispatcher actionDispatcher;
    private final CommandHandler commandHandler;
    private final IResourceManager resourceManager;
    private final Object scriptContext;
    private final String scriptPath;

    public EventManager(ActionDispatcher actionDispatcher, CommandHandler commandHandler, IResourceManager resourceManager,
                        Object scriptContext, String scriptPath) {
        this.actionDispatcher = actionDispatcher;
        this.commandHandler = commandHandler;
        this.resourceManager = resourceManager;
        this.scriptContext = scriptContext;
        this.scriptPath = scriptPath;
    }

    public synchronized <T> void registerService(Class<T> type, T service) {
    }

    public void handle(Action action, CI ci) {
        if (ci != null && ci.handler != null) {
            ci.handler.handle(action, ci, this);
        } else if (actionDispatcher != null) {
            actionDispatcher.dispatch(action);
        }
    }

    @Override
    public synchronized void dispose() {
    }
}
