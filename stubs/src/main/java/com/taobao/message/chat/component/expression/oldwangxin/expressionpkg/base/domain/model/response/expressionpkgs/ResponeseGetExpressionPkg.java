/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressionpkgs;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpression;

import java.util.ArrayList;
import java.util.List;

/** The answer to a request for one expression package. */
public class ResponeseGetExpressionPkg {
    /** An expression package and its expressions. */
    public static class ExpressionPkg {
        private String pkgId;
        private String name;
        private List<IXExpression> expressionList = new ArrayList<>();

        public String getPkgId() {
            return pkgId;
        }

        public void setPkgId(String pkgId) {
            this.pkgId = pkgId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<IXExpression> getExpressionList() {
            return expressionList;
        }

        public void setExpressionList(List<IXExpression> expressionList) {
            this.expressionList = expressionList;
        }
    }

    private ExpressionPkg expressionPkg;

    public ExpressionPkg getExpressionPkg() {
        return expressionPkg;
    }

    public void setExpressionPkg(ExpressionPkg expressionPkg) {
        this.expressionPkg = expressionPkg;
    }
}
