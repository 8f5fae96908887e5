/*
 * Base for a host's screenshot view: either supply a fragment through getFragment(), or handle
 * display in showFragment(). The defaults do nothing.
 */
package com.taobao.quatavio.screenshot;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public abstract class ISCreenShotContainer {
    public Fragment getFragment() {
        return null;
    }
    public  void showFragment(FragmentActivity activity,String path){

    }
    public  void clearFragment(FragmentActivity activity){

    }
}
