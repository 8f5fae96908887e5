/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.provider;

/** A/B experiments: activates the experiment named by tracking data. */
public interface ABSolutionProvider {
    void activateServer(Object dataTracks);
}
