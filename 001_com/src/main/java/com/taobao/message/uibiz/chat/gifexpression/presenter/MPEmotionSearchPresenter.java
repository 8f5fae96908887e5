/*
 * Turns keyword changes and model replies into MPEmotionSearchState values for the view.
 * notifyKeywordsChanged skips repeated input, clears results when the text is emptied, trims the
 * text and asks the model to search. The model later calls requestSuccess or requestFailed, and
 * each publishes a new state through setState. The constructor registers this presenter with the
 * model, and setProps hands the model its lookup keys.
 */
package com.taobao.message.uibiz.chat.gifexpression.presenter;

import android.text.TextUtils;

import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.uibiz.chat.gifexpression.MPEmotionSearchState;
import com.taobao.message.uibiz.chat.gifexpression.model.IMPEmotionSearchModel;
import com.taobao.message.uibiz.chat.gifexpression.model.MPGifEmotion;

import java.util.List;

public class MPEmotionSearchPresenter extends BaseReactPresenter<MPEmotionSearchState> implements IMPEmotionSearchPresenter {


    public IMPEmotionSearchModel gifExpressionModel;
    /**
     * Holds the last keyword passed on, after trimming; notifyKeywordsChanged compares each new
     * input against it.
     */
    public String keywords;

    public MPEmotionSearchPresenter(IMPEmotionSearchModel model) {
        gifExpressionModel = model;
        gifExpressionModel.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void notifyKeywordsChanged(String keywords) {
        if(TextUtils.equals(this.keywords,keywords)){
            return ;
        }
        // Going from some text to none publishes a success state with a null list, which the view
        // renders by hiding its panel. No request follows, because requestGifWithKeyWords skips
        // empty text.
        if(TextUtils.isEmpty(keywords) && !TextUtils.isEmpty(this.keywords)){
            MPEmotionSearchState state = new MPEmotionSearchState();
            state.state = "success";
            state.mpGifEmotions = null;
            setState(state);
        }
        this.keywords = keywords;
        // Keeps at most ten characters. For example, the twelve-character input "abcdefghijkl" is
        // searched as "abcdefghij".
        if(this.keywords != null && this.keywords.length() > 10){
            this.keywords = this.keywords.substring(0,10);
        }
        requestGifWithKeyWords(this.keywords);


    }

    @Override
    public void requestFailed() {
        MPEmotionSearchState state = new MPEmotionSearchState();
        state.state = "failed";
        setState(state);
    }

    @Override
    public void requestGifWithKeyWords(String keywords) {
        this.keywords = keywords;
        // Null or empty text only updates the stored keyword and starts no request.
        if(!TextUtils.isEmpty(keywords)) {
            gifExpressionModel.requestGifWithKeywords(keywords);
        }
    }

    @Override
    public void requestSuccess(List<MPGifEmotion> gifEmotions) {
        MPEmotionSearchState state = new MPEmotionSearchState();
        state.state = "success";
        state.mpGifEmotions = gifEmotions;
        setState(state);
    }

    @Override
    public void requestTrendingGifs() {
        gifExpressionModel.requestTrendingGifs();
    }


    public void setProps(String identifier,String identifierType){
        gifExpressionModel.setIdentifierType(identifierType);
        gifExpressionModel.setIdentifier(identifier);
    }


}
