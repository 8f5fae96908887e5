/*
 * Forwards group operations (event listeners, creating, disbanding, listing and updating groups)
 * to the IGroupServiceFacade that DataRelationsService.getIGroupServiceFacade passes to a
 * callback. Each static method captures its arguments as final locals and wraps them in an
 * anonymous IFacadeCallback. That callback calls the facade method of the same name with the
 * arguments unchanged and in the same order. The class keeps no state of its own. When the facade
 * handed back is null, the request is dropped and this class does not invoke the caller's
 * DataCallback, so a caller gets neither a result nor an error for that case.
 */
package com.taobao.quatavio.service.conversationdataservice;

import com.taobao.message.datasdk.facade.inter.IGroupServiceFacade;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupService;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupCreateInfo;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.List;
import java.util.Map;

public class MJDataSDKServiceFacade {
    public static void addEventListener(final GroupService.EventListener listener) {
        // The forwarding runs inside the callback, not right after this call, so when it happens
        // relative to addEventListener returning depends on when DataRelationsService delivers the
        // facade.
        DataRelationsService.getIGroupServiceFacade(new DataRelationsService.IFacadeCallback<IGroupServiceFacade>() {
            @Override
            public void callback(IGroupServiceFacade instance) {
                // With a null facade the listener is simply not registered; unlike
                // MJMessageServiceFacade, nothing here queues it for a later retry.
                if (instance == null) {
                    return;
                }
                instance.addEventListener(listener);
            }
        });
    }

    public static void createGroup(final GroupCreateInfo groupCreateInfo, final DataCallback<Group> callback) {
        DataRelationsService.getIGroupServiceFacade(new DataRelationsService.IFacadeCallback<IGroupServiceFacade>() {
            @Override
            public void callback(IGroupServiceFacade instance) {
                if (instance == null) {
                    return;
                }
                // callback goes straight to the facade, so every result it receives comes from
                // there; this class adds no wrapping, thread switch or error handling.
                instance.createGroup(groupCreateInfo,callback);
            }
        });
    }

    public static void disbandGroup(final Target target, final Map<String, Object> extInfo, final DataCallback<Boolean> callback) {
        DataRelationsService.getIGroupServiceFacade(new DataRelationsService.IFacadeCallback<IGroupServiceFacade>() {
            @Override
            public void callback(IGroupServiceFacade instance) {
                if (instance == null) {
                    return;
                }
                // extInfo is passed as given, including null; any check on its contents is left to
                // the facade.
                instance.disbandGroup(target,extInfo,callback);
            }
        });
    }

    public static void listAllGroup(final FetchStrategy fetchStrategy, final DataCallback<List<Group>> callback) {
        DataRelationsService.getIGroupServiceFacade(new DataRelationsService.IFacadeCallback<IGroupServiceFacade>() {
            @Override
            public void callback(IGroupServiceFacade instance) {
                if (instance == null) {
                    return;
                }
                // fetchStrategy is forwarded as is; this method picks no default when it is null.
                instance.listAllGroup(fetchStrategy,callback);
            }
        });
    }

    public static void listGroupWithGroupIds(final List<Target> targetList, final FetchStrategy fetchStrategy, final DataCallback<List<Group>> callback) {
        DataRelationsService.getIGroupServiceFacade(new DataRelationsService.IFacadeCallback<IGroupServiceFacade>() {
            @Override
            public void callback(IGroupServiceFacade instance) {
                if (instance == null) {
                    return;
                }
                instance.listGroupWithGroupIds(targetList,fetchStrategy,callback);
            }
        });
    }

    public static void removeEventListener(final GroupService.EventListener listener) {
        DataRelationsService.getIGroupServiceFacade(new DataRelationsService.IFacadeCallback<IGroupServiceFacade>() {
            @Override
            public void callback(IGroupServiceFacade instance) {
                if (instance == null) {
                    return;
                }
                // Removal goes through the same lookup as addEventListener, and with a null facade
                // it is skipped without any signal to the caller.
                instance.removeEventListener(listener);
            }
        });
    }

    public static void updateGroup(final Target target, final Map<String, Object> updateParams, final DataCallback<Group> callback) {
        DataRelationsService.getIGroupServiceFacade(new DataRelationsService.IFacadeCallback<IGroupServiceFacade>() {
            @Override
            public void callback(IGroupServiceFacade instance) {
                if (instance == null) {
                    return;
                }
                instance.updateGroup(target,updateParams,callback);
            }
        });
    }
}
