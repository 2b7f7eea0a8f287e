/*
 * Expands indexed mesh data into flat per-corner arrays, so every triangle gets its own copy of
 * three positions, normals and four-component tangents, looked up through the triangle index list,
 * plus texture coordinates that are already stored per corner. Callers must size the output arrays
 * beforehand: 9 floats per triangle for pos and nor, 6 for uv and 12 for tangent.
 */
package com.drarevio.emotar.util;

public final class Renderers {
    private Renderers() {
        // Never invoked, only wraps static constants and methods.
    }

    /**
     * Flat position, normal and tangent array
     */
    public static void doArray(
            int[] oTrig,
            float[] oPos, float[] oNor, float[] oU, float[] oV, float[] oTangent,
            float[] pos, float[] nor, float[] tangent, float[] uv) {
        // With no source positions nothing is written at all, even when normals, UVs or tangents
        // are supplied.
        if (oPos != null) {
            int size = oTrig.length;
            int dim = 3;
            // Only whole triangles are expanded; with 7 indices, 7 / 3 = 2 triangles are read and
            // the last index is ignored.
            for (int i = 0; i < size / 3; i++) {

                // For triangle i = 1 with oTrig[3..5] = {4, 0, 2}, pos[9..11] copies oPos[12..14],
                // pos[12..14] copies oPos[0..2] and pos[15..17] copies oPos[6..8].
                try {
                    //position = [x1, y1, z1], [x2, y2, z2], [x3, y3, z3]
                    pos[i * 9 + 0] = oPos[oTrig[i * 3 + 0] * dim + 0];
                    pos[i * 9 + 1] = oPos[oTrig[i * 3 + 0] * dim + 1];
                    pos[i * 9 + 2] = oPos[oTrig[i * 3 + 0] * dim + 2];

                    pos[i * 9 + 3] = oPos[oTrig[i * 3 + 1] * dim + 0];
                    pos[i * 9 + 4] = oPos[oTrig[i * 3 + 1] * dim + 1];
                    pos[i * 9 + 5] = oPos[oTrig[i * 3 + 1] * dim + 2];

                    pos[i * 9 + 6] = oPos[oTrig[i * 3 + 2] * dim + 0];
                    pos[i * 9 + 7] = oPos[oTrig[i * 3 + 2] * dim + 1];
                    pos[i * 9 + 8] = oPos[oTrig[i * 3 + 2] * dim + 2];
                } catch (ArrayIndexOutOfBoundsException e) {
                    // Only the position lookups are wrapped with this context; a bad index in the
                    // UV, normal or tangent copies throws the bare exception.
                    throw new RuntimeException(
                            String.format(
                                    "i:%d, triangles.length:%d, positions.length:%d, originalPos.length:%d"
                                    , i, oTrig.length, pos.length, oPos.length)
                            , e
                    );
                }
                // oU and oV are read by corner number i * 3 + k, not through oTrig, and V is
                // flipped as 1 - v; oV must be non-null whenever oU is.
                if (oU != null) {
                    uv[i * 6 + 0] = oU[i * 3 + 0];
                    uv[i * 6 + 1] = 1 - oV[i * 3 + 0];
                    uv[i * 6 + 2] = oU[i * 3 + 1];
                    uv[i * 6 + 3] = 1 - oV[i * 3 + 1];
                    uv[i * 6 + 4] = oU[i * 3 + 2];
                    uv[i * 6 + 5] = 1 - oV[i * 3 + 2];
                }
                if (oNor != null) {
                    nor[i * 9 + 0] = oNor[oTrig[i * 3 + 0] * 3 + 0];
                    nor[i * 9 + 1] = oNor[oTrig[i * 3 + 0] * 3 + 1];
                    nor[i * 9 + 2] = oNor[oTrig[i * 3 + 0] * 3 + 2];

                    nor[i * 9 + 3] = oNor[oTrig[i * 3 + 1] * 3 + 0];
                    nor[i * 9 + 4] = oNor[oTrig[i * 3 + 1] * 3 + 1];
                    nor[i * 9 + 5] = oNor[oTrig[i * 3 + 1] * 3 + 2];

                    nor[i * 9 + 6] = oNor[oTrig[i * 3 + 2] * 3 + 0];
                    nor[i * 9 + 7] = oNor[oTrig[i * 3 + 2] * 3 + 1];
                    nor[i * 9 + 8] = oNor[oTrig[i * 3 + 2] * 3 + 2];
                }
                // Tangents take 4 floats per vertex, so the source offset is index * 4 and each
                // triangle fills 12 output slots.
                if (oTangent != null) {
                    tangent[i * 12 + 0] = oTangent[oTrig[i * 3 + 0] * 4 + 0];
                    tangent[i * 12 + 1] = oTangent[oTrig[i * 3 + 0] * 4 + 1];
                    tangent[i * 12 + 2] = oTangent[oTrig[i * 3 + 0] * 4 + 2];
                    tangent[i * 12 + 3] = oTangent[oTrig[i * 3 + 0] * 4 + 3];

                    tangent[i * 12 + 4] = oTangent[oTrig[i * 3 + 1] * 4 + 0];
                    tangent[i * 12 + 5] = oTangent[oTrig[i * 3 + 1] * 4 + 1];
                    tangent[i * 12 + 6] = oTangent[oTrig[i * 3 + 1] * 4 + 2];
                    tangent[i * 12 + 7] = oTangent[oTrig[i * 3 + 1] * 4 + 3];

                    tangent[i * 12 + 8] = oTangent[oTrig[i * 3 + 2] * 4 + 0];
                    tangent[i * 12 + 9] = oTangent[oTrig[i * 3 + 2] * 4 + 1];
                    tangent[i * 12 + 10] = oTangent[oTrig[i * 3 + 2] * 4 + 2];
                    tangent[i * 12 + 11] = oTangent[oTrig[i * 3 + 2] * 4 + 3];
                }
            }
        }
    }
}
