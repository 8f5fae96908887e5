/*
 * Drives a single container view through launch, loading and error screens for one TMSInstance. It
 * keeps the current stage in mStatus, and each show or update call first compares that stage to
 * decide whether to act. Every UI change runs inside runInMainThread. Each screen swap clears the
 * container before adding new children. The loading, error and title bar views all come from the
 * ISplashViewFactory registered with TMSAdapterManager.
 */
package com.taobao.themis.container.splash

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import com.taobao.themis.container.R
import com.taobao.themis.container.splash.entity.ErrorInfo
import com.taobao.themis.container.splash.error.IErrorPage
import com.taobao.themis.container.splash.loading.ILoadingPage
import com.taobao.themis.kernel.TMSError
import com.taobao.themis.kernel.TMSInstance
import com.taobao.themis.kernel.basic.TMSLogger
import com.taobao.themis.kernel.container.ui.splash.ISplashView
import com.taobao.themis.kernel.container.ui.titlebar.ITitleBar
import com.taobao.themis.kernel.manager.TMSAdapterManager
import com.taobao.themis.kernel.utils.getAppLogo
import com.taobao.themis.kernel.utils.getAppName
import com.taobao.themis.kernel.utils.getDeveloper
import com.taobao.themis.kernel.utils.runInMainThread

/**
 * 小程序开屏视图
 */
class TinyAppSplashView(
    /**
     * 小程序实例
     */
    private val mInstance: TMSInstance,
    /**
     * 容器视图
     */
    private val mSplashView: ViewGroup
) : ISplashView {

    /**
     * Starts at LAUNCH and is read back by getStatus. The launch and loading methods use an
     * ordered comparison on it to ignore requests once the splash has moved to a later stage.
     */
    private var mStatus: ISplashView.Status = ISplashView.Status.LAUNCH

    companion object {
        private const val TAG = "DefaultSplashView"
    }

    override fun showLaunch() {
        runInMainThread {
            // Only proceeds while the status is no later than LAUNCH, so a plain white launch
            // screen never replaces loading or error content.
            if (mStatus > ISplashView.Status.LAUNCH) {
                return@runInMainThread
            }

            mStatus = ISplashView.Status.LAUNCH
            mSplashView.visibility = View.VISIBLE

            // clear all views first
            mSplashView.removeAllViews()

            // add launch view
            val launchView = View(mInstance.activity).also {
                it.layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                it.setBackgroundColor(Color.WHITE)
                it.id = R.id.tms_launch_view
            }
            mSplashView.addView(launchView)
        }
    }

    override fun showLoading() {
        runInMainThread {
            if (mStatus > ISplashView.Status.LOADING) {
                return@runInMainThread
            }
            // clear all views first

            mSplashView.removeAllViews()

            // The status is left unchanged when the factory returns null, so a later showLoading
            // call can still try again.
            val loadingPage: ILoadingPage? = TMSAdapterManager.getNotNull(ISplashViewFactory::class.java).createLoadingPage(mInstance)
            if (loadingPage == null) {
                TMSLogger.e(TAG, "create loading page is null")
                return@runInMainThread
            }
            mStatus = ISplashView.Status.LOADING
            mSplashView.visibility = View.VISIBLE

            // The factory's loading page must also be a ViewGroup, or this cast throws. The
            // tms_loading_view id is what updateLoadingInfo later looks up.
            mSplashView.addView((loadingPage as ViewGroup).apply {
                layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                id = R.id.tms_loading_view
            }.let { it as View })
            // App name, logo and developer fall back to an empty string when the instance has
            // none.
            loadingPage.setAppName(getAppName(mInstance) ?: "")
            loadingPage.setLogo(getAppLogo(mInstance) ?: "")
            loadingPage.setDeveloper(getDeveloper(mInstance) ?: "")

            // if current view is contain title bar, we can return here
            if (mSplashView.findViewById<View>(R.id.tms_loading_title_bar) != null) {
                return@runInMainThread
            }
            // findViewById also searches the loading page just added, so a page that carries its
            // own view with this id stops a second title bar from being created.
            val titleBar: ITitleBar? = TMSAdapterManager.getNotNull(ISplashViewFactory::class.java).createTitleBar(mInstance)
            if (titleBar == null) {
                TMSLogger.e(TAG, "create title bar is null")
                return@runInMainThread
            }
            mSplashView.addView(titleBar.getContentView()?.apply {
                id = R.id.tms_loading_title_bar
            })
        }
    }

    override fun updateLoadingInfo() {
        runInMainThread {
            // Uses the same guard as showLoading, so refreshes are ignored once the splash has
            // passed the loading stage.
            if (mStatus > ISplashView.Status.LOADING) {
                return@runInMainThread
            }

            // switch visible state to VISIBLE
            mSplashView.visibility = View.VISIBLE
            // Refreshes only an already attached view that implements ILoadingPage. If none
            // exists, nothing is created and only the visibility changes.
            mSplashView.findViewById<View>(R.id.tms_loading_view)?.let {
                it as? ILoadingPage
            }?.apply {
                setAppName(getAppName(mInstance) ?: "")
                setLogo(getAppLogo(mInstance) ?: "")
                setDeveloper(getDeveloper(mInstance) ?: "")
            }
        }
    }

    override fun exit() {
        runInMainThread {
            // Runs with no status check, so exit hides the container from any stage.
            mSplashView.visibility = View.GONE
            mStatus = ISplashView.Status.EXIT
        }
    }

    /**
     * Returns false, so a back press is never consumed here.
     */
    override fun backPressed(): Boolean = false

    override fun onLaunchError(error: TMSError, extras: Map<String, String>?) {
        runInMainThread {
            // The error screen is built only once. Later launch errors are dropped while the
            // status stays ERROR.
            if (mStatus == ISplashView.Status.ERROR) {
                return@runInMainThread
            }
            // The status is set before the page is created. A null error page therefore still
            // leaves the splash in ERROR, visible and empty.
            mStatus = ISplashView.Status.ERROR

            // clear all views first
            mSplashView.removeAllViews()

            // switch visible state to VISIBLE
            mSplashView.visibility = View.VISIBLE

            val errorPage: IErrorPage? = TMSAdapterManager.getNotNull(ISplashViewFactory::class.java).createErrorPage(mInstance)
            if (errorPage == null) {
                TMSLogger.e(TAG, "create error page is null")
                return@runInMainThread
            }
            (errorPage.getView() as? FrameLayout)?.also {
                // add error view
                it.layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                // The page's view is attached only when it is a FrameLayout. showErrorInfo below
                // is still called even when it is not.
                it.id = R.id.tms_error_view
                mSplashView.addView(it)
            }


            // Code and message are always copied. Title and subtitle are copied only when
            // non-empty, so ErrorInfo keeps its own values for them otherwise.
            var biz = ErrorInfo()
            biz.errorCode = error.errorCode
            biz.errorMsg = error.errorMsg
            if (!TextUtils.isEmpty(error.errorTitle)) {
                biz.errorTitle = error.errorTitle
            }
            if (!TextUtils.isEmpty(error.subTitle)) {
                biz.subTitle = error.subTitle
            }
            errorPage.showErrorInfo(biz, mInstance, null)

            // if current view is contain title bar, we can return here
            if (mSplashView.findViewById<View>(R.id.tms_loading_title_bar) != null) {
                return@runInMainThread
            }
            // removeAllViews above removed any earlier title bar. The lookup can therefore only
            // find one inside the error view itself.
            val titleBar: ITitleBar? = TMSAdapterManager.getNotNull(ISplashViewFactory::class.java).createTitleBar(mInstance)
            if (titleBar == null) {
                TMSLogger.e(TAG, "create title bar is null")
                return@runInMainThread
            }
            mSplashView.addView(titleBar.getContentView()?.apply {
                id = R.id.tms_loading_title_bar
            })
        }
    }

    override fun getStatus(): ISplashView.Status {
        return mStatus
    }
}
