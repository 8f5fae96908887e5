package com.taobao.message.uibiz.chat.gifexpression.presenter;

import com.taobao.message.container.common.mvp.BasePresenter;
import com.taobao.message.uibiz.chat.gifexpression.model.MPGifEmotion;

import java.util.List;

/** The GIF search panel's presenter: takes the typed keywords and the model's answers. */
public interface IMPEmotionSearchPresenter extends BasePresenter {
    void notifyKeywordsChanged(String keywords);

    void requestGifWithKeyWords(String keywords);

    void requestTrendingGifs();

    void requestSuccess(List<MPGifEmotion> gifEmotions);

    void requestFailed();
}
