/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressionpkgs.ResponeseGetExpressionPkg;

import java.util.ArrayList;
import java.util.List;

/** The answer to a request for all expression packages. */
public class ResponseGetAllExpressionPkgs {
    private List<ResponeseGetExpressionPkg.ExpressionPkg> expressionPkgs = new ArrayList<>();

    public List<ResponeseGetExpressionPkg.ExpressionPkg> getExpressionPkgs() {
        return expressionPkgs;
    }
}
