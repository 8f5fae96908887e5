/*
 * Declares callbacks around expression evaluation. One pair brackets the execution of an
 * expression tree node, with its event and runtime context. The other pair brackets a method
 * evaluation: the data parser and arguments come before, and the result after.
 */
package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.expression.DXExprNode;
import com.taobao.android.dinamicx.expression.parser.IDXDataParser;

/**
 * Hears the evaluation of template expressions (for developer tools).
 */
public interface IExprRecorderProtocol {

    void doBeforeExecuteASTWithEventAndContext(DXExprNode node, Object event, DXRuntimeContext runtimeContext);

    void doAfterExecuteASTWithEventAndContext(DXExprNode node, Object event, DXRuntimeContext runtimeContext);

    void doBeforeEvaluateMethodWithDataOarserAndArgsAndContext(DXExprNode node, IDXDataParser dataParser, Object[] args, DXRuntimeContext runtimeContext);

    void doAfterEvaluateMethodWithResult(DXExprNode node, Object result, DXRuntimeContext runtimeContext);
}
