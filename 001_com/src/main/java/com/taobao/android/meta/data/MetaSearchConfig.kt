package com.taobao.android.meta.data

/**
 * The search settings a combo was last requested with (MetaCombo.lastSearchConfig); nothing reads
 * a member of it here.
 */
open class MetaSearchConfig<COMBO>
