/*
 * A draggable, resizable crop frame: it draws a translucent grey rectangle inset by offset, with
 * an icon in each corner, and moves or resizes itself on touch by calling View.layout. On
 * ACTION_DOWN it records the view's bounds and the raw pointer position, and classifies the touch
 * point as a corner, edge or centre zone. Each ACTION_MOVE applies the raw pointer delta to that
 * zone. Edge and corner moves change the stored ori bounds, clamped to the screen size and a
 * minimum inner size, while centre moves translate the view directly. The location getters report
 * the inner corners in parent coordinates once view has been set by a draw or a touch.
 */
package com.quanoto.android.miaojie_scan_bundle.mlscan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.quanoto.android.miaojie_scan_bundle.R;

public class DragScaleView extends View implements View.OnTouchListener {

    /**
     * Inset in pixels between the view bounds and the drawn fill. Corner icons are squares of
     * twice this size. It is also the slack that lets the frame reach offset past the screen
     * edges, so the inner rectangle can meet the screen edge.
     */
    private int offset = 25;
    /**
     * lastX and lastY hold the raw screen coordinates of the previous event. Raw coordinates keep
     * the delta correct while the view itself moves under the finger.
     */
    protected int lastX;
    protected int lastY;
    /**
     * The view being dragged. It stays null until the first onDraw or touch, and until then the
     * location getters return null.
     */
    private View view;
    protected Paint borderPaint = new Paint();
    protected Paint fillPaint = new Paint();

    private Drawable icTopLeft;
    private Drawable icTopRight;
    private Drawable icBottomLeft;
    private Drawable icBottomRight;

    private Rect leftTopRect;
    private Rect rightTopRect;
    private Rect leftBottomRect;
    private Rect rightBottomRect;

    /**
     * Zone codes returned by getDirection. dragDirection is reset to 0 on ACTION_UP, which matches
     * none of them.
     */
    private static final int LEFT_TOP = 17;
    private static final int RIGHT_TOP = 18;
    private static final int LEFT_BOTTOM = 19;
    private static final int RIGHT_BOTTOM = 20;
    private static final int TOP = 21;
    private static final int LEFT = 22;
    private static final int BOTTOM = 23;
    private static final int RIGHT = 24;
    private static final int CENTER = 25;

    /**
     * Working copy of the view's edges during a resize. It is seeded on ACTION_DOWN and
     * accumulates each move's delta.
     */
    private int oriLeft;
    private int oriRight;
    private int oriBottom;
    private int oriTop;

    private int dragDirection;

    /**
     * Screen size from display metrics, used as the far clamp limit for layout coordinates.
     */
    protected int screenWidth;
    protected int screenHeight;

    public DragScaleView(Context context) {
        super(context);
        setOnTouchListener(this);
        initScreenW_H();
    }

    public DragScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
        initScreenW_H();
    }

    public DragScaleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnTouchListener(this);
        initScreenW_H();
    }

    /**
     * Also loads the four corner drawables. Every constructor calls it, so onDraw never finds them
     * unset.
     */
    protected void initScreenW_H() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;

        icTopLeft = ContextCompat.getDrawable(getContext(), R.drawable.mjscan_scan_top_left);
        icTopRight = ContextCompat.getDrawable(getContext(), R.drawable.mjscan_scan_top_right);
        icBottomLeft = ContextCompat.getDrawable(getContext(), R.drawable.mjscan_scan_bottom_left);
        icBottomRight = ContextCompat.getDrawable(getContext(), R.drawable.mjscan_scan_bottom_right);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Alpha 0x80 makes the grey fill half transparent, so the preview behind it stays visible.
        fillPaint.setColor(Color.parseColor("#80808080"));
        fillPaint.setStrokeWidth(4);
        fillPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(offset, offset, getWidth() - offset, getHeight() - offset, fillPaint);


        // The corner rects are built in onSizeChanged, which runs once the view gets a size and
        // before it is drawn.
        icTopLeft.setBounds(leftTopRect);
        icTopLeft.draw(canvas);

        icTopRight.setBounds(rightTopRect);
        icTopRight.draw(canvas);

        icBottomLeft.setBounds(leftBottomRect);
        icBottomLeft.draw(canvas);

        icBottomRight.setBounds(rightBottomRect);
        icBottomRight.draw(canvas);

        // Setting view here lets the location getters work before any touch.
        if (view == null) {
            view = this;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Each corner rect is a square of side 2*offset. With offset 25 and width 300, the
        // right-hand rects span x from 250 to 300.
        leftTopRect = new Rect(0, 0, offset * 2, offset * 2);
        rightTopRect = new Rect(getWidth() - offset * 2, 0, getWidth(), offset * 2);
        leftBottomRect = new Rect(0, getHeight() - offset * 2, offset * 2, getHeight());
        rightBottomRect = new Rect(getWidth() - offset * 2, getHeight() - offset * 2, getWidth(), getHeight());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        view = v;
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            oriLeft = v.getLeft();
            oriRight = v.getRight();
            oriTop = v.getTop();
            oriBottom = v.getBottom();
            lastX = (int) event.getRawX();
            lastY = (int) event.getRawY();
            // getX and getY are local to v, so getDirection measures them against v's own width
            // and height.
            dragDirection = getDirection(v, (int) event.getX(), (int) event.getY());
        }
        delDrag(v, event, action);
        invalidate();
        return false;
    }

    /**
     * On move, computes the raw delta since the last event and dispatches it by zone. For every
     * zone except centre, the helpers only update the ori bounds, and a single layout call applies
     * them. On up, clearing dragDirection makes later moves fall into the default case.
     */
    protected void delDrag(View v, MotionEvent event, int action) {
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                int offsetX = (int) event.getRawX() - lastX;
                int offsetY = (int) event.getRawY() - lastY;
                switch (dragDirection) {
                    case LEFT:
                        left(v, offsetX);
                        break;
                    case RIGHT:
                        right(v, offsetX);
                        break;
                    case BOTTOM:
                        bottom(v, offsetY);
                        break;
                    case TOP:
                        top(v, offsetY);
                        break;
                    case CENTER:
                        center(v, offsetX, offsetY);
                        break;
                    case LEFT_TOP:
                        left(v, offsetX);
                        top(v, offsetY);
                        break;
                    case LEFT_BOTTOM:
                        left(v, offsetX);
                        bottom(v, offsetY);
                        break;
                    case RIGHT_TOP:
                        right(v, offsetX);
                        top(v, offsetY);
                        break;
                    case RIGHT_BOTTOM:
                        right(v, offsetX);
                        bottom(v, offsetY);
                        break;
                    default:
                        break;
                }
                // center has already called layout. Laying out with ori here would undo that
                // translation, because ori has not changed since ACTION_DOWN.
                if (dragDirection != CENTER) {
                    v.layout(oriLeft, oriTop, oriRight, oriBottom);
                }

                // Updating the last position keeps each delta incremental, since ori accumulates
                // the deltas.
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                dragDirection = 0;
                break;
        }
    }

    /**
     * Shifts all four edges by the delta, keeping the size. When one side would pass -offset or
     * screen+offset, that side is pinned and the opposite side is recomputed from the width.
     * Example: offset 25, width 300, left -40 becomes -25 and right becomes 275.
     */
    private void center(View v, int offsetX, int offsetY) {
        int left = v.getLeft() + offsetX;
        int top = v.getTop() + offsetY;
        int right = v.getRight() + offsetX;
        int bottom = v.getBottom() + offsetY;
        if (left < -offset) {
            left = -offset;
            right = left + v.getWidth();
        }
        if (right > screenWidth + offset) {
            right = screenWidth + offset;
            left = right - v.getWidth();
        }
        if (top < -offset) {
            top = -offset;
            bottom = top + v.getHeight();
        }
        if (bottom > screenHeight + offset) {
            bottom = screenHeight + offset;
            top = bottom - v.getHeight();
        }

        v.layout(left, top, right, bottom);
    }

    /**
     * Clamps the top edge at -offset, then enforces an inner height (bottom - top - 2*offset) of
     * at least 100. The minimum check runs last, so it wins over the screen clamp. Example: bottom
     * 400, top dragged to 300 gives 400-300-50=50, so top becomes 400-50-100=250.
     */
    private void top(View v, int offsetY) {
        oriTop += offsetY;
        if (oriTop < -offset) {
            oriTop = -offset;
        }
        if (oriBottom - oriTop - offset * 2 < 100) {
            oriTop = oriBottom - offset * 2 - 100;
        }
    }

    /**
     * Mirror of top: clamps at screenHeight+offset, then pushes bottom down to keep an inner
     * height of at least 100.
     */
    private void bottom(View v, int offsetY) {
        oriBottom += offsetY;
        if (oriBottom > screenHeight + offset) {
            oriBottom = screenHeight + offset;
        }
        if (oriBottom - oriTop - offset * 2 < 100) {
            oriBottom = oriTop + 100 + offset * 2;
        }
    }

    /**
     * Clamps at screenWidth+offset, then keeps an inner width of at least 100 by moving right
     * outward.
     */
    private void right(View v, int offsetX) {
        oriRight += offsetX;
        if (oriRight > screenWidth + offset) {
            oriRight = screenWidth + offset;
        }
        if (oriRight - oriLeft - offset * 2 < 100) {
            oriRight = oriLeft + offset * 2 + 100;
        }
    }

    /**
     * Clamps at -offset, then keeps an inner width of at least 100 by moving left outward.
     */
    private void left(View v, int offsetX) {
        oriLeft += offsetX;
        if (oriLeft < -offset) {
            oriLeft = -offset;
        }
        if (oriRight - oriLeft - offset * 2 < 100) {
            oriLeft = oriRight - offset * 2 - 100;
        }
    }


    /**
     * x and y are local, and right-left-x is the distance from the right edge, using a fixed
     * 50-pixel band. Corners are tested before edges, so a touch in a corner band is never treated
     * as a single edge. Example: width 300, x 270, y 10 gives 30<50 and y<50, so RIGHT_TOP.
     */
    protected int getDirection(View v, int x, int y) {
        int left = v.getLeft();
        int right = v.getRight();
        int bottom = v.getBottom();
        int top = v.getTop();
        if (x < 50 && y < 50) {
            return LEFT_TOP;
        }
        if (y < 50 && (right - left - x) < 50) {
            return RIGHT_TOP;
        }
        if (x < 50 && (bottom - top - y) < 50) {
            return LEFT_BOTTOM;
        }
        if ((right - left - x) < 50 && (bottom - top - y) < 50) {
            return RIGHT_BOTTOM;
        }
        if (x < 50) {
            return LEFT;
        }
        if (y < 50) {
            return TOP;
        }
        if (right - left - x < 50) {
            return RIGHT;
        }
        if (bottom - top - y < 50) {
            return BOTTOM;
        }
        return CENTER;
    }

    /**
     * Width of the inner fill, without both insets.
     */
    public int getCutWidth() {
        return getWidth() - offset * 2;
    }

    public int getCutHeight() {
        return getHeight() - offset * 2;
    }

    /**
     * Inner top-left corner in parent coordinates: the dragged view's position plus the inset.
     */
    public int[] getLeftTopLocation() {
        if (view != null) {
            return new int[]{view.getLeft() + offset, view.getTop() + offset};
        }
        return null;
    }


    public int[] getRightTopLocation() {
        if (view != null) {
            return new int[]{view.getLeft() + getWidth() - offset, view.getTop() + offset};
        }
        return null;
    }


    public int[] getLeftBottomLocation() {
        if (view != null) {
            return new int[]{view.getLeft() + offset, view.getTop() + getHeight() - offset};
        }
        return null;
    }

    public int[] getRightBottomLocation() {
        if (view != null) {
            return new int[]{view.getLeft() + getWidth() - offset, view.getTop() + getHeight() - offset};
        }
        return null;
    }

    /**
     * Tells callers whether the location getters will return arrays instead of null.
     */
    public boolean isNotNullView() {
        return view != null;
    }
}
