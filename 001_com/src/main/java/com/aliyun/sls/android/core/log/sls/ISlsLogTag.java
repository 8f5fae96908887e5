package com.aliyun.sls.android.core.log.sls;

/** Names a kind of log: its tag, and the log topic it is sent to. */
public interface ISlsLogTag {
    String getTagName();

    String getBelongTopic();
}
