/*
 * Answers a lookup from a component key string to its class, returning null for any key it does
 * not know. getClassByName holds the same 29 keys and classes that
 * BasicCardPkgExportCRegister.register stores in ClassPool, in the same order, so the two act as
 * one table and a key added to one should be added to the other. The class keeps no state, and
 * each result depends only on the string passed in.
 */
package com.taobao.message.ui.precompile;

import com.taobao.message.chat.component.messageflow.view.extend.custom.lastviewhint.LastViewHintMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.custom.mergeforward.MergeForwardMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.custom.videovoicechathint.VideoHintMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.custom.videovoicechathint.VoiceHintMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.dynamic.DynamicMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.goods.GoodsMessageView;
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
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.jsi.JSIComponent;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.dynamic.component.ExportComponentService;

/**
 * Plugs into ExportComponentService by overriding getClassByName; it adds no fields of its own.
 */
public class BasicCardPkgExportCService extends ExportComponentService {

    /**
     * Empty no-argument constructor; nothing needs setting up because lookups use only the switch
     * below.
     */
    public BasicCardPkgExportCService() {

    }

    /**
     * Matches className by exact, case-sensitive string equality, as a String switch does. For
     * example, component.message.flowItem.goods returns GoodsMessageView.class, while
     * component.message.flowItem.Goods, or the same key with a trailing space, falls to default
     * and returns null. A null className is not caught and, by Java's rules for switching on a
     * String, throws NullPointerException.
     */
    @Override
    public Class<? extends IComponentized> getClassByName(final String className) {
        // Declared as a raw Class, so the compiler does not check that each assigned class
        // implements IComponentized; the return converts it unchecked, and any new entry must be
        // checked by hand to be a component class.
        Class clazz;
        switch (className) {
            // The jsi key is the only one outside the component.message namespace; it yields
            // JSIComponent.
            case "component.key.base.jsi":
                clazz = JSIComponent.class;
                break;
            case "component.message.flowItem.sepA2":
                clazz = SepcificationA2MessageView.class;
                break;
            case "component.message.flowItem.sepD2":
                clazz = SepcificationD2MessageView.class;
                break;
            // The key spells sepC2 while the class is SpecificationC2MessageView; callers must
            // pass the key exactly as written here.
            case "component.message.flowItem.sepC2":
                clazz = SpecificationC2MessageView.class;
                break;
            // Returns the C3 view from its own c3 subpackage; the key keeps the same sep prefix as
            // its neighbours.
            case "component.message.flowItem.sepC3":
                clazz = SpecificationC3MessageView.class;
                break;
            case "component.message.flowItem.sepB1":
                clazz = SepcificationB1MessageView.class;
                break;
            case "component.message.flowItem.sepH3":
                clazz = SepcificationH3MessageView.class;
                break;
            case "component.message.flowItem.sepA1":
                clazz = SepcificationA1MessageView.class;
                break;
            case "component.message.flowItem.sepC1":
                clazz = SepcificationC1MessageView.class;
                break;
            case "component.message.flowItem.sepB2":
                clazz = SepcificationB2MessageView.class;
                break;
            // The custom hint and forward views follow, each keyed by a full word instead of a sep
            // code.
            case "component.message.flowItem.mergeForwardMessage":
                clazz = MergeForwardMessageView.class;
                break;
            case "component.message.flowItem.lastviewhint":
                clazz = LastViewHintMessageView.class;
                break;
            case "component.message.flowItem.voicehint":
                clazz = VoiceHintMessageView.class;
                break;
            case "component.message.flowItem.videohint":
                clazz = VideoHintMessageView.class;
                break;
            case "component.message.flowItem.unitcenter":
                clazz = UnitCenterMessageView.class;
                break;
            case "component.message.flowItem.dynamicXComponent":
                clazz = DynamicXMessageView.class;
                break;
            case "component.message.flowItem.dynamic":
                clazz = DynamicMessageView.class;
                break;
            // The official card keys switch to the component.message.official prefix; the same
            // names with a flowItem prefix would not match.
            case "component.message.official.compat.def.card":
                clazz = OfficialCompatDefCardMessageView.class;
                break;
            case "component.message.official.compat.cc.card":
                clazz = OfficialCompatCCCardMessageView.class;
                break;
            case "component.message.official.text.func.card":
                clazz = OfficialTextFuncCardMessageView.class;
                break;
            case "component.message.official.brand.card":
                clazz = OfficialBrandCardMessageView.class;
                break;
            case "component.message.official.ad.card":
                clazz = OfficialAdCardMessageView.class;
                break;
            case "component.message.official.normal.card":
                clazz = OfficialNormalCardMessageView.class;
                break;
            case "component.message.official.feed.card":
                clazz = OfficialFeedCardMessageView.class;
                break;
            case "component.message.official.one.plus.n.card":
                clazz = OfficialOnePlusNCardMessageView.class;
                break;
            case "component.message.official.text.card":
                clazz = OfficialTextCardMessageView.class;
                break;
            case "component.message.official.single.card":
                clazz = OfficialSingleCardMessageView.class;
                break;
            case "component.message.flowItem.goods":
                clazz = GoodsMessageView.class;
                break;
            case "component.message.flowItem.template":
                clazz = TemplateMessageView.class;
                break;
            // Any key not listed, including an empty string, ends here with null instead of an
            // exception, so callers must check the result.
            default:
                return null;
        }

        // Reached only through one of the 29 case branches, so clazz is always assigned by this
        // point.
        return clazz;
    }
}
