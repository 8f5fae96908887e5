/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.provider;

public class ConfigurableInfoProvider {

    public Object getConfig(String s, String s2, String s3) {
        return null;
    }
}
