/*
 * Turns card messages into Android views or into typed fallback results. Each renderMessage
 * overload first parses its input (message JSON, head and body bytes, or a head string plus body
 * bytes) and then reaches renderParsedMessage. That method picks a template version (pinned,
 * newest, or the one stored for an exposure identity), looks it up in the template store or asks
 * the optional provider, checks the snapshot policy and the template identity, merges parent
 * templates, and passes the result to render. renderDescriptor skips version selection and renders
 * descriptor JSON supplied by the caller. Every render failure goes through fallback, which
 * notifies the optional handler. The template store and the message version store are state shared
 * across calls.
 */
package com.quanoto.android.dynamic_card.runtime;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.quanoto.android.dynamic_card.protocol.DCardDescriptor;
import com.quanoto.android.dynamic_card.protocol.DCardDescriptorMerger;
import com.quanoto.android.dynamic_card.protocol.DCardMessage;
import com.quanoto.android.dynamic_card.protocol.DCardParentTemplate;
import com.quanoto.android.dynamic_card.protocol.DCardProtocolException;
import com.quanoto.android.dynamic_card.protocol.DCardProtocolParser;
import com.quanoto.android.dynamic_card.render.DCardHost;
import com.quanoto.android.dynamic_card.render.DCardRenderRequest;
import com.quanoto.android.dynamic_card.render.DCardRenderResult;
import com.quanoto.android.dynamic_card.render.DCardRenderer;

import java.util.HashSet;
import java.util.Set;

/** High-level lifecycle facade for registering, parsing, resolving, and rendering DCard messages. */
public final class DCardEngine {
    /**
     * Shared with callers through getTemplateStore. Descriptors fetched from the provider are
     * registered here, so later renders of the same template find them without another fetch.
     */
    private final DCardTemplateStore templates;
    /**
     * Optional. When it is null, a template missing from the store becomes a fallback instead of a
     * fetch.
     */
    private final DCardTemplateProvider templateProvider;
    /**
     * When true, isAllowedVersion accepts every version, including null. Otherwise only versions
     * ending in "-release" pass.
     */
    private final boolean allowSnapshotTemplates;
    /**
     * When true, the newest registered descriptor for the id is used, snapshots included, and only
     * ids are compared. The release-only check on the message version is skipped, but the chosen
     * descriptor still goes through requireAllowedDescriptor.
     */
    private final boolean ignoreMessageTemplateVersion;
    /**
     * Maps an exposure identity and template id to the version first used for it, so a
     * floating-version message keeps rendering that same version for that identity.
     */
    private final DCardMessageVersionStore messageVersionStore;
    private final DCardRenderer renderer;
    private final DCardFallbackHandler fallbackHandler;

    private DCardEngine(Builder builder) {
        templates = builder.templates == null ? new DCardTemplateStore() : builder.templates;
        templateProvider = builder.templateProvider;
        allowSnapshotTemplates = builder.allowSnapshotTemplates;
        ignoreMessageTemplateVersion = builder.ignoreMessageTemplateVersion;
        messageVersionStore = builder.messageVersionStore == null
                ? new DCardInMemoryMessageVersionStore()
                : builder.messageVersionStore;
        // Without a host, the renderer gets an anonymous DCardHost.Adapter that overrides nothing.
        renderer = new DCardRenderer(builder.host == null ? new DCardHost.Adapter() {} : builder.host);
        fallbackHandler = builder.fallbackHandler;
    }

    public static Builder builder() {
        return new Builder();
    }

    public DCardTemplateStore getTemplateStore() {
        return templates;
    }

    /** Clears the exposure history kept by the internal renderer. */
    public void clearExposureHistory() {
        renderer.clearExposureHistory();
    }

    /** Parses, validates and registers a descriptor. */
    public DCardDescriptor registerTemplate(String descriptorJson)
            throws DCardProtocolException, DCardTemplateConflictException {
        // Parsing and the snapshot-policy check both run before the store is touched, so a
        // rejected descriptor is never registered. Parent templates are not resolved at
        // registration.
        DCardDescriptor descriptor = DCardProtocolParser.parseDescriptor(descriptorJson);
        requireAllowedDescriptor(descriptor);
        return templates.register(descriptor);
    }

    public DCardEngineResult renderMessage(
            Context context,
            String messageJson,
            DCardBindingContext bindingContext
    ) {
        // Uses an empty bizData object, a null exposure identity and a card width of 0.
        return renderMessage(context, messageJson, new JsonObject(), bindingContext);
    }

    public DCardEngineResult renderMessage(
            Context context,
            String messageJson,
            JsonObject bizData,
            DCardBindingContext bindingContext
    ) {
        return renderMessage(context, messageJson, bizData, bindingContext, null);
    }

    public DCardEngineResult renderMessage(
            Context context, String messageJson, JsonObject bizData, DCardBindingContext bindingContext,
            String exposureIdentity
    ) {
        return renderMessage(context, messageJson, bizData, bindingContext, 0, exposureIdentity);
    }

    public DCardEngineResult renderMessage(
            Context context, String messageJson, JsonObject bizData, DCardBindingContext bindingContext,
            int cardWidthPixels, String exposureIdentity
    ) {
        final DCardMessage message;
        try {
            message = DCardProtocolParser.parseMessage(messageJson);
        } catch (Throwable error) {
            // Every parse error, including runtime exceptions, becomes an INVALID_MESSAGE
            // fallback, so no exception escapes to the caller.
            return fallback(DCardFallbackReason.INVALID_MESSAGE, error);
        }
        return renderMessage(context, message, bizData, bindingContext, cardWidthPixels, exposureIdentity);
    }

    public DCardEngineResult renderMessage(
            Context context, byte[] headBytes, byte[] bodyBytes, int bodyLength,
            JsonObject bizData, DCardBindingContext bindingContext
    ) {
        return renderMessage(context, headBytes, bodyBytes, bodyLength, bizData, bindingContext, null);
    }

    public DCardEngineResult renderMessage(
            Context context, byte[] headBytes, byte[] bodyBytes, int bodyLength,
            JsonObject bizData, DCardBindingContext bindingContext, String exposureIdentity
    ) {
        final DCardMessage message;
        try {
            message = DCardProtocolParser.parseMessage(headBytes, bodyBytes, bodyLength);
        } catch (Throwable error) {
            return fallback(DCardFallbackReason.INVALID_MESSAGE, error);
        }
        // The byte-array path passes no card width, so the card width ends up as 0.
        return renderMessage(context, message, bizData, bindingContext, exposureIdentity);
    }

    public DCardEngineResult renderMessage(
            Context context, String headJson, byte[] bodyBytes, int bodyLength,
            JsonObject bizData, DCardBindingContext bindingContext
    ) {
        return renderMessage(context, headJson, bodyBytes, bodyLength, bizData, bindingContext, null);
    }

    public DCardEngineResult renderMessage(
            Context context, String headJson, byte[] bodyBytes, int bodyLength,
            JsonObject bizData, DCardBindingContext bindingContext, String exposureIdentity
    ) {
        return renderMessage(
                context, headJson, bodyBytes, bodyLength, bizData, bindingContext, 0, exposureIdentity);
    }

    public DCardEngineResult renderMessage(
            Context context, String headJson, byte[] bodyBytes, int bodyLength,
            JsonObject bizData, DCardBindingContext bindingContext, int cardWidthPixels, String exposureIdentity
    ) {
        final DCardMessage message;
        try {
            message = DCardProtocolParser.parseMessage(headJson, bodyBytes, bodyLength);
        } catch (Throwable error) {
            return fallback(DCardFallbackReason.INVALID_MESSAGE, error);
        }
        return renderMessage(context, message, bizData, bindingContext, cardWidthPixels, exposureIdentity);
    }

    public DCardEngineResult renderMessage(
            Context context,
            DCardMessage message,
            JsonObject bizData,
            DCardBindingContext bindingContext
    ) {
        return renderMessage(context, message, bizData, bindingContext, null);
    }

    public DCardEngineResult renderMessage(
            Context context, DCardMessage message, JsonObject bizData, DCardBindingContext bindingContext,
            String exposureIdentity
    ) {
        return renderMessage(context, message, bizData, bindingContext, 0, exposureIdentity);
    }

    public DCardEngineResult renderMessage(
            Context context, DCardMessage message, JsonObject bizData, DCardBindingContext bindingContext,
            int cardWidthPixels, String exposureIdentity
    ) {
        try {
            // Outermost guard: any throwable not already mapped inside becomes a RENDER_FAILED
            // fallback.
            return renderParsedMessage(
                    context, message, bizData, bindingContext, cardWidthPixels, exposureIdentity);
        } catch (Throwable error) {
            return fallback(DCardFallbackReason.RENDER_FAILED, error);
        }
    }

    private DCardEngineResult renderParsedMessage(
            Context context,
            DCardMessage message,
            JsonObject bizData,
            DCardBindingContext bindingContext,
            int cardWidthPixels,
            String exposureIdentity
    ) {
        // A missing context is reported as INVALID_MESSAGE on this path, while render reports a
        // null context as RENDER_FAILED.
        if (context == null || message == null || bindingContext == null) {
            return fallback(
                    DCardFallbackReason.INVALID_MESSAGE,
                    new IllegalArgumentException("context, message, and bindingContext are required")
            );
        }
        // Checked before any store lookup, so a call from a background thread neither reads nor
        // writes the template or version stores.
        if (!isMainThread()) {
            return fallback(
                    DCardFallbackReason.WRONG_THREAD,
                    new IllegalStateException("DCard views must be rendered on the main thread")
            );
        }

        // The descriptor stays null unless one of the branches below picks it. The version starts
        // as the message's own version.
        DCardDescriptor descriptor = null;
        final String templateId = message.getTemplate().getId();
        String version = message.getTemplate().getVersion();
        // The newest descriptor is taken even if it is a snapshot, whatever version the message
        // names.
        if (ignoreMessageTemplateVersion) {
            descriptor = templates.getLatest(templateId, true);
        }
        // Example of a floating version with identity m1 and nothing stored: the newest
        // descriptor, say 2.0.0-release, is taken and offered to the store. If putIfAbsent returns
        // a different value, such as 1.0.0-release, the descriptor is cleared and that version is
        // then looked up by exact version.
        if (!ignoreMessageTemplateVersion && message.getTemplate().hasFloatingVersion()) {
            try {
                // A null or empty identity skips the version store, so each such render takes the
                // newest version and nothing is recorded.
                version = exposureIdentity == null || exposureIdentity.isEmpty()
                        ? null : messageVersionStore.get(exposureIdentity, templateId);
                if (version == null) {
                    descriptor = templates.getLatest(templateId, allowSnapshotTemplates);
                    if (descriptor == null) {
                        // This path has no concrete version yet, so the provider is not consulted
                        // and the result is TEMPLATE_NOT_FOUND.
                        return fallback(DCardFallbackReason.TEMPLATE_NOT_FOUND, null);
                    }
                    String latestVersion = descriptor.getTemplate().getVersion();
                    if (exposureIdentity != null && exposureIdentity.length() > 0) {
                        version = messageVersionStore.putIfAbsent(
                                exposureIdentity, templateId, latestVersion);
                        if (!latestVersion.equals(version)) {
                            descriptor = null;
                        } else {
                            version = latestVersion;
                        }
                    } else {
                        version = latestVersion;
                    }
                }
            } catch (Throwable error) {
                // Failures from the version store or the template store here are reported as
                // INVALID_MESSAGE.
                return fallback(DCardFallbackReason.INVALID_MESSAGE, error);
            }
        }
        // With snapshots disallowed, "1.2.0-debug" and a null version are rejected here, while
        // "1.2.0-release" passes.
        if (!ignoreMessageTemplateVersion && !isAllowedVersion(version)) {
            return fallback(DCardFallbackReason.SNAPSHOT_NOT_ALLOWED, null);
        }

        // Exact lookup for a pinned version, or for a version recovered from the version store.
        if (descriptor == null) {
            descriptor = ignoreMessageTemplateVersion
                    ? templates.getLatest(templateId, true)
                    : templates.get(templateId, version);
        }
        if (descriptor == null) {
            if (templateProvider == null) {
                return fallback(missingTemplateReason(templateId), null);
            }
            final String provided;
            try {
                // The provider returns descriptor JSON for the exact id and version. A null return
                // is treated as the template not existing.
                provided = templateProvider.getTemplate(templateId, version);
            } catch (Throwable error) {
                return fallback(DCardFallbackReason.TEMPLATE_PROVIDER_FAILED, error);
            }
            if (provided == null) {
                return fallback(missingTemplateReason(templateId), null);
            }
            final DCardDescriptor fetched;
            try {
                fetched = DCardProtocolParser.parseDescriptor(provided);
            } catch (Throwable error) {
                return fallback(DCardFallbackReason.INVALID_TEMPLATE, error);
            }
            try {
                requireAllowedDescriptor(fetched);
            } catch (DCardProtocolException error) {
                return fallback(DCardFallbackReason.SNAPSHOT_NOT_ALLOWED, error);
            }
            // The provider may return a different template. Identity is checked before
            // registering, so a mismatched descriptor never enters the store.
            if (!matchesRequestedTemplate(templateId, version, fetched)) {
                return fallback(identityMismatchReason(templateId, version, fetched), null);
            }
            try {
                // Uses the descriptor returned by the store, not the parsed one, so later identity
                // checks see what the store holds.
                descriptor = templates.register(fetched);
            } catch (DCardTemplateConflictException error) {
                return fallback(DCardFallbackReason.TEMPLATE_IMMUTABILITY_VIOLATION, error);
            }
        }

        // Applied to store hits as well as fetched descriptors. In ignore mode only the ids are
        // compared.
        if (!matchesRequestedTemplate(templateId, version, descriptor)) {
            return fallback(identityMismatchReason(templateId, version, descriptor), null);
        }
        try {
            // Descriptors found in the store have not passed this check in this engine, because
            // the store can come from the builder or be reached through getTemplateStore.
            requireAllowedDescriptor(descriptor);
        } catch (DCardProtocolException error) {
            return fallback(DCardFallbackReason.SNAPSHOT_NOT_ALLOWED, error);
        }
        final DCardDescriptor resolved;
        try {
            // Each render starts parent resolution with a fresh ancestry set at depth 0.
            resolved = resolveParentTemplates(descriptor, new HashSet<>(), 0);
        } catch (ParentResolutionException error) {
            return fallback(error.reason, error.getCause());
        }
        // A sendType on the message overrides any sendType set on the binding context, and only
        // this render's copy is changed.
        final JsonObject bindings = bindingContext.toJson();
        if (message.getSendType() != null) {
            bindings.addProperty("sendType", message.getSendType());
        }
        // The message's own bizData becomes bizData, and the caller's bizData object is passed as
        // state. Screen width is 0 and card width is clamped, so -5 becomes 0.
        return render(
                context,
                resolved,
                message.getBizData(),
                bizData,
                bindings,
                0,
                Math.max(0, cardWidthPixels),
                exposureIdentity
        );
    }

    public DCardEngineResult renderDescriptor(
            Context context,
            String descriptorJson,
            JsonObject bizData,
            JsonObject state,
            DCardBindingContext bindingContext,
            int screenWidthPixels
    ) {
        return renderDescriptor(context, descriptorJson, bizData, state, bindingContext, screenWidthPixels, null);
    }

    public DCardEngineResult renderDescriptor(
            Context context, String descriptorJson, JsonObject bizData, JsonObject state,
            DCardBindingContext bindingContext, int screenWidthPixels, String exposureIdentity
    ) {
        try {
            return renderDescriptorSafely(
                    context, descriptorJson, bizData, state, bindingContext, screenWidthPixels, exposureIdentity);
        } catch (Throwable error) {
            return fallback(DCardFallbackReason.RENDER_FAILED, error);
        }
    }

    /**
     * The descriptor is parsed and resolved but never registered in the store. The binding context
     * is checked only after parsing, so bad JSON is reported as INVALID_TEMPLATE first.
     */
    private DCardEngineResult renderDescriptorSafely(
            Context context, String descriptorJson, JsonObject bizData, JsonObject state,
            DCardBindingContext bindingContext, int screenWidthPixels, String exposureIdentity
    ) {
        final DCardDescriptor descriptor;
        try {
            descriptor = DCardProtocolParser.parseDescriptor(descriptorJson);
        } catch (Throwable error) {
            return fallback(DCardFallbackReason.INVALID_TEMPLATE, error);
        }
        try {
            requireAllowedDescriptor(descriptor);
        } catch (DCardProtocolException error) {
            return fallback(DCardFallbackReason.SNAPSHOT_NOT_ALLOWED, error);
        }
        final DCardDescriptor resolved;
        try {
            resolved = resolveParentTemplates(descriptor, new HashSet<>(), 0);
        } catch (ParentResolutionException error) {
            return fallback(error.reason, error.getCause());
        }
        if (bindingContext == null) {
            return fallback(
                    DCardFallbackReason.RENDER_FAILED,
                    new IllegalArgumentException("bindingContext is required")
            );
        }
        // Unlike the message path, this path passes the screen width and uses a card width of 0.
        return render(context, resolved, bizData, state, bindingContext.toJson(), screenWidthPixels, 0, exposureIdentity);
    }

    private DCardEngineResult render(
            Context context,
            DCardDescriptor descriptor,
            JsonObject bizData,
            JsonObject state,
            JsonObject bindingContext,
            int screenWidthPixels,
            int cardWidthPixels,
            String exposureIdentity
    ) {
        // render repeats the context and thread checks because renderDescriptor reaches it without
        // them.
        if (context == null) {
            return fallback(
                    DCardFallbackReason.RENDER_FAILED,
                    new IllegalArgumentException("androidContext is required")
            );
        }
        if (!isMainThread()) {
            return fallback(
                    DCardFallbackReason.WRONG_THREAD,
                    new IllegalStateException("DCard views must be rendered on the main thread")
            );
        }
        try {
            // Compatibility is checked against the literal "1.0.0". An exception from this check
            // counts as a bad template, not as incompatibility.
            if (!descriptor.isAndroidCompatible("1.0.0")) {
                return fallback(DCardFallbackReason.INCOMPATIBLE_SDK, null);
            }
        } catch (Throwable error) {
            return fallback(DCardFallbackReason.INVALID_TEMPLATE, error);
        }

        try {
            final DCardRenderRequest request = new DCardRenderRequest.Builder(descriptor)
                    .bizData(bizData)
                    .state(state)
                    .bindingContext(bindingContext)
                    .screenWidthPixels(screenWidthPixels)
                    .cardWidthPixels(cardWidthPixels)
                    .exposureIdentity(exposureIdentity)
                    .build();
            final DCardRenderResult result = renderer.render(context, request);
            if (result != null && result.isSuccess()) {
                return DCardEngineResult.success(result);
            }
            // A failed render result becomes an IllegalStateException whose message reads "code:
            // message" and which keeps the original cause. A null result, or one without an error,
            // gives a null cause.
            Throwable cause = null;
            if (result != null && result.getError() != null) {
                final DCardHost.RenderError renderError = result.getError();
                cause = new IllegalStateException(renderError.getCode() + ": " + renderError.getMessage(),
                        renderError.getCause());
            }
            return fallback(DCardFallbackReason.RENDER_FAILED, cause);
        } catch (Throwable error) {
            return fallback(DCardFallbackReason.RENDER_FAILED, error);
        }
    }

    /**
     * A floating parent version is skipped here because it has no concrete value yet. The concrete
     * parent is checked when resolveParentTemplates loads it.
     */
    private void requireAllowedDescriptor(DCardDescriptor descriptor) throws DCardProtocolException {
        requireAllowedVersion(descriptor.getTemplate().getVersion(), "$.template.version");
        final DCardParentTemplate parent = descriptor.getTemplate().getParentTemplate();
        if (parent != null && !parent.hasFloatingVersion()) {
            requireAllowedVersion(parent.getVersion(), "$.template.parentTemplate.version");
        }
    }

    /**
     * Walks up the parent chain and merges each child over its resolved parent. For A→B→C, C is
     * returned as is, B is merged over C, and then A over that result. Failures are reported as a
     * ParentResolutionException carrying a fallback reason.
     */
    private DCardDescriptor resolveParentTemplates(
            DCardDescriptor descriptor,
            Set<String> ancestry,
            int depth
    ) throws ParentResolutionException {
        final DCardParentTemplate parent = descriptor.getTemplate().getParentTemplate();
        if (parent == null) {
            return descriptor;
        }
        // The root starts at depth 0, so descriptors at depths 0 through 7 may still have a
        // parent. A descriptor at depth 8 that has a parent fails, which limits a chain to 8
        // parent levels above the root.
        if (depth >= 8) {
            throw parentFailure(
                    DCardFallbackReason.INVALID_TEMPLATE,
                    new IllegalStateException("DCard parent template depth exceeds 8")
            );
        }
        final String key = descriptor.getTemplate().getId() + "@" + descriptor.getTemplate().getVersion();
        // The key is id@version. For A@1→B@1→A@1, the second add of A@1 returns false and the
        // cycle is reported.
        if (!ancestry.add(key)) {
            throw parentFailure(
                    DCardFallbackReason.INVALID_TEMPLATE,
                    new IllegalStateException("DCard parent template cycle: " + key)
            );
        }
        try {
            // A floating parent takes the newest version in the store under the snapshot flag and
            // is never fetched from the provider.
            DCardDescriptor candidate = parent.hasFloatingVersion()
                    ? templates.getLatest(parent.getId(), allowSnapshotTemplates)
                    : templates.get(parent.getId(), parent.getVersion());
            if (candidate == null && templateProvider != null && !parent.hasFloatingVersion()) {
                final String provided;
                try {
                    provided = templateProvider.getTemplate(parent.getId(), parent.getVersion());
                } catch (Throwable error) {
                    throw parentFailure(DCardFallbackReason.TEMPLATE_PROVIDER_FAILED, error);
                }
                if (provided != null) {
                    final DCardDescriptor fetched;
                    try {
                        fetched = DCardProtocolParser.parseDescriptor(provided);
                        requireAllowedDescriptor(fetched);
                    } catch (Throwable error) {
                        throw parentFailure(DCardFallbackReason.INVALID_TEMPLATE, error);
                    }
                    // Checked before registering, so a provider answer for the wrong parent never
                    // reaches the store.
                    final boolean matches =
                            parent.getId().equals(fetched.getTemplate().getId())
                                    && (parent.hasFloatingVersion()
                                            || parent.getVersion().equals(fetched.getTemplate().getVersion()));
                    if (!matches) {
                        throw parentFailure(
                                DCardFallbackReason.TEMPLATE_IDENTITY_MISMATCH,
                                new IllegalStateException("Parent template provider identity mismatch")
                        );
                    }
                    try {
                        candidate = templates.register(fetched);
                    } catch (DCardTemplateConflictException error) {
                        throw parentFailure(DCardFallbackReason.TEMPLATE_IMMUTABILITY_VIOLATION, error);
                    }
                }
            }
            if (candidate == null) {
                throw parentFailure(
                        missingTemplateReason(parent.getId()),
                        new IllegalStateException("Parent template not found: " + parent)
                );
            }
            try {
                // The parent is checked for snapshot policy before its own parent is resolved.
                requireAllowedDescriptor(candidate);
                final DCardDescriptor resolvedParent = resolveParentTemplates(candidate, ancestry, depth + 1);
                return DCardDescriptorMerger.merge(resolvedParent, descriptor);
            } catch (ParentResolutionException error) {
                throw error;
            } catch (Throwable error) {
                throw parentFailure(DCardFallbackReason.INVALID_TEMPLATE, error);
            }
        } finally {
            // Removed in finally, so when this frame exits, even with an error, the set holds only
            // the chain that is still being walked.
            ancestry.remove(key);
        }
    }

    private static ParentResolutionException parentFailure(
            DCardFallbackReason reason, Throwable cause) {
        return new ParentResolutionException(reason, cause);
    }

    private void requireAllowedVersion(String version, String path) throws DCardProtocolException {
        if (!isAllowedVersion(version)) {
            throw new DCardProtocolException(
                    path,
                    "snapshot versions are accepted only by an explicitly configured debug engine"
            );
        }
    }

    private boolean isAllowedVersion(String version) {
        // For example, "3.1.0-release" passes and "3.1.0" fails unless snapshots are allowed.
        return allowSnapshotTemplates
                || (version != null && version.endsWith("-release"));
    }

    boolean matchesRequestedTemplate(
            String templateId,
            String version,
            DCardDescriptor descriptor
    ) {
        // With the version check on, a null version never matches. In ignore mode only the ids are
        // compared.
        return descriptor != null
                && templateId != null
                && templateId.equals(descriptor.getTemplate().getId())
                && (ignoreMessageTemplateVersion
                || (version != null && version.equals(descriptor.getTemplate().getVersion())));
    }

    private DCardFallbackReason missingTemplateReason(String templateId) {
        // If the id is known under some other version, the missing template is reported as a
        // version mismatch instead of not found.
        return templates.containsId(templateId)
                ? DCardFallbackReason.TEMPLATE_VERSION_MISMATCH
                : DCardFallbackReason.TEMPLATE_NOT_FOUND;
    }

    private static DCardFallbackReason identityMismatchReason(
            String templateId, String version, DCardDescriptor descriptor) {
        // Only the same id with a different non-null version counts as a version mismatch. A null
        // descriptor, a different id or a null version gives an identity mismatch.
        if (descriptor != null
                && templateId != null
                && templateId.equals(descriptor.getTemplate().getId())
                && version != null
                && !version.equals(descriptor.getTemplate().getVersion())) {
            return DCardFallbackReason.TEMPLATE_VERSION_MISMATCH;
        }
        return DCardFallbackReason.TEMPLATE_IDENTITY_MISMATCH;
    }

    private DCardEngineResult fallback(DCardFallbackReason reason, Throwable error) {
        // The handler runs synchronously before the result is returned, and the result carries the
        // same reason and error the handler saw.
        if (fallbackHandler != null) {
            try {
                fallbackHandler.onFallback(reason, error);
            } catch (Throwable ignored) {
                // Fallback reporting must never replace the original DCard render decision.
            }
        }
        return DCardEngineResult.fallback(reason, error);
    }

    private static boolean isMainThread() {
        // A thread without a looper gets null here, so it also fails the check.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Every option is optional. The constructor supplies defaults for the template store, the
     * message version store and the host. The provider and fallback handler stay null, and both
     * flags default to false.
     */
    public static final class Builder {
        private DCardTemplateStore templates;
        private DCardTemplateProvider templateProvider;
        private DCardHost host;
        private DCardFallbackHandler fallbackHandler;
        private boolean allowSnapshotTemplates;
        private DCardMessageVersionStore messageVersionStore;
        private boolean ignoreMessageTemplateVersion;

        public Builder templateStore(DCardTemplateStore templates) {
            this.templates = templates;
            return this;
        }

        public Builder templateProvider(DCardTemplateProvider templateProvider) {
            this.templateProvider = templateProvider;
            return this;
        }

        public Builder host(DCardHost host) {
            this.host = host;
            return this;
        }

        public Builder fallbackHandler(DCardFallbackHandler fallbackHandler) {
            this.fallbackHandler = fallbackHandler;
            return this;
        }

        /** Accepts debugging-only versions that do not end in {@code -release}. */
        public Builder allowSnapshotTemplates(boolean allowSnapshotTemplates) {
            this.allowSnapshotTemplates = allowSnapshotTemplates;
            return this;
        }

        /**
         * Disables per-message pinning and floating-version exposure control; the newest registered
         * descriptor for the template id is used instead.
         */
        public Builder ignoreMessageTemplateVersion(boolean ignoreMessageTemplateVersion) {
            this.ignoreMessageTemplateVersion = ignoreMessageTemplateVersion;
            return this;
        }

        public Builder messageVersionStore(DCardMessageVersionStore messageVersionStore) {
            this.messageVersionStore = messageVersionStore;
            return this;
        }

        public DCardEngine build() {
            return new DCardEngine(this);
        }
    }

    /**
     * Used only on the parent-resolution path, so that both render paths can turn it into
     * fallback(reason, cause).
     */
    private static final class ParentResolutionException extends Exception {
        final DCardFallbackReason reason;

        ParentResolutionException(DCardFallbackReason reason, Throwable cause) {
            super(cause);
            this.reason = reason;
        }
    }
}
