/*
 * Collects the names of loaded shared libraries into one static set.
 */
package com.taobao.android.statistics.model;

import com.taobao.android.statistics.TaobaoStatistics;

import java.util.HashSet;
import java.util.Set;

public class SoLibInfo {

    private SoLibInfo() {

    }

    private static final Set<String> solibs = new HashSet<String>(64);

    private static void clear() {
        solibs.clear();
    }

    private static void appendSolib(String name) {
        solibs.add(name);
    }

    /**
     * Empties the set, calls TaobaoStatistics.getLoadedSoLibs, then returns that same mutable set,
     * which appendSolib adds to.
     */
    public static Set<String> getSolibs() {
        clear();
        TaobaoStatistics.getLoadedSoLibs();
        return solibs;
    }

}
