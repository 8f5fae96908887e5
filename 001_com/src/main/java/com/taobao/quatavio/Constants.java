/*
 * Holds one shared string constant, an image URL, for other classes.
 */
package com.taobao.quatavio;

public class Constants {
    public static final String GROUT_CHAT_HEADE_URL = "https://assets.example/imchat/chatIcon/ic_group_avatar.png";
}
