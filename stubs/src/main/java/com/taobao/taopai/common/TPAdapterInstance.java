/* Stand-in for the video SDK's host adapters (com.taobao.taopai.common): the contracts the app implements for images, navigation and sign-in. See README. */
package com.taobao.taopai.common;

/**
 * The adapters the host app installed; null until it installs them.
 */
public final class TPAdapterInstance {

    public static volatile ITPImageAdapter mImageAdapter;
    public static volatile ITPNavAdapter mNavAdapter;
    public static volatile ITPLoginAdapter mLoginAdapter;
}
