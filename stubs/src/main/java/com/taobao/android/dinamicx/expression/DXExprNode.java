/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.expression;

import java.util.List;

/**
 * A node of a parsed template expression.
 */
public class DXExprNode {
    public long exprId;
    public String name;
    public List<DXExprNode> children;
}
