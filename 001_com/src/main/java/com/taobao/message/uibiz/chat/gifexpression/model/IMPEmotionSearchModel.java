package com.taobao.message.uibiz.chat.gifexpression.model;

import com.taobao.message.uibiz.chat.gifexpression.presenter.IMPEmotionSearchPresenter;

/** Fetches GIFs for the search panel and answers its presenter. */
public interface IMPEmotionSearchModel {
    void requestGifWithKeywords(String keywords);

    void requestTrendingGifs();

    void setIdentifier(String identifier);

    void setIdentifierType(String identifierType);

    void setPresenter(IMPEmotionSearchPresenter presenter);
}
