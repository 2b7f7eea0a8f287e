/*
 * Renders a reconstructed 3D head, with optional hair and 2D emoticon layers, into a GLTextureView
 * using OpenGL ES 2.0. onSurfaceCreated builds four shader programs (lit face, lit hair with
 * tangents, and background and foreground planes) with lighting read from the FaceReconstruction,
 * and onSurfaceChanged sets the viewport and projection. applyRenderResources later uploads the
 * face and hair meshes and textures, and nothing is drawn until a face texture has arrived. In
 * each onDrawFrame, while holding a shared lock, the renderer rebuilds the matrices, optionally
 * animates expressions and emoticon textures by a frame counter cycling from 1 to 15, draws the
 * layers back to front, and can capture the frame into a BitmapStore.
 */
package com.drarevio.emotar.ui.renderer;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.drarevio.emotar.ui.renderer.gles20.base.GLES20Texture;
import com.drarevio.emotar.ui.renderer.gles20.base.VertexAttribute;
import com.drarevio.emotar.ui.renderer.gles20.program.RenderPVMLightMeshProgram;
import com.drarevio.emotar.ui.renderer.gles20.program.RenderPVMLightMeshSpecProgram;
import com.drarevio.emotar.ui.renderer.gles20.program.RenderPVMMeshProgram;
import com.drarevio.emotar.util.BitmapStore;
import com.drarevio.emotar.util.Bitmaps;
import com.drarevio.emotar.util.Renderers;
import com.eaglesakura.view.GLTextureView;
import com.htc.studio.facereconstruction.CameraParameters;
import com.htc.studio.facereconstruction.FaceReconstruction;
import com.htc.studio.facereconstruction.LightingParameters;

import hugo.weaving.DebugLog;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import timber.log.Timber;

public class FaceRenderer implements GLTextureView.Renderer {

    /**
     * Receives captured frames keyed by frame index minus one (0 to 14) while capture is enabled;
     * when it is null, capture is skipped.
     */
    private BitmapStore mBitmapStore;
    /**
     * onDrawFrame clears this once the store reports full, so capturing stops after the store is
     * filled.
     */
    private boolean mEnableRenderBitmap;

    // model matrix
    private float[] mModelMatrix = new float[16];

    // view matrix
    private float[] mViewMatrix = new float[16];

    // projection matrix
    private float[] mProjectionMatrix = new float[16];

    // model view projection matrix
    private float[] mMVPMatrix = new float[16];

    // model view matrix.
    private float[] mVMMatrix = new float[16];

    /**
     * Holds the rotation used in the model matrix; onDrawFrame overwrites it each frame with the
     * rotation built from the three angles, and onSurfaceCreated resets it to identity.
     */
    private float[] mAccumulatedRotation = new float[16];

    private float[] mCurrentRotation = new float[16];

    /**
     * Scratch buffer, so Matrix.multiplyMM never writes into one of its own inputs.
     */
    private float[] mTemporaryMatrix = new float[16];

    // rotation angle about the y axis
    private float mRotationAngleX = 0f;
    // rotation angle about the x axis
    private float mRotationAngleY = 0f;
    // rotation angle about the z axis
    private float mRotationAngleZ = 0f;
    // rendering head model.
    private boolean mHasFace = false;
    // rendering hair model.
    private boolean mHasHair = false;

    /**
     * Source of camera parameters, light sources, emoticon plane geometry, per-frame expression
     * meshes and 2D material images.
     */
    private final FaceReconstruction mFaceReconstruction;

    private RenderPVMMeshProgram mBackgroundRenderer = null;
    private RenderPVMMeshProgram mForegroundRenderer = null;
    private RenderPVMLightMeshProgram mFaceRenderer = null;
    private RenderPVMLightMeshSpecProgram mHairRenderer = null;

    /**
     * onDrawFrame holds this for the whole frame; lock and unlock expose it so other threads can
     * keep drawing out while they change renderer state.
     */
    private Lock mRenderLock = new ReentrantLock();

    /**
     * flag for expression animation. if set, the expression will change with current frame index.
     */
    private boolean mUpdateFaceExpression = false;
    /**
     * flag for emoticon effect. if set, the bg, fg will be changed with current frame index.
     */
    private boolean mUpdateEmoticon = false;
    /**
     * Set only when the latest per-frame material image for that layer was uploaded; a missing
     * image or a failure clears it, so that layer is skipped.
     */
    private boolean mHasForegroundEffect = false;
    private boolean mHasBackgroundEffect = false;
    /**
     * Animation frame index, kept in the range 1..15 by setFrameIndex and updateFrameCounter.
     */
    private int mFrameCount = 1;
    /**
     * Aspect ratio width/height from onSurfaceChanged, e.g. 1080x1920 gives 0.5625;
     * updateProjectionMatrix uses it.
     */
    private float mViewRatio;
    private int mViewHeight;
    private int mViewWidth;

    public FaceRenderer(FaceReconstruction faceReconstruction) {
        mFaceReconstruction = faceReconstruction;
    }

    public void setBitmapStore(BitmapStore bitmapStore) {
        mBitmapStore = bitmapStore;
    }

    /**
     * Update head model to renderer.
     *
     * @param face Face model resources.
     */
    private void setHead(RenderResources.ModelResources face) {
        // Needs mFaceRenderer from onSurfaceCreated; positions and normals have 3 floats per
        // vertex, texture coordinates have 2.
        mFaceRenderer.setMesh(VertexAttribute.create(3, face.positions),
                              VertexAttribute.create(3, face.normals),
                              VertexAttribute.create(2, face.textureCoordinates));

        // The bitmap is recycled in finally even if the upload throws, so the caller must not
        // reuse it; mHasFace becomes true only after the texture is set, and that is what lets
        // onDrawFrame start drawing.
        if (face.bitmap != null) {
            try {
                mFaceRenderer.setTexture(GLES20Texture.createFromBitmap(face.bitmap));
                mHasFace = true;
            } finally {
                Bitmaps.recycleQuietly(face.bitmap);
            }
        }
    }

    /**
     * Update hair model to renderer.
     *
     * @param hair Hair model resources.
     */
    private void setHair(RenderResources.ModelResources hair) {
        // Works like setHead but adds a fourth attribute: tangents with 4 floats per vertex for
        // the specular hair program.
        mHairRenderer.setMesh(VertexAttribute.create(3, hair.positions),
                              VertexAttribute.create(3, hair.normals),
                              VertexAttribute.create(2, hair.textureCoordinates),
                              VertexAttribute.create(4, hair.tangents));

        if (hair.bitmap != null) {
            try {
                mHairRenderer.setTexture(GLES20Texture.createFromBitmap(hair.bitmap));
                // drawHair is skipped until a hair bitmap has been uploaded.
                mHasHair = true;
            } finally {
                Bitmaps.recycleQuietly(hair.bitmap);
            }
        }
    }

    /**
     * Called when the view is first created or when the context has been lost.
     */
    @Override
    @DebugLog
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // The programs are created first. The view depends on mUpdateEmoticon, so it uses
        // whichever camera is active when the surface is created again.
        onGLESInitialized();
        updateViewMatrix();
        Matrix.setIdentityM(mAccumulatedRotation, 0);
    }

    private void updateViewMatrix() {

        CameraParameters cameraParameters;
        // Emoticon mode has its own camera; enabledExpressions rebuilds this matrix whenever the
        // mode changes.
        if (mUpdateEmoticon) {
            cameraParameters = mFaceReconstruction.getViewEmoticonCameraParameter();
        } else {
            cameraParameters = mFaceReconstruction.getViewHeadCameraParameter();
        }

        float[] lookAtVector = cameraParameters.getLookAtVector();
        float[] position = cameraParameters.getPosition();
        float[] upVector = cameraParameters.getUpVector();

        // The target is the camera position plus its look direction: position (0,0,5) with
        // direction (0,0,-1) looks at (0,0,4).
        Matrix.setLookAtM(mViewMatrix, 0,
                          position[0], position[1], position[2],
                          position[0] + lookAtVector[0], position[1] + lookAtVector[1],
                          position[2] + lookAtVector[2],
                          upVector[0], upVector[1], upVector[2]);

    }

    private void updateProjectionMatrix() {
        CameraParameters cameraParameters;
        if (mUpdateEmoticon) {
            cameraParameters = mFaceReconstruction.getViewEmoticonCameraParameter();
        } else {
            cameraParameters = mFaceReconstruction.getViewHeadCameraParameter();
        }

        float[] nearFar = cameraParameters.getNearFar();
        float fov = cameraParameters.getFOV();
        // Dividing by 1.15 narrows the field of view, so the model fills more of the view; e.g. 46
        // degrees becomes 40.
        fov = fov / 1.15f;

        // Depends on mViewRatio, so onSurfaceChanged rebuilds it after a resize and
        // enabledExpressions rebuilds it after a camera switch.
        Matrix.perspectiveM(mProjectionMatrix, 0, fov, mViewRatio, nearFar[0], nearFar[1]);
    }

    /**
     * Called when the surface changed size.
     */
    @Override
    @DebugLog
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mViewWidth = width;
        mViewHeight = height;
        // The float cast keeps the fraction; integer division would turn 1080/1920 into 0.
        mViewRatio = (float) width / height;

        // Set the OpenGL viewport to the same size as the surface.
        GLES20.glViewport(0, 0, width, height);

        updateProjectionMatrix();
    }

    /**
     * Called for each frame to render.
     */
    @Override
    public void onDrawFrame(GL10 glUnused) {
        // Until setHead uploads a face texture, nothing is cleared or drawn and the frame counter
        // does not advance.
        if (mHasFace) {
            lock();
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

            // translate to 3D world center (model matrix)
            Matrix.setIdentityM(mModelMatrix, 0);
            Matrix.translateM(mModelMatrix, 0, 0, 0, 0);

            // we can adjust the angle of model with these variable.
            Matrix.setIdentityM(mCurrentRotation, 0);
            // rotateM post-multiplies, so the result is Ry(X)·Rx(Y)·Rz(Z): vertices turn about z
            // first, then about x, then about y. The X angle turns about the y axis.
            Matrix.rotateM(mCurrentRotation, 0, mRotationAngleX, 0, 1, 0);
            Matrix.rotateM(mCurrentRotation, 0, mRotationAngleY, 1, 0, 0);
            Matrix.rotateM(mCurrentRotation, 0, mRotationAngleZ, 0, 0, 1);

            // The new rotation replaces mAccumulatedRotation rather than being combined with it,
            // so the pose depends only on the current three angles.
            System.arraycopy(mCurrentRotation, 0, mTemporaryMatrix, 0, 16);
            System.arraycopy(mTemporaryMatrix, 0, mAccumulatedRotation, 0, 16);

            // Model = translation·rotation; writing into the temporary buffer keeps multiplyMM
            // from overwriting an input it is still reading.
            Matrix.multiplyMM(mTemporaryMatrix, 0, mModelMatrix, 0, mAccumulatedRotation, 0);
            System.arraycopy(mTemporaryMatrix, 0, mModelMatrix, 0, 16);

            // View Matrix * Model Matrix
            Matrix.multiplyMM(mVMMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);
            // MVP = P·V·M; the lit programs also receive V·M for their lighting.
            Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mVMMatrix, 0);

            // Expression meshes and emoticon textures are updated before drawing, so this frame
            // shows animation frame mFrameCount.
            if (mUpdateFaceExpression) {
                //use the frame counter for animation.
                doExpressionAnimation(mFrameCount);
            }

            // Order matters: the background goes first, then the depth-tested face and hair, then
            // the foreground over everything with depth testing off.
            drawEmoticonBackground();
            drawFace();
            drawHair();
            drawEmoticonForeground();
            if (mEnableRenderBitmap && mBitmapStore != null) {
                // Slots are keyed 0..14 for frames 1..15, and a filled slot is not captured again,
                // so each animation frame is stored once.
                if (!mBitmapStore.hasBitmap(mFrameCount - 1)) {
                    mBitmapStore.put(mFrameCount - 1,
                                     Bitmaps.createBitmapFromGLSurface(mViewWidth, mViewHeight, 720));
                }
                if (mBitmapStore.isFull()) {
                    mEnableRenderBitmap = false;
                }
            }
            // Advances even when animation is off, so captures still step through all 15 slots.
            updateFrameCounter();
            unlock();
        }
    }

    /**
     * Takes effect on the next drawn frame; capture also needs a BitmapStore.
     */
    public void enableRenderBitmap(boolean enable) {
        mEnableRenderBitmap = enable;
    }

    @Override
    public void onSurfaceDestroyed(GL10 gl) {
        // Clearing the flags stops onDrawFrame from using the released programs; setting the
        // programs to null makes onSurfaceCreated build new ones instead of reusing released
        // objects.
        mHasFace = false;
        mHasHair = false;
        mFaceRenderer.release();
        mHairRenderer.release();
        mForegroundRenderer.release();
        mBackgroundRenderer.release();

        mFaceRenderer = null;
        mHairRenderer = null;
        mForegroundRenderer = null;
        mBackgroundRenderer = null;
    }


    /**
     * Draw the FaceRenderer. The FaceRenderer will not be rendered until a face texture
     * has been set.
     */
    private void drawFace() {
        if (mHasFace) {
            mFaceRenderer.setMVMatrix(mVMMatrix);
            mFaceRenderer.setMVPMatrix(mMVPMatrix);
            mFaceRenderer.render();
        }
    }

    /**
     * Draw the HairRenderer. The HairRenderer will not be rendered until a hair texture
     * has been set.
     */
    private void drawHair() {
        if (mHasHair) {
            mHairRenderer.setMVMatrix(mVMMatrix);
            mHairRenderer.setMVPMatrix(mMVPMatrix);
            mHairRenderer.render();
        }
    }

    /**
     * Call after onSurfaceCreated, because setHead and setHair use the programs it creates. A null
     * face or hair leaves the previous one in place, and expression data has no effect.
     */
    public void applyRenderResources(RenderResources resources) {
        if (resources.face != null) {
            setHead(resources.face);
        }
        if (resources.hair != null) {
            setHair(resources.hair);
        }
        if (resources.expression != null) {
            // not implemented.
        }
    }

    /**
     * Turns expression animation and the emoticon layers on or off together, switches between the
     * emoticon and head cameras, and rebuilds both matrices; enabling restarts at frame 1.
     */
    public void enabledExpressions(boolean enabled) {
        //use face and expression
        mUpdateFaceExpression = enabled;
        mUpdateEmoticon = enabled;

        updateViewMatrix();
        updateProjectionMatrix();

        if (enabled) {
            mFrameCount = 1;
        }
    }

    /**
     * Sets the rotation angles of model.
     *
     * @param x Rotation angle about the y axis.
     * @param y Rotation angle about the x axis.
     * @param z Rotation angle about the z axis.
     */
    public void setRotationAngles(float x, float y, float z) {
        mRotationAngleX = x;
        mRotationAngleY = y;
        mRotationAngleZ = z;
    }

    /**
     * Sets the frame index.
     * Out-of-range values reset the frame index to 1.
     *
     * @param idx the current frame index.
     */
    public void setFrameIndex(int idx) {
        // Example: 0 or 16 become 1, and 7 stays 7.
        mFrameCount = (idx <= 0 || idx > 15) ? 1 : idx;
    }

    public final void lock() {
        mRenderLock.lock();
    }

    public final void unlock() {
        mRenderLock.unlock();
    }

    /**
     * Draws the 2D emoticon background.
     */
    private void drawEmoticonBackground() {
        if (mBackgroundRenderer != null && mUpdateEmoticon && mHasBackgroundEffect) {
            // The planes use the same MVP as the head; clone hands the program its own copy of the
            // array.
            mBackgroundRenderer.setPVMatrix(mMVPMatrix.clone());
            mBackgroundRenderer.render();
        }
    }

    /**
     * Draws the 2D emoticon foreground.
     */
    private void drawEmoticonForeground() {
        if (mForegroundRenderer != null && mUpdateEmoticon && mHasForegroundEffect) {
            // disable depth test for overlapping the previous rendered objects.
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
            mForegroundRenderer.setPVMatrix(mMVPMatrix.clone());
            mForegroundRenderer.render();
            // enable depth test back.
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        }
    }


    /**
     * Builds both emoticon planes from one mesh expanded into one vertex per triangle index (3
     * position floats and 2 UV floats each). Both programs share the same arrays and start with a
     * 10x10 zero texture until per-frame images are uploaded.
     */
    private void createEmoticonPlaneRenderer() {

        //make mesh
        int[] emoPlaneTriangles = mFaceReconstruction.get2DMaterialPlaneTriangleArray();
        float[] emoPlanePosition = mFaceReconstruction.get2DMaterialPlanePositionArray();
        float[] emoPlaneTexU = mFaceReconstruction.get2DMaterialPlaneUcoordinateArray();
        float[] emoPlaneTexV = mFaceReconstruction.get2DMaterialPlaneVcoordinateArray();

        float[] vertPosition = new float[3 * emoPlaneTriangles.length];
        float[] vertUV = new float[2 * emoPlaneTriangles.length];

        // Normals and tangents are passed as null; the plane programs take only positions and UVs.
        Renderers.doArray(emoPlaneTriangles, emoPlanePosition, null, emoPlaneTexU, emoPlaneTexV,
                          null,
                          vertPosition, null, null, vertUV);

        // Existing programs are kept, but each call still replaces their textures and runs init
        // again.
        if (mBackgroundRenderer == null) {
            mBackgroundRenderer = new RenderPVMMeshProgram(vertPosition, vertUV);
        }
        if (mForegroundRenderer == null) {
            mForegroundRenderer = new RenderPVMMeshProgram(vertPosition, vertUV);
        }

        int sizeX = 10;
        int sizeY = 10;
        int[] blackTextureData = createBlackTexture(sizeX, sizeY);

        mBackgroundRenderer
                .setTexture(GLES20Texture.createFromABGR(sizeX, sizeY, blackTextureData));
        mForegroundRenderer
                .setTexture(GLES20Texture.createFromABGR(sizeX, sizeY, blackTextureData));

        mBackgroundRenderer.init();
        mForegroundRenderer.init();

    }

    /**
     * The face light array must have at least 5 entries (ambient, two positions, two directions)
     * and the hair array at least 4 (ambient, three directions); otherwise indexing throws.
     */
    private void createHeadRenderer() {

        int sizeX = 10;
        int sizeY = 10;
        int[] blackTextureData = createBlackTexture(sizeX, sizeY);

        // found face ambient and diffuse parameters.
        LightingParameters[] faceLightSources = mFaceReconstruction.getAllFaceLightSources();
        float faceAmbient = faceLightSources[0].getIntensity();
        float[] faceDiffusePosition1 = faceLightSources[1].getPosition();
        float[] faceDiffusePosition2 = faceLightSources[2].getPosition();
        float[] faceDiffuseDirection1 = faceLightSources[3].getDirection();
        float[] faceDiffuseDirection2 = faceLightSources[4].getDirection();

        // found hair ambient and diffuse parameters.
        LightingParameters[] hairLightSources = mFaceReconstruction.getAllHairLightSources();
        float hairAmbient = hairLightSources[0].getIntensity();
        float[] hairDiffuseDirection1 = hairLightSources[1].getDirection();
        float[] hairDiffuseDirection2 = hairLightSources[2].getDirection();
        float[] hairDiffuseDirection3 = hairLightSources[3].getDirection();

        if (mFaceRenderer == null) {
            mFaceRenderer = new RenderPVMLightMeshProgram();
        }
        mFaceRenderer.setAmbient(faceAmbient);
        mFaceRenderer.setLightPosition(0, faceDiffusePosition1[0], faceDiffusePosition1[1],
                                       faceDiffusePosition1[2]);
        mFaceRenderer.setLightPosition(1, faceDiffusePosition2[0], faceDiffusePosition2[1],
                                       faceDiffusePosition2[2]);
        mFaceRenderer.setLightDirection(0, faceDiffuseDirection1[0], faceDiffuseDirection1[1],
                                        faceDiffuseDirection1[2]);
        mFaceRenderer.setLightDirection(1, faceDiffuseDirection2[0], faceDiffuseDirection2[1],
                                        faceDiffuseDirection2[2]);

        // A zero 10x10 texture stays bound until setHead uploads the real one; mHasFace stays
        // false meanwhile.
        mFaceRenderer.setTexture(GLES20Texture.createFromABGR(sizeX, sizeY, blackTextureData));
        mFaceRenderer.init();

        if (mHairRenderer == null) {
            mHairRenderer = new RenderPVMLightMeshSpecProgram();
        }
        // set ambient term
        mHairRenderer.setAmbient(hairAmbient);
        mHairRenderer.setLightDirection(0, hairDiffuseDirection1[0], hairDiffuseDirection1[1],
                                        hairDiffuseDirection1[2]);
        mHairRenderer.setLightDirection(1, hairDiffuseDirection2[0], hairDiffuseDirection2[1],
                                        hairDiffuseDirection2[2]);
        mHairRenderer.setLightDirection(2, hairDiffuseDirection3[0], hairDiffuseDirection3[1],
                                        hairDiffuseDirection3[2]);

        mHairRenderer.setTexture(
                GLES20Texture.createFromABGR(sizeX, sizeY, blackTextureData));

        mHairRenderer.init();
    }

    /**
     * Returns sizeX*sizeY zero ABGR pixels; the index i*sizeY+j covers 0..99 for a 10x10 texture.
     */
    private int[] createBlackTexture(int sizeX, int sizeY) {
        int[] defaultTextureData = new int[sizeX * sizeY];

        for (int i = 0; i < sizeX; ++i) {
            for (int j = 0; j < sizeY; ++j) {
                // 0x00000000: black, fully transparent.
                defaultTextureData[i * sizeY + j] = 0;
            }
        }

        return defaultTextureData;
    }

    @DebugLog
    private void onGLESInitialized() {
        // The programs must exist before updateViewMatrix and drawing run.
        createHeadRenderer();
        createEmoticonPlaneRenderer();

        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        // OpenGL ES 2.0
        GLES20.glEnable(GLES20.GL_BLEND);
        // Color is blended by source alpha, while the destination alpha accumulates as source plus
        // destination.
        GLES20.glBlendFuncSeparate(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_ONE, GLES20.GL_ONE);

        // get max texture size in opengles.
        int[] maxTextureSize = new int[1];
        // This value is only logged; it does not limit texture uploads here.
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);

        Timber.d("Max Texture Size: " + maxTextureSize[0]);
    }


    /**
     * Calculate the expression value and set to meshes.
     */
    private void doExpressionAnimation(int frameCount) {
        // Without a face mesh, the method returns before touching any program.
        int[] faceTriangles = mFaceReconstruction.getFaceTriangleArray();
        if (faceTriangles == null) {
            return;
        }

        float[] faceExpression;
        // Gets this frame's face vertex positions and expands them per triangle index like the
        // base mesh, so only the position attribute is replaced.
        faceExpression = mFaceReconstruction.getCurrentExpressionFacePositionArray(frameCount,
                                                                                   mUpdateEmoticon, 5.3333333f);

        float[] vertPosition = new float[3 * faceTriangles.length];
        Renderers
                .doArray(faceTriangles, faceExpression, null, null, null, null, vertPosition, null,
                         null, null);
        mFaceRenderer.setPosition(VertexAttribute.create(3, vertPosition));

        int[] hairTriangles = mFaceReconstruction.getHairTriangleArray();
        // Returning here also skips the emoticon texture updates below.
        if (hairTriangles == null) {
            return;
        }
        float[] hairExpression = mFaceReconstruction
                .getCurrentExpressionHairPositionArray(frameCount, mUpdateEmoticon, 5.3333333f);

        float[] hairPosition = new float[3 * hairTriangles.length];
        Renderers
                .doArray(hairTriangles, hairExpression, null, null, null, null, hairPosition, null,
                         null, null);

        mHairRenderer.setPosition(VertexAttribute.create(3, hairPosition));

        // Per-frame textures are refreshed only while emoticon mode is on.
        if (mBackgroundRenderer != null && mUpdateEmoticon) {
            mUpdateEmoticon = true;
            updateExpressionBackgroundTexture(frameCount);
        }
        if (mForegroundRenderer != null && mUpdateEmoticon) {
            mUpdateEmoticon = true;
            updateExpressionForegroundTexture(frameCount);
        }
    }

    /**
     * Whether an image comes back decides if the background layer is drawn; the bitmap is recycled
     * in every case.
     */
    private void updateExpressionBackgroundTexture(int frameCount) {
        Bitmap bitmap = null;
        try {
            bitmap = mFaceReconstruction.getCurrent2DMaterialBImage(frameCount);
            if (bitmap != null) {
                mBackgroundRenderer.setTexture(GLES20Texture.createFromBitmap(bitmap));
                mHasBackgroundEffect = true;
            } else {
                mHasBackgroundEffect = false;
            }
        } catch (Exception e) {
            mHasBackgroundEffect = false;
            Timber.w(e, "update bg texture failed");
        } finally {
            Bitmaps.recycleQuietly(bitmap);
        }
    }

    /**
     * Mirrors the background update for the foreground layer and its flag.
     */
    private void updateExpressionForegroundTexture(int frameCount) {
        Bitmap bitmap = null;
        try {
            bitmap = mFaceReconstruction.getCurrent2DMaterialFImage(frameCount);
            if (bitmap != null) {
                mForegroundRenderer.setTexture(GLES20Texture.createFromBitmap(bitmap));
                mHasForegroundEffect = true;
            } else {
                mHasForegroundEffect = false;
            }
        } catch (Exception e) {
            mHasForegroundEffect = false;
            Timber.w(e, "update fg texture failed");
        } finally {
            Bitmaps.recycleQuietly(bitmap);
        }
    }

    /**
     * Wraps back to 1 after 15, e.g. 15 → 16 → 1, which matches the range accepted by
     * setFrameIndex.
     */
    private void updateFrameCounter() {
        mFrameCount++;
        if (mFrameCount > 15) {
            mFrameCount = 1;
        }
    }
}
