/*
 * Once mounted into a chat component group, this feature waits for the component registered as
 * "DefaultExpressionComponent" and hides its GIF search button. Errors from that lookup are only
 * logged. getName supplies the key the extension is known by, and delayInitTime returns 300.
 */
package com.taobao.message.chat.component.composeinput;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.expression.ExpressionComponent;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.kit.util.MessageLog;

import io.reactivex.functions.Consumer;

@ExportExtension
public class DisableGifSearchBtnFeature extends ChatBizFeature {
    public static final String TAG = "DisableGifSearchBtnFeature";
    public static final String NAME = "extension.message.chat.disableGifSearchBtn";
    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
        // The subscription goes into mDisposables, the base class's shared set, instead of being
        // left unreferenced. The first consumer runs for each ExpressionComponent the observable
        // emits, and the second consumer logs any error under TAG.
        mDisposables.add(observeComponentById("DefaultExpressionComponent", ExpressionComponent.class).subscribe(new Consumer<ExpressionComponent>() {
            @Override
            public void accept(ExpressionComponent expressionComponent) throws Exception {
                expressionComponent.setGifSearchBtnVisibility(false);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                MessageLog.e(TAG, throwable.toString());
            }
        }));
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public long delayInitTime() {
        return 300;
    }
}
