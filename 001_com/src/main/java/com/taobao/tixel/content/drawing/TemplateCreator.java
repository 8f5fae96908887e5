/*
 * Converts a tree of drawings into the matching tree of DrawingElement wrappers. create walks the
 * group's children, and visitDrawing2D dispatches each drawing to a type-specific visit method
 * that leaves its wrapper in current. visitChildren then attaches the child's mask and appends
 * current to the parent. Groups recurse through visitChildren before becoming current themselves.
 * Path shapes and generic drawings are rejected with UnsupportedOperationException.
 */
package com.taobao.tixel.content.drawing;

import androidx.annotation.NonNull;

import com.taobao.tixel.api.function.Supplier;
import com.taobao.tixel.dom.graphics.Drawing2D;
import com.taobao.tixel.dom.impl.DefaultNode;
import com.taobao.tixel.dom.impl.graphics.AbstractDrawing2D;
import com.taobao.tixel.dom.impl.graphics.DefaultDrawingGroup2D;
import com.taobao.tixel.dom.impl.graphics.DrawingDispatcher;
import com.taobao.tixel.dom.impl.graphics.DrawingVisitor;
import com.taobao.tixel.dom.impl.shape.DefaultCircle2D;
import com.taobao.tixel.dom.impl.shape.DefaultLine2D;
import com.taobao.tixel.dom.impl.shape.DefaultPathShape2D;
import com.taobao.tixel.dom.impl.shape.DefaultRectangle2D;
import com.taobao.tixel.dom.impl.shape.DefaultText2D;

public class TemplateCreator implements DrawingVisitor {
    /**
     * Separate creator for masks, so that converting a mask does not overwrite current while the
     * masked child is still being handled. Only the top-level creator has one, so a mask's own
     * children get no masks.
     */
    private final TemplateCreator maskCreator;
    /**
     * Result of the last dispatch. This is mutable per-instance state, so two conversions running
     * on one instance at once would overwrite each other.
     */
    private DrawingElement<?> current;

    public TemplateCreator() {
        this(false);
    }

    private TemplateCreator(boolean nested) {
        this.maskCreator = nested ? null : new TemplateCreator(true);
    }

    private DrawingElement<?> createMask(AbstractDrawing2D source) {
        DrawingElement<?> mask = null;

        final Supplier maskSupplier = source.getMask();
        if (null != maskSupplier) {
            final AbstractDrawing2D maskDrawing = (AbstractDrawing2D) maskSupplier.get();
            if (null != maskDrawing && null != maskCreator) {
                maskCreator.visitDrawing2D(maskDrawing);
                mask = maskCreator.current;
            }
        }
        return mask;
    }

    public DrawingDocumentElement create(Drawing2D document) {
        // Throws ClassCastException unless the document is a DefaultDrawingGroup2D. The document's
        // own mask is not converted, only those of its children.
        final DefaultDrawingGroup2D source = (DefaultDrawingGroup2D) document;
        final DrawingDocumentElement element = new DrawingDocumentElement(source);
        this.visitChildren(element, source);
        return element;
    }

    private void visitChildren(DrawingElement<?> parent, DefaultDrawingGroup2D group) {
        for (final DefaultNode node : group.getChildNodes()) {
            this.visitDrawing2D((AbstractDrawing2D) node);
            // Must run right after the dispatch, while current still holds this child's element.
            final DrawingElement<?> mask = this.createMask(this.current.target);
            if (null != mask) {
                this.current.setMask(mask);
            }
            parent.appendChild(this.current);
        }
    }

    @Override
    public void visitDrawing2D(@NonNull AbstractDrawing2D drawing) {
        DrawingDispatcher.dispatch(this, drawing);
    }

    @Override
    public void visitCircle2D(DefaultCircle2D drawing) {
        this.current = new CircleElement(drawing);
    }

    @Override
    public void visitDrawingGroup2D(DefaultDrawingGroup2D source) {
        final ContainerElement container = new ContainerElement(source);
        // Assigned after the recursion, because visiting the children keeps overwriting current.
        this.visitChildren(container, source);
        this.current = container;
    }

    @Override
    public void visitGenericDrawing2D(AbstractDrawing2D drawing) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitLine2D(DefaultLine2D drawing) {
        this.current = new LineElement(drawing);
    }

    @Override
    public void visitPathShape2D(DefaultPathShape2D drawing) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitRectangle2D(DefaultRectangle2D drawing) {
        this.current = new RectangleElement(drawing);
    }

    @Override
    public void visitText2D(DefaultText2D text) {
        this.current = new TextElement(text);
    }
}
