/*
 * Dagger factory that builds a TPClipManager from a Project supplier. get asks the provider for a
 * Project on every call and returns a new manager each time, while newInstance builds one from a
 * given Project.
 */
package com.taobao.taopai.clip;

import com.taobao.taopai.business.project.Project;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TPClipManager_Factory implements Factory<TPClipManager> {

    private final Provider<Project> projectProvider;

    public TPClipManager_Factory(Provider<Project> projectProvider) {
        this.projectProvider = projectProvider;
    }

    @Override
    public TPClipManager get() {
        return newInstance(projectProvider.get());
    }

    public static TPClipManager_Factory create(Provider<Project> projectProvider) {
        return new TPClipManager_Factory(projectProvider);
    }

    public static TPClipManager newInstance(Project project) {
        return new TPClipManager(project);
    }
}
