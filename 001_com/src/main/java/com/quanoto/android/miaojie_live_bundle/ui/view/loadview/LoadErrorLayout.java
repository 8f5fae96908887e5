/*
 * Builds the error-state panel, which is the empty-state pattern plus a clickable reload text: an
 * inflated root view holding an icon, a message and the reload control. The host adds getView() to
 * its container and then drives the panel through the setters; setTheme restyles both text views
 * and swaps the reload control's background drawable.
 */
package com.quanoto.android.miaojie_live_bundle.ui.view.loadview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quanoto.android.miaojie_live_bundle.R;

public class LoadErrorLayout {

    private View rootView;
    /**
     * Kept only so setTheme can look up the reload drawables after construction.
     */
    private Context context;

    private ImageView ivIcon;
    private TextView tvMessage;
    private TextView tvReload;

    public LoadErrorLayout(Context context) {
        this.context = context;

        rootView = LayoutInflater.from(context).inflate(R.layout.lv_layout_load_error, null);
        ivIcon = rootView.findViewById(R.id.iv_error_icon);
        tvMessage = rootView.findViewById(R.id.tv_error_message);
        tvReload = rootView.findViewById(R.id.tv_error_reload);
    }

    public View getView() {
        return rootView;
    }

    public void setTheme(LoadLayoutTheme theme) {
        // Any theme other than DARK, null included, gets the light colours and the light reload
        // shape.
        if (theme == LoadLayoutTheme.DARK) {
            rootView.setBackgroundColor(Color.parseColor("#000000"));
            tvMessage.setTextColor(Color.parseColor("#cccccc"));
            tvReload.setTextColor(Color.parseColor("#cccccc"));
            tvReload.setBackground(ContextCompat.getDrawable(context, R.drawable.lv_shape_reload_dark));
        } else {
            rootView.setBackgroundColor(Color.parseColor("#fafafa"));
            tvMessage.setTextColor(Color.parseColor("#8e8e8e"));
            tvReload.setTextColor(Color.parseColor("#8e8e8e"));
            tvReload.setBackground(ContextCompat.getDrawable(context, R.drawable.lv_shape_reload_light));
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

    /**
     * The listener is attached to the reload text only, not the whole panel, and a later call
     * replaces the earlier listener.
     */
    public void setReloadListener(View.OnClickListener listener) {
        tvReload.setOnClickListener(listener);
    }
}
