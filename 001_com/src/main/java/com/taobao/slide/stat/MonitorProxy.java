/*
 * Keeps one process-wide statistics sink in a volatile static field; the setter wraps its argument
 * in a null-tolerant Proxy, and callers read it back through getBizStat.
 */
package com.taobao.slide.stat;

public class MonitorProxy {
    private static volatile IBizStat mBizStat;

    public static void setBizStatMonitor(IBizStat bizStat) {
        // Even a null argument is wrapped, so after any set the commits become no-ops instead of
        // failing; before the first set, getBizStat returns null.
        mBizStat = new Proxy(bizStat);
    }

    public static IBizStat getBizStat() {
        return mBizStat;
    }

    static class Proxy implements IBizStat {
        IBizStat proxy;

        public Proxy(IBizStat proxy) {
            this.proxy = proxy;
        }

        @Override
        public void commitUse(BizStatData data) {
            IBizStat proxy = this.proxy;
            if (null != proxy) {
                proxy.commitUse(data);
            }
        }

        @Override
        public void commitDownload(BizStatData data) {
            IBizStat proxy = this.proxy;
            if (null != proxy) {
                proxy.commitDownload(data);
            }
        }
    }
}
