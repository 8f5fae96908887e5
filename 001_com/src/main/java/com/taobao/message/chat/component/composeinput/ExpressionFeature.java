/*
 * A chat feature that reacts to the "emotion" bubble event by switching the input area between an
 * expression panel and the soft keyboard, then keeping the message list at its end. While
 * mounting, it observes the expression, input and message-flow components and stores the first
 * instance of each. For "emotion" events, intercept may replace the stored expression reference
 * with the one the host chat component exposes. handleEvent dereferences the input and expression
 * fields, so both must be set before such an event reaches it.
 */
package com.taobao.message.chat.component.composeinput;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.api.component.expression.ExpressionContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.chatinput.view.IChatInputView;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.Event;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;

@ExportExtension
public class ExpressionFeature extends ChatBizFeature {
    /**
     * Identifier returned by getName for this feature.
     */
    public static final String NAME = "feature.message.chat.expression";
    private static final String TAG = "ExpressionFeature";
    private ExpressionContract.IExpression mExpressionComponent;
    private InputContract.IInput mChatInputOpenComponent;
    private MessageFlowContract.IMessageFlow mMessageFlowOpenComponent;

    @Override
    public boolean intercept(BubbleEvent<?> bubbleEvent) {
        // For "emotion" events, the host's expression interface, when the host is an IChat,
        // overrides the one captured at mount, and false is returned without asking the
        // superclass.
        if (TextUtils.equals(bubbleEvent.name, "emotion")) {
            if (this.mComponent instanceof ChatContract.IChat) {
                mExpressionComponent = ((ChatContract.IChat)mComponent).getExpressionInterface();
            }
            return false;
        }else {
            return super.intercept(bubbleEvent);
        }
    }


    private void handleExpressionButton(Event<?> event) {
        ChatInputItemVO chatInputItemVO = null;
        if (event.object instanceof  ChatInputItemVO) {
            chatInputItemVO = (ChatInputItemVO)event.object;
        }
        // With boolArg0 true the expression panel is always shown. Otherwise it is shown only for
        // an item whose position is neither RIGHTIN nor LEFTIN. For example, boolArg0 false with
        // position LEFTIN, or with no ChatInputItemVO at all, opens the soft keyboard instead.
        if (event.boolArg0) {
            // The edit input is cleared before the content is swapped to the expression view and
            // then made visible.
            mChatInputOpenComponent.replaceEditInput(null);
            mChatInputOpenComponent.replaceContent(mExpressionComponent.getUIView());
            mChatInputOpenComponent.showContent();
        } else {
            if (chatInputItemVO != null && (chatInputItemVO.position != IChatInputView.ChatInputPosition.RIGHTIN && chatInputItemVO.position != IChatInputView.ChatInputPosition.LEFTIN)) {
                mChatInputOpenComponent.replaceEditInput(null);
                mChatInputOpenComponent.replaceContent(mExpressionComponent.getUIView());
                mChatInputOpenComponent.showContent();
            }else {
                mChatInputOpenComponent.showSoftInput();
            }
        }
        //expression 弹出后滚动到底部
        UIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mMessageFlowOpenComponent != null){
                    // The 50 ms delay lets the panel switch happen first. When smartReload returns
                    // true no scroll is done, otherwise the list jumps to the bottom. With no
                    // message-flow component the task does nothing.
                    boolean smartLoad =  mMessageFlowOpenComponent.smartReload();
                    if(!smartLoad){
                        mMessageFlowOpenComponent.scrollToBottom();
                    }
                }

            }
        },50);
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
        // "emotion" events are consumed here by returning true. Every other name is left to the
        // superclass.
        if (TextUtils.equals(bubbleEvent.name, "emotion")) {
            handleExpressionButton(bubbleEvent);
            return true;
        }else {
            return super.handleEvent(bubbleEvent);
        }
    }

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup component) {
        super.componentWillMount(component);
        // Only the first emitted component is kept, and later emissions are ignored. A failed
        // observation is just logged, so the field stays null.
        observeComponentByClass(ExpressionContract.IExpression.class)
                .subscribe((expressionOpenComponent) -> {
                    if(mExpressionComponent == null){
                        this.mExpressionComponent = expressionOpenComponent;
                    }
                }, (throwable) -> {
                    MessageLog.e(TAG, throwable.toString());
                });

        observeComponentByClass(InputContract.IInput.class)
                .subscribe((chatInputOpenComponent) -> {
                    if(mChatInputOpenComponent == null){
                        this.mChatInputOpenComponent= chatInputOpenComponent;
                    }
                }, (throwable) -> {
                    MessageLog.e(TAG, throwable.toString());
                });


        observeComponentByClass(MessageFlowContract.IMessageFlow.class)
                .subscribe((messageFlowOpenComponent) -> {
                    if(mMessageFlowOpenComponent == null){
                        this.mMessageFlowOpenComponent= messageFlowOpenComponent;
                    }
                }, (throwable) -> {
                    MessageLog.e(TAG, throwable.toString());
                });

    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }


}
