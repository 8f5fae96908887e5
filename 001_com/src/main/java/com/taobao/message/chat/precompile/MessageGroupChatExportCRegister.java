/*
 * Adds eleven group-chat feature objects to the shared ComponentExtensionManager, one new instance
 * each, in a fixed order. This file only registers them: how they are matched to components
 * depends on the manager. register must run before those components look up their extensions.
 */
package com.taobao.message.chat.precompile;

import com.taobao.message.container.common.component.support.ComponentExtensionManager;
import com.taobao.message.groupchat.compat.EnterShopTitleFeature;
import com.taobao.message.groupchat.compat.ForbiddenQueryGroupMemberFeature;
import com.taobao.message.groupchat.facade.GroupChatExtraFeatureSet;
import com.taobao.message.groupchat.facade.GroupChatFeatureSet;
import com.taobao.message.groupchat.facade.GroupTitleFeature;
import com.taobao.message.groupchat.facade.QuickFollowFeature;
import com.taobao.message.groupchat.groupat.GroupAtFeature;
import com.taobao.message.groupchat.groupbroad.VipTipsClickFeature;
import com.taobao.message.groupchat.interactive.CardLikeFeature;
import com.taobao.message.groupchat.interactive.GoodsLikedAniimFeature;
import com.taobao.message.groupchat.interactive.LikeClickFeature;

public class MessageGroupChatExportCRegister {
	/**
	 * Empty body; a call only makes the JVM load and initialise this class.
	 */
	public static void preload(){}
	/**
	 * Each call constructs fresh instances of every feature. A second call hands the manager
	 * eleven more objects rather than reusing the first ones.
	 */
	public static void register() {
		ComponentExtensionManager.instance().addExtension(new VipTipsClickFeature());
		ComponentExtensionManager.instance().addExtension(new EnterShopTitleFeature());
		ComponentExtensionManager.instance().addExtension(new ForbiddenQueryGroupMemberFeature());
		ComponentExtensionManager.instance().addExtension(new GroupAtFeature());
		ComponentExtensionManager.instance().addExtension(new LikeClickFeature());
		ComponentExtensionManager.instance().addExtension(new CardLikeFeature());
		ComponentExtensionManager.instance().addExtension(new GoodsLikedAniimFeature());
		// The two feature-set objects are added alongside the single features, not in place of
		// them.
		ComponentExtensionManager.instance().addExtension(new GroupChatFeatureSet());
		ComponentExtensionManager.instance().addExtension(new GroupTitleFeature());
		ComponentExtensionManager.instance().addExtension(new QuickFollowFeature());
		ComponentExtensionManager.instance().addExtension(new GroupChatExtraFeatureSet());
	}
}
