/* Stand-in for the Solid native library loader's library info (com.youku.arch.solid.model.SoInfo). See README. */
package com.youku.arch.solid.model;

import java.util.Collections;
import java.util.List;

/** One library of the config: its file name, MD5 and URL, and, when it is shipped processed, its process info and processor names. */
public class SoInfo {
    private final String name;
    private final String md5;
    private final String url;
    private final ProcessInfo processInfo;
    private final List<String> processorNames;

    public SoInfo(String name, String md5, String url, ProcessInfo processInfo, List<String> processorNames) {
        this.name = name;
        this.md5 = md5;
        this.url = url;
        this.processInfo = processInfo;
        this.processorNames = processorNames == null ? Collections.<String>emptyList() : processorNames;
    }

    public String getName() {
        return name;
    }

    public String getMd5() {
        return md5;
    }

    public String getUrl() {
        return url;
    }

    public ProcessInfo getProcessInfo() {
        return processInfo;
    }

    public List<String> getProcessorNames() {
        return processorNames;
    }
}
