/*
 * Renders a pop-up's content by embedding a TMS card and relays host events into it. The card uses
 * Weex or single-page web depending on flags in the URL query. doCreateView builds, initializes
 * and renders the card, then hands its root view to the callback. It also registers an
 * activity-result listener when the host context dispatches results. Activity pause and resume
 * plus pop lifecycle events reach the card while it exists, and onViewDetached destroys the card
 * and unregisters that same listener, both held in fields shared by these callbacks.
 */
package com.quanoto.android.megability_stdpop_kit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.stdpop.model.AKAbilityError;
import com.quanoto.android.stdpop.model.AKUIAbilityRuntimeContext;
import com.quanoto.android.stdpop.pop.container.ActivityResultDispatcher;
import com.quanoto.android.stdpop.pop.container.ActivityResultListener;
import com.quanoto.android.stdpop.pop.model.AKPopParams;
import com.quanoto.android.stdpop.pop.render.ActivityLifeCycleCbRender;
import com.quanoto.android.stdpop.pop.render.IAKPopRenderCallback;
import com.taobao.themis.external.embed.StartParams;
import com.taobao.themis.external.embed.TMSEmbed;
import com.taobao.themis.external.embed.TMSEmbedSolutionType;
import com.taobao.themis.external.embed.Weex2StartParams;
import com.taobao.themis.utils.TMSUrlUtils;

public class StdTmsRender<PARAMS extends AKPopParams, CONTEXT extends AKUIAbilityRuntimeContext> extends ActivityLifeCycleCbRender<PARAMS, CONTEXT> {

    private TMSEmbed card;

    CONTEXT mAkCtx;

    @Override
    public void onSizeChanged(int w, int h) {

    }


    /**
     * Returned unchanged by canContentViewScrollVertically, and this class never changes it, so
     * the content reports that it cannot scroll vertically.
     */
    boolean mCanScroll = false;

    @Override
    public boolean canContentViewScrollVertically(View direction, int origin) {
        return mCanScroll;
    }

    @Override
    public void onViewDetached(View view) {
        // Super runs first, then the card is destroyed. The listener is removed only when the
        // context is a dispatcher, which mirrors the check that added it in doCreateView.
        super.onViewDetached(view);
        if (card != null) {
            card.destroy();
        }

        if (mActRetListener != null && mAkCtx != null) {
            Context ctx = mAkCtx.getContext();
            if (ctx instanceof ActivityResultDispatcher) {
                ((ActivityResultDispatcher) ctx).removeListener(mActRetListener);
            }

        }

    }

    @Override
    public void onActivityLifeCycleEvent(String event, Bundle bundle) {
        if (card != null) {
            // Only the exact names "onPaused" and "onResume" are forwarded. Any other event string
            // is ignored, and so is every event that arrives before the card exists.
            switch (event) {
                case "onPaused":
                    card.onActivityPause();
                    break;
                case "onResume":
                    card.onActivityResume();
                    break;
            }
        }
    }

    /**
     * Set only when the host context is an ActivityResultDispatcher, and kept so onViewDetached
     * can remove this same instance.
     */
    ActivityResultListener mActRetListener = null;

    /**
     * 渲染view
     *
     * @param ctx              上下文
     * @param params           渲染参数
     * @param containerView    进行渲染的容器
     * @param renderCompletion 回调
     */
    @Override
    public void doCreateView(CONTEXT ctx, final PARAMS params, View containerView, final IAKPopRenderCallback renderCompletion) {
        mAkCtx = ctx;
        // The url is read from the inherited mParams field. A null params object or an empty url
        // fails with code 10015 before anything is created.
        if (mParams == null || TextUtils.isEmpty(mParams.url)) {
            renderCompletion.onRenderFailed(new AKAbilityError(10015, "WindVane url is empty"), null);
            return;
        }

        Context context = this.mAkCtx.getContext();
        if (context == null) {
            renderCompletion.onRenderFailed(new AKAbilityError(90001, "WV render context is null"), null);
            return;
        }

        String url = this.mParams.url;

        // 判断是否用weex
        TMSEmbedSolutionType embedType = TMSEmbedSolutionType.WEB_SINGLE_PAGE;
        String wh_weex = TMSUrlUtils.getUrlParamByKey(url, "wh_weex");
        String weex_mode = TMSUrlUtils.getUrlParamByKey(url, "weex_mode");
        // Weex is chosen only when both query values match exactly, as in
        // "?wh_weex=true&weex_mode=dom". "wh_weex=true" on its own, or any other weex_mode, still
        // gives WEB_SINGLE_PAGE.
        if (TextUtils.equals(wh_weex, "true") && TextUtils.equals(weex_mode, "dom")) {
            embedType = TMSEmbedSolutionType.WEEX;
        }

        // The host context is cast to Activity here, so this renderer expects an Activity-based
        // context.
        card = new TMSEmbed((Activity) context, embedType);
        card.registerRenderListener(new TMSEmbed.IRenderListener() {
        });

        // 初始化tms
        if (embedType == TMSEmbedSolutionType.WEEX) {
            Weex2StartParams startParams = new Weex2StartParams();
            startParams.setUrl(url);
            // Only the Weex path passes params.content as initial data; the web path starts from
            // the url alone.
            startParams.setInitData(params.content);
            card.init(startParams);
        } else {
            StartParams startParams = new StartParams();
            startParams.setUrl(url);
            card.init(startParams);
        }

        // render
        card.render();
        // Success is reported right after render(), before the result listener is registered and
        // before the background is adjusted.
        renderCompletion.onRenderSuccess(card.getRootView());

        // 注册activity回调
        if (context instanceof ActivityResultDispatcher) {
            mActRetListener = new ActivityResultListener() {
                @Override
                public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
                    // Results are forwarded only while a card exists.
                    if (card != null) {
                        card.onActivityResult(requestCode, resultCode, data);
                    }
                }
            };

            ((ActivityResultDispatcher) context).addListener(mActRetListener);
        }

        /**
         * support opaque
         */
        if (!params.popConfig.isOpaque()) {
            // For a non-opaque pop, the root view is made transparent so whatever lies behind the
            // pop shows through. Opaque configs keep the card's own background.
            card.getRootView().setBackgroundColor(Color.TRANSPARENT);
        }
    }


    @Override
    public void onLifecycleCallback(String lifecycleEvent, JSONObject params) {
        super.onLifecycleCallback(lifecycleEvent, params);
        // The position-change animation event is not forwarded. Every other lifecycle event is
        // dispatched to the card under its own name, with params passed through unchanged.
        if (!"std_pop_did_anim_change_position".equals(lifecycleEvent)) {
            if (card != null) {
                card.dispatchEvent(lifecycleEvent, params == null ? null : params, lifecycleEvent);
            }
        }
    }
}
