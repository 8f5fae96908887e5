/*
 * Builds a tree of drawing objects from a tree of drawing elements, filling variable-bound
 * properties from argument values matched to parameters by key. Element visits create a drawing,
 * attach it to the group on top of the stack, and make it lastDrawing; variable visits that follow
 * write into lastDrawing. Container visits push their group so children nest under it, then pop
 * it. Masks are converted by a second instance that has no mask handler of its own, so its stack
 * stays separate from this one.
 */
package com.taobao.tixel.content.drawing;

import com.taobao.taopai.business.template.animation.AnimationParameter;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.Element;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.graphics.Drawing2D;
import com.taobao.tixel.dom.impl.graphics.AbstractDrawing2D;
import com.taobao.tixel.dom.impl.graphics.DefaultDrawingGroup2D;
import com.taobao.tixel.dom.impl.shape.DefaultCircle2D;
import com.taobao.tixel.dom.impl.shape.DefaultLine2D;
import com.taobao.tixel.dom.impl.shape.DefaultRectangle2D;
import com.taobao.tixel.dom.impl.shape.DefaultText2D;
import com.taobao.tixel.dom.nle.impl.canvas.DefaultSolidColor;
import com.taobao.tixel.dom.variable.ColorVariable;
import com.taobao.tixel.dom.variable.ObjectVariable;

import java.util.ArrayList;

public class VariableSubstitutor implements ElementVisitor, VariableVisitor {
    /**
     * Target of every variable visit, so acceptVariableVisitor must run right after this is set in
     * handleDrawing.
     */
    private AbstractDrawing2D lastDrawing;

    /**
     * Open groups; the last entry receives each newly created drawing as a child.
     */
    private final ArrayList<AbstractDrawing2D> stack = new ArrayList<>();

    /**
     * Parameter at index i is paired with argv[i].
     */
    private final AnimationParameter[] parameters;

    private final Object[] argv;
    /**
     * Null in the mask instance, so masks found inside a mask are not converted.
     */
    private final VariableSubstitutor maskHandler;

    /**
     * Falls back to the default when argv is null, too short or holds null at i; e.g. argv of
     * length 2 with i = 3 gives defaultValue.
     */
    private Object getArgument(int i, Object defaultValue) {
        if (null == argv) {
            return defaultValue;
        }
        if (argv.length <= i) {
            return defaultValue;
        }
        Object value = argv[i];
        if (null == value) {
            return defaultValue;
        }
        return value;
    }

    /**
     * First parameter whose key matches wins; an unknown key gives null, which the variable visits
     * ignore.
     */
    private Object getValue(String key) {
        for (int i = 0; i < parameters.length; ++i) {
            AnimationParameter parameter = parameters[i];
            if (parameter.key.equals(key)) {
                return getArgument(i, parameter.defaultValue);
            }
        }
        return null;
    }

    /**
     * Attaches to the current top before setting lastDrawing, so a container is added to its
     * parent before it is pushed as the new parent.
     */
    private void handleDrawing(AbstractDrawing2D drawing, DrawingElement<?> element) {
        if (!stack.isEmpty()) {
            AbstractDrawing2D top = stack.get(stack.size() - 1);
            top.appendChild((Drawing2D) drawing);
        }
        lastDrawing = drawing;
        // Variable callbacks write into lastDrawing, which must already be this drawing.
        element.acceptVariableVisitor(this);
        if (null != maskHandler) {
            DrawingElement<? extends Drawing2D> mask = element.getMask();
            if (null != mask) {
                // property 19 holds the mask drawing
                drawing.setObjectProperty(19, maskHandler.substitute(mask));
            }
        }
    }

    /**
     * Restores the container group as lastDrawing after its children were visited.
     */
    private void popCurrent() {
        int stackLast = stack.size() - 1;
        lastDrawing = stack.remove(stackLast);
    }

    /**
     * Makes the group just created the parent for the children visited next.
     */
    private void pushCurrent() {
        stack.add(lastDrawing);
        lastDrawing = null;
    }

    private void visitChildren(Node node) {
        for (Node currentNode : node.getChildNodes()) {
            // Nodes that are not drawing elements are skipped.
            if (currentNode instanceof DrawingElement) {
                ((DrawingElement<?>) currentNode).acceptElementVisitor(this);
            }
        }
    }

    /**
     * Returns null for a null element; otherwise a root group built from the element's target
     * holding one child per top-level drawing element.
     */
    public Drawing2D substitute(Document owner, DrawingDocumentElement documentElement) {
        if (null == documentElement) {
            return null;
        }
        stack.clear();
        DefaultDrawingGroup2D drawing = new DefaultDrawingGroup2D(documentElement.target);
        stack.add(drawing);
        for (Node node : documentElement) {
            if (node instanceof DrawingElement) {
                ((DrawingElement<?>) node).acceptElementVisitor(this);
            }
        }
        return drawing;
    }

    @Override
    public void visitCircleElement(CircleElement element) {
        handleDrawing(new DefaultCircle2D(element.target), element);
    }

    @Override
    public void visitColorVariable(Element element, int propertyId, ColorVariable colorVariable) {
        Object value = getValue(colorVariable.getName());
        if (value instanceof Integer) {
            int color = (int) value;
            DefaultSolidColor paint = new DefaultSolidColor(color);
            lastDrawing.setObjectProperty(propertyId, paint);
        }
    }

    @Override
    public void visitContainerElement(ContainerElement element) {
        handleDrawing(new DefaultDrawingGroup2D(element.target), element);
        pushCurrent();
        visitChildren(element);
        popCurrent();
    }

    @Override
    public void visitDocumentElement(DrawingDocumentElement element) {
        visitChildren(element);
    }

    @Override
    public void visitLineElement(LineElement element) {
        handleDrawing(new DefaultLine2D(element.target), element);
    }

    @Override
    public void visitRectangleElement(RectangleElement element) {
        handleDrawing(new DefaultRectangle2D(element.target), element);
    }

    @Override
    public void visitStringVariable(Element element, int propertyId, ObjectVariable<String> colorVariable) {
        Object value = getValue(colorVariable.getName());
        if (value instanceof String) {
            lastDrawing.setObjectProperty(propertyId, value);
        }
    }

    @Override
    public void visitTextElement(TextElement element) {
        handleDrawing(new DefaultText2D(element.target), element);
    }

    public VariableSubstitutor(AnimationParameter[] parameters, Object[] argv) {
        this(parameters, argv, false);
    }

    private VariableSubstitutor(AnimationParameter[] parameters, Object[] argv, boolean isMask) {
        this.parameters = parameters;
        this.argv = argv;
        this.maskHandler = isMask ? null : new VariableSubstitutor(parameters, argv, true);
    }

    /**
     * Used for masks; with the stack emptied nothing is attached to a parent, and a container's
     * push and pop balance, so lastDrawing is the converted mask.
     */
    private AbstractDrawing2D substitute(DrawingElement<?> element) {
        stack.clear();
        element.acceptElementVisitor(this);
        return stack.isEmpty() ? lastDrawing : stack.get(0);
    }
}
