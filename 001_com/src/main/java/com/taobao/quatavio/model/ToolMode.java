/*
 * A catalogue of four share-panel tools, each an enum value with a title string and icon, visible
 * by default. It keeps its own fields rather than extending ShareMode. Its ShareTool enum is
 * separate from ShareToolMode.ShareTool, though names overlap.
 */
package com.taobao.quatavio.model;

import com.taobao.quatavio.R;

public class ToolMode {
    public enum ShareTool {TALK, REPORT, DELETE, COPY }

    public static ToolMode[] ToolModeList = {
            new ToolMode(ShareTool.TALK, R.string.share_talk, R.drawable.ic_share_talk),
            new ToolMode(ShareTool.REPORT, R.string.share_report, R.drawable.ic_share_report),
            new ToolMode(ShareTool.DELETE, R.string.share_delete, R.drawable.ic_share_delete),
            new ToolMode(ShareTool.COPY, R.string.share_copy, R.drawable.ic_share_copy)
    };


    public ShareTool tool;
    public int titleId;
    public int localImageId = 0;
    public boolean isShow = true;

    public ToolMode(ShareTool tool, int titleId, int localImageId) {
        this.tool = tool;
        this.titleId = titleId;
        this.localImageId = localImageId;
    }

}
