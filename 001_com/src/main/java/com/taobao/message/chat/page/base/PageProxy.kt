/*
 * Drives a page through its lifecycle and decides when it may load data. It reads the identifier
 * and user id from the page's bundle and uri, checks whether the SDK is initialized for that
 * identifier and the account is logged in, and calls onReady once the checks pass. When a check
 * fails it tries one re-initialization, asks the app to log in again, or finishes the page. A
 * listener registered for login events feeds back into the same check on the main thread. The
 * atomic flags are shared between lifecycle callbacks and event handling and decide which branch
 * runs.
 */
package com.taobao.message.chat.page.base

import android.os.Looper
import android.text.TextUtils
import com.taobao.message.account.AccountContainer
import com.taobao.message.kit.core.GlobalContainer
import com.taobao.message.kit.provider.IAppLoginStateProvider
import com.taobao.message.kit.threadpool.BaseRunnable
import com.taobao.message.kit.tools.event.Event
import com.taobao.message.kit.tools.event.EventListener
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.UIHandler
import com.taobao.message.launcher.IInitListener
import com.taobao.message.launcher.TaoIdentifierProvider
import com.taobao.message.launcher.init.ReInitHelper
import com.taobao.message.launcher.init.SdkInitManager
import com.taobao.message.launcher.login.ILoginListener
import java.util.concurrent.atomic.AtomicBoolean

abstract class PageProxy : IPageProxy {

    private val mIsDataLoaded = AtomicBoolean(false)

    /**
     * Set to true by some login events; it makes checkTaoInitAndLogin finish the page instead of
     * logging in again, and reLogin consumes and clears it.
     */
    private val mIsLoginCancel = AtomicBoolean(false)

    /**
     * Starts true so the first passing check calls onReady; getAndSet(false) makes later passes
     * skip onReady until setNeedRefresh(true) is called.
     */
    private val mNeedRefresh = AtomicBoolean(true)

    /**
     * One instance per page, so the same object that was added can be removed in onDestroy.
     */
    private val mInitLoginEventListener = InitLoginEventListener(this)

    /**
     * Counts reInit attempts for the life of this object and is never reset.
     */
    private var reInitCount = 0

    /**
     * Must be set by refreshUserInfo before any check reads it; onCreate and onResume both do that
     * first.
     */
    private lateinit var mIdentifier: String

    private lateinit var mSelfUserId: String

    val identifier: String
        get() = mIdentifier

    override fun onStart() {

    }

    override fun onCreate() {
        // Must come before the log line, which reads the lateinit fields and would throw if they
        // were unset.
        refreshUserInfo()
        MessageLog.e("IPageProxy"," onCreate mIdentifier is : $mIdentifier userId is: $mSelfUserId")
        // Passing false means the listener is registered only when isLoginRequired is true.
        observerLoginStatus(false)
        // With the default false the first check waits for onResume.
        if(isOnCreateOnLoad()){
            checkTaoInitAndLogin()
        }
    }

    override fun onReady(){

    }

    override fun onResume() {
        // Re-read on every resume so the checks use the current bundle and uri.
        refreshUserInfo()
        checkTaoInitAndLogin()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Gaining focus runs the check again as an extra trigger.
        if (hasFocus && !mIsDataLoaded.get()) {
            checkTaoInitAndLogin()
        }
    }

    override fun onPause() {

    }

    override fun onStop() {

    }

    override fun onDestroy() {
        unObserverLoginStatus()
    }


    /**
     * With login required: init and login both true lead to onReady (once per needRefresh), no
     * init leads to reInit, init without login leads to reLogin unless cancelled, and a cancel
     * finishes the page. Example: isInit true, isLogin false, mIsLoginCancel false leads to
     * reLogin.
     */
    private fun checkTaoInitAndLogin() {
        if (isLoginRequired()) {
            val isLogin = isLogin()
            val isInit = isInit()
            if (isInit && isLogin) {
                if (this.mNeedRefresh.getAndSet(false)) {
                    onReady()
                }
            } else if (!isInit) {
                MessageLog.e("IPageProxy", " BASE init 补偿逻辑   " + mIdentifier + " " + mSelfUserId)
                reInit()
            } else if (!this.mIsLoginCancel.get()) {
                reLogin()
            } else {
                finish()
            }
        } else {
            // Clears any earlier cancel so a later reLogin is not treated as cancelled.
            this.mIsLoginCancel.set(false)
            if (this.mNeedRefresh.getAndSet(false)) {
                onReady()
            }
        }
    }

    /**
     * 是否在onCreate时就检查初始化和登录并加载数据
     * 默认false: onCreate时不检查，等resume时再检查
     *
     * */
    open fun isOnCreateOnLoad(): Boolean {
        return false
    }

    open fun isLoginRequired(): Boolean {

        return false
    }

    private fun isInit(): Boolean {

        return SdkInitManager.getInstance().isInit(mIdentifier)
    }

    private fun isLogin(): Boolean {

        // A missing account counts as not logged in, because a null result is not equal to true.
        return AccountContainer.getInstance().getAccount(mIdentifier)?.isLogin(
                mIdentifier, "im_cc") == true
    }


    private fun observerLoginStatus(isForceObserver: Boolean) {
        val support = GlobalContainer.getInstance().get(ILoginListener::class.java)
        if (this.isLoginRequired() || isForceObserver) {
            support?.addEventListener(this.mInitLoginEventListener)
        }
    }


    private class InitLoginEventListener(val pageProxy: PageProxy) : EventListener {

         override fun onEvent(event: Event<*>) {
            // Events may arrive on any thread; handling is moved to the main looper so page state
            // changes and finish run on the UI thread.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                pageProxy.dealOnInitEvent(pageProxy, event)
            } else {
                UIHandler.post(object : BaseRunnable() {
                    override fun execute() {
                        pageProxy.dealOnInitEvent(pageProxy, event)
                    }
                })
            }
        }
    }


    /**
     * Each handled type posts again to UIHandler, so the reaction runs after the current message.
     * "00007" marks a cancel and finishes a login-required page; "10002" marks a cancel and
     * re-runs the check, which finishes a page that is initialized but not logged in; "00006" only
     * re-runs the check; other types are ignored.
     */
    private fun dealOnInitEvent(self:PageProxy,event: Event<*>?) {
        if (event != null) {
            MessageLog.e("IPageProxy", " MessageBaseActivity  onEvent   " + event.type)
            when (event.type) {
                "00007" -> {
                    self.mIsLoginCancel.set(true)
                    UIHandler.post(Runnable  {
                        if (self.isLoginRequired()) {
                            self.finish()
                        }
                    })
                }
                "10002" -> {
                    self.mIsLoginCancel.set(true)
                    UIHandler.post(Runnable  {
                        self.checkTaoInitAndLogin()
                    })
                }
                "00006" -> UIHandler.post(Runnable  {
                    self.checkTaoInitAndLogin()
                })
                else -> {
                }
            }
        }
    }

    private fun onReInitSucceed() : Boolean{
        // The identifier is recomputed from the stored user id, or the default one when that is
        // empty.
        mIdentifier = if (!TextUtils.isEmpty(mSelfUserId)) { TaoIdentifierProvider.getIdentifier(mSelfUserId)} else {TaoIdentifierProvider.getIdentifier()}
        // Returns true when login is not required or the account is logged in; otherwise it starts
        // reLogin and returns false.
        if (isLoginRequired()) {
            if (AccountContainer.getInstance().getAccount(mIdentifier)?.isLogin(
                    mIdentifier, "im_cc") == true) {
                return true
            } else {
                MessageLog.e("IPageProxy", " APP login is false And isLoginRequired page is finish")
                reLogin()
            }
        } else {
            return true
        }
        return false

    }


    private fun refreshUserInfo() {
        // ParseUtil falls back to the default identifier and an empty user id when nothing is
        // found.
        val userInfo = ParseUtil.getUserInfo(bundle,uri)
        refreshUserInfo(userInfo.identifier,userInfo.userId)
    }

    /**
     * 刷新identifier
     * */
    override fun refreshUserInfo(identifier:String,userId: String){
        mIdentifier = identifier
        mSelfUserId = userId
    }

    /**
     * 子类可在onReady中刷新view
     * */
    fun getNeedRefresh(): Boolean {
        return mNeedRefresh.get()
    }


    /**
     * 子类可在onReady中刷新view
     * */
    fun setNeedRefresh(needRefresh: Boolean) {
        mNeedRefresh.set(needRefresh)
    }

    /**
     * reInit
     * */
    override fun reInit() {
        // Example: the first call raises the count from 0 to 1 and tries ReInitHelper; any later
        // call sees 1 and finishes the page.
        if(reInitCount >= 1){
            MessageLog.e("IPageProxy","reInit is run :2 not ok....")
            finish()
            return
        }
        reInitCount ++
        if (ReInitHelper.reInit(mIdentifier, mSelfUserId)) {
            // Cleared so that a reLogin started from onReInitSucceed is not treated as cancelled.
            this.mIsLoginCancel.set(false)
            if (onReInitSucceed()) {
                onReady()
            } else {
                MessageLog.e("IPageProxy", "reInit is failed ")
            }
        }
    }

    /**
     * reLogin
     * */
    override fun reLogin(){
        val appLoginStateProvider = GlobalContainer.getInstance().get(IAppLoginStateProvider::class.java)
        // getAndSet consumes the cancel flag, so a cancelled login finishes the page once and
        // leaves the flag cleared. Login is asked for only when the page is not finishing and a
        // login provider is registered.
        if (!this.mIsLoginCancel.getAndSet(false) && !isFinishing && appLoginStateProvider != null) {
            MessageLog.e("IPageProxy", " BASE 补偿登录逻辑   $mIdentifier")
            appLoginStateProvider.login(mIdentifier, true)
        } else {
            MessageLog.e("IPageProxy", "reLogin error  finished $mIdentifier")
            finish()
        }
    }


    private fun unObserverLoginStatus() {
        // Both listeners are removed only when both are registered in GlobalContainer.
        if (GlobalContainer.getInstance().get(ILoginListener::class.java) != null &&
                GlobalContainer.getInstance().get(IInitListener::class.java) != null) {
            GlobalContainer.getInstance().get(ILoginListener::class.java)!!.removeEventListener(mInitLoginEventListener)
            GlobalContainer.getInstance().get(IInitListener::class.java)!!.removeEventListener(mInitLoginEventListener)
        }
    }

}
