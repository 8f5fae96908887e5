/*
 * Builds a flat quad renderable from a size, a center and a material and returns it synchronously.
 * The one method derives four corners and combines each with the center. It gives every vertex the
 * same normal object and one UV corner, and indexes the corners as two triangles in a single
 * submesh. It then passes the definition to the ModelRenderable builder and waits on its future.
 */
package com.google.ar.sceneform.rendering;

import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.utilities.AndroidPreconditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

/**
 * Creator of plane shape model.
 */
public class PlaneFactory {
    /**
     * Used only as a factor: a * 2 = 6 is the starting capacity of the index list, matching the
     * six indices added below.
     */
    private static final int a = 3;

    public PlaneFactory() {
    }

    /**
     * Builds a plane renderable of the given size around the given center.
     */
    public static ModelRenderable a(Vector3 size, Vector3 center, Material material) {
        AndroidPreconditions.b();
        size = size.a(0.5F);
        // Corners use components a, b and c of size.a(0.5F) with signs (-,-,+), (-,+,-), (+,+,-)
        // and (+,-,+); topLeft/topRight and bottomLeft/bottomRight are exact negatives of each
        // other, so each pair forms a diagonal.
        Vector3 topLeft = new Vector3(-size.a, -size.b, size.c);
        Vector3 bottomLeft = new Vector3(-size.a, size.b, -size.c);
        Vector3 topRight = new Vector3(size.a, size.b, -size.c);
        Vector3 bottomRight = new Vector3(size.a, -size.b, size.c);
        topLeft = Vector3.a(center, topLeft);
        bottomLeft = Vector3.a(center, bottomLeft);
        topRight = Vector3.a(center, topRight);
        bottomRight = Vector3.a(center, bottomRight);
        Vector3 normal = new Vector3();
        // UVs by vertex: topLeft (0,0), bottomLeft (0,1), topRight (1,1), bottomRight (1,0).
        Vertex.UvCoordinate uv00 = new Vertex.UvCoordinate(0.0F, 0.0F);
        Vertex.UvCoordinate uv01 = new Vertex.UvCoordinate(1.0F, 0.0F);
        Vertex.UvCoordinate uv10 = new Vertex.UvCoordinate(0.0F, 1.0F);
        Vertex.UvCoordinate uv11 = new Vertex.UvCoordinate(1.0F, 1.0F);
        Vertex[] vertices = new Vertex[]{
                Vertex.e().a(topLeft)
                        .b(normal)
                        .a(uv00)
                        .a(),
                Vertex.e().a(bottomLeft)
                        .b(normal)
                        .a(uv10)
                        .a(),
                Vertex.e().a(topRight)
                        .b(normal)
                        .a(uv11)
                        .a(),
                Vertex.e().a(bottomRight)
                        .b(normal)
                        .a(uv01)
                        .a()
        };
        List<Vertex> vertexList = new ArrayList<>(Arrays.asList(vertices));
        List<Integer> indices = new ArrayList(a * 2);

        // Triangles (3,1,0) and (3,2,1) are bottomRight-bottomLeft-topLeft and
        // bottomRight-topRight-bottomLeft, sharing the bottomRight-bottomLeft diagonal.
        indices.add(3);
        indices.add(1);
        indices.add(0);
        indices.add(3);
        indices.add(2);
        indices.add(1);
        RenderableDefinition.Submesh subMesh = RenderableDefinition.Submesh.d().a(indices).a(material).a();
        RenderableDefinition renderableDefinition =
                RenderableDefinition.c().a(vertexList).b(Arrays.asList(new RenderableDefinition.Submesh[]{subMesh})).a();
        CompletableFuture<ModelRenderable> future =
                ModelRenderable.b().a(renderableDefinition).h();
        ModelRenderable renderable;
        try {
            // Blocks the calling thread; interruption, a failed build or a null result all end in
            // AssertionError.
            renderable = future.get();
        } catch (InterruptedException | ExecutionException e) {
            throw new AssertionError("Error creating renderable.", e);
        }
        if (renderable != null) {
            return renderable;
        } else {
            throw new AssertionError("Error creating renderable.");
        }
    }
}
