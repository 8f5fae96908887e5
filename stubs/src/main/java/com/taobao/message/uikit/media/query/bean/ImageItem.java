/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.uikit.media.query.bean;

public interface ImageItem {

    Object getImagePath();

    int getType();

    Object getImageId();

    Object getSize();
}
