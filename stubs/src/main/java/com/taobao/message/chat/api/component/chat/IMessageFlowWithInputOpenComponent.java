/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.api.component.chat;

import android.view.View;

import java.util.List;

/** A message list with an input bar: views can be put above the bar (input headers). */
public interface IMessageFlowWithInputOpenComponent {
    /** A view put above the input bar. */
    class InputHeader {
        public View view;
        /** Whether it counts in the input area's height. */
        public boolean influenceHeight;
        public int priority;

        public InputHeader(View view, boolean influenceHeight, int priority) {
            this.view = view;
            this.influenceHeight = influenceHeight;
            this.priority = priority;
        }
    }

    void addInputHeader(View view, boolean influenceHeight);

    void addInputHeader(View view, boolean influenceHeight, int width, int priority);

    void removeInputHeader(View view, boolean influenceHeight);

    List<InputHeader> getInputHeaders();
}
