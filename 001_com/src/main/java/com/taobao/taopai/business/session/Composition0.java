package com.taobao.taopai.business.session;

import com.taobao.taopai.business.project.Project;

/**
 * What draws a project's content (a compositor, a composition client): it is told when a part
 * of the project changed.
 */
public interface Composition0 {

    /**
     * @param changeFlags which parts changed: 1 filter, 2 beauty, 4 face shaper, 8 stickers,
     *                    1024 drawings; -1 all
     */
    void notifyContentChanged(Project project, int changeFlags);
}
