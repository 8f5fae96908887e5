/* Stand-in for the video SDK's drawing document (com.taobao.tixel.dom graphics and shapes): plain drawings that keep their properties. See README. */
package com.taobao.tixel.dom.impl.graphics;

import androidx.annotation.NonNull;

import com.taobao.tixel.dom.impl.shape.DefaultCircle2D;
import com.taobao.tixel.dom.impl.shape.DefaultLine2D;
import com.taobao.tixel.dom.impl.shape.DefaultPathShape2D;
import com.taobao.tixel.dom.impl.shape.DefaultRectangle2D;
import com.taobao.tixel.dom.impl.shape.DefaultText2D;

/**
 * Visits drawings by kind. {@link #visitDrawing2D} hands a drawing of any kind to the method of
 * its kind (through {@link DrawingDispatcher#dispatch(DrawingVisitor, AbstractDrawing2D)}); a
 * kind with no method of its own goes to {@link #visitGenericDrawing2D}.
 */
public interface DrawingVisitor {

    void visitDrawing2D(@NonNull AbstractDrawing2D drawing);

    void visitGenericDrawing2D(AbstractDrawing2D drawing);

    void visitDrawingGroup2D(DefaultDrawingGroup2D drawing);

    void visitCircle2D(DefaultCircle2D drawing);

    void visitLine2D(DefaultLine2D drawing);

    void visitPathShape2D(DefaultPathShape2D drawing);

    void visitRectangle2D(DefaultRectangle2D drawing);

    void visitText2D(DefaultText2D drawing);
}
