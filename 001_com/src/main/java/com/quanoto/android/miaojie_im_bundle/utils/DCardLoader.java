/*
 * Loads the bundled dynamic-card protocol assets once per application context and hands their JSON
 * text to a rendering engine. Each listed directory's protocol.json is read with a size cap,
 * parsed to check that its template id matches the directory name, and stored as raw UTF-8 text in
 * a shared concurrent map keyed by that id. Templates reach the engine from two directions:
 * attachEngine registers whatever is loaded now, and each successful load registers into the
 * engine attached earlier, so either call order works. A remote switch that defaults to enabled
 * gates the feature, and chat preparation runs its callback on the main thread after loading.
 */
package com.quanoto.android.miaojie_im_bundle.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.Result;
import com.quanoto.android.abilityidl.abilitynative.MegaOrange;
import com.quanoto.android.dynamic_card.protocol.DCardDescriptor;
import com.quanoto.android.dynamic_card.protocol.DCardProtocolParser;
import com.quanoto.android.dynamic_card.runtime.DCardEngine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DCardLoader {

    private static final String TAG = "DCardLoader";
    private static final String FEATURE_GROUP = "android_miaojie";
    private static final String FEATURE_KEY = "ENABLE_IM_DCARD";

    private static final String PROTOCOL_FILE_NAME = "protocol.json";
    /**
     * Each entry must equal the template id inside its own protocol.json, or the whole load is
     * rejected.
     */
    private static final String[] TEMPLATE_DIRECTORIES = new String[] {
            "im_base_track_card",
            "dcard_member_auth_pending",
            "dcard_member_auth_success",
            "dcard_member_invitation"
    };
    private static final Object INITIALIZE_LOCK = new Object();
    /**
     * Holds raw protocol JSON keyed by template id, read lock-free by getTemplate while reloads
     * run under INITIALIZE_LOCK.
     */
    private static final Map<String, String> TEMPLATES = new ConcurrentHashMap<>();

    /**
     * Volatile so the unlocked fast path in initializeSafely sees the flag and context that
     * another thread published under the lock.
     */
    private static volatile boolean initialized;
    private static volatile Context initializedApplicationContext;
    private static volatile DCardEngine attachedEngine;
    private static volatile Handler mainHandler;

    private DCardLoader() {
    }

    public static boolean isFeatureEnabled() {
        // Any failure, including creating the provider, is treated as enabled rather than
        // disabled.
        try {
            MegaOrange provider = MegaOrange.createInstance();
            Result<String, ErrorResult> result = provider.get(FEATURE_GROUP, FEATURE_KEY);
            // A null result becomes a null value, which isFeatureEnabledValue also reads as
            // enabled.
            return isFeatureEnabledValue(result == null ? null : result.getData());
        } catch (Throwable throwable) {
            Log.w(TAG, "Unable to read DCard feature switch; keep DCard enabled", throwable);
            return true;
        }
    }

    static boolean isFeatureEnabledValue(String value) {
        // Only an explicit non-true value disables: null, "" or "  " give true, " TRUE " gives
        // true, and "false" or "0" give false.
        return value == null || value.trim().isEmpty() || "true".equalsIgnoreCase(value.trim());
    }

    public static void prepareForChat(Context context, Runnable onReady) {
        // initialize swallows load errors, so the callback still runs when loading failed and
        // getTemplate then returns only what an earlier load stored.
        initialize(context);
        dispatchOnMain(onReady);
    }

    public static void initialize(Context context) {
        try {
            initializeSafely(context);
        } catch (Throwable throwable) {
            Log.e(TAG, "Unable to initialize bundled DCard protocols", throwable);
        }
    }

    private static void initializeSafely(Context context) throws Exception {
        if (context == null) {
            return;
        }
        // Normalizing to the application context lets activity and application callers share one
        // loaded state instead of reloading for each.
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            context = applicationContext;
        }
        // Lock-free fast path; a different context instance than the recorded one falls through
        // and reloads.
        if (initialized && initializedApplicationContext == context) {
            return;
        }
        synchronized (INITIALIZE_LOCK) {
            // Re-checked under the lock because another thread may have finished loading while
            // this one waited.
            if (initialized && initializedApplicationContext == context) {
                return;
            }
            AssetManager assets = context.getAssets();
            // Built in a local map so an exception from any directory leaves TEMPLATES and the
            // engine untouched.
            Map<String, String> loadedTemplates = new HashMap<>();
            for (String directory : TEMPLATE_DIRECTORIES) {
                String assetPath = assetPath(directory);
                byte[] protocolBytes = readAsset(assets, assetPath);
                DCardDescriptor descriptor = DCardProtocolParser.parseDescriptor(protocolBytes);
                // Parsing first proves the asset is a valid descriptor; the stored value is still
                // the original bytes as text, not a re-serialized form.
                if (!directory.equals(descriptor.getTemplate().getId())) {
                    throw new IOException("DCard asset identity mismatch: " + assetPath);
                }
                loadedTemplates.put(
                        descriptor.getTemplate().getId(),
                        new String(protocolBytes, StandardCharsets.UTF_8));
            }
            TEMPLATES.clear();
            TEMPLATES.putAll(loadedTemplates);
            initializedApplicationContext = context;
            initialized = true;
            // Covers an engine attached before loading finished, whose attach call found an empty
            // map.
            installIntoEngine(attachedEngine);
            Log.i(TAG, "Bundled DCard protocols are ready; templates=" + loadedTemplates.size());
        }
    }

    public static String getTemplate(String templateId, String bizType) {
        // ConcurrentHashMap rejects null keys, so a null id is answered here; unknown ids also
        // give null, and bizType is not consulted.
        return templateId == null ? null : TEMPLATES.get(templateId);
    }

    public static void attachEngine(DCardEngine engine) {
        // Stored first so a later initialize can re-register after a reload.
        attachedEngine = engine;
        installIntoEngine(engine);
    }

    private static void installIntoEngine(DCardEngine engine) {
        if (engine == null) {
            return;
        }
        // Each template is registered on its own, so one that the engine rejects is logged and the
        // rest still register.
        for (String template : TEMPLATES.values()) {
            try {
                engine.registerTemplate(template);
            } catch (Throwable throwable) {
                Log.w(TAG, "Unable to register bundled DCard template", throwable);
            }
        }
    }

    private static String assetPath(String directory) {
        return directory + '/' + PROTOCOL_FILE_NAME;
    }

    private static byte[] readAsset(AssetManager assets, String assetPath) throws IOException {
        try (InputStream input = assets.open(assetPath);
             ByteArrayOutputStream output = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[4096];
            int read;
            int totalRead = 0;
            while ((read = input.read(buffer)) != -1) {
                totalRead += read;
                // Counted before writing, so the chunk that crosses 262,144 bytes is never
                // appended; a file of exactly that size passes.
                if (totalRead > 256 * 1024) {
                    throw new IOException("DCard asset exceeds size limit: " + assetPath);
                }
                output.write(buffer, 0, read);
            }
            // An empty asset would give the parser nothing, so it fails here with the asset path
            // in the message.
            if (totalRead == 0) {
                throw new IOException("DCard asset is empty: " + assetPath);
            }
            return output.toByteArray();
        }
    }

    private static void dispatchOnMain(Runnable onReady) {
        if (onReady == null) {
            return;
        }
        // Already on the main thread, the callback runs synchronously, before prepareForChat
        // returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runCallbackSafely(onReady);
            return;
        }
        Handler handler = mainHandler;
        // Created lazily under the same lock as loading; the second read inside the lock keeps two
        // threads from each installing a handler.
        if (handler == null) {
            synchronized (INITIALIZE_LOCK) {
                handler = mainHandler;
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                    mainHandler = handler;
                }
            }
        }
        // post returns false when the main looper cannot accept the message, so the callback is
        // dropped and only logged.
        if (!handler.post(new Runnable() {
            @Override
            public void run() {
                runCallbackSafely(onReady);
            }
        })) {
            Log.e(TAG, "Unable to dispatch DCard chat callback");
        }
    }

    private static void runCallbackSafely(Runnable callback) {
        // Catching Throwable keeps a failing callback from escaping into the main looper or the
        // caller.
        try {
            callback.run();
        } catch (Throwable throwable) {
            Log.e(TAG, "DCard chat callback failed", throwable);
        }
    }
}
