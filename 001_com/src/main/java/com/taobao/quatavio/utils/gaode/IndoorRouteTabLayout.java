/*
 * A two-tab switch whose sliding label, tvBetween, can be dragged or tapped between the left and
 * right labels. Dragging sets tvBetween's left margin between 0 and width, and the side it reaches
 * decides currentTab. On release the label snaps to 0 or width with a short animation, and the
 * host is told the tab; tapping a label jumps straight there. The host context must implement
 * TabSelectChanged because both constructors cast it. The views are found only in onFinishInflate,
 * so the text setters rely on inflation having finished.
 */
package com.taobao.quatavio.utils.gaode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;

public class IndoorRouteTabLayout extends FrameLayout {

    private TextView tvLeft;
    private TextView tvRight;
    private TextView tvBetween;

    private int width;
    private int widgetWidth;
    private int firstX;
    /**
     * Records whether the drag started from the right end, so that a leftward drag is measured
     * from width rather than from 0.
     */
    private boolean right;
    private int betweenLeft;
    /**
     * -1 means no tab has been chosen yet, so the first call with 1 or 2 always applies. Only 1
     * (left) and 2 (right) are used.
     */
    private int currentTab = -1;

    private TabSelectChanged callTab;

    public IndoorRouteTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Throws ClassCastException if the context does not implement TabSelectChanged.
        callTab = (TabSelectChanged) context;
    }

    public IndoorRouteTabLayout(Context context) {
        super(context);
        callTab = (TabSelectChanged) context;
    }

    public void setCurrentDrayTab(int currentTab) {
        setCurrentDrayTab(currentTab, false);
    }

    public void setGameText(int gameTextResId) {
        // Resource ids of 0 or below are ignored and the current text stays.
        if (gameTextResId > 0) {
            tvLeft.setText(gameTextResId);
        }
    }


    public void setGameText(String gameText) {
        if (gameText == null || gameText.length() == 0) {
            return;
        }
        tvLeft.setText(gameText);
    }


    public void setAppText(int resId) {
        if (resId > 0) {
            tvRight.setText(resId);
        }
    }
    public void setAppText(String appText) {
        if (appText == null || appText.length() == 0) {
            return;
        }
        tvRight.setText(appText);
    }

    public void setBetweenText(int resId) {
        if (resId > 0) {
            tvBetween.setText(resId);
        }
    }

    public void setBetweenText(String betweenText) {
        if (betweenText == null || betweenText.length() == 0) {
            return;
        }
        tvBetween.setText(betweenText);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                firstX = (int) event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                int lastX = (int) event.getX();
                // moveX is the offset from where the finger went down, not from the last move
                // event, and move() treats it as the target margin.
                int moveX = lastX - firstX;
                move(moveX);
                break;
            case MotionEvent.ACTION_UP:
                // currentTab is set by move() during the drag. A release with no drag keeps the
                // previous tab and still reports it to the host.
                if (currentTab == 1) {
                    if (betweenLeft != 0) {
                        // For example, a label released at betweenLeft 60 animates from +60 back
                        // to margin 0.
                        animationStart(betweenLeft, 0);
                    }
                    callTab.onTabSelectChanged(1);
                } else if (currentTab == 2) {
                    if (betweenLeft != width) {
                        // fromX is relative to the final margin. With width 200, a label released
                        // at 150 starts at -50 and slides 50 pixels right.
                        animationStart(betweenLeft - width, width);
                    }
                    callTab.onTabSelectChanged(2);
                }
                break;
        }
        // Returning true claims the whole gesture, so the MOVE and UP events keep arriving here.
        return true;
    }

    private void animationStart(int fromX, int l) {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, fromX, Animation.ABSOLUTE, 0
                , Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setStartOffset(0);
        translateAnimation.setDuration(100);
        translateAnimation.setFillBefore(false);
        tvBetween.startAnimation(translateAnimation);
        // The final margin is applied immediately, and the 100 ms animation slides from the
        // released position (fromX, relative to the final one) to it.
        setLayoutParams(l);
    }

    private void move(int leftMargin) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvBetween.getLayoutParams();
        // betweenLeft is read before the new margin is applied, so the tab decision below uses the
        // label's previous position.
        betweenLeft = tvBetween.getLeft();
        // A drag at or beyond width pins the margin to width. A leftward drag is clamped at 0 and
        // counted from width when the label sat at the right end, so with width 200 a drag of -50
        // gives margin 150. A smaller rightward drag is used as it is, unless the label already
        // sits at width.
        if (width <= leftMargin) {
            params.leftMargin = width;
        } else if (leftMargin <= 0 ) {
            if (betweenLeft == width) {
                right = true;
            } else if (betweenLeft == 0) {
                right = false;
            }
            if (right) {
                params.leftMargin = width + leftMargin;
                if (params.leftMargin <= 0) {
                    params.leftMargin = 0;
                }
            } else {
                params.leftMargin = leftMargin;
                if (params.leftMargin <= 0) {
                    params.leftMargin = 0;
                }
            }
        } else if (leftMargin > 0 && width > leftMargin) {
            params.leftMargin = leftMargin;
            if (betweenLeft == width) {
                params.leftMargin = width;
            }
        }
        // The split is at a third of the label width. With widgetWidth 300, a betweenLeft of 100
        // or more selects tab 2 and anything less selects tab 1.
        if (widgetWidth/3<=betweenLeft) {//右闪动的边界，右侧要多点
            setCurrentDrayTab(2);
        } else if (widgetWidth/3>=betweenLeft) {
            setCurrentDrayTab(1);
        }
        tvBetween.setLayoutParams(params);

    }

    /**
     * Ignores a tab equal to the current one. Otherwise it hides the chosen side's label and
     * copies its text into the slider. When callTabWhenChanged is true, it also moves the slider
     * at once, without animation. It never notifies the host itself.
     */
    public void setCurrentDrayTab(int tab, boolean callTabWhenChanged) {
        if (currentTab == tab) {
            return;
        }
        currentTab = tab;
        switch (currentTab) {
            case 1:
                tvLeft.setVisibility(INVISIBLE);
                tvRight.setVisibility(VISIBLE);
                tvBetween.setText(tvLeft.getText());
                if (callTabWhenChanged)
                    setLayoutParams(0);
                break;
            case 2:
                tvRight.setVisibility(INVISIBLE);
                tvLeft.setVisibility(VISIBLE);
                tvBetween.setText(tvRight.getText());
                if (callTabWhenChanged)
                    setLayoutParams(width);
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        tvLeft = (TextView) findViewById(R.id.tv_route_guide);
        tvRight = (TextView) findViewById(R.id.tv_campus_guide);
        tvBetween = (TextView) findViewById(R.id.between);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvBetween.getLayoutParams();
        // The travel distance equals the slider's layout width as declared in the layout, read
        // once here.
        widgetWidth = params.width;
        width = (int)(widgetWidth/(1.0));
        tvLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps move the slider and then notify the host, even when the tab did not change.
                setCurrentDrayTab(1, true);
                callTab.onTabSelectChanged(1);
            }
        });
        tvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentDrayTab(2, true);
                callTab.onTabSelectChanged(2);
            }
        });
    }

    /**
     * The parameter shadows the width field; here it is the new left margin.
     */
    private void setLayoutParams(int width) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvBetween.getLayoutParams();
        params.leftMargin = width;
        tvBetween.setLayoutParams(params);
    }

    public interface TabSelectChanged {
        void onTabSelectChanged(int tab);
    }
}
