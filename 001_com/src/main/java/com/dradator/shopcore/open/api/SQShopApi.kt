/*
 * Gives a host app one static entry point to register a shop, sign in, open shop pages and receive
 * WeChat and payment results. registerShopConfig or registerShop must run first: they build a
 * ShopSdk and keep it in shopCoreManager. Most methods below check that field and do nothing while
 * it is null. Page methods hand ShopSdk.openPage a page type plus a query string. Listener setters
 * forward to the stored instance and return the companion so calls can be chained.
 */
package com.dradator.shopcore.open.api

import android.content.Context
import android.text.TextUtils

import androidx.fragment.app.Fragment

import com.dradator.shopcore.manager.AccountManager
import com.dradator.shopcore.manager.PagesManager
import com.dradator.shopcore.manager.ShopSdk
import com.dradator.shopcore.open.ImageLoadEngine
import com.dradator.shopcore.open.SQShopConfig
import com.dradator.shopcore.open.SQShopConfigModel
import com.dradator.shopcore.open.SQSsoModel
import com.dradator.shopcore.ui.CordovaFragment
import com.dradator.shopcore.utils.ThirdHelper
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp

import org.apache.cordova.LOG

@Suppress("MemberVisibilityCanBePrivate")
class SQShopApi {

    /**
     * Page types handed to ShopSdk.openPage; the push methods in this class use only PRODUCT,
     * CART, ORDER_LIST and PAY.
     */
    enum class SQShopPageType {
        /**
         * 打开商品详情界面
         */
        SQ_SHOP_PAGE_PRODUCT,

        /**
         * 打开购物车界面
         */
        SQ_SHOP_PAGE_CART,

        /**
         * 打开订单列表界面
         */
        SQ_SHOP_PAGE_ORDER_LIST,

        /**
         * 打开订单详情界面
         */
        SQ_SHOP_PAGE_ORDER_DETAIL,

        /**
         * 打开收藏列表界面
         */
        SQ_SHOP_PAGE_COLLECT,

        /**
         * 打开优惠劵列表界面
         */
        SQ_SHOP_PAGE_COUPONS,

        /**
         * 打开分类详情界面
         */
        SQ_SHOP_PAGE_CATEGORY_DETAIL,

        /**
         * 打开支付界面
         */
        SQ_SHOP_PAGE_PAY
    }

    /**
     * Tab choices that the two-argument pushPageTabs passes to ShopSdk.openTab.
     */
    enum class SQShopTabType {
        /**
         * 打开购物车列表
         */
        SQ_SHOP_TAB_CART,

        /**
         * 打开首页
         */
        SQ_SHOP_TAB_HOME,

        /**
         * 打开订单列表
         */
        SQ_SHOP_TAB_ORDER_LIST
    }

    /**
     * 登录回调接口
     */
    interface ILoginListener {
        /**
         * Receives a code and a message; sso hands this callback to ShopSdk.ssoLogin.
         */
        fun onLoad(code: Int, msg: String)
    }

    /**
     * 支付结果回调
     */
    interface IPayResultListener {
        /**
         * Installed on the stored ShopSdk by addPayResultListener; it receives a context, a code
         * and the order id.
         */
        fun onResult(context: Context, code: Int, orderId: String)
    }

    interface IPageLoadListener {
        /**
         * One interface serves the login, home, user-centre and bind-member-card listeners below.
         */
        fun onLoad(context: Context)
    }

    //==============================核心API==========================================

    companion object {

        /**
         * 当前实例
         */
        var shopCoreManager: ShopSdk? = null

        /**
         * 微信登录接口
         */
        @JvmStatic
        fun wechatLogin(resp: BaseResp) {
            // Unlike the account and page methods, the WeChat forwarders do not check
            // shopCoreManager first.
            ThirdHelper.wechatLogin(resp)
        }

        @JvmStatic
        fun wechatMiniPay(resp: String) {
            // Takes a raw String rather than a BaseResp and returns whatever
            // ThirdHelper.wechatMiniPay returns.
            return ThirdHelper.wechatMiniPay(resp)
        }

        /**
         * 微信支付接口
         */
        @JvmStatic
        fun wechatPay(resp: BaseResp) {
            // Forwards every BaseResp without the extData filter that handleWechatPay applies.
            return ThirdHelper.wechatPay(resp)
        }

        /**
         * 处理微信支付结果，属于本店铺的返回true
         */
        @JvmStatic
        fun handleWechatPay(resp: BaseResp): Boolean {
            // Only a PayResp whose extData is exactly "DRADATOR" is treated as this shop's payment.
            // Any other response, or a null or empty extData, returns false so the host app can
            // handle it.
            if (resp is PayResp) {
                val extData = resp.extData

                if (!TextUtils.isEmpty(extData)) {
                    if (extData == "DRADATOR") {
                        // The same response object goes to ThirdHelper before the method reports
                        // it as handled.
                        ThirdHelper.wechatPay(resp)
                        return true
                    }
                }
            }

            return false
        }

        /**
         * 注册店铺配置信息
         */
        @JvmStatic
        fun registerShopConfig(context: Context, sqShopModel: SQShopConfig) {
            // A SQShopConfigModel is registered as given. Any other SQShopConfig is copied into a
            // new model, and only mchId, wxAppId, isMemberMode and deeplinkScheme are carried
            // across. Both paths pass sdk type 1.
            if (sqShopModel is SQShopConfigModel) {
                registerShop(context, sqShopModel, 1)
            } else {
                val model = SQShopConfigModel(sqShopModel.mchId)
                model.wxAppId = sqShopModel.wxAppId;
                model.isMemberMode = sqShopModel.isMemberMode
                model.deeplinkScheme = sqShopModel.deeplinkScheme
                registerShop(context, model, 1)
            }
        }

        /**
         * 获取Fragment
         */
        @JvmStatic
        fun createPageShopMicroHome(context: Context): Fragment {
            if (shopCoreManager == null) {
                // Registers on demand with a model whose mchId is 0, but only when nothing is
                // registered yet. An earlier registration is kept.
                registerShopConfig(context, SQShopConfigModel(0))
            }
            // Each call builds a new fragment; this page uses clientSource=5, while
            // createPageShopWindow uses 4.
            return CordovaFragment("showskin.html?clientSource=5", "custom")
        }

        /**
         * 获取Fragment
         */
        @JvmStatic
        fun createPageShopWindow(context: Context): Fragment {
            // Same lazy registration as createPageShopMicroHome, so opening either page first
            // registers the shop once.
            if (shopCoreManager == null) {
                registerShopConfig(context, SQShopConfigModel(0))
            }
            return CordovaFragment("showskin.html?clientSource=4", "custom")
        }

        //==============================账号相关==========================================
        /**
         * 是否已登录
         */
        @JvmStatic
        fun isLogin(): Boolean {
            // Nobody is signed in to a shop that has not been registered.
            return shopCoreManager != null && ShopSdk.isLoggedIn()
        }

        /**
         * 口令登录
         */
        @JvmStatic
        fun sso(model: SQSsoModel, isForce: Boolean, callback: ILoginListener?) {
            // When the shop is unregistered this only logs; the check below then skips the login,
            // so the callback is not called at all.
            if (shopCoreManager == null) {
                LOG.e("SQShopApi", "未初始化店铺 请在Application中进行registerShopConfig")
            }

            if (shopCoreManager != null) {
                ShopSdk.ssoLogin(model, isForce, callback)
            }
        }

        /**
         * 登出
         */
        @JvmStatic
        fun logout() {
            // Does nothing if no shop is registered, so an earlier login is left untouched.
            if (shopCoreManager != null) {
                AccountManager.instance.logout()
            }
        }

        /**
         * 绑定会员卡
         */
        @JvmStatic
        fun bindMemberCardNo(cardNo: String) {
            // The card number is passed on unchanged, and only when a shop is registered.
            if (shopCoreManager != null) {
                ShopSdk.bindMemberCard(cardNo)
            }
        }

        /**
         * 加载店铺门面
         */
        @JvmStatic
        fun loadFacade(callback: PagesManager.FacadeCallback) {
            // The facade callback is not called when no shop is registered.
            if (shopCoreManager != null) {
                ShopSdk.preloadFacade(callback)
            }
        }

        //==============================页面相关==========================================

        /**
         * 开启普通Tab
         */
        @JvmStatic
        fun pushPageTabs(context: Context) {
            if (shopCoreManager != null) {
                // The one-argument form opens the home screen; the overload below picks a specific
                // tab.
                ShopSdk.openHome(context)
            }
        }

        /**
         * 开启指定Tab
         */
        @JvmStatic
        fun pushPageTabs(context: Context, type: SQShopTabType) {
            if (shopCoreManager != null) {
                ShopSdk.openTab(context, type)
            }
        }

        /**
         * 开启订单列表
         */
        @JvmStatic
        fun pushPageMyOrderList(context: Context) {
            if (shopCoreManager != null) {
                // Order list and cart pass an empty query string because they need no parameters.
                ShopSdk.openPage(context, SQShopPageType.SQ_SHOP_PAGE_ORDER_LIST, "")
            }
        }

        /**
         *  开启商品详情
         */
        @JvmStatic
        fun pushPageProduct(context: Context, productId: String) {
            if (shopCoreManager != null) {
                // productId is inserted into the query as is; for example "A1" yields
                // "productId=A1".
                ShopSdk.openPage(context, SQShopPageType.SQ_SHOP_PAGE_PRODUCT, "productId=$productId")
            }
        }

        /**
         *  开启购物车
         */
        @JvmStatic
        fun pushPageShopCart(context: Context) {
            if (shopCoreManager != null) {
                ShopSdk.openPage(context, SQShopPageType.SQ_SHOP_PAGE_CART, "")
            }
        }

        /**
         *  开启支付界面
         */
        @JvmStatic
        fun pushPagePay(context: Context, orderId: String, userId: String) {
            if (shopCoreManager != null) {
                // For orderId "42" and userId "7" the query is
                // "outerMainOrderNo=42&outerUserId=7".
                ShopSdk.openPage(context, SQShopPageType.SQ_SHOP_PAGE_PAY, "outerMainOrderNo=$orderId&outerUserId=$userId")
            }
        }

        @JvmStatic
        fun pushPagePay(context: Context, orderId: String, userId: String, payResultStyle: Int) {
            // Appends payResultStyle to the base query, e.g.
            // "outerMainOrderNo=42&outerUserId=7&payResultStyle=1".
            if (shopCoreManager != null) {
                ShopSdk.openPage(context, SQShopPageType.SQ_SHOP_PAGE_PAY, "outerMainOrderNo=$orderId&outerUserId=$userId&payResultStyle=$payResultStyle")
            }
        }

        @JvmStatic
        fun pushPagePay(context: Context, orderId: String, userId: String, autoPayType: String) {
            // Appends autoPayType as text, making a String overload distinct from the Int
            // payResultStyle one.
            if (shopCoreManager != null) {
                ShopSdk.openPage(context, SQShopPageType.SQ_SHOP_PAGE_PAY, "outerMainOrderNo=$orderId&outerUserId=$userId&autoPayType=$autoPayType")
            }
        }

        @JvmStatic
        fun pushPagePay(context: Context, orderId: String, userId: String, autoPayType: String, payResultStyle: Int) {
            // When both are given, autoPayType comes before payResultStyle in the query.
            if (shopCoreManager != null) {
                ShopSdk.openPage(context, SQShopPageType.SQ_SHOP_PAGE_PAY, "outerMainOrderNo=$orderId&outerUserId=$userId&autoPayType=$autoPayType&payResultStyle=$payResultStyle")
            }
        }


        //==============================回调相关==========================================
        /**
         * 添加登录页面界面监听
         */
        @JvmStatic
        fun addLoginListener(loginListener: IPageLoadListener): Companion {
            // With ?. the listener is dropped if no shop is registered yet, so register before
            // adding listeners. The companion is returned for chaining.
            shopCoreManager?.setLoginListener(loginListener);
            return this
        }

        /**
         * 添加首页页面界面监听
         */
        @JvmStatic
        fun addHomeListener(homeListener: IPageLoadListener): Companion {
            // Like the other setters, this takes effect only on the instance that exists now; a
            // later registerShop builds a new ShopSdk without it.
            shopCoreManager?.setHomeListener(homeListener)
            return this
        }

        /**
         * 添加个人中心页面界面监听
         */
        @JvmStatic
        fun addUserCenterListener(userCenterListener: IPageLoadListener): Companion {
            // Dropped when unregistered; the returned companion allows chained calls.
            shopCoreManager?.setUserCenterListener(userCenterListener)
            return this
        }

        /**
         * 添加绑定界面监听
         */
        @JvmStatic
        fun addBindMemberCardNoListener(bindMemberCardNoListener: IPageLoadListener): Companion {
            // Forwarded to the current ShopSdk only when one is registered.
            shopCoreManager?.setBindMemberCardNoListener(bindMemberCardNoListener)
            return this
        }

        /**
         * 添加支付结果回调
         */
        @JvmStatic
        fun addPayResultListener(payResultListener: IPayResultListener): Companion {
            // Pay results reach the host only if this is set after registration.
            shopCoreManager?.setPayResultListener(payResultListener)
            return this
        }

        /**
         * 设置图片加载器
         */
        @JvmStatic
        fun setImageLoadEngine(imageLoadEngine: ImageLoadEngine): Companion {
            // The engine is not kept anywhere when no shop is registered.
            shopCoreManager?.setImageLoadEngine(imageLoadEngine)
            return this
        }

        /**
         * 注册店铺基本配置
         */
        @JvmStatic
        fun registerShop(context: Context, sqShopConfig: SQShopConfigModel, isSDK: Int) {
            // Each call builds a new ShopSdk and replaces any earlier one, along with listeners
            // set on it. isSDK goes to setSdkType; registerShopConfig always passes 1.
            shopCoreManager = ShopSdk.ShopSdkBuilder(context).setConfig(sqShopConfig).setSdkType(isSDK).build()
        }
    }
}
