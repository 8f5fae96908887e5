/*
 * Minimal MVP contracts with no Model layer: a view that can show or hide loading, and a presenter
 * bound to a view and its host activity.
 */
package com.quanoto.android.miaojie_push_bundle.utils.mvp;

import androidx.fragment.app.FragmentActivity;

/**
 * desc   : 弱化M，也就是取消Model层
 */

public interface BaseContract {
    interface View {
        void showLoading();
        void hideLoading();
    }

    interface Presenter {
        void bind(FragmentActivity activity);
        void bind(View view, FragmentActivity activity);
    }

}
