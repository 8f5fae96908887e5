/*
 * A RelativeLayout that inflates viewstub_heart_anim into itself and keeps three child views found
 * by id: heart, heart_outer and heart_shader. showHeartAnimation loads three separate animation
 * resources on each call and starts one on each view. Each animation's listener shows its view
 * when the animation starts and hides it when it ends, so the views are visible only while they
 * animate.
 */
package com.taobao.quatavio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.taobao.quatavio.R;

public class HeartAnimationView extends RelativeLayout {

    private View mHeart;
    private View mHeartOuter;
    private View mHeartShader;

    public HeartAnimationView(Context context) {
        super(context);
        init(context);
    }

    public HeartAnimationView(Context context,AttributeSet attrs) {
        super(context,attrs);
        init(context);
    }

    public HeartAnimationView(Context context,AttributeSet attrs,int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        init(context);
    }

    private void init(Context context){
        // Inflating with this as the root attaches the layout directly, so the returned view is
        // this container and the lookups search its children.
        View conentView = LayoutInflater.from(context).inflate(R.layout.viewstub_heart_anim, this);
        mHeart = conentView.findViewById(R.id.heart);
        mHeartOuter = conentView.findViewById(R.id.heart_outer);
        mHeartShader = conentView.findViewById(R.id.heart_shader);
    }

    public void showHeartAnimation(){
        // If the heart view was not found, the layout is inflated again before animating.
        if (mHeart == null){
            init(getContext());
        }

        // A new Animation is loaded on each call, so listeners from an earlier call are not
        // reused.
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.heart_animation);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mHeart.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // INVISIBLE rather than GONE keeps the view's space, so siblings positioned around
                // it in the RelativeLayout do not shift when it hides.
                mHeart.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mHeart.startAnimation(anim);

        Animation anim2 = AnimationUtils.loadAnimation(getContext(), R.anim.heart_outer_animation);
        anim2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mHeartOuter.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mHeartOuter.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // All three animations start within the same call, so they begin together, and each ends
        // according to its own resource's timing.
        mHeartOuter.startAnimation(anim2);

        Animation anim3 = AnimationUtils.loadAnimation(getContext(), R.anim.heart_shader_animation);
        anim3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mHeartShader.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mHeartShader.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mHeartShader.startAnimation(anim3);
    }

}
