/*
 * Shows a full-screen popup anchored below a given view that lists a mall's name, address and
 * summary. Construction inflates the layout, configures the window and looks up three text views,
 * so setData can run any time before or after show. Tapping the popup's content dismisses it and
 * reports the click to Sensors Data tracking.
 */
package com.quanoto.android.miaojie_live_bundle.ui.dialog

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.quanoto.android.miaojie_live_bundle.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class MallDescriptionPop constructor(private val mContext: Context, private val parent: View) :
    PopupWindow() {
    private val view = View.inflate(mContext, R.layout.lv_layout_mall_description, null)

    private lateinit var tvName: TextView
    private lateinit var tvAddress: TextView
    private lateinit var tvSummary: TextView


    // 设置菜单的宽度
    init {

        // A background drawable is set alongside outside-touchable and focusable so touches
        // outside and the back key can dismiss the popup.
        this.setBackgroundDrawable(BitmapDrawable())
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = ViewGroup.LayoutParams.MATCH_PARENT
        this.contentView = view
        this.isOutsideTouchable = true
        this.isFocusable = true

        // Each lookup uses !!, so construction throws if the inflated layout lacks any of these
        // ids.
        tvName = view.findViewById<TextView>(R.id.tv_address)!!
        tvAddress = view.findViewById<TextView>(R.id.tv_full_address)!!
        tvSummary = view.findViewById<TextView>(R.id.tv_mall_summary)!!
        view.setOnClickListener { clicked ->
            this.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(clicked)
        }
    }

    fun setData(mallName: String, mallAddress: String, mallSummary: String) {
        this.tvName.text = mallName
        this.tvAddress.text = mallAddress
        this.tvSummary.text = mallSummary
    }


    /**
     * Anchors below parent, the view given to the constructor.
     */
    fun show() {
        this.showAsDropDown(parent)
    }

}
