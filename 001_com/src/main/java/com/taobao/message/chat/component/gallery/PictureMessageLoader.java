/*
 * Answers each gallery page request with one call to the Rx message service picked by identifier
 * and data source: a type filter and the cursor go in, and each emitted MessageResult is wrapped
 * as a Result whose hasMore tells the caller whether another page exists.
 */
package com.taobao.message.chat.component.gallery;

import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.message.service.rx.RxService;
import com.taobao.message.service.rx.service.RxMessageService;
import com.taobao.messagesdkwrapper.messagesdk.model.Result;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageFilter;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;

import java.util.Arrays;
import java.util.List;

/**
 * Loads a conversation's image (102), dynamic image (103) and video (105) messages from the
 * message service of the account and data source, older ones first from the cursor.
 */
public class PictureMessageLoader implements PictureLoadInterface {

    /**
     * Fixed at construction: the first two pick the service instance, the ccode the conversation
     * that is listed.
     */
    private final String mIdentifier;
    private final String mDataSource;
    private final String mCcode;

    public PictureMessageLoader(String identifier, String dataSource, String ccode) {
        this.mIdentifier = identifier;
        this.mDataSource = dataSource;
        this.mCcode = ccode;
    }

    @Override
    public void load(Message cursor, int size, final DataCallback<Result<List<Message>>> callback) {
        MessageFilter filter = new MessageFilter();
        filter.setMsgTypes(Arrays.asList(102, 103, 105));
        // FetchTypeOld asks for up to size messages before the cursor.
        RxService.get(RxMessageService.class, mIdentifier, mDataSource)
                .listMessageByFilter(mCcode, filter, cursor, size, FetchType.FetchTypeOld, null)
                .subscribe(messageResult -> {
                    Result<List<Message>> result = new Result<>(messageResult.getMessages());
                    result.hasMore = messageResult.isHasMore();
                    // By Rx rules an error ends the stream, so after onError with code "-1" and
                    // the throwable's text, onComplete is not called.
                    callback.onData(result);
                }, throwable -> callback.onError("-1", throwable.toString(), null), callback::onComplete);
    }
}
