/*
 * Forwards the page's analytics calls to StatisticsManager: recording privacy consent and starting
 * statistics and the SDK, tracking events, identifying a user, and setting app-wide or
 * activity-level properties. Each handled action returns true. An unknown action, or one whose
 * first argument object is missing, falls through to return false.
 */
package com.dradator.shopcore.plugins.jsbridge

import com.dradator.shopcore.manager.SdkBootstrap
import com.dradator.shopcore.manager.StatisticsManager
import com.dradator.shopcore.ui.ISALog
import com.dradator.shopcore.ui.ISQShop
import com.dradator.shopcore.utils.SpUtil
import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaPlugin
import org.json.JSONArray

class JsSABridgePlugin: CordovaPlugin() {
    override fun execute(action: String?, args: JSONArray?, callbackContext: CallbackContext?): Boolean {
        when (action) {
            "setPrivacyStatus" -> {
                // Consent is stored before statistics start. The current fragment is tracked only
                // when the activity implements ISQShop and returns a non-null fragment, and the
                // SDK is initialised last.
                SpUtil.setPrivacyAgreed()
                StatisticsManager.initStatistics(cordova.activity)
                if (cordova.activity is ISQShop) {
                    val app = (cordova.activity as ISQShop).getCurrentSQShopFragment()
                    if (app != null) StatisticsManager.trackFragment(app)
                }
                SdkBootstrap.initSdk(cordova.activity)
                return true
            }
            "trackSA" -> {
                if (args!=null&& args.getJSONObject(0)!=null) {
                    val eventName = args.getJSONObject(0).getString("event")
                    val properties = args.getJSONObject(0).getJSONObject("properties")
                    StatisticsManager.trackEvent(eventName, properties)
                    return true
                }
            }
            "loginSA" -> {
                if (args!=null && args.getJSONObject(0)!=null) {
                    // {"key": key,"loginId":loginId}
                    val keyName = args.getJSONObject(0).getString("key")
                    // The page's loginId is passed to identify as the second argument, after the
                    // key.
                    val anonymouName = args.getJSONObject(0).getString("loginId")
                    StatisticsManager.identify(keyName, anonymouName)
                    return true
                }
            }
            "setSATrackSuperProperties" -> {
                // There is no guard here, so a null args array passes null to setAppProperties.
                StatisticsManager.setAppProperties(args?.getJSONObject(0))
                return true
            }
            "setSATrackProperties" -> {
                if (args!=null&& args.getJSONObject(0)!=null) {
                    // Only an activity that implements ISALog receives the properties; the action
                    // returns true either way.
                    if (cordova.activity is ISALog) (cordova.activity as ISALog).setSATrackProperties(args.getJSONObject(0))
                    return true
                }
            }
        }
        return false
    }
}
