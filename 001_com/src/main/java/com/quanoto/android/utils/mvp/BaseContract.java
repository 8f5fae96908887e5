package com.quanoto.android.utils.mvp;

import androidx.fragment.app.FragmentActivity;

public interface BaseContract {
    interface View {

        /** Shows that the view is waiting for its data; a view that has no waiting state keeps this. */
        default void showLoading() {
        }

        /** Hides what {@link #showLoading()} showed. */
        default void hideLoading() {
        }
    }

    interface Presenter {
        void bind(View view, FragmentActivity activity);

        /**
         * The activity itself serves as the view.
         */
        void bind(FragmentActivity activity);
    }
}
