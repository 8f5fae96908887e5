/*
 * Shows the console message list in a RecyclerView under a five-tab filter bar. onCreateView only
 * binds the two views, and onViewCreated builds the tabs, wires the tab listener and creates the
 * adapter, so logAdapter exists only after that step. The selected tab's position is stored in
 * ConsoleMessageManager.FilterState.filterLogTabIndex and passed to the adapter as its filter
 * level. Message events 7 and 8 re-apply that stored index.
 */
package com.dradator.shopcore.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.console.ConsoleLogAdapter
import com.google.android.material.tabs.TabLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.dradator.shopcore.R
import com.dradator.shopcore.manager.ConsoleMessageManager
import com.dradator.shopcore.model.MessageEvent

class LogFragment : BaseFragment() {
    lateinit var recyclerView: RecyclerView
    lateinit var tabLayout: TabLayout
    /**
     * Tab positions follow this array, and each position is passed unchanged as the filter level;
     * for example, Warn is 3.
     */
    val tabTitles = arrayOf("All", "Log", "Info", "Warn", "Error")
    lateinit var logAdapter : ConsoleLogAdapter
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val v =  inflater.inflate(R.layout.shop_core_fragment_log, container, false)
        recyclerView = v.findViewById<RecyclerView>(R.id.fl_recycler)!!
        tabLayout = v.findViewById<TabLayout>(R.id.fl_tl)!!
        return v
    }

    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        when (event.code) {
            // Both codes re-apply whatever index FilterState holds at that moment, not the
            // position of this fragment's selected tab.
            7, 8 -> {
               logAdapter.setFilterLevel(ConsoleMessageManager.FilterState.filterLogTabIndex)
            }
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabLayout.tabMode = TabLayout.MODE_FIXED
        tabLayout.tabGravity = TabLayout.GRAVITY_FILL

        tabLayout.setTabTextColors(
            ContextCompat.getColor(
                requireContext(), R.color.shop_core_text_color_title
            ), ContextCompat.getColor(
                requireContext(), R.color.shop_core_main_color
            )
        )
        // The tabs are added before the listener below is registered, so the automatic selection
        // of the first tab fires no callback and does not touch logAdapter, which is not created
        // yet.
        for (title in tabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(title))
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    val index = it.position
                    ConsoleMessageManager.FilterState.filterLogTabIndex = index
                    logAdapter.setFilterLevel(index)
                }
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        logAdapter = ConsoleLogAdapter(requireContext())
        recyclerView.adapter = logAdapter
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        logAdapter.setMessages(ConsoleMessageManager.instance.messages)
        // Starts at the newest message: with 12 messages it scrolls to position 11. The check
        // stops an empty list from asking for position -1.
        if (ConsoleMessageManager.instance.messages.size > 0){
            recyclerView.scrollToPosition(ConsoleMessageManager.instance.messages.size - 1)
        }
    }
}
