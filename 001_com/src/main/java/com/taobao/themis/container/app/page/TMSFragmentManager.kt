/*
 * Keeps page fragments in one container as a stack plus a page-to-fragment map, and switches the
 * visible page by detaching the fragment below on push and attaching the new top on exit. pushPage
 * records the page, pushes its fragment and then adds or shows it in one transaction. exitPage
 * drops the page from the map and the stack, removes its fragment and attaches whatever is now on
 * top. Both commit with state loss allowed.
 */
package com.taobao.themis.container.app.page

import androidx.annotation.IdRes
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.taobao.themis.container.R
import com.taobao.themis.kernel.page.ITMSPage
import java.util.HashSet

/**
 * desc: 新版Fragment管理器.
 *
 * 仅管理有效的Fragment(非预创建Fragment)，使用Detach/Attach进行下层Fragment的切换.
 *
 * * PushPage: 新Fragment Add或Show到Container，并Detach下层Fragment
 * * ExitPage: 移除当前Fragment，将栈顶Fragment进行Attach处理
 *
 */
open class TMSFragmentManager @JvmOverloads constructor(
    mActivity: FragmentActivity,
    @IdRes containerId: Int = R.id.tms_fragment_container,
    mFragmentManager: FragmentManager = mActivity.supportFragmentManager
) : TMSBaseFragmentManager(mActivity, containerId, mFragmentManager) {

    companion object {
        const val TAG = "TMSFragmentManager"
    }

    override fun createFragment(): TMSBaseFragment {
        return TMSFragment()
    }

    override fun findFragmentForPage(page: ITMSPage): TMSBaseFragment? {
        return mPageFragmentMap[page]
    }

    /**
     * Pushing a fragment that is already on the stack, or pushing while the activity is finishing,
     * does nothing.
     */
    override fun pushPage(page: ITMSPage, fragment: TMSBaseFragment, useTranslateAnim: Boolean) {
        // fragment不在Stack中、Activity未执行销毁流程
        if (!mFragmentStack.contains(fragment) && !mActivity.isFinishing) {
            page.pageParams.extraParams["isPushPage"] = true
            val transaction = mFragmentManager.beginTransaction()
            mPageFragmentMap[page] = fragment

            // The old top is read before the push, so it is the fragment that gets detached below
            // the new one.
            val currentFragment: TMSBaseFragment? = mFragmentStack.peek()
            mFragmentStack.push(fragment)

            if (useTranslateAnim) {
                transaction.setCustomAnimations(
                    R.anim.tms_fragment_translate_in_left,
                    R.anim.tms_fragment_translate_out_left
                )
            }
            // pushPage中的fragment需要区分add和show方法进行调用
            // 首先需要本身没有Add到Manager中 && 不是最近和makeReady衔接的Fragment
            if (!fragment.isAdded && !fragment.alreadyScheduleAdded) {
                // A fragment already added or already scheduled for adding is only shown, which
                // avoids adding it to the container twice.
                transaction.add(containerId, fragment)
            } else {
                transaction.show(fragment)
            }
            // 被push到上层的Fragment需要将下层 detach
            if (currentFragment != null && !currentFragment.isHidden) {
                // Detach keeps the fragment instance in the manager but tears down its view; a
                // hidden lower fragment is left untouched.
                transaction.detach(currentFragment)
            }

            transaction.commitAllowingStateLoss()
        }
    }

    override fun exitPage(page: ITMSPage, useTranslateAnim: Boolean): Boolean {
        return if (!mFragmentManager.isDestroyed && !mActivity.isFinishing) {
            // A page with no mapped fragment returns false and changes nothing.
            val targetFragment = mPageFragmentMap.remove(page) ?: return false
            // 判断 Activity 是否有效
            val activity = targetFragment.activity
            if (activity != null && activity.isFinishing) {
                // The map entry is already gone here, but the stack keeps the fragment and no
                // transaction runs.
                return true
            }
            mFragmentStack.remove(targetFragment)

            // 请注意生命周期，避免链式生命周期导致Fragment被提前移除而报错
            val transaction = mFragmentManager.beginTransaction()
            if (useTranslateAnim) {
                transaction
                    .setCustomAnimations(0, R.anim.tms_fragment_translate_out_right)
            }
            // 移除最近要消亡的Fragment
            // 无论这个Fragment是否被置顶，此处直接移除避免叠加Show太多兼容性问题(attach/detach例外)
            transaction.remove(targetFragment)
            // fragment仓中还有fragment, 将最顶端的fragmen attach到窗口
            if (mFragmentStack.size > 0) {
                // The top is attached even when the removed fragment was not the top, so a top
                // that is already attached gets attached again.
                transaction.attach(mFragmentStack.peek() as TMSBaseFragment)
            }

            transaction.commitAllowingStateLoss()
            true
        } else {
            false
        }
    }

    /**
     * A new set is returned, so changes by callers do not reach the map.
     */
    override val fragments: MutableSet<TMSBaseFragment>
        get() = HashSet(mPageFragmentMap.values)

    override val innerManager: FragmentManager
        get() = mFragmentManager
}
