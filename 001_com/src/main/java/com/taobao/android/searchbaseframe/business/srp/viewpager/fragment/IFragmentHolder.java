/*
 * Keeps a list of fragments that can be saved one at a time, read back as a list, and cleared.
 */
package com.taobao.android.searchbaseframe.business.srp.viewpager.fragment;

import java.util.List;
import androidx.fragment.app.Fragment;
public interface IFragmentHolder {

    List<Fragment> getFragments();

    void clearFragments();

    void saveFragment(Fragment fragment);
}
