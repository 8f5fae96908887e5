package com.taobao.taopai.business.image.edit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * A fragment of the image pages: it shows the layout of {@link #getLayoutResId()} and tells a
 * listener when it is hidden or shown.
 */
public class BaseFragment extends Fragment {

    public interface OnHiddenChangedListener {
        void onHiddenChanged(Fragment fragment, boolean hidden);
    }

    private OnHiddenChangedListener onHiddenChangedListener;

    /** The layout shown; 0 when the fragment makes its views itself. */
    public int getLayoutResId() {
        return 0;
    }

    public void setOnHiddenChangedListener(OnHiddenChangedListener listener) {
        this.onHiddenChangedListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int id = getLayoutResId();
        return id != 0 ? inflater.inflate(id, container, false) : null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (onHiddenChangedListener != null) {
            onHiddenChangedListener.onHiddenChanged(this, hidden);
        }
    }
}
