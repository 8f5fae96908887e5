/*
 * Builds a pop-up menu view that plays a Lottie guide animation and closes itself when playback
 * stops. getMenuView inflates the layout, sets the animation to run twice and starts it. When
 * playback ends or is cancelled, it notifies the optional UgcGuideStateListener and then dismisses
 * the NotificationMenuManager that was passed in.
 */
package com.taobao.quatavio.menu;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.taobao.quatavio.R;

public class UgcGuiderView implements MenuView{

    public interface UgcGuideStateListener{
        void onGuideFinish();
    }

    /**
     * Stays null when the no-argument constructor is used, so the animation callbacks check it
     * before calling it.
     */
    private UgcGuideStateListener ugcGuideStateListener;

    public UgcGuiderView(UgcGuideStateListener ugcGuideStateListener){
        this.ugcGuideStateListener = ugcGuideStateListener;
    }

    public UgcGuiderView(){}

    @Override
    public View getMenuView(Context context, NotificationMenuManager notificationMenuManager) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_app_pop_menu_9, null, false);
        LottieAnimationView animationView = view.findViewById(R.id.animation_view);
        // RESTART with a repeat count of 1 plays the animation from the start a second time, so
        // onAnimationEnd fires only after two full runs.
        animationView.setRepeatMode(ValueAnimator.RESTART);
        animationView.setRepeatCount(1);
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(ugcGuideStateListener != null){
                    ugcGuideStateListener.onGuideFinish();
                }
                if(notificationMenuManager != null){
                    notificationMenuManager.dismiss();
                }
            }

            // Cancel does the same as end, so the guide is reported finished and the menu is
            // dismissed whether playback completes or is cut short.
            @Override
            public void onAnimationCancel(Animator animation) {
                if(ugcGuideStateListener != null){
                    ugcGuideStateListener.onGuideFinish();
                }
                if(notificationMenuManager != null){
                    notificationMenuManager.dismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animationView.playAnimation();
        return view;
    }
}
