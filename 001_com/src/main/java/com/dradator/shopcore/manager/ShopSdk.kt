/*
 * Sets up the shop SDK around an app context. Constructing ShopSdk writes the config into App's
 * global settings, builds the CloudLoginApi service if none exists, registers lifecycle and
 * foreground/background callbacks, and starts the skin, SDK and language preloads. Listeners and
 * the image engine live in the companion, so they are shared by the whole process rather than held
 * per instance. Companion entry points handle SSO login, the login check, and opening pages or
 * tabs by intent. Returning to the foreground after more than an hour in the background restarts
 * the app unless sdkType is 1; otherwise the current shop fragment gets a resume or pause
 * JavaScript event.
 */
package com.dradator.shopcore.manager

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils

import com.dradator.shopcore.App
import com.dradator.shopcore.model.AppConfig
import com.dradator.shopcore.open.ImageLoadEngine
import com.dradator.shopcore.open.SQShopConfigModel
import com.dradator.shopcore.open.SQSsoModel
import com.dradator.shopcore.open.api.SQShopApi
import com.dradator.shopcore.ui.ISQShop
import com.dradator.shopcore.ui.SinglePageActivity
import com.dradator.shopcore.ui.TabActivity
import com.dradator.shopcore.utils.ActivityLifecycleHelper
import com.dradator.shopcore.utils.AppUtil
import com.dradator.shopcore.utils.PageConfig.PageConfigAccessor

import api.request.CloudLoginApi
import api.request.SignedRequestBuilder
import app.context.AppContextHolder2

import java.util.LinkedHashMap

import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.fastjson.FastJsonConverterFactory

/**
 * Each construction repeats every registration and global write in init.
 */
class ShopSdk(context: Context, model: SQShopConfigModel?, var sdkType: Int) {
    private val appContext: Context
    val config: SQShopConfigModel?
    private var backgroundTimestamp: Long = 0

    init {
        appContext = context
        config = model
        AppContextHolder2.setAppContext(context)
        // This is a global flag, so the most recently constructed instance decides its value.
        AppConfig.IS_SDK = sdkType
        if (config != null) {
            var finalDomain = config.domain
            // When domain is empty, the text before the first dot of h5Domain is dropped. For
            // example, "m.shop.com" becomes ".shop.com" and then "shop.com". An h5Domain without a
            // dot is used whole.
            if (TextUtils.isEmpty(finalDomain)) {
                finalDomain = config.h5Domain.replaceBefore(".", "").replaceFirst(".", "")
            }
            // The s1 and ylog hosts are protocol-relative and come from the derived domain. When
            // sdkType is 1, the English name is built from mchId instead of appEnName.
            App.getInstance()
                .setAppMchId(config.mchId)
                .setWechatAppId(config.wxAppId)
                .setDomain(finalDomain)
                .setH5Domain(config.h5Domain)
                .setS1Domain("//s1.$finalDomain")
                .setYLogDomain("//ylog.$finalDomain")
                .setEnName(if (sdkType == 1) "appsdk_" + config.mchId else config.appEnName)
                .setCdfi(config.cdfi)
                .setScheme(config.urlScheme)
                .setEnableSA(config.enableSA)
                .setICPCode(config.icpCode)
                .setICPName(config.icpName)
                .setDeeplinkScheme(config.deeplinkScheme)
                .setMemberMode(if (config.isMemberMode) 1 else 0)
                .build()
        }
        // The service is built only when none exists, so later instances keep the first base URL,
        // interceptor and converters.
        if (CloudLoginApi.getInstance().apiService == null) {
            CloudLoginApi.getInstance().setCacheDir(context)
                .addInterceptor(SignedRequestBuilder())
                .applyConfig()
                .setBaseUrl(PageConfigAccessor.apiBaseUrl)
                .setStaticHeader(AppConfig.API_HOST_STATIC_CONTENT)
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .rebuildService()
        }
        val app = appContext.applicationContext as Application
        // Registering on the Application lets the helper see every activity of the process.
        app.registerActivityLifecycleCallbacks(ActivityLifecycleHelper.build())
        // The listener captures this instance, whose timestamp and sdkType drive the switch
        // handling.
        registerFrontBackListener()

        //换肤
        SkinManager.getInstance().loadSkinFromServer()
        // 预加载SDK
        SdkBootstrap.preloadSdk()
        // 预加载C端语言列表
        LocaleManager.Holder.INSTANCE.fetchLanguageList()
    }

    // region sdk api
    fun setUserCenterListener(userCenterListener: SQShopApi.IPageLoadListener) {
        // The listener is stored in the companion, so it replaces the listener for every instance
        // and for static callers.
        Companion.userCenterListener = userCenterListener
    }

    fun setBindMemberCardNoListener(bindMemberCardNoListener: SQShopApi.IPageLoadListener) {
        Companion.bindMemberCardNoListener = bindMemberCardNoListener
    }

    fun setLoginListener(loginListener: SQShopApi.IPageLoadListener) {
        Companion.loginListener = loginListener
    }

    fun setHomeListener(homeListener: SQShopApi.IPageLoadListener) {
        Companion.homeListener = homeListener
    }
    fun setPayResultListener(payResultListener: SQShopApi.IPayResultListener) {
        Companion.payResultListener = payResultListener
    }
    fun setImageLoadEngine(imageLoadEngine: ImageLoadEngine) {
        Companion.imageLoadEngine = imageLoadEngine
    }

    /**
     * The builder keeps only the application context, so an Activity passed in is not retained.
     * sdkType defaults to 1, and a config left null skips the App setup in init.
     */
    class ShopSdkBuilder(context: Context) {
        private val appContext: Context
        private var config: SQShopConfigModel? = null
        private var sdkType = 1

        init {
            appContext = context.applicationContext
        }

        fun setConfig(sqShopModel: SQShopConfigModel): ShopSdkBuilder {
            config = sqShopModel
            return this
        }

        fun setSdkType(sdkType: Int): ShopSdkBuilder {
            this.sdkType = sdkType
            return this
        }

        fun build(): ShopSdk {
            return ShopSdk(appContext, config, sdkType)
        }
    }

    fun registerFrontBackListener() {
        ActivityLifecycleHelper.build()
            .addAppFrontBackSwitchListener { isFront -> onFrontBackSwitch(this, isFront) }
    }

    // 前后台切换
    // 在后台超过1小时后回到前台时重启app（sdkType 为 1 时除外）
    // 否则通知当前 h5 页面 resume/pause
    private fun onFrontBackSwitch(sdk: ShopSdk, isFront: Int) {
        // 0 means background. Any other value is treated as foreground for the restart check.
        if (isFront == 0) {
            sdk.backgroundTimestamp = System.currentTimeMillis()
        } else {
            if (sdk.sdkType != 1 && sdk.backgroundTimestamp > 0) {
                val diff = System.currentTimeMillis() - sdk.backgroundTimestamp
                // The limit is 3,600,000 ms. Coming back 3,600,001 ms after backgrounding restarts
                // the app, and the return skips the resume event.
                if (diff > 1 * 60 * 60 * 1000) {
                    AppUtil.restartApp(sdk.appContext)
                    return
                }
            }
        }

        // Any isFront other than 1 sends "pause".
        val pageJsEvent = if (isFront == 1) "resume" else "pause"
        val activity = ActivityLifecycleHelper.getLatestActivity()
        // Only activities implementing ISQShop can supply a fragment; a null fragment sends
        // nothing.
        if (activity != null && activity is ISQShop) {
            val fragment = activity.getCurrentSQShopFragment()
            fragment?.sendAppJavascriptEvent(pageJsEvent)
        }
    }
    // endregion

    companion object {
        /**
         * The getters become static for Java callers; the setters stay companion members.
         */
        @get:JvmStatic
        var userCenterListener: SQShopApi.IPageLoadListener? = null
        @get:JvmStatic
        var bindMemberCardNoListener: SQShopApi.IPageLoadListener? = null
        @get:JvmStatic
        var loginListener: SQShopApi.IPageLoadListener? = null
        @get:JvmStatic
        var homeListener: SQShopApi.IPageLoadListener? = null
        @get:JvmStatic
        var payResultListener: SQShopApi.IPayResultListener? = null
        var imageLoadEngine: ImageLoadEngine? = null

        @JvmStatic
        fun ssoLogin(model: SQSsoModel, forceRefresh: Boolean, listener: SQShopApi.ILoginListener?) {
            // A missing userUUID reports code -1 and stops before any login call.
            if (TextUtils.isEmpty(model.userUUID)) {
                listener?.onLoad(-1, "sso login faild! params need useruuid")
                return
            }
            // Without forceRefresh, an existing access token answers code 0 with an empty message
            // and skips the login request.
            if (!forceRefresh && AccountManager.AccountManagerHolder.instance.hasAccessToken()) {
                listener?.onLoad(0, "")
                return
            }
            val params = LinkedHashMap<String?, Any?>()
            params["openId"] = model.userUUID!!
            if (model.nickname != null) {
                params["nickname"] = model.nickname!!
            }
            if (model.avatar != null) {
                params["avatar"] = model.avatar!!
            }
            // The mobile and signature fields are sent only in complete pairs; a half-filled pair
            // is dropped.
            if (model.mobileAreaCode != null && model.cryptedMobile != null) {
                params["mobileAreaCode"] = model.mobileAreaCode!!
                params["mobile"] = model.cryptedMobile!!
            }
            if (model.signTimestamp != null && model.sign != null) {
                params["timestamp"] = model.signTimestamp!!
                params["sign"] = model.sign!!
            }
            AccountManager.instance.login(params, listener)
        }

        @JvmStatic
        fun isLoggedIn(): Boolean {
            return AccountManager.AccountManagerHolder.instance.hasAccessToken()
        }

        @JvmStatic
        fun openHome(context: Context) {
            openTab(context, SQShopApi.SQShopTabType.SQ_SHOP_TAB_HOME)
        }

        @JvmStatic
        fun openPage(context: Context, page: SQShopApi.SQShopPageType, query: String) {
            // The page type maps to a relative H5 file. A non-empty query is appended after "?"
            // unchanged, so PRODUCT with "id=5" gives "item.html?id=5".
            var url = ""
            when (page) {
                SQShopApi.SQShopPageType.SQ_SHOP_PAGE_PRODUCT -> url += "item.html"
                SQShopApi.SQShopPageType.SQ_SHOP_PAGE_CART -> url += "shoppingcart.html"
                SQShopApi.SQShopPageType.SQ_SHOP_PAGE_ORDER_LIST -> url += "myorderlist.html"
                SQShopApi.SQShopPageType.SQ_SHOP_PAGE_ORDER_DETAIL -> url += "myOrderDetail.html"
                SQShopApi.SQShopPageType.SQ_SHOP_PAGE_COLLECT -> url += "mycollection.html"
                SQShopApi.SQShopPageType.SQ_SHOP_PAGE_COUPONS -> url += "coupons.html"
                SQShopApi.SQShopPageType.SQ_SHOP_PAGE_CATEGORY_DETAIL -> url += "search.html"
                SQShopApi.SQShopPageType.SQ_SHOP_PAGE_PAY -> url += "payordersdk.html"
            }
            var finalUrl = url
            if (!TextUtils.isEmpty(query)) {
                finalUrl += "?$query"
            }
            val intent = Intent(context, SinglePageActivity::class.java)
            intent.putExtra("url", finalUrl)
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the page. It is added on
            // API 23 and below and on 28 and above, and left off on 24 to 27.
            if (Build.VERSION.SDK_INT <= 23 || Build.VERSION.SDK_INT >= 28) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        @JvmStatic
        fun openTab(context: Context, page: SQShopApi.SQShopTabType) {
            val intent = Intent(context, TabActivity::class.java)
            if (Build.VERSION.SDK_INT <= 23 || Build.VERSION.SDK_INT >= 28) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Home is the default; only CART and ORDER_LIST change the tag.
            var tag = "Home"
            when (page) {
                SQShopApi.SQShopTabType.SQ_SHOP_TAB_CART -> tag = "Cart"
                SQShopApi.SQShopTabType.SQ_SHOP_TAB_ORDER_LIST -> tag = "order_list"
                else -> {}
            }
            // The chosen tag travels to TabActivity under the "TAG_KEY" extra.
            intent.putExtra("TAG_KEY", tag)
            context.startActivity(intent)
        }

        @JvmStatic
        fun preloadFacade(callback: PagesManager.FacadeCallback) {
            PagesManager.getInstance().loadFacade(callback)
        }

        @JvmStatic
        fun bindMemberCard(cardNo: String) {
            // The card number goes straight to AccountManager without any check here.
            AccountManager.instance.setCardNo(cardNo)
        }
    }

    class ImageEngineHolder {
        companion object {
            @JvmStatic
            fun getImageLoadEngine() = imageLoadEngine
        }
    }
}
