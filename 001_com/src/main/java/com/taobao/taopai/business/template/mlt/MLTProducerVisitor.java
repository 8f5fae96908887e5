package com.taobao.taopai.business.template.mlt;

/**
 * Visits each kind of producer of a template's producer tree.
 */
public interface MLTProducerVisitor {

    void visit(MLTBasicProducerElement element);

    void visit(MLTPlaylistElement element);

    void visit(MLTPlaylistEntryElement element);

    void visit(MLTBlankElement element);

    void visit(MLTTrackElement element);

    void visit(MLTTractorElement element);
}
