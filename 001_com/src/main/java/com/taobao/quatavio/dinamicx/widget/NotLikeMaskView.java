/*
 * Full-size translucent overlay that offers three choices for an item. Each choice reports a named
 * result to the ability callback given at construction. A tap anywhere else on the overlay hides
 * it. The inflated layout has to contain the three ids looked up in initView.
 */
package com.taobao.quatavio.dinamicx.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.quatavio.R;

public class NotLikeMaskView extends FrameLayout implements View.OnClickListener {

    private LinearLayout llNotLike;

    private LinearLayout llShield;

    private RelativeLayout rlFindSimilarities;

    private AKIAbilityCallback mCallback;

    public NotLikeMaskView(Context context, AKIAbilityCallback callback) {
        super(context);

        mCallback = callback;

        initView(context);

    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_not_like_mask, this);

        // Translucent black, so the content underneath stays visible.
        setBackgroundColor(Color.parseColor("#4c000000"));

        llNotLike = findViewById(R.id.ll_not_like);
        llShield = findViewById(R.id.ll_shield);
        rlFindSimilarities = findViewById(R.id.rl_find_similarities);

        llNotLike.setOnClickListener(this);
        llShield.setOnClickListener(this);
        rlFindSimilarities.setOnClickListener(this);

        // The overlay listens as well; its own clicks reach the else branch of onClick and hide
        // the mask.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_not_like) {
            if (mCallback != null) {
                // The notLikeOne and notLikeAll branches report to the callback but do not hide
                // the mask themselves.
                mCallback.callback("notLikeOne", new AKAbilityFinishedResult(new JSONObject()));
            }

        } else if (id == R.id.ll_shield) {
            if (mCallback != null) {
                mCallback.callback("notLikeAll", new AKAbilityFinishedResult(new JSONObject()));
            }
        } else if (id == R.id.rl_find_similarities) {
            if (mCallback != null) {
                mCallback.callback("findSimilar", new AKAbilityFinishedResult(new JSONObject()));
            }
            // findSimilar hides the mask 300 ms after the callback has run.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setVisibility(View.GONE);
                }
            }, 300);
        } else {
            setVisibility(View.GONE);
        }
    }
}
