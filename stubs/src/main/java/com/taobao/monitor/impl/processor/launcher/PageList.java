/* Stand-in for the APM SDK (com.taobao.monitor.* parts not in the tree): keeps settings and page properties in memory; it measures and uploads nothing. */
package com.taobao.monitor.impl.processor.launcher;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** Pages the launch measure skips (black) or ends on (white), by class name. */
public class PageList {
    public static final Set<String> blackPages = new CopyOnWriteArraySet<String>();
    public static final Set<String> whitePages = new CopyOnWriteArraySet<String>();

    public static void addBlackPage(String page) {
        blackPages.add(page);
    }

    public static void addWhitePage(String page) {
        whitePages.add(page);
    }
}
