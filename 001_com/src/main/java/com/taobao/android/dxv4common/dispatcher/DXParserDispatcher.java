/*
 * Sends widget-tree parsing to one of two parsers, picked per root node: roots flagged as v4 go to
 * the IDXNodeParser, and all other roots go either to the full template parser or to the simple
 * node parser. Each constructor fills in a default for the parser it is given. When no v4 parser
 * is passed, the constructor tries to create one from the global v4 protocol. The template
 * constructor sets only templateParser, so it pairs with parseWT. The node-parser constructor sets
 * only nodeParser, so it pairs with parseWTSimplePipeline.
 */
package com.taobao.android.dxv4common.dispatcher;

import androidx.annotation.RestrictTo;

import com.taobao.android.dinamicx.DXGlobalCenter;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.DXTemplateParser;
import com.taobao.android.dinamicx.DXWidgetNodeParser;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dxv4common.v4protocol.IDXNodeParser;

/**
 * 解析事件分发器 自动分发到原来的解析 还是自己解析
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class DXParserDispatcher {

    //模板解析
    DXTemplateParser templateParser;
    //简单伪模板解析
    DXWidgetNodeParser nodeParser;
    //idx的原协议解析器
    IDXNodeParser idxV4NodeParser;

    /**
     * 模板简单解析
     */
    public DXParserDispatcher(IDXNodeParser idxV4NodeParser, DXWidgetNodeParser dxWidgetNodeParser) {
        this.idxV4NodeParser = idxV4NodeParser;
        this.nodeParser = dxWidgetNodeParser;

        if (nodeParser == null){
            nodeParser = new DXWidgetNodeParser();
        }
        // Every link of the global lookup is null-checked, and if any link is missing,
        // idxV4NodeParser stays null.
        if (idxV4NodeParser == null && DXGlobalCenter.getIdxv4Protocol() != null && DXGlobalCenter.getIdxv4Protocol().getIdxNodeParser() != null){
            this.idxV4NodeParser = DXGlobalCenter.getIdxv4Protocol().getIdxNodeParser().create();
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public DXParserDispatcher(IDXNodeParser idxV4NodeParser, DXTemplateParser dxTemplateParser) {
        this.templateParser = dxTemplateParser;
        this.idxV4NodeParser = idxV4NodeParser;
        if (templateParser == null) {
            this.templateParser = new DXTemplateParser();
        }
        if (idxV4NodeParser == null && DXGlobalCenter.getIdxv4Protocol() != null && DXGlobalCenter.getIdxv4Protocol().getIdxNodeParser() != null){
            this.idxV4NodeParser = DXGlobalCenter.getIdxv4Protocol().getIdxNodeParser().create();
        }

    }


    /**
     * 模板化的解析
     */
    public DXWidgetNode parseWT(DXWidgetNode nodeRoot, DXRuntimeContext runtimeContext) {
        // The v4 branch drops runtimeContext, because the v4 parser takes only the root node.
        if (nodeRoot.isV4Node()) {
            return idxV4NodeParser.parseWT(nodeRoot);
        } else {
            return templateParser.parseWT(nodeRoot, runtimeContext);
        }
    }


    /**
     *  简单的解析
     */
    public DXWidgetNode parseWTSimplePipeline( DXWidgetNode nodeRoot, DXRuntimeContext runtimeContext) {
        if (nodeRoot.isV4Node()) {
            return idxV4NodeParser.parseWT(nodeRoot);
        } else {
            // This path never touches templateParser, so it works on an instance built by the
            // first constructor.
            return nodeParser.parseWT(nodeRoot);
        }
    }


    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setNodeParser(DXWidgetNodeParser nodeParser) {
        // This replaces the default chosen in the constructor, and the simple pipeline uses
        // whatever value is set here.
        this.nodeParser = nodeParser;
    }
}
