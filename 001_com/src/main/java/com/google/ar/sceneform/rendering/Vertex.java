package com.google.ar.sceneform.rendering;

import com.google.ar.sceneform.math.Vector3;

/** One vertex of a mesh: position, normal and texture coordinate. */
public class Vertex {
    private final Vector3 position;
    private final Vector3 normal;
    private final UvCoordinate uvCoordinate;

    private Vertex(Builder builder) {
        this.position = builder.position;
        this.normal = builder.normal;
        this.uvCoordinate = builder.uvCoordinate;
    }

    public Vector3 getPosition() {
        return position;
    }

    public Vector3 getNormal() {
        return normal;
    }

    public UvCoordinate getUvCoordinate() {
        return uvCoordinate;
    }

    /** A builder for a vertex. */
    public static Builder e() {
        return new Builder();
    }

    /** A texture coordinate: x and y in 0..1. */
    public static class UvCoordinate {
        public final float x;
        public final float y;

        public UvCoordinate(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    public static class Builder {
        private Vector3 position = new Vector3();
        private Vector3 normal;
        private UvCoordinate uvCoordinate;

        /** Sets the position. */
        public Builder a(Vector3 position) {
            this.position = position;
            return this;
        }

        /** Sets the normal. */
        public Builder b(Vector3 normal) {
            this.normal = normal;
            return this;
        }

        /** Sets the texture coordinate. */
        public Builder a(UvCoordinate uvCoordinate) {
            this.uvCoordinate = uvCoordinate;
            return this;
        }

        /** Builds the vertex. */
        public Vertex a() {
            return new Vertex(this);
        }
    }
}
