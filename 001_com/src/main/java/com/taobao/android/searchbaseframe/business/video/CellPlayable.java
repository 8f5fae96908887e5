package com.taobao.android.searchbaseframe.business.video;

/** A list cell that can play a video: whether it can, play/stop, and where its video sits on screen. */
public interface CellPlayable {

    /** Whether the cell has a video that may play now. */
    boolean cellCanPlay();

    void cellPlay();

    void cellStop();

    /** Whether the cell's video is played by a Weex/Muise component (which handles its own state). */
    boolean isWeexVideoCell();

    /** Top of the video area in the list's coordinates. */
    int getCellPlayableTop();

    /** Bottom of the video area in the list's coordinates. */
    int getCellPlayableBottom();
}
