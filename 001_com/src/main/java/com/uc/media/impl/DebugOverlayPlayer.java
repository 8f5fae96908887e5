/*
 * Simulates playback on a wall-clock timer: start and accepted seeks record startTime and
 * positionOffset. While playing and prepared, queryPosition returns the elapsed time plus that
 * offset, capped at duration. Prepared, seek-complete and completion events are posted as
 * PreparedTask, SeekCompleteTask and CompletionTask through a new Handler on the calling thread's
 * looper, so they arrive after the triggering call returns. appendLog keeps the recent lines and
 * redraws the surface, and queryPosition redraws it too while playing.
 */
package com.uc.media.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.Surface;

import com.uc.core.rename.androidx.appcompat.widget.o;
import com.uc.media.MediaSource;
import com.uc.media.PlayerConfig;
import com.uc.media.util.MediaLog;
import com.uc.media.util.TextUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Player without a real decoder: it logs every call and draws the recent log lines,
 * a grid and the simulated position onto its surface.
 */
public final class DebugOverlayPlayer extends BaseMediaPlayer {
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss ", Locale.getDefault());
    private Paint dashedPaint;
    private Paint redPaint;
    private Paint textPaint;
    private Paint yellowPaint;
    /**
     * Cap on logLines; appendLog drops the oldest entries past it.
     */
    private int maxLogLines = 9;
    private ArrayList logLines = new ArrayList();
    /**
     * Simulated position in ms at startTime; queryPosition adds the wall-clock time elapsed since
     * then.
     */
    private long positionOffset;
    private long startTime;

    public DebugOverlayPlayer(PlayerConfig config) {
        super(config.id, config.surfaceless);
        this.playerType = 3;
        initPaints();
    }

    /**
     * Synchronized on the player, so appends and redraws from several threads run one at a time.
     * The message is kept even when drawing is skipped for a missing surface, a throwing
     * lockCanvas or a null canvas, and it appears on the next redraw.
     */
    private synchronized void appendLog(String message) {
        MediaLog.debug("MediaPlayerBasic", message);
        this.logLines.add(timeFormat.format(new Date()) + message);
        while (this.logLines.size() > this.maxLogLines) {
            this.logLines.remove(0);
        }
        Surface surface = this.surface;
        if (surface != null) {
            Canvas canvas;
            try {
                canvas = surface.lockCanvas(null);
            } catch (Throwable unused) {
                return;
            }
            if (canvas == null) {
                MediaLog.log(4, "MediaPlayerBasic", "lock surface failure");
                return;
            }
            // Unlocking in finally posts and releases the canvas even if drawing throws.
            try {
                drawOverlay(canvas);
            } finally {
                this.surface.unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * Draws one line at x 12 and returns the next baseline, 32 px lower; empty text draws nothing
     * and returns y unchanged.
     */
    private int drawLogLine(Canvas canvas, String text, int y) {
        if (TextUtil.isEmpty(text)) {
            return y;
        }
        int length = text.length();
        // Text longer than 60 chars keeps the first 47 and the last 10 around "...", 60 in all: a
        // 100-char line shows chars 0 to 46, "...", then 90 to 99.
        if (length > 60 && length > 13) {
            text = text.substring(0, 47) + "..." + text.substring(length - 10);
        }
        canvas.drawText(text, 12.0f, y, this.textPaint);
        return y + 32;
    }

    /**
     * Repaints the whole frame on each call, so every redraw reflects the current log, position,
     * duration and source.
     */
    private void drawOverlay(Canvas canvas) {
        canvas.drawColor(-16777216);
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // Seven dashed lines each way split the area inside a 2-px margin into 8 rows and 8
        // columns. Example: a 1000x500 canvas gives rowHeight 62 and columnWidth 124, so the
        // horizontal lines fall at y 64, 126 and so on up to 436.
        int rowHeight = (height - 4) / 8;
        int columnWidth = (width - 4) / 8;
        int y = 2 + rowHeight;
        for (int line = 1; line < 8; line++) {
            canvas.drawLine(2.0f, y, width - 4, y, this.dashedPaint);
            y += rowHeight;
        }
        int x = 2 + columnWidth;
        for (int line = 1; line < 8; line++) {
            canvas.drawLine(x, 2.0f, x, height - 4, this.dashedPaint);
            x += columnWidth;
        }
        Rect rect = new Rect(2, 2, width - 2, height - 2);
        canvas.drawRect(rect, this.redPaint);
        canvas.drawRect(new Rect(rect.left + 2, rect.top + 2, rect.right - 2, rect.bottom - 2), this.yellowPaint);
        int baseline = 30;
        for (int index = 0; index < this.logLines.size(); index++) {
            baseline = drawLogLine(canvas, (String) this.logLines.get(index), baseline);
        }
        MediaSource source = this.dataSource;
        // A uri is shown in preference to the file descriptor; with no source the bottom holds
        // only the time line.
        String uri = source != null ? source.uri != null ? source.uri.toString() : source.fileDescriptor.toString() : null;
        // With a source line, the time baseline sits 36 px above the bottom and the source 12 px
        // above it; without one, the time baseline sits 12 px above the bottom.
        int timeBaseline = canvas.getHeight() - (uri != null ? 1 : 0) * 24 - 12;
        drawLogLine(canvas, TextUtil.formatTime(this.position) + " / " + TextUtil.formatTime(this.duration), timeBaseline);
        int uriBaseline = timeBaseline + 24;
        if (uri != null) {
            drawLogLine(canvas, uri, uriBaseline);
        }
    }

    /**
     * Made once in the constructor: two 2-px stroke paints for the frames, a 1-px paint with 5-px
     * dashes and gaps for the grid, and 24-px anti-aliased sans-serif text.
     */
    private void initPaints() {
        Paint paint = new Paint();
        this.redPaint = paint;
        paint.setColor(-65536);
        this.redPaint.setStyle(Paint.Style.STROKE);
        this.redPaint.setStrokeWidth(2.0f);
        Paint paint2 = new Paint();
        this.yellowPaint = paint2;
        paint2.setColor(-256);
        this.yellowPaint.setStyle(Paint.Style.STROKE);
        this.yellowPaint.setStrokeWidth(2.0f);
        Paint paint3 = new Paint();
        this.dashedPaint = paint3;
        paint3.setColor(-5197648);
        this.dashedPaint.setStyle(Paint.Style.STROKE);
        this.dashedPaint.setStrokeWidth(1.0f);
        this.dashedPaint.setPathEffect(new DashPathEffect(new float[]{5.0f, 5.0f}, 0.0f));
        Paint paint4 = new Paint();
        this.textPaint = paint4;
        paint4.setAntiAlias(true);
        this.textPaint.setColor(-1);
        this.textPaint.setTextSize(24.0f);
        this.textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
    }

    /**
     * Only logs, as command/0/0/ followed by the argument text, and always returns null. A
     * non-array argument becomes text by concatenation, so null logs as "null".
     */
    @Override
    public final Object execute(String command, Object arg) {
        String argText = "";
        if (arg instanceof String[]) {
            for (String item : (String[]) arg) {
                argText = com.uc.core.rename.androidx.core.graphics.c.a(argText, item, ",");
            }
        } else {
            argText = "" + arg;
        }
        appendLog(command + "/0/0/" + argText);
        return null;
    }

    @Override
    public final void setVolume(float left, float right) {
        appendLog("setVolume left/right " + left + "/" + right);
    }

    /**
     * Base bookkeeping runs first; a User-Agent header, when headers exist and it is non-empty, is
     * logged on its own line.
     */
    @Override
    public final void setDataSource(Context context, MediaSource source) throws IOException {
        super.setDataSource(context, source);
        appendLog("setDataSource - " + source);
        if (source != null) {
            String userAgent = null;
            if (source.headers != null) {
                userAgent = source.headers.get("User-Agent");
            }
            if (!TextUtil.isEmpty(userAgent)) {
                appendLog(com.uc.core.rename.androidx.core.graphics.b.a("UA: ", userAgent));
            }
        }
    }

    @Override
    public final void setSurface(Surface surface) {
        if (this.surfaceless || BaseMediaPlayer.isSameSurface(this.surface, surface)) {
            return;
        }
        super.setSurface(surface);
        // The replaced surface is released here, so whoever passed it in must not use it after the
        // next setSurface. The log line is appended after the swap, so it is drawn onto the new
        // surface.
        if (this.surface != null) {
            this.surface.release();
        }
        this.surface = surface;
        appendLog("setSurface " + surface);
    }

    @Override
    public final void seekTo(long positionMs) {
        StringBuilder logLine = o.a("seekTo ");
        logLine.append(TextUtil.formatTime((int) positionMs));
        appendLog(logLine.toString());
        // Only targets in 0..duration move the clock, so with duration -1 every seek is rejected;
        // a SeekCompleteTask is posted in all cases.
        if (positionMs >= 0 && positionMs <= this.duration) {
            this.positionOffset = positionMs;
            this.startTime = System.currentTimeMillis();
        }
        new Handler().post(new SeekCompleteTask(this));
    }

    @Override
    protected final int queryPosition() {
        if (isPlaying() && this.prepared) {
            // Elapsed ms plus positionOffset: an offset of 10000 and 2500 ms since startTime give
            // 12500.
            int currentTimeMillis = (int) ((System.currentTimeMillis() - this.startTime) + this.positionOffset);
            int end = this.duration;
            // At or past the end the value is clamped to duration and a CompletionTask is posted,
            // one for each such query.
            if (currentTimeMillis >= end) {
                new Handler().post(new CompletionTask(this));
                currentTimeMillis = end;
            }
            Surface surface = this.surface;
            if (surface != null) {
                Canvas canvas;
                try {
                    canvas = surface.lockCanvas(null);
                } catch (Throwable unused) {
                    return currentTimeMillis;
                }
                if (canvas == null) {
                    MediaLog.log(4, "MediaPlayerBasic", "lock surface failure");
                } else {
                    try {
                        drawOverlay(canvas);
                    } finally {
                        this.surface.unlockCanvasAndPost(canvas);
                    }
                }
            }
            return currentTimeMillis;
        }
        return this.position;
    }

    @Override
    public final void prepareAsync() {
        super.prepareAsync();
        appendLog("prepareAsync");
        new Handler().post(new PreparedTask(this));
    }

    @Override
    public final void pause() {
        // Stores the position reached, so a later start continues from it.
        getCurrentPosition();
        super.pause();
        appendLog("pause");
    }

    @Override
    public final void start() {
        if (!canStart()) {
            return;
        }
        appendLog("start");
        // Starting at or past the end rewinds to 0; positionOffset takes the stored position so the
        // simulated clock continues from it.
        if (this.position >= this.duration) {
            this.position = 0;
        }
        this.positionOffset = this.position;
        this.startTime = System.currentTimeMillis();
    }
}
