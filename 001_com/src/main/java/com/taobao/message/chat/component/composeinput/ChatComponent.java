/*
 * Hands out the message flow, input and expression interfaces it was built with, and keeps the
 * ordered list of views placed above the input bar. Headers are sorted by descending priority, and
 * a new header goes after any already there with the same priority. Removal goes by view
 * reference.
 */
package com.taobao.message.chat.component.composeinput;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.api.component.expression.ExpressionContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.container.common.component.AbsComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat page's main component: the message list, the input bar and the expression panel, and
 * the views put above the input bar, highest priority first.
 */
public class ChatComponent extends AbsComponent<Object> implements ChatContract.IChat {

    private final MessageFlowContract.IMessageFlow messageFlow;
    private final InputContract.IInput input;
    private final ExpressionContract.IExpression expression;
    /**
     * Always in descending priority order; equal priorities keep their insertion order.
     */
    private final List<InputHeader> inputHeaders = new ArrayList<>();

    public ChatComponent(MessageFlowContract.IMessageFlow messageFlow, InputContract.IInput input,
                         ExpressionContract.IExpression expression) {
        this.messageFlow = messageFlow;
        this.input = input;
        this.expression = expression;
    }

    @Override
    public String getName() {
        return ChatContract.NAME;
    }

    @Override
    public MessageFlowContract.IMessageFlow getMessageFlowInterface() {
        return messageFlow;
    }

    @Override
    public InputContract.IInput getInputInterface() {
        return input;
    }

    @Override
    public ExpressionContract.IExpression getExpressionInterface() {
        return expression;
    }

    @Override
    public void addInputHeader(View view, boolean influenceHeight) {
        // Full width and priority 0, so it lands after every header already added at priority 0 or
        // higher.
        addInputHeader(view, influenceHeight, LinearLayout.LayoutParams.MATCH_PARENT, 0);
    }

    @Override
    public void addInputHeader(View view, boolean influenceHeight, int width, int priority) {
        int i = 0;
        // Stops at the first lower priority. With priorities [5, 0, 0], a new 3 goes in at index 1
        // and a new 0 goes in at index 3.
        while (i < inputHeaders.size() && inputHeaders.get(i).priority >= priority) {
            i++;
        }
        // A null view is still listed; only its layout params are skipped.
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp == null) {
                lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            } else {
                // Existing params keep their class and height; only the width is replaced.
                lp.width = width;
            }
            view.setLayoutParams(lp);
        }
        inputHeaders.add(i, new InputHeader(view, influenceHeight, priority));
    }

    @Override
    public void removeInputHeader(View view, boolean influenceHeight) {
        // Runs backwards so removals don't shift entries not yet checked, and drops every entry
        // holding that exact view.
        for (int i = inputHeaders.size() - 1; i >= 0; i--) {
            if (inputHeaders.get(i).view == view) {
                inputHeaders.remove(i);
            }
        }
    }

    @Override
    public List<InputHeader> getInputHeaders() {
        // The live list, so callers see later additions and removals.
        return inputHeaders;
    }
}
