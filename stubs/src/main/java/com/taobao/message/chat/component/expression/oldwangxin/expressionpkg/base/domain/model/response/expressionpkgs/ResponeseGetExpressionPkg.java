/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressionpkgs;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpression;

import java.util.ArrayList;
import java.util.List;

/** The answer to a request for one expression package. */
public class ResponeseGetExpressionPkg {
    /** An expression package and its expressions. */
    public static class ExpressionPkg {
        private List<IXExpression> expressionList = new ArrayList<>();

        public List<IXExpression> getExpressionList() {
            return expressionList;
        }
    }

    private ExpressionPkg expressionPkg;

    public ExpressionPkg getExpressionPkg() {
        return expressionPkg;
    }
}
