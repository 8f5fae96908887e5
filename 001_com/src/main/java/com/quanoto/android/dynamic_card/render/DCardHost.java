package com.quanoto.android.dynamic_card.render;

import android.widget.ImageView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 动态卡片渲染器对外的宿主交互 SPI（Service Provider Interface）。
 *
 * <p>该接口定义了渲染引擎与业务宿主之间的统一交互契约，用于解耦图片加载、
 * 宿主能力调用、埋点上报以及错误处理等横切关注点。宿主方可通过实现本接口
 * 定制化行为。
 */
public interface DCardHost {
    /**
     * 使用宿主侧图片加载能力为指定的 {@link ImageView} 填充图片。
     *
     * <p>加载结果通过 {@link ImageCallback} 返回；{@code callback} 可能为空，此时不触发回调。
     *
     * @param target 目标图像视图
     * @param url    图片地址
     * @param callback 图片加载结果回调，可为 {@code null}
     */
    void loadImage(ImageView target, String url, ImageCallback callback);

    /**
     * 判定宿主是否允许加载指定 URL 的图片，用于白名单安全校验。
     *
     * @param url 待校验图片地址
     * @return {@code true} 表示允许加载，{@code false} 表示拒绝
     */
    boolean isImageAllowed(String url);

    /**
     * 判定宿主是否允许执行指定能力（ability）的指定 API 调用。
     *
     * @param ability 能力名称
     * @param api     能力 API
     * @return {@code true} 表示允许调用，{@code false} 表示拒绝
     */
    boolean isAbilityAllowed(String ability, String api);

    /**
     * 执行宿主侧能力（ability），并通过回调返回结果。
     *
     * @param request  能力请求对象，包含 ability/api 与入参
     * @param callback 能力执行结果回调，可为 {@code null}
     */
    void invokeAbility(AbilityRequest request, AbilityCallback callback);

    /**
     * 上报埋点事件到宿主，由宿主决定如何处理。
     *
     * <p>事件字段定义参考 {@link TrackingEvent}。
     *
     * @param event 结构化后的埋点事件
     */
    void track(TrackingEvent event);

    /**
     * 宿主侧错误统一上报入口。
     *
     * @param error 结构化错误对象
     */
    void onError(RenderError error);

    /**
     * 轻量默认适配器，便于宿主在未全部接入能力时进行渐进式集成。
     *
     * <p>所有未实现的 API 均采取安全默认值：
     * <ul>
     *   <li>图片加载：直接通过 {@link ImageCallback#onFailure(Throwable)} 返回不支持异常；</li>
     *   <li>能力调用：直接通过 {@link AbilityCallback#onFailure(Throwable)} 返回不支持异常；</li>
     *   <li>白名单校验：统一拒绝（返回 {@code false}）；</li>
     *   <li>错误与埋点：为空操作。</li>
     * </ul>
     */
    abstract class Adapter implements DCardHost {
        /**
         * DCardGlideHost overrides only loadImage, so such subclasses still reject every image and
         * ability through the isImageAllowed and isAbilityAllowed defaults below.
         */
        @Override
        public void loadImage(
                final ImageView target,
                final String url,
                final ImageCallback callback
        ) {
            // 默认不支持图片加载，直接回调失败。
            if (callback != null) {
                // Unlike DCardGlideHost, this calls the callback directly, so an exception thrown
                // by onFailure propagates to whoever called loadImage.
                callback.onFailure(new UnsupportedOperationException("No DCard image loader"));
            }
        }

        /**
         * The url is never inspected; a host must override this before any image source is
         * allowed.
         */
        @Override
        public boolean isImageAllowed(final String url) {
            // 默认拒绝所有图片源。
            return false;
        }

        @Override
        public boolean isAbilityAllowed(final String ability, final String api) {
            // 默认拒绝所有能力调用。
            return false;
        }

        @Override
        public void invokeAbility(
                final AbilityRequest request,
                final AbilityCallback callback
        ) {
            // 默认不支持能力调用，直接回调失败。
            if (callback != null) {
                // As with loadImage, a null callback means the call ends with no signal at all,
                // and an exception from onFailure reaches the caller.
                callback.onFailure(new UnsupportedOperationException("No DCard ability handler"));
            }
        }

        /**
         * Events and errors are discarded without inspection, and a null argument is accepted.
         */
        @Override
        public void track(final TrackingEvent event) {
        }

        @Override
        public void onError(final RenderError error) {
        }
    }

    /**
     * 图片加载完成的结果回调，用于上报成功/失败及原因。
     */
    interface ImageCallback {
        /**
         * 图片加载成功。
         */
        void onSuccess();

        /**
         * 图片加载失败，携带失败原因。
         *
         * @param throwable 导致失败的异常
         */
        void onFailure(Throwable throwable);
    }

    /**
     * 能力调用结果回调，由宿主在完成能力后返回。
     */
    interface AbilityCallback {
        /**
         * 能力执行成功，返回结果数据。
         *
         * @param result 结果 JSON
         */
        void onSuccess(JsonElement result);

        /**
         * 能力执行失败，返回异常信息。
         *
         * @param throwable 失败原因
         */
        void onFailure(Throwable throwable);
    }

    /**
     * 描述一次能力调用的请求载荷。
     */
    final class AbilityRequest {
        /**
         * All fields are final and params is held only as a private copy, so a request cannot
         * change after construction. The constructor is package-private, so only this package
         * creates requests.
         */
        private final String ability;
        private final String api;
        private final JsonObject params;
        private final String nodeId;
        private final String nodePath;

        /**
         * 创建能力请求对象。
         *
         * @param ability 能力名称
         * @param api     能力 API
         * @param params  能力入参（可空，内部会转为空对象）
         * @param nodeId  触发该能力的模板节点 ID（可空）
         * @param nodePath 触发该能力的模板节点路径（可空）
         */
        AbilityRequest(
                final String ability,
                final String api,
                final JsonObject params,
                final String nodeId,
                final String nodePath
        ) {
            // ability, api, nodeId and nodePath are stored as given, null included; only params is
            // normalized.
            this.ability = ability;
            this.api = api;
            // Later changes to the caller's JsonObject are not seen here. A null becomes an empty
            // object, so getParams never returns null.
            this.params = DCardJson.copyObject(params);
            this.nodeId = nodeId;
            this.nodePath = nodePath;
        }

        public String getAbility() {
            return ability;
        }

        public String getApi() {
            return api;
        }

        public JsonObject getParams() {
            // Each call returns a new deep copy, so edits by one consumer are invisible to later
            // calls and to other holders of this request.
            return DCardJson.copyObject(params);
        }

        public String getNodeId() {
            return nodeId;
        }

        public String getNodePath() {
            return nodePath;
        }
    }

    /**
     * 渲染引擎在执行与埋点相关的动作时生成的结构化事件。
     *
     * <p>字段语义：
     * <ul>
     *   <li>{@code eventName}：事件名；</li>
     *   <li>{@code pageName}/{@code spm}：页面与 SPM 标识；</li>
     *   <li>{@code params}：事件参数对象，内部保存副本；</li>
     *   <li>{@code nodeId}/{@code nodePath}：用于定位事件来源的模板坐标；</li>
     *   <li>{@code exposureIdentity}：曝光标识；</li>
     *   <li>{@code trigger}：参见 {@link Trigger}，描述当前是点击还是曝光。</li>
     * </ul>
     */
    final class TrackingEvent {
        /**
         * 埋点触发来源。
         */
        public enum Trigger {
            /**
             * 点击触发。
             */
            TAP,
            /**
             * 曝光触发。
             */
            APPEAR
        }

        private final String eventName;
        private final String pageName;
        private final String spm;
        private final JsonObject params;
        private final String nodeId;
        private final String nodePath;
        private final String exposureIdentity;
        private final Trigger trigger;

        /**
         * 创建一次埋点事件对象。
         *
         * @param eventName    事件名
         * @param pageName     页面名称（可空，内部保存原值）
         * @param spm          SPM 标识（可空）
         * @param params       事件参数（可空，内部会转为空对象）
         * @param nodeId       触发的模板节点 ID（可空）
         * @param nodePath     触发的模板节点路径（可空）
         * @param exposureIdentity 曝光标识（可空）
         * @param trigger      触发来源（点击/曝光）
         */
        TrackingEvent(
                final String eventName,
                final String pageName,
                final String spm,
                final JsonObject params,
                final String nodeId,
                final String nodePath,
                final String exposureIdentity,
                final Trigger trigger
        ) {
            // params is copied on the way in and out, as in AbilityRequest. Every other field,
            // trigger included, is stored as given and may be null.
            this.eventName = eventName;
            this.pageName = pageName;
            this.spm = spm;
            this.params = DCardJson.copyObject(params);
            this.nodeId = nodeId;
            this.nodePath = nodePath;
            this.exposureIdentity = exposureIdentity;
            this.trigger = trigger;
        }

        public String getEventName() {
            return eventName;
        }

        public String getPageName() {
            return pageName;
        }

        public String getSpm() {
            return spm;
        }

        public JsonObject getParams() {
            // Returns a fresh deep copy on each call, never null.
            return DCardJson.copyObject(params);
        }

        public String getNodeId() {
            return nodeId;
        }

        public String getNodePath() {
            return nodePath;
        }

        public String getExposureIdentity() {
            return exposureIdentity;
        }

        public Trigger getTrigger() {
            return trigger;
        }
    }

    /**
     * 标准化错误对象，携带错误码与定位信息，便于宿主采集并上报。
     *
     * <p>字段语义：
     * <ul>
     *   <li>{@code code}：参照 {@link Code} 的枚举，用于错误分类；</li>
     *   <li>{@code message}：错误消息；</li>
     *   <li>{@code nodeId}/{@code nodePath}：定位到模板节点；</li>
     *   <li>{@code cause}：原始异常，可用于日志与堆栈分析。</li>
     * </ul>
     */
    final class RenderError {
        /**
         * 错误类别。
         */
        public enum Code {
            /**
             * 调用线程不满足约束。
             */
            WRONG_THREAD,
            /**
             * 请求无效。
             */
            INVALID_REQUEST,
            /**
             * 渲染失败。
             */
            RENDER_FAILED,
            /**
             * 图片源无效。
             */
            INVALID_IMAGE_SOURCE,
            /**
             * 图片未通过白名单校验。
             */
            IMAGE_NOT_ALLOWED,
            /**
             * 图片加载失败。
             */
            IMAGE_LOAD_FAILED,
            /**
             * 表达式求值失败。
             */
            EXPRESSION_EVALUATION_FAILED,
            /**
             * 展开节点数量超出限制。
             */
            EXPANDED_NODE_LIMIT,
            /**
             * 能力未通过白名单校验。
             */
            ABILITY_NOT_ALLOWED,
            /**
             * 能力调用超时。
             */
            ABILITY_TIMEOUT,
            /**
             * 能力执行失败。
             */
            ABILITY_FAILED,
            /**
             * 埋点上报失败。
             */
            TRACKING_FAILED,
            /**
             * 宿主回调自身抛错。
             */
            HOST_CALLBACK_FAILED
        }

        /**
         * Unlike the request and event classes, nothing here is copied; cause is the very
         * Throwable instance passed in.
         */
        private final Code code;
        private final String message;
        private final String nodeId;
        private final String nodePath;
        private final Throwable cause;

        /**
         * 创建错误对象。
         *
         * @param code     错误码
         * @param message  错误消息
         * @param nodeId   定位到模板节点的 ID（可空）
         * @param nodePath 定位到模板节点的路径（可空）
         * @param cause    关联异常（可空）
         */
        RenderError(
                final Code code,
                final String message,
                final String nodeId,
                final String nodePath,
                final Throwable cause
        ) {
            // No argument is validated, so code and message may be null.
            this.code = code;
            this.message = message;
            this.nodeId = nodeId;
            this.nodePath = nodePath;
            this.cause = cause;
        }

        public Code getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public String getNodeId() {
            return nodeId;
        }

        public String getNodePath() {
            return nodePath;
        }

        /**
         * A plain getter, not Throwable#getCause; RenderError does not extend Throwable.
         */
        public Throwable getCause() {
            return cause;
        }
    }
}
