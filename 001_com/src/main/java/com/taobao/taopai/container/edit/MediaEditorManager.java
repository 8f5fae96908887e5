package com.taobao.taopai.container.edit;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.taopai.container.plugin.IPlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the editing sessions of one page (its session client, project and compositor) and holds
 * the plugins they run commands with: a plugin registered at any time serves every session.
 */
public class MediaEditorManager {

    private final SessionClient mSessionClient;
    private final Project mProject;
    private final CompositorContext mCompositorContext;
    private final List<IPlugin> mPluginList = new ArrayList<>();
    private final List<MediaEditorSession> mSessions = new ArrayList<>();

    public MediaEditorManager(SessionClient sessionClient, Project project, CompositorContext compositorContext) {
        mSessionClient = sessionClient;
        mProject = project;
        mCompositorContext = compositorContext;
    }

    public MediaEditorSession createSession() {
        MediaEditorSession session = new MediaEditorSession(mSessionClient, mProject, mCompositorContext, mPluginList);
        mSessions.add(session);
        return session;
    }

    public void registerPlugin(IPlugin plugin) {
        if (plugin != null && !mPluginList.contains(plugin)) {
            mPluginList.add(plugin);
        }
    }

    /** Ends every session made here and drops the plugins. */
    public void destroy() {
        for (MediaEditorSession session : mSessions) {
            session.destroy();
        }
        mSessions.clear();
        mPluginList.clear();
    }
}
