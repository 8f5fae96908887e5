/*
 * Adds a small round, faint "MDCM" label to the given FrameLayout, pinned to its bottom-right
 * corner. Touches are routed to MyTouchListener, which receives the click callback. Each call to
 * show adds another label.
 */
package com.taobao.message.container.tool.ui

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.taobao.message.container.tool.util.SizeUtil

class FloatButton(private val attachView:FrameLayout, private val onClick:(View)->Unit){

    fun show(){
        val tv = TextView(attachView.context)
        tv.setOnTouchListener(MyTouchListener(onClick))
        tv.text = "MDCM"
        tv.gravity= Gravity.CENTER
        tv.textSize=12f
        tv.setTextColor(Color.BLACK)
        val gd = GradientDrawable()
        gd.shape = GradientDrawable.OVAL
        gd.setColor(Color.GRAY)
        // An alpha of 30 out of 255 makes the gray fill barely visible.
        gd.alpha=30
        gd.setStroke(8, Color.BLACK)
        // setBackground exists only from API 16; older devices use the deprecated setter.
        if (Build.VERSION.SDK_INT >= 16) {
            tv.background = gd
        } else {
            tv.setBackgroundDrawable(gd)
        }
        ViewCompat.setElevation(tv, 20f)
        val lp = FrameLayout.LayoutParams(SizeUtil.dip2px(42f),SizeUtil.dip2px(42f))
        // Lifts the button by a seventh of the screen height; for example, a screenHeight of 1960
        // gives a 280 margin.
        val bottomMargin = SizeUtil.screenHeight/7
        lp.bottomMargin = bottomMargin
        lp.gravity = Gravity.BOTTOM or Gravity.RIGHT
        attachView.addView(tv,lp)
    }
}
