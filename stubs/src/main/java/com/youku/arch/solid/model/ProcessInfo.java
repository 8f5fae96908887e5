/* Stand-in for the Solid native library loader's process info (com.youku.arch.solid.model.ProcessInfo). See README. */
package com.youku.arch.solid.model;

/** The form a library is shipped in before its processors run: that file's name and MD5. */
public class ProcessInfo {
    public String name;
    public String md5;

    public ProcessInfo(String name, String md5) {
        this.name = name;
        this.md5 = md5;
    }
}
