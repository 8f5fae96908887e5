/* Stand-in for the video SDK's material beans (com.taobao.taopai.material.bean): a music category as the material server describes it. See README. */
package com.taobao.taopai.material.bean;

import java.io.Serializable;

/**
 * A music category or song list ("collection"); "sticky" marks the category shown first.
 */
public class MusicCategoryBean implements Serializable {

    public int id;
    public String name;
    public String logoUrl;
    /** "collection", "sticky" or a plain category (anything else). */
    public String type;
    /** How many videos use the category's music. */
    public int useCount;
    /** Where a song list comes from; null for a plain category. */
    public SubCategory subCategories;

    /** The source of a song list. */
    public static class SubCategory implements Serializable {
        public long vendorCategoryId;
        public long relatedCollectionId;
    }
}
