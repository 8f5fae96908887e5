package com.taobao.message.chat.component.expression;

/** A custom expression the user asks to save (the services that keep none take it as is). */
public class ExpressionBo {
}
