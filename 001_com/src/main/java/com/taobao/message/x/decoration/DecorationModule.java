/*
 * Sets up the decoration module in one fixed sequence. It first registers the exported features,
 * then maps string keys to the operation-area widget and data-source classes in two separate class
 * pools. Finally it attaches four extensions through GlobalCustomFacade: three to every chat and
 * one only to group chats.
 */
package com.taobao.message.x.decoration;

import com.taobao.message.chat.compat.GlobalCustomFacade;
import com.taobao.message.container.annotation.annotaion.ModuleTag;
import com.taobao.message.lab.comfrm.render.ClassPool;
import com.taobao.message.x.decoration.background.GroupBackgroundFeature;
import com.taobao.message.x.decoration.command.InputRedPointFeature;
import com.taobao.message.x.decoration.inputtip.InputTipFeature;
import com.taobao.message.x.decoration.operationarea.OperationAreaFeature;
import com.taobao.message.x.decoration.operationarea.dojo.ResourceSource;
import com.taobao.message.x.decoration.operationarea.dojo.ViewResourceWidgetInstance;
import com.taobao.message.x.precompile.DecorationExportCRegister;

@ModuleTag(name = "com.taobao.message.x.precompile.Decoration")
public class DecorationModule {
    public static void injectDependencies(){
        //register features
        DecorationExportCRegister.register();
        // Two distinct ClassPool singletons are used. The render pool maps the widget key to its
        // view class, and the inner2 pool maps the data-source key to ResourceSource. Each key has
        // to go into the pool that matches its kind.
        ClassPool.instance().put("widget.message.common.operationArea", ViewResourceWidgetInstance.class);
        com.taobao.message.lab.comfrm.inner2.ClassPool.instance()
                .put("source.taobao.data.operationArea", ResourceSource.class);
        // addChatExtension applies to chats in general. The background feature below goes through
        // addGroupChatExtension instead.
        GlobalCustomFacade.getInstance().addChatExtension(new OperationAreaFeature());
        GlobalCustomFacade.getInstance().addChatExtension(new InputRedPointFeature());
        GlobalCustomFacade.getInstance().addChatExtension(new InputTipFeature());
        //支持会话背景
        GlobalCustomFacade.getInstance().addGroupChatExtension(new GroupBackgroundFeature());
    }
}
