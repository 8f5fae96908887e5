/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex;

/** An expression of a package: its preview picture and its animated picture. */
public interface IXExpression {
    String getPreviewPath();

    String getDynamicPath();
}
