package com.quanoto.android.dynamic_card.render;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 基于 Glide 的图片加载实现。
 * 适配器仅支持 HTTP(S) 协议的 URL 资源，若目标视图为空或 URL 为空、非 HTTP(S) 协议，将立即触发
 * 失败回调。
 *
 * <p>设计要点：
 * <ul>
 *   <li>当外部传入空或非 HTTP(S) URL 时，立即通过 onFailure 完成，不启动异步加载；</li>
 *   <li>内部统一使用 completed 原子标记，确保加载成功与失败回调只触发一次；</li>
 *   <li>抛出的异常被捕获并转发给 callback，保证调用方总能收到终态回调。</li>
 * </ul>
 */
public abstract class DCardGlideHost extends DCardHost.Adapter {
    /**
     * 将指定 URL 的图片加载到目标视图中，并在最终加载成功/失败后通知外部回调。
     *
     * <p>回调参数为 null 时不进行通知，但不影响实际加载动作的执行。
     *
     * @param target   目标图像视图，可为 null
     * @param rawUrl   原始图片地址（仅支持 HTTP(S)）
     * @param callback 加载结果回调，可为 null
     */
    @Override
    public void loadImage(
            final ImageView target,
            final String rawUrl,
            final ImageCallback callback
    ) {
        // A null target fails before the URL is looked at, so callers get the target error even
        // when the URL is also invalid.
        if (target == null) {
            // 目标视图为空时无法构建 Glide 请求，直接回调失败并返回。
            completeFailure(callback, new IllegalArgumentException("target == null"));
            return;
        }

        // 标准化并校验 URL，仅支持 HTTP(S)；非法时直接回调失败。
        final String model = normalizeHttpImageUrl(rawUrl);
        // A null result means rawUrl was null or used some other scheme; no Glide request is
        // started in either case.
        if (model == null) {
            completeFailure(callback, new IllegalArgumentException("Glide host requires an HTTP(S) image URL"));
            return;
        }

        // 原子标记确保加载成功与失败回调仅触发一次，避免重复回调。
        final AtomicBoolean completed = new AtomicBoolean();
        // The flag is shared by both listener methods and the catch block. If Glide reports a
        // result before into() throws, the later exception is dropped instead of becoming a second
        // outcome.
        try {
            // 基于目标视图构建 Glide 请求；监听器保证终态回调。
            Glide.with(target)
                    .load(model)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (completed.compareAndSet(false, true)) {
                                // A null exception is replaced here, so onFailure never receives
                                // null.
                                completeFailure(
                                        callback,
                                        exception == null
                                                ? new IllegalStateException("Glide image load failed")
                                                : exception
                                );
                            }
                            // Returning false lets Glide carry on with its own failure handling
                            // for the target, such as an error drawable, instead of treating the
                            // event as consumed.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(
                                Drawable resource,
                                Object model,
                                Target<Drawable> target,
                                DataSource dataSource,
                                boolean isFirstResource
                        ) {
                            if (completed.compareAndSet(false, true)) {
                                completeSuccess(callback);
                            }
                            // Returning false lets Glide set the drawable into the ImageView;
                            // returning true would leave the view untouched.
                            return false;
                        }
                    })
                    .into(target);
        } catch (Throwable throwable) {
            // 构建请求或触发加载阶段抛出的任意异常都统一转发给调用方，并仅完成一次以避免重复回调。
            if (completed.compareAndSet(false, true)) {
                completeFailure(callback, throwable);
            }
        }
    }

    /**
     * 将输入的图片地址转换为 Glide 可接受的标准 URL 形式。
     *
     * <p>仅允许 HTTP(S) 协议（不区分大小写），协议前缀会被统一为小写；其他协议或 null 将返回 null。
     *
     * @param rawUrl 原始地址
     * @return 规范化后的 URL；若协议不受支持则返回 null
     */
    static String normalizeHttpImageUrl(final String rawUrl) {
        if (rawUrl != null && rawUrl.regionMatches(true, 0, "https://", 0, 8)) {
            return "https://" + rawUrl.substring(8);
        }
        if (rawUrl != null && rawUrl.regionMatches(true, 0, "http://", 0, 7)) {
            return "http://" + rawUrl.substring(7);
        }
        return null;
    }

    /**
     * 安全地触发成功回调，吞掉调用方抛出的异常避免影响主流程。
     *
     * @param callback 外部回调，可为 null
     */
    private static void completeSuccess(final ImageCallback callback) {
        if (callback == null) {
            return;
        }
        try {
            callback.onSuccess();
        } catch (Throwable ignored) {
            // 外部回调内部抛错不应影响宿主流程。
        }
    }

    /**
     * 安全地触发失败回调，吞掉调用方抛出的异常避免影响主流程。
     *
     * @param callback  外部回调，可为 null
     * @param throwable 导致失败的异常
     */
    private static void completeFailure(final ImageCallback callback, final Throwable throwable) {
        if (callback == null) {
            return;
        }
        try {
            callback.onFailure(throwable);
        } catch (Throwable ignored) {
            // 外部回调内部抛错不应影响宿主流程。
        }
    }
}
