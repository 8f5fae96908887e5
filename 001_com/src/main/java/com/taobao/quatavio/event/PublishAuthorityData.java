/*
 * Holds a title and a list of PublishAuthority entries. Each entry is a plain set of strings plus
 * a list of strings.
 */
package com.taobao.quatavio.event;

import java.util.ArrayList;
import java.util.List;

public class PublishAuthorityData {
    public String title;
    public List<PublishAuthority> mobileAuthorityVOS;

    /**
     * Leaves both fields null, so callers must fill them directly.
     */
    public PublishAuthorityData() {
    }

    /**
     * Stores the given list itself, not a copy, and leaves title null.
     */
    public PublishAuthorityData(List<PublishAuthority> mobileAuthorityVOS) {
        this.mobileAuthorityVOS = mobileAuthorityVOS;
    }

    public static class PublishAuthority {
        public String jump_url;
        public String title;
        public String authorityName;
        public String displayCopy;
        public String logo;
        public String displayCopyRedString;
        public ArrayList<String> displayCopyRedStringList;
        public String buriedPoint;
    }
}
