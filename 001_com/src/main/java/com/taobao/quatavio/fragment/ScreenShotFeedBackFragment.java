/*
 * Shows the image in a plain ImageView made in code: the file path comes from the
 * FEEDBACK_PATH_KEY argument and the file is decoded in full on the main thread when the view is
 * created.
 */
package com.taobao.quatavio.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.taobao.quatavio.screenshot.ScreenShotLifecycleObserver;

/** Screenshot feedback: shows the screenshot whose path ScreenShotLifecycleObserver.addFeedBackView hands in. */
public class ScreenShotFeedBackFragment extends Fragment {

    public static ScreenShotFeedBackFragment newInstance() {
        return new ScreenShotFeedBackFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(inflater.getContext());
        String path = getArguments() == null ? null : getArguments().getString(ScreenShotLifecycleObserver.FEEDBACK_PATH_KEY);
        // Without arguments or a path the view stays empty; if decoding fails, decodeFile returns
        // null, which also leaves it blank.
        if (path != null) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        }
        return imageView;
    }
}
