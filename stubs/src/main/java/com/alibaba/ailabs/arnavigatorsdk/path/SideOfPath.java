/* Stand-in for the AR navigator SDK (com.alibaba.ailabs.arnavigatorsdk.*, its parts the tree does not hold): no AR server, see README. */
package com.alibaba.ailabs.arnavigatorsdk.path;

/** On which side of the walking direction the destination lies. */
public enum SideOfPath {
    LEFT, RIGHT, FORWARD, UNKNOWN
}
