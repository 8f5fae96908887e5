package com.taobao.message.chat.component.expression.messagebox;

import com.taobao.message.chat.component.expression.ExpressionPackageBo;

/** Turns a stored expression package into what the expression panel shows. */
public final class ExpressionConverter {
    private ExpressionConverter() {
    }

    /** The package's fields, its page count as pageNum; null for null. */
    public static ExpressionPackageBo toVO(ExpressionPackage expressionPackage) {
        if (expressionPackage == null) {
            return null;
        }
        ExpressionPackageBo bo = new ExpressionPackageBo();
        bo.id = expressionPackage.id;
        bo.name = expressionPackage.name;
        bo.description = expressionPackage.description;
        bo.icon = expressionPackage.icon;
        bo.tag = expressionPackage.tag;
        bo.zipUrl = expressionPackage.zipUrl;
        bo.pageNum = expressionPackage.PAGE_NUM;
        return bo;
    }
}
