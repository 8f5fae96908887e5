/*
 * Supplies MusicPlayerManager instances for dependency injection. get pulls a Project from the
 * held provider on each call and builds a new manager, so every call returns a separate instance.
 * create and newInstance are static shortcuts.
 */
package com.taobao.taopai.business.media;

import com.taobao.taopai.business.project.Project;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MusicPlayerManager_Factory implements Factory<MusicPlayerManager> {
    private final Provider<Project> projectProvider;

    public MusicPlayerManager_Factory(Provider<Project> projectProvider) {
        this.projectProvider = projectProvider;
    }

    public static MusicPlayerManager_Factory create(Provider<Project> projectProvider) {
        return new MusicPlayerManager_Factory(projectProvider);
    }

    public static MusicPlayerManager newInstance(Project project) {
        return new MusicPlayerManager(project);
    }

    @Override
    public MusicPlayerManager get() {
        return newInstance(projectProvider.get());
    }
}
