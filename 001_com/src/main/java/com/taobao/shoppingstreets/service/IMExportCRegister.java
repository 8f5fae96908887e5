/*
 * Hooks a custom message-flow view and three component extensions into the messaging container.
 * register binds the key "component.message.flowItem.sepC1" to MJSepcificationC1MessageView in
 * ClassPool, and preload asks ClassPool to preload that same key.
 */
package com.taobao.shoppingstreets.service;

import com.taobao.message.chat.component.messageflow.view.extend.goods.MJTextViewHandlerFeature;
import com.taobao.message.container.common.component.support.ComponentExtensionManager;
import com.taobao.message.container.dynamic.ClassPool;
import com.taobao.message.kit.util.Env;
import com.taobao.shoppingstreets.exportcomponent.MJSepcificationC1MessageView;
import com.taobao.quatavio.service.feature.MJEventFeature;
import com.taobao.quatavio.service.feature.MJResourceAllocationFeature;

public class IMExportCRegister {
    public static void preload(){
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.sepC1");
    }

    public static void register(){
        // This literal must match the one in preload and the case in IMExportCService, or lookups
        // by that key will not find this class.
        ClassPool.instance().put("component.message.flowItem.sepC1", MJSepcificationC1MessageView.class);
        ComponentExtensionManager.instance().addExtension( new MJTextViewHandlerFeature());
        ComponentExtensionManager.instance().addExtension( new MJResourceAllocationFeature());
        ComponentExtensionManager.instance().addExtension( new MJEventFeature());

    }
}
