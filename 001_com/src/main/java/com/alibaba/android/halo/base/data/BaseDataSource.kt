/*
 * Holds the header, body and footer view model lists that parsers fill.
 */
package com.alibaba.android.halo.base.data

import com.alibaba.android.halo.base.DMViewModel

open class BaseDataSource(
    var header: MutableList<DMViewModel>?,
    var body: MutableList<DMViewModel>?,
    var footer: MutableList<DMViewModel>?
)
