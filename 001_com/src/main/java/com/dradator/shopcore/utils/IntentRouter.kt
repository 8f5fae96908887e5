/*
 * Starts screens from deep-link intents whose URI uses the app's own scheme. The intent must carry
 * the SUB_PAGE extra set to true. handleIntent first checks the extra and the scheme, then stores
 * any positive merchant id from the query. It then picks a target: TabActivity when TabManager
 * maps the URL to a tab, TabActivity again when called from FacadeActivity, and SinglePageActivity
 * for any other caller. route is the entry point for callers that ignore whether the intent was
 * consumed.
 */
package com.dradator.shopcore.utils

import android.content.Context
import android.content.Intent
import com.dradator.shopcore.App
import com.dradator.shopcore.manager.TabManager
import com.dradator.shopcore.model.AppConfig
import com.dradator.shopcore.ui.FacadeActivity
import com.dradator.shopcore.ui.SinglePageActivity
import com.dradator.shopcore.ui.TabActivity

object IntentRouter {



    object IntentRouterImpl {

        @JvmStatic
        fun handleIntent(context: Context, intent: Intent?): Boolean {
            if (intent == null || !intent.getBooleanExtra("SUB_PAGE", false)) {
                return false
            }
            val data = intent.data
            if (data == null || data.scheme != AppConfig.SCHEME) {
                return false
            }

            // Both spellings of the key are accepted, and the camel-case one wins when both are
            // present.
            var targetMchId = data.getQueryParameter("mchId")
            if (targetMchId.isNullOrBlank()) {
                targetMchId = data.getQueryParameter("mchid")
            }
            try {
                // toInt throws on non-numeric text such as "abc", and the empty catch swallows it.
                // Zero and negative ids are ignored, so the current merchant id stays as it was.
                if(!targetMchId.isNullOrBlank() && targetMchId.toInt() > 0){
                    App.getInstance().setMchId(targetMchId.toInt())
                }

            }  catch (_: Exception) {}

            // The merchant id has already been stored by this point, so a URI with only a query
            // still switches merchant before this early return.
            val path = data.path
            if (path.isNullOrBlank() || data.path == "/") {
                return false
            }

            // A tab match takes priority over the caller's type, so even a FacadeActivity caller
            // is not finished on this branch.
            val tabKey = TabManager.findTabKeyByUrl(data.toString())
            if (!tabKey.isNullOrEmpty()) {
                val intent = Intent(context, TabActivity::class.java)
                intent.putExtra("TAG_KEY", tabKey)
                intent.data = data
                context.startActivity(intent)
                return true
            }

            // 7. 判断来源 Activity 类型，并执行跳转
            if (context is FacadeActivity) {
                // 从 FacadeActivity 触发：在上面开启 TabActivity
                val intent = Intent(context, TabActivity::class.java)
                intent.putExtra("SUB_PAGE", true)
                intent.data = data
                context.startActivity(intent)
                // Finishing removes the facade, so back navigation from the new TabActivity skips
                // it.
                context.finish()
            } else {
                // 从其他任何地方触发：启动 SinglePageActivity
                var url =  data.toString()

                // For "/online_page?url=X" the page loads X itself. When X is blank, the whole
                // deep link is passed instead.
                if (data.path == "/online_page") {
                    val x = data.getQueryParameter("url")
                    if(!x.isNullOrBlank()){
                        url = x
                    }

                }
                val intent = Intent(context, SinglePageActivity::class.java)
                intent.putExtra("url", url)
                context.startActivity(intent)

            }

            // 8. 事件被消费，返回 true
            return true
        }
    }

    @JvmStatic
    fun route(context: Context, intent: Intent?){
        IntentRouterImpl.handleIntent(context, intent)
    }
}
