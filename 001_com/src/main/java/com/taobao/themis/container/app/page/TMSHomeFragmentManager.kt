/*
 * Adds teardown of every stacked fragment and the ready fragment on release to the stacked
 * manager.
 */
package com.taobao.themis.container.app.page

import androidx.annotation.IdRes
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.taobao.themis.container.R

class TMSHomeFragmentManager @JvmOverloads constructor(
    mActivity: FragmentActivity,
    @IdRes containerId: Int = R.id.tms_fragment_container,
    mFragmentManager: FragmentManager = mActivity.supportFragmentManager
) : TMSFragmentManager(mActivity, containerId, mFragmentManager) {

    override fun release() {
        // Each stacked fragment is removed in its own transaction, the ready fragment too if set,
        // and only then does the base release run.
        for (fragment in mFragmentStack) {
            val ft = mFragmentManager.beginTransaction()
            ft.remove(fragment).commitAllowingStateLoss()
        }
        mReadyFragment?.run {
            val ft = mFragmentManager.beginTransaction()
            ft.remove(this).commitAllowingStateLoss()
        }
        super.release()
    }
}
