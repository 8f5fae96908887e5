/*
 * Builds a plane model under Robolectric with a bare Application and reads its definition back.
 * The test compares the vertex positions, one UV coordinate, the triangle index list and the
 * material's identity against fixed expected numbers.
 */
package com.google.ar.sceneform.rendering;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.google.ar.sceneform.math.Vector3;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A plane model: four corners at half the size around the centre, two triangles sharing the 3-1 edge, the given material. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaneFactoryTest {

    /**
     * Packs the vertex position's a, b and c fields into one array, so assertArrayEquals can
     * compare a whole corner at once with zero tolerance.
     */
    private static float[] xyz(Vertex v) {
        return new float[] {v.getPosition().a, v.getPosition().b, v.getPosition().c};
    }

    @Test
    public void planeHasFourCornersAroundTheCentreAndTwoTriangles() {
        Material material = new Material();
        // The test passes the vectors (2, 0, 4) and (1, 0, 0) and the material, and keeps the
        // material so it can check identity later.
        ModelRenderable plane = PlaneFactory.a(new Vector3(2f, 0f, 4f), new Vector3(1f, 0f, 0f), material);

        RenderableDefinition definition = plane.getDefinition();
        List<Vertex> v = definition.getVertices();
        assertEquals(4, v.size());
        // The expected x values 0 and 2 are 1 ∓ 2/2, and the expected z values ±2 are ±4/2, so the
        // corners sit half of each extent either side of the second vector.
        assertArrayEquals(new float[] {0f, 0f, 2f}, xyz(v.get(0)), 0f);
        assertArrayEquals(new float[] {0f, 0f, -2f}, xyz(v.get(1)), 0f);
        assertArrayEquals(new float[] {2f, 0f, -2f}, xyz(v.get(2)), 0f);
        assertArrayEquals(new float[] {2f, 0f, 2f}, xyz(v.get(3)), 0f);
        assertEquals(0f, v.get(1).getUvCoordinate().x, 0f);
        assertEquals(1f, v.get(1).getUvCoordinate().y, 0f);
        RenderableDefinition.Submesh mesh = definition.getSubmeshes().get(0);
        // The index list 3,1,0 then 3,2,1 is two triangles, and both use vertices 3 and 1.
        assertEquals(Arrays.asList(3, 1, 0, 3, 2, 1), mesh.getTriangleIndices());
        assertSame(material, mesh.getMaterial());
    }
}
