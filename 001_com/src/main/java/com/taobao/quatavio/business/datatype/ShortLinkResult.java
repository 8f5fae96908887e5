/*
 * Holds a short link and its source link as public fields, plus a fixed prefix string.
 */
package com.taobao.quatavio.business.datatype;

public class ShortLinkResult {

    public static final String SHORT_LINK_PREFIX = "https://www.mall-share.example/clmj/share/shortLink.html?shortLink=";

    public String shortLink;
    public String sourceShorkLink;
}
