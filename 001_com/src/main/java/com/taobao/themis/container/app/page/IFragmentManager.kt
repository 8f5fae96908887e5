/*
 * Declares how pages map to fragments: a fragment is obtained as ready, paired with a page through
 * pushPage, attached or detached with optional translate animation, and removed through exitPage.
 */
package com.taobao.themis.container.app.page

import androidx.fragment.app.FragmentManager
import com.taobao.themis.kernel.page.ITMSPage

interface IFragmentManager {

    /**
     * 获取准备使用的Fragment
     */
    fun getReadyFragment(): TMSBaseFragment

    /**
     * Returns null when no fragment holds the page.
     */
    fun findFragmentForPage(tmsPage: ITMSPage): TMSBaseFragment?

    val innerManager: FragmentManager

    /**
     * The set is mutable, so callers can change it directly.
     */
    val fragments: MutableSet<TMSBaseFragment>

    fun pushPage(page: ITMSPage, fragment: TMSBaseFragment, useTranslateAnim: Boolean)

    fun attachFragment(fragment: TMSBaseFragment, useTranslateAnim: Boolean): Boolean

    fun detachFragment(fragment: TMSBaseFragment, useTranslateAnim: Boolean): Boolean

    fun exitPage(page: ITMSPage, useTranslateAnim: Boolean): Boolean

    fun release()
}
