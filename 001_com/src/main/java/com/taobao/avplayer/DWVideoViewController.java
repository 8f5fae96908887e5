/*
 * Wraps a texture video view for a DWContext, passing playback calls to it, and switches its
 * parent container among normal, portrait full and two landscape full screens by moving the
 * container between the page layout and the window's decor view. A switch either runs as an
 * AnimatorSet that rotates, translates and resizes the container, or, when the context toggles the
 * activity orientation, requests an orientation and re-parents the container after a short delay.
 * Each switch sets mAnimationRunning. A runnable posted to mHandler at its end records the new
 * type in DWContext and mDwVideoScreenType2, notifies the view and clears the flag, and
 * toggleScreen and the sensor listener do nothing until then. Play and start callbacks from the
 * view drive a stepped volume fade-in, and setVideoSource normalises URLs and may append rate
 * query parameters before handing them to the view.
 */
package com.taobao.avplayer;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.taobao.adapter.FirstRenderAdapter;
import com.taobao.avplayer.common.DWScreenOrientationListenerImp;
import com.taobao.avplayer.common.IDWBackKeyEvent;
import com.taobao.avplayer.player.BaseVideoView;
import com.taobao.avplayer.player.TextureVideoView;
import com.taobao.avplayer.utils.DWViewUtil;
import com.taobao.taobaoavsdk.HitTestRequest;
import com.taobao.taobaoavsdk.HitTestResult;
import com.taobao.taobaoavsdk.cache.library.HttpProxyCacheServer;
import com.taobao.taobaoavsdk.util.DWLogUtils;
import com.taobao.taobaoavsdk.util.TBAVNetworkUtils;

import java.net.URI;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.InnerStartFuncListener;

/**
 * Registered in the constructor as the view's lifecycle listener, where only the play and start
 * callbacks do work, and registered as the back-key handler while a full screen is shown unless
 * the context hooks back toggling itself.
 */
class DWVideoViewController implements IDWVideo, IDWBackKeyEvent, IDWVideoLifecycleListener2 {
    private static final String REFER_DOWNLOAD_VIDEO = "download_video";
    private static final String TAG = "DWVideoViewController";
    /**
     * Parent of the video view; this is the box that is moved, rotated and resized. It is captured
     * together with rootView on the first switch, and only while both are still null.
     */
    private ViewGroup containerView;
    private boolean displayCutout;
    /**
     * Set at the start of every screen switch and cleared by its posted end runnable. It covers
     * the stretches where no AnimatorSet is running, such as a pending orientation request or a
     * posted start, so toggleCompleted and toggleScreen refuse overlapping switches.
     */
    private volatile boolean mAnimationRunning;
    /**
     * Decor view of the context's own window if it has one, else of the activity window. The
     * container is moved into it for full screen, and destroy removes the container from it.
     */
    private FrameLayout mDecorView;
    private DWContext mDWContext;
    private DWScreenOrientationListenerImp mDWScreenOrientationListener;
    /**
     * Target container size for the current full screen, set just before each animation. The
     * update listeners interpolate from the context's mWidth/mHeight towards
     * mFullWidth/mFullHeight by the animated angle over 90.
     */
    private int mFullHeight;
    private int mFullWidth;
    private AnimatorSet mFulltoNormalSet;
    /**
     * Value returned by DWViewUtil.hideNavigationBar when a full screen is entered; it is passed
     * back to setNavigationBar on the way to normal.
     */
    private int mLastUiOptions;
    private boolean mMute;
    private AnimatorSet mNormaltoFullSet;
    private OnStartListener mOnStartListener;
    /**
     * Last reading from the sensor listener. It stays null when no listener was created, so
     * toggleScreen then sets mNormalScreenOutside to true and leaves mFullScreenOutside false
     * unless the initial type is a full screen.
     */
    DWScreenOrientationListenerImp.Orientation mOrientation;
    private HttpProxyCacheServer mProxy;
    private String mProxyUrl;
    private RetryListener mRetryListener;
    /**
     * Full volume level the fade-in climbs to, set by setVolume and by unmuting.
     */
    private float mVolume;
    /**
     * Fade step runnable, created once and reused so that removeCallbacks in mute and setVolume
     * can drop a pending step.
     */
    private Runnable mVolumeRun;
    private BaseVideoView mVideoView;
    /**
     * Parent of the container in the page layout; every return to normal re-adds the container
     * here.
     */
    private ViewGroup rootView;
    private boolean statusBarHide;
    /**
     * Container translation, saved only when entering portrait full. Both normal-return animations
     * set it before starting, and the end runnables apply it again.
     */
    private float translationX;
    private float translationY;
    /**
     * Set when a full screen is entered while the device is not held for it (a button press from
     * normal, an upright device, or an initial full type). While it is true, an upright reading
     * does not return to normal, and the first landscape reading in landscape full clears it.
     */
    boolean mFullScreenOutside = false;
    /**
     * Counterpart for a return to normal made while the device is not upright. It blocks the
     * automatic landscape switch until an upright reading in the normal screen clears it.
     */
    boolean mNormalScreenOutside = false;
    /**
     * Window location of rootView as [x, y], taken in toFullScreen. It places the container at its
     * old spot inside the decor view and is the target for the way back.
     */
    private int[] mNormallocation = new int[2];
    private final int TOGGLESCREEN_ANIMATION = 200;
    /**
     * One-shot flag. The first full animation, when the initial screen type matches it, runs in 1
     * ms and clears this. toggleScreen also reads it to treat the first toggle from an initial
     * portrait full as a portrait video.
     */
    private boolean mFirstAnimation = true;
    /**
     * Status bar height stored when the first instant animation found rootView at y 0.
     * toNormalScreen uses it once as the return y, then resets it to 0.
     */
    private int mInitNormalVideoViewLocHeight = 0;
    /**
     * Created with the constructing thread's looper. Every end runnable, posted set start, delayed
     * re-parent and fade step goes through it, and destroy clears it.
     */
    private Handler mHandler = new Handler();
    /**
     * Armed initially and by mute(true). volumeFadeIn consumes it, so only the first unmuted play
     * or start after arming fades in.
     */
    private boolean mVolumeFadeIn = true;
    private int mFadeInCount = 0;
    /**
     * Finer screen type than the context's, telling the two landscape sides apart. Rotation -90
     * pairs with LANDSCAPE_FULL_SCREEN_90 and +90 with LANDSCAPE_FULL_SCREEN_270 throughout this
     * class.
     */
    private DWVideoScreenType2 mDwVideoScreenType2 = DWVideoScreenType2.NORMAL;
    /**
     * Becomes PORTRAIT_FULL_SCREEN only in startPortraitFullEnd and is reset to NORMAL by every
     * return to normal. The sensor listener reads it to go back to portrait full, rather than
     * normal, when a landscape full screen is turned upright.
     */
    private DWVideoScreenType2 mLastPortraitFullVideoScreenType2 = DWVideoScreenType2.NORMAL;

    /**
     * Turns landscape full back into portrait full. With activity toggling and landscape
     * requested, it requests portrait and makes the container centred match-parent. Otherwise it
     * rotates the container from ±90 to 0 while translating and resizing it. Both paths end in
     * landscapeFullToPortraitFullEnd.
     */
    private void landscapeFullToPortraitFull(final FullOritation oritation) {
        // Requested orientations 0 and 8 are ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE and
        // SCREEN_ORIENTATION_REVERSE_LANDSCAPE.
        if (this.mDWContext.isActivityToggleForLandscape() && (this.mDWContext.getActivity().getRequestedOrientation() == 0 || this.mDWContext.getActivity().getRequestedOrientation() == 8)) {
            this.mAnimationRunning = true;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            this.containerView.setLayoutParams(layoutParams);
            this.containerView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            this.mDWContext.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            landscapeFullToPortraitFullEnd();
            return;
        }
        ObjectAnimator rotationAnimator;
        this.mAnimationRunning = true;
        // Starts at -90 for the _90 state and at +90 for _270, the angles those states were
        // entered with, so the container swings back without a jump.
        if (oritation == FullOritation.LANDSCAPE_FULL90_TO_PORTRAIT_FULL) {
            rotationAnimator = ObjectAnimator.ofFloat(this.containerView, "rotation", -90.0f, 0.0f);
        } else {
            rotationAnimator = ObjectAnimator.ofFloat(this.containerView, "rotation", 90.0f, 0.0f);
        }
        this.containerView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // The fields get the landscape-shaped size and the finals the portrait-shaped one, so the
        // listener moves from one to the other. With a portrait width of 1080 and a landscape
        // video width of 2340, width runs from 2340 to 1080 and height from 1080 to 2340, and both
        // are 1710 at 45 degrees.
        this.mFullHeight = DWViewUtil.getPortraitScreenWidth();
        this.mFullWidth = DWViewUtil.getVideoWidthInLandscape(this.mDWContext.getActivity());
        final int mFullHeight = DWViewUtil.getVideoWidthInLandscape(this.mDWContext.getActivity());
        final int mFullWidth = DWViewUtil.getPortraitScreenWidth();
        int[] normalLocation = this.mNormallocation;
        // Translating by minus the saved location cancels the margins the container was given from
        // that location, putting it at the decor view's top-left.
        int translateX = -normalLocation[0];
        int translateY = -normalLocation[1];
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(this.containerView, "translationX", translateX);
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(this.containerView, "translationY", translateY);
        this.containerView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        this.mNormaltoFullSet = new AnimatorSet();
        long duration = 400;
        this.mNormaltoFullSet.setDuration(duration);
        this.mNormaltoFullSet.play(rotationAnimator);
        this.mNormaltoFullSet.play(translationXAnimator);
        this.mNormaltoFullSet.play(translationYAnimator);
        // The set is started on the next handler turn, so the update and end listeners added below
        // are attached before it runs.
        this.mHandler.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                DWVideoViewController.this.mNormaltoFullSet.start();
            }
        });
        rotationAnimator.setDuration(duration);
        rotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public void onAnimationUpdate(ValueAnimator animation) {
                // The absolute animated angle serves as progress: 90 at the start and 0 at the
                // end, in either direction.
                float cFraction = Math.abs(((Float) animation.getAnimatedValue()).floatValue());
                FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) DWVideoViewController.this.containerView.getLayoutParams();
                containerParams.width = (int) (mFullWidth + (((DWVideoViewController.this.mFullWidth - mFullWidth) * cFraction) / 90.0f));
                containerParams.height = (int) (mFullHeight + (((DWVideoViewController.this.mFullHeight - mFullHeight) * cFraction) / 90.0f));
                DWVideoViewController.this.containerView.requestLayout();
            }
        });
        rotationAnimator.addListener(new Animator.AnimatorListener() {
            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationStart(Animator animation) {
            }

            // Cancel posts the same ending as a normal finish. When destroy cancels the set, it
            // clears mHandler right afterwards, so that posted ending is dropped there.
            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationEnd(Animator animation) {
                DWVideoViewController.this.landscapeFullToPortraitFullEnd();
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationCancel(Animator animation) {
                DWVideoViewController.this.landscapeFullToPortraitFullEnd();
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * On the next handler turn, records portrait full in the context and in mDwVideoScreenType2,
     * notifies the view, drops the hardware layer used during the rotation and clears the running
     * flag. mLastPortraitFullVideoScreenType2 is left unchanged.
     */
    private void landscapeFullToPortraitFullEnd() {
        this.mHandler.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                DWVideoViewController.this.containerView.requestLayout();
                DWVideoViewController.this.mDwVideoScreenType2 = DWVideoScreenType2.PORTRAIT_FULL_SCREEN;
                DWVideoViewController.this.mDWContext.setVideoScreenType(DWVideoScreenType.PORTRAIT_FULL_SCREEN);
                DWVideoViewController.this.mVideoView.onVideoScreenChanged(DWVideoScreenType.PORTRAIT_FULL_SCREEN);
                DWVideoViewController.this.containerView.setLayerType(View.LAYER_TYPE_NONE, null);
                DWVideoViewController.this.mAnimationRunning = false;
            }
        });
    }

    /**
     * Ends a landscape-to-landscape flip. Only mDwVideoScreenType2 changes; the context keeps
     * LANDSCAPE_FULL_SCREEN and the view is not notified.
     */
    private void landscapeFulltoFullEnd(final FullOritation fullOritation) {
        this.mHandler.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                DWVideoViewController.this.containerView.requestLayout();
                if (fullOritation == FullOritation.LANDSCAPE_FULL270_TO_LANDSCAPE_FULL90 || fullOritation == FullOritation.PORTRAIT_FULL_TO_LANDSCAPE_FULL90) {
                    DWVideoViewController.this.mDwVideoScreenType2 = DWVideoScreenType2.LANDSCAPE_FULL_SCREEN_90;
                } else {
                    DWVideoViewController.this.mDwVideoScreenType2 = DWVideoScreenType2.LANDSCAPE_FULL_SCREEN_270;
                }
                DWVideoViewController.this.containerView.setLayerType(View.LAYER_TYPE_NONE, null);
                DWVideoViewController.this.mAnimationRunning = false;
            }
        });
    }

    /**
     * Flips between the two landscape full screens. It either requests the other landscape
     * orientation or runs a 400 ms 180-degree rotation with no change in size or translation.
     */
    private void landscapeFulltoFullScreen(FullOritation fullOritation) {
        // Same activity-route test as landscapeFullToPortraitFull: toggling is on and a landscape
        // orientation is requested.
        if (this.mDWContext.isActivityToggleForLandscape() && (this.mDWContext.getActivity().getRequestedOrientation() == 0 || this.mDWContext.getActivity().getRequestedOrientation() == 8)) {
            this.mAnimationRunning = true;
            this.containerView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            // Going to _90 requests REVERSE_LANDSCAPE; portraitFullToLandscapeFull and
            // toLandScapeFullForActivity use the same pairing.
            if (fullOritation == FullOritation.LANDSCAPE_FULL270_TO_LANDSCAPE_FULL90) {
                this.mDWContext.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            } else {
                this.mDWContext.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            landscapeFulltoFullEnd(fullOritation);
            return;
        }
        ObjectAnimator rotationAnimator;
        // Rotates from +90 (the _270 state) to -90 (the _90 state), or the reverse.
        if (fullOritation == FullOritation.LANDSCAPE_FULL270_TO_LANDSCAPE_FULL90) {
            rotationAnimator = ObjectAnimator.ofFloat(this.containerView, "rotation", 90.0f, -90.0f);
        } else {
            rotationAnimator = ObjectAnimator.ofFloat(this.containerView, "rotation", -90.0f, 90.0f);
        }
        final FullOritation fullOritation2 = fullOritation;
        this.mAnimationRunning = true;
        this.containerView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        this.mNormaltoFullSet = new AnimatorSet();
        this.mNormaltoFullSet.setDuration(400L);
        this.mNormaltoFullSet.play(rotationAnimator);
        this.mHandler.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                DWVideoViewController.this.mNormaltoFullSet.start();
            }
        });
        rotationAnimator.setDuration(400L);
        rotationAnimator.addListener(new Animator.AnimatorListener() {
            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationStart(Animator animation) {
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationEnd(Animator animation) {
                DWVideoViewController.this.landscapeFulltoFullEnd(fullOritation2);
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationCancel(Animator animation) {
                DWVideoViewController.this.landscapeFulltoFullEnd(fullOritation2);
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Turns portrait full into landscape full. With activity toggling while portrait is requested,
     * it requests landscape and resets the container to centred match-parent with no translation.
     * Otherwise it rotates from 0 to ±90 while moving and resizing the container to the landscape
     * shape.
     */
    private void portraitFullToLandscapeFull(final FullOritation fullOritation) {
        // Requested orientation 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT.
        if (this.mDWContext.isActivityToggleForLandscape() && this.mDWContext.getActivity().getRequestedOrientation() == 1) {
            this.mAnimationRunning = true;
            this.containerView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            if (fullOritation == FullOritation.PORTRAIT_FULL_TO_LANDSCAPE_FULL90) {
                this.mDWContext.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            } else {
                this.mDWContext.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            this.containerView.setTranslationX(0.0f);
            this.containerView.setTranslationY(0.0f);
            this.containerView.setLayoutParams(layoutParams);
            portraitFullToLandscapeFullEnd(fullOritation);
            return;
        }
        ObjectAnimator rotationAnimator;
        this.mAnimationRunning = true;
        if (fullOritation == FullOritation.PORTRAIT_FULL_TO_LANDSCAPE_FULL90) {
            // 0 to -90 yields the _90 state, and 0 to +90 the _270 state.
            rotationAnimator = ObjectAnimator.ofFloat(this.containerView, "rotation", 0.0f, -90.0f);
        } else {
            rotationAnimator = ObjectAnimator.ofFloat(this.containerView, "rotation", 0.0f, 90.0f);
        }
        this.containerView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Sizes are set as in landscapeFullToPortraitFull, but the angle grows from 0, so the
        // container goes from the portrait-shaped finals to the landscape-shaped fields.
        this.mFullHeight = DWViewUtil.getPortraitScreenWidth();
        this.mFullWidth = DWViewUtil.getVideoWidthInLandscape(this.mDWContext.getActivity());
        final int mFullHeight = DWViewUtil.getVideoWidthInLandscape(this.mDWContext.getActivity());
        final int mFullWidth = DWViewUtil.getPortraitScreenWidth();
        // These offsets centre the rotated container. With mFullHeight 1080, mFullWidth 2340 and a
        // saved location of (0, 300), X is (1080 - 2340) / 2 - 0 = -630 and Y is (2340 - 1080) / 2
        // - 300 = 330, so a 2340 by 1080 box rotated about its centre covers a 1080 by 2340 area.
        int translateX = (this.mFullHeight - this.mFullWidth) / 2 - this.mNormallocation[0];
        int translateY = (this.mFullWidth - this.mFullHeight) / 2 - this.mNormallocation[1];
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(this.containerView, "translationX", translateX);
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(this.containerView, "translationY", translateY);
        this.containerView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        this.mNormaltoFullSet = new AnimatorSet();
        long duration = 400;
        this.mNormaltoFullSet.setDuration(duration);
        this.mNormaltoFullSet.play(rotationAnimator);
        this.mNormaltoFullSet.play(translationXAnimator);
        this.mNormaltoFullSet.play(translationYAnimator);
        this.mHandler.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                DWVideoViewController.this.mNormaltoFullSet.start();
            }
        });
        rotationAnimator.setDuration(duration);
        rotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public void onAnimationUpdate(ValueAnimator animation) {
                float cFraction = Math.abs(((Float) animation.getAnimatedValue()).floatValue());
                FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) DWVideoViewController.this.containerView.getLayoutParams();
                containerParams.width = (int) (mFullWidth + (((DWVideoViewController.this.mFullWidth - mFullWidth) * cFraction) / 90.0f));
                containerParams.height = (int) (mFullHeight + (((DWVideoViewController.this.mFullHeight - mFullHeight) * cFraction) / 90.0f));
                DWVideoViewController.this.containerView.requestLayout();
            }
        });
        rotationAnimator.addListener(new Animator.AnimatorListener() {
            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationStart(Animator animation) {
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationEnd(Animator animation) {
                DWVideoViewController.this.portraitFullToLandscapeFullEnd(fullOritation);
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationCancel(Animator animation) {
                DWVideoViewController.this.portraitFullToLandscapeFullEnd(fullOritation);
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * On the next handler turn, records the landscape side chosen by the transition in
     * mDwVideoScreenType2 and LANDSCAPE_FULL_SCREEN in the context, notifies the view, and clears
     * the layer and the running flag.
     */
    private void portraitFullToLandscapeFullEnd(final FullOritation fullOritation) {
        this.mHandler.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                DWVideoViewController.this.containerView.requestLayout();
                if (fullOritation == FullOritation.LANDSCAPE_FULL270_TO_LANDSCAPE_FULL90 || fullOritation == FullOritation.PORTRAIT_FULL_TO_LANDSCAPE_FULL90) {
                    DWVideoViewController.this.mDwVideoScreenType2 = DWVideoScreenType2.LANDSCAPE_FULL_SCREEN_90;
                } else {
                    DWVideoViewController.this.mDwVideoScreenType2 = DWVideoScreenType2.LANDSCAPE_FULL_SCREEN_270;
                }
                DWVideoViewController.this.mDWContext.setVideoScreenType(DWVideoScreenType.LANDSCAPE_FULL_SCREEN);
                DWVideoViewController.this.mVideoView.onVideoScreenChanged(DWVideoScreenType.LANDSCAPE_FULL_SCREEN);
                DWVideoViewController.this.containerView.setLayerType(View.LAYER_TYPE_NONE, null);
                DWVideoViewController.this.mAnimationRunning = false;
            }
        });
    }

    /**
     * Animates a container already moved into the decor view from normal into landscape full. It
     * rotates by ±90 while translating by the given offsets and growing from mWidth/mHeight to
     * mFullWidth/mFullHeight, then ends in startLandscapeFullEnd.
     */
    private void startLandscapeFullAnimation(int translateX, int translateY, final boolean left) {
        ObjectAnimator translationYAnimator;
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(this.containerView, "translationX", translateX);
        ObjectAnimator translationYAnimator2 = ObjectAnimator.ofFloat(this.containerView, "translationY", translateY);
        // left rotates to +90 and ends as LANDSCAPE_FULL_SCREEN_270; otherwise the container
        // rotates to -90 and ends as LANDSCAPE_FULL_SCREEN_90.
        ObjectAnimator rotationAnimator = left ? ObjectAnimator.ofFloat(this.containerView, "rotation", 0.0f, 90.0f) : ObjectAnimator.ofFloat(this.containerView, "rotation", 0.0f, -90.0f);
        this.mNormaltoFullSet = new AnimatorSet();
        long duration = 200;
        // The 200 ms duration applies unless this is the first animation and the screen started as
        // landscape full.
        if (!this.mFirstAnimation || this.mDWContext.getInitScreenType() != DWVideoScreenType.LANDSCAPE_FULL_SCREEN) {
            translationYAnimator = translationYAnimator2;
        } else {
            this.mFirstAnimation = false;
            int[] normalLocation = this.mNormallocation;
            translationYAnimator = translationYAnimator2;
            // If rootView was found at y 0, the status bar height is stored for toNormalScreen to
            // use once as the return y.
            if (normalLocation[1] == 0) {
                this.mInitNormalVideoViewLocHeight = normalLocation[1] + DWViewUtil.getStatusBarHeight(this.mDWContext.getActivity());
            }
            // An initial landscape full screen is entered without a visible animation
            duration = 1;
        }
        this.mNormaltoFullSet.setDuration(duration);
        this.mNormaltoFullSet.play(rotationAnimator);
        this.mNormaltoFullSet.play(translationXAnimator);
        this.mNormaltoFullSet.play(translationYAnimator);
        this.mHandler.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                DWVideoViewController.this.mNormaltoFullSet.start();
            }
        });
        // Each frame builds fresh params that keep the saved location as margins, so only the
        // translation moves the container. The size follows the angle: from mWidth 1080 to
        // mFullWidth 2340, the width is 1080 + 1260 * 45 / 90 = 1710 at 45 degrees.
        rotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public void onAnimationUpdate(ValueAnimator animation) {
                float cFraction = Math.abs(((Float) animation.getAnimatedValue()).floatValue());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.width = (int) (DWVideoViewController.this.mDWContext.mWidth + (((DWVideoViewController.this.mFullWidth - DWVideoViewController.this.mDWContext.mWidth) * cFraction) / 90.0f));
                layoutParams.height = (int) (DWVideoViewController.this.mDWContext.mHeight + (((DWVideoViewController.this.mFullHeight - DWVideoViewController.this.mDWContext.mHeight) * cFraction) / 90.0f));
                layoutParams.topMargin = DWVideoViewController.this.mNormallocation[1];
                layoutParams.leftMargin = DWVideoViewController.this.mNormallocation[0];
                DWVideoViewController.this.containerView.setLayoutParams(layoutParams);
                // Past 20 degrees, the status bar is hidden on API level 18, and from API level 28
                // the window may extend into the short-edge cutout. statusBarHide and
                // displayCutout make each step happen once per switch, and toFullScreen resets
                // them.
                if (cFraction > 20.0f && Build.VERSION.SDK_INT == 18 && !DWVideoViewController.this.statusBarHide) {
                    DWVideoViewController.this.mDWContext.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    DWVideoViewController.this.statusBarHide = true;
                }
                if (cFraction > 20.0f && Build.VERSION.SDK_INT >= 28 && !DWVideoViewController.this.displayCutout) {
                    WindowManager.LayoutParams windowParams = DWVideoViewController.this.mDWContext.getActivity().getWindow().getAttributes();
                    windowParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    DWVideoViewController.this.mDWContext.getActivity().getWindow().setAttributes(windowParams);
                    DWVideoViewController.this.displayCutout = true;
                }
            }
        });
        // Here the listener sits on the whole set rather than on the rotation, and cancel finishes
        // the switch just as end does.
        this.mNormaltoFullSet.addListener(new Animator.AnimatorListener() {
            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationStart(Animator animation) {
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationEnd(Animator animation) {
                DWVideoViewController.this.startLandscapeFullEnd(left);
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationCancel(Animator animation) {
                DWVideoViewController.this.startLandscapeFullEnd(left);
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * On the next handler turn, sets the context to LANDSCAPE_FULL_SCREEN and the finer type by
     * direction, notifies the view, and registers for the back key so that Back leaves full
     * screen.
     */
    private void startLandscapeFullEnd(final boolean left) {
        this.mHandler.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                DWVideoViewController.this.containerView.requestLayout();
                DWVideoViewController.this.mDWContext.setVideoScreenType(DWVideoScreenType.LANDSCAPE_FULL_SCREEN);
                if (left) {
                    DWVideoViewController.this.mDwVideoScreenType2 = DWVideoScreenType2.LANDSCAPE_FULL_SCREEN_270;
                } else {
                    DWVideoViewController.this.mDwVideoScreenType2 = DWVideoScreenType2.LANDSCAPE_FULL_SCREEN_90;
                }
                DWVideoViewController.this.mVideoView.onVideoScreenChanged(DWVideoScreenType.LANDSCAPE_FULL_SCREEN);
                // Skipped when the context hooks back-key toggling itself; the returns to normal
                // unregister under the same test.
                if (DWVideoViewController.this.mDWContext != null && !DWVideoViewController.this.mDWContext.mHookKeyBackToggleEvent) {
                    DWVideoViewController.this.mDWContext.registerKeyBackEventListener(DWVideoViewController.this);
                }
                DWVideoViewController.this.containerView.setLayerType(View.LAYER_TYPE_NONE, null);
                DWVideoViewController.this.mAnimationRunning = false;
            }
        });
    }

    /**
     * Animates from landscape full back towards the normal spot in 200 ms. The rotation goes from
     * its current angle to 0 while the container, laid out with centre gravity, shrinks and
     * translates to the given offsets; startNormalfromLandscapeEnd finishes the switch.
     */
    private void startNormalfromLandscapeAnimation(int translateX, int translateY) {
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(this.containerView, "translationX", translateX);
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(this.containerView, "translationY", translateY);
        // The X and Y animators were given only end values, so they start from whatever
        // translation is set here when the set starts below.
        this.containerView.setTranslationY(this.translationY);
        this.containerView.setTranslationX(this.translationX);
        this.mFulltoNormalSet = new AnimatorSet();
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(this.containerView, "rotation", 0.0f);
        rotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public void onAnimationUpdate(ValueAnimator animation) {
                // The angle runs from about 90 down to 0, so the size shrinks from the full size
                // to mWidth/mHeight. With mHeight 608 and mFullHeight 1080, the height is 608 +
                // 472 * 45 / 90 = 844 at 45 degrees.
                float cFraction = Math.abs(((Float) animation.getAnimatedValue()).floatValue());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.width = (int) (DWVideoViewController.this.mDWContext.mWidth + (((DWVideoViewController.this.mFullWidth - DWVideoViewController.this.mDWContext.mWidth) * cFraction) / 90.0f));
                layoutParams.height = (int) (DWVideoViewController.this.mDWContext.mHeight + (((DWVideoViewController.this.mFullHeight - DWVideoViewController.this.mDWContext.mHeight) * cFraction) / 90.0f));
                layoutParams.gravity = Gravity.CENTER;
                DWVideoViewController.this.containerView.setLayoutParams(layoutParams);
            }
        });
        this.mFulltoNormalSet.setDuration(200L);
        this.mFulltoNormalSet.play(rotationAnimator);
        this.mFulltoNormalSet.play(translationXAnimator);
        this.mFulltoNormalSet.play(translationYAnimator);
        this.mFulltoNormalSet.start();
        this.mFulltoNormalSet.addListener(new Animator.AnimatorListener() {
            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationStart(Animator animation) {
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationEnd(Animator animation) {
                DWVideoViewController.this.startNormalfromLandscapeEnd();
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationCancel(Animator animation) {
                DWVideoViewController.this.startNormalfromLandscapeEnd();
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Restores the navigation bar at once. On the next handler turn it moves the container back
     * under rootView if it is not there already, and in every case resets all screen types to
     * NORMAL, notifies the view and drops the hardware layer.
     */
    private void startNormalfromLandscapeEnd() {
        // Uses the context's own window when it has one, else the activity's; the same choice
        // recurs wherever the navigation bar or decor view is touched.
        Window window = this.mDWContext.getWindow() == null ? this.mDWContext.getActivity().getWindow() : this.mDWContext.getWindow();
        DWViewUtil.setNavigationBar(window, this.mLastUiOptions);
        this.mHandler.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // The container returns with centred match-parent params and the translation saved
                // on the way in. mAnimationRunning is cleared only inside this branch.
                if (DWVideoViewController.this.containerView.getParent() != DWVideoViewController.this.rootView) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.gravity = Gravity.CENTER;
                    DWVideoViewController.this.containerView.requestLayout();
                    if (DWVideoViewController.this.containerView.getParent() != null && (DWVideoViewController.this.containerView.getParent() instanceof ViewGroup)) {
                        ((ViewGroup) DWVideoViewController.this.containerView.getParent()).removeView(DWVideoViewController.this.containerView);
                        DWVideoViewController.this.rootView.addView(DWVideoViewController.this.containerView, layoutParams);
                    }
                    // When the video state is 4 after re-parenting, the view seeks to the duration
                    // without notifying listeners; every re-parent in this class does the same.
                    if (DWVideoViewController.this.mDWContext.getVideo().getVideoState() == 4) {
                        DWVideoViewController.this.mVideoView.seekToWithoutNotify(DWVideoViewController.this.getDuration(), false);
                    }
                    DWVideoViewController.this.containerView.setTranslationX(DWVideoViewController.this.translationX);
                    DWVideoViewController.this.containerView.setTranslationY(DWVideoViewController.this.translationY);
                    DWVideoViewController.this.containerView.requestLayout();
                    DWVideoViewController.this.mAnimationRunning = false;
                }
                DWVideoViewController.this.mLastPortraitFullVideoScreenType2 = DWVideoScreenType2.NORMAL;
                DWVideoViewController.this.mDWContext.setVideoScreenType(DWVideoScreenType.NORMAL);
                DWVideoViewController.this.mDwVideoScreenType2 = DWVideoScreenType2.NORMAL;
                DWVideoViewController.this.mVideoView.onVideoScreenChanged(DWVideoScreenType.NORMAL);
                DWVideoViewController.this.containerView.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        });
        // Runs synchronously, before the posted reset, and is skipped when the context hooks
        // back-key toggling itself.
        if (this.mDWContext != null && !this.mDWContext.mHookKeyBackToggleEvent) {
            this.mDWContext.unregisterKeyBackEventListener(this);
        }
    }

    /**
     * Returns from portrait full to normal. A plain value runs from 90 to 0 to shrink the
     * container, with no rotation, while the X and Y translations go to the given offsets in 200
     * ms; startNormalfromPortraitEnd finishes the switch.
     */
    private void startNormalfromPortraitAnimation(int translateX, int translateY) {
        // Both translations animate from an explicit 0, not from the values set just below.
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(this.containerView, "translationX", 0.0f, translateX);
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(this.containerView, "translationY", 0.0f, translateY);
        this.containerView.setTranslationY(this.translationY);
        this.containerView.setTranslationX(this.translationX);
        this.mFulltoNormalSet = new AnimatorSet();
        ValueAnimator rotationAnimator = ValueAnimator.ofFloat(90.0f, 0.0f);
        rotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public void onAnimationUpdate(ValueAnimator animation) {
                // With mHeight 608 and mFullHeight 2340, the height is 608 + 1732 * 45 / 90 = 1474
                // at the midpoint.
                float cFraction = ((Float) animation.getAnimatedValue()).floatValue();
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.width = (int) (DWVideoViewController.this.mDWContext.mWidth + (((DWVideoViewController.this.mFullWidth - DWVideoViewController.this.mDWContext.mWidth) * cFraction) / 90.0f));
                layoutParams.height = (int) (DWVideoViewController.this.mDWContext.mHeight + (((DWVideoViewController.this.mFullHeight - DWVideoViewController.this.mDWContext.mHeight) * cFraction) / 90.0f));
                DWVideoViewController.this.containerView.setLayoutParams(layoutParams);
            }
        });
        this.mFulltoNormalSet.setDuration(200L);
        this.mFulltoNormalSet.play(rotationAnimator);
        this.mFulltoNormalSet.play(translationXAnimator);
        this.mFulltoNormalSet.play(translationYAnimator);
        this.mFulltoNormalSet.start();
        this.mFulltoNormalSet.addListener(new Animator.AnimatorListener() {
            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationStart(Animator animation) {
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationEnd(Animator animation) {
                DWVideoViewController.this.startNormalfromPortraitEnd();
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationCancel(Animator animation) {
                DWVideoViewController.this.startNormalfromPortraitEnd();
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * The same ending as startNormalfromLandscapeEnd, reached from the portrait-full return.
     */
    private void startNormalfromPortraitEnd() {
        Window window = this.mDWContext.getWindow() == null ? this.mDWContext.getActivity().getWindow() : this.mDWContext.getWindow();
        DWViewUtil.setNavigationBar(window, this.mLastUiOptions);
        this.mHandler.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                if (DWVideoViewController.this.containerView.getParent() != DWVideoViewController.this.rootView) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.gravity = Gravity.CENTER;
                    DWVideoViewController.this.containerView.requestLayout();
                    if (DWVideoViewController.this.containerView.getParent() != null && (DWVideoViewController.this.containerView.getParent() instanceof ViewGroup)) {
                        ((ViewGroup) DWVideoViewController.this.containerView.getParent()).removeView(DWVideoViewController.this.containerView);
                        DWVideoViewController.this.rootView.addView(DWVideoViewController.this.containerView, layoutParams);
                    }
                    if (DWVideoViewController.this.mDWContext.getVideo().getVideoState() == 4) {
                        DWVideoViewController.this.mVideoView.seekToWithoutNotify(DWVideoViewController.this.getDuration(), false);
                    }
                    DWVideoViewController.this.containerView.setTranslationX(DWVideoViewController.this.translationX);
                    DWVideoViewController.this.containerView.setTranslationY(DWVideoViewController.this.translationY);
                    DWVideoViewController.this.containerView.requestLayout();
                    DWVideoViewController.this.mAnimationRunning = false;
                }
                DWVideoViewController.this.mLastPortraitFullVideoScreenType2 = DWVideoScreenType2.NORMAL;
                DWVideoViewController.this.mDWContext.setVideoScreenType(DWVideoScreenType.NORMAL);
                DWVideoViewController.this.mDwVideoScreenType2 = DWVideoScreenType2.NORMAL;
                DWVideoViewController.this.mVideoView.onVideoScreenChanged(DWVideoScreenType.NORMAL);
                DWVideoViewController.this.containerView.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        });
        if (this.mDWContext != null && !this.mDWContext.mHookKeyBackToggleEvent) {
            this.mDWContext.unregisterKeyBackEventListener(this);
        }
    }

    /**
     * Grows the container, already placed at its old spot in the decor view, into portrait full. A
     * value from 0 to 90 only drives the size from mWidth/mHeight to mFullWidth/mFullHeight, with
     * no rotation, while X and Y translate to the given offsets; startPortraitFullEnd finishes the
     * switch.
     */
    private void startPortraitFullAnimation(int translateX, int translateY) {
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(this.containerView, "translationX", translateX);
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(this.containerView, "translationY", translateY);
        ValueAnimator rotationAnimator = ValueAnimator.ofFloat(0.0f, 90.0f);
        long duration = 200;
        this.mNormaltoFullSet = new AnimatorSet();
        // The 1 ms first run applies only when the screen started as portrait full and no full
        // animation has run yet. The check for a saved y of 0 mirrors startLandscapeFullAnimation.
        if (!this.mFirstAnimation || this.mDWContext.getInitScreenType() != DWVideoScreenType.PORTRAIT_FULL_SCREEN) {
            duration = 200;
        } else {
            this.mFirstAnimation = false;
            int[] normalLocation = this.mNormallocation;
            if (normalLocation[1] == 0) {
                this.mInitNormalVideoViewLocHeight = normalLocation[1] + DWViewUtil.getStatusBarHeight(this.mDWContext.getActivity());
            }
            duration = 1;
        }
        this.mNormaltoFullSet.setDuration(duration);
        this.mNormaltoFullSet.play(rotationAnimator);
        this.mNormaltoFullSet.play(translationXAnimator);
        this.mNormaltoFullSet.play(translationYAnimator);
        this.mHandler.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                DWVideoViewController.this.mNormaltoFullSet.start();
            }
        });
        rotationAnimator.setDuration(duration);
        rotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public void onAnimationUpdate(ValueAnimator animation) {
                float cFraction = ((Float) animation.getAnimatedValue()).floatValue();
                // Unlike the landscape listener, this edits the existing params in place, so the
                // margins placed by toFullScreen stay and the translation offsets them to the
                // top-left.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) DWVideoViewController.this.containerView.getLayoutParams();
                layoutParams.width = (int) (DWVideoViewController.this.mDWContext.mWidth + (((DWVideoViewController.this.mFullWidth - DWVideoViewController.this.mDWContext.mWidth) * cFraction) / 90.0f));
                layoutParams.height = (int) (DWVideoViewController.this.mDWContext.mHeight + (((DWVideoViewController.this.mFullHeight - DWVideoViewController.this.mDWContext.mHeight) * cFraction) / 90.0f));
                DWVideoViewController.this.containerView.requestLayout();
                if (cFraction > 20.0f && Build.VERSION.SDK_INT == 18 && !DWVideoViewController.this.statusBarHide) {
                    DWVideoViewController.this.mDWContext.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    DWVideoViewController.this.statusBarHide = true;
                }
                // At 20 degrees or less, or below API level 28, the cutout step is skipped.
                if (cFraction <= 20.0f) {
                    return;
                }
                if (Build.VERSION.SDK_INT < 28) {
                    return;
                }
                if (!DWVideoViewController.this.displayCutout) {
                    WindowManager.LayoutParams windowParams = DWVideoViewController.this.mDWContext.getActivity().getWindow().getAttributes();
                    windowParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    DWVideoViewController.this.mDWContext.getActivity().getWindow().setAttributes(windowParams);
                    DWVideoViewController.this.displayCutout = true;
                }
            }
        });
        // Listens on the value animator rather than on the set; end and cancel both finish the
        // switch.
        rotationAnimator.addListener(new Animator.AnimatorListener() {
            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationStart(Animator animation) {
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationEnd(Animator animation) {
                DWVideoViewController.this.startPortraitFullEnd();
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationCancel(Animator animation) {
                DWVideoViewController.this.startPortraitFullEnd();
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Records portrait full in the context, in both finer type fields and in the view, registers
     * for the back key unless the context hooks it, then clears the running flag.
     */
    private void startPortraitFullEnd() {
        this.mHandler.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                DWVideoViewController.this.containerView.requestLayout();
                DWVideoViewController.this.mDWContext.setVideoScreenType(DWVideoScreenType.PORTRAIT_FULL_SCREEN);
                DWVideoViewController.this.mVideoView.onVideoScreenChanged(DWVideoScreenType.PORTRAIT_FULL_SCREEN);
                DWVideoViewController.this.mDwVideoScreenType2 = DWVideoScreenType2.PORTRAIT_FULL_SCREEN;
                DWVideoViewController.this.mLastPortraitFullVideoScreenType2 = DWVideoScreenType2.PORTRAIT_FULL_SCREEN;
                if (DWVideoViewController.this.mDWContext != null && !DWVideoViewController.this.mDWContext.mHookKeyBackToggleEvent) {
                    DWVideoViewController.this.mDWContext.registerKeyBackEventListener(DWVideoViewController.this);
                }
                DWVideoViewController.this.containerView.setLayerType(View.LAYER_TYPE_NONE, null);
                DWVideoViewController.this.mAnimationRunning = false;
            }
        });
    }

    /**
     * Builds the view for the context and, unless the context toggles the activity orientation, a
     * sensor listener that follows device rotation. The listener is only created here; it reports
     * nothing until enable() is called.
     */
    DWVideoViewController(DWContext dwContext, boolean isLoop) {
        this.mDWContext = dwContext;
        // A token-bound view is used only when no ad is needed and the context has a token. Both
        // branches create a TextureVideoView, which the later casts rely on.
        if (this.mDWContext.needAD() || TextUtils.isEmpty(this.mDWContext.getVideoToken())) {
            this.mVideoView = new TextureVideoView(this.mDWContext, true);
        } else {
            this.mVideoView = new TextureVideoView(this.mDWContext, true, this.mDWContext.getVideoToken());
        }
        this.mVideoView.setLooping(isLoop);
        // Registering itself lets onVideoPlay and onVideoStart start the volume fade-in.
        this.mVideoView.registerIVideoLifecycleListener(this);
        // Any failure while building the listener is swallowed, leaving
        // mDWScreenOrientationListener null; disable, enable and destroy all check for that.
        if (!this.mDWContext.isActivityToggleForLandscape()) {
            try {
                this.mDWScreenOrientationListener = new DWScreenOrientationListenerImp(this.mDWContext.getActivity());
                this.mDWScreenOrientationListener.setOrientationEventListener(new DWScreenOrientationListenerImp.OrientationCustomListener() {
                    // Follows the device rotation with the matching screen switch once no toggle is running.
                    @Override // com.taobao.avplayer.common.DWScreenOrientationListenerImp.OrientationCustomListener
                    public void onOrientationChanged(DWScreenOrientationListenerImp.Orientation orientation) {
                        DWVideoViewController.this.mOrientation = orientation;
                        // Readings are still stored during a switch, but they are acted on only
                        // once toggleCompleted is true.
                        if (!DWVideoViewController.this.toggleCompleted()) {
                            return;
                        }
                        // A landscape reading in landscape full clears mFullScreenOutside, and an
                        // upright reading in normal clears mNormalScreenOutside, so later readings
                        // act again.
                        if ((orientation == DWScreenOrientationListenerImp.Orientation.LANDSCAPE_90 || orientation == DWScreenOrientationListenerImp.Orientation.LANDSCAPE_270) && DWVideoViewController.this.mDWContext.screenType() == DWVideoScreenType.LANDSCAPE_FULL_SCREEN && DWVideoViewController.this.mFullScreenOutside) {
                            DWVideoViewController.this.mFullScreenOutside = false;
                        } else if (orientation == DWScreenOrientationListenerImp.Orientation.PORTRAIT && DWVideoViewController.this.mDWContext.screenType() == DWVideoScreenType.NORMAL && DWVideoViewController.this.mNormalScreenOutside) {
                            DWVideoViewController.this.mNormalScreenOutside = false;
                        }
                        // An upright device in landscape full, when not blocked, returns to
                        // portrait full if that was the screen before landscape, else toggles to
                        // normal. Both blocking flags are then cleared.
                        if (orientation == DWScreenOrientationListenerImp.Orientation.PORTRAIT && DWVideoViewController.this.mDWContext.screenType() == DWVideoScreenType.LANDSCAPE_FULL_SCREEN && !DWVideoViewController.this.mFullScreenOutside) {
                            if (DWVideoViewController.this.mLastPortraitFullVideoScreenType2 == DWVideoScreenType2.PORTRAIT_FULL_SCREEN) {
                                DWVideoViewController.this.landscapeFullToPortraitFull(DWVideoViewController.this.mDwVideoScreenType2 == DWVideoScreenType2.LANDSCAPE_FULL_SCREEN_90 ? FullOritation.LANDSCAPE_FULL90_TO_PORTRAIT_FULL : FullOritation.LANDSCAPE_FULL270_TO_PORTRAIT_FULL);
                            } else {
                                DWVideoViewController.this.toggleScreen();
                            }
                            DWVideoViewController.this.mFullScreenOutside = false;
                            DWVideoViewController.this.mNormalScreenOutside = false;
                            return;
                        }
                        // A device turned to LANDSCAPE_90 or LANDSCAPE_270 in normal, when not
                        // blocked, enters landscape full on the matching side and hides the
                        // navigation bar, keeping the returned options for the way back.
                        if (orientation == DWScreenOrientationListenerImp.Orientation.LANDSCAPE_90 && DWVideoViewController.this.mDWContext.screenType() == DWVideoScreenType.NORMAL && !DWVideoViewController.this.mNormalScreenOutside) {
                            DWVideoViewController.this.toFullScreen(false, false);
                            Window window = DWVideoViewController.this.mDWContext.getWindow() == null ? DWVideoViewController.this.mDWContext.getActivity().getWindow() : DWVideoViewController.this.mDWContext.getWindow();
                            DWVideoViewController.this.mLastUiOptions = DWViewUtil.hideNavigationBar(window);
                            return;
                        }
                        if (orientation == DWScreenOrientationListenerImp.Orientation.LANDSCAPE_270 && DWVideoViewController.this.mDWContext.screenType() == DWVideoScreenType.NORMAL && !DWVideoViewController.this.mNormalScreenOutside) {
                            DWVideoViewController.this.toFullScreen(false, true);
                            Window window = DWVideoViewController.this.mDWContext.getWindow() == null ? DWVideoViewController.this.mDWContext.getActivity().getWindow() : DWVideoViewController.this.mDWContext.getWindow();
                            DWVideoViewController.this.mLastUiOptions = DWViewUtil.hideNavigationBar(window);
                            return;
                        }
                        // The remaining readings switch between full screens by
                        // mDwVideoScreenType2. A landscape reading opposite the current landscape
                        // side flips sides, and a landscape reading in portrait full rotates into
                        // landscape and clears mFullScreenOutside.
                        if (orientation == DWScreenOrientationListenerImp.Orientation.LANDSCAPE_270 && DWVideoViewController.this.mDwVideoScreenType2 == DWVideoScreenType2.LANDSCAPE_FULL_SCREEN_90) {
                            DWVideoViewController.this.landscapeFulltoFullScreen(FullOritation.LANDSCAPE_FULL90_TO_LANDSCAPE_FULL270);
                        } else if (orientation == DWScreenOrientationListenerImp.Orientation.LANDSCAPE_90 && DWVideoViewController.this.mDwVideoScreenType2 == DWVideoScreenType2.LANDSCAPE_FULL_SCREEN_270) {
                            DWVideoViewController.this.landscapeFulltoFullScreen(FullOritation.LANDSCAPE_FULL270_TO_LANDSCAPE_FULL90);
                        } else if (orientation == DWScreenOrientationListenerImp.Orientation.LANDSCAPE_90 && DWVideoViewController.this.mDwVideoScreenType2 == DWVideoScreenType2.PORTRAIT_FULL_SCREEN) {
                            DWVideoViewController.this.portraitFullToLandscapeFull(FullOritation.PORTRAIT_FULL_TO_LANDSCAPE_FULL90);
                            if (DWVideoViewController.this.mFullScreenOutside) {
                                DWVideoViewController.this.mFullScreenOutside = false;
                            }
                        } else if (orientation == DWScreenOrientationListenerImp.Orientation.LANDSCAPE_270 && DWVideoViewController.this.mDwVideoScreenType2 == DWVideoScreenType2.PORTRAIT_FULL_SCREEN) {
                            DWVideoViewController.this.portraitFullToLandscapeFull(FullOritation.PORTRAIT_FULL_TO_LANDSCAPE_FULL270);
                            if (DWVideoViewController.this.mFullScreenOutside) {
                                DWVideoViewController.this.mFullScreenOutside = false;
                            }
                        }
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    @Override
    public int getSurfaceWidth() {
        return this.mVideoView.getSurfaceWidth();
    }

    @Override
    public int getSurfaceHeight() {
        return this.mVideoView.getSurfaceHeight();
    }

    @Override
    public List<HitTestResult> hitTest(List<HitTestRequest> requests) {
        if (this.mVideoView != null) {
            return this.mVideoView.hitTest(requests);
        }
        return null;
    }

    @Override
    public void refreshScreen() {
        if (this.mVideoView != null) {
            this.mVideoView.refreshScreen();
        }
    }

    public boolean isHitCache() {
        if (this.mVideoView != null) {
            return this.mVideoView.isHitCache();
        }
        return false;
    }

    public boolean isCompleteHitCache() {
        if (this.mVideoView != null) {
            return this.mVideoView.isCompleteHitCache();
        }
        return false;
    }

    public boolean isUseCache() {
        if (this.mVideoView != null) {
            return this.mVideoView.isUseCache();
        }
        return false;
    }

    /**
     * The cast holds because the constructor only ever creates TextureVideoView instances.
     */
    public void setFirstRenderAdapter(FirstRenderAdapter firstRenderAdapter) {
        if (this.mVideoView != null) {
            ((TextureVideoView) this.mVideoView).setFirstRenderAdapter(firstRenderAdapter);
        }
    }

    /**
     * Detaches the container from the decor view, stops the sensor listener, destroys the view,
     * cancels running switch sets, and finally clears mHandler. Clearing the handler last also
     * drops the end runnables those cancellations post, any pending fade step and any delayed
     * re-parent.
     */
    public void destroy() {
        // mDecorView is set only once a switch has begun, so before that nothing is removed.
        if (this.mDecorView != null) {
            this.mDecorView.removeView(this.containerView);
        }
        try {
            if (this.mDWScreenOrientationListener != null) {
                // Failures while disabling the listener are ignored so the rest of the teardown
                // still runs.
                this.mDWScreenOrientationListener.disable();
            }
        } catch (Throwable th) {
        }
        this.mVideoView.destroy();
        if (this.mFulltoNormalSet != null && this.mFulltoNormalSet.isRunning()) {
            this.mFulltoNormalSet.cancel();
        }
        if (this.mNormaltoFullSet != null && this.mNormaltoFullSet.isRunning()) {
            this.mNormaltoFullSet.cancel();
        }
        if (this.mHandler != null) {
            this.mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Pauses sensor readings; it does nothing when no listener was created, as does enable below.
     */
    public void disable() {
        OrientationEventListener orientationListener = this.mDWScreenOrientationListener;
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    public void enable() {
        OrientationEventListener orientationListener = this.mDWScreenOrientationListener;
        if (orientationListener != null) {
            orientationListener.enable();
        }
    }

    /**
     * Marks a button-driven switch before it happens. From normal it blocks the automatic return
     * on an upright reading; from a full screen it blocks the automatic landscape switch.
     */
    public void setScreenButtonClicked() {
        if (this.mDWContext.screenType() == DWVideoScreenType.NORMAL) {
            this.mFullScreenOutside = true;
        } else {
            this.mNormalScreenOutside = true;
        }
    }

    /**
     * Must be called before startVideo, which calls the listener without a null check.
     */
    void setOnStartListener(OnStartListener onStartListener) {
        this.mOnStartListener = onStartListener;
    }

    /**
     * The remaining lifecycle callbacks are empty; only play and start matter to this controller.
     */
    @Override
    public void onVideoClose() {
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onVideoError(Object obj, int what, int extra) {
    }

    @Override
    public void onVideoInfo(Object obj, long infoType, long infoExtra, long info3, Object info4) {
    }

    @Override
    public void onVideoPause(boolean isComplete) {
    }

    @Override
    public void onVideoPrepared(Object mp) {
    }

    @Override
    public void onVideoProgressChanged(int currentPosition, int duration, int percent) {
    }

    @Override
    public void onVideoScreenChanged(DWVideoScreenType dwVideoScreenType) {
    }

    @Override
    public void onVideoSeekTo(int position) {
    }

    BaseVideoView getBaseVideoView() {
        return this.mVideoView;
    }

    View getView() {
        return this.mVideoView.getView();
    }

    @Override
    public int getVideoHeight() {
        return this.mVideoView.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return this.mVideoView.getVideoWidth();
    }

    @Override
    public float getSysVolume() {
        return this.mVideoView.getSysVolume();
    }

    @Override
    public int getDuration() {
        return this.mVideoView.getDuration();
    }

    @Override
    public void seekTo(int seekTo) {
        this.mVideoView.seekTo(seekTo);
    }

    @Override
    public void instantSeekTo(int seekTo) {
        this.mVideoView.instantSeekTo(seekTo);
    }

    @Override
    public int getCurrentPosition() {
        return this.mVideoView.getCurrentPosition();
    }

    /**
     * While either full screen is shown, consumes the back key and calls toggleScreen; otherwise
     * returns false so the event passes on.
     */
    @Override
    public boolean onBackKeyDown(KeyEvent event) {
        if (this.mDWContext.screenType() == DWVideoScreenType.LANDSCAPE_FULL_SCREEN || this.mDWContext.screenType() == DWVideoScreenType.PORTRAIT_FULL_SCREEN) {
            toggleScreen();
            return true;
        }
        return false;
    }

    /**
     * After the view has been recycled, reports the state saved before release instead of the
     * current one.
     */
    @Override
    public int getVideoState2() {
        BaseVideoView baseVideoView = this.mVideoView;
        if (baseVideoView.isRecycled()) {
            return this.mVideoView.getStatebfRelease();
        }
        return this.mVideoView.getVideoState();
    }

    @Override
    public int getVideoState() {
        return this.mVideoView.getVideoState();
    }

    @Override
    public void playVideo() {
        this.mVideoView.playVideo();
    }

    public void videoPlayError() {
        if (this.mVideoView != null) {
            this.mVideoView.videoPlayError();
        }
    }

    @Override
    public void closeVideo() {
        this.mVideoView.closeVideo();
    }

    @Override
    public void asyncPrepareVideo() {
        this.mVideoView.asyncPrepare();
    }

    @Override
    public void pauseVideo() {
        this.mVideoView.pauseVideo(false);
    }

    /**
     * Restarts playback only in the cases listed below. It calls the retry listener first, then
     * starts the view and sets volume 0 again when muted.
     */
    @Override
    public void retryVideo() {
        // Allowed when the state is 3, when the context has neither a URL nor a token, or when a
        // recycled view had state 3 before release; in any other state the call does nothing.
        if (this.mVideoView.getVideoState() == 3 || ((TextUtils.isEmpty(this.mDWContext.mPlayContext.getVideoUrl()) && TextUtils.isEmpty(this.mDWContext.getVideoToken())) || (this.mVideoView.isRecycled() && this.mVideoView.getStatebfRelease() == 3))) {
            if (this.mRetryListener != null) {
                this.mRetryListener.retry();
            }
            this.mVideoView.startVideo();
            if (this.mMute) {
                this.mVideoView.setVolume(0.0f);
            }
        }
    }

    @Override
    public void seekTo(int position, boolean update) {
        this.mVideoView.seekTo(position, update);
    }

    /**
     * Normalises a URL and hands it to the view. Empty input is logged and ignored, local videos
     * pass through unchanged, protocol-relative URLs gain a scheme, and rate parameters are
     * appended when requested.
     */
    void setVideoSource(String videoUrl, boolean rateAdapter) {
        if (TextUtils.isEmpty(videoUrl)) {
            if (this.mDWContext != null) {
                DWLogUtils.e(this.mDWContext.mTlogAdapter, "setVideoSource## sorry  VideoSource is Empty  ");
                return;
            }
            return;
        }
        if (this.mDWContext.mPlayContext.mLocalVideo) {
            this.mVideoView.setVideoPath(videoUrl);
            return;
        }
        // A URL starting with // gets http: only when a config adapter exists and declines https;
        // with no adapter it gets https:.
        if (videoUrl.startsWith("//")) {
            if (this.mDWContext.mConfigAdapter != null && !this.mDWContext.mConfigAdapter.useHttpsSchemeForVideoUrl()) {
                videoUrl = "http:" + videoUrl;
            } else {
                videoUrl = "https:" + videoUrl;
            }
        }
        // If appendRateAutoUri throws, the error is logged and the URL is used as it was before
        // the call.
        if (rateAdapter) {
            try {
                videoUrl = appendRateAutoUri(videoUrl);
            } catch (Throwable e) {
                if (this.mDWContext != null) {
                    DWLogUtils.e(this.mDWContext.mTlogAdapter, " URL illegal " + e.getMessage());
                }
            }
        }
        // Monitor data is handed over before the path is set.
        this.mVideoView.setMonitorData(this.mDWContext.getUTParams());
        this.mVideoView.setVideoPath(videoUrl);
    }

    /**
     * Gated start. State 1 always returns, state 2 returns only when there is no token, and any
     * other state goes to mOnStartListener.
     */
    @Override
    public void startVideo() {
        if (this.mVideoView.getVideoState() == 1 || this.mVideoView.getVideoState() == 2) {
            if (TextUtils.isEmpty(this.mDWContext.getVideoToken())) {
                return;
            }
        }
        if (!TextUtils.isEmpty(this.mDWContext.getVideoToken()) && this.mVideoView.getVideoState() == 1) {
            return;
        }
        this.mOnStartListener.start();
    }

    /**
     * With no token and a state other than 5 or 8, state 4 (current, or saved before release)
     * restarts from 0 through playVideo, rewinding with setLastPosition for a recycled view and
     * with seekTo otherwise. Every other case calls startVideo on the view.
     */
    void startVideoInner() {
        if (this.mVideoView.getVideoState() != 5 && this.mVideoView.getVideoState() != 8 && TextUtils.isEmpty(this.mDWContext.getVideoToken())) {
            if (this.mVideoView.getVideoState() == 4 || (this.mVideoView.isRecycled() && this.mVideoView.getStatebfRelease() == 4)) {
                if (this.mVideoView.isRecycled()) {
                    this.mVideoView.setLastPosition(0);
                } else {
                    this.mVideoView.seekTo(0);
                }
                playVideo();
            } else {
                this.mVideoView.startVideo();
            }
        } else {
            this.mVideoView.startVideo();
        }
    }

    public String getVideoToken() {
        if (this.mVideoView != null) {
            return this.mVideoView.getToken();
        }
        return null;
    }

    /**
     * Returns the URL unchanged unless the context's video source equals the literal below.
     * Otherwise it appends its own query parameters to any existing ones and rebuilds the URL from
     * its raw parts.
     */
    public String appendRateAutoUri(String videoUrl) throws Exception {
        String str;
        if (!"TBVideo".equals(this.mDWContext.getVideoSource())) {
            return videoUrl;
        }
        // Parsing throws on a malformed URL; setVideoSource catches that.
        URI uri = new URI(videoUrl);
        String rawQuery = uri.getRawQuery();
        StringBuilder queryBuilder = new StringBuilder(50);
        // SOS always comes first. SNet follows when a network type is known, SBizCode when the
        // context has a from value, and SRid when a config adapter supplies an id, e.g.
        // SOS=Android&SBizCode=x.
        queryBuilder.append("SOS=Android");
        String netWorkType = TBAVNetworkUtils.getNetworkType(this.mDWContext.mNetworkUtilsAdapter, this.mDWContext.getActivity());
        if (!TextUtils.isEmpty(netWorkType)) {
            queryBuilder.append("&SNet=").append(netWorkType);
        }
        if (!TextUtils.isEmpty(this.mDWContext.mFrom)) {
            queryBuilder.append("&SBizCode=").append(this.mDWContext.mFrom);
        }
        String utdid = this.mDWContext.mConfigParamsAdapter != null ? this.mDWContext.mConfigParamsAdapter.getUtdid(this.mDWContext.getActivity()) : null;
        if (this.mDWContext.mConfigParamsAdapter != null && !TextUtils.isEmpty(utdid)) {
            // SRid is the current time in milliseconds with the id appended directly, with no
            // separator.
            queryBuilder.append("&SRid=").append(System.currentTimeMillis()).append(utdid);
        }
        // The five-argument URI constructor quotes characters that are not legal in a query, and
        // getRawQuery returns that quoted text.
        String addedQuery = new URI(null, null, null, queryBuilder.toString(), null).getRawQuery();
        // A URL without a query gets only the added parameters; otherwise they follow the existing
        // raw query after &, so a=1 becomes a=1&SOS=Android.
        if (rawQuery == null) {
            str = addedQuery;
        } else {
            str = rawQuery + "&" + addedQuery;
        }
        // Only the added parameters are quoted; the existing components keep their raw, already
        // encoded form.
        StringBuilder urlBuilder = new StringBuilder();
        // Scheme, authority and path are appended only when present. A ? is always added because
        // the query holds at least SOS.
        if (uri.getScheme() != null) {
            urlBuilder.append(uri.getScheme()).append(':');
        }
        if (uri.getRawAuthority() != null) {
            urlBuilder.append("//").append(uri.getRawAuthority());
        }
        if (uri.getRawPath() != null) {
            urlBuilder.append(uri.getRawPath());
        }
        urlBuilder.append('?').append(str);
        if (uri.getRawFragment() != null) {
            urlBuilder.append('#').append(uri.getRawFragment());
        }
        return urlBuilder.toString();
    }

    public Map<String, String> getPlayerQos() {
        if (this.mVideoView != null) {
            return this.mVideoView.getPlayerQos();
        }
        return null;
    }

    /**
     * True when neither switch set is running and mAnimationRunning is false; toggleScreen applies
     * the same test.
     */
    boolean toggleCompleted() {
        return (this.mNormaltoFullSet == null || !this.mNormaltoFullSet.isRunning()) && ((this.mFulltoNormalSet == null || !this.mFulltoNormalSet.isRunning()) && !this.mAnimationRunning);
    }

    /**
     * Switches between normal and full screen and does nothing while a switch runs. It decides
     * whether to treat the video as portrait, sets the matching blocking flag for the sensor
     * listener, and picks the activity-orientation route or the animated route according to the
     * context.
     */
    @Override
    public void toggleScreen() {
        boolean isPortraitVideo;
        if ((this.mNormaltoFullSet == null || !this.mNormaltoFullSet.isRunning()) && ((this.mFulltoNormalSet == null || !this.mFulltoNormalSet.isRunning()) && !this.mAnimationRunning)) {
            // With activity toggling, landscape switches change the requested orientation, while
            // portrait ones still animate.
            if (this.mDWContext.isActivityToggleForLandscape()) {
                if (this.mDWContext.screenType() == DWVideoScreenType.NORMAL) {
                    // The video counts as portrait unless its ratio exceeds 1.01 or is 0, and
                    // always counts as portrait on the first toggle when the screen started as
                    // portrait full. A ratio of 1.78 goes landscape; 0.56 or 1.0 goes portrait.
                    if ((this.mVideoView.getAspectRatio() > 1.01d || this.mVideoView.getAspectRatio() == 0.0f) && (this.mDWContext.getInitScreenType() != DWVideoScreenType.PORTRAIT_FULL_SCREEN || !this.mFirstAnimation)) {
                        isPortraitVideo = false;
                    } else {
                        isPortraitVideo = true;
                    }
                    // Blocks the automatic return when an upright device enters landscape full, or
                    // whenever the screen started as a full screen.
                    this.mFullScreenOutside = (this.mOrientation == DWScreenOrientationListenerImp.Orientation.PORTRAIT && !isPortraitVideo) || this.mDWContext.getInitScreenType() == DWVideoScreenType.PORTRAIT_FULL_SCREEN || this.mDWContext.getInitScreenType() == DWVideoScreenType.LANDSCAPE_FULL_SCREEN;
                    if (isPortraitVideo) {
                        toFullScreen(isPortraitVideo, true);
                    } else if (this.mDWContext.getActivity().getRequestedOrientation() != 0 && this.mDWContext.getActivity().getRequestedOrientation() != 8) {
                        toLandScapeFullForActivity(true);
                    } else {
                        return;
                    }
                    Window window = this.mDWContext.getWindow() == null ? this.mDWContext.getActivity().getWindow() : this.mDWContext.getWindow();
                    this.mLastUiOptions = DWViewUtil.hideNavigationBar(window);
                } else {
                    // When leaving full screen, the portrait route is used only from portrait full
                    // with a portrait video; everything else leaves through the activity route.
                    if (((this.mVideoView.getAspectRatio() > 1.01d || this.mVideoView.getAspectRatio() == 0.0f) && (this.mDWContext.getInitScreenType() != DWVideoScreenType.PORTRAIT_FULL_SCREEN || !this.mFirstAnimation)) || this.mDWContext.screenType() != DWVideoScreenType.PORTRAIT_FULL_SCREEN) {
                        isPortraitVideo = false;
                    } else {
                        isPortraitVideo = true;
                    }
                    // Blocks the automatic landscape switch when the device is not upright,
                    // including when no reading exists yet.
                    this.mNormalScreenOutside = this.mOrientation != DWScreenOrientationListenerImp.Orientation.PORTRAIT;
                    if (!isPortraitVideo) {
                        // Skipped when portrait is already requested.
                        if (this.mDWContext.getActivity().getRequestedOrientation() != 1) {
                            toNormalFromLandscapeForActivity();
                        }
                    } else {
                        toNormalScreen(isPortraitVideo);
                    }
                }
            } else if (this.mDWContext.screenType() == DWVideoScreenType.NORMAL) {
                // Without activity toggling, both directions animate. From normal it enters full
                // screen with the same portrait test and blocking rule as above, then hides the
                // navigation bar.
                if ((this.mVideoView.getAspectRatio() > 1.01d || this.mVideoView.getAspectRatio() == 0.0f) && (this.mDWContext.getInitScreenType() != DWVideoScreenType.PORTRAIT_FULL_SCREEN || !this.mFirstAnimation)) {
                    isPortraitVideo = false;
                } else {
                    isPortraitVideo = true;
                }
                this.mFullScreenOutside = (this.mOrientation == DWScreenOrientationListenerImp.Orientation.PORTRAIT && !isPortraitVideo) || this.mDWContext.getInitScreenType() == DWVideoScreenType.PORTRAIT_FULL_SCREEN || this.mDWContext.getInitScreenType() == DWVideoScreenType.LANDSCAPE_FULL_SCREEN;
                toFullScreen(isPortraitVideo, true);
                Window window2 = this.mDWContext.getWindow() == null ? this.mDWContext.getActivity().getWindow() : this.mDWContext.getWindow();
                this.mLastUiOptions = DWViewUtil.hideNavigationBar(window2);
            } else {
                if ((this.mVideoView.getAspectRatio() > 1.01d || this.mVideoView.getAspectRatio() == 0.0f) && (this.mDWContext.getInitScreenType() != DWVideoScreenType.PORTRAIT_FULL_SCREEN || !this.mFirstAnimation)) {
                    isPortraitVideo = false;
                } else {
                    isPortraitVideo = true;
                }
                // Leaving full screen counts as portrait only from portrait full, so a portrait
                // video in landscape full still takes the landscape return.
                if (!isPortraitVideo || this.mDWContext.screenType() != DWVideoScreenType.PORTRAIT_FULL_SCREEN) {
                    isPortraitVideo = false;
                }
                this.mNormalScreenOutside = this.mOrientation != DWScreenOrientationListenerImp.Orientation.PORTRAIT;
                toNormalScreen(isPortraitVideo);
                // The navigation bar is restored at once here, and again by the end runnable.
                DWViewUtil.setNavigationBar(this.mDWContext.getWindow() == null ? this.mDWContext.getActivity().getWindow() : this.mDWContext.getWindow(), this.mLastUiOptions);
            }
        }
    }

    /**
     * Enters full screen. A landscape switch with activity toggling goes to
     * toLandScapeFullForActivity. Otherwise the container is moved into the decor view at its old
     * window location and animated to portrait or landscape full.
     */
    private void toFullScreen(boolean portrait, boolean leftToFull) {
        // Returns when the activity already requests landscape; otherwise, on API level 18, the
        // window goes fullscreen before the orientation request.
        if (this.mDWContext.isActivityToggleForLandscape() && !portrait) {
            this.mAnimationRunning = true;
            if (this.mDWContext.getActivity().getRequestedOrientation() == 0 || this.mDWContext.getActivity().getRequestedOrientation() == 8) {
                return;
            }
            if (Build.VERSION.SDK_INT == 18) {
                this.mDWContext.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            toLandScapeFullForActivity(leftToFull);
            return;
        }
        // Re-arms the one-time status bar and cutout steps performed by the animation listeners.
        this.statusBarHide = false;
        this.displayCutout = false;
        // Needs both the video view's parent (the container) and its grandparent (rootView);
        // without both, nothing happens and no flag is set.
        if (getView().getParent() == null || getView().getParent().getParent() == null) {
            return;
        }
        this.mAnimationRunning = true;
        // Captured on first use only; later switches keep the same container and root.
        if (this.containerView == null && this.rootView == null) {
            this.containerView = (ViewGroup) getView().getParent();
            this.rootView = (ViewGroup) this.containerView.getParent();
        }
        this.containerView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // The location of rootView, not of the container, is the spot the container is placed at
        // and later returned to.
        this.mNormallocation = new int[2];
        this.rootView.getLocationInWindow(this.mNormallocation);
        // Only a portrait switch refreshes the saved translation that the returns to normal apply.
        if (portrait) {
            this.translationX = this.containerView.getTranslationX();
            this.translationY = this.containerView.getTranslationY();
        }
        if (this.mDWContext.getWindow() != null) {
            this.mDecorView = (FrameLayout) this.mDWContext.getWindow().getDecorView();
        } else {
            this.mDecorView = (FrameLayout) this.mDWContext.getActivity().getWindow().getDecorView();
        }
        // Portrait full is the landscape video width tall and the portrait screen width wide.
        // Landscape full uses getRealWithInPx as its height and the landscape video width as its
        // width, and the rotation turns it on its side.
        if (portrait) {
            this.mFullHeight = DWViewUtil.getVideoWidthInLandscape(this.mDWContext.getActivity());
            this.mFullWidth = DWViewUtil.getPortraitScreenWidth();
        } else {
            this.mFullHeight = DWViewUtil.getRealWithInPx(this.mDWContext.getActivity());
            this.mFullWidth = DWViewUtil.getVideoWidthInLandscape(this.mDWContext.getActivity());
        }
        // Moves the container only if it is still in the page. It gets the normal mWidth by
        // mHeight size and the saved location as margins, so it appears where it was before the
        // animation starts.
        if (this.containerView.getParent() == this.rootView) {
            this.rootView.removeView(this.containerView);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.containerView.getLayoutParams();
            layoutParams.gravity = Gravity.NO_GRAVITY;
            layoutParams.width = this.mDWContext.mWidth;
            layoutParams.height = this.mDWContext.mHeight;
            if (layoutParams.topMargin != this.mNormallocation[1]) {
                layoutParams.topMargin = this.mNormallocation[1];
            }
            if (layoutParams.leftMargin != this.mNormallocation[0]) {
                layoutParams.leftMargin = this.mNormallocation[0];
            }
            this.mDecorView.addView(this.containerView, layoutParams);
            if (this.mDWContext.getVideo().getVideoState() == 4) {
                this.mVideoView.seekToWithoutNotify(getDuration(), false);
            }
        }
        // Below API level 18, the status bar height is added to the vertical offset; otherwise the
        // offset stays 0.
        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT < 18) {
            statusBarHeight = 0 + DWViewUtil.getStatusBarHeight(this.mDWContext.getActivity());
        }
        // Portrait translates by minus the margins to reach the top-left. Landscape uses the
        // centring offsets: mFullHeight 1080, mFullWidth 2340 and location (0, 300) give (-630,
        // 330).
        if (portrait) {
            startPortraitFullAnimation(-this.mNormallocation[0], statusBarHeight - this.mNormallocation[1]);
        } else {
            startLandscapeFullAnimation(((this.mFullHeight - this.mFullWidth) / 2) - this.mNormallocation[0], statusBarHeight + ((this.mFullWidth - this.mFullHeight) / 2) - this.mNormallocation[1], leftToFull);
        }
    }

    /**
     * Leaves an animated full screen. It resets the window flags, picks the full size again for
     * the current shape, and animates back to the saved rootView location by the portrait or
     * landscape route.
     */
    private void toNormalScreen(boolean portrait) {
        if (getView().getParent() == null || getView().getParent().getParent() == null) {
            return;
        }
        this.mAnimationRunning = true;
        if (this.containerView == null && this.rootView == null) {
            this.containerView = (ViewGroup) getView().getParent();
            this.rootView = (ViewGroup) this.containerView.getParent();
        }
        // A status bar height stored by the first instant animation replaces the saved y, once.
        if (this.mInitNormalVideoViewLocHeight != 0) {
            this.mNormallocation[1] = this.mInitNormalVideoViewLocHeight;
            this.mInitNormalVideoViewLocHeight = 0;
        }
        if (this.containerView != null) {
            this.containerView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        if (this.mDWContext.getWindow() != null) {
            this.mDecorView = (FrameLayout) this.mDWContext.getWindow().getDecorView();
        } else {
            this.mDecorView = (FrameLayout) this.mDWContext.getActivity().getWindow().getDecorView();
        }
        if (Build.VERSION.SDK_INT == 18) {
            WindowManager.LayoutParams lp = this.mDWContext.getActivity().getWindow().getAttributes();
            // -1025 is ~1024, the complement of FLAG_FULLSCREEN, so this clears only that flag on
            // API level 18, and FLAG_LAYOUT_NO_LIMITS is cleared next.
            lp.flags &= -1025;
            this.mDWContext.getActivity().getWindow().setAttributes(lp);
            this.mDWContext.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        // From API level 28, the cutout mode set on the way in is put back to the default.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams layoutParams = this.mDWContext.getActivity().getWindow().getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            this.mDWContext.getActivity().getWindow().setAttributes(layoutParams);
        }
        int toY = 0;
        // Below API level 18, a landscape return is raised by half the status bar height.
        if (Build.VERSION.SDK_INT < 18 && !portrait) {
            toY = 0 - (DWViewUtil.getStatusBarHeight(this.mDWContext.getActivity()) / 2);
        }
        if (portrait) {
            this.mFullHeight = DWViewUtil.getVideoWidthInLandscape(this.mDWContext.getActivity());
            this.mFullWidth = DWViewUtil.getPortraitScreenWidth();
            startNormalfromPortraitAnimation(this.mNormallocation[0], toY + this.mNormallocation[1]);
            return;
        }
        this.mFullHeight = DWViewUtil.getRealWithInPx(this.mDWContext.getActivity());
        this.mFullWidth = DWViewUtil.getVideoWidthInLandscape(this.mDWContext.getActivity());
        // The target is the saved location minus half the size difference, matching the centre
        // gravity the animation applies. mFullHeight 1080, mWidth 1080, mFullWidth 2340, mHeight
        // 608 and location (0, 300) give X 0 and Y 300 - 866 = -566.
        startNormalfromLandscapeAnimation(this.mNormallocation[0] + ((-(this.mFullHeight - this.mDWContext.mWidth)) / 2), toY + this.mNormallocation[1] + ((-(this.mFullWidth - this.mDWContext.mHeight)) / 2));
    }

    /**
     * Activity route into landscape full. It requests the landscape orientation first; 20 ms later
     * it moves the container into the decor view as centred match-parent, records
     * LANDSCAPE_FULL_SCREEN with the finer side, and registers for the back key.
     */
    private void toLandScapeFullForActivity(final boolean leftToFull) {
        if (getView().getParent() == null || getView().getParent().getParent() == null) {
            return;
        }
        this.mAnimationRunning = true;
        if (this.containerView == null && this.rootView == null) {
            this.containerView = (ViewGroup) getView().getParent();
            this.rootView = (ViewGroup) this.containerView.getParent();
        }
        if (this.mDWContext.getWindow() != null) {
            this.mDecorView = (FrameLayout) this.mDWContext.getWindow().getDecorView();
        } else {
            this.mDecorView = (FrameLayout) this.mDWContext.getActivity().getWindow().getDecorView();
        }
        // leftToFull requests LANDSCAPE and ends as _270; otherwise it requests REVERSE_LANDSCAPE
        // and ends as _90.
        if (leftToFull) {
            this.mDWContext.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.mDWContext.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }
        // Runs through mHandler 20 ms after the request. The window flags, re-parenting, type
        // updates and clearing of the running flag all happen there.
        this.mHandler.postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                if (Build.VERSION.SDK_INT == 18) {
                    DWVideoViewController.this.mDWContext.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
                if (Build.VERSION.SDK_INT >= 28) {
                    WindowManager.LayoutParams layoutParams = DWVideoViewController.this.mDWContext.getActivity().getWindow().getAttributes();
                    layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    DWVideoViewController.this.mDWContext.getActivity().getWindow().setAttributes(layoutParams);
                }
                DWVideoViewController.this.containerView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                if (DWVideoViewController.this.containerView.getParent() == DWVideoViewController.this.rootView) {
                    DWVideoViewController.this.rootView.removeView(DWVideoViewController.this.containerView);
                    FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) DWVideoViewController.this.containerView.getLayoutParams();
                    containerParams.gravity = Gravity.CENTER;
                    containerParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    containerParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    DWVideoViewController.this.mDecorView.addView(DWVideoViewController.this.containerView, containerParams);
                    DWVideoViewController.this.containerView.requestLayout();
                    if (DWVideoViewController.this.mDWContext.getVideo().getVideoState() == 4) {
                        DWVideoViewController.this.mVideoView.seekToWithoutNotify(DWVideoViewController.this.getDuration(), false);
                    }
                }
                DWVideoViewController.this.mDWContext.setVideoScreenType(DWVideoScreenType.LANDSCAPE_FULL_SCREEN);
                if (leftToFull) {
                    DWVideoViewController.this.mDwVideoScreenType2 = DWVideoScreenType2.LANDSCAPE_FULL_SCREEN_270;
                } else {
                    DWVideoViewController.this.mDwVideoScreenType2 = DWVideoScreenType2.LANDSCAPE_FULL_SCREEN_90;
                }
                DWVideoViewController.this.mVideoView.onVideoScreenChanged(DWVideoScreenType.LANDSCAPE_FULL_SCREEN);
                if (DWVideoViewController.this.mDWContext != null && !DWVideoViewController.this.mDWContext.mHookKeyBackToggleEvent) {
                    DWVideoViewController.this.mDWContext.registerKeyBackEventListener(DWVideoViewController.this);
                }
                DWVideoViewController.this.containerView.setLayerType(View.LAYER_TYPE_NONE, null);
                DWVideoViewController.this.mAnimationRunning = false;
            }
        }, 20L);
    }

    /**
     * Activity route back to normal. It resets the window flags, requests portrait and restores
     * the navigation bar at once; 20 ms later it moves the container back under rootView with no
     * translation and records NORMAL.
     */
    private void toNormalFromLandscapeForActivity() {
        if (getView().getParent() == null || getView().getParent().getParent() == null) {
            return;
        }
        this.mAnimationRunning = true;
        if (this.containerView == null && this.rootView == null) {
            this.containerView = (ViewGroup) getView().getParent();
            this.rootView = (ViewGroup) this.containerView.getParent();
        }
        if (this.mDWContext.getWindow() != null) {
            this.mDecorView = (FrameLayout) this.mDWContext.getWindow().getDecorView();
        } else {
            this.mDecorView = (FrameLayout) this.mDWContext.getActivity().getWindow().getDecorView();
        }
        if (Build.VERSION.SDK_INT == 18) {
            WindowManager.LayoutParams lp = this.mDWContext.getActivity().getWindow().getAttributes();
            lp.flags &= -1025;
            this.mDWContext.getActivity().getWindow().setAttributes(lp);
            this.mDWContext.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams layoutParams = this.mDWContext.getActivity().getWindow().getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            this.mDWContext.getActivity().getWindow().setAttributes(layoutParams);
        }
        this.containerView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        this.mDWContext.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window = this.mDWContext.getWindow() == null ? this.mDWContext.getActivity().getWindow() : this.mDWContext.getWindow();
        DWViewUtil.setNavigationBar(window, this.mLastUiOptions);
        this.mHandler.postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // The whole reset, including clearing mAnimationRunning and unregistering the back
                // key, happens only when the container is not already under rootView.
                if (DWVideoViewController.this.containerView.getParent() != DWVideoViewController.this.rootView) {
                    FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    containerParams.gravity = Gravity.CENTER;
                    DWVideoViewController.this.containerView.requestLayout();
                    DWVideoViewController.this.containerView.setTranslationX(0.0f);
                    DWVideoViewController.this.containerView.setTranslationY(0.0f);
                    if (DWVideoViewController.this.containerView.getParent() != null && (DWVideoViewController.this.containerView.getParent() instanceof ViewGroup)) {
                        ((ViewGroup) DWVideoViewController.this.containerView.getParent()).removeView(DWVideoViewController.this.containerView);
                        DWVideoViewController.this.rootView.addView(DWVideoViewController.this.containerView, containerParams);
                    }
                    if (DWVideoViewController.this.mDWContext.getVideo().getVideoState() == 4) {
                        DWVideoViewController.this.mVideoView.seekToWithoutNotify(DWVideoViewController.this.getDuration(), false);
                    }
                    DWVideoViewController.this.mLastPortraitFullVideoScreenType2 = DWVideoScreenType2.NORMAL;
                    DWVideoViewController.this.mDWContext.setVideoScreenType(DWVideoScreenType.NORMAL);
                    DWVideoViewController.this.mDwVideoScreenType2 = DWVideoScreenType2.NORMAL;
                    DWVideoViewController.this.mVideoView.onVideoScreenChanged(DWVideoScreenType.NORMAL);
                    if (DWVideoViewController.this.mDWContext != null && !DWVideoViewController.this.mDWContext.mHookKeyBackToggleEvent) {
                        DWVideoViewController.this.mDWContext.unregisterKeyBackEventListener(DWVideoViewController.this);
                    }
                    DWVideoViewController.this.containerView.setLayerType(View.LAYER_TYPE_NONE, null);
                    DWVideoViewController.this.mAnimationRunning = false;
                }
            }
        }, 20L);
    }

    /**
     * Muting arms the fade for the next unmute and silences the view at once. Unmuting restores
     * the VOLUME_MULTIPLIER level, set to 20% when the fade is armed and ramped at once in state 1
     * or on the next play or start callback, and set directly otherwise.
     */
    public void mute(boolean value) {
        // A pending fade step is dropped first so it cannot overwrite the new level.
        this.mHandler.removeCallbacks(this.mVolumeRun);
        if (value) {
            this.mVolumeFadeIn = true;
            this.mVideoView.setVolume(0.0f);
            this.mMute = value;
        } else {
            this.mVolume = BaseVideoView.VOLUME_MULTIPLIER;
            this.mMute = value;
            if (this.mVolumeFadeIn) {
                this.mVideoView.setVolume(0.2f * this.mVolume);
                if (this.mVideoView.getVideoState() == 1) {
                    volumeFadeIn();
                }
            } else {
                this.mVideoView.setVolume(this.mVolume);
            }
        }
    }

    @Override
    public void setSysVolume(float volume) {
        this.mVideoView.setSysVolume(volume);
    }

    @Override
    public void setVolume(float volume) {
        this.mHandler.removeCallbacks(this.mVolumeRun);
        this.mVolume = volume;
        // While the fade is armed, a non-zero volume is applied at 20% and volumeFadeIn raises it,
        // at once in state 1, else at the next play or start callback. Once the fade has begun,
        // or for 0, the value is applied directly. Because the pending step was removed above,
        // the given value also ends a ramp in progress.
        if (this.mVolumeFadeIn && volume != 0.0f) {
            this.mMute = false;
            this.mVideoView.setVolume(0.2f * volume);
            if (this.mVideoView.getVideoState() == 1) {
                volumeFadeIn();
            }
        } else {
            this.mVideoView.setVolume(volume);
        }
    }

    @Override
    public void setVideoLoop(boolean loop) {
    }

    /**
     * Play and start callbacks from the view trigger the fade-in, which runs only when armed,
     * unmuted and with a non-zero volume.
     */
    @Override
    public void onVideoPlay() {
        volumeFadeIn();
    }

    @Override
    public void onVideoStart() {
        volumeFadeIn();
    }

    @Override
    public void prepareToFirstFrame() {
        this.mVideoView.prepareToFirstFrame();
    }

    // Raises the volume in 20% steps every 500 ms until it reaches the full level.
    private void volumeFadeIn() {
        if (this.mMute || this.mVolume == 0.0f || !this.mVolumeFadeIn) {
            return;
        }
        // Disarms before scheduling, so repeated play or start callbacks do not restart the ramp.
        this.mVolumeFadeIn = false;
        this.mFadeInCount = 0;
        if (this.mVolumeRun == null) {
            this.mVolumeRun = new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    DWVideoViewController.this.mFadeInCount++;
                    // Each step sets mVolume times 0.2 * count + 0.2. Counts 1 to 4 give 40%, 60%,
                    // 80% and 100% at 500 ms intervals after the 20% set by the caller, and the
                    // fourth step ends the chain.
                    DWVideoViewController.this.mVideoView.setVolume(DWVideoViewController.this.mVolume * ((0.2f * DWVideoViewController.this.mFadeInCount) + 0.2f));
                    if (!(DWVideoViewController.this.mFadeInCount < 4)) {
                        return;
                    }
                    DWVideoViewController.this.mHandler.postDelayed(DWVideoViewController.this.mVolumeRun, 500L);
                }
            };
        }
        this.mHandler.postDelayed(this.mVolumeRun, 500L);
    }

    @Override
    public void registerIDWVideoLayerListener(IDWVideoLayerListener videoLayerListener) {
        this.mVideoView.registerIDWVideoLayerListener(videoLayerListener);
    }

    @Override
    public void setFov(float fovDegDistanceX, float dx, float dy) {
        if (this.mVideoView != null) {
            this.mVideoView.setFov(fovDegDistanceX, dx, dy);
        }
    }

    @Override
    public void registerIVideoLifecycleListener(IDWVideoLifecycleListener2 videoLifecycleListener) {
        this.mVideoView.registerIVideoLifecycleListener(videoLifecycleListener);
    }

    @Override
    public void registerIVideoPreCompleteListener(IDWVideoPreCompleteListener preCompleteListener) {
        this.mVideoView.registerIVideoPreCompleteListener(preCompleteListener);
    }

    @Override
    public void registerIVideoLoopCompleteListener(IDWVideoLoopCompleteListener loopCompleteListener) {
        this.mVideoView.registerIVideoLoopCompleteListener(loopCompleteListener);
    }

    /**
     * Registers only when the view is a TextureVideoView.
     */
    public void setIVideoSeekCompleteListener(IDWVideoSeekCompleteListener seekCompleteListener) {
        if (this.mVideoView != null && (this.mVideoView instanceof TextureVideoView)) {
            ((TextureVideoView) this.mVideoView).registerIVideoSeekCompleteListener(seekCompleteListener);
        }
    }

    /**
     * The cast holds because the constructor only creates TextureVideoView instances; callWithMsg
     * relies on the same fact.
     */
    public void setInnerStartFuncListener(InnerStartFuncListener innerStartFuncListener) {
        if (this.mVideoView != null) {
            ((TextureVideoView) this.mVideoView).setInnerStartFuncListener(innerStartFuncListener);
        }
    }

    public void setRetryListener(RetryListener listener) {
        this.mRetryListener = listener;
    }

    public void callWithMsg(Map<String, String> msgData) {
        if (this.mVideoView != null) {
            ((TextureVideoView) this.mVideoView).callWithMsg(msgData);
        }
    }

    /**
     * Names a change between full screens. Each constant carries a short string returned by
     * getValue, and the transition methods use the constant to pick the rotation direction, the
     * requested orientation and the final type.
     */
    public enum FullOritation {
        LANDSCAPE_FULL90_TO_PORTRAIT_FULL("landscape90_portrait"),
        LANDSCAPE_FULL270_TO_PORTRAIT_FULL("landscape270_portrait"),
        LANDSCAPE_FULL90_TO_LANDSCAPE_FULL270("landscape90_landscape270"),
        LANDSCAPE_FULL270_TO_LANDSCAPE_FULL90("landscape270_landscape90"),
        PORTRAIT_FULL_TO_LANDSCAPE_FULL270("portrait_landscape270"),
        PORTRAIT_FULL_TO_LANDSCAPE_FULL90("portrait_landscape90");
        
        private String value;

        public String getValue() {
            return this.value;
        }

        FullOritation(String val) {
            this.value = val;
        }
    }

    /**
     * Receives the gated start passed on by startVideo.
     */
    interface OnStartListener {
        void start();
    }

    /**
     * Called by retryVideo just before the view restarts.
     */
    interface RetryListener {
        void retry();
    }
}
