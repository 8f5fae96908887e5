/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.x.precompile;

import com.taobao.message.container.common.component.support.ComponentExtensionManager;
import com.taobao.message.container.dynamic.ClassPool;
import com.taobao.message.x.decoration.command.CommandBottomFeature;
import com.taobao.message.x.decoration.dinamicx.DinamicXComponent;
import com.taobao.message.x.decoration.inputmenu.NewInputMenuFeature;
import com.taobao.message.x.decoration.operationarea.cell.CellComponent;
import com.taobao.message.x.decoration.operationarea.cell.NativeComponent;
import com.taobao.message.x.decoration.operationarea.frame.FrameComponent;
import com.taobao.message.x.decoration.operationarea.frame.FrameInteractFeature;
import com.taobao.message.x.decoration.resource.ResourceAllocationFeature;
import com.taobao.message.x.decoration.resource.goods.ResourceAllocationGoodsFeature;

/**
 * What the SDK's annotation processor generates for the decoration package: its exported
 * components go into ClassPool by name, its exported extensions into ComponentExtensionManager
 * (the ones DecorationModule adds as chat extensions itself are left to it).
 */
public final class DecorationExportCRegister {
    public static void register() {
        ClassPool.instance().put(DinamicXComponent.NAME, DinamicXComponent.class);
        ClassPool.instance().put(FrameComponent.NAME, FrameComponent.class);
        ClassPool.instance().put(CellComponent.NAME, CellComponent.class);
        ClassPool.instance().put(NativeComponent.NAME, NativeComponent.class);
        ComponentExtensionManager.instance().addExtension(new NewInputMenuFeature());
        ComponentExtensionManager.instance().addExtension(new ResourceAllocationGoodsFeature());
        ComponentExtensionManager.instance().addExtension(new ResourceAllocationFeature());
        ComponentExtensionManager.instance().addExtension(new CommandBottomFeature());
        ComponentExtensionManager.instance().addExtension(new FrameInteractFeature());
    }
}
