package com.taobao.slide.stat;

/** Where the remote-config (slide) statistics go: one call when a config is used, one when it is downloaded. */
public interface IBizStat {
    void commitUse(BizStatData data);

    void commitDownload(BizStatData data);
}
