/*
 * Registers eight UI layer and component classes under string keys in the shared ClassPool
 * singleton, and asks that pool to preload the same eight keys against the application object from
 * Env. Both methods list the same keys in the same order. The keys also match those resolved by
 * MDCUIAdapterExportCService, so a key added in one place needs adding to the others.
 */
package com.taobao.message.container.ui.adapter.precompile;

import com.taobao.message.container.dynamic.ClassPool;
import com.taobao.message.container.ui.component.background.BackgroundComponent;
import com.taobao.message.container.ui.component.dynamic.DynamicComponent;
import com.taobao.message.container.ui.component.header.HeaderComponent;
import com.taobao.message.container.ui.component.triver.TriverComponent;
import com.taobao.message.container.ui.component.weex.WeexComponent;
import com.taobao.message.container.ui.layer.CommonLayer;
import com.taobao.message.container.ui.layer.FixedLayer;
import com.taobao.message.container.ui.layer.WeexLayer;
import com.taobao.message.kit.util.Env;

public class MDCUIAdapterExportCRegister {
   /**
    * Hands the pool only the key and the application object; the classes behind these keys are the
    * ones that register() stores.
    */
   public static void preload(){
        ClassPool.instance().preload(Env.getApplication(), "layer.key.base.weex");
       ClassPool.instance().preload(Env.getApplication(),"layer.key.base.common");
       ClassPool.instance().preload(Env.getApplication(),"layer.key.base.fix");
       ClassPool.instance().preload(Env.getApplication(), "component.key.base.triver");
       ClassPool.instance().preload(Env.getApplication(), BackgroundComponent.NAME);
       ClassPool.instance().preload(Env.getApplication(), "component.key.base.weex");
       ClassPool.instance().preload(Env.getApplication(), "component.key.base.dynamic");
       ClassPool.instance().preload(Env.getApplication(), "component.key.base.naviBar");
   }
   /**
    * Maps each key to its class; BackgroundComponent's key comes from its NAME constant, not from
    * a literal.
    */
   public static void register(){
       ClassPool.instance().put("layer.key.base.weex", WeexLayer.class);
       ClassPool.instance().put("layer.key.base.common", CommonLayer.class);
       ClassPool.instance().put("layer.key.base.fix", FixedLayer.class);
       ClassPool.instance().put("component.key.base.triver", TriverComponent.class);
       ClassPool.instance().put(BackgroundComponent.NAME, BackgroundComponent.class);
       ClassPool.instance().put("component.key.base.weex", WeexComponent.class);
       ClassPool.instance().put("component.key.base.dynamic", DynamicComponent.class);
       ClassPool.instance().put("component.key.base.naviBar", HeaderComponent.class);
   }
}
