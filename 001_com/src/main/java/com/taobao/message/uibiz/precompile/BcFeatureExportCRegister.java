/*
 * Adds every feature of the business-chat module to the shared ComponentExtensionManager in a
 * fixed sequence of calls. Each feature object is created right at the point of registration, so
 * the manager holds these fresh instances. preload is an empty hook, and register does all the
 * work.
 */
package com.taobao.message.uibiz.precompile;

import com.taobao.message.container.common.component.support.ComponentExtensionManager;
import com.taobao.message.uibiz.chat.BCExtraFeatureSet;
import com.taobao.message.uibiz.chat.BCFeatureSet;
import com.taobao.message.uibiz.chat.OldBCAdapterCompatFeautre;
import com.taobao.message.uibiz.chat.associateinput.AssociationFeature;
import com.taobao.message.uibiz.chat.drawermenu.feature.ActionMenuFeature;
import com.taobao.message.uibiz.chat.feature.LoginCallbackFeature;
import com.taobao.message.uibiz.chat.feature.MsgReadFeature;
import com.taobao.message.uibiz.chat.feature.SecurityActionFeature;
import com.taobao.message.uibiz.chat.goodsfocus.ShowGoodsMsgFeature;
import com.taobao.message.uibiz.chat.inputstatus.InputStatusFeature;
import com.taobao.message.uibiz.chat.kick.BCMsgKickFeautre;
import com.taobao.message.uibiz.chat.pass.BCEventFeature;
import com.taobao.message.uibiz.chat.pass.BcDisturbNoticeAndBypassFeature;
import com.taobao.message.uibiz.chat.pass.BcReLoginFeature;
import com.taobao.message.uibiz.chat.pass.ByPassFeature;
import com.taobao.message.uibiz.chat.pass.MessageLoadMonitorFeature;

public class BcFeatureExportCRegister {
    /**
     * The body is empty, so calling preload has no effect. Registration happens only through
     * register.
     */
    public static void preload(){

    }
    /**
     * Each call builds a new instance of every listed feature and passes it to the singleton
     * manager through addExtension. The effect of a second call depends on how addExtension
     * handles another instance of a feature it already holds. Adding a feature means adding one
     * more line here with its import. Removing a line means that feature is never offered to chat
     * components from this module.
     */
    public static void register(){
        ComponentExtensionManager.instance().addExtension(new InputStatusFeature());
        ComponentExtensionManager.instance().addExtension(new ShowGoodsMsgFeature());
        ComponentExtensionManager.instance().addExtension(new AssociationFeature());
        ComponentExtensionManager.instance().addExtension(new OldBCAdapterCompatFeautre());
        ComponentExtensionManager.instance().addExtension(new BCFeatureSet());
        ComponentExtensionManager.instance().addExtension(new BcReLoginFeature());
        ComponentExtensionManager.instance().addExtension(new ByPassFeature());
        ComponentExtensionManager.instance().addExtension(new BcDisturbNoticeAndBypassFeature());
        ComponentExtensionManager.instance().addExtension(new BCEventFeature());
        ComponentExtensionManager.instance().addExtension(new MessageLoadMonitorFeature());
        ComponentExtensionManager.instance().addExtension(new BCExtraFeatureSet());
        ComponentExtensionManager.instance().addExtension(new MsgReadFeature());
        ComponentExtensionManager.instance().addExtension(new SecurityActionFeature());
        ComponentExtensionManager.instance().addExtension(new LoginCallbackFeature());
        ComponentExtensionManager.instance().addExtension(new ActionMenuFeature());
        ComponentExtensionManager.instance().addExtension(new BCMsgKickFeautre());
    }

}
