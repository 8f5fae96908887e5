/*
 * Builds a splash screen in code: a white, clickable FrameLayout with the app's name centred in
 * black 20 sp text. onCreate reads the name and the icon list from the arguments; onCreateView
 * uses only the name, and the icons are held for getIcons.
 */
package com.taobao.pha.core.phacontainer;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * The splash a PHA app shows over the activity while its first page loads: the app's name on a
 * white ground. Arguments: "pha_container_splash_view_name" (the name) and
 * "pha_container_splash_view_icons" (the app's icons, kept for {@link #getIcons()}).
 */
public class SplashFragment extends Fragment {

    public static final String KEY_NAME = "pha_container_splash_view_name";
    public static final String KEY_ICONS = "pha_container_splash_view_icons";

    private String mName;
    private java.util.ArrayList<PHAContainerModel.SplashViewIcon> mIcons;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mName = args.getString(KEY_NAME);
            Object icons = args.getSerializable(KEY_ICONS);
            // Only an ArrayList is kept, and its elements are cast without a check; anything else
            // leaves mIcons null, and getIcons then returns null.
            if (icons instanceof java.util.ArrayList) {
                mIcons = (java.util.ArrayList<PHAContainerModel.SplashViewIcon>) icons;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.WHITE);
        // Clickable, so taps on the splash are consumed and never reach the views beneath it.
        root.setClickable(true);
        TextView name = new TextView(inflater.getContext());
        // With no name argument, mName is null and the text shows empty.
        name.setText(mName);
        name.setTextColor(Color.BLACK);
        // setTextSize with one argument takes scaled pixels (sp).
        name.setTextSize(20);
        root.addView(name, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    public String getName() {
        return mName;
    }

    public java.util.List<PHAContainerModel.SplashViewIcon> getIcons() {
        return mIcons;
    }
}
