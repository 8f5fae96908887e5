package com.taobao.message.x.decoration.operationarea.cell

import android.view.View
import android.view.ViewGroup

/** What a native cell shows: a view class to create with a Context, a ready view, or both. */
class NativeContract {

    class Props {
        /** Created through its one-Context constructor when the component mounts; may be null. */
        var viewClazz: Class<out View>? = null
        var view: View? = null
        var width: Int = ViewGroup.LayoutParams.MATCH_PARENT
        var height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
