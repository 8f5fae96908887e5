/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.ui.launcher.init;

import com.taobao.message.chat.notification.INotificationConfigProvider;
import com.taobao.message.uikit.provider.ICurrentActivityProvider;
import com.taobao.message.uikit.provider.QRCodeProvider;
import com.taobao.message.uikit.provider.ShareProvider;

/** What the app gives the message UI once at start. */
public class UIConfig {
    public final String fileProviderAuthorityName;
    public final boolean selfMenu;
    public final ICurrentActivityProvider currentActivityProvider;
    public final INotificationConfigProvider notificationConfig;
    public final QRCodeProvider qrCodeProvider;
    public final ShareProvider shareProvider;

    private UIConfig(Builder b) {
        fileProviderAuthorityName = b.fileProviderAuthorityName;
        selfMenu = b.selfMenu;
        currentActivityProvider = b.currentActivityProvider;
        notificationConfig = b.notificationConfig;
        qrCodeProvider = b.qrCodeProvider;
        shareProvider = b.shareProvider;
    }

    public static class Builder {
        private String fileProviderAuthorityName;
        private boolean selfMenu;
        private ICurrentActivityProvider currentActivityProvider;
        private INotificationConfigProvider notificationConfig;
        private QRCodeProvider qrCodeProvider;
        private ShareProvider shareProvider;

        /** The authority suffix of the app's FileProvider (e.g. ".PicFileProvider"). */
        public Builder setFileProviderAuthorityName(String name) {
            this.fileProviderAuthorityName = name;
            return this;
        }

        public Builder enableSelfMenu(boolean enable) {
            this.selfMenu = enable;
            return this;
        }

        public Builder setICurrentActivityProvider(ICurrentActivityProvider provider) {
            this.currentActivityProvider = provider;
            return this;
        }

        public Builder setNotificationConfig(INotificationConfigProvider provider) {
            this.notificationConfig = provider;
            return this;
        }

        public Builder setQRCodeProvider(QRCodeProvider provider) {
            this.qrCodeProvider = provider;
            return this;
        }

        public Builder setShareProvider(ShareProvider provider) {
            this.shareProvider = provider;
            return this;
        }

        public UIConfig build() {
            return new UIConfig(this);
        }
    }
}
