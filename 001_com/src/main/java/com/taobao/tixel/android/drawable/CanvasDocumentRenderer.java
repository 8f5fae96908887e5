/*
 * Renders a tree of tracks and 2D drawings onto an Android Canvas as a DrawingVisitor. drawNode is
 * the entry point. Tracks are drawn only inside their time window and pass a local time to nested
 * tracks. A drawing track first sets the shared rotation, pivot and viewBox, then draws each child
 * drawing under that rotation and a viewport-to-viewBox scale. Most shape visits call push to save
 * the canvas, translate, rotate and optionally clip to a mask, draw with the shared Paint objects,
 * then call pop. setCanvas and setViewport must be called before drawing; scales, the kind mask
 * and the typeface resolver persist between calls.
 */
package com.taobao.tixel.android.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.os.Build;

import androidx.annotation.NonNull;

import com.taobao.tixel.android.graphics.TypefaceResolver;
import com.taobao.tixel.api.function.Supplier;
import com.taobao.tixel.dom.Element;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.PropertyId;
import com.taobao.tixel.dom.impl.DefaultNode;
import com.taobao.tixel.dom.impl.DocumentSupport;
import com.taobao.tixel.dom.impl.graphics.AbstractDrawing2D;
import com.taobao.tixel.dom.impl.graphics.DefaultDrawingGroup2D;
import com.taobao.tixel.dom.impl.graphics.DrawingDispatcher;
import com.taobao.tixel.dom.impl.graphics.DrawingVisitor;
import com.taobao.tixel.dom.impl.graphics.KindOfDrawing2D;
import com.taobao.tixel.dom.impl.shape.DefaultCircle2D;
import com.taobao.tixel.dom.impl.shape.DefaultLine2D;
import com.taobao.tixel.dom.impl.shape.DefaultPathShape2D;
import com.taobao.tixel.dom.impl.shape.DefaultRectangle2D;
import com.taobao.tixel.dom.impl.shape.DefaultText2D;
import com.taobao.tixel.dom.nle.Track;
import com.taobao.tixel.dom.nle.impl.AbstractTrack;
import com.taobao.tixel.dom.nle.impl.DefaultDrawingTrack;
import com.taobao.tixel.dom.nle.impl.canvas.AbstractShape;
import com.taobao.tixel.dom.value.UnitFloat;

public class CanvasDocumentRenderer implements DrawingVisitor {

    /**
     * drawing kind mask
     */
    private int kindMask = -1;

    /**
     * the scale factor of position
     */
    private float positionScale = 1;
    /**
     * the scale factor of size
     */
    private float sizeScale = 1;
    /**
     * the scale factor of font size
     */
    private float textScale = 1;

    /**
     * Set from the most recent drawing track by setLayout. The pivot is a fraction of the
     * viewport, so 0.5 means its centre.
     */
    private float rotation = 0;
    private float pivotX = 0.5f;
    private float pivotY = 0.5f;

    // for scaling computation
    private float viewBoxWidth;
    /**
     * viewBox sizes divide the viewport to give the canvas scale, and scale unit types 4 and 5 in
     * getScaledValue.
     */
    private float viewBoxHeight;
    /**
     * Set by setViewport, and also used as the viewBox when a track has no positive viewBox.
     */
    private float viewportWidth;
    private float viewportHeight;

    /**
     * Shared scratch value that getScaledValue overwrites on each call.
     */
    private final UnitFloat typedFloat = new UnitFloat();

    /**
     * Styles are fixed in the constructor; color, alpha and stroke width are overwritten for each
     * shape.
     */
    private final Paint strokePaint = new Paint();
    private final Paint fillPaint = new Paint();
    private final Paint textPaint = new Paint();

    private final FontMetricsInt fontMetrics = new FontMetricsInt();

    private final Rect tempRect = new Rect();
    /**
     * Used only for drawOval before API 21.
     */
    private final RectF tempRectF = new RectF();

    /**
     * Collects mask geometry. push resets it before each mask is gathered.
     */
    private final Path maskPath = new Path();
    /**
     * Only rectangles add geometry to maskPath; every other visit just hands the drawing back to
     * DrawingDispatcher with this visitor.
     */
    private final DrawingVisitor drawMask = new DrawingVisitor() {
        @Override
        public void visitCircle2D(DefaultCircle2D drawing) {
            DrawingDispatcher.dispatch(this, drawing);
        }
        @Override
        public void visitDrawing2D(@NonNull AbstractDrawing2D drawing) {
            DrawingDispatcher.dispatch(this, drawing);
        }
        @Override
        public void visitDrawingGroup2D(DefaultDrawingGroup2D drawing) {
            DrawingDispatcher.dispatch(this, drawing);
        }
        @Override
        public void visitGenericDrawing2D(AbstractDrawing2D drawing) {
            DrawingDispatcher.dispatchGeneric(this, drawing);
        }
        @Override
        public void visitLine2D(DefaultLine2D drawing) {
            DrawingDispatcher.dispatch(this, drawing);
        }
        @Override
        public void visitPathShape2D(DefaultPathShape2D drawing) {
            DrawingDispatcher.dispatch(this, drawing);
        }
        @Override
        public void visitRectangle2D(DefaultRectangle2D drawing) {
            // No push happens for the mask, so its own position is applied here. With width 100,
            // anchor 0.5 and cx 200, the rectangle spans 150 to 250.
            float width = getSize(drawing.getWidth());
            float height = getSize(drawing.getHeight());
            float cx = getScaledValue(drawing, 6);
            float cy = getScaledValue(drawing, 7);
            float ax = drawing.getAnchorPointX();
            float ay = drawing.getAnchorPointY();
            float left = cx - ax * width;
            float top = cy - ay * height;
            maskPath.addRect(left, top, left + width, top + height, Path.Direction.CW);
        }
        @Override
        public void visitText2D(DefaultText2D drawing) {
            DrawingDispatcher.dispatch(this, drawing);
        }
    };

    private Canvas canvas;
    private TypefaceResolver typefaceResolver;

    /**
     * All three paints are anti-aliased. Stroke and fill differ only in style, and text starts
     * with the default typeface.
     */
    public CanvasDocumentRenderer() {
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setAntiAlias(true);

        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setAntiAlias(true);

        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setTypeface(Typeface.DEFAULT);
        this.textPaint.setAntiAlias(true);
    }

    /**
     * Goes through visitDrawing2D so the dispatcher picks the visit method for the concrete shape.
     */
    private void drawDrawing(AbstractDrawing2D drawing) {
        visitDrawing2D(drawing);
    }

    /**
     * Rotates about the pivot in viewport pixels before scaling, so the pivot is not affected by
     * the viewBox scale. For example, a 1080x1920 viewport with a 540x960 viewBox gives sx = sy =
     * 2. save/restore keeps the transform from leaking to the next child.
     */
    private void drawDrawingDocument(AbstractDrawing2D drawing) {
        final Canvas canvas = this.canvas;
        canvas.save();

        canvas.rotate(this.rotation, this.pivotX * this.viewportWidth, this.pivotY * this.viewportHeight);

        final float sx = this.viewportWidth / this.viewBoxWidth;
        final float sy = this.viewportHeight / this.viewBoxHeight;

        canvas.scale(sx, sy);

        drawDrawing(drawing);

        canvas.restore();
    }

    /**
     * For a bare drawing node no scale is applied. push will translate by the same properties 6
     * and 7 of this drawing, so its own offset cancels and it is drawn at the canvas origin.
     */
    private void drawDrawingWithViewBox(AbstractDrawing2D drawing) {
        final float viewBoxX = getScaledValue(drawing, 6);
        final float viewBoxY = getScaledValue(drawing, 7);

        final Canvas canvas = this.canvas;
        canvas.save();

        canvas.translate(-viewBoxX, -viewBoxY);

        drawDrawing(drawing);

        canvas.restore();
    }

    /**
     * Reads the property into typedFloat and multiplies it by a factor chosen from its unit type:
     * 4 uses viewBoxWidth, 5 uses viewBoxHeight, and any other type uses positionScale. For
     * example, a value of 0.25 of type 4 with viewBoxWidth 540 gives 135.
     */
    private float getScaledValue(Element element, @PropertyId int propertyId) {
        element.getProperty(propertyId, this.typedFloat);

        final float value = this.typedFloat.value;

        final float scale;
        switch (this.typedFloat.type) {
            case 4:
                scale = this.viewBoxWidth;
                break;
            case 5:
                scale = this.viewBoxHeight;
                break;
            default:
                scale = this.positionScale;
                break;
        }

        return value * scale;
    }

    /**
     * Sizes use sizeScale and font sizes use textScale, both 1 until setScale is called.
     */
    private float getSize(float size) {
        return size * this.sizeScale;
    }

    private float getTextSize(float size) {
        return size * this.textScale;
    }

    /**
     * Returns null when no resolver is set. Paint treats a null typeface as a request to clear the
     * typeface.
     */
    private Typeface getTypeface(final String[] families) {
        final TypefaceResolver typefaceResolver = this.typefaceResolver;
        if (null != typefaceResolver) {
            return typefaceResolver.getTypeface(families);
        }
        return null;
    }

    /**
     * Every push must be matched by one pop, or later drawings inherit this drawing's transform
     * and clip.
     */
    private void pop() {
        this.canvas.restore();
    }

    /**
     * Translation comes first, so rotation turns the drawing about its own position. Any mask is
     * clipped after both, so it applies in the drawing's translated and rotated space.
     */
    private void push(AbstractDrawing2D drawing) {
        final Canvas canvas = this.canvas;
        canvas.save();

        final float transformX = getScaledValue(drawing, 6);
        final float transformY = getScaledValue(drawing, 7);
        canvas.translate(transformX, transformY);

        canvas.rotate(drawing.getRotation());

        Supplier<? extends AbstractDrawing2D> mask = drawing.getMask();
        if (null != mask) {
            AbstractDrawing2D maskDrawing = mask.get();
            this.maskPath.reset();
            this.drawMask.visitDrawing2D(maskDrawing);
            canvas.clipPath(this.maskPath, Region.Op.INTERSECT);
        }
    }

    /**
     * A solid color of 0 counts as no fill: the paint is left unchanged and false tells the caller
     * to skip filling. Otherwise the color's alpha is replaced by the shape alpha. For example,
     * alpha 0.5 gives Math.round(127.5) = 128.
     */
    private static boolean setFillColor(Paint paint, AbstractShape shape) {
        boolean notTransparent = 0 != DocumentSupport.getSolidColor(shape.getFillPaint(), 0);
        if (notTransparent) {
            paint.setColor(DocumentSupport.getSolidColor(shape.getFillPaint(), 0));
            paint.setAlpha(Math.round(shape.getAlpha() * 255));
        }
        return notTransparent;
    }

    /**
     * The viewBox is used only when both its width and height are positive. Otherwise it falls
     * back to the viewport, which makes the scale in drawDrawingDocument 1.
     */
    private void setLayout(DefaultDrawingTrack track) {
        this.rotation = track.getRotation();
        this.pivotX = track.getPivotX();
        this.pivotY = track.getPivotY();

        track.getViewBoxX();
        track.getViewBoxY();
        float width = track.getViewBoxWidth();
        float height = track.getViewBoxHeight();

        if (0 < width && 0 < height) {
            this.viewBoxWidth = width;
            this.viewBoxHeight = height;
        } else {
            this.viewBoxWidth = this.viewportWidth;
            this.viewBoxHeight = this.viewportHeight;
        }
    }

    /**
     * Follows the same rule as setFillColor, and also scales the stroke width by sizeScale.
     */
    private boolean setStrokePaint(Paint paint, AbstractShape shape) {
        boolean notTransparent = 0 != DocumentSupport.getSolidColor(shape.getStrokePaint(), 0);
        if (notTransparent) {
            paint.setColor(DocumentSupport.getSolidColor(shape.getStrokePaint(), 0));
            paint.setStrokeWidth(getSize(shape.getStrokeWidth()));
            paint.setAlpha(Math.round(shape.getAlpha() * 255));
        }
        return notTransparent;
    }

    /**
     * Tracks are filtered by time; a drawing node is drawn at once through the viewBox offset
     * path.
     */
    public void drawNode(Node node, float currentPlayTime) {
        if (node instanceof Track) {
            drawTrack((Track) node, currentPlayTime);
        } else if (node instanceof AbstractDrawing2D) {
            drawDrawingWithViewBox((AbstractDrawing2D) node);
        }
    }

    /**
     * The window includes inPoint and excludes outPoint. Nested tracks get time relative to this
     * track's start, so play time 5 with startTime 2 gives a child time of 3. Drawing tracks
     * overwrite the shared layout fields for every later draw.
     */
    public void drawTrack(Track track, float currentPlayTime) {
        final float inPoint = track.getInPoint();
        final float outPoint = track.getOutPoint();

        if (currentPlayTime < inPoint || outPoint <= currentPlayTime) {
            return;
        }

        final float localTime = currentPlayTime - track.getStartTime();

        if (track instanceof DefaultDrawingTrack) {
            setLayout((DefaultDrawingTrack) track);
            for (Node child : track.getChildNodes()) {
                if (child instanceof AbstractDrawing2D) {
                    drawDrawingDocument((AbstractDrawing2D) child);
                }
            }
        } else {
            for (Node child : track.getChildNodes()) {
                if (child instanceof AbstractTrack) {
                    drawTrack((Track) child, localTime);
                }
            }
        }
    }

    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    /**
     * @param type    a {@link KindOfDrawing2D} value.
     */
    public void setDrawingKind(@KindOfDrawing2D int type, boolean enabled) {
        // kindMask starts at -1, so every kind is enabled until cleared. Type 2 maps to bit value
        // 4, the bit that visitText2D tests.
        if (enabled) {
            this.kindMask |= 1 << type;
        } else {
            this.kindMask &= ~(1 << type);
        }
    }

    public void setScale(float positionScale, float sizeScale, float textScale) {
        this.positionScale = positionScale;
        this.sizeScale = sizeScale;
        this.textScale = textScale;
    }

    public void setTypefaceResolver(TypefaceResolver typefaceResolver) {
        this.typefaceResolver = typefaceResolver;
    }

    /**
     * Must be set before drawTrack, because setLayout may copy these values into the viewBox.
     */
    public void setViewport(float width, float height) {
        this.viewportWidth = width;
        this.viewportHeight = height;
    }

    /**
     * The circle is centred on the origin set by push. Only the fill is drawn; the stroke settings
     * are not read.
     */
    @Override
    public void visitCircle2D(DefaultCircle2D drawing) {
        push(drawing);

        boolean filled = setFillColor(this.fillPaint, drawing);

        float r = getSize(drawing.getRadius());

        // A transparent fill draws nothing. The four-float drawOval exists from API 21. Older
        // versions go through tempRectF.
        if (filled) {
            if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
                canvas.drawOval(-r, -r, r, r, this.fillPaint);
            } else {
                this.tempRectF.set(-r, -r, r, r);
                canvas.drawOval(this.tempRectF, this.fillPaint);
            }
        }

        pop();
    }

    /**
     * The group's transform and mask wrap every child, because all children are visited between
     * this push and pop.
     */
    @Override
    public void visitDrawingGroup2D(DefaultDrawingGroup2D drawingGroup) {
        push(drawingGroup);

        for (DefaultNode child : drawingGroup.getChildNodes()) {
            visitDrawing2D((AbstractDrawing2D) child);
        }

        pop();
    }

    /**
     * There is no push here, so a line uses the parent's coordinate space with no own rotation or
     * mask. Both endpoints (properties 6/7 and 17/18) go through getScaledValue.
     */
    @Override
    public void visitLine2D(DefaultLine2D drawing) {
        boolean stroked = setStrokePaint(this.strokePaint, drawing);
        if (!stroked) {
            return;
        }

        float x1 = getScaledValue(drawing, 6);
        float y1 = getScaledValue(drawing, 7);
        float x2 = getScaledValue(drawing, 17);
        float y2 = getScaledValue(drawing, 18);

        this.canvas.drawLine(x1, y1, x2, y2, this.strokePaint);
    }

    /**
     * The anchor places the rectangle around the origin. Width 100 with anchor 0 spans 0 to 100,
     * and with anchor 0.5 spans -50 to 50. The corner radius is not multiplied by sizeScale.
     */
    @Override
    public void visitRectangle2D(DefaultRectangle2D drawing) {
        push(drawing);

        boolean filled = setFillColor(this.fillPaint, drawing);
        boolean stroked = setStrokePaint(this.strokePaint, drawing);

        float width = getSize(drawing.getWidth());
        float height = getSize(drawing.getHeight());

        float ax = drawing.getAnchorPointX();
        float ay = drawing.getAnchorPointY();

        float left = -ax * width;
        float top = -ay * height;
        float right = left + width;
        float bottom = top + height;

        float r = drawing.getCornerRadius();

        // Rounded corners are drawn only for a nonzero radius on API 21 or later; otherwise a
        // square rectangle is drawn. The fill goes first so the stroke sits on top.
        if (0 != r && Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
            if (filled) {
                this.canvas.drawRoundRect(left, top, right, bottom, r, r, this.fillPaint);
            }
            if (stroked) {
                this.canvas.drawRoundRect(left, top, right, bottom, r, r, this.strokePaint);
            }
        } else {
            if (filled) {
                this.canvas.drawRect(left, top, right, bottom, this.fillPaint);
            }
            if (stroked) {
                this.canvas.drawRect(left, top, right, bottom, this.strokePaint);
            }
        }

        pop();
    }

    @Override
    public void visitText2D(DefaultText2D drawing) {
        // bit 2 of the kind mask enables text drawing
        if (0 == (this.kindMask & 4)) {
            return;
        }

        // Null text returns before push, so no pop is owed.
        final String text = drawing.getTextContent();
        if (null == text) {
            return;
        }

        push(drawing);

        final float size = getTextSize(drawing.getFontSize());

        this.textPaint.setTypeface(getTypeface(drawing.getFontFamily()));

        setFillColor(this.textPaint, drawing);

        Align align = drawing.getTextAlign();
        if (null == align) {
            align = Align.LEFT;
        }

        this.textPaint.setTextSize(size);
        this.textPaint.setTextAlign(align);
        // Metrics are read after the size and typeface are set, because both change them.
        this.textPaint.getFontMetricsInt(this.fontMetrics);

        final FontMetricsInt fontMetrics = this.fontMetrics;
        final int textContentHeight = fontMetrics.bottom - fontMetrics.top;

        final float explicitWidth = drawing.getWidth();
        final float explicitHeight = drawing.getHeight();

        // Clipping to the anchored box happens only when an explicit width is given.
        boolean clipping = 0 < explicitWidth;
        final float width = 0 < explicitWidth ? explicitWidth : this.textPaint.measureText(text);

        // Without an explicit height, the font's top-to-bottom line height is used.
        final float height = 0 < explicitHeight ? explicitHeight : fontMetrics.bottom - fontMetrics.top;

        final float anchorX = drawing.getAnchorPointX();
        final float anchorY = drawing.getAnchorPointY();

        if (clipping) {
            this.canvas.clipRect(-anchorX * width, -anchorY * height, (1 - anchorX) * width, (1 - anchorY) * height);
        }

        // Alignment picks x inside the box; drawText then shifts it left by width times anchorX.
        float x;
        switch (align) {
            case RIGHT:
                x = width;
                break;
            case CENTER:
                x = width / 2;
                break;
            default:
                x = 0;
                break;
        }

        // Centres the font's line height in the box, then subtracts the negative top to get the
        // baseline. For example, height 100, anchorY 0, top -40 and bottom 10 give 0 + 25 + 40 =
        // 65.
        float y = 0 - anchorY * height + (height - textContentHeight) / 2 - this.fontMetrics.top;

        this.canvas.drawText(text, x - width * anchorX, y, this.textPaint);
        pop();
    }

    @Override
    public void visitDrawing2D(@NonNull AbstractDrawing2D drawing) {
        DrawingDispatcher.dispatch(this, drawing);
    }

    @Override
    public void visitGenericDrawing2D(AbstractDrawing2D drawing) {
        DrawingDispatcher.dispatchGeneric(this, drawing);
    }

    @Override
    public void visitPathShape2D(DefaultPathShape2D drawing) {
    }

}
