package com.google.ar.sceneform.rendering;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A mesh given in code: its vertices and its submeshes (triangles as vertex indices, each with a material). */
public class RenderableDefinition {
    private final List<Vertex> vertices;
    private final List<Submesh> submeshes;

    private RenderableDefinition(List<Vertex> vertices, List<Submesh> submeshes) {
        this.vertices = vertices;
        this.submeshes = submeshes;
    }

    public List<Vertex> getVertices() {
        return vertices;
    }

    public List<Submesh> getSubmeshes() {
        return submeshes;
    }

    /** A builder for a definition. */
    public static Builder c() {
        return new Builder();
    }

    public static class Builder {
        private List<Vertex> vertices = Collections.emptyList();
        private List<Submesh> submeshes = Collections.emptyList();

        /** Sets the vertices. */
        public Builder a(List<Vertex> vertices) {
            this.vertices = new ArrayList<>(vertices);
            return this;
        }

        /** Sets the submeshes. */
        public Builder b(List<Submesh> submeshes) {
            this.submeshes = new ArrayList<>(submeshes);
            return this;
        }

        /** Builds the definition. */
        public RenderableDefinition a() {
            return new RenderableDefinition(vertices, submeshes);
        }
    }

    /** Triangles (three vertex indices each) drawn with one material. */
    public static class Submesh {
        private final List<Integer> triangleIndices;
        private final Material material;

        private Submesh(List<Integer> triangleIndices, Material material) {
            this.triangleIndices = triangleIndices;
            this.material = material;
        }

        public List<Integer> getTriangleIndices() {
            return triangleIndices;
        }

        public Material getMaterial() {
            return material;
        }

        /** A builder for a submesh. */
        public static Builder d() {
            return new Builder();
        }

        public static class Builder {
            private List<Integer> triangleIndices = Collections.emptyList();
            private Material material;

            /** Sets the triangle indices. */
            public Builder a(List<Integer> triangleIndices) {
                this.triangleIndices = new ArrayList<>(triangleIndices);
                return this;
            }

            /** Sets the material. */
            public Builder a(Material material) {
                this.material = material;
                return this;
            }

            /** Builds the submesh. */
            public Submesh a() {
                return new Submesh(triangleIndices, material);
            }
        }
    }
}
