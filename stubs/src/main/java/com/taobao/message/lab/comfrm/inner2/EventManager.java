/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.lab.comfrm.inner2;

import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.inner2.resource.IResourceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs widget event actions: each goes to its handler (when the item has one), which may use the
 * registered services. Actions with no handler go to the dispatcher. The event script is not run
 * (no script engine here).
 */
public class EventManager implements Disposable {
    private final ActionDispatcher actionDispatcher;
    private final CommandHandler commandHandler;
    private final IResourceManager resourceManager;
    private final Object scriptContext;
    private final String scriptPath;
    private final Map<Class<?>, Object> services = new HashMap<>();

    public EventManager(ActionDispatcher actionDispatcher, CommandHandler commandHandler, IResourceManager resourceManager,
                        Object scriptContext, String scriptPath) {
        this.actionDispatcher = actionDispatcher;
        this.commandHandler = commandHandler;
        this.resourceManager = resourceManager;
        this.scriptContext = scriptContext;
        this.scriptPath = scriptPath;
    }

    public synchronized <T> void registerService(Class<T> type, T service) {
        services.put(type, service);
    }

    public synchronized <T> T getService(Class<T> type) {
        return type.cast(services.get(type));
    }

    public ActionDispatcher getActionDispatcher() {
        return actionDispatcher;
    }

    public CommandHandler getCommandHandler() {
        return commandHandler;
    }

    public IResourceManager getResourceManager() {
        return resourceManager;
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
        services.clear();
    }
}
