/*
 * Builds the loading-state panel from a layout resource and exposes its root for a container to
 * host; like the empty panel, it offers icon, message, visibility and theme setters that act on
 * the inflated views.
 */
package com.quanoto.android.miaojie_live_bundle.ui.view.loadview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.android.miaojie_live_bundle.R;

public class LoadingLayout {

    private View rootView;
    private ImageView ivIcon;
    private TextView tvMessage;

    public LoadingLayout(Context context) {
        // No parent is given, so the layout's root parameters are ignored until a container adds
        // the view.
        rootView = LayoutInflater.from(context).inflate(R.layout.lv_layout_loading, null);
        ivIcon = rootView.findViewById(R.id.iv_loading_icon);
        tvMessage = rootView.findViewById(R.id.tv_loading_message);
    }

    public View getView() {
        return rootView;
    }

    public void setTheme(LoadLayoutTheme theme) {
        // DARK alone selects the dark colours; every other value, null included, falls through to
        // the light ones.
        if (theme == LoadLayoutTheme.DARK) {
            rootView.setBackgroundColor(Color.parseColor("#000000"));
            tvMessage.setTextColor(Color.parseColor("#cccccc"));
        } else {
            rootView.setBackgroundColor(Color.parseColor("#fafafa"));
            tvMessage.setTextColor(Color.parseColor("#8e8e8e"));
        }
    }

    public void setVisibility(int visibility) {
        rootView.setVisibility(visibility);
    }

    public void setIcon(int resID) {
      ivIcon.setImageResource(resID);
    }

    public void setMessage(String msg) {
        tvMessage.setText(msg);
    }
}
