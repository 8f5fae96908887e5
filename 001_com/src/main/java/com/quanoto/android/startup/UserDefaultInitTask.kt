/*
 * Startup task that makes sure a mall is selected: when run, it reads the current selection from
 * MegaMall and, if that has no usable mallId, stores a fixed default mall name and id.
 */
package com.quanoto.android.startup

import android.app.Application

import com.quanoto.android.abilityidl.ability.MallSelectedMallParams
import com.quanoto.android.abilityidl.abilitynative.MegaMall
import com.quanoto.android.api.task.InheritTaggedTask

class UserDefaultInitTask : InheritTaggedTask() {

    override fun run(application: Application?, params: java.util.HashMap<String, in Any>?) {
        initDefaultMall()
    }


    private fun initDefaultMall() {
        // as? gives null when the data is missing or of another type, and the check below then
        // treats that as no selection.
        val mallSelectedMallParams =
            MegaMall.createInstance().getSelectedMall().data as? MallSelectedMallParams
        if (mallSelectedMallParams?.mallId.isNullOrEmpty() || mallSelectedMallParams?.mallId.isNullOrBlank()) {
            MegaMall.createInstance().setSelectedMall("杭州武林银泰百货", "66177122", "", "", null)
        }
    }

    override fun provideTagName(): String {
        return "UserDefaultInitTask"
    }
}
