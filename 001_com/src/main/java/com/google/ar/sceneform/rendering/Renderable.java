package com.google.ar.sceneform.rendering;

import com.google.ar.sceneform.collision.CollisionShape;

/** Something a node can show. This build has no renderer: a renderable only keeps its settings. */
public abstract class Renderable {
    private CollisionShape collisionShape;

    public CollisionShape getCollisionShape() {
        return collisionShape;
    }

    /** Sets the hit-test shape (null: the node cannot be hit). */
    public void a(CollisionShape shape) {
        this.collisionShape = shape;
    }
}
