/* Stand-in for the image picker's pages (com.taobao.taopai.business.image.album.fragment): the picker that takes several pictures. See README. */
package com.taobao.taopai.business.image.album.fragment;

public class ImageGalleryFragment extends BasicGalleryFragment {

    @Override
    protected boolean isMultiple() {
        return true;
    }
}
