/*
 * A debug settings page that edits the app's environment: merchant id, H5 base URL, H5 domain and
 * two flags. When the view is created, it fills the fields from the JSON saved under the DEBUGDATA
 * preference. On submit, it builds a new ConfigModel from the fields and saves it under the same
 * key. It then applies the model through App.setConstants and restarts the app by launching its
 * launch activity and killing the current process. The scan entry has an empty handler.
 */
package com.dradator.shopcore.ui

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Process
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Switch
import com.dradator.shopcore.App
import com.dradator.shopcore.R
import com.dradator.shopcore.model.AppConfig
import com.dradator.shopcore.model.ConfigModel
import com.dradator.shopcore.utils.GsonUtil
import com.dradator.shopcore.utils.SpUtil

class DebugFragment : BaseFragment() {

    lateinit var etMchId: EditText
    lateinit var etDomain: EditText
    lateinit var etH5Domain: EditText
    lateinit var  btnSubmit: Button
    lateinit var  switchPlatform: Switch
    lateinit var  switchCdfi: Switch

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.shop_core_activity_debug, container, false)
        etMchId = root.findViewById<EditText>(R.id.ad_et_mch_id)!!
        etDomain = root.findViewById<EditText>(R.id.ad_et_domain)!!
        etH5Domain = root.findViewById<EditText>(R.id.ad_et_h5_domain)!!
        btnSubmit = root.findViewById<Button>(R.id.ad_btn_submit)!!
        switchCdfi = root.findViewById<Switch>(R.id.ad_switch)!!
        switchPlatform = root.findViewById<Switch>(R.id.ad_switch_platform)!!
        return root
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val json = SpUtil.getString2("DEBUGDATA", "")
        // An empty string means nothing has been saved yet, and the fields keep their layout
        // defaults.
        if(!TextUtils.isEmpty(json)) {
            val configModel: ConfigModel = GsonUtil.fromJson(json, ConfigModel::class.java)
            etMchId.setText(configModel.mchId.toString())
            etDomain.setText(configModel.h5BaseUrl)
            // An absent or empty saved H5 domain shows AppConfig.WWW_H5_DOMAIN instead.
            if (configModel.h5Domain.isNullOrEmpty()) {
                etH5Domain.setText(AppConfig.WWW_H5_DOMAIN)
            } else {
                etH5Domain.setText(configModel.h5Domain)
            }
            // The flags are stored as ints, written as 1 or 0 on submit, and any value above zero
            // turns the switch on.
            switchCdfi.setChecked(configModel.isCdfi > 0)
            switchPlatform.setChecked(configModel.isPlatform > 0)
        }
        view.findViewById<View>(R.id.ad_tv_scan)!!.setOnClickListener { onScanClick(it) }
        view.findViewById<View>(R.id.ad_tv_setting)!!.setOnClickListener { openAppSettings(this, it) }
        btnSubmit.setOnClickListener { submitAndRestart(this, it) }
    }

    private companion object {

        private fun onScanClick(view: View) {

        }

        /**
         * Opens the system details page for this app's package; FLAG_ACTIVITY_NEW_TASK starts it
         * as a new task.
         */
        private fun openAppSettings(fragment: DebugFragment ,view:View) {
            val intent = Intent()
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.data = Uri.parse("package:" + fragment.activity?.packageName)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            fragment.startActivity(intent)
        }

        private fun submitAndRestart(fragment: DebugFragment,view:View) {
            // Falls back to AppConfig.APP_MCH_ID for empty, non-numeric or non-positive input:
            // "1234" gives 1234, while "abc" and "-5" both give the default.
            var mch_id = AppConfig.APP_MCH_ID
            if (fragment.etMchId.text.isNotEmpty()) {
                mch_id = fragment.etMchId!!.text.toString().toIntOrNull() ?: AppConfig.APP_MCH_ID
            }
            if (mch_id <= 0) mch_id = AppConfig.APP_MCH_ID
            val configModel = ConfigModel()
            configModel.mchId = mch_id
            val h5Domain = fragment.etH5Domain.text.toString()
            if (h5Domain.isNotEmpty()) {
                // Keeps the text before the first dot, so "wx.host" gives "wx"; s1 and ylog take
                // the host after it, as "//s1.host" and "//ylog.host". None of these domains are
                // set when the field is empty.
                configModel.domain = h5Domain.replaceAfter(".", "").replace(".", "")
                configModel.h5Domain = h5Domain
                configModel.s1Domain = "//s1." + h5Domain.substringAfter(".")
                configModel.ylogDomain = "//ylog." + h5Domain.substringAfter(".")
            }
            var domain = fragment.etDomain.text.toString()
            if (domain.isNotEmpty()) {
                if (!domain.endsWith("/")) {
                    domain = "$domain/"
                }
            } else {
                domain = ""
            }
            configModel.h5BaseUrl = domain
            configModel.isCdfi = if (fragment.switchCdfi.isChecked) 1 else 0
            configModel.isPlatform = if (fragment.switchPlatform.isChecked) 1 else 0
            // Saved before the restart so that the next onViewCreated shows these values.
            SpUtil.putString("DEBUGDATA", GsonUtil.toJson(configModel))

            App.getInstance().setConstants(configModel, false)
            val packageName: String? = fragment.activity?.packageName
            var intent: Intent? = null
            val pm: PackageManager?  = fragment.activity?.packageManager
            // The launch intent is looked up only when the fragment is attached to an activity.
            if(packageName!=null) {
                intent = pm?.getLaunchIntentForPackage(packageName)
            }
            intent!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            fragment.startActivity(intent)
            // Killing the process right after starting the launch activity drops all in-memory
            // state, and the activity then comes up in a fresh process.
            Process.killProcess(Process.myPid())
        }
    }

}
