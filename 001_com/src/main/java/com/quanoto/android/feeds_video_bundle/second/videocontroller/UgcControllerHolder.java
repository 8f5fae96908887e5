/*
 * Plain holder for the bottom bar's views: time labels, pause and mute icons, the seek bar and its
 * loading indicator. The controller fills it after inflating its layout, so later code reaches
 * these views without looking them up again.
 */
package com.quanoto.android.feeds_video_bundle.second.videocontroller;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.android.feeds_video_bundle.second.ugc.CustomSeekBar;

class UgcControllerHolder {
    public View controllerLayout;
    public TextView currentTimeTv;
    public TextView totalTimeTv;
    public ImageView ivPauseBtn;
    public LinearLayout timeContainer;
    public View parentLayout;
    public CustomSeekBar seekBar;
    public View seekBarLoadding;
    public ImageView ivMute;
}
