/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.tuichat.config;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageBaseHolder;

import java.util.LinkedHashMap;
import java.util.Map;

/** The custom message types the app registers: business id, bean class and holder class. */
public final class TUIChatConfigs {
    /** One registered custom message type. */
    public static final class CustomMessage {
        public final String businessID;
        public final Class<? extends TUIMessageBean> beanClass;
        public final Class<? extends MessageBaseHolder> holderClass;
        /** The extra display flags given at registration (kept as given). */
        public final int viewType;
        public final boolean flag;

        CustomMessage(String businessID, Class<? extends TUIMessageBean> beanClass,
                      Class<? extends MessageBaseHolder> holderClass, int viewType, boolean flag) {
            this.businessID = businessID;
            this.beanClass = beanClass;
            this.holderClass = holderClass;
            this.viewType = viewType;
            this.flag = flag;
        }
    }

    private static final Map<String, CustomMessage> CUSTOM = new LinkedHashMap<>();

    public static void registerCustomMessage(String businessID, Class<? extends TUIMessageBean> beanClass,
                                             Class<? extends MessageBaseHolder> holderClass) {
        registerCustomMessage(businessID, beanClass, holderClass, 0, false);
    }

    public static synchronized void registerCustomMessage(String businessID, Class<? extends TUIMessageBean> beanClass,
                                                          Class<? extends MessageBaseHolder> holderClass,
                                                          int viewType, boolean flag) {
        CUSTOM.put(businessID, new CustomMessage(businessID, beanClass, holderClass, viewType, flag));
    }

    /** The type registered for a business id, or null. */
    public static synchronized CustomMessage getCustomMessage(String businessID) {
        return businessID == null ? null : CUSTOM.get(businessID);
    }

    /** The holder class registered for a bean class, or null. */
    public static synchronized Class<? extends MessageBaseHolder> getHolderClass(Class<?> beanClass) {
        for (CustomMessage m : CUSTOM.values()) {
            if (m.beanClass == beanClass) {
                return m.holderClass;
            }
        }
        return null;
    }
}
