/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.tuichat.bean;

import java.io.Serializable;

/** An unsent draft: its text and when it was written (seconds). */
public class DraftInfo implements Serializable {
    private String draftText;
    private long draftTime;

    public void setDraftText(String draftText) {
        this.draftText = draftText;
    }

    public void setDraftTime(long draftTime) {
        this.draftTime = draftTime;
    }
}
