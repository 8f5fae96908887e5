package com.taobao.message.x.decoration.background;

/**
 * Contract of the chat background component ("MPChatBackgroundComponent"): GroupBackgroundFeature
 * hands it the group's background image and its right-bottom image while the background is in force.
 */
public class MPChatBackgroundContract {

    public interface Interface {
        /** url: the background image; rbUrl: the image in the right-bottom corner; extra: may be null. */
        void setBackground(String url, String rbUrl, Object extra);
    }
}
