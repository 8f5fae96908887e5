/*
 * Shows one of seven volume drawables in an ImageView, chosen by the level passed to
 * updateVolumRate.
 */
package com.taobao.message.chat.component.audiofloat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.taobao.quatavio.R;

@SuppressLint("AppCompatCustomView")
public class MicView extends ImageView{

    // 音量图片集
    private int[] resArray = new int[]{
            R.drawable.volume_0,
            R.drawable.volume_1,
            R.drawable.volume_2,
            R.drawable.volume_3,
            R.drawable.volume_4,
            R.drawable.volume_5,
            R.drawable.volume_6,
    };

    // 音量大小
    private double volumRate;

    public MicView(Context context) {
        super(context);
        init();
    }

    public MicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * volumRate starts at 0.5, but no image is set until updateVolumRate runs.
     */
    private void init(){
        volumRate = 0.5;
    }

    /**
     * Clamps the level to 0..6 before indexing the drawables, so -3 shows volume_0 and 10 shows
     * volume_6; the clamped value is kept in volumRate.
     */
    public void updateVolumRate(int volumRateNow){
        if (volumRateNow < 0){
            volumRateNow = 0;
        }
        volumRate = volumRateNow > resArray.length - 1 ? (resArray.length - 1) : volumRateNow;
        setImageResource(resArray[(int)volumRate]);
    }

    public void toggleRecord() {
    }
}
