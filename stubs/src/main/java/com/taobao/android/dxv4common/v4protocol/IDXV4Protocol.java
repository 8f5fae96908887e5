/* Stand-in for the DinamicX v4 common protocol (com.taobao.android.dxv4common.*). See README. */
package com.taobao.android.dxv4common.v4protocol;

/**
 * The parts of the v4 template runtime the app plugs in.
 */
public class IDXV4Protocol {

    private IDXBinaryLoader idxBinaryLoader;
    private IDXExpressionEngine idxExpressionEngine;
    private IDXVariableProvider idxVariableProvider;
    private IDXNodeParser idxNodeParser;

    public void setIdxBinaryLoader(IDXBinaryLoader idxBinaryLoader) {
        this.idxBinaryLoader = idxBinaryLoader;
    }

    public IDXExpressionEngine getIdxExpressionEngine() {
        return idxExpressionEngine;
    }

    public void setIdxExpressionEngine(IDXExpressionEngine idxExpressionEngine) {
        this.idxExpressionEngine = idxExpressionEngine;
    }

    public IDXVariableProvider getIdxVariableProvider() {
        return idxVariableProvider;
    }

    public void setIdxVariableProvider(IDXVariableProvider idxVariableProvider) {
        this.idxVariableProvider = idxVariableProvider;
    }

    public IDXNodeParser getIdxNodeParser() {
        return idxNodeParser;
    }
}
