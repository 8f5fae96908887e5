/*
 * Rounds the corners of a ViewGroup in one of two ways, chosen each time setRadius runs prepare.
 * On SDK 22 through 28, if the radii fit one of five shapes (all equal, or one side's pair equal
 * with the opposite pair zero), it installs an outline provider and turns on clipToOutline.
 * Otherwise it creates two paints, and dispatchDraw draws the children into an offscreen layer and
 * then erases a wedge outside each rounded corner. useClipOutLine records which way is active so
 * that a later call can undo the outline.
 */
package com.taobao.android.abilitykit.ability.pop.render.container.util;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

public class AKRoundCornerLayoutUtil {

    // do draw
    @Nullable
    public Paint roundPaint;
    @Nullable
    public Paint imagePaint;

    // parent
    @NonNull
    public ViewGroup mViewGroup;

    // round
    public float topLeftRadius;
    public float topRightRadius;
    public float bottomLeftRadius;
    public float bottomRightRadius;

    public boolean useClipOutLine = false;


    public AKRoundCornerLayoutUtil(@NonNull ViewGroup target) {
        mViewGroup = target;
    }

    /**
     * Leaves mViewGroup unassigned, and setRadius and dispatchDraw both read it, so it must be
     * assigned before either is called.
     */
    public AKRoundCornerLayoutUtil() {
    }

    /**
     * Each corner method fills the area between the corner point and a quarter circle of that
     * radius. It does nothing when the radius is 0 or less, or before the paint exists. Here, with
     * h 100 and r 20, the path runs from (0, 80) down to (0, 100), right to (20, 100), then along
     * the arc from 90° to 180°, removing the wedge at the bottom-left corner.
     */
    private void drawBottomLeft(Canvas canvas) {
        if (bottomLeftRadius > 0 && roundPaint != null) {
            int height = mViewGroup.getHeight();
            Path bottomLeft = new Path();
            bottomLeft.moveTo(0, height - bottomLeftRadius);
            bottomLeft.lineTo(0, height);
            bottomLeft.lineTo(bottomLeftRadius, height);
            bottomLeft.arcTo(new RectF(0, height - 2 * bottomLeftRadius, 2 * bottomLeftRadius, height), 90.0f, 90.0f);
            bottomLeft.close();
            canvas.drawPath(bottomLeft, roundPaint);
        }
    }

    private void drawBottomRight(Canvas canvas) {
        if (bottomRightRadius > 0 && roundPaint != null) {
            int height = mViewGroup.getHeight();
            int width = mViewGroup.getWidth();
            Path bottomRight = new Path();
            bottomRight.moveTo(width - bottomRightRadius, height);
            bottomRight.lineTo(width, height);
            bottomRight.lineTo(width, height - bottomRightRadius);
            bottomRight.arcTo(new RectF(width - 2 * bottomRightRadius, height - 2 * bottomRightRadius, width, height), 0.0f, 90.0f);
            bottomRight.close();
            canvas.drawPath(bottomRight, roundPaint);
        }
    }

    private void drawTopLeft(Canvas canvas) {
        if (topLeftRadius > 0 && roundPaint != null) {
            Path topLeft = new Path();
            topLeft.moveTo(0.0f, topLeftRadius);
            topLeft.lineTo(0.0f, 0.0f);
            topLeft.lineTo(topLeftRadius, 0.0f);
            // The arc starts at -90°, the top point (r, 0), and sweeps -90° to the left point (0,
            // r), which closes the wedge at the origin.
            topLeft.arcTo(new RectF(0.0f, 0.0f, 2 * topLeftRadius, 2 * topLeftRadius), -90.0f, -90.0f);
            topLeft.close();
            canvas.drawPath(topLeft, roundPaint);
        }
    }

    private void drawTopRight(Canvas canvas) {
        if (topRightRadius > 0 && roundPaint != null) {
            int width = mViewGroup.getWidth();
            Path topRight = new Path();
            topRight.moveTo(width - topRightRadius, 0.0f);
            topRight.lineTo(width, 0.0f);
            topRight.lineTo(width, topRightRadius);
            // The arc starts at 0°, the point (width, r), and sweeps -90° to (width − r, 0).
            topRight.arcTo(new RectF(width - 2 * topRightRadius, 0.0f, width, 2 * topRightRadius), 0.0f, -90.0f);
            topRight.close();
            canvas.drawPath(topRight, roundPaint);
        }
    }


    /**
     * Outline clipping is used only from API 22 up to but not including API 29; outside that range
     * prepare always falls through to the layer path.
     */
    private boolean isSupportClipOutline() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }


    private void prepare() {
        // outline
        if (isSupportClipOutline()) {
            // 4个角都相等
            if (topLeftRadius == topRightRadius && topLeftRadius == bottomLeftRadius && bottomLeftRadius == bottomRightRadius) {
                // The radius is truncated to int, so 12.7 rounds at 12. With all four radii 0, the
                // outline is a plain rectangle.
                final int radius = (int) topLeftRadius;
                mViewGroup.setOutlineProvider(new ViewOutlineProvider() {
                    @SuppressLint("NewApi")
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                    }
                });
                mViewGroup.setClipToOutline(true);
                useClipOutLine = true;
                return;
            } else if (topLeftRadius == topRightRadius && bottomLeftRadius == 0 && bottomRightRadius == 0) {
                // 上部半圆
                final int radius = (int) topLeftRadius;
                mViewGroup.setOutlineProvider(new ViewOutlineProvider() {
                    @SuppressLint("NewApi")
                    @Override
                    public void getOutline(View view, Outline outline) {
                        // The rect spans -r to h and is then shifted down by r, ending at h + r.
                        // Its bottom corners therefore lie below the view and only the top two
                        // show rounded; with h 100 and r 20 it covers 0 to 120.
                        outline.setRoundRect(0, -radius, view.getWidth(), view.getHeight(), radius);
                        outline.offset(0, radius);
                    }
                });
                mViewGroup.setClipToOutline(true);
                useClipOutLine = true;
                return;
            } else if (bottomLeftRadius == bottomRightRadius && topLeftRadius == 0 && topRightRadius == 0) {
                // 下部半圆
                final int radius = (int) bottomLeftRadius;
                mViewGroup.setOutlineProvider(new ViewOutlineProvider() {
                    @SuppressLint("NewApi")
                    @Override
                    public void getOutline(View view, Outline outline) {
                        // Mirrors the top case: 0 to h + r shifted up to -r..h, so only the bottom
                        // corners fall inside the view.
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + radius, radius);
                        outline.offset(0, -radius);
                    }
                });
                mViewGroup.setClipToOutline(true);
                useClipOutLine = true;
                return;
            } else if (topLeftRadius == bottomLeftRadius && topRightRadius == 0 && bottomRightRadius == 0) {
                // 左半圆
                final int radius = (int) topLeftRadius;
                mViewGroup.setOutlineProvider(new ViewOutlineProvider() {
                    @SuppressLint("NewApi")
                    @Override
                    public void getOutline(View view, Outline outline) {
                        // -r..width shifted right to 0..width + r, which leaves only the left
                        // corners rounded inside the view.
                        outline.setRoundRect(-radius, 0, view.getWidth(), view.getHeight(), radius);
                        outline.offset(radius, 0);
                    }
                });
                mViewGroup.setClipToOutline(true);
                useClipOutLine = true;
                return;
            } else if (topRightRadius == bottomRightRadius && topLeftRadius == 0 && bottomLeftRadius == 0) {
                // 右半圆
                final int radius = (int) topRightRadius;
                mViewGroup.setOutlineProvider(new ViewOutlineProvider() {
                    @SuppressLint("NewApi")
                    @Override
                    public void getOutline(View view, Outline outline) {
                        // 0..width + r shifted left to -r..width, which leaves only the right
                        // corners inside the view.
                        outline.setRoundRect(0, 0, view.getWidth() + radius, view.getHeight(), radius);
                        outline.offset(-radius, 0);
                    }
                });
                mViewGroup.setClipToOutline(true);
                useClipOutLine = true;
                return;
            }
        }
        // fall back to masking the corners while drawing
        if (useClipOutLine) {
            mViewGroup.setClipToOutline(false);
            mViewGroup.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
            useClipOutLine = false;
        }
        if (roundPaint == null) {
            roundPaint = new Paint();
            roundPaint.setColor(Color.WHITE);
            roundPaint.setAntiAlias(true);
            roundPaint.setStyle(Paint.Style.FILL);
            // DST_OUT clears destination pixels wherever a corner path is drawn, and only the
            // paint's alpha matters. Opaque white clears those pixels fully.
            roundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        }

        if (imagePaint == null) {
            imagePaint = new Paint();
            // A paint with no transfer mode, used to composite the layer back onto the canvas.
            imagePaint.setXfermode(null);
        }
    }

    public void dispatchDraw(@NonNull final Canvas canvas, @NonNull Runnable superDispatchDraw) {
        // The layer path runs only after prepare has created both paints and no outline is active.
        // Before any setRadius call both paints are null, so the children draw unmodified.
        if (!useClipOutLine && imagePaint != null && roundPaint != null) {
            // The offscreen layer keeps DST_OUT from erasing anything but the children drawn
            // inside it, leaving what is already beneath on the canvas untouched; restore
            // composites the result.
            canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), imagePaint, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                            | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                            Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG
            );
            superDispatchDraw.run();
            drawTopLeft(canvas);
            drawTopRight(canvas);
            drawBottomLeft(canvas);
            drawBottomRight(canvas);
            canvas.restore();
        } else {
            superDispatchDraw.run();
        }
    }

    public void setRadius(float radius) {
        setRadius(radius, radius, radius, radius);
    }

    public void setRadius(float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius) {
        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomLeftRadius = bottomLeftRadius;
        this.bottomRightRadius = bottomRightRadius;
        // Every radius change re-runs prepare, which may switch between the outline path and the
        // layer path.
        prepare();
    }
}
