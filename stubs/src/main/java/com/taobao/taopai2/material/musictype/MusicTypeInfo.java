/* Stand-in for the video SDK's material service (com.taobao.taopai2.material.musictype): a music category. See README. */
package com.taobao.taopai2.material.musictype;

import com.taobao.taopai.material.bean.MusicCategoryBean;

import java.io.Serializable;

/**
 * A music category as the server sends it, with the fields the music pages read of a category
 * (MusicCategoryBean): id, name, logo, type ("collection", "sticky" or a plain category), how many
 * videos use it and, for a song list, where it comes from.
 */
public class MusicTypeInfo implements Serializable {

    public int id;
    public String name;
    public String logoUrl;
    public String type;
    public int useCount;
    public MusicCategoryBean.SubCategory subCategories;
}
