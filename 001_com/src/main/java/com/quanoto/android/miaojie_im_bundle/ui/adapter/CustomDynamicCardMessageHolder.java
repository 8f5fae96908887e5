/*
 * Renders custom dynamic-card chat messages in the chat list and provides static helpers that the
 * reply-quote view also uses. layoutVariableViews resets the recycled container and calls
 * renderCard. renderCard takes the template bytes and cloud custom data from the underlying IM
 * message, normalizes the template, and asks one lazily built DCardEngine, shared by every holder,
 * to produce a view. Any failure or unsuccessful result ends in a plain text fallback view instead
 * of an exception. Once a view is attached, a long press on the container or on any clickable node
 * inside the card opens the message menu.
 */
package com.quanoto.android.miaojie_im_bundle.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quanoto.android.dynamic_card.render.DCardGlideHost;
import com.quanoto.android.dynamic_card.render.DCardHost;
import com.quanoto.android.dynamic_card.runtime.DCardBindingContext;
import com.quanoto.android.dynamic_card.runtime.DCardEngine;
import com.quanoto.android.dynamic_card.runtime.DCardEngineResult;
import com.quanoto.android.dynamic_card.runtime.DCardFallbackHandler;
import com.quanoto.android.dynamic_card.runtime.DCardFallbackReason;
import com.quanoto.android.miaojie_im_bundle.R;
import com.quanoto.android.miaojie_im_bundle.model.CustomDynamicCardMessage;
import com.quanoto.android.miaojie_im_bundle.utils.DCardLoader;
import com.quanoto.android.miaojie_im_bundle.utils.DCardMessageNormalizer;
import com.quanoto.android.miaojie_im_bundle.utils.IMUT;
import com.quanoto.android.miaojie_im_bundle.utils.MegaUtil;
import com.quanoto.android.miaojie_im_bundle.utils.UserManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class CustomDynamicCardMessageHolder extends MessageContentHolder {

    private static final String TAG = "IM_DCard";
    /**
     * Dp amount taken off the card width when the card is drawn as a quoted reply preview (see
     * resolveTuiCardWidth).
     */
    private static final float TUI_REPLY_EXTRA_REMOVE_WIDTH_DP = 34f;

    /**
     * Guards the one-time creation of sharedEngine; the field is volatile so the unlocked read in
     * getEngine sees a fully built engine.
     */
    private static final Object ENGINE_LOCK = new Object();
    private static volatile DCardEngine sharedEngine;

    private final Context context;
    /**
     * Null when the inflated layout has no fl_dynamic view; layoutVariableViews checks it before
     * any use.
     */
    private final FrameLayout cardContainer;

    public CustomDynamicCardMessageHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        this.cardContainer = itemView.findViewById(R.id.fl_dynamic);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.im_item_custom_dynamic_card_message;
    }

    @Override
    public void layoutVariableViews(TUIMessageBean msg, int position) {
        try {
            if (cardContainer == null) {
                Log.e(TAG, "DCard container is missing from the message layout");
                return;
            }

            // Holders are recycled, so the previous card, its listeners and its clickable flags
            // are cleared and the container hidden; it becomes visible again only when a new view
            // is added.
            cardContainer.removeAllViews();
            cardContainer.setOnClickListener(null);
            cardContainer.setOnLongClickListener(null);
            cardContainer.setClickable(false);
            cardContainer.setLongClickable(false);
            cardContainer.setVisibility(View.GONE);

            // Messages of any other type leave the container empty and hidden.
            if (!(msg instanceof CustomDynamicCardMessage)) {
                return;
            }
            // Bubble padding and background are removed so the card itself forms the bubble.
            setMessageBubbleZeroPadding();
            setMessageBubbleBackground(null);
            msg.setExtra("[卡片消息]");
            // Uses the full content width, since this is not a quoted preview.
            View cardView = renderCard(
                    context,
                    (CustomDynamicCardMessage) msg,
                    resolveTuiCardWidth(context, false)
            );
            if (cardView != null) {
                cardContainer.addView(cardView);
                cardContainer.setVisibility(View.VISIBLE);
                bindTuiCardInteractions(cardView, msg);
            }
        } catch (Throwable throwable) {
            Log.e(TAG, "Unexpected DCard message binding failure", throwable);
            showFallbackSafely(cardContainer, context);
            try {
                if (cardContainer != null && cardContainer.getChildCount() > 0) {
                    bindTuiCardInteractions(cardContainer.getChildAt(0), msg);
                }
            } catch (Throwable interactionThrowable) {
                Log.e(TAG, "Unable to bind DCard fallback interactions", interactionThrowable);
            }
        }
    }

    /**
     * 容器与卡片内可点击的控件共用同一个长按监听，长按均触发消息长按菜单。
     */
    private void bindTuiCardInteractions(View cardView, TUIMessageBean msg) {
        // Nothing is bound when there is no card view or the list has not supplied a click
        // listener.
        if (cardView == null || onItemClickListener == null) {
            return;
        }
        // One listener shared by the container and the card nodes; it is ignored while isLoading
        // and returns true to consume the long press so no click follows it.
        View.OnLongClickListener longClickListener = view -> {
            if (!isLoading && onItemClickListener != null) {
                onItemClickListener.onMessageLongClick(msgContentFrame, msg);
            }
            return true;
        };
        cardContainer.setOnLongClickListener(longClickListener);
        // Taps on the container are forwarded to msgContentFrame so the standard bubble click
        // handling runs, then reported to SensorsData auto-tracking.
        cardContainer.setOnClickListener(view -> {
            msgContentFrame.performClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        bindClickableCardNodes(cardView, longClickListener);
    }

    /**
     * Depth-first walk over the whole tree; only nodes already clickable get the long-press
     * listener, so their own click handlers from the renderer stay in place.
     */
    private static void bindClickableCardNodes(View view, View.OnLongClickListener listener) {
        if (view.isClickable()) {
            view.setOnLongClickListener(listener);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindClickableCardNodes(group.getChildAt(i), listener);
            }
        }
    }

    /**
     * Convenience overload that passes a maximum width of 0 to the engine.
     */
    static View renderCard(Context context, CustomDynamicCardMessage cardMessage) {
        return renderCard(context, cardMessage, 0);
    }

    /**
     * Returns null only for a null context or message; otherwise the rendered card or the fallback
     * view, which can itself be null if building it fails.
     */
    static View renderCard(Context context, CustomDynamicCardMessage cardMessage, int maxWidthPx) {
        if (context == null || cardMessage == null) {
            Log.w(TAG, "Skip null DCard message");
            return null;
        }

        try {
            return renderCardSafely(context, cardMessage, maxWidthPx);
        } catch (Throwable throwable) {
            Log.e(TAG, "Unexpected DCard preparation or rendering failure", throwable);
            return createFallbackViewSafely(context);
        }
    }

    /**
     * Template bytes come from the IM custom element and ext JSON from cloud custom data. Without
     * an IM message or custom element, the message's JSON string is encoded as UTF-8 instead, and
     * the element type defaults to custom.
     */
    private static View renderCardSafely(
            Context context,
            CustomDynamicCardMessage cardMessage,
            int maxWidthPx
    ) {
        V2TIMMessage timMessage = cardMessage.getV2TIMMessage();
        String extJson = timMessage == null ? null : timMessage.getCloudCustomData();
        byte[] templateBytes = timMessage == null || timMessage.getCustomElem() == null
                ? null
                : timMessage.getCustomElem().getData();
        int messageType = timMessage == null
                ? V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM
                : timMessage.getElemType();
        if (templateBytes == null) {
            if (TextUtils.isEmpty(cardMessage.getJsonData())) {
                Log.w(TAG, "Skip empty DCard message payload");
                return createFallbackViewSafely(context);
            }
            templateBytes = cardMessage.getJsonData().getBytes(StandardCharsets.UTF_8);
        }
        // Empty cloud custom data is replaced by a minimal object that only names the business ID.
        if (TextUtils.isEmpty(extJson)) {
            extJson = "{\"businessID\":\"im_dynamic_card\"}";
        }
        // The first call builds the shared engine, which also initializes DCardLoader.
        DCardEngine engine = getEngine(context);
        byte[] normalizedTemplate = DCardMessageNormalizer.normalize(templateBytes);
        // An empty message id is passed as null.
        String messageId = TextUtils.isEmpty(cardMessage.getId()) ? null : cardMessage.getId();
        DCardEngineResult result = engine.renderMessage(context, extJson, normalizedTemplate, messageType, new JsonObject(), createBindingContext(cardMessage), maxWidthPx, messageId);
        // Success needs a non-null result, its success flag and a non-null view; otherwise the log
        // records the reason ("NO_RESULT" when the engine returned null) and the template
        // id@version.
        if (result != null && result.isSuccess() && result.getView() != null) {
            return result.getView();
        }
        Object fallbackReason = result == null ? "NO_RESULT" : result.getFallbackReason();
        Throwable renderError = result == null ? null : result.getError();
        Log.e(TAG, "Unable to render DCard, fallback=" + fallbackReason
                + ", template=" + describeTemplate(normalizedTemplate), renderError);
        return createFallbackViewSafely(context);
    }

    /**
     * Builds a full-width TextView with the unsupported-version string: grey 14sp text, 16dp/12dp
     * padding and a white 12dp-rounded background. FrameLayout params match the containers it is
     * added to.
     */
    private static View createFallbackView(Context context) {
        TextView textView = new TextView(context);
        textView.setText(R.string.im_dcard_unsupported_version);
        textView.setTextColor(Color.parseColor("#666666"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        int horizontal = dp(context, 16);
        int vertical = dp(context, 12);
        textView.setPadding(horizontal, vertical, horizontal, vertical);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(context, 12));
        textView.setBackground(bg);
        textView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        ));
        return textView;
    }

    /**
     * Returns null for a null context or when building the view throws, so callers must handle
     * null.
     */
    static View createFallbackViewSafely(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return createFallbackView(context);
        } catch (Throwable throwable) {
            Log.e(TAG, "Unable to create DCard fallback view", throwable);
            return null;
        }
    }

    /**
     * Replaces the container's contents with the fallback. The container is hidden when no
     * fallback can be built or attaching it fails, and the inner catch ensures nothing escapes.
     */
    static void showFallbackSafely(FrameLayout container, Context context) {
        if (container == null) {
            return;
        }
        try {
            container.removeAllViews();
            View fallbackView = createFallbackViewSafely(context);
            if (fallbackView == null) {
                container.setVisibility(View.GONE);
                return;
            }
            container.addView(fallbackView);
            container.setVisibility(View.VISIBLE);
        } catch (Throwable throwable) {
            Log.e(TAG, "Unable to attach DCard fallback view", throwable);
            try {
                container.setVisibility(View.GONE);
            } catch (Throwable ignored) {
                // 异常路径不能再向 TUIKit 继续抛出异常。
            }
        }
    }

    /**
     * Converts dp to pixels with rounding, e.g. 16dp at density 2.75 gives 44px.
     */
    private static int dp(Context context, int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Builds an id@version label for logs from the top-level "template" object. It returns
     * "unknown" when that key is absent, and "invalid" when parsing or either object cast throws.
     * Missing id or version fields become empty strings, giving "@".
     */
    private static String describeTemplate(byte[] templateBytes) {
        try {
            JsonObject root = JsonParser.parseString(new String(
                    templateBytes,
                    StandardCharsets.UTF_8
            )).getAsJsonObject();
            JsonObject template = root.getAsJsonObject("template");
            if (template == null) {
                return "unknown";
            }
            return stringValue(template.get("id")) + "@" + stringValue(template.get("version"));
        } catch (RuntimeException ignored) {
            return "invalid";
        }
    }

    /**
     * Width is the screen width minus two avatar widths, one avatar margin and two paddings. For
     * example, 1080 - 2*120 - 24 - 2*36 = 744px. A quoted preview also subtracts 34dp (94px at
     * density 2.75). The result is floored at 1, and 0 is returned without a context or resources.
     */
    static int resolveTuiCardWidth(Context context, boolean quotedPreview) {
        if (context == null || context.getResources() == null) {
            return 0;
        }
        Resources resources = context.getResources();
        int contentWidth = resources.getDisplayMetrics().widthPixels
                - resources.getDimensionPixelSize(com.tencent.qcloud.tuikit.timcommon.R.dimen.chat_icon_width) * 2
                - resources.getDimensionPixelSize(com.tencent.qcloud.tuikit.timcommon.R.dimen.chat_icon_margin)
                - resources.getDimensionPixelSize(com.tencent.qcloud.tuikit.timcommon.R.dimen.chat_padding) * 2;
        if (quotedPreview) {
            contentWidth -= Math.round(TUI_REPLY_EXTRA_REMOVE_WIDTH_DP
                    * resources.getDisplayMetrics().density);
        }
        return Math.max(1, contentWidth);
    }

    /**
     * The current user comes from UserManager, falling back to the IM login user. The peer is the
     * group id for group messages and the user id otherwise; if that is empty and the message is
     * not the user's own, the sender is used. The role is "sender" for own messages, else
     * "receiver". The peer id doubles as target and conversation id, and empty ids are left out.
     */
    private static DCardBindingContext createBindingContext(CustomDynamicCardMessage cardMessage) {
        String currentUserId = UserManager.getUserId();
        if (TextUtils.isEmpty(currentUserId)) {
            currentUserId = V2TIMManager.getInstance().getLoginUser();
        }
        String peerUserId = cardMessage.isGroup()
                ? cardMessage.getGroupId()
                : cardMessage.getUserId();
        if (TextUtils.isEmpty(peerUserId) && !cardMessage.isSelf()) {
            peerUserId = cardMessage.getSender();
        }
        String senderId = cardMessage.getSender();
        JsonObject currentUser = new JsonObject();
        putIfNotEmpty(currentUser, "userId", currentUserId);
        currentUser.addProperty("isGuider", UserManager.isGuider());
        JsonObject peerUser = new JsonObject();
        putIfNotEmpty(peerUser, "userId", peerUserId);
        DCardBindingContext.Builder builder = DCardBindingContext
                .builder(cardMessage.isSelf() ? "sender" : "receiver")
                .currentUser(currentUser)
                .peerUser(peerUser);
        if (!TextUtils.isEmpty(peerUserId)) {
            builder.targetUserId(peerUserId);
            builder.conversationId(peerUserId);
        }
        if (!TextUtils.isEmpty(senderId)) {
            builder.senderId(senderId);
        }
        return builder.build();
    }

    /**
     * Double-checked lazy creation: the fast path reads the volatile field without locking, and
     * the re-check inside the lock builds only one engine even under concurrent first renders.
     * DCardLoader is initialized with the application context first, and the engine is attached to
     * the loader before it is published.
     */
    private static DCardEngine getEngine(Context context) {
        DCardEngine existing = sharedEngine;
        if (existing != null) {
            return existing;
        }
        synchronized (ENGINE_LOCK) {
            if (sharedEngine != null) {
                return sharedEngine;
            }
            DCardLoader.initialize(context.getApplicationContext());
            // The engine ignores the message template version, fetches templates through
            // DCardLoader and logs every fallback.
            DCardEngine engine = DCardEngine.builder()
                    .ignoreMessageTemplateVersion(true)
                    .templateProvider(DCardLoader::getTemplate)
                    .host(createHost())
                    .fallbackHandler(new DCardFallbackHandler() {
                        @Override
                        public void onFallback(DCardFallbackReason reason, Throwable throwable) {
                            Log.e(TAG, "DCard fallback: " + reason, throwable);
                        }
                    })
                    .build();
            DCardLoader.attachEngine(engine);
            sharedEngine = engine;
            return engine;
        }
    }

    private static DCardHost createHost() {
        return new DCardGlideHost() {
            @Override
            public boolean isImageAllowed(String url) {
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                Uri uri = Uri.parse(url);
                return ("http".equalsIgnoreCase(uri.getScheme())
                        || "https".equalsIgnoreCase(uri.getScheme()))
                        && !TextUtils.isEmpty(uri.getHost());
            }

            @Override
            public boolean isAbilityAllowed(String ability, String api) {
                return ("navigator".equals(ability) && "openURL".equals(api))
                        || ("Track".equals(ability) && "commitEvent".equals(api));
            }

            @Override
            public void invokeAbility(DCardHost.AbilityRequest request, DCardHost.AbilityCallback callback) {
                try {
                    if ("navigator".equals(request.getAbility()) && "openURL".equals(request.getApi())) {
                        String url = stringValue(request.getParams().get("url"));
                        if (TextUtils.isEmpty(url)) {
                            throw new IllegalArgumentException("navigator.openURL requires params.url");
                        }
                        MegaUtil.openURL(url);
                    } else if ("Track".equals(request.getAbility()) && "commitEvent".equals(request.getApi())) {
                        JsonObject params = request.getParams();
                        IMUT.trackDCardEvent(
                                stringValue(params.get("pageName")),
                                stringValue(params.get("event")),
                                null,
                                jsonObjectToMap(params.get("args"))
                        );
                    }
                    if (callback != null) {
                        callback.onSuccess(JsonNull.INSTANCE);
                    }
                } catch (Throwable throwable) {
                    if (callback != null) {
                        callback.onFailure(throwable);
                    }
                }
            }

            @Override
            public void track(DCardHost.TrackingEvent event) {
                IMUT.trackDCardEvent(
                        event.getPageName(),
                        event.getEventName(),
                        event.getSpm(),
                        jsonObjectToMap(event.getParams())
                );
            }

            @Override
            public void onError(DCardHost.RenderError error) {
                Log.w(TAG, error.getCode() + ": " + error.getMessage(), error.getCause());
            }
        };
    }

    /**
     * Null and non-primitive elements, such as objects or arrays, become an empty string.
     */
    private static String stringValue(JsonElement element) {
        return element != null && element.isJsonPrimitive() ? element.getAsString() : "";
    }

    /**
     * JSON objects are converted through fastjson via their JSON text; anything else yields a new
     * empty map.
     */
    private static HashMap<String, Object> jsonObjectToMap(JsonElement element) {
        if (element == null || !element.isJsonObject()) {
            return new HashMap<>();
        }
        return JSON.parseObject(
                element.toString(),
                HashMap.class
        );
    }

    /**
     * Null or empty values are skipped, so the property is simply absent.
     */
    private static void putIfNotEmpty(JsonObject object, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            object.addProperty(name, value);
        }
    }
}
