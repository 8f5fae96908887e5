package com.taobao.taopai.container.edit.mediaeditor;

/**
 * One editor of an editing session (video, audio, effects, decorations ...). It works on a copy
 * of the project; {@link #commit()} writes its changes into the session's project.
 */
public interface IMediaEditor {

    /** The editor's kind, e.g. "video" or "audio". */
    String getType();

    void commit();
}
