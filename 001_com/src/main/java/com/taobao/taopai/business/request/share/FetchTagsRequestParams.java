/*
 * Carries the tags request's fields as public members, filled in by the constructor. TagJson nests
 * the anchor together with a urlParams map that its constructor leaves null, so a caller that has
 * page parameters sets that map directly.
 */
package com.taobao.taopai.business.request.share;

import java.io.Serializable;
import java.util.Map;

/**
 * The video tags request.
 */
public class FetchTagsRequestParams implements Serializable {
    public String bizType;
    public String tagType;
    public TagJson tagJson;
    public String extras;

    public FetchTagsRequestParams(String bizType, String tagType, TagJson tagJson, String extras) {
        this.bizType = bizType;
        this.tagType = tagType;
        this.tagJson = tagJson;
        this.extras = extras;
    }

    /** The anchor the tags are for and the page's URL parameters. */
    public static class TagJson implements Serializable {
        public String anchor;
        public Map<String, String> urlParams;

        public TagJson(String anchor) {
            this.anchor = anchor;
        }
    }
}
