package com.taobao.taopai.business.template.mlt;

/**
 * Visits the filter elements of an MLT template, one overload per filter kind.
 */
public interface MLTFilterVisitor {

    void visit(MLTAnimationFilterElement element);

    void visit(MLTGLFaceFilterElement element);

    void visit(MLTGLTableFilterElement element);

    void visit(MLTOpenGLFilterElement element);
}
