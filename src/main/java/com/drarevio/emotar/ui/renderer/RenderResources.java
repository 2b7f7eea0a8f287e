/*
 * Bundles what FaceRenderer.applyRenderResources needs to upload a head: optional face and hair
 * meshes with textures, plus optional expression data. The ModelResources factories read a mesh
 * from a FaceReconstruction, expand it with Renderers.doArray into flat arrays holding one vertex
 * per triangle index, and decode the texture bytes into a Bitmap. Every field is final and set
 * once in a constructor.
 */
package com.drarevio.emotar.ui.renderer;

import android.graphics.Bitmap;

import com.drarevio.emotar.util.Bitmaps;
import com.drarevio.emotar.util.Renderers;
import com.htc.studio.facereconstruction.FaceReconstruction;

/**
 * This contains all of the data to render a full model into a renderer.
 */
public final class RenderResources {
    /**
     * A null entry makes applyRenderResources leave that part of the renderer unchanged.
     */
    public final ModelResources face; // nullable
    public final ModelResources hair; // nullable
    public final ExpressionResources expression; // nullable

    public RenderResources(ModelResources face, ModelResources hair,
                           ExpressionResources expression) {
        this.face = face;
        this.hair = hair;
        this.expression = expression;
    }

    /**
     * Per-vertex arrays ready for VertexAttribute: 3 floats per position and per normal, 4 per
     * tangent, 2 per UV. FaceRenderer recycles the bitmap once it is uploaded, so the bitmap is
     * not usable after the resources are applied.
     */
    public static class ModelResources {
        public final Bitmap bitmap; // nullable
        /**
         * Holds the reconstruction's index array as returned; the other arrays are sized from its
         * length.
         */
        public final int[] triangles;
        public final float[] positions;
        public final float[] normals;
        public final float[] tangents; // nullable
        public final float[] textureCoordinates;

        public ModelResources(Bitmap bitmap, int[] triangles, float[] positions,
                              float[] normals, float[] tangents, float[] textureCoordinates) {
            this.bitmap = bitmap;
            this.triangles = triangles;
            this.positions = positions;
            this.normals = normals;
            this.tangents = tangents;
            this.textureCoordinates = textureCoordinates;
        }

        /**
         * Returns null when the reconstruction has no face mesh.
         */
        public static ModelResources updateFace(FaceReconstruction reconstruction) {
            int[] faceTriangles = reconstruction.getFaceTriangleArray();
            if (faceTriangles == null) {
                return null;
            }

            float[] facePositions = reconstruction.getFacePositionArray();

            float[] faceNormals = reconstruction.getFaceNormalArray();

            // Get both UV
            float[] vertUCoordinate = reconstruction.getFaceTextureUcoordinates();
            float[] vertVCoordinate = reconstruction.getFaceTextureVcoordinates();

            // Sizes come from the index count: 300 indices yield 900 position floats, 900 normal
            // floats and 600 UV floats.
            float[] vertPosition = new float[3 * faceTriangles.length];
            float[] vertNormal = new float[3 * faceTriangles.length];
            float[] vertUV = new float[2 * faceTriangles.length];

            //Organized them into mesh implementation
            Renderers.doArray(
                    faceTriangles,
                    facePositions,
                    faceNormals,
                    vertUCoordinate, vertVCoordinate,
                    null, vertPosition, vertNormal,
                    null, vertUV);

            // The texture arrives as raw bytes plus a width and a height, and Bitmaps.fromBytes
            // turns it into a Bitmap.
            byte[] bitmapByteBuffer = reconstruction.getFaceTextureImageDataArray();
            int bitmapWidth = reconstruction.getFaceTextureImageWidth();
            int bitmapHeight = reconstruction.getFaceTextureImageHeight();
            Bitmap bitmap = Bitmaps.fromBytes(bitmapByteBuffer, bitmapWidth, bitmapHeight);

            // The face carries no tangents; setHead does not read them.
            return new ModelResources(
                    bitmap,
                    faceTriangles,
                    vertPosition,
                    vertNormal,
                    null,
                    vertUV);
        }

        /**
         * Works like updateFace but also expands tangents for the specular hair program; returns
         * null when there is no hair mesh.
         */
        public static ModelResources updateHair(FaceReconstruction reconstruction) {
            int[] hairTriangles = reconstruction.getHairTriangleArray();
            if (hairTriangles == null) {
                return null;
            }

            float[] hairPositions = reconstruction.getHairPositionArray();

            float[] hairNormals = reconstruction.getHairNormalArray();

            // Get both UV
            float[] vertUCoordinate = reconstruction.getHairTextureUcoordinates();
            float[] vertVCoordinate = reconstruction.getHairTextureVcoordinates();

            float[] unFormattedTangents = reconstruction.getHairTangentArray();

            // Tangents are stored with four components per vertex.
            float[] vertPosition = new float[3 * hairTriangles.length];
            float[] vertNormal = new float[3 * hairTriangles.length];
            // Four floats per vertex, so 300 indices give 1200 tangent floats.
            float[] vertTangent = new float[4 * hairTriangles.length];
            float[] vertUV = new float[2 * hairTriangles.length];

            Renderers.doArray(
                    hairTriangles,
                    hairPositions,
                    hairNormals,
                    vertUCoordinate, vertVCoordinate,
                    unFormattedTangents, vertPosition, vertNormal,
                    vertTangent, vertUV);

            byte[] bitmapByteBuffer = reconstruction.getHairTextureImageDataArray();
            int bitmapWidth = reconstruction.getHairTextureImageWidth();
            int bitmapHeight = reconstruction.getHairTextureImageHeight();
            Bitmap bitmap = Bitmaps.fromBytes(bitmapByteBuffer, bitmapWidth, bitmapHeight);

            return new ModelResources(
                    bitmap,
                    hairTriangles,
                    vertPosition,
                    vertNormal,
                    vertTangent,
                    vertUV);
        }
    }


    public static class ExpressionResources {
        /**
         * Two-dimensional position arrays for face and hair; either may be null.
         */
        public final float[][] facePositions; // nullable
        public final float[][] hairPositions; // nullable

        public ExpressionResources(float[][] facePositions, float[][] hairPositions) {
            this.facePositions = facePositions;
            this.hairPositions = hairPositions;
        }


        /**
         * Leaves both arrays null.
         */
        public ExpressionResources() {
            this(null, null);
        }
    }

}
