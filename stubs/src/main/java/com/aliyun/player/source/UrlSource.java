/* Stand-in for the ApsaraVideo player SDK (com.aliyun.player.*): a plain player with no decoder and no frames. See README. */
package com.aliyun.player.source;

public class UrlSource {
    private String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
