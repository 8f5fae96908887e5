/*
 * Holds one engine outcome, which is either a renderer result or a fallback reason with an
 * optional cause. It is created only through the package-private factories. Success is judged by
 * the wrapped render result, not by whether a fallback reason is absent.
 */
package com.quanoto.android.dynamic_card.runtime;

import android.view.View;

import com.quanoto.android.dynamic_card.render.DCardRenderResult;

/** Result of engine rendering. Fallback results intentionally carry no Android View. */
public final class DCardEngineResult {
    private final DCardRenderResult renderResult;
    private final DCardFallbackReason fallbackReason;
    private final Throwable error;

    private DCardEngineResult(
            DCardRenderResult renderResult,
            DCardFallbackReason fallbackReason,
            Throwable error
    ) {
        this.renderResult = renderResult;
        this.fallbackReason = fallbackReason;
        this.error = error;
    }

    static DCardEngineResult success(DCardRenderResult renderResult) {
        return new DCardEngineResult(renderResult, null, null);
    }

    static DCardEngineResult fallback(DCardFallbackReason reason, Throwable error) {
        return new DCardEngineResult(null, reason, error);
    }

    public boolean isSuccess() {
        // A result built by success around a render result that itself reports failure still
        // counts as unsuccessful here.
        return renderResult != null && renderResult.isSuccess();
    }

    /** Returns the rendered root, or null when the host should use its own fallback card. */
    public View getView() {
        // Every fallback result holds a null render result, so this returns null for each of them.
        return isSuccess() ? renderResult.getRootView() : null;
    }

    public DCardRenderResult getRenderResult() {
        return renderResult;
    }

    public DCardFallbackReason getFallbackReason() {
        return fallbackReason;
    }

    public Throwable getError() {
        return error;
    }
}
