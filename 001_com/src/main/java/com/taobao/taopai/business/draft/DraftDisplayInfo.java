package com.taobao.taopai.business.draft;

import java.io.Serializable;

/**
 * One saved draft as the draft list shows it: its key (the draft folder's name), the number that
 * key stands for (the list's sort order) and its cover image.
 */
public class DraftDisplayInfo implements Serializable {

    public String draftKey;

    public long ikey;

    public String coverPath;
}
