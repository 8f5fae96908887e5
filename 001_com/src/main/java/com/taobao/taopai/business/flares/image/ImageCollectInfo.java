/*
 * Plain holder with a single public type string field.
 */
package com.taobao.taopai.business.flares.image;

public class ImageCollectInfo {
    public String mType;
}
