/*
 * Supplies the working directory File. get() resolves a Context and a Project from their providers
 * and passes both to RecorderModule.getProjectDir, which runs mkdirs again on every call.
 */
package com.taobao.taopai.business;

import android.content.Context;

import com.taobao.taopai.business.project.Project;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

public final class RecorderModule_GetProjectDirFactory implements Factory<File> {
    private final Provider<Context> contextProvider;
    private final Provider<Project> projectProvider;

    public RecorderModule_GetProjectDirFactory(Provider<Context> contextProvider, Provider<Project> projectProvider) {
        this.contextProvider = contextProvider;
        this.projectProvider = projectProvider;
    }

    @Override
    public File get() {
        // Both providers are queried anew on each call, so every injection of this File gets a new
        // File object for the same default directory.
        return getProjectDir(contextProvider.get(), projectProvider.get());
    }

    public static RecorderModule_GetProjectDirFactory create(Provider<Context> contextProvider, Provider<Project> projectProvider) {
        return new RecorderModule_GetProjectDirFactory(contextProvider, projectProvider);
    }

    /**
     * Static entry point for callers that already hold a Context and Project. checkNotNull turns a
     * null result into a NullPointerException with the quoted message.
     */
    public static File getProjectDir(Context context, Project project) {
        return Preconditions.checkNotNull(RecorderModule.getProjectDir(context, project), "Cannot return null from a non-@Nullable @Provides method");
    }
}
