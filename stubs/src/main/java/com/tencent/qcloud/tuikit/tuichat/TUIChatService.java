/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.tuichat;

import com.tencent.qcloud.tuikit.tuichat.classicui.interfaces.CustomMessageItemPopMenuDataSource;
import com.tencent.qcloud.tuikit.tuichat.classicui.interfaces.ImTextMessageLinkStrategy;
import com.tencent.qcloud.tuikit.tuichat.interfaces.MessageInterceptionStrategy;
import com.tencent.qcloud.tuikit.tuichat.interfaces.MessageShowStrategy;
import com.tencent.qcloud.tuikit.tuichat.interfaces.TextMessageTypeChangeStrategy;

import java.util.ArrayList;
import java.util.List;

/** The chat component's strategies, as the app registers them. */
public final class TUIChatService {
    private static final TUIChatService INSTANCE = new TUIChatService();

    private final List<MessageInterceptionStrategy> interceptionStrategies = new ArrayList<>();
    private final List<TextMessageTypeChangeStrategy> typeChangeStrategies = new ArrayList<>();
    private final List<MessageShowStrategy> showStrategies = new ArrayList<>();
    private ImTextMessageLinkStrategy textMessageLinkStrategy;
    private CustomMessageItemPopMenuDataSource popMenuDataSource;

    private TUIChatService() {
    }

    public static TUIChatService getInstance() {
        return INSTANCE;
    }

    public synchronized void registerMessageInterceptionStrategy(MessageInterceptionStrategy strategy) {
        interceptionStrategies.add(strategy);
    }

    public synchronized List<MessageInterceptionStrategy> getMessageInterceptionStrategies() {
        return new ArrayList<>(interceptionStrategies);
    }

    public synchronized void registerTextMessageTypeChangeStrategy(TextMessageTypeChangeStrategy strategy) {
        typeChangeStrategies.add(strategy);
    }

    public synchronized List<TextMessageTypeChangeStrategy> getTextMessageTypeChangeStrategies() {
        return new ArrayList<>(typeChangeStrategies);
    }

    public synchronized void registerMessageShowStrategy(MessageShowStrategy strategy) {
        showStrategies.add(strategy);
    }

    public synchronized List<MessageShowStrategy> getMessageShowStrategies() {
        return new ArrayList<>(showStrategies);
    }

    public void setImTextMessageLinkStrategy(ImTextMessageLinkStrategy strategy) {
        textMessageLinkStrategy = strategy;
    }

    public void setCustomMessageItemPopMenuDataSource(CustomMessageItemPopMenuDataSource dataSource) {
        popMenuDataSource = dataSource;
    }
}
