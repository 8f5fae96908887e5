/*
 * Pairs codeIdentify with a CodeConfig; both are public fields set by the constructor.
 */
package com.alipay.android.phone.inside.barcode.generate.model;

public class CodeInfo {
    public String     codeIdentify;
    public CodeConfig codeConfig;
    
    public CodeInfo(String codeIdentify,CodeConfig codeConfig){
        this.codeIdentify = codeIdentify;
        this.codeConfig = codeConfig;
    }
}
