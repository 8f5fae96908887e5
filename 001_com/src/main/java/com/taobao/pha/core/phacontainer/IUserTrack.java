/*
 * Page-tracking hooks per activity: appear with a name, disappear, rename, skip, and destroy when
 * done.
 */
package com.taobao.pha.core.phacontainer;

public interface IUserTrack {
    void skipPage(androidx.fragment.app.FragmentActivity a0);
    void updatePageName(androidx.fragment.app.FragmentActivity a0, String a1);
    void destroy();
    void pageDisappear(androidx.fragment.app.FragmentActivity a0);
    void pageAppear(androidx.fragment.app.FragmentActivity a0, String a1);
}
