/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_ability.page;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;

/**
 * A screen showing a Weex 2 page. There is no engine here: once its view is made, the fragment
 * tells its downgrade listener, so the host opens the page another way (its web URL).
 */
public class WeexFragment extends Fragment {
    /** Told when the page cannot show as Weex 2 and the host should fall back. */
    public interface OnMSDowngradeListener {
        void onDowngrade();
    }

    private static final String ARG_URL = "weex_url";
    private static final String ARG_WEB_URL = "web_url";

    private OnMSDowngradeListener downgradeListener;
    private IMUSRenderListener renderListener;
    private IActivityNavBarSetter navigationAdapter;

    public static WeexFragment newInstance(String url, String webUrl, Object options, Object initData, Object extra) {
        WeexFragment f = new WeexFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_WEB_URL, webUrl);
        f.setArguments(args);
        return f;
    }

    public void setOnDowngradeListener(OnMSDowngradeListener listener) {
        downgradeListener = listener;
    }

    public void setRenderListener(IMUSRenderListener listener) {
        renderListener = listener;
    }

    public void setNavigationAdapter(IActivityNavBarSetter adapter) {
        navigationAdapter = adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (downgradeListener != null && isAdded()) {
                    downgradeListener.onDowngrade();
                }
            }
        });
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** Whether the page took the back press: never, as nothing shows. */
    public boolean onBackPressed() {
        return false;
    }
}
