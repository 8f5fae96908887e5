/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.ui.biz.mediapick.view;

/** Told when the picked items change. */
public interface OnCheckChangedListener {
    void OnCheckChanged();
}
