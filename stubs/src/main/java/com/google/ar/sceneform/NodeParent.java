/* Stand-in for Sceneform (com.google.ar.sceneform.*, not served): its scene graph without a renderer, with the member names the code in the tree calls. See README. */
package com.google.ar.sceneform;

import java.util.ArrayList;
import java.util.List;

/** Something that holds child nodes: the scene or a node. */
public abstract class NodeParent {
    final List<Node> children = new ArrayList<>();

    /** Adds the node as a child (moving it from its old parent). */
    public void a(Node node) {
        node.b(this);
    }

    /** Removes the node if it is a child. */
    public void d(Node node) {
        if (children.contains(node)) {
            node.b((NodeParent) null);
        }
    }

    /** The first node of this subtree with the name, or null. */
    public Node a(String name) {
        for (Node child : children) {
            if (name != null && name.equals(child.getName())) {
                return child;
            }
            Node found = child.a(name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
