/*
 * Ties string component keys to chat message view classes and one JSI component class, and adds a
 * set of feature extensions. preload hands ClassPool the application from Env together with each
 * of 29 keys. register stores each of those same 29 keys against its class in ClassPool, then
 * hands seven new feature objects to ComponentExtensionManager. The key list here matches, in the
 * same order, the cases in BasicCardPkgExportCService.getClassByName. The two files therefore form
 * one table that must change together: a key added to one list and not the others leaves them out
 * of step.
 */
package com.taobao.message.ui.precompile;

import com.taobao.message.chat.component.messageflow.view.extend.compat.BizChatUTFeature;
import com.taobao.message.chat.component.messageflow.view.extend.custom.lastviewhint.LastViewHintMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.custom.mergeforward.MergeForwardMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.custom.videovoicechathint.VideoHintMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.custom.videovoicechathint.VoiceHintMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.dynamic.DynamicMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.goods.GoodsMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.goods.OnGoodsResultFeature;
import com.taobao.message.chat.component.messageflow.view.extend.goods.OnUrlGoodsResultFeature;
import com.taobao.message.chat.component.messageflow.view.extend.goods.TextViewHandlerFeature;
import com.taobao.message.chat.component.messageflow.view.extend.official.advertising.OfficialAdCardMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.official.brand.OfficialBrandCardMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.official.compat.cc.OfficialCompatCCCardMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.official.compat.def.OfficialCompatDefCardMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.official.feed.OfficialFeedCardMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.official.normal.OfficialNormalCardMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.official.onePlusN.OfficialOnePlusNCardMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.official.single.OfficialSingleCardMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.official.textcard.OfficialTextCardMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.official.textfunccard.OfficialTextFuncCardMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.shop.OnShopResultFeature;
import com.taobao.message.chat.component.messageflow.view.extend.specification.SepcificationA1MessageView;
import com.taobao.message.chat.component.messageflow.view.extend.specification.SepcificationA2MessageView;
import com.taobao.message.chat.component.messageflow.view.extend.specification.SepcificationB1MessageView;
import com.taobao.message.chat.component.messageflow.view.extend.specification.SepcificationB2MessageView;
import com.taobao.message.chat.component.messageflow.view.extend.specification.SepcificationC1MessageView;
import com.taobao.message.chat.component.messageflow.view.extend.specification.SepcificationD2MessageView;
import com.taobao.message.chat.component.messageflow.view.extend.specification.SepcificationH3MessageView;
import com.taobao.message.chat.component.messageflow.view.extend.specification.SpecificationC2MessageView;
import com.taobao.message.chat.component.messageflow.view.extend.specification.c3.SpecificationC3MessageView;
import com.taobao.message.chat.component.messageflow.view.extend.template.TemplateMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.DynamicXMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.UnitCenterMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.feature.JSFeature;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.jsi.JSIComponent;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.WxActionSpanClickFeature;
import com.taobao.message.container.common.component.support.ComponentExtensionManager;
import com.taobao.message.container.dynamic.ClassPool;
import com.taobao.message.kit.util.Env;

/**
 * Holds no state; both methods are static and act only through ClassPool and
 * ComponentExtensionManager.
 */
public class BasicCardPkgExportCRegister {

    /**
     * Walks the same 29 keys that register maps, in the same order, passing Env.getApplication()
     * with each. What ClassPool does with a key it has or has not yet been given is decided inside
     * ClassPool. A key added to register but left out here is never passed to preload.
     */
    public static void preload() {
        // The one key outside the component.message namespace; register maps it to JSIComponent.
        ClassPool.instance().preload(Env.getApplication(), "component.key.base.jsi");
        // The ten sep keys follow in an order that is not alphabetical; keep it matched with
        // register and the service switch so the three lists can be compared line by line.
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.sepA2");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.sepD2");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.sepC2");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.sepC3");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.sepB1");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.sepH3");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.sepA1");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.sepC1");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.sepB2");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.mergeForwardMessage");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.lastviewhint");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.voicehint");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.videohint");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.unitcenter");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.dynamicXComponent");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.dynamic");
        // Official card keys use the component.message.official prefix instead of
        // component.message.flowItem; the exact string, prefix included, is what must match in
        // register and the service switch.
        ClassPool.instance().preload(Env.getApplication(), "component.message.official.compat.def.card");
        ClassPool.instance().preload(Env.getApplication(), "component.message.official.compat.cc.card");
        ClassPool.instance().preload(Env.getApplication(), "component.message.official.text.func.card");
        ClassPool.instance().preload(Env.getApplication(), "component.message.official.brand.card");
        ClassPool.instance().preload(Env.getApplication(), "component.message.official.ad.card");
        ClassPool.instance().preload(Env.getApplication(), "component.message.official.normal.card");
        ClassPool.instance().preload(Env.getApplication(), "component.message.official.feed.card");
        ClassPool.instance().preload(Env.getApplication(), "component.message.official.one.plus.n.card");
        ClassPool.instance().preload(Env.getApplication(), "component.message.official.text.card");
        ClassPool.instance().preload(Env.getApplication(), "component.message.official.single.card");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.goods");
        // Last preload call; goods and template close the list here as they do in register.
        // preload adds no extensions, which are added only in register.
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.template");
    }

    /**
     * Stores each key against its class in ClassPool, then adds the feature extensions. Each call
     * builds fresh feature objects, so calling register more than once hands
     * ComponentExtensionManager new instances every time.
     */
    public static void register() {
        // put is called once per key, and all 29 keys are distinct, so no entry in this method
        // replaces an earlier one from the same method.
        ClassPool.instance().put("component.key.base.jsi", JSIComponent.class);
        ClassPool.instance().put("component.message.flowItem.sepA2", SepcificationA2MessageView.class);
        ClassPool.instance().put("component.message.flowItem.sepD2", SepcificationD2MessageView.class);
        // The key reads sepC2 while the class is SpecificationC2MessageView; the key string, not
        // the class name, is what lookups use.
        ClassPool.instance().put("component.message.flowItem.sepC2", SpecificationC2MessageView.class);
        // sepC3 maps to a class in its own c3 subpackage, the only specification view imported
        // from a deeper package.
        ClassPool.instance().put("component.message.flowItem.sepC3", SpecificationC3MessageView.class);
        ClassPool.instance().put("component.message.flowItem.sepB1", SepcificationB1MessageView.class);
        ClassPool.instance().put("component.message.flowItem.sepH3", SepcificationH3MessageView.class);
        ClassPool.instance().put("component.message.flowItem.sepA1", SepcificationA1MessageView.class);
        ClassPool.instance().put("component.message.flowItem.sepC1", SepcificationC1MessageView.class);
        ClassPool.instance().put("component.message.flowItem.sepB2", SepcificationB2MessageView.class);
        // From here on the flowItem keys use full words such as mergeForwardMessage and
        // lastviewhint rather than the short sep codes.
        ClassPool.instance().put("component.message.flowItem.mergeForwardMessage", MergeForwardMessageView.class);
        ClassPool.instance().put("component.message.flowItem.lastviewhint", LastViewHintMessageView.class);
        ClassPool.instance().put("component.message.flowItem.voicehint", VoiceHintMessageView.class);
        ClassPool.instance().put("component.message.flowItem.videohint", VideoHintMessageView.class);
        // unitcenter and dynamicXComponent both map to classes from the unitcenter package, as
        // does JSFeature added below.
        ClassPool.instance().put("component.message.flowItem.unitcenter", UnitCenterMessageView.class);
        ClassPool.instance().put("component.message.flowItem.dynamicXComponent", DynamicXMessageView.class);
        ClassPool.instance().put("component.message.flowItem.dynamic", DynamicMessageView.class);
        // The two compat card keys differ only in def versus cc and map to separate view classes.
        ClassPool.instance().put("component.message.official.compat.def.card", OfficialCompatDefCardMessageView.class);
        ClassPool.instance().put("component.message.official.compat.cc.card", OfficialCompatCCCardMessageView.class);
        ClassPool.instance().put("component.message.official.text.func.card", OfficialTextFuncCardMessageView.class);
        ClassPool.instance().put("component.message.official.brand.card", OfficialBrandCardMessageView.class);
        ClassPool.instance().put("component.message.official.ad.card", OfficialAdCardMessageView.class);
        ClassPool.instance().put("component.message.official.normal.card", OfficialNormalCardMessageView.class);
        ClassPool.instance().put("component.message.official.feed.card", OfficialFeedCardMessageView.class);
        ClassPool.instance().put("component.message.official.one.plus.n.card", OfficialOnePlusNCardMessageView.class);
        ClassPool.instance().put("component.message.official.text.card", OfficialTextCardMessageView.class);
        ClassPool.instance().put("component.message.official.single.card", OfficialSingleCardMessageView.class);
        ClassPool.instance().put("component.message.flowItem.goods", GoodsMessageView.class);
        ClassPool.instance().put("component.message.flowItem.template", TemplateMessageView.class);
        // Extensions are added after all put calls, so by the time any of them is added every key
        // above already has its class put into ClassPool.
        ComponentExtensionManager.instance().addExtension(new BizChatUTFeature());
        ComponentExtensionManager.instance().addExtension(new OnShopResultFeature());
        ComponentExtensionManager.instance().addExtension(new WxActionSpanClickFeature());
        ComponentExtensionManager.instance().addExtension(new JSFeature());
        // This and the next two extensions come from the goods package, beside GoodsMessageView
        // registered above.
        ComponentExtensionManager.instance().addExtension(new OnUrlGoodsResultFeature());
        ComponentExtensionManager.instance().addExtension(new OnGoodsResultFeature());
        ComponentExtensionManager.instance().addExtension(new TextViewHandlerFeature());
    }

}
