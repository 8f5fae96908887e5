/*
 * Fetches GIF emotions for a keyword or for the trending set, then reports the outcome to a
 * presenter. Each request looks up a chat-business component service in the global container,
 * using the identifier and identifierType fields as keys. It takes that service's emotion search
 * service and passes the list it delivers to the presenter's requestSuccess, or calls
 * requestFailed on error. The presenter, identifier and identifier type must be set through the
 * setters before a request is made.
 */
package com.taobao.message.uibiz.chat.gifexpression.model;

import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.uibiz.chat.MPChatBizComponentService;
import com.taobao.message.uibiz.chat.gifexpression.MPEmotionSearchService;
import com.taobao.message.uibiz.chat.gifexpression.presenter.IMPEmotionSearchPresenter;
import com.taobao.message.uikit.callback.DataCallback;

import java.util.List;

public class MPEmotionSearchModel implements IMPEmotionSearchModel {

    /**
     * Both request methods share these three fields. The presenter must be non-null before any
     * callback arrives, because onData and onError call it directly.
     */
    public IMPEmotionSearchPresenter presenter;
    public String identifier;
    public String identifierType;


    @Override
    public void requestGifWithKeywords(String keywords) {
        // The lookup uses the current identifier and type, so setIdentifier and setIdentifierType
        // need to be called before this method.
        MPChatBizComponentService service = GlobalContainer.getInstance().get(MPChatBizComponentService.class,identifier,identifierType);
        MPEmotionSearchService emotionSearchService = service.getEmotionSearchService();
        // When the component offers no emotion search service, the call returns quietly. The
        // presenter then gets no callback and keeps whatever state it last published.
        if(emotionSearchService != null) {
            emotionSearchService.requestEmotionWithKeywords(keywords,null,new DataCallback<List<MPGifEmotion>>() {
                @Override
                public void onData(List<MPGifEmotion> data) {
                    presenter.requestSuccess(data);
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(String code, String msg, Object info) {
                    presenter.requestFailed();
                }
            });
        }
    }

    @Override
    public void requestTrendingGifs() {
        MPChatBizComponentService service = GlobalContainer.getInstance().get(MPChatBizComponentService.class,identifier,identifierType);
        MPEmotionSearchService emotionSearchService = service.getEmotionSearchService();
        if(emotionSearchService != null) {
            // This follows the same flow as the keyword search but passes no keyword. Replies land
            // in the same requestSuccess, so the presenter cannot tell trending results from
            // search results.
            emotionSearchService.requestTrendingEmotion(null, new DataCallback<List<MPGifEmotion>>() {
                @Override
                public void onData(List<MPGifEmotion> data) {
                    presenter.requestSuccess(data);
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(String code, String msg, Object info) {
                    presenter.requestFailed();
                }
            });
        }
    }


    @Override
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public void setIdentifierType(String identifierType) {
        this.identifierType = identifierType;
    }

    @Override
    public void setPresenter(IMPEmotionSearchPresenter presenter) {
        this.presenter = presenter;
    }


}
