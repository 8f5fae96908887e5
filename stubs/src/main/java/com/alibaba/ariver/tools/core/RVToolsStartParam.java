/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.tools.core;

import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.tools.core.permission.Role;

/** What the dev tools start with: the app, the user's role, the start mode and the start bundle. */
public class RVToolsStartParam {
    private final AppModel appModel;
    private final Role role;
    private final RVToolsStartMode startMode;
    private final StartClientBundle startClientBundle;

    private RVToolsStartParam(Builder builder) {
        appModel = builder.appModel;
        role = builder.role;
        startMode = builder.startMode;
        startClientBundle = builder.startClientBundle;
    }

    public StartClientBundle getTinyAppStartClientBundle() {
        return startClientBundle;
    }

    public static class Builder {
        private AppModel appModel;
        private Role role;
        private RVToolsStartMode startMode;
        private StartClientBundle startClientBundle;

        public Builder appModel(AppModel appModel) {
            this.appModel = appModel;
            return this;
        }

        public Builder role(Role role) {
            this.role = role;
            return this;
        }

        public Builder startMode(RVToolsStartMode startMode) {
            this.startMode = startMode;
            return this;
        }

        public Builder startClientBundle(StartClientBundle startClientBundle) {
            this.startClientBundle = startClientBundle;
            return this;
        }

        public RVToolsStartParam build() {
            return new RVToolsStartParam(this);
        }
    }
}
