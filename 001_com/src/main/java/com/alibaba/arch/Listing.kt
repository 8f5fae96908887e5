package com.alibaba.arch

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import com.alibaba.global.floorcontainer.vo.NetworkState

/**
 * The three NetworkState streams track initial, earlier-page and later-page loads separately, so
 * each can show its own status; refresh and retry are actions, not state.
 */
data class Listing<T>(
        // the LiveData of paged lists for the UI to observe
        //Listing的列表数据总线
        val pagedList: LiveData<PagedList<T>>,
        // represents the network request status to show to the user
        //向上分页的网络状态总线
        val beforeState: LiveData<NetworkState>,
        // represents the network request status to show to the user
        //向下分页的网络状态总线
        val afterState: LiveData<NetworkState>,
        // represents the network request status to show to the user
        //初始分页的网络状态总线
        val refreshState: LiveData<NetworkState>,
        // can be called to refresh the data source so that new list items can be shown
        val refresh: ()->Unit,
        // if the network requests fail, the user can retry them
        val retry: ()->Unit)
