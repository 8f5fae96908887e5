/*
 * A debug console shown as a dialog pinned to the bottom of the screen at 80% of its real height,
 * with a tab strip and a pager over three pages: log, panel and system. onCreate sets the style,
 * onCreateDialog sizes the window, onCreateView binds the views, and onViewCreated builds the tabs
 * and the pager adapter. The clear button empties the shared console message store, and the hide
 * button dismisses the dialog.
 */
package com.dradator.shopcore.ui

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.console.FragmentListAdapter
import com.google.android.material.tabs.TabLayout
import com.dradator.shopcore.R
import com.dradator.shopcore.manager.ConsoleMessageManager
import com.dradator.shopcore.utils.AppInfoUtil

class DebugDialog :BaseDialogFragment() {

    lateinit var viewPager: ViewPager
    lateinit var tabLayout: TabLayout
    lateinit var clearTv: TextView
    lateinit var hideTv: TextView

    /**
     * Titles pair by index with the pages added in onViewCreated, so both orders must change
     * together.
     */
    var tabTitles = arrayOf("日志", "面板", "系统")
    var fragments = arrayListOf<Fragment>()

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.shop_core_dialog_debug, container, false)
        viewPager = root.findViewById<ViewPager>(R.id.dd_vp)!!
        tabLayout = root.findViewById<TabLayout>(R.id.dd_tl)!!
        clearTv = root.findViewById<TextView>(R.id.dd_clear)!!
        hideTv = root.findViewById<TextView>(R.id.dd_hide)!!
        return root
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabLayout.setTabTextColors(ContextCompat.getColor(requireContext(), R.color.shop_core_text_color_title),
            ContextCompat.getColor(requireContext(), R.color.shop_core_main_color))
        tabTitles.forEach { title ->
            tabLayout.addTab(tabLayout.newTab().setText(title))
        }
        fragments.add(LogFragment())
        fragments.add(DebugFragment())
        fragments.add(SysFragment())
        // The child fragment manager makes this dialog, not the host activity, the owner of the
        // pages.
        val adapter = FragmentListAdapter(childFragmentManager, fragments)
        adapter.setTitles(tabTitles.toList())
        viewPager.adapter = adapter
        viewPager.setOffscreenPageLimit(0)
        tabLayout.setupWithViewPager(viewPager)
        clearTv.setOnClickListener(::clearLogs)
        hideTv.setOnClickListener { dismissOnClick(this,it) }
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        // The style must be set before super.onCreate, which comes before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.shop_core_push_bottom_dialog_style)
        super.onCreate(savedInstanceState)
    }

    final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        if (window != null) {
            // requestFeature only works before content is set, and DialogFragment adds its view to
            // the window after this method returns.
            window.requestFeature(Window.FEATURE_NO_TITLE)
            //这句就是设置dialog的width、height
            val screenHeight = AppInfoUtil.getScreenRealHeight()
            // For example, a real screen height of 2400 px gives a dialog 1920 px tall.
            val height = (screenHeight * 0.8).toInt()
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height)
            //设置dialog的位置在底部
            window.setGravity(Gravity.BOTTOM)
        }
        dialog.setCanceledOnTouchOutside(true)

        return dialog
    }


    /**
     * The click handlers live here, so dismissOnClick takes the dialog as an argument, and both
     * handlers ignore the clicked view.
     */
    private companion object {

        private fun clearLogs(view: View) {
            ConsoleMessageManager.instance.clear()
        }

        private fun dismissOnClick(dialog:DebugDialog, view: View) {
            dialog.dismiss()
        }
    }
}
