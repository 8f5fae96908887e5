/*
 * Callback that the footer presenter forwards load-more requests to.
 */
package com.taobao.android.meta.structure.state.footer

interface IMetaLoadMoreCallback {

    fun doLoadMore()

}
