/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.expression;

/**
 * A node of a parsed template expression; see {@link DXExprNode}.
 */
public class DXVarNode extends DXExprNode {
}
