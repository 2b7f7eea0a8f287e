/*
 * Part of the stand-in for the native face engine (see ShadowFaceReconstruction): the plain meshes it
 * hands out. The face is the front half of an ellipsoid, the hair a cap over it that reaches lower at
 * the back; both are grids of latitude and longitude. Lengths are in millimetres, y up, the face
 * looking along +z.
 */
package faceengine;

final class HeadMesh {
    private static final int FACE_ROWS = 16;
    private static final int FACE_COLUMNS = 16;
    private static final int HAIR_ROWS = 8;
    private static final int HAIR_COLUMNS = 24;

    final float[] positions;
    final float[] normals;
    /** Four values a vertex; hair only. */
    final float[] tangents;
    final int[] triangles;
    /** Texture coordinates, one a triangle corner, v up. */
    final float[] u;
    final float[] v;

    private HeadMesh(int vertices, int[] triangles, boolean withTangents) {
        positions = new float[3 * vertices];
        normals = new float[3 * vertices];
        tangents = withTangents ? new float[4 * vertices] : null;
        this.triangles = triangles;
        u = new float[triangles.length];
        v = new float[triangles.length];
    }

    /**
     * The face, radii rx, ry, rz, its upper half stretched by forehead. The texture coordinates map
     * the face onto the middle of a texture that shows the face's box with margin times its size more
     * on each side, whatever the radii.
     */
    static HeadMesh face(float rx, float ry, float rz, float forehead, float margin) {
        HeadMesh mesh = new HeadMesh((FACE_ROWS + 1) * (FACE_COLUMNS + 1), grid(FACE_ROWS, FACE_COLUMNS), false);
        float[] vertexU = new float[(FACE_ROWS + 1) * (FACE_COLUMNS + 1)];
        float[] vertexV = new float[vertexU.length];
        float textureScale = 0.5f / (1 + 2 * margin);
        for (int row = 0; row <= FACE_ROWS; row++) {
            double theta = Math.PI * row / FACE_ROWS;
            for (int column = 0; column <= FACE_COLUMNS; column++) {
                double phi = -Math.PI / 2 + Math.PI * column / FACE_COLUMNS;
                int vertex = row * (FACE_COLUMNS + 1) + column;
                float sx = (float) (Math.sin(theta) * Math.sin(phi));
                float sy = (float) Math.cos(theta);
                float sz = (float) (Math.sin(theta) * Math.cos(phi));
                mesh.put(vertex, rx, sy > 0 ? ry * forehead : ry, rz, sx, sy, sz);
                vertexU[vertex] = 0.5f + sx * textureScale;
                vertexV[vertex] = 0.5f + sy * textureScale;
            }
        }
        mesh.cornerCoordinates(vertexU, vertexV);
        return mesh;
    }

    /** The hair over a face of radii rx, ry, rz and forehead stretch. */
    static HeadMesh hair(float rx, float ry, float rz, float forehead) {
        HeadMesh mesh = new HeadMesh((HAIR_ROWS + 1) * (HAIR_COLUMNS + 1), grid(HAIR_ROWS, HAIR_COLUMNS), true);
        float[] vertexU = new float[(HAIR_ROWS + 1) * (HAIR_COLUMNS + 1)];
        float[] vertexV = new float[vertexU.length];
        for (int column = 0; column <= HAIR_COLUMNS; column++) {
            double phi = 2 * Math.PI * column / HAIR_COLUMNS;
            // From a third of the way down at the front to two thirds at the back.
            double lowest = Math.PI * (0.28 + 0.37 * (1 - Math.cos(phi)) / 2);
            for (int row = 0; row <= HAIR_ROWS; row++) {
                double theta = lowest * row / HAIR_ROWS;
                int vertex = row * (HAIR_COLUMNS + 1) + column;
                float sx = (float) (Math.sin(theta) * Math.sin(phi));
                float sy = (float) Math.cos(theta);
                float sz = (float) (Math.sin(theta) * Math.cos(phi));
                mesh.put(vertex, 1.12f * rx, 1.12f * ry * (sy > 0 ? forehead : 1), 1.15f * rz, sx, sy, sz);
                // Along the strands' way round the head.
                mesh.tangents[4 * vertex] = (float) Math.cos(phi);
                mesh.tangents[4 * vertex + 2] = (float) -Math.sin(phi);
                mesh.tangents[4 * vertex + 3] = 1;
                vertexU[vertex] = (float) column / HAIR_COLUMNS;
                vertexV[vertex] = 1 - (float) row / HAIR_ROWS;
            }
        }
        mesh.cornerCoordinates(vertexU, vertexV);
        return mesh;
    }

    /**
     * The positions of an expression's frame: the head bobs up by 4 mm and the jaw below mouthY drops
     * by up to 12 mm, both times amount (0 to 1). Hair only bobs.
     */
    static float[] expression(float[] positions, float amount, boolean jaw, float mouthY, float jawLength) {
        float[] moved = positions.clone();
        for (int i = 1; i < moved.length; i += 3) {
            float y = moved[i];
            if (jaw && y < mouthY) {
                y -= amount * 12 * Math.min(1, (mouthY - y) / jawLength);
            }
            moved[i] = y + amount * 4;
        }
        return moved;
    }

    private void put(int vertex, float rx, float ry, float rz, float sx, float sy, float sz) {
        positions[3 * vertex] = rx * sx;
        positions[3 * vertex + 1] = ry * sy;
        positions[3 * vertex + 2] = rz * sz;
        float nx = sx / rx;
        float ny = sy / ry;
        float nz = sz / rz;
        float length = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
        normals[3 * vertex] = nx / length;
        normals[3 * vertex + 1] = ny / length;
        normals[3 * vertex + 2] = nz / length;
    }

    private void cornerCoordinates(float[] vertexU, float[] vertexV) {
        for (int corner = 0; corner < triangles.length; corner++) {
            u[corner] = vertexU[triangles[corner]];
            v[corner] = vertexV[triangles[corner]];
        }
    }

    /** Two triangles for each cell of a grid of rows x columns cells. */
    private static int[] grid(int rows, int columns) {
        int[] triangles = new int[rows * columns * 6];
        int corner = 0;
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                int topLeft = row * (columns + 1) + column;
                int bottomLeft = topLeft + columns + 1;
                triangles[corner++] = topLeft;
                triangles[corner++] = bottomLeft;
                triangles[corner++] = topLeft + 1;
                triangles[corner++] = topLeft + 1;
                triangles[corner++] = bottomLeft;
                triangles[corner++] = bottomLeft + 1;
            }
        }
        return triangles;
    }
}
