/*
 * Reports either a created widget view or a nullable failure reason.
 */
package com.quanoto.android.megability_common_utils.ui

import android.view.View

interface IWidgetCallback {
    fun onFailed(reason: String?)
    fun onCreateView(view: View)
}
