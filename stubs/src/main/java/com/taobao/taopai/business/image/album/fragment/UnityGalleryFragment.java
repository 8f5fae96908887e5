/* Stand-in for the image picker's pages (com.taobao.taopai.business.image.album.fragment): the picker that takes one picture. See README. */
package com.taobao.taopai.business.image.album.fragment;

public class UnityGalleryFragment extends BasicGalleryFragment {

    @Override
    protected boolean isMultiple() {
        return false;
    }
}
