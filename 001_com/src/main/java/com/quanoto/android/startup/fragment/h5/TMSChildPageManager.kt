/*
 * Page manager that holds a single page: pushPage stores it, takes a ready fragment from a lazily
 * created TMSFragmentManager and binds the page to it, after which the index and top-page queries
 * return that page. page is lateinit, so calling getPageByIndex, getTopPage or destroy before the
 * first pushPage throws UninitializedPropertyAccessException.
 */
package com.quanoto.android.startup.fragment.h5

import androidx.fragment.app.FragmentActivity

import com.taobao.themis.container.app.page.TMSBaseFragment
import com.taobao.themis.container.app.page.TMSFragmentManager
import com.taobao.themis.kernel.TMSInstance
import com.taobao.themis.kernel.page.ITMSPage
import com.taobao.themis.kernel.page.ITMSPageManager

class TMSChildPageManager(mActivity: FragmentActivity, val mInstance: TMSInstance) : ITMSPageManager {
    private val mFragmentManager by lazy {
        TMSFragmentManager(mActivity)
    }

    private val fragmentManager: TMSFragmentManager
        get() = mFragmentManager

    private lateinit var page: ITMSPage

    lateinit var fragment: TMSBaseFragment
        private set

    override fun getAlivePageCount(): Int {
        return 1
    }

    /**
     * index is ignored; every index maps to the one stored page.
     */
    override fun getPageByIndex(index: Int): ITMSPage {
        return page
    }

    override fun getPageIndex(page: ITMSPage): Int {
        return 0
    }

    override fun pushPage(page: ITMSPage): Boolean {
        this.page = page
        fragment = fragmentManager.getReadyFragment()
        fragment.setPage(page)
        return true
    }

    override fun replace(page: ITMSPage): Boolean {
        return false
    }

    /**
     * Nothing is removed; the result just echoes autoExit.
     */
    override fun popPage(autoExit: Boolean): Boolean {
        return autoExit
    }

    override fun resetTo(page: ITMSPage): Boolean {
        return false
    }

    override fun popTo(index: Int): Boolean {
        return false
    }

    override fun getTopPage(): ITMSPage {
        return page
    }

    override fun exitAllPage() {

    }

    /**
     * Only the page is destroyed; the fragment and the fragment manager are left as they are.
     */
    override fun destroy() {
        page.destroy()
    }

}
