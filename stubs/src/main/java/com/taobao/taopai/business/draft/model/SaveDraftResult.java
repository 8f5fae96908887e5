/* Stand-in for the shooting SDK's photo-draft results (com.taobao.taopai.business.draft.model, a package the first commit lacks). See README. */
package com.taobao.taopai.business.draft.model;

/**
 * The outcome of saving one photo draft: its new id and whether it was written.
 */
public class SaveDraftResult {

    public String draftId;

    public boolean isSuccess;
}
