/* Stand-in for the video SDK's drawing document (com.taobao.tixel.dom graphics and shapes): plain drawings that keep their properties. See README. */
package com.taobao.tixel.dom.impl.graphics;

import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.impl.shape.DefaultCircle2D;
import com.taobao.tixel.dom.impl.shape.DefaultLine2D;
import com.taobao.tixel.dom.impl.shape.DefaultPathShape2D;
import com.taobao.tixel.dom.impl.shape.DefaultRectangle2D;
import com.taobao.tixel.dom.impl.shape.DefaultText2D;

/**
 * Hands drawings to a {@link DrawingVisitor}. {@link #dispatch(DrawingVisitor, AbstractDrawing2D)}
 * picks the visitor's method by the drawing's kind. The overloads for one kind are what a visitor
 * calls when it has nothing of its own to do for that kind: a group visits its children, any other
 * drawing goes to {@link DrawingVisitor#visitGenericDrawing2D}, and {@link #dispatchGeneric} visits
 * the children of a drawing of no known kind, so none of them calls the method that called it.
 */
public final class DrawingDispatcher {

    /** Calls the visitor's method for the drawing's kind. */
    public static void dispatch(DrawingVisitor visitor, AbstractDrawing2D drawing) {
        if (drawing instanceof DefaultDrawingGroup2D) {
            visitor.visitDrawingGroup2D((DefaultDrawingGroup2D) drawing);
        } else if (drawing instanceof DefaultText2D) {
            visitor.visitText2D((DefaultText2D) drawing);
        } else if (drawing instanceof DefaultRectangle2D) {
            visitor.visitRectangle2D((DefaultRectangle2D) drawing);
        } else if (drawing instanceof DefaultCircle2D) {
            visitor.visitCircle2D((DefaultCircle2D) drawing);
        } else if (drawing instanceof DefaultLine2D) {
            visitor.visitLine2D((DefaultLine2D) drawing);
        } else if (drawing instanceof DefaultPathShape2D) {
            visitor.visitPathShape2D((DefaultPathShape2D) drawing);
        } else if (drawing != null) {
            visitor.visitGenericDrawing2D(drawing);
        }
    }

    /** A group with nothing of its own: its child drawings, in order. */
    public static void dispatch(DrawingVisitor visitor, DefaultDrawingGroup2D drawing) {
        visitChildren(visitor, drawing);
    }

    public static void dispatch(DrawingVisitor visitor, DefaultCircle2D drawing) {
        visitor.visitGenericDrawing2D(drawing);
    }

    public static void dispatch(DrawingVisitor visitor, DefaultLine2D drawing) {
        visitor.visitGenericDrawing2D(drawing);
    }

    public static void dispatch(DrawingVisitor visitor, DefaultPathShape2D drawing) {
        visitor.visitGenericDrawing2D(drawing);
    }

    public static void dispatch(DrawingVisitor visitor, DefaultText2D drawing) {
        visitor.visitGenericDrawing2D(drawing);
    }

    /** A drawing of no known kind: only its child drawings are visited. */
    public static void dispatchGeneric(DrawingVisitor visitor, AbstractDrawing2D drawing) {
        visitChildren(visitor, drawing);
    }

    private static void visitChildren(DrawingVisitor visitor, AbstractDrawing2D drawing) {
        for (Node child : drawing.getChildNodes()) {
            if (child instanceof AbstractDrawing2D) {
                visitor.visitDrawing2D((AbstractDrawing2D) child);
            }
        }
    }
}
