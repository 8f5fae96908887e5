/* Stand-in for the telescope SDK (com.ali.telescope.* parts not in the tree): reports are kept in memory. */
package com.ali.telescope.internal.plugins.memleak;

/** A suspected memory leak. */
public class MemoryLeakBean {
    public final long time;
    public final String type;
    public final String detail;

    public MemoryLeakBean(long time, String type, String detail) {
        this.time = time;
        this.type = type;
        this.detail = detail;
    }
}
