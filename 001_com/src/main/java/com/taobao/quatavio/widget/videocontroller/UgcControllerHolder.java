/*
 * Plain holder of the video controller's view references, from the pause and mute buttons to the
 * time labels, seek bar and its loading view; it has no logic.
 */
package com.taobao.quatavio.widget.videocontroller;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.android.feeds_video_bundle.second.ugc.CustomSeekBar;

class UgcControllerHolder {
    public ImageView ivPauseBtn;
    public View parentLayout;
    public TextView currentTimeTv;
    public TextView totalTimeTv;
    public ImageView ivMute;
    public CustomSeekBar seekBar;
    public LinearLayout timeContainer;
    public View controllerLayout;
    public View seekBarLoadding;
}
