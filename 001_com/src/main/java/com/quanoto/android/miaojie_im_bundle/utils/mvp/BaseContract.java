/*
 * Declares a view contract for showing and hiding a loading state, and a presenter contract for
 * binding to a FragmentActivity.
 */
package com.quanoto.android.miaojie_im_bundle.utils.mvp;

import androidx.fragment.app.FragmentActivity;

/**
 * <p/>
 * description：BaseContract
 */
public interface BaseContract {

    interface View {

        void showLoading();

        void hideLoading();

    }

    interface Presenter {

        void bind(View view, FragmentActivity activity);

        void bind(FragmentActivity activity);
    }

}
