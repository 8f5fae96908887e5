package com.quanoto.android.startup.navigation;

/**
 * One tab of the main screen's tab bar: its tag, title, icon and message badge.
 */
public class NavigationTab {

    private final String tag;
    private final int titleRes;
    private final int iconRes;
    private String message;
    private NavigationTabMsgMode messageMode = NavigationTabMsgMode.DEFAULT;

    /**
     * @param tag      the tab's tag (its page name)
     * @param titleRes its title, a string resource
     * @param iconRes  its icon, a drawable resource (a selector for the selected state); 0: none
     */
    public NavigationTab(String tag, int titleRes, int iconRes) {
        this.tag = tag;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    /** A copy of another tab. */
    public NavigationTab(NavigationTab other) {
        this(other.tag, other.titleRes, other.iconRes);
        this.message = other.message;
        this.messageMode = other.messageMode;
    }

    public String getTag() {
        return tag;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public NavigationTabMsgMode getMessageMode() {
        return messageMode;
    }

    public void setMessageMode(NavigationTabMsgMode messageMode) {
        this.messageMode = messageMode == null ? NavigationTabMsgMode.DEFAULT : messageMode;
    }
}
