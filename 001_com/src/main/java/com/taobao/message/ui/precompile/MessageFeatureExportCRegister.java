/*
 * Adds ten feature extensions to ComponentExtensionManager when register is called, and offers a
 * preload method that does nothing.
 */
package com.taobao.message.ui.precompile;

import com.taobao.message.container.common.component.support.ComponentExtensionManager;
import com.taobao.message.feature.cc.CCSingleChatExtraFeatureSet;
import com.taobao.message.feature.cc.CCSingleChatFeatureSet;
import com.taobao.message.feature.cc.ExpressionDownloadFeature;
import com.taobao.message.feature.cc.LightShopHeadClickFeature;
import com.taobao.message.feature.cc.MsgCompatWeexFeature;
import com.taobao.message.feature.cc.RelationTitleFeature;
import com.taobao.message.feature.cc.SaohuoGoodsNavFeature;
import com.taobao.message.feature.helper.assist.BackPressFeature;
import com.taobao.message.feature.multi.ClearConversationTipsFeature;
import com.taobao.message.feature.multi.HeadClickFeature;

public class MessageFeatureExportCRegister {

    /**
     * Builds a new instance of each feature on every call, so repeated calls hand
     * ComponentExtensionManager fresh objects each time. The features are added in the order
     * written, from ClearConversationTipsFeature to ExpressionDownloadFeature.
     */
    public static void register() {
        ComponentExtensionManager.instance().addExtension(new ClearConversationTipsFeature());
        ComponentExtensionManager.instance().addExtension(new HeadClickFeature());
        ComponentExtensionManager.instance().addExtension(new BackPressFeature());
        ComponentExtensionManager.instance().addExtension(new SaohuoGoodsNavFeature());
        ComponentExtensionManager.instance().addExtension(new MsgCompatWeexFeature());
        ComponentExtensionManager.instance().addExtension(new CCSingleChatFeatureSet());
        ComponentExtensionManager.instance().addExtension(new RelationTitleFeature());
        ComponentExtensionManager.instance().addExtension(new LightShopHeadClickFeature());
        ComponentExtensionManager.instance().addExtension(new CCSingleChatExtraFeatureSet());
        ComponentExtensionManager.instance().addExtension(new ExpressionDownloadFeature());
    }

    /**
     * Empty, unlike BasicCardPkgExportCRegister.preload; this class puts no keys into ClassPool
     * and preload has no body.
     */
    public static void preload() {

    }
}
