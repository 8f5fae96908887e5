/*
 * Builds the empty-state panel from a layout resource and exposes its root view so a container can
 * host it; the setters then change its icon, message, visibility and colours in place.
 */
package com.quanoto.android.miaojie_live_bundle.ui.view.loadview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.android.miaojie_live_bundle.R;

public class LoadEmptyLayout {

    private View rootView;
    private ImageView ivIcon;
    private TextView tvMessage;

    public LoadEmptyLayout(Context context) {
        // Inflated with no parent, so the root's own layout parameters are not applied here;
        // whichever container adds the view decides its sizing.
        rootView = LayoutInflater.from(context).inflate(R.layout.lv_layout_load_empty, null);
        ivIcon = rootView.findViewById(R.id.iv_empty_icon);
        tvMessage = rootView.findViewById(R.id.tv_empty_message);
    }

    public View getView() {
        return rootView;
    }

    public void setTheme(LoadLayoutTheme theme) {
        // Only DARK picks the dark palette; LIGHT and a null theme both take the light branch.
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
