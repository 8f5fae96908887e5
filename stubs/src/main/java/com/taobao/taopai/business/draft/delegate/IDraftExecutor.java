/* Stand-in for the shooting SDK's photo-draft contracts (com.taobao.taopai.business.draft.delegate, a package the first commit lacks). See README. */
package com.taobao.taopai.business.draft.delegate;

import androidx.annotation.Nullable;

import com.taobao.taopai.business.draft.model.SaveDraftResult;
import com.taobao.taopai.business.project.Project;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.util.List;
import java.util.Map;

/**
 * Saves photo-edit drafts under a biz code and restores them into an IDraftWorker.
 */
public interface IDraftExecutor {

    boolean restorePhotoDraft(String bizCode, String draftId);

    boolean restorePhotoDraft(int index, String bizCode, String draftId);

    String getOriginalPhotoPath(int index, String bizCode, String draftId);

    List<SaveDraftResult> savePhotoDraft(String bizCode, Map<String, String> extras, Project project);

    boolean updateDraftExtras(String bizCode, String draftId, Map<String, String> extras);

    @Nullable
    Map<String, String> getDraftExtras(String bizCode, String draftId);

    @Nullable
    TrackGroup getDraft(String bizCode, String draftId);

    void setDraftWorker(IDraftWorker draftWorker);
}
