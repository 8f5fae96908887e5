/* Stand-in for Sceneform (com.google.ar.sceneform.*, not served): its scene graph without a renderer, with the member names the code in the tree calls. See README. */
package com.google.ar.sceneform;

import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.Renderable;

/** A node of the scene: a name, a pose, a scale and what it shows. Nothing is drawn. */
public class Node extends NodeParent {
    private NodeParent parent;
    private String name;
    private Renderable renderable;
    private Vector3 position = new Vector3();
    private Quaternion rotation = new Quaternion();
    private Vector3 scale = new Vector3(1f, 1f, 1f);
    private boolean enabled = true;

    public String getName() {
        return name;
    }

    /** Sets the name. */
    public void b(String name) {
        this.name = name;
    }

    /** Sets the parent (null detaches the node). */
    public void b(NodeParent newParent) {
        if (parent == newParent) {
            return;
        }
        if (parent != null) {
            parent.children.remove(this);
        }
        parent = newParent;
        if (newParent != null) {
            newParent.children.add(this);
        }
    }

    /** Sets what the node shows (null shows nothing). */
    public void a(Renderable renderable) {
        this.renderable = renderable;
    }

    /** Sets the scale. */
    public void c(Vector3 scale) {
        this.scale = scale;
    }

    /** Sets the rotation in world space. */
    public void a(Quaternion rotation) {
        this.rotation = rotation;
    }

    /** The rotation in world space. */
    public Quaternion f() {
        return rotation;
    }

    /** Sets the position in world space. */
    public void b(Vector3 position) {
        this.position = position;
    }

    /** The position in world space. */
    public Vector3 q() {
        return position;
    }

    /** Turns the node on or off. */
    public void b(boolean enabled) {
        this.enabled = enabled;
    }

    /** The direction the node faces in world space: its rotation applied to (0, 0, -1). */
    public Vector3 c() {
        Quaternion q = rotation;
        Quaternion v = new Quaternion(0f, 0f, -1f, 0f);
        Quaternion r = Quaternion.d(Quaternion.d(q, v), q.b());
        return new Vector3(r.a, r.b, r.c);
    }
}
