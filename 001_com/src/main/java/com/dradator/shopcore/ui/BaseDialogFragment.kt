/*
 * A DialogFragment base that attaches itself to a host activity and passes its lifecycle and
 * visibility callbacks to the Sensors Analytics fragment tracker, with each override calling super
 * before the tracker.
 */
package com.dradator.shopcore.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper

abstract class BaseDialogFragment: DialogFragment() {

    open fun showInActivity(context: Activity) {
        // Skips when the dialog is already added, since adding the same fragment again would fail,
        // or when the host is finishing.
        if (isAdded || context.isFinishing) return
        // The cast throws unless the host is a FragmentActivity.
        val transaction = (context as FragmentActivity).supportFragmentManager
            .beginTransaction()
        transaction.add(this, context.javaClass.name)
        // Commits even after the host has saved its state, at the cost of losing the dialog if
        // that state is restored.
        transaction.commitAllowingStateLoss()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
