/* Stand-in for the barrage (danmaku) view SDK (com.alibaba.barrage.*): a plain view that scrolls the texts it is given. See README. */
package com.alibaba.barrage.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

import com.alibaba.barrage.controller.DrawHandler;
import com.alibaba.barrage.danmaku.model.BaseDanmaku;
import com.alibaba.barrage.danmaku.model.DanmakuTimer;
import com.alibaba.barrage.danmaku.model.IDisplayer;
import com.alibaba.barrage.danmaku.parser.BaseDanmakuParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Draws barrage items: each one scrolls from the right edge to the left over its duration, in
 * rows from the top. The clock starts at {@link #start()} and stops while paused.
 */
public class DanmakuView extends View {
    private final List<BaseDanmaku> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer timer = new DanmakuTimer();
    private DrawHandler.Callback callback;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private long startedAt;
    private long pausedAt;
    private boolean drawingCache;

    public DanmakuView(Context context) {
        super(context);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /** Takes the parser's first items and reports prepared. */
    public void prepare(BaseDanmakuParser parser) {
        if (parser != null) {
            final float density = getResources().getDisplayMetrics().density;
            parser.setDisplayer(new IDisplayer() {
                @Override
                public float getDensity() {
                    return density;
                }
            });
            synchronized (items) {
                items.addAll(parser.getDanmakus().getItems());
            }
        }
        prepared = true;
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null && prepared) {
                        callback.prepared();
                    }
                }
            });
        }
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void start() {
        started = true;
        paused = false;
        startedAt = SystemClock.uptimeMillis();
        invalidate();
    }

    public void pause() {
        if (started && !paused) {
            paused = true;
            pausedAt = SystemClock.uptimeMillis();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public void resume() {
        if (paused) {
            startedAt += SystemClock.uptimeMillis() - pausedAt;
            paused = false;
            invalidate();
        }
    }

    public void release() {
        started = false;
        prepared = false;
        callback = null;
        synchronized (items) {
            items.clear();
        }
    }

    /** The play clock in ms: 0 before start, frozen while paused. */
    public long getCurrentTime() {
        if (!started) {
            return 0;
        }
        return (paused ? pausedAt : SystemClock.uptimeMillis()) - startedAt;
    }

    public void addDanmaku(BaseDanmaku item) {
        if (item != null) {
            synchronized (items) {
                items.add(item);
            }
            postInvalidate();
        }
    }

    public void enableDanmakuDrawingCache(boolean enable) {
        // Only stored in this stub; onDraw never reads it, so turning the drawing cache on or off
        // changes nothing on screen.
        drawingCache = enable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started) {
            return;
        }
        long now = getCurrentTime();
        timer.update(now);
        if (callback != null) {
            callback.updateTimer(timer);
        }
        int width = getWidth();
        boolean active = false;
        int row = 0;
        synchronized (items) {
            Iterator<BaseDanmaku> it = items.iterator();
            while (it.hasNext()) {
                BaseDanmaku item = it.next();
                long shown = now - item.time;
                long duration = item.getDuration();
                if (shown > duration) {
                    it.remove();
                    continue;
                }
                active = true;
                if (shown < 0 || item.text == null) {
                    continue;
                }
                paint.setTextSize(item.textSize);
                paint.setColor(item.textColor);
                String text = item.text.toString();
                float textWidth = paint.measureText(text);
                float x = width - (width + textWidth) * shown / (float) Math.max(1, duration);
                float lineHeight = item.textSize * 1.4f;
                float y = lineHeight * (row + 1);
                if (getHeight() > 0 && y > getHeight()) {
                    row = 0;
                    y = lineHeight;
                }
                canvas.drawText(text, x, y, paint);
                row++;
            }
        }
        if (active && !paused) {
            postInvalidateOnAnimation();
        }
    }
}
