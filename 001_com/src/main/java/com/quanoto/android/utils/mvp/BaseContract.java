package com.quanoto.android.utils.mvp;

import androidx.fragment.app.FragmentActivity;

public interface BaseContract {
    interface View {

    }

    interface Presenter {
        void bind(View view, FragmentActivity activity);

        /**
         * The activity itself serves as the view.
         */
        void bind(FragmentActivity activity);
    }
}
