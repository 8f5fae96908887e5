/*
 * A base visitor for both producer and filter trees in which every overload does nothing, so one
 * object can serve as either visitor kind and a subclass overrides only the kinds it handles.
 * Kinds it does not override are skipped silently rather than failing.
 */
package com.taobao.taopai.business.template.mlt.impl;

import com.taobao.taopai.business.template.mlt.MLTAnimationFilterElement;
import com.taobao.taopai.business.template.mlt.MLTBasicProducerElement;
import com.taobao.taopai.business.template.mlt.MLTBlankElement;
import com.taobao.taopai.business.template.mlt.MLTFilterVisitor;
import com.taobao.taopai.business.template.mlt.MLTGLFaceFilterElement;
import com.taobao.taopai.business.template.mlt.MLTGLTableFilterElement;
import com.taobao.taopai.business.template.mlt.MLTOpenGLFilterElement;
import com.taobao.taopai.business.template.mlt.MLTPlaylistElement;
import com.taobao.taopai.business.template.mlt.MLTPlaylistEntryElement;
import com.taobao.taopai.business.template.mlt.MLTProducerVisitor;
import com.taobao.taopai.business.template.mlt.MLTTrackElement;
import com.taobao.taopai.business.template.mlt.MLTTractorElement;

/**
 * A visitor of producers and filters that does nothing; subclasses take the kinds they need.
 */
public abstract class AbstractMLTVisitor implements MLTProducerVisitor, MLTFilterVisitor {

    /**
     * No overload here descends into children, so a subclass that needs the whole tree must itself
     * walk list, producer or multitrack and call accept on each child.
     */
    @Override
    public void visit(MLTBasicProducerElement element) {
    }

    @Override
    public void visit(MLTPlaylistElement element) {
    }

    @Override
    public void visit(MLTPlaylistEntryElement element) {
    }

    @Override
    public void visit(MLTBlankElement element) {
    }

    @Override
    public void visit(MLTTrackElement element) {
    }

    @Override
    public void visit(MLTTractorElement element) {
    }

    /**
     * The filter overloads are empty too; a subclass that only collects producers can leave them
     * as they are.
     */
    @Override
    public void visit(MLTAnimationFilterElement element) {
    }

    @Override
    public void visit(MLTGLFaceFilterElement element) {
    }

    @Override
    public void visit(MLTGLTableFilterElement element) {
    }

    @Override
    public void visit(MLTOpenGLFilterElement element) {
    }
}
