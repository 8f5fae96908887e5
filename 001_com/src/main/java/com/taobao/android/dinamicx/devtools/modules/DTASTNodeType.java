package com.taobao.android.dinamicx.devtools.modules;

/**
 * The kinds of expression nodes the developer tools show; sent by ordinal.
 */
enum DTASTNodeType {
    DTASTNodeTypeMethod,
    DTASTNodeTypeConst,
    DTASTNodeTypeVar,
    DTASTNodeTypeEvent,
    DTASTNodeTypeBranchBlock
}
