package com.taobao.tixel.content.drawing;

import com.taobao.tixel.dom.Element;
import com.taobao.tixel.dom.variable.ColorVariable;
import com.taobao.tixel.dom.variable.ObjectVariable;

/**
 * Visits the named variables of an element ({@link DrawingElement#acceptVariableVisitor}), each
 * with the property number that it fills.
 */
public interface VariableVisitor {

    void visitColorVariable(Element element, int propertyId, ColorVariable variable);

    void visitStringVariable(Element element, int propertyId, ObjectVariable<String> variable);
}
