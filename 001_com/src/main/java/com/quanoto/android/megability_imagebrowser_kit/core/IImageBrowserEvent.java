/*
 * Callbacks a preview dialog sends when an image is picked or when it closes.
 */
package com.quanoto.android.megability_imagebrowser_kit.core;

public interface IImageBrowserEvent {
    void onImageSelected(int position, String currentUrl);
    void onBrowserClosed();
}
