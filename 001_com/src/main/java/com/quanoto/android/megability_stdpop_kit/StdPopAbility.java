package com.quanoto.android.megability_stdpop_kit;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.env.IAbilityEnv;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.abilityidl.ability.AbsStdPopAbility;
import com.quanoto.android.abilityidl.ability.IStdPopEvents;
import com.quanoto.android.abilityidl.ability.SharePannelOpenParams;
import com.quanoto.android.abilityidl.ability.StdPopChangeSizeParams;
import com.quanoto.android.abilityidl.ability.StdPopCloseParams;
import com.quanoto.android.abilityidl.ability.StdPopURLPopParams;
import com.quanoto.android.megability_sharepanel_kit.share.ShareWrapper;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.taobao.android.abilityidl.callback.IAbilityCallback;
import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext;
import com.taobao.android.abilitykit.ability.pop.model.AKPopConfig;
import com.taobao.android.abilitykit.ability.pop.model.AKPopParams;
import com.taobao.android.abilitykit.ability.pop.presenter.AKBasePopPresenter;
import com.taobao.android.abilitykit.ability.pop.presenter.AKPopViewPresenter;
import com.taobao.android.abilitykit.ability.pop.presenter.AKPopWindowPresenter;
import com.taobao.android.abilitykit.ability.pop.presenter.IAKPopPresenter;
import com.taobao.android.abilitykit.ability.pop.render.IAKPopRender;
import com.taobao.android.abilitykit.ability.pop.render.IAKPopRenderCallback;
import com.taobao.themis.external.embed.StartParams;
import com.taobao.themis.external.embed.TMSEmbed;
import com.taobao.themis.external.embed.TMSEmbedSolutionType;
import com.taobao.themis.external.embed.Weex2StartParams;
import com.taobao.themis.utils.TMSUrlUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function0;

/**
 * The "stdPop" ability (registered in the ability hub, reached through {@code MegaStdPop}): shows a
 * page as a pop layer over the calling screen, resizes it and closes it by its id.
 * <ul>
 * <li>A web page (http/https) loads in a themis embed inside the pop; a weex page
 * ({@code wh_weex=true}) asks the embed for a weex render.</li>
 * <li>A native page ({@code miaojie://mega/...}) is a fragment shown inside the pop, or, in the
 * "activity" attach mode or when it has no fragment, a screen of its own. Its content goes into the
 * fragment's arguments (objects as fastjson {@code JSONObject}s) or the screen's extras (objects as
 * {@code HashMap}s), together with its {@code popId}.</li>
 * <li>The share panel ({@code miaojie://mjshare/panel}) is the share kit's panel for the content's
 * {@code sharePanelParams}, laid over the calling screen.</li>
 * </ul>
 * A call that names no screen shows its pop over the screen in front.
 * When a pop goes, its caller hears {@code onClose} with {@code id}, {@code isTrusted} (true when
 * the pop was closed through {@link #close}, false for a tap on the mask, the back key or the
 * screen being left), the close result under {@code result} and that result's entries at the top
 * level; a page that fails to render reports {@code onError} instead.
 */
public class StdPopAbility extends AbsStdPopAbility {

    private static final String TAG = "StdPopAbility";

    /** Where a native page finds the id of the pop it is shown in. */
    static final String KEY_POP_ID = "popId";

    /** The extra that marks a screen started as a pop, so that it can be found and closed. */
    private static final String EXTRA_STD_POP = "com.quanoto.android.stdpop.popId";

    /** Native pages that show inside a pop, by address (scheme, host and path). */
    private static final Map<String, String> FRAGMENT_PAGES = new HashMap<>();

    static {
        FRAGMENT_PAGES.put("miaojie://mega/alert", "com.quanoto.android.megability_alert_kit.MegaAlertFragment");
        FRAGMENT_PAGES.put("miaojie://mega/action_sheet",
                "com.quanoto.android.megability_actionsheet_kit.MegaActionSheetFragment");
    }

    /** The share panel's address (the share kit's SharePanelAction opens it). */
    private static final String SHARE_PANEL_PAGE = "miaojie://mjshare/panel";

    /**
     * The pops open now, by id, oldest first. The hub makes a new ability for each call, so they are
     * kept here; touched on the main thread only.
     */
    private static final Map<String, Pop> sPops = new LinkedHashMap<>();

    private static boolean sWatchingScreens;

    /** One open pop. */
    private static final class Pop {
        final String popId;
        final IStdPopEvents events;
        /** The screen the pop lies over. */
        Activity host;
        /** Shows a pop over the host; null for a pop that is a screen of its own. */
        AKBasePopPresenter<AKPopParams, AKUIAbilityRuntimeContext> presenter;
        Fragment fragment;
        TMSEmbed embed;
        /** The screen of a pop shown as one, once it is made. */
        Activity page;
        boolean closeRequested;
        boolean byCall;
        Map<String, ?> result;
        ErrorResult error;
        boolean gone;

        Pop(String popId, IStdPopEvents events) {
            this.popId = popId;
            this.events = events;
        }
    }

    @Override
    public void show(final IAbilityContext context, final StdPopURLPopParams params, final IStdPopEvents callback) {
        if (isWebUrl(params.url)) {
            if ("true".equals(TMSUrlUtils.getUrlParamByKey(params.url, "wh_weex"))) {
                showWeex2(context, params, callback);
            } else {
                showH5(context, params, callback);
            }
        } else {
            showNative(context, params, callback);
        }
    }

    @Override
    public void showH5(final IAbilityContext context, final StdPopURLPopParams params, final IStdPopEvents callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                showWeb(context, params, callback, TMSEmbedSolutionType.WEB_SINGLE_PAGE);
            }
        });
    }

    @Override
    public void showWeex2(final IAbilityContext context, final StdPopURLPopParams params, final IStdPopEvents callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                showWeb(context, params, callback, TMSEmbedSolutionType.WEEX);
            }
        });
    }

    @Override
    public void showNative(final IAbilityContext context, final StdPopURLPopParams params, final IStdPopEvents callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                showNativePage(context, params, callback);
            }
        });
    }

    @Override
    public void close(IAbilityContext context, final StdPopCloseParams params, final IAbilityCallback callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Pop pop = sPops.get(params.getPopId());
                if (pop == null) {
                    callback.onError(notOpen(params.getPopId()));
                    return;
                }
                closePop(pop, params.result, true);
            }
        });
    }

    @Override
    public void changeSize(IAbilityContext context, final StdPopChangeSizeParams params, final IAbilityCallback callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Pop pop = params.popId == null ? lastPop() : sPops.get(params.popId);
                if (pop == null || pop.presenter == null) {
                    callback.onError(notOpen(params.popId));
                    return;
                }
                float width = params.getMaxWidth() == null ? -1f : params.getMaxWidth().floatValue();
                float height = Boolean.TRUE.equals(params.getMatchContent()) ? AKPopConfig.SIZE_MATCH_CONTENT
                        : params.maxHeight == null ? -1f : params.maxHeight.floatValue();
                pop.presenter.changeSize(width, height, !Boolean.FALSE.equals(params.getAnimated()));
            }
        });
    }

    // ---- showing

    private void showWeb(IAbilityContext context, final StdPopURLPopParams params, IStdPopEvents callback,
                         final TMSEmbedSolutionType type) {
        final Activity activity = activityOf(context);
        if (activity == null || TextUtils.isEmpty(params.url)) {
            callback.onError(ErrorResult.StandardError.paramsInvalid(
                    activity == null ? "stdPop needs the calling screen" : "url is empty"));
            return;
        }
        final Pop pop = new Pop(params.popId, callback);
        showInPop(activity, params, pop, false, new IAKPopRender<AKPopParams, AKUIAbilityRuntimeContext>() {
            @Override
            public void render(AKUIAbilityRuntimeContext akContext, AKPopParams akParams, View preView,
                               IAKPopRenderCallback renderCallback) {
                TMSEmbed embed = new TMSEmbed(activity, type);
                pop.embed = embed;
                embed.registerRenderListener(new TMSEmbed.IRenderListener() {
                    @Override
                    public void onRenderFailed(String errorCode, String errorMsg) {
                        failPop(pop, new ErrorResult(errorCode, errorMsg));
                    }
                });
                StartParams startParams = type == TMSEmbedSolutionType.WEEX ? new Weex2StartParams() : new StartParams();
                startParams.setUrl(params.url);
                embed.init(startParams);
                embed.render();
                renderCallback.onRenderSuccess(embed.getRootView());
            }
        });
    }

    private void showNativePage(IAbilityContext context, StdPopURLPopParams params, IStdPopEvents callback) {
        Activity activity = activityOf(context);
        if (activity == null || TextUtils.isEmpty(params.url)) {
            callback.onError(ErrorResult.StandardError.paramsInvalid(
                    activity == null ? "stdPop needs the calling screen" : "url is empty"));
            return;
        }
        String page = pageOf(params.url);
        if (SHARE_PANEL_PAGE.equals(page)) {
            final SharePannelOpenParams shareParams = (SharePannelOpenParams) params.content.get("sharePanelParams");
            showInPop(activity, params, new Pop(params.popId, callback), true,
                    new IAKPopRender<AKPopParams, AKUIAbilityRuntimeContext>() {
                        @Override
                        public void render(AKUIAbilityRuntimeContext akContext, AKPopParams akParams, View preView,
                                           IAKPopRenderCallback renderCallback) {
                            renderCallback.onRenderSuccess(ShareWrapper.getInstance().generateShareView(activity, shareParams));
                        }
                    });
            return;
        }
        boolean asScreen = params.popConfig != null && "activity".equals(params.popConfig.attachMode);
        String fragmentClass = FRAGMENT_PAGES.get(page);
        if (!asScreen && fragmentClass != null && activity instanceof FragmentActivity) {
            final Fragment fragment;
            try {
                fragment = (Fragment) Class.forName(fragmentClass).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
                callback.onError(ErrorResult.StandardError.containerPageNotFound("cannot make " + fragmentClass + ": " + e));
                return;
            }
            fragment.setArguments(pageArguments(params, true));
            final FragmentActivity host = (FragmentActivity) activity;
            final Pop pop = new Pop(params.popId, callback);
            pop.fragment = fragment;
            final FrameLayout frame = new FrameLayout(activity);
            frame.setId(View.generateViewId());
            showInPop(activity, params, pop, true, new IAKPopRender<AKPopParams, AKUIAbilityRuntimeContext>() {
                @Override
                public void render(AKUIAbilityRuntimeContext akContext, AKPopParams akParams, View preView,
                                   IAKPopRenderCallback renderCallback) {
                    renderCallback.onRenderSuccess(frame);
                    // Runs after the pop is laid over the screen, where the fragment finds its frame.
                    host.getSupportFragmentManager().beginTransaction()
                            .add(frame.getId(), fragment, "stdPop:" + pop.popId).commitAllowingStateLoss();
                }
            });
            return;
        }
        Intent intent = screenIntent(activity, params.url);
        if (intent == null) {
            callback.onError(ErrorResult.StandardError.containerPageNotFound("no native page for " + params.url));
            return;
        }
        intent.putExtras(pageArguments(params, false));
        intent.putExtra(EXTRA_STD_POP, params.popId);
        Pop pop = new Pop(params.popId, callback);
        pop.host = activity;
        replace(pop);
        watchScreens(activity.getApplication());
        activity.startActivity(intent);
    }

    /**
     * Lays a pop over {@code activity} with the given render; a fragment page always lies in the
     * screen's own views (the "view" mode), a web page in a window when its config asks for one.
     */
    private void showInPop(final Activity activity, StdPopURLPopParams params, final Pop pop, boolean inScreenViews,
                           IAKPopRender<AKPopParams, AKUIAbilityRuntimeContext> render) {
        JSONObject json = new JSONObject();
        json.put("popId", params.popId);
        if (params.content != null) {
            json.put("content", JSON.toJSON(params.content));
        }
        JSONObject config = params.popConfig == null ? new JSONObject() : (JSONObject) JSON.toJSON(params.popConfig);
        boolean inWindow = !inScreenViews && "window".equals(config.getString("attachMode"));
        // A pop over the screen never takes the screen's place ("activity" is a screen of its own).
        config.put("attachMode", inWindow ? "window" : AKPopConfig.ATTACH_MODE_VIEW);
        json.put("popConfig", config);
        AKPopParams akParams = new AKPopParams(json);

        AKBasePopPresenter<AKPopParams, AKUIAbilityRuntimeContext> presenter =
                inWindow ? new AKPopWindowPresenter<AKPopParams, AKUIAbilityRuntimeContext>()
                        : new AKPopViewPresenter<AKPopParams, AKUIAbilityRuntimeContext>();
        presenter.setRender(render);
        presenter.setOnDismissListener(new IAKPopPresenter.IAkPopDismissListener() {
            @Override
            public void onDismissed(JSONObject data) {
                popGone(pop);
            }
        });
        pop.host = activity;
        pop.presenter = presenter;
        replace(pop);

        AKUIAbilityRuntimeContext akContext = new AKUIAbilityRuntimeContext();
        akContext.setContext(activity);
        presenter.show(akContext, akParams, null, 0);
        if (AKBasePopPresenter.getPopPresenter(activity, params.popId) != presenter) {
            failPop(pop, ErrorResult.StandardError.megaException("pop " + params.popId + " could not be shown"));
            return;
        }
        // A page in the pop that asks to close its screen closes the top pop instead.
        ActivityScopedNavCloseManager.INSTANCE.register(activity, new Function0<Boolean>() {
            @Override
            public Boolean invoke() {
                Pop top = lastPopOver(activity);
                if (top == null) {
                    return false;
                }
                closePop(top, null, true);
                return true;
            }
        });
    }

    /** Keeps {@code pop} under its id; a pop already open under that id closes first. */
    private static void replace(Pop pop) {
        Pop old = sPops.get(pop.popId);
        if (old != null) {
            closePop(old, null, true);
            sPops.remove(pop.popId);
        }
        sPops.put(pop.popId, pop);
    }

    // ---- closing

    private static void closePop(Pop pop, Map<String, ?> result, boolean byCall) {
        if (pop.gone || pop.closeRequested) {
            return;
        }
        pop.closeRequested = true;
        pop.result = result;
        pop.byCall = byCall;
        if (pop.presenter != null) {
            pop.presenter.dismiss(null, true);
        } else if (pop.page != null) {
            // The screen's end reports the close (see watchScreens).
            pop.page.finish();
        }
    }

    private static void failPop(Pop pop, ErrorResult error) {
        if (pop.gone) {
            return;
        }
        pop.error = error;
        if (pop.presenter != null && !pop.closeRequested) {
            pop.closeRequested = true;
            pop.presenter.dismiss(null, false);
        }
        popGone(pop);
    }

    /** Tells the pop's caller once that it has gone, and frees what it showed. */
    private static void popGone(Pop pop) {
        if (pop.gone) {
            return;
        }
        pop.gone = true;
        if (sPops.get(pop.popId) == pop) {
            sPops.remove(pop.popId);
        }
        if (pop.fragment != null && pop.host instanceof FragmentActivity && !pop.host.isFinishing()) {
            try {
                ((FragmentActivity) pop.host).getSupportFragmentManager().beginTransaction()
                        .remove(pop.fragment).commitAllowingStateLoss();
            } catch (IllegalStateException e) {
                Log.w(TAG, "cannot remove the page of pop " + pop.popId + ": " + e);
            }
        }
        if (pop.embed != null) {
            pop.embed.destroy();
        }
        if (pop.error != null) {
            pop.events.onError(pop.error);
            return;
        }
        Map<String, Object> info = new HashMap<>();
        if (pop.result != null) {
            info.putAll(pop.result);
            info.put("result", pop.result);
        }
        info.put("id", pop.popId);
        info.put("isTrusted", pop.byCall);
        pop.events.onClose(info);
    }

    /** Finds the screens started as pops, and reports a pop's close when its screen ends. */
    private static void watchScreens(Application application) {
        if (sWatchingScreens || application == null) {
            return;
        }
        sWatchingScreens = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Intent intent = activity.getIntent();
                String popId = intent == null ? null : intent.getStringExtra(EXTRA_STD_POP);
                Pop pop = popId == null ? null : sPops.get(popId);
                if (pop != null && pop.presenter == null) {
                    pop.page = activity;
                    if (pop.closeRequested) {
                        activity.finish();
                    }
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (!activity.isFinishing()) {
                    return;
                }
                for (Pop pop : new ArrayList<>(sPops.values())) {
                    if (pop.page == activity) {
                        popGone(pop);
                    }
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    // ---- helpers

    private static Pop lastPop() {
        Pop last = null;
        for (Pop pop : sPops.values()) {
            last = pop;
        }
        return last;
    }

    private static Pop lastPopOver(Activity activity) {
        Pop last = null;
        for (Pop pop : sPops.values()) {
            if (pop.host == activity && pop.presenter != null) {
                last = pop;
            }
        }
        return last;
    }

    private static ErrorResult notOpen(String popId) {
        return new ErrorResult(ErrorResult.StandardError.NOT_FOUND, "pop " + popId + " is not open");
    }

    private static boolean isWebUrl(String url) {
        String scheme = url == null ? null : Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /** The address of a page without its query: scheme://host/path. */
    private static String pageOf(String url) {
        Uri uri = Uri.parse(url);
        return uri.getScheme() + "://" + uri.getHost() + (uri.getPath() == null ? "" : uri.getPath());
    }

    /** The screen whose manifest filter takes the page's address. */
    private static Intent screenIntent(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(activity.getPackageName());
        return intent.resolveActivity(activity.getPackageManager()) == null ? null : intent;
    }

    /**
     * The page's content as arguments (fragment) or extras (screen): plain values as they are,
     * objects as fastjson objects for a fragment and as {@code HashMap}s for a screen.
     */
    private static Bundle pageArguments(StdPopURLPopParams params, boolean forFragment) {
        Bundle bundle = new Bundle();
        if (params.content != null) {
            for (Map.Entry<String, ?> entry : params.content.entrySet()) {
                putValue(bundle, entry.getKey(), entry.getValue(), forFragment);
            }
        }
        bundle.putString(KEY_POP_ID, params.popId);
        return bundle;
    }

    private static void putValue(Bundle bundle, String key, Object value, boolean forFragment) {
        if (value == null) {
            return;
        }
        if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Number) {
            bundle.putDouble(key, ((Number) value).doubleValue());
        } else {
            Object json = JSON.toJSON(value);
            if (json instanceof JSONObject && !forFragment) {
                bundle.putSerializable(key, new HashMap<>(((JSONObject) json).getInnerMap()));
            } else if (json instanceof Serializable) {
                bundle.putSerializable(key, (Serializable) json);
            } else {
                bundle.putString(key, String.valueOf(json));
            }
        }
    }

    private static Activity activityOf(IAbilityContext context) {
        if (context == null) {
            return IntimeRuntime.getTopActivity();
        }
        IAbilityEnv env = context.getAbilityEnv();
        Activity activity = env == null ? null : activityOf(env.getContext());
        if (activity == null && context.getInvokeView() != null) {
            activity = activityOf(context.getInvokeView().getContext());
        }
        // A call without a screen (show, showWeex2) pops over the screen in front.
        return activity != null ? activity : IntimeRuntime.getTopActivity();
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
