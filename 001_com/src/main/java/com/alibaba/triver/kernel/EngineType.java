package com.alibaba.triver.kernel;

import com.alibaba.ariver.app.api.App;

/** The kinds of engine an app of the mini-app container runs on. */
public enum EngineType {
    /** A mini app: its pages run in the render engine with a JS worker. */
    MINIAPP,
    /** A web app: its pages are plain web pages. */
    WEB;

    /** The engine type of the app; every app this container starts is a mini app, none for no app. */
    public static EngineType getEngineType(App app) {
        return app == null ? null : MINIAPP;
    }
}
