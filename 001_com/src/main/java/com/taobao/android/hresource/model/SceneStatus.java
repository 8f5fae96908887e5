/*
 * Holds an immutable snapshot of a scene's package, id, frame rate, apply flag and load level,
 * built by a builder that takes pkg and sceneId from its SceneContextBuilder base.
 */
package com.taobao.android.hresource.model;

import android.content.Context;

public class SceneStatus {

    public final String pkg;
    public final int sceneId;
    public final int fps;
    public final int apply;
    public final int loadLevel;

    private SceneStatus(String pkg, int sceneId, int fps, int apply, int loadLevel) {
        this.pkg = pkg;
        this.sceneId = sceneId;
        this.fps = fps;
        this.apply = apply;
        this.loadLevel = loadLevel;
    }

    /**
     * Fields left unset build as 0, so apply reads 0 unless apply(true) is called.
     */
    public static class Builder extends SceneContextBuilder<SceneStatus> {

        private int fps;
        private int apply;
        private int loadLevel;

        Builder(Context context) {
            super(context);
        }

        public static Builder from(Context context) {
            return new Builder(context);
        }

        public Builder apply(boolean apply) {
            // Stored as 1 or 0 because SceneStatus.apply is an int, so the JSON sent from
            // updateSceneStatus carries a number rather than true or false.
            this.apply = apply ? 1 : 0;
            return this;
        }

        public Builder fps(int fps) {
            this.fps = fps;
            return this;
        }

        public Builder loadLevel(int loadLevel) {
            this.loadLevel = loadLevel;
            return this;
        }

        @Override
        public SceneStatus build() {
            // pkg and sceneId come from the base builder, read as they stand at build time.
            return new SceneStatus(pkg, sceneId, fps, apply, loadLevel);
        }
    }
}
