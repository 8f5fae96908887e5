/*
 * Declares one accessor for implementers that host an H5CommonFragment.
 */
package com.taobao.quatavio;

import com.taobao.quatavio.fragment.H5CommonFragment;

public interface H5Container {
    H5CommonFragment getH5Fragment();

}
