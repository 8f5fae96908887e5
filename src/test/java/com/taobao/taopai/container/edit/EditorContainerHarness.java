/*
 * Builds a real editor container on a Robolectric FragmentActivity, wired from a real session
 * bootstrap wrapped in a dynamic proxy. Every bootstrap call goes to the real bootstrap except
 * createPlayer, which returns the harness's TestPlayer, so tests steer playback time by writing
 * its fields. Tests send module commands through module(), which uses a fresh editor session each
 * time, and then find the resulting fragments on the activity. close() must run after each test to
 * destroy the container and clear the CustomManager singleton so the next harness starts clean.
 */
package com.taobao.taopai.container.edit;

import android.os.Bundle;
import android.view.SurfaceHolder;

import androidx.fragment.app.FragmentActivity;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.tixel.api.media.CompositingPlayer;
import com.taobao.tixel.api.stage.Extension;
import com.taobao.tixel.dom.v1.VideoTrack;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * The video editor's container on a page, as BaseEditorContainerV2 joins it: the session's
 * bootstrap, its client and project, the module manager and the plugins. The engine's player needs
 * the native renderer, so the bootstrap hands out a player of the test's own (TestPlayer) instead.
 */
public final class EditorContainerHarness {

    /**
     * The host page; tests look up the container's fragments through its support fragment manager.
     */
    public final FragmentActivity activity;
    public final BaseEditorContainerV2 container;
    /**
     * The proxy returns this same instance for every createPlayer call, so values a test writes
     * here are what the editor reads.
     */
    public final TestPlayer player = new TestPlayer();

    public EditorContainerHarness(BaseEditorContainerV2.ActivityCallback callback) {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The session client is made from the real bootstrap directly, so only the container's own
        // bootstrap calls pass through the proxy.
        SessionBootstrap real = Sessions.bootstrap(activity, null);
        SessionBootstrap bootstrap = (SessionBootstrap) Proxy.newProxyInstance(
                SessionBootstrap.class.getClassLoader(), new Class<?>[]{SessionBootstrap.class},
                (proxy, method, args) -> {
                    // Matched by name only, so every createPlayer overload returns the test player
                    // whatever its arguments.
                    if ("createPlayer".equals(method.getName())) {
                        return player;
                    }
                    try {
                        // Reflection wraps exceptions thrown by the real bootstrap; rethrowing the
                        // cause gives callers the original exception type, as a direct call would.
                        return method.invoke(real, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
        SessionClient session = real.createSessionClient();
        container = new BaseEditorContainerV2(activity, activity.getSupportFragmentManager(), session,
                new TaopaiParams(), bootstrap, callback);
        // The container's view is put on the page before create(), so ids inside it, such as the
        // control panel that module fragments are found by, resolve in the activity.
        activity.setContentView(container.getContainView());
        container.create();
    }

    /** Ends the container and drops the shared CustomManager it set the parameters on. */
    public void close() throws Exception {
        container.destroy();
        // CustomManager keeps itself in the static mInstance; nulling it by reflection makes the
        // next harness build a fresh one instead of inheriting this test's parameters.
        Field instance = CustomManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** A session of the container's editor manager, whose commands reach the plugins. */
    public MediaEditorSession newSession() throws Exception {
        // The manager is a private field of the container, read by reflection; each call makes a
        // new session.
        Field f = BaseEditorContainerV2.class.getDeclaredField("mMediaEditorManager");
        f.setAccessible(true);
        return ((MediaEditorManager) f.get(container)).createSession();
    }

    /** Runs "plugin_video_editor_module" with the action on the module, as a module asks. */
    public void module(String action, String moduleName) throws Exception {
        Map<String, Object> command = new HashMap<>();
        command.put("action", action);
        command.put("module_name", moduleName);
        // An empty Bundle, so the module gets no extra parameters with the command.
        command.put("module_bundle", new Bundle());
        newSession().runCommand("plugin_video_editor_module", command);
        // Fragment transactions from the command are committed asynchronously; running them now
        // lets the caller find the panel by id as soon as this returns.
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    /** A player of 10 s, paused at 0, that draws nothing. */
    public static final class TestPlayer extends CompositingPlayer {
        /**
         * Returned by both getCurrentTimeMillis overloads; tests set it to move the playhead, e.g.
         * 2000 for 2 s.
         */
        public int currentMs;
        /**
         * Stays -1 until seekTo runs, so a test can tell no seek from a seek to 0.
         */
        public int seekedMs = -1;
        public boolean playing;
        /**
         * Stored only so getShardMask returns what was last set.
         */
        public int shardMask;

        @Override public void setProject(Project project) { }
        @Override public void setProject(Project project, VideoTrack snapshot) { }
        @Override public void notifyContentChanged(int contentChangedFlag) { }
        @Override public void setShardMask(int mask) { shardMask = mask; }
        @Override public int getShardMask() { return shardMask; }
        @Override public void setOutputSurface(SurfaceHolder holder) { }
        @Override public void setOutputSurface(SurfaceHolder holder, int resourceId) { }
        @Override public <T extends Extension> T getExtension(Class<T> klass) { return null; }
        @Override public void play() { playing = true; }
        @Override public void pause() { playing = false; }
        @Override public void setLoop(boolean loop) { }
        @Override public int getCurrentTimeMillis() { return currentMs; }
        @Override public int getCurrentTimeMillis(int kind) { return currentMs; }
        /**
         * Both duration getters report 10000 ms, the end that an effect held open runs to.
         */
        @Override public int getDurationMillis() { return 10000; }
        @Override public void onPageStart() { }
        @Override public void onPageResume() { }
        @Override public void onPagePause() { }
        @Override public void onPageStop() { }
        @Override public void close() { }
        @Override public int getDuration() { return 10000; }
        @Override public boolean isPlaying() { return playing; }
        @Override public boolean isTargetPlaying() { return playing; }
        /**
         * A seek also moves the playhead, so reading the current time after seekTo returns the
         * target.
         */
        @Override public boolean seekTo(int time) { seekedMs = time; currentMs = time; return true; }
        /**
         * Target playing and playing share one flag, so isPlaying and isTargetPlaying always
         * agree.
         */
        @Override public void setTargetPlaying(boolean playing) { this.playing = playing; }
        @Override public void setTargetRealized(boolean realized) { }
    }
}
