/* Stand-in for the video SDK's editor module fragments (com.taobao.taopai.container.edit.module.show.fragment): the empty panel shown when a module closes. See README. */
package com.taobao.taopai.container.edit.module.show.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/** A fragment with nothing in it. */
public class EmptyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
