/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.ui.launcher.init;

import com.taobao.message.chat.notification.INotificationConfigProvider;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.uikit.provider.ICurrentActivityProvider;
import com.taobao.message.uikit.provider.QRCodeProvider;
import com.taobao.message.uikit.provider.ShareProvider;

/** Keeps the UI configuration; its providers are registered in GlobalContainer. */
public class MessageUIInitManager {
    private static final MessageUIInitManager INSTANCE = new MessageUIInitManager();

    private UIConfig config;

    public static MessageUIInitManager getInstance() {
        return INSTANCE;
    }

    public void injectDependency(UIConfig config) {
        this.config = config;
        if (config == null) {
            return;
        }
        GlobalContainer c = GlobalContainer.getInstance();
        if (config.currentActivityProvider != null) {
            c.registerAllowingReplace(ICurrentActivityProvider.class, config.currentActivityProvider);
        }
        if (config.notificationConfig != null) {
            c.registerAllowingReplace(INotificationConfigProvider.class, config.notificationConfig);
        }
        if (config.qrCodeProvider != null) {
            c.registerAllowingReplace(QRCodeProvider.class, config.qrCodeProvider);
        }
        if (config.shareProvider != null) {
            c.registerAllowingReplace(ShareProvider.class, config.shareProvider);
        }
    }
}
